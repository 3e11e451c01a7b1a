// Stand-in for the TapTap login SDK (sign-in): no web page; it signs the device in with a token it makes
// itself (kid fixed per install, fresh access_token and mac_key per login): at once, or once the TapTap
// app, when installed, has authorized (AuthorizeFragment).
package com.taptap.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.tds.common.isc.IscServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

public final class TapLoginHelper {

    private static final SecureRandom RANDOM = new SecureRandom();

    private static volatile SharedPreferences preferences;
    private static volatile String clientId;
    private static volatile LoginSdkConfig config;
    private static volatile String currentToken;

    private TapLoginHelper() {
    }

    /** Registers the "TapLogin" service (IscTapLoginService). */
    public static void init(Context context, String clientId, LoginSdkConfig config) {
        preferences = context.getApplicationContext().getSharedPreferences("taptap_login", Context.MODE_PRIVATE);
        TapLoginHelper.clientId = clientId;
        TapLoginHelper.config = config;
        IscServiceManager.register(IscTapLoginService.class);
    }

    public static void changeTapLoginConfig(LoginSdkConfig config) {
        TapLoginHelper.config = config;
    }

    public static void logout() {
        currentToken = null;
    }

    static String clientId() {
        return clientId;
    }

    /** The TapTap app of the configured region: com.taptap, or com.taptap.global for IO. */
    static String tapTapPackage() {
        return config != null && config.regionType == RegionType.IO ? "com.taptap.global" : "com.taptap";
    }

    static boolean tapTapInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(tapTapPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The current login token JSON, or null. */
    static String currentToken() {
        return currentToken;
    }

    /** Signs in: {"kid","access_token","mac_key","mac_algorithm","token_type"}. */
    static synchronized String signIn() {
        String kid = preferences.getString("kid", null);
        if (kid == null) {
            kid = random(32);
            preferences.edit().putString("kid", kid).apply();
        }
        JSONObject token = new JSONObject();
        try {
            token.put("kid", kid);
            token.put("access_token", random(40));
            token.put("mac_key", random(40));
            token.put("mac_algorithm", "hmac-sha-1");
            token.put("token_type", "mac");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        currentToken = token.toString();
        return currentToken;
    }

    private static String random(int length) {
        String letters = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        return builder.toString();
    }
}
