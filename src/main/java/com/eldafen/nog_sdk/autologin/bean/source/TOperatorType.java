/*
 * Names a carrier with a fixed number: TYPE_UNKNOWN carries 0 and the three carriers 1, 2 and 3,
 * which match their ordinals.
 */
package com.eldafen.nog_sdk.autologin.bean.source;

/**
 * The phone's mobile carrier. getType() is the value the SDK server takes as "providerType".
 */
public enum TOperatorType {
    TYPE_UNKNOWN(0),
    TYPE_MOBILE(1),
    TYPE_UNICOM(2),
    TYPE_TELECOM(3);

    private final int type;

    TOperatorType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
