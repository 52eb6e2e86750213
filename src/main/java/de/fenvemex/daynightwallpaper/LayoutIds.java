/*
 * Fixed layout ids for inflation. Callers get the values inlined at compile time, so a change
 * needs them recompiled.
 */
package de.fenvemex.daynightwallpaper;

/**
 * Layout resource ids as compile-time constants.
 */
public final class LayoutIds {

    public static final int cell_config_view_mode = 2131427333;
    public static final int fragment_linear_list_view = 2131427337;
    public static final int privacy_dialog = 2131427342;
    public static final int start_activity = 2131427343;
}
