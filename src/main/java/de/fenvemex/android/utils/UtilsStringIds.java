/*
 * Fixed string ids for the settings cells. Most come as a title id followed by a matching _summary
 * id. As constant variables they are inlined into callers when compiled, so a changed value needs
 * those callers recompiled.
 */
package de.fenvemex.android.utils;

/**
 * String resource ids of the community and about cells, as compile-time constants.
 */
public final class UtilsStringIds {

    /**
     * In each pair below, the summary id is one higher than its title id.
     */
    public static final int analytics_opt_out = 2131689474;
    public static final int analytics_opt_out_summary = 2131689475;
    public static final int more_apps = 2131689493;
    public static final int more_apps_summary = 2131689494;
    public static final int pref_feedback = 2131689499;
    public static final int pref_feedback_summary = 2131689500;
    public static final int pref_follow = 2131689501;
    public static final int pref_follow_summary = 2131689502;
    public static final int pref_new_apps_notification = 2131689503;
    public static final int pref_new_apps_notification_summary = 2131689504;
    public static final int pref_sales_notification = 2131689505;
    public static final int pref_sales_notification_summary = 2131689506;
    public static final int privacy_policy = 2131689508;
    public static final int privacy_policy_summary = 2131689509;
}
