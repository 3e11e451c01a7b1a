/*
 * Holds the two choices the one-click login page is built with, both fixed at construction:
 * whether it shows as a window, and the listener told when its login button is pressed and when
 * that press is done.
 */
package com.eldafen.nog_sdk.autologin.bean;

import com.eldafen.nog_sdk.autologin.listener.LoginBtnListener;

/**
 * How the carrier's one-click login page looks: a window over the game or full screen, and who
 * hears the login button.
 */
public class AuthLoginThemeConfig {
    private final boolean windowMode;
    private final LoginBtnListener loginBtnListener;

    public AuthLoginThemeConfig(boolean windowMode, LoginBtnListener loginBtnListener) {
        this.windowMode = windowMode;
        this.loginBtnListener = loginBtnListener;
    }

    public boolean isWindowMode() {
        return windowMode;
    }

    public LoginBtnListener getLoginBtnListener() {
        return loginBtnListener;
    }
}
