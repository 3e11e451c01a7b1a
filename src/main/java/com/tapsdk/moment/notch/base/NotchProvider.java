/*
 * Contract every notch source implements: a presence check, the notch height and the status bar
 * height, each read from a Window.
 */
package com.tapsdk.moment.notch.base;

import android.view.Window;

public interface NotchProvider {
    boolean hasNotch(Window window);

    int getNotchHeight(Window window);

    int getStatusBarHeight(Window window);
}
