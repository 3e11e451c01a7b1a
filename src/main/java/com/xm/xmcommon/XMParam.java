/*
 * Gathers the shared request parameters from XMCommonManager's config and context, the Build
 * fields and XMDeviceIdUtil. Keys come out in insertion order because the map is a LinkedHashMap,
 * and a caller may change the returned map freely.
 */
package com.xm.xmcommon;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.xm.xmcommon.util.XMDeviceIdUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app- and device-wide parameters added to every signed request.
 */
public class XMParam {

    /**
     * A new map each call: app type id, qid, app version, OS, device and its ids. Ids that need
     * the application are left out until XMCommonManager.preInit has run.
     */
    public static Map<String, String> getAppCommonParamMap() {
        Map<String, String> params = new LinkedHashMap<>();
        XMConfig config = XMCommonManager.getInstance().getConfig();
        Context context = XMCommonManager.getInstance().getContext();
        params.put("apptypeid", config.getAppTypeId());
        params.put("appqid", config.getAppQid());
        params.put("os", "Android");
        // Each Build field is guarded, so a null becomes "" in the map.
        params.put("osversion", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        params.put("device", Build.MODEL == null ? "" : Build.MODEL);
        params.put("devicebrand", Build.BRAND == null ? "" : Build.BRAND);
        // muid is read without the context, so it is present even before preInit.
        params.put("muid", XMDeviceIdUtil.getUid());
        if (context != null) {
            params.put("appver", versionName(context));
            params.put("androidid", XMDeviceIdUtil.getAndroidID(context));
            // A null imei becomes "", while androidid is put exactly as returned.
            String imei = XMDeviceIdUtil.getImei(context);
            params.put("imei", imei == null ? "" : imei);
        }
        return params;
    }

    /**
     * Reads the app's own versionName. Any lookup failure or a null versionName gives "" instead
     * of an exception.
     */
    private static String versionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
