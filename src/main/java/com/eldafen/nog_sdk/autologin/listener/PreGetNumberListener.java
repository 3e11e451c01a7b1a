/*
 * One of two callbacks ends the request: the number on success, or a message on failure.
 */
package com.eldafen.nog_sdk.autologin.listener;

/**
 * Result of asking the carrier for the phone's number ahead of the login page.
 */
public interface PreGetNumberListener {
    void onPreGetNumberSuccess(String secureMobile);

    void onPreGetNumberError(String message);
}
