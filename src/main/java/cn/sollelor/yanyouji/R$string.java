/*
 * Declares one int constant per name, with values rising strictly in declaration order from
 * 2131689499 to 2131689734 and gaps between some groups, such as the jump from app_name
 * (2131689506) to button_cancel (2131689510). Every field is a constant variable, so Java copies
 * the number into each class compiled against it and allows it in switch case labels; a renumbered
 * field is seen by readers only after they are rebuilt. None of these values falls inside the
 * ranges of the other constant classes in this package, so a logged number can be traced to this
 * class by its range.
 */
package cn.sollelor.yanyouji;

public final class R$string {
    /**
     * account_cancellation2_* (2131689499 to 2131689502) precede account_cancellation_* (from
     * 2131689503) because the digit 2 sorts before the underscore; despite the similar names,
     * these are separate fields.
     */
    public static final int account_cancellation2_ok = 2131689499;
    public static final int account_cancellation2_processing = 2131689500;
    public static final int account_cancellation2_tip1 = 2131689501;
    public static final int account_cancellation2_tip2 = 2131689502;
    public static final int account_cancellation_tip1 = 2131689503;
    public static final int account_cancellation_tip2 = 2131689504;
    public static final int account_cancellation_tip3 = 2131689505;
    public static final int app_name = 2131689506;
    /**
     * button_cancel, button_del and button_ok hold 2131689510 to 2131689512, while R$id has
     * btn_cancel, btn_del and btn_ok with other values (2131230834, 2131230835, 2131230839), so
     * one set cannot be passed where the other is expected.
     */
    public static final int button_cancel = 2131689510;
    public static final int button_del = 2131689511;
    public static final int button_ok = 2131689512;
    public static final int change_password_current_password = 2131689513;
    public static final int change_password_new_password = 2131689514;
    public static final int change_password_new_password_again = 2131689515;
    /**
     * change_password_new_password_again_error (2131689516) and tip_password_again_error
     * (2131689712) are distinct constants with similar names.
     */
    public static final int change_password_new_password_again_error = 2131689516;
    public static final int date_format_add_buy = 2131689522;
    public static final int date_format_date = 2131689523;
    public static final int date_format_year_month = 2131689524;
    public static final int dialog_msg_delete_query = 2131689525;
    public static final int dialog_msg_permission_take_photo = 2131689526;
    public static final int dialog_tip_loading = 2131689527;
    public static final int dialog_tip_processing = 2131689528;
    public static final int dialog_tip_record_success = 2131689529;
    /**
     * group_create_* through group_join_* run without gaps from 2131689534 to 2131689559 in name
     * order, so group_detail_* sits between group_create_* and group_edit_*.
     */
    public static final int group_create_action_title = 2131689534;
    public static final int group_create_hint_desc = 2131689535;
    public static final int group_create_hint_name = 2131689536;
    public static final int group_create_hint_pass = 2131689537;
    public static final int group_create_input_group_name = 2131689538;
    public static final int group_create_use_default_avatar = 2131689539;
    public static final int group_detail_invite = 2131689540;
    public static final int group_detail_manage = 2131689541;
    public static final int group_detail_no = 2131689542;
    public static final int group_detail_no_desc = 2131689543;
    public static final int group_detail_people_num = 2131689544;
    public static final int group_detail_quit = 2131689545;
    public static final int group_detail_quit_dialog = 2131689546;
    public static final int group_detail_ranking = 2131689547;
    public static final int group_edit_action_title = 2131689548;
    public static final int group_edit_disband = 2131689549;
    public static final int group_edit_dissolve_dialog_msg = 2131689550;
    public static final int group_join_action_title = 2131689551;
    public static final int group_join_button = 2131689552;
    public static final int group_join_full = 2131689553;
    public static final int group_join_get_fail = 2131689554;
    public static final int group_join_hint_id = 2131689555;
    public static final int group_join_hint_pass = 2131689556;
    public static final int group_join_no_group = 2131689557;
    public static final int group_join_return_err = 2131689558;
    public static final int group_join_tip_input_id = 2131689559;
    /**
     * hello_blank_fragment (2131689560) falls between group_join_tip_input_id (2131689559) and
     * home_action_title (2131689562) in both name and value order.
     */
    public static final int hello_blank_fragment = 2131689560;
    public static final int home_action_title = 2131689562;
    public static final int home_card_30day_buy = 2131689563;
    public static final int home_card_today_smokes = 2131689564;
    public static final int home_card_yday_smoke = 2131689565;
    public static final int home_group = 2131689566;
    public static final int home_group_create = 2131689567;
    public static final int home_group_join = 2131689568;
    public static final int home_group_null_tip = 2131689569;
    public static final int home_not_smoke_tip = 2131689570;
    public static final int home_not_smoke_title = 2131689571;
    public static final int home_past_30_days = 2131689572;
    /**
     * The three http_* constants take 2131689573 to 2131689575, and input_type_user_name then
     * skips to 2131689577.
     */
    public static final int http_network_error = 2131689573;
    public static final int http_sign_error = 2131689574;
    public static final int http_unexpected_result = 2131689575;
    public static final int input_type_user_name = 2131689577;
    public static final int login_hint_password = 2131689579;
    public static final int login_hint_username = 2131689580;
    public static final int login_tip_login_unknown_error = 2131689581;
    public static final int login_tip_syncing_data = 2131689582;
    /**
     * main_nav_* ends at 2131689586 and me_click_login resumes at 2131689607, a jump of 21.
     */
    public static final int main_nav_add_buy = 2131689583;
    public static final int main_nav_add_smoke = 2131689584;
    public static final int main_nav_home = 2131689585;
    public static final int main_nav_me = 2131689586;
    public static final int me_click_login = 2131689607;
    public static final int me_feedback = 2131689608;
    public static final int me_information_shared = 2131689609;
    public static final int me_my_data = 2131689610;
    public static final int me_my_data_buy = 2131689611;
    public static final int me_my_data_buy_cost = 2131689612;
    public static final int me_my_data_detailed = 2131689613;
    public static final int me_my_data_smokes = 2131689614;
    public static final int me_privacy_policy = 2131689615;
    public static final int me_user_agreement = 2131689616;
    public static final int me_version = 2131689617;
    /**
     * num_amount to num_smokes (2131689653 to 2131689656) are fields separate from
     * text_amount_prefix, text_packs and me_my_data_smokes, even where the names overlap.
     */
    public static final int num_amount = 2131689653;
    public static final int num_days = 2131689654;
    public static final int num_packs = 2131689655;
    public static final int num_smokes = 2131689656;
    public static final int record_buy_action_title = 2131689666;
    public static final int record_buy_average_price = 2131689667;
    public static final int record_buy_change_buy_record = 2131689668;
    public static final int record_buy_no_amount_input = 2131689669;
    public static final int record_buy_no_record = 2131689670;
    public static final int record_edit_smoke_action_title = 2131689671;
    /**
     * The trailing 0 in record_edit_smoke_tip_num_greater_than_0 is part of the identifier; the
     * value the constant holds is 2131689673.
     */
    public static final int record_edit_smoke_tip_input_num = 2131689672;
    public static final int record_edit_smoke_tip_num_greater_than_0 = 2131689673;
    public static final int record_no_data = 2131689674;
    public static final int record_select_time_customize = 2131689675;
    public static final int record_select_time_month = 2131689676;
    public static final int record_smokes_action_title = 2131689677;
    public static final int record_total = 2131689678;
    public static final int signup_hint_password = 2131689680;
    public static final int signup_hint_password_again = 2131689681;
    public static final int signup_hint_username = 2131689682;
    public static final int tag_buy = 2131689684;
    public static final int tag_smoke = 2131689685;
    public static final int text_account_cancellation = 2131689686;
    public static final int text_amount_prefix = 2131689687;
    public static final int text_amount_suffix = 2131689688;
    public static final int text_change_success = 2131689689;
    /**
     * text_check_terms_1 to text_check_terms_5 hold 2131689690 to 2131689694, and
     * text_check_terms_close_1 to text_check_terms_close_3 hold 2131689695 to 2131689697. The
     * numbering happens to be contiguous, but a loop that adds an index to the first value would
     * depend on this exact numbering staying unchanged.
     */
    public static final int text_check_terms_1 = 2131689690;
    public static final int text_check_terms_2 = 2131689691;
    public static final int text_check_terms_3 = 2131689692;
    public static final int text_check_terms_4 = 2131689693;
    public static final int text_check_terms_5 = 2131689694;
    public static final int text_check_terms_close_1 = 2131689695;
    public static final int text_check_terms_close_2 = 2131689696;
    public static final int text_check_terms_close_3 = 2131689697;
    public static final int text_choose_from_albums = 2131689698;
    public static final int text_days = 2131689699;
    public static final int text_edit_photo_failed = 2131689700;
    public static final int text_female = 2131689701;
    public static final int text_log_in = 2131689702;
    public static final int text_male = 2131689703;
    public static final int text_not_say = 2131689704;
    public static final int text_packs = 2131689705;
    public static final int text_piece = 2131689706;
    public static final int text_sing_up = 2131689707;
    public static final int text_take_photo = 2131689708;
    public static final int text_to = 2131689709;
    public static final int text_today = 2131689710;
    public static final int text_yday = 2131689711;
    /**
     * tip_password_again_error, tip_password_format and tip_username_format take 2131689712 to
     * 2131689714, and the user_info_* block then starts at 2131689724.
     */
    public static final int tip_password_again_error = 2131689712;
    public static final int tip_password_format = 2131689713;
    public static final int tip_username_format = 2131689714;
    /**
     * user_info_* runs contiguously from 2131689724 to 2131689734, the highest value in this
     * class.
     */
    public static final int user_info_account_cancellation = 2131689724;
    public static final int user_info_action_title = 2131689725;
    public static final int user_info_avatar = 2131689726;
    public static final int user_info_change_password = 2131689727;
    public static final int user_info_dialog_modify_nickname = 2131689728;
    public static final int user_info_dialog_modify_nickname_hint = 2131689729;
    public static final int user_info_gender = 2131689730;
    public static final int user_info_log_out = 2131689731;
    public static final int user_info_log_out_dialog_msg = 2131689732;
    public static final int user_info_nick_name = 2131689733;
    public static final int user_info_username = 2131689734;

    public R$string() {
    }
}
