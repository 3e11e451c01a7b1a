/*
 * Keeps, for each owner key, the id of the last view let through and the time of that tap, in two
 * maps that are updated together under one lock.
 */
package com.eldafen.nog_sdk.util;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Guards against double taps. Each owner (a dialog or view, named by its own key) remembers which
 * view it last let through and when.
 */
public final class ClickTools {

    private static final ClickTools INSTANCE = new ClickTools();

    private final Map<Long, Integer> lastViewIds = new HashMap<>();
    private final Map<Long, Long> lastClickTimes = new HashMap<>();

    private ClickTools() {
    }

    public static ClickTools get() {
        return INSTANCE;
    }

    /**
     * True when the same owner's same view was tapped less than intervalMillis ago; such a tap
     * should be ignored. Otherwise the tap is recorded and false is returned.
     */
    public synchronized boolean isFastClick(Long owner, View view, long intervalMillis) {
        // A null view counts as View.NO_ID, so repeated null taps from the same owner are treated
        // as the same view.
        int viewId = view == null ? View.NO_ID : view.getId();
        long now = System.currentTimeMillis();
        Integer lastViewId = lastViewIds.get(owner);
        Long lastTime = lastClickTimes.get(owner);
        // Example with intervalMillis 500: a tap on view 7 at 1000 ms passes, a second at 1300 ms
        // is blocked, and one at 1600 ms passes. A blocked tap does not update the time, so the
        // window runs from the last accepted tap; a tap on another view always passes and resets
        // it.
        if (lastViewId != null && lastViewId == viewId && lastTime != null && now - lastTime < intervalMillis) {
            return true;
        }
        lastViewIds.put(owner, viewId);
        lastClickTimes.put(owner, now);
        return false;
    }
}
