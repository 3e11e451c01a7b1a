/*
 * Two ways of presenting the one-click login page, with no values attached.
 */
package com.eldafen.nog_sdk.bean;

/**
 * How the one-click login page is shown: as a window over the game or full screen.
 */
public enum LoginMode {
    WINDOWS_MODE,
    FULL_SCREEN_MODE
}
