/*
 * Layout ids for the settings cells, their info panels and the list fragment. They are
 * compile-time constants inlined by callers, so a changed value needs those callers recompiled.
 */
package de.fenvemex.daynightwallpaper;

/**
 * Layout resource ids of the settings and list cells, as compile-time constants.
 */
public final class LayoutResources {

    public static final int cell_config_checkbox = 2131427329;
    public static final int cell_config_header = 2131427330;
    public static final int cell_config_scroll_mode = 2131427331;
    public static final int cell_config_sunrise_mode = 2131427332;
    public static final int fragment_recycler_view = 2131427338;
    public static final int info_config_scroll_mode = 2131427339;
    public static final int info_config_sunset_sunrise_mode = 2131427340;
    public static final int info_config_view_mode = 2131427341;
}
