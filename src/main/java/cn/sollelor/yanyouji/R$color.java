/*
 * Declares one public static final int per name, with values that rise strictly in declaration
 * order from 2131034145 to 2131034422. Each is a compile-time constant, so Java copies the number
 * into every class compiled against it, and a changed value reaches a reader only when that reader
 * is recompiled.
 */
package cn.sollelor.yanyouji;

public final class R$color {
    public static final int black = 2131034145;
    public static final int button_cancel_normal = 2131034161;
    public static final int button_cancel_pressed = 2131034162;
    public static final int button_delete_normal = 2131034163;
    public static final int button_delete_pressed = 2131034164;
    public static final int button_disable = 2131034165;
    public static final int button_normal = 2131034168;
    public static final int button_pressed = 2131034169;
    public static final int button_text = 2131034170;
    public static final int colorPrimary = 2131034177;
    public static final int divider = 2131034221;
    public static final int icon_normal = 2131034228;
    public static final int item_bg_normal = 2131034229;
    public static final int item_bg_pressed = 2131034230;
    /**
     * purple_200 to purple_700 take the consecutive values 2131034327 to 2131034329, yet
     * button_disable (2131034165) jumps to button_normal (2131034168), so no field's value can be
     * computed from a neighbour's.
     */
    public static final int purple_200 = 2131034327;
    public static final int purple_500 = 2131034328;
    public static final int purple_700 = 2131034329;
    public static final int teal_200 = 2131034386;
    public static final int teal_700 = 2131034387;
    public static final int text_error = 2131034390;
    public static final int text_light = 2131034391;
    public static final int text_normal = 2131034392;
    public static final int text_thin = 2131034393;
    public static final int white = 2131034421;
    public static final int window_background = 2131034422;

    public R$color() {
    }
}
