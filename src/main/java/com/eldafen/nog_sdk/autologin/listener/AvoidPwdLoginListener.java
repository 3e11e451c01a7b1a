/*
 * Callbacks for the login page's outcome; each result that concerns the carrier names it with a
 * TOperatorType.
 */
package com.eldafen.nog_sdk.autologin.listener;

import com.eldafen.nog_sdk.autologin.bean.source.TOperatorType;

/**
 * Outcome of the carrier's one-click login page.
 */
public interface AvoidPwdLoginListener {
    /** The carrier confirmed the number; token and authCode go to the SDK server. */
    void onGetLoginTokenSuccess(TOperatorType operatorType, String token, String authCode);

    /**
     * Failure carries the carrier's code and message as plain strings.
     */
    void onGetLoginTokenFailed(TOperatorType operatorType, String code, String message);

    /** The player chose another way to log in. */
    void onOtherWayLogin();

    /**
     * Taps on the page's other views arrive here by their view id.
     */
    void onViewClicked(int viewId);
}
