/*
 * Title and description ids shown when nothing is selected, inlined by callers when compiled.
 */
package de.fenvemex.daynightwallpaper;

/**
 * String resource ids of the settings page, as compile-time constants.
 */
public final class StringResources {

    public static final int config_no_selection_description = 2131689483;
    public static final int config_no_selection_title = 2131689484;
}
