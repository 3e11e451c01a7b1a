/*
 * Shared base for the providers: it supplies the status bar height from DisplayUtils, so
 * subclasses implement only the two notch methods.
 */
package com.tapsdk.moment.notch.base;

import android.view.Window;

import com.tapsdk.moment.notch.rom.DisplayUtils;

public abstract class BaseNotchProvider implements NotchProvider {
    @Override
    public int getStatusBarHeight(Window window) {
        return DisplayUtils.getStatusBarHeight(window.getContext());
    }
}
