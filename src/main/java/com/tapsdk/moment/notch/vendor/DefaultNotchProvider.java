/*
 * Fallback provider that always reports no notch and a height of 0, while keeping the inherited
 * status bar height.
 */
package com.tapsdk.moment.notch.vendor;

import android.view.Window;

import com.tapsdk.moment.notch.base.BaseNotchProvider;

public class DefaultNotchProvider extends BaseNotchProvider {
    @Override
    public boolean hasNotch(Window window) {
        return false;
    }

    @Override
    public int getNotchHeight(Window window) {
        return 0;
    }
}
