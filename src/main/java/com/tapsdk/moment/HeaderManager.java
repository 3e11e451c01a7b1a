/*
 * Process-wide singleton, created on first getInstance through the holder class, that collects
 * device identifiers as HTTP headers. init sets up GuidManager before reading its GUID, then
 * stores the Android ID and GUID under their header names, leaving out any that are empty.
 * getHeaders stays empty until init has run.
 */
package com.tapsdk.moment;

import android.content.Context;
import android.text.TextUtils;

import com.tapsdk.moment.tracking.PackageChecker;
import com.tapsdk.moment.tracking.GuidManager;

import java.util.HashMap;
import java.util.Map;

public class HeaderManager {

    private boolean initialized = false;

    public static final String ANDROID_ID_HEADER = "Android-ID";
    public static final String DEVICE_ID_HEADER = "Device-ID";

    private Map<String, String> headers = new HashMap<>();

    private static class InstanceHolder {
        static HeaderManager instance = new HeaderManager();
    }

    public static HeaderManager getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context) {
        GuidManager.INSTANCE.init(context);
        initialized = true;
        collectDeviceIds(context);
    }

    private void collectDeviceIds(Context context) {
        String androidId = PackageChecker.getAndroidId(context);
        String guid = GuidManager.INSTANCE.getGuid();
        if(!TextUtils.isEmpty(androidId)) {
            headers.put(ANDROID_ID_HEADER, androidId);
        }
        if(!TextUtils.isEmpty(guid)) {
            headers.put(DEVICE_ID_HEADER, guid);
        }
    }

    public Map<String, String> getHeaders() {
        // Returns the internal map itself, so callers see later additions and can change it.
        return headers;
    }
}
