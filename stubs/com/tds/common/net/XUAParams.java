// Stand-in for TapCommon's XUAParams: the client description sent with every Tap API call.
package com.tds.common.net;

import android.os.Build;

import com.tds.common.utils.GUIDHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class XUAParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    public static XUAParams getCommonXUAParams(String sdkName, int versionCode, String versionName) {
        XUAParams xua = new XUAParams();
        xua.params.put("V", "1");
        xua.params.put("PN", sdkName);
        xua.params.put("VN_CODE", String.valueOf(versionCode));
        xua.params.put("VN", versionName);
        xua.params.put("LANG", Locale.getDefault().toString());
        xua.params.put("LOC", Locale.getDefault().getCountry());
        xua.params.put("PLT", "Android");
        xua.params.put("DV", Build.MODEL);
        xua.params.put("OSV", Build.VERSION.RELEASE);
        xua.params.put("UID", GUIDHelper.INSTANCE.getUID());
        return xua;
    }

    /** The params as "V=1&PN=..", each value URL-encoded. */
    public String getXUAValue() {
        StringBuilder value = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (value.length() > 0) {
                value.append('&');
            }
            value.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return value.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
