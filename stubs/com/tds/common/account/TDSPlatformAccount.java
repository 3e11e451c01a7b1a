// Stand-in for TapCommon's TDSPlatformAccount: signs requests with the MAC token of a TapSDK session.
package com.tds.common.account;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Authorization: MAC id="kid",ts="seconds",nonce="letters",mac="base64(HmacSHA1(key=mac_key,
 * ts\nnonce\nMETHOD\npath?query\nhost\nport\n\n))".
 */
public class TDSPlatformAccount implements TdsAccount<JSONObject> {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final String kid;
    private final String macKey;

    public TDSPlatformAccount(String tokenJson) {
        JSONObject token;
        try {
            token = new JSONObject(tokenJson);
        } catch (JSONException e) {
            token = new JSONObject();
        }
        kid = token.optString("kid");
        macKey = token.optString("mac_key");
    }

    @Override
    public String authorization(String method, String url) {
        if (kid.isEmpty() || macKey.isEmpty()) {
            return null;
        }
        try {
            URL parsed = new URL(url);
            int port = parsed.getPort() != -1 ? parsed.getPort() : parsed.getDefaultPort();
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            String nonce = nonce(5);
            String base = ts + "\n" + nonce + "\n" + method + "\n" + parsed.getFile() + "\n"
                    + parsed.getHost() + "\n" + port + "\n\n";
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(macKey.getBytes("UTF-8"), "HmacSHA1"));
            String signature = Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP);
            return "MAC id=\"" + kid + "\",ts=\"" + ts + "\",nonce=\"" + nonce + "\",mac=\"" + signature + "\"";
        } catch (MalformedURLException e) {
            return null;
        } catch (Exception e) {
            throw new IllegalStateException("cannot sign request", e);
        }
    }

    private static String nonce(int length) {
        String letters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        return builder.toString();
    }
}
