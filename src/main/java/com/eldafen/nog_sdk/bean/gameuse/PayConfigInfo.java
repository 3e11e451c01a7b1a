/*
 * Copies the four pay switches out of a WithdrawConfig into a plain object for the game.
 */
package com.eldafen.nog_sdk.bean.gameuse;

import dralavan.nog_sdk_for.dralavan.nog_sdk_this.WithdrawConfig;

/**
 * The game's pay channels as the server configures them: each switch is on when its value is 1.
 */
public class PayConfigInfo {
    public int aliWithdrawal;
    public int aliScanWithdrawal;
    public int wxWithdrawal;
    public int wxScanWithdrawal;

    /** A null config gives all channels off. */
    public static PayConfigInfo payConfigInfo(WithdrawConfig config) {
        PayConfigInfo info = new PayConfigInfo();
        // The int fields default to 0, so returning the fresh object early leaves every switch off
        // instead of failing on null.
        if (config == null) {
            return info;
        }
        info.aliWithdrawal = config.aliWithdrawal;
        info.aliScanWithdrawal = config.aliScanWithdrawal;
        info.wxWithdrawal = config.wxWithdrawal;
        info.wxScanWithdrawal = config.wxScanWithdrawal;
        return info;
    }
}
