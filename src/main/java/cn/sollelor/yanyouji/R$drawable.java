/*
 * Declares one int constant per name, with values rising strictly in declaration order from
 * 2131165269 to 2131165322, so every value maps back to a single field of this class. As constant
 * variables they can appear in switch case labels, and their literals are compiled into each
 * reader.
 */
package cn.sollelor.yanyouji;

public final class R$drawable {
    public static final int avatar_1 = 2131165269;
    public static final int bg_bottom_nav = 2131165272;
    public static final int bg_btn_change_quantity = 2131165273;
    public static final int bg_button_cancel = 2131165274;
    public static final int bg_button_delete = 2131165275;
    public static final int bg_button_primary = 2131165276;
    public static final int bg_edit = 2131165277;
    public static final int bg_edit_underline = 2131165278;
    public static final int bg_group_list_tag = 2131165279;
    public static final int bg_list_item = 2131165280;
    public static final int bg_select_date_edit_default = 2131165281;
    public static final int bg_select_date_edit_selected = 2131165282;
    public static final int bg_setting_item = 2131165283;
    public static final int bg_setting_item_end = 2131165284;
    public static final int bg_tag_default = 2131165285;
    public static final int bg_tag_selected = 2131165286;
    public static final int edit_cursor = 2131165300;
    public static final int edit_cursor_record_buy = 2131165301;
    /**
     * group_avatar here is 2131165302, while R$id declares a field with the same name holding
     * 2131230972; which number a reference gets depends only on the class it is qualified with or
     * imported from.
     */
    public static final int group_avatar = 2131165302;
    public static final int ic_arrow_drop_down = 2131165303;
    public static final int ic_back = 2131165304;
    public static final int ic_enter = 2131165306;
    public static final int ic_group_create = 2131165307;
    public static final int ic_group_enter = 2131165308;
    public static final int ic_more_horiz = 2131165310;
    public static final int ic_nav_add = 2131165315;
    /**
     * ic_nav_home and ic_nav_home_fill (2131165316, 2131165317) are separate constants, as are the
     * ic_nav_me pair (2131165318, 2131165319); only the naming links a name to its _fill partner.
     */
    public static final int ic_nav_home = 2131165316;
    public static final int ic_nav_home_fill = 2131165317;
    public static final int ic_nav_me = 2131165318;
    public static final int ic_nav_me_fill = 2131165319;
    public static final int ic_next = 2131165320;
    public static final int ic_subtract = 2131165321;
    public static final int ic_warning = 2131165322;

    public R$drawable() {
    }
}
