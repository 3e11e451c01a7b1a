// Stand-in for TapCommon's SP: named SharedPreferences stores.
package com.tds.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SP {

    private static volatile Context appContext;

    private final SharedPreferences preferences;

    private SP(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean inited() {
        return appContext != null;
    }

    public static SP getSP(String name) {
        if (appContext == null) {
            throw new IllegalStateException("SP not initialized");
        }
        return new SP(appContext.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
