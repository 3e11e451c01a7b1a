/*
 * One call reports three facts together, so a caller can decide from a single answer whether to
 * show one-click login and for which carrier.
 */
package com.eldafen.nog_sdk.autologin.listener;

import com.eldafen.nog_sdk.autologin.bean.source.TOperatorType;

/**
 * Whether one-click login can be offered now: service ready, number fetched, and the carrier.
 */
public interface AvoidPwdLoginStatusCallBack {
    void callBack(boolean initialized, boolean numberReady, TOperatorType operatorType);
}
