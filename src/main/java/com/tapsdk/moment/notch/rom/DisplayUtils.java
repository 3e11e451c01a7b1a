/*
 * Looks up the framework dimen status_bar_height by name at runtime and converts it to whole
 * pixels with getDimensionPixelSize; an id of 0 means the framework has no such resource.
 */
package com.tapsdk.moment.notch.rom;

import android.content.Context;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** The system status bar height in px, 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
