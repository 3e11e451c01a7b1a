/*
 * Static factory for AuthLoginThemeConfig that passes both arguments straight through; the private
 * constructor keeps the class from being instantiated.
 */
package com.eldafen.nog_sdk.autologin.business.ui;

import com.eldafen.nog_sdk.autologin.bean.AuthLoginThemeConfig;
import com.eldafen.nog_sdk.autologin.listener.LoginBtnListener;

public final class AutoLoginUtils {

    private AutoLoginUtils() {
    }

    /**
     * The SDK's own look of the one-click login page, shown as a window or full screen.
     */
    public static AuthLoginThemeConfig getWindowModeAuthLoginThemeConfig(boolean windowMode, LoginBtnListener listener) {
        return new AuthLoginThemeConfig(windowMode, listener);
    }
}
