/*
 * Declares a single int constant, network_config, equal to 2131886080.
 */
package cn.sollelor.yanyouji;

public final class R$xml {
    public static final int network_config = 2131886080;

    public R$xml() {
    }
}
