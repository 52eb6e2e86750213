/*
 * Gives each listed name a fixed int id as a public static final field, with no methods and no
 * mutable state. Fields run in order of their names, compared character by character by code
 * value, and each value exceeds the one before it. Under that ordering uppercase letters (65 to
 * 90) sort before '_' (95), which sorts before lowercase letters (97 to 122), so mixed-case names
 * land among the others by code value rather than by spelling. The fields are constant variables,
 * so their values are copied at compile time into every class that reads them.
 */
package de.fenvemex.daynightwallpaper;

/**
 * Read through its static fields, for example ViewIds.speed_seekbar. Each value is a compile-time
 * constant and can therefore be a case label when a switch picks by int id.
 */
public final class ViewIds {

    /**
     * The smallest value in the class is 2131230726. The largest is zoom_factor_seekbar at
     * 2131231003.
     */
    public static final int accessibility_action_clickable_span = 2131230726;
    /**
     * Suffix numbers sort as text, not as numbers: _0, _1, then _10 to _19, then _2, _20 to _29,
     * then _3, _30, _31, then _4 to _9. The id of _n therefore cannot be found as _0 plus n: _0 is
     * 2131230727 and _2 is 2131230739, while 2131230729 belongs to _10.
     */
    public static final int accessibility_custom_action_0 = 2131230727;
    public static final int accessibility_custom_action_1 = 2131230728;
    public static final int accessibility_custom_action_10 = 2131230729;
    public static final int accessibility_custom_action_11 = 2131230730;
    public static final int accessibility_custom_action_12 = 2131230731;
    public static final int accessibility_custom_action_13 = 2131230732;
    public static final int accessibility_custom_action_14 = 2131230733;
    public static final int accessibility_custom_action_15 = 2131230734;
    public static final int accessibility_custom_action_16 = 2131230735;
    public static final int accessibility_custom_action_17 = 2131230736;
    public static final int accessibility_custom_action_18 = 2131230737;
    public static final int accessibility_custom_action_19 = 2131230738;
    /**
     * Sits between _19 (2131230738) and _20 (2131230740) because the text "2" sorts after "19" and
     * before "20".
     */
    public static final int accessibility_custom_action_2 = 2131230739;
    public static final int accessibility_custom_action_20 = 2131230740;
    public static final int accessibility_custom_action_21 = 2131230741;
    public static final int accessibility_custom_action_22 = 2131230742;
    public static final int accessibility_custom_action_23 = 2131230743;
    public static final int accessibility_custom_action_24 = 2131230744;
    public static final int accessibility_custom_action_25 = 2131230745;
    public static final int accessibility_custom_action_26 = 2131230746;
    public static final int accessibility_custom_action_27 = 2131230747;
    public static final int accessibility_custom_action_28 = 2131230748;
    public static final int accessibility_custom_action_29 = 2131230749;
    public static final int accessibility_custom_action_3 = 2131230750;
    public static final int accessibility_custom_action_30 = 2131230751;
    public static final int accessibility_custom_action_31 = 2131230752;
    public static final int accessibility_custom_action_4 = 2131230753;
    public static final int accessibility_custom_action_5 = 2131230754;
    public static final int accessibility_custom_action_6 = 2131230755;
    public static final int accessibility_custom_action_7 = 2131230756;
    public static final int accessibility_custom_action_8 = 2131230757;
    public static final int accessibility_custom_action_9 = 2131230758;
    /**
     * action_bar sorts after all accessibility_ names because 'c' is below 't' at the third
     * character.
     */
    public static final int action_bar = 2131230759;
    public static final int action_bar_activity_content = 2131230760;
    public static final int action_bar_container = 2131230761;
    public static final int action_bar_root = 2131230762;
    public static final int action_bar_spinner = 2131230763;
    public static final int action_bar_subtitle = 2131230764;
    public static final int action_bar_title = 2131230765;
    public static final int action_container = 2131230766;
    public static final int action_context_bar = 2131230767;
    public static final int action_divider = 2131230768;
    public static final int action_image = 2131230769;
    public static final int action_menu_divider = 2131230770;
    public static final int action_menu_presenter = 2131230771;
    public static final int action_mode_bar = 2131230772;
    public static final int action_mode_bar_stub = 2131230773;
    public static final int action_mode_close_button = 2131230774;
    public static final int action_share = 2131230775;
    public static final int action_text = 2131230776;
    /**
     * actions comes after every action_ name because '_' (95) sorts below 's' (115).
     */
    public static final int actions = 2131230777;
    public static final int activity_chooser_view_content = 2131230778;
    /**
     * Values step from 2131230778 to 2131230780 here, so ids are not always one apart. An id
     * cannot be derived from a neighbour's by adding a count of fields.
     */
    public static final int add = 2131230780;
    public static final int adjust_height = 2131230781;
    public static final int adjust_width = 2131230782;
    /**
     * alertTitle follows adjust_width because 'l' sorts above 'd' at the second character. Its
     * capital T matters only against names sharing the prefix alert.
     */
    public static final int alertTitle = 2131230783;
    public static final int async = 2131230787;
    public static final int auto = 2131230788;
    public static final int blocking = 2131230793;
    public static final int bottom = 2131230794;
    public static final int btn_permission_required = 2131230796;
    public static final int buttonPanel = 2131230798;
    public static final int center = 2131230799;
    public static final int checkbox = 2131230802;
    public static final int checked = 2131230803;
    public static final int chronometer = 2131230804;
    public static final int config_sm_enable = 2131230808;
    public static final int config_sm_enable_layout = 2131230809;
    public static final int config_sm_info_btn = 2131230810;
    public static final int config_sm_offset_seekbar = 2131230811;
    public static final int config_sm_position_layout = 2131230812;
    public static final int config_vm_info_btn = 2131230813;
    public static final int container = 2131230814;
    /**
     * content (2131230815) precedes contentPanel (2131230816) because a name that is a prefix of
     * another sorts first. contentPanel in turn precedes coordinator since 'n' is below 'o'.
     */
    public static final int content = 2131230815;
    public static final int contentPanel = 2131230816;
    public static final int coordinator = 2131230817;
    public static final int custom = 2131230818;
    public static final int customPanel = 2131230819;
    public static final int dark = 2131230820;
    public static final int decor_content_parent = 2131230821;
    public static final int default_activity_button = 2131230822;
    public static final int design_bottom_sheet = 2131230823;
    public static final int design_menu_item_action_area = 2131230824;
    public static final int design_menu_item_action_area_stub = 2131230825;
    public static final int design_menu_item_text = 2131230826;
    public static final int design_navigation_view = 2131230827;
    public static final int dialog_button = 2131230828;
    public static final int dialog_new_apps_cancel = 2131230829;
    public static final int dialog_new_apps_ok = 2131230830;
    public static final int edit_query = 2131230832;
    public static final int end = 2131230833;
    /**
     * expand_activities_button precedes expanded_menu because '_' (95) sorts below 'e' (101).
     * Values step from 2131230833 to 2131230837 just above.
     */
    public static final int expand_activities_button = 2131230837;
    public static final int expanded_menu = 2131230838;
    public static final int fill = 2131230841;
    public static final int filled = 2131230844;
    public static final int fixed = 2131230845;
    public static final int forever = 2131230846;
    /**
     * ghost_view follows forever because 'g' sorts above 'f'. It precedes group_divider since 'h'
     * sorts below 'r'.
     */
    public static final int ghost_view = 2131230847;
    public static final int group_divider = 2131230848;
    public static final int home = 2131230849;
    public static final int icon = 2131230851;
    public static final int icon_group = 2131230852;
    public static final int icon_only = 2131230853;
    public static final int image = 2131230855;
    public static final int info = 2131230856;
    public static final int italic = 2131230857;
    public static final int item_touch_helper_previous_elevation = 2131230858;
    public static final int labeled = 2131230859;
    /**
     * largeLabel follows labeled because 'b' sorts below 'r' at the third character, giving
     * 2131230860 after 2131230859.
     */
    public static final int largeLabel = 2131230860;
    public static final int left = 2131230861;
    public static final int light = 2131230862;
    public static final int line1 = 2131230863;
    public static final int line3 = 2131230864;
    public static final int list = 2131230865;
    /**
     * listMode (2131230866) comes before list_item (2131230867) because 'M' has code 77 and '_'
     * has code 95.
     */
    public static final int listMode = 2131230866;
    public static final int list_item = 2131230867;
    public static final int masked = 2131230868;
    public static final int message = 2131230869;
    public static final int mini = 2131230871;
    public static final int mtrl_child_content_container = 2131230873;
    public static final int mtrl_internal_children_alpha_tag = 2131230874;
    public static final int multiply = 2131230875;
    public static final int navigation_header_container = 2131230876;
    public static final int none = 2131230878;
    public static final int normal = 2131230879;
    public static final int notification_background = 2131230880;
    public static final int notification_main_column = 2131230881;
    public static final int notification_main_column_container = 2131230882;
    public static final int off = 2131230883;
    public static final int on = 2131230884;
    public static final int outline = 2131230885;
    public static final int parallax = 2131230887;
    /**
     * parentPanel precedes parent_matrix for the same reason, 'P' (80) below '_' (95). Both follow
     * parallax since 'a' sorts below 'e' at the fourth character.
     */
    public static final int parentPanel = 2131230888;
    public static final int parent_matrix = 2131230889;
    public static final int pin = 2131230890;
    public static final int privacy_fragment_ok = 2131230892;
    public static final int privacy_fragment_opt_out = 2131230893;
    public static final int privacy_fragment_webview = 2131230894;
    public static final int progress_circular = 2131230895;
    public static final int progress_horizontal = 2131230896;
    public static final int radio = 2131230897;
    public static final int right = 2131230898;
    public static final int right_icon = 2131230899;
    public static final int right_side = 2131230900;
    public static final int save_image_matrix = 2131230903;
    public static final int save_non_transition_alpha = 2131230904;
    public static final int save_scale_type = 2131230905;
    public static final int screen = 2131230906;
    /**
     * The four scroll names run scrollIndicatorDown, scrollIndicatorUp, scrollView, scrollable,
     * from 2131230908 to 2131230911, because 'I' (73) and 'V' (86) both sort below 'a' (97).
     */
    public static final int scrollIndicatorDown = 2131230908;
    public static final int scrollIndicatorUp = 2131230909;
    public static final int scrollView = 2131230910;
    public static final int scrollable = 2131230911;
    public static final int search_badge = 2131230912;
    public static final int search_bar = 2131230913;
    public static final int search_button = 2131230914;
    public static final int search_close_btn = 2131230915;
    public static final int search_edit_frame = 2131230916;
    public static final int search_go_btn = 2131230917;
    public static final int search_mag_icon = 2131230918;
    public static final int search_plate = 2131230919;
    public static final int search_src_text = 2131230920;
    public static final int search_voice_btn = 2131230921;
    public static final int select_dialog_listview = 2131230922;
    public static final int selected = 2131230923;
    public static final int sensitivity_layout = 2131230924;
    public static final int sensitivity_seekbar = 2131230925;
    public static final int shortcut = 2131230926;
    public static final int slide_show_delay_layout = 2131230930;
    public static final int slide_show_delay_seekbar = 2131230931;
    /**
     * smallLabel follows slide_show_delay_seekbar because 'm' sorts above 'l' at the second
     * character. Its capital L compares only against names starting with small.
     */
    public static final int smallLabel = 2131230932;
    public static final int snackbar_action = 2131230933;
    public static final int snackbar_text = 2131230934;
    public static final int spacer = 2131230937;
    public static final int speed_layout = 2131230938;
    public static final int speed_seekbar = 2131230939;
    public static final int split_action_bar = 2131230940;
    public static final int src_atop = 2131230942;
    public static final int src_in = 2131230943;
    public static final int src_over = 2131230944;
    public static final int standard = 2131230945;
    public static final int start = 2131230946;
    public static final int startdialog_cancel = 2131230947;
    public static final int startdialog_ok = 2131230948;
    public static final int stretch = 2131230949;
    public static final int submenuarrow = 2131230951;
    public static final int submit_area = 2131230952;
    public static final int summary = 2131230953;
    public static final int sunrise_sunset_display = 2131230954;
    /**
     * tabMode (2131230955) precedes tablayout (2131230956) because 'M' (77) sorts below 'l' (108).
     */
    public static final int tabMode = 2131230955;
    public static final int tablayout = 2131230956;
    public static final int tag_accessibility_actions = 2131230957;
    public static final int tag_accessibility_clickable_spans = 2131230958;
    public static final int tag_accessibility_heading = 2131230959;
    public static final int tag_accessibility_pane_title = 2131230960;
    public static final int tag_screen_reader_focusable = 2131230961;
    public static final int tag_transition_group = 2131230962;
    public static final int tag_unhandled_key_event_manager = 2131230963;
    public static final int tag_unhandled_key_listeners = 2131230964;
    public static final int text = 2131230965;
    public static final int text2 = 2131230966;
    /**
     * The text names show the full ordering: text, text2, textCity, textSpacerNoButtons,
     * textSpacerNoTitle, textSunrise, textSunset, textView1, text_input_password_toggle, then the
     * textinput_ names. This follows from '2' (50) < 'C' < 'S' < 'V' < '_' (95) < 'i' (105).
     */
    public static final int textCity = 2131230967;
    public static final int textSpacerNoButtons = 2131230968;
    public static final int textSpacerNoTitle = 2131230969;
    public static final int textSunrise = 2131230971;
    public static final int textSunset = 2131230972;
    public static final int textView1 = 2131230973;
    public static final int text_input_password_toggle = 2131230974;
    public static final int textinput_counter = 2131230975;
    public static final int textinput_error = 2131230976;
    public static final int textinput_helper_text = 2131230977;
    public static final int time = 2131230978;
    public static final int title = 2131230979;
    /**
     * titleDividerNoCustom sorts between title and title_template because 'D' (68) is below '_'
     * (95).
     */
    public static final int titleDividerNoCustom = 2131230980;
    public static final int title_template = 2131230981;
    public static final int top = 2131230983;
    /**
     * topPanel follows top by the prefix rule, and touch_outside follows topPanel since 'p' sorts
     * below 'u'.
     */
    public static final int topPanel = 2131230984;
    public static final int touch_outside = 2131230985;
    public static final int transition_current_scene = 2131230986;
    public static final int transition_layout_save = 2131230987;
    public static final int transition_position = 2131230988;
    public static final int transition_scene_layoutid_cache = 2131230989;
    public static final int transition_transform = 2131230990;
    public static final int unchecked = 2131230991;
    public static final int uniform = 2131230992;
    public static final int unlabeled = 2131230993;
    public static final int up = 2131230994;
    public static final int view_list = 2131230996;
    public static final int view_offset_helper = 2131230997;
    public static final int visible = 2131230998;
    public static final int wide = 2131230999;
    /**
     * Another step larger than one: wide is 2131230999 and wrap_content is 2131231001. A value
     * inside this class's range therefore need not name any field here.
     */
    public static final int wrap_content = 2131231001;
    public static final int zoom_factor_layout = 2131231002;
    /**
     * Every value in this class lies above every value in DrawableIds and below every value in
     * RawResourceIds, so no id from this class equals one from those two.
     */
    public static final int zoom_factor_seekbar = 2131231003;
}
