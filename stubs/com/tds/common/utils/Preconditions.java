// Stand-in for TapCommon's Preconditions: argument checks that throw.
package com.tds.common.utils;

import android.text.TextUtils;

public final class Preconditions {

    private Preconditions() {
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkStringNotEmpty(String value, String message) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
    }
}
