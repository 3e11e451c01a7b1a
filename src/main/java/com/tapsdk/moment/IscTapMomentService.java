/*
 * Static pass-throughs to TapMoment with the same arguments, so TapMoment's rule that init runs
 * before open holds here too.
 */
package com.tapsdk.moment;

import android.app.Activity;

/**
 * The "TapMoment" service other Tap components call by name: init(activity, clientId, isCN) and
 * open(orientation).
 */
public class IscTapMomentService {

    public static void init(Activity activity, String clientId, boolean isCN) {
        TapMoment.init(activity, clientId, isCN);
    }

    public static void open(int orientation) {
        TapMoment.open(orientation);
    }
}
