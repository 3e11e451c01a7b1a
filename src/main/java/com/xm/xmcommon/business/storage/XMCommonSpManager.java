/*
 * Every get and put goes through prefs(), which opens the preferences lazily once XMCommonManager
 * has an application. Until then, values live in the pending map; the first successful open copies
 * them in and empties the map. Both public methods hold the instance lock, so the switch from
 * memory to preferences happens exactly once and no write is lost between the two.
 */
package com.xm.xmcommon.business.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.xm.xmcommon.XMCommonManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The common module's key-value store, the "xm_common_sp" preferences of the application given
 * to XMCommonManager.preInit. Values written before that are kept in memory and moved into the
 * preferences once they can be opened.
 */
public class XMCommonSpManager {

    private static final XMCommonSpManager INSTANCE = new XMCommonSpManager();

    private final Map<String, String> pending = new HashMap<>();
    private SharedPreferences prefs;

    public static XMCommonSpManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getString(String key, String defValue) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            // containsKey keeps a stored null apart from an absent key, so putString(k, null)
            // followed by getString(k, "x") gives null.
            return pending.containsKey(key) ? pending.get(key) : defValue;
        }
        return sp.getString(key, defValue);
    }

    public synchronized void putString(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            pending.put(key, value);
            return;
        }
        // apply writes to disk in the background, while the in-memory preferences show the value
        // at once.
        sp.edit().putString(key, value).apply();
    }

    private SharedPreferences prefs() {
        if (prefs == null) {
            Context context = XMCommonManager.getInstance().getContext();
            if (context == null) {
                return null;
            }
            prefs = context.getSharedPreferences("xm_common_sp", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            for (Map.Entry<String, String> entry : pending.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            // All pending values go out in one apply before the caller's own read or write reaches
            // the preferences.
            editor.apply();
            pending.clear();
        }
        return prefs;
    }
}
