/*
 * Static helpers the moment code uses for text encoding, per-host URL overrides, quiet closing,
 * random strings, localized text, resource lookup by name and network detection. The only shared
 * state is one SecureRandom, which tolerates calls from several threads. Every other method reads
 * just its arguments, the given Context or system settings.
 */
package com.tapsdk.moment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.tds.common.localize.LocalizeManager;
import com.tds.common.utils.UIUtils;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public final class MomentUtils {

    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Holds 52 letters and no digits, so randomLetters(n) yields one of 52^n strings.
     */
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private MomentUtils() {
    }

    /** URL-safe Base64 of the UTF-8 bytes, on one line. */
    public static String base64UrlEncode(String value) {
        // URL_SAFE writes - and _ in place of + and /, padding '=' is kept because NO_PADDING is
        // not set, and NO_WRAP leaves out line breaks.
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /** Decodes standard or URL-safe Base64 to UTF-8 text; "" when it is not Base64. */
    public static String base64Decode(String value) {
        try {
            // Mapping - and _ back to + and / lets a single DEFAULT decode read both alphabets;
            // malformed input throws IllegalArgumentException, which is caught below.
            byte[] bytes = Base64.decode(value.replace('-', '+').replace('_', '/'), Base64.DEFAULT);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * The URL with its scheme and host replaced by the setting "tap.host.<host name>" (a Java
     * system property, e.g. http://127.0.0.1:8080) when that is set; else the URL as it is.
     */
    public static String host(String url) {
        String host = Uri.parse(url).getHost();
        String setting = System.getProperty("tap.host." + host);
        // Everything after the first occurrence of the host name (port, path, query) is kept and
        // appended to the setting, which replaces the scheme and host; with no setting the URL
        // comes back unchanged.
        return setting == null ? url : setting + url.substring(url.indexOf(host) + host.length());
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Only IOException is swallowed; a RuntimeException thrown from close still
            // propagates.
            closeable.close();
        } catch (IOException e) {
            // nothing left to do with a stream that does not close
        }
    }

    public static String randomLetters(int count) {
        // A count of 0 gives an empty string; a negative count makes the StringBuilder constructor
        // throw.
        StringBuilder builder = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            builder.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
        }
        return builder.toString();
    }

    /** Texts of the moment screens, from the asset moment_lang.json (loaded by TapMoment.init). */
    public static String getLocalizedString(String key) {
        return LocalizeManager.getLocalizeStore("TapMoment").getStringValue(key);
    }

    public static int getLayoutId(Context context, String name) {
        // getIdentifier returns 0 when the app package has no resource of that name and type; the
        // same holds for the three lookups below.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    public static int dpToPx(Context context, float dp) {
        return UIUtils.dp2px(context, dp);
    }

    /** 0 offline, 1 wifi, 2 2G, 3 3G, 4 4G, 5 5G, 6 any other connection. */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, which is treated like having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Connections that are neither wifi nor mobile, such as ethernet, fall through to 6.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 6;
        }
        // Mobile subtypes are grouped by generation: for example, HSPA gives 3 and LTE gives 4,
        // while a subtype not listed, including unknown, gives 6.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return 6;
        }
    }
}
