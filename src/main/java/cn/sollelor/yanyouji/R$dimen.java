/*
 * Declares three int constants whose values, 2131099729, 2131099730 and 2131099744, are not
 * contiguous.
 */
package cn.sollelor.yanyouji;

public final class R$dimen {
    public static final int actionBarHeight = 2131099729;
    public static final int actionBarTitleSize = 2131099730;
    public static final int contentMargin = 2131099744;

    public R$dimen() {
    }
}
