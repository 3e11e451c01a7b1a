/*
 * Three login ways, named without attached values.
 */
package com.eldafen.nog_sdk.bean.gameuse;

/**
 * Ways of logging in that a LoginParameter can offer.
 */
public enum LoginType {
    QUICK_LOGIN,
    WECHAT,
    ACCOUNT
}
