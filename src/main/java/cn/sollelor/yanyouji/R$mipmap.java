/*
 * Declares two int constants with the adjacent values 2131558400 and 2131558401.
 */
package cn.sollelor.yanyouji;

public final class R$mipmap {
    public static final int ic_launcher = 2131558400;
    public static final int ic_launcher_round = 2131558401;

    public R$mipmap() {
    }
}
