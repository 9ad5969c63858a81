/*
 * Holds one int id per string, each set once and all distinct. Inline values are compile-time
 * constants copied into callers, and the blank finals get theirs in the static block at class
 * initialization. The first 27 fields rise by one from 2131492865 to 2131492891 in declaration
 * order.
 */
package app.resources;

/**
 * Resource ids of the strings.
 */
@SuppressWarnings("ALL")
public final class StringIds {

    public static final int abc_action_bar_home_description = 2131492865;
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = 2131492867;
    public static final int abc_action_mode_done = 2131492868;
    public static final int abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application;
    public static final int abc_capital_off = 2131492871;
    public static final int abc_capital_on = 2131492872;
    /**
     * The nine menu shortcut label ids plus abc_prepend_shortcut_label take 2131492873 to
     * 2131492882, and all ten are assigned in the static block.
     */
    public static final int abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label;
    public static final int abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label;
    public static final int abc_search_hint = 2131492883;
    public static final int abc_searchview_description_clear = 2131492884;
    public static final int abc_searchview_description_query = 2131492885;
    public static final int abc_searchview_description_search;
    public static final int abc_searchview_description_submit = 2131492887;
    public static final int abc_searchview_description_voice = 2131492888;
    public static final int abc_shareactionprovider_share_with = 2131492889;
    public static final int abc_shareactionprovider_share_with_application = 2131492890;
    public static final int abc_toolbar_collapse_description = 2131492891;
    /**
     * After abc_toolbar_collapse_description at 2131492891, the ids jump to 2131493350 here and
     * 2131493369 on the next field, so these two lie outside the consecutive run.
     */
    public static final int search_menu_title = 2131493350;
    public static final int status_bar_notification_info_overflow = 2131493369;

    static {
        // Assignments follow ascending value order. A blank final left unassigned here would be a
        // compile error, and assigning one twice is rejected as well.
        abc_action_bar_up_description = 2131492866;
        abc_activity_chooser_view_see_all = 2131492869;
        abc_activitychooserview_choose_application = 2131492870;
        abc_menu_alt_shortcut_label = 2131492873;
        abc_menu_ctrl_shortcut_label = 2131492874;
        abc_menu_delete_shortcut_label = 2131492875;
        abc_menu_enter_shortcut_label = 2131492876;
        abc_menu_function_shortcut_label = 2131492877;
        abc_menu_meta_shortcut_label = 2131492878;
        abc_menu_shift_shortcut_label = 2131492879;
        abc_menu_space_shortcut_label = 2131492880;
        abc_menu_sym_shortcut_label = 2131492881;
        abc_prepend_shortcut_label = 2131492882;
        abc_searchview_description_search = 2131492886;
    }
}
