// Stand-in for TapCommon's GUIDHelper: one random device id per install, kept in preferences.
package com.tds.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public enum GUIDHelper {
    INSTANCE;

    private volatile String uid;

    public synchronized void init(Context context) {
        if (uid != null) {
            return;
        }
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("tds_guid", Context.MODE_PRIVATE);
        String stored = preferences.getString("guid", null);
        if (stored == null) {
            stored = UUID.randomUUID().toString();
            preferences.edit().putString("guid", stored).apply();
        }
        uid = stored;
    }

    /** The id, or "" before init. */
    public String getUID() {
        return uid != null ? uid : "";
    }
}
