/*
 * Declares one int constant per name, with values rising in declaration order from 2131427356 to
 * 2131427407 without repeats. As compile-time constants they are inlined into every class that
 * reads them, so a changed value takes effect in a reader only after that reader is recompiled.
 */
package cn.sollelor.yanyouji;

public final class R$layout {
    public static final int activity_add_buy_record = 2131427356;
    public static final int activity_add_smoke_record = 2131427357;
    public static final int activity_group_create = 2131427358;
    public static final int activity_group_detail = 2131427359;
    public static final int activity_group_join = 2131427360;
    public static final int activity_main = 2131427361;
    public static final int activity_record = 2131427362;
    public static final int activity_record_edit_smoke = 2131427363;
    public static final int activity_splash = 2131427364;
    public static final int activity_user_close = 2131427365;
    public static final int activity_user_close_confirm = 2131427366;
    public static final int activity_user_info = 2131427367;
    public static final int activity_user_login = 2131427368;
    public static final int activity_user_modify_password = 2131427369;
    public static final int activity_user_signup = 2131427370;
    public static final int activity_web = 2131427371;
    /**
     * The activity_* values end at 2131427371 and dialog_add resumes at 2131427388, leaving 16
     * numbers in between that no field of this class holds.
     */
    public static final int dialog_add = 2131427388;
    public static final int dialog_privacy = 2131427389;
    public static final int dialog_record_select_time = 2131427390;
    public static final int dialog_select_time = 2131427391;
    public static final int fragment_home = 2131427392;
    public static final int fragment_me = 2131427393;
    public static final int fragment_record_buy = 2131427394;
    public static final int fragment_record_smoke = 2131427395;
    public static final int layout_action_bar = 2131427396;
    public static final int layout_action_bar_btn = 2131427397;
    public static final int layout_action_bar_btn_text = 2131427398;
    /**
     * layout_group_join_step1 and layout_group_join_step2 are consecutive (2131427399 and
     * 2131427400); code that selects a step by adding to the first value would depend on an
     * adjacency this class does not promise.
     */
    public static final int layout_group_join_step1 = 2131427399;
    public static final int layout_group_join_step2 = 2131427400;
    public static final int layout_group_list_item = 2131427401;
    public static final int layout_group_member_list_item = 2131427402;
    public static final int layout_input_history_item = 2131427403;
    public static final int layout_popup_list_item = 2131427404;
    public static final int layout_popup_list_item_ic = 2131427405;
    public static final int layout_record_buy_list_item = 2131427406;
    public static final int layout_record_smoke_list_item = 2131427407;

    public R$layout() {
    }
}
