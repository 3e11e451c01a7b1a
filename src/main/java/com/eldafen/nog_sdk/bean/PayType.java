/*
 * Each channel carries a number one higher than its ordinal: ALIPAY has ordinal 0 and type 1, and
 * QR_CODE has ordinal 2 and type 3.
 */
package com.eldafen.nog_sdk.bean;

/**
 * Pay channels. recharge routes on ordinal(), so the order ALIPAY, WE_CHAT, QR_CODE must stay.
 * getType() is the number remembered as the last used channel.
 */
public enum PayType {
    ALIPAY(1),
    WE_CHAT(2),
    QR_CODE(3);

    private final int type;

    PayType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
