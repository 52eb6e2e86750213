/*
 * Fixed string ids for the start screen and for naming the sunrise and view modes. As constant
 * variables they are inlined into callers at compile time. app_name holds the same value as
 * app_name in the utils package's StringIds, so both resolve the same resource.
 */
package de.fenvemex.daynightwallpaper;

/**
 * String resource ids as compile-time constants.
 */
public final class StringIds {

    public static final int about_apps_on_air = 2131689472;
    public static final int about_apps_on_air_summary = 2131689473;
    public static final int app_name = 2131689476;
    public static final int no_live_wallpaper_chooser = 2131689496;
    public static final int startdialog_select_toast = 2131689524;
    public static final int sunset_sunrise_mode_name_current_location = 2131689528;
    public static final int sunset_sunrise_mode_name_custom = 2131689529;
    public static final int sunset_sunrise_mode_name_origin = 2131689530;
    public static final int sunset_sunrise_mode_name_slideshow = 2131689531;
    public static final int view_mode_automotion = 2131689533;
    public static final int view_mode_gyro = 2131689534;
    public static final int view_mode_static = 2131689535;
}
