// Stand-in for the XM log SDK (outside SDK, no published artifact). The real module batches
// events and uploads them to its collection server; this one writes each event, with a sequence
// number and time, as one JSON line to the log (tag "XMLog").
package com.xm.xmlog;

import android.util.Log;

import com.xm.xmlog.bean.XMActivityBean;

import org.json.JSONException;
import org.json.JSONObject;

public class XMLogManager {

    private static final XMLogManager INSTANCE = new XMLogManager();

    private boolean initialized;
    private long sequence;

    public static XMLogManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (!initialized) {
            initialized = true;
            Log.i("XMLog", "log module started");
        }
    }

    /**
     * Records one activity event; null is ignored.
     */
    public synchronized void reportActivityLog(XMActivityBean bean) {
        if (bean == null) {
            return;
        }
        JSONObject event = bean.toJson();
        try {
            event.put("seq", ++sequence);
            event.put("ts", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Log.i("XMLog", "activity " + event);
    }
}
