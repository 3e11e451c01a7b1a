/*
 * Names the SDK kinds the code can choose from, DEFAULT among them.
 */
package com.eldafen.nog_sdk.sdk;

public enum SDKType {

    DEFAULT,
    JuLiang,
    GDT

    ;


}
