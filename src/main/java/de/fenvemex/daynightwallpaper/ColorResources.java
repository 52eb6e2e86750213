/*
 * Holds a flat table of named int constants and nothing else: there are no methods and no state
 * that changes after the class is loaded. The 157 values run without a gap from 2131034112 to
 * 2131034268. They rise by one with each name in alphabetical order, so a name's value can be
 * checked from its position in the list. Most constants are set inline. Four are declared blank
 * and get their values in the static block at the end, and those values still fit the same
 * sequence.
 */
package de.fenvemex.daynightwallpaper;

/**
 * The class is final, so it can't be extended, and every member is static, so reading a value
 * needs no instance.
 */
public final class ColorResources {
    /**
     * First and smallest value of the sequence, and every later name is larger by its distance
     * from here in the list. For example, abc_tint_switch_track is 23 entries below, so it holds
     * 2131034112 + 23 = 2131034135.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131034112;
    public static final int abc_background_cache_hint_selector_material_light = 2131034113;
    public static final int abc_btn_colored_borderless_text_material = 2131034114;
    public static final int abc_btn_colored_text_material = 2131034115;
    public static final int abc_color_highlight_material = 2131034116;
    public static final int abc_hint_foreground_material_dark = 2131034117;
    public static final int abc_hint_foreground_material_light = 2131034118;
    public static final int abc_input_method_navigation_guard = 2131034119;
    public static final int abc_primary_text_disable_only_material_dark = 2131034120;
    public static final int abc_primary_text_disable_only_material_light = 2131034121;
    public static final int abc_primary_text_material_dark = 2131034122;
    public static final int abc_primary_text_material_light = 2131034123;
    public static final int abc_search_url_text = 2131034124;
    public static final int abc_search_url_text_normal = 2131034125;
    public static final int abc_search_url_text_pressed = 2131034126;
    public static final int abc_search_url_text_selected = 2131034127;
    public static final int abc_secondary_text_material_dark = 2131034128;
    public static final int abc_secondary_text_material_light = 2131034129;
    public static final int abc_tint_btn_checkable = 2131034130;
    public static final int abc_tint_default = 2131034131;
    public static final int abc_tint_edittext = 2131034132;
    public static final int abc_tint_seek_thumb = 2131034133;
    public static final int abc_tint_spinner = 2131034134;
    public static final int abc_tint_switch_track = 2131034135;
    /**
     * Left blank here and assigned in the static block, where it gets 2131034136, the slot between
     * abc_tint_switch_track (…135) and accent_material_dark (…137). Its declaration has no
     * constant initializer, so Java does not treat it as a compile-time constant. Other classes
     * read it at run time instead of copying the value into their own code, and it can't serve as
     * a switch case label.
     */
    public static final int accent;
    /**
     * Dark and light variants sit next to each other with consecutive values, and dark comes first
     * because it sorts ahead of light: accent_material_dark is 2131034137 and
     * accent_material_light is 2131034138.
     */
    public static final int accent_material_dark = 2131034137;
    public static final int accent_material_light = 2131034138;
    public static final int accent_translucent = 2131034139;
    public static final int background_floating_material_dark = 2131034140;
    public static final int background_floating_material_light = 2131034141;
    public static final int background_material_dark = 2131034142;
    public static final int background_material_light = 2131034143;
    public static final int bright_foreground_disabled_material_dark = 2131034144;
    public static final int bright_foreground_disabled_material_light = 2131034145;
    public static final int bright_foreground_inverse_material_dark = 2131034146;
    public static final int bright_foreground_inverse_material_light = 2131034147;
    public static final int bright_foreground_material_dark = 2131034148;
    public static final int bright_foreground_material_light = 2131034149;
    public static final int button_material_dark = 2131034150;
    public static final int button_material_light = 2131034151;
    public static final int cardview_dark_background = 2131034152;
    public static final int cardview_light_background = 2131034153;
    public static final int cardview_shadow_end_color = 2131034154;
    public static final int cardview_shadow_start_color = 2131034155;
    public static final int cell_background_color = 2131034156;
    /**
     * The common_google_signin_btn_text names form two blocks of five, dark (2131034157 to
     * 2131034161) then light (2131034162 to 2131034166), each with the bare name ahead of its
     * suffixed states. common_google_signin_btn_tint follows at 2131034167.
     */
    public static final int common_google_signin_btn_text_dark = 2131034157;
    public static final int common_google_signin_btn_text_dark_default = 2131034158;
    public static final int common_google_signin_btn_text_dark_disabled = 2131034159;
    public static final int common_google_signin_btn_text_dark_focused = 2131034160;
    public static final int common_google_signin_btn_text_dark_pressed = 2131034161;
    public static final int common_google_signin_btn_text_light = 2131034162;
    public static final int common_google_signin_btn_text_light_default = 2131034163;
    public static final int common_google_signin_btn_text_light_disabled = 2131034164;
    public static final int common_google_signin_btn_text_light_focused = 2131034165;
    public static final int common_google_signin_btn_text_light_pressed = 2131034166;
    public static final int common_google_signin_btn_tint = 2131034167;
    public static final int design_bottom_navigation_shadow_color = 2131034168;
    public static final int design_default_color_primary = 2131034169;
    public static final int design_default_color_primary_dark = 2131034170;
    public static final int design_error = 2131034171;
    public static final int design_fab_shadow_end_color = 2131034172;
    public static final int design_fab_shadow_mid_color = 2131034173;
    public static final int design_fab_shadow_start_color = 2131034174;
    public static final int design_fab_stroke_end_inner_color = 2131034175;
    public static final int design_fab_stroke_end_outer_color = 2131034176;
    public static final int design_fab_stroke_top_inner_color = 2131034177;
    public static final int design_fab_stroke_top_outer_color = 2131034178;
    public static final int design_snackbar_background_color = 2131034179;
    public static final int design_tint_password_toggle = 2131034180;
    public static final int dim_foreground_disabled_material_dark = 2131034181;
    public static final int dim_foreground_disabled_material_light = 2131034182;
    public static final int dim_foreground_material_dark = 2131034183;
    public static final int dim_foreground_material_light = 2131034184;
    public static final int error_color_material_dark = 2131034185;
    public static final int error_color_material_light = 2131034186;
    public static final int error_message_background_color = 2131034187;
    public static final int error_message_text_color = 2131034188;
    public static final int error_warning_text_color = 2131034189;
    public static final int foreground_material_dark = 2131034190;
    public static final int foreground_material_light = 2131034191;
    public static final int highlighted_text_material_dark = 2131034192;
    public static final int highlighted_text_material_light = 2131034193;
    /**
     * Numbered names sort as text, not as numbers. So material_grey_50 (2131034201) comes after
     * material_grey_300 (2131034200) and before material_grey_600 (2131034202).
     */
    public static final int material_blue_grey_800 = 2131034194;
    public static final int material_blue_grey_900 = 2131034195;
    public static final int material_blue_grey_950 = 2131034196;
    public static final int material_deep_teal_200 = 2131034197;
    public static final int material_deep_teal_500 = 2131034198;
    public static final int material_grey_100 = 2131034199;
    public static final int material_grey_300 = 2131034200;
    public static final int material_grey_50 = 2131034201;
    public static final int material_grey_600 = 2131034202;
    public static final int material_grey_800 = 2131034203;
    public static final int material_grey_850 = 2131034204;
    public static final int material_grey_900 = 2131034205;
    public static final int mtrl_bottom_nav_colored_item_tint = 2131034206;
    public static final int mtrl_bottom_nav_item_tint = 2131034207;
    public static final int mtrl_btn_bg_color_disabled = 2131034208;
    public static final int mtrl_btn_bg_color_selector = 2131034209;
    public static final int mtrl_btn_ripple_color = 2131034210;
    public static final int mtrl_btn_stroke_color_selector = 2131034211;
    public static final int mtrl_btn_text_btn_ripple_color = 2131034212;
    public static final int mtrl_btn_text_color_disabled = 2131034213;
    public static final int mtrl_btn_text_color_selector = 2131034214;
    public static final int mtrl_btn_transparent_bg_color = 2131034215;
    public static final int mtrl_chip_background_color = 2131034216;
    public static final int mtrl_chip_close_icon_tint = 2131034217;
    public static final int mtrl_chip_ripple_color = 2131034218;
    public static final int mtrl_chip_text_color = 2131034219;
    public static final int mtrl_fab_ripple_color = 2131034220;
    public static final int mtrl_scrim_color = 2131034221;
    public static final int mtrl_tabs_colored_ripple_color = 2131034222;
    public static final int mtrl_tabs_icon_color_selector = 2131034223;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131034224;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131034225;
    public static final int mtrl_tabs_ripple_color = 2131034226;
    public static final int mtrl_text_btn_text_color_selector = 2131034227;
    public static final int mtrl_textinput_default_box_stroke_color = 2131034228;
    public static final int mtrl_textinput_disabled_color = 2131034229;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131034230;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131034231;
    public static final int navigation_bar = 2131034232;
    public static final int notification_action_color_filter = 2131034233;
    public static final int notification_icon_bg_color = 2131034234;
    /**
     * A name sorts before any longer name that starts with it, so primary (2131034235) precedes
     * primary_dark (2131034236). The same rule places accent before accent_material_dark and
     * secondary_text before its suffixed forms.
     */
    public static final int primary = 2131034235;
    public static final int primary_dark = 2131034236;
    public static final int primary_dark_material_dark = 2131034237;
    public static final int primary_dark_material_light = 2131034238;
    public static final int primary_dark_transparent = 2131034239;
    public static final int primary_material_dark = 2131034240;
    public static final int primary_material_light = 2131034241;
    public static final int primary_text = 2131034242;
    public static final int primary_text_default_material_dark = 2131034243;
    public static final int primary_text_default_material_light = 2131034244;
    public static final int primary_text_disabled_material_dark = 2131034245;
    public static final int primary_text_disabled_material_light = 2131034246;
    /**
     * Another blank final filled in the static block, like accent, so it is not a compile-time
     * constant either. Its value 2131034247 falls between primary_text_disabled_material_light
     * (…246) and ripple_material_dark (…248).
     */
    public static final int primary_transparent;
    public static final int ripple_material_dark = 2131034248;
    public static final int ripple_material_light = 2131034249;
    /**
     * Same pattern: the static block gives it 2131034250, between ripple_material_light (…249) and
     * secondary_text_default_material_dark (…251).
     */
    public static final int secondary_text;
    public static final int secondary_text_default_material_dark = 2131034251;
    public static final int secondary_text_default_material_light = 2131034252;
    public static final int secondary_text_disabled_material_dark = 2131034253;
    public static final int secondary_text_disabled_material_light = 2131034254;
    public static final int status_bar = 2131034255;
    public static final int switch_thumb_disabled_material_dark = 2131034256;
    public static final int switch_thumb_disabled_material_light = 2131034257;
    public static final int switch_thumb_material_dark = 2131034258;
    public static final int switch_thumb_material_light = 2131034259;
    public static final int switch_thumb_normal_material_dark = 2131034260;
    public static final int switch_thumb_normal_material_light = 2131034261;
    public static final int tab_primary_icon_color = 2131034262;
    public static final int tab_secondary_icon_color = 2131034263;
    /**
     * Same pattern: the static block gives it 2131034264, between tab_secondary_icon_color (…263)
     * and tooltip_background_dark (…265).
     */
    public static final int tab_secondary_state_list;
    public static final int tooltip_background_dark = 2131034265;
    public static final int tooltip_background_light = 2131034266;
    public static final int transparent = 2131034267;
    /**
     * Last and largest value. Since 2131034268 - 2131034112 = 156, the table holds 157 constants
     * counting the first entry, and because the values step by one, no two names share a value.
     */
    public static final int window_background = 2131034268;

    static {
        // Runs once, when the class is initialized. Java requires each blank static final to be
        // assigned exactly once in this block, so dropping or repeating one of these four lines
        // stops the class from compiling.
        accent = 2131034136;
        primary_transparent = 2131034247;
        secondary_text = 2131034250;
        tab_secondary_state_list = 2131034264;
    }
}
