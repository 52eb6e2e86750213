/*
 * Fixed int ids handed to resource lookups such as getString. As constant variables they are
 * copied into calling classes at compile time, so a changed value needs those classes recompiled.
 */
package de.fenvemex.android.utils;

/**
 * String resource ids of the rate and new-apps dialogs, as compile-time constants.
 */
public final class StringIds {

    public static final int app_name = 2131689476;
    public static final int cancel = 2131689477;
    public static final int dialog_new_apps_text = 2131689485;
    public static final int dialog_new_apps_title = 2131689486;
    public static final int no_android_playstore = 2131689495;
    public static final int ratedialog_cancel = 2131689510;
    public static final int ratedialog_ok = 2131689511;
    public static final int ratedialog_remind = 2131689512;
    public static final int ratedialog_text = 2131689513;
    public static final int yes = 2131689539;
}
