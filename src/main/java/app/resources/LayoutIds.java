/*
 * Holds one int id per layout, each set once and all distinct, either inline as a compile-time
 * constant or, for the blank finals, in the static block when the class is initialized. The ids
 * from abc_action_bar_title_item to abc_tooltip rise by one from 2131361792 to 2131361819 in
 * declaration order. The ids after them are spread out, with gaps between groups.
 */
package app.resources;

/**
 * Resource ids of the layouts.
 */
@SuppressWarnings("ALL")
public final class LayoutIds {

    /**
     * Blank final assigned 2131361792 in the static block, the lowest id here. Because it is not a
     * constant expression, it cannot be a switch case label.
     */
    public static final int abc_action_bar_title_item;
    public static final int abc_action_bar_up_container = 2131361793;
    public static final int abc_action_menu_item_layout;
    public static final int abc_action_menu_layout;
    public static final int abc_action_mode_bar = 2131361796;
    public static final int abc_action_mode_close_item_material;
    public static final int abc_activity_chooser_view;
    public static final int abc_activity_chooser_view_list_item;
    public static final int abc_alert_dialog_button_bar_material = 2131361800;
    public static final int abc_alert_dialog_material = 2131361801;
    public static final int abc_alert_dialog_title_material = 2131361802;
    public static final int abc_cascading_menu_item_layout;
    public static final int abc_dialog_title_material;
    public static final int abc_expanded_menu_layout;
    public static final int abc_list_menu_item_checkbox;
    public static final int abc_list_menu_item_icon;
    public static final int abc_list_menu_item_layout;
    public static final int abc_list_menu_item_radio;
    public static final int abc_popup_menu_header_item_layout;
    public static final int abc_popup_menu_item_layout;
    public static final int abc_screen_content_include = 2131361812;
    public static final int abc_screen_simple;
    public static final int abc_screen_simple_overlay_action_mode;
    public static final int abc_screen_toolbar;
    public static final int abc_search_dropdown_item_icons_2line;
    public static final int abc_search_view;
    public static final int abc_select_dialog_material = 2131361818;
    public static final int abc_tooltip;
    /**
     * From custom_dialog to select_dialog_singlechoice_material every id is inline, and the values
     * come in separate groups. They are 2131361827, then 2131361894 and 2131361895, 2131361902 and
     * 2131361903, 2131361907 and 2131361908, and finally 2131361921 to 2131361923.
     */
    public static final int custom_dialog = 2131361827;
    public static final int notification_action = 2131361894;
    public static final int notification_action_tombstone = 2131361895;
    public static final int notification_template_custom_big = 2131361902;
    public static final int notification_template_icon_group = 2131361903;
    public static final int notification_template_part_chronometer = 2131361907;
    public static final int notification_template_part_time = 2131361908;
    public static final int select_dialog_item_material = 2131361921;
    public static final int select_dialog_multichoice_material = 2131361922;
    public static final int select_dialog_singlechoice_material = 2131361923;
    /**
     * Declared last and set to 2131361925 in the static block, two above
     * select_dialog_singlechoice_material; no field in this class uses 2131361924.
     */
    public static final int support_simple_spinner_dropdown_item;

    static {
        // Assignments run in ascending value order. Each blank final above must get exactly one
        // assignment here, or the class does not compile.
        abc_action_bar_title_item = 2131361792;
        abc_action_menu_item_layout = 2131361794;
        abc_action_menu_layout = 2131361795;
        abc_action_mode_close_item_material = 2131361797;
        abc_activity_chooser_view = 2131361798;
        abc_activity_chooser_view_list_item = 2131361799;
        abc_cascading_menu_item_layout = 2131361803;
        abc_dialog_title_material = 2131361804;
        abc_expanded_menu_layout = 2131361805;
        abc_list_menu_item_checkbox = 2131361806;
        abc_list_menu_item_icon = 2131361807;
        abc_list_menu_item_layout = 2131361808;
        abc_list_menu_item_radio = 2131361809;
        abc_popup_menu_header_item_layout = 2131361810;
        abc_popup_menu_item_layout = 2131361811;
        abc_screen_simple = 2131361813;
        abc_screen_simple_overlay_action_mode = 2131361814;
        abc_screen_toolbar = 2131361815;
        abc_search_dropdown_item_icons_2line = 2131361816;
        abc_search_view = 2131361817;
        abc_tooltip = 2131361819;
        support_simple_spinner_dropdown_item = 2131361925;
    }
}
