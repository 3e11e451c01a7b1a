/*
 * Reports whether the one-click login service started, with a message when it did not.
 */
package com.eldafen.nog_sdk.autologin.listener;

public interface AvoidPwdLoginInitListener {
    void onInitSuccess();

    void onInitError(String message);
}
