/*
 * Declares one int constant per name, with values that rise strictly in declaration order from
 * 2131230723 to 2131231368 and never repeat, so a number seen at run time identifies a single
 * field here. The fields are compile-time constants: Java copies each value into classes compiled
 * against it and accepts them as switch case labels, so editing a number here leaves already
 * compiled readers holding the old one. This range does not overlap those of R$color, R$dimen,
 * R$drawable, R$layout, R$mipmap, R$string, R$style or R$xml.
 */
package cn.sollelor.yanyouji;

public final class R$id {
    /**
     * Capitalised names such as these come first in name order, and their values match that
     * position, running without gaps from 2131230723 to 2131230730.
     */
    public static final int BottomNavigation = 2131230723;
    public static final int BottomNavigationAdd = 2131230724;
    public static final int BottomNavigationHome = 2131230725;
    public static final int BottomNavigationHomeIcon = 2131230726;
    public static final int BottomNavigationHomeName = 2131230727;
    public static final int BottomNavigationMe = 2131230728;
    public static final int BottomNavigationMeIcon = 2131230729;
    public static final int BottomNavigationMeName = 2131230730;
    /**
     * After BottomNavigationMeName (2131230730) the next value jumps by 47 to 2131230777, so a
     * field's value cannot be found by adding an offset to a neighbouring field.
     */
    public static final int action_avatar = 2131230777;
    public static final int action_back = 2131230778;
    public static final int action_bar = 2131230779;
    public static final int action_bar_back = 2131230781;
    public static final int action_bar_left_btn = 2131230783;
    public static final int action_bar_right_btn_box = 2131230784;
    public static final int action_bar_title = 2131230788;
    public static final int action_group_info = 2131230792;
    public static final int action_group_member_num = 2131230793;
    public static final int action_group_name = 2131230794;
    public static final int action_more = 2131230801;
    public static final int action_title = 2131230803;
    public static final int add_buy = 2131230807;
    public static final int add_smokes = 2131230808;
    public static final int agreement_check = 2131230809;
    public static final int already_smoke = 2131230813;
    public static final int amount = 2131230815;
    public static final int average_price = 2131230825;
    public static final int btn_cancel = 2131230834;
    public static final int btn_del = 2131230835;
    public static final int btn_join = 2131230836;
    public static final int btn_login = 2131230837;
    public static final int btn_next = 2131230838;
    public static final int btn_ok = 2131230839;
    public static final int btn_register = 2131230840;
    public static final int btn_wrap = 2131230841;
    /**
     * card_30day_buy_amount (2131230846) comes before card_buy (2131230848), matching name order
     * in which digits precede letters.
     */
    public static final int card_30day_buy_amount = 2131230846;
    public static final int card_30day_buy_packs = 2131230847;
    public static final int card_buy = 2131230848;
    public static final int card_not_smoke_days = 2131230849;
    public static final int card_smoke = 2131230850;
    public static final int card_today_smokes = 2131230851;
    public static final int card_yesterday_smokes = 2131230852;
    public static final int customize_layout = 2131230887;
    public static final int date = 2131230889;
    public static final int datePicker = 2131230890;
    public static final int dialog = 2131230903;
    public static final int dialog_privacy_agree = 2131230905;
    public static final int dialog_privacy_cancel = 2131230906;
    public static final int dialog_privacy_content = 2131230907;
    /**
     * Each edit_* field has a *_tip partner whose value is nearby but not always adjacent:
     * edit_password is 2131230931 and edit_password_tip is 2131230934, three apart, because
     * edit_password_again and edit_password_again_tip take 2131230932 and 2131230933 between them.
     */
    public static final int edit_new_password = 2131230925;
    public static final int edit_new_password_again = 2131230926;
    public static final int edit_new_password_again_tip = 2131230927;
    public static final int edit_new_password_tip = 2131230928;
    public static final int edit_old_password = 2131230929;
    public static final int edit_old_password_tip = 2131230930;
    public static final int edit_password = 2131230931;
    public static final int edit_password_again = 2131230932;
    public static final int edit_password_again_tip = 2131230933;
    public static final int edit_password_tip = 2131230934;
    public static final int edit_username = 2131230936;
    public static final int edit_username_tip = 2131230937;
    public static final int end_time = 2131230946;
    /**
     * The group_* block skips 2131230975 between group_disband and group_id, and jumps from
     * group_list (2131230982) to group_name (2131230992).
     */
    public static final int group_add = 2131230971;
    public static final int group_avatar = 2131230972;
    public static final int group_desc = 2131230973;
    public static final int group_disband = 2131230974;
    public static final int group_id = 2131230976;
    public static final int group_info = 2131230977;
    public static final int group_info_avatar = 2131230978;
    public static final int group_info_desc = 2131230979;
    public static final int group_info_id = 2131230980;
    public static final int group_info_name = 2131230981;
    public static final int group_list = 2131230982;
    public static final int group_name = 2131230992;
    public static final int group_pwd = 2131230993;
    public static final int group_tip = 2131230994;
    public static final int input_history = 2131231017;
    /**
     * item_amount to item_title run consecutively from 2131231021 to 2131231030, then item_value
     * skips to 2131231032.
     */
    public static final int item_amount = 2131231021;
    public static final int item_avatar = 2131231022;
    public static final int item_date = 2131231023;
    public static final int item_desc = 2131231024;
    public static final int item_icon = 2131231025;
    public static final int item_member_num = 2131231026;
    public static final int item_name = 2131231027;
    public static final int item_pack = 2131231028;
    public static final int item_time = 2131231029;
    public static final int item_title = 2131231030;
    public static final int item_value = 2131231032;
    public static final int line_chart = 2131231045;
    public static final int line_chart_tab = 2131231046;
    public static final int list_head = 2131231049;
    public static final int main_nav_fragment = 2131231051;
    public static final int me_data_bar_amount = 2131231072;
    public static final int me_data_bar_packs = 2131231073;
    public static final int me_data_bar_record = 2131231074;
    public static final int me_data_bar_smokes = 2131231075;
    public static final int member_avatar = 2131231077;
    public static final int member_list = 2131231078;
    public static final int member_list_tab = 2131231079;
    public static final int member_nickname = 2131231080;
    public static final int member_ranking = 2131231081;
    public static final int member_smokes = 2131231082;
    public static final int monthPicker = 2131231089;
    public static final int month_layout = 2131231091;
    public static final int next_step = 2131231128;
    public static final int no_data = 2131231130;
    public static final int number = 2131231137;
    /**
     * number_add (2131231138) and number_subtract (2131231139) follow number (2131231137)
     * directly, but they are three independent constants with no relation enforced between them.
     */
    public static final int number_add = 2131231138;
    public static final int number_subtract = 2131231139;
    public static final int packs = 2131231145;
    public static final int record_list = 2131231190;
    public static final int scroll = 2131231208;
    public static final int select_date = 2131231223;
    public static final int select_date_wrap = 2131231224;
    /**
     * camelCase and underscore setItem names are mixed; setItemVersionValue (2131231243) precedes
     * setItem_authorized (2131231244) in both name and value order, since the underscore sorts
     * after capital letters and before lowercase ones.
     */
    public static final int setItemAgreement = 2131231228;
    public static final int setItemAvatar = 2131231229;
    public static final int setItemAvatarImg = 2131231230;
    public static final int setItemCloseUser = 2131231231;
    public static final int setItemFeedback = 2131231232;
    public static final int setItemGender = 2131231233;
    public static final int setItemGenderValue = 2131231234;
    public static final int setItemID = 2131231235;
    public static final int setItemIDValue = 2131231236;
    public static final int setItemLogout = 2131231237;
    public static final int setItemModifyPassword = 2131231238;
    public static final int setItemNickname = 2131231239;
    public static final int setItemNicknameValue = 2131231240;
    public static final int setItemPrivacy = 2131231241;
    public static final int setItemPrivacyShared = 2131231242;
    public static final int setItemVersionValue = 2131231243;
    public static final int setItem_authorized = 2131231244;
    public static final int setItem_frequency_value = 2131231245;
    public static final int setItem_user_close = 2131231246;
    public static final int smoke_num = 2131231254;
    public static final int start_time = 2131231277;
    public static final int status_bar_filling = 2131231283;
    public static final int tabLayout = 2131231290;
    public static final int time = 2131231328;
    public static final int title = 2131231329;
    public static final int total = 2131231337;
    public static final int user_avatar = 2131231357;
    public static final int user_name = 2131231358;
    public static final int view_page = 2131231362;
    public static final int webView = 2131231368;

    public R$id() {
    }
}
