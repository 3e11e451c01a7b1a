/*
 * onClickStart passes the page's Context with the agreement state, and onClickEnd marks the end of
 * the same press.
 */
package com.eldafen.nog_sdk.autologin.listener;

import android.content.Context;

/**
 * The one-click login page's login button: pressed (with whether the terms are agreed) and done.
 */
public interface LoginBtnListener {
    void onClickStart(Context context, boolean agreed);

    void onClickEnd();
}
