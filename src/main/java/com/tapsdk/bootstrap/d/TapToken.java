/*
 * Holds the MAC credential fields read from a JSON object and reports itself as token type 0, the
 * only type AccountApi.loginWithCredential accepts for the TapTap login request.
 */
package com.tapsdk.bootstrap.d;

import org.json.JSONObject;

/**
 * mac token
 */
public class TapToken implements TokenSource {
    /**
     * Type number returned by getType; AccountApi compares a TokenSource's type against it before
     * casting that source to TapToken.
     */
    public static final int TYPE = 0;

    /**
     * accessToken返回token
     */
    public final String accessToken;
    public final String kid;
    /**
     * 生成签名的秘钥
     */
    public final String macKey;
    /**
     * 用于计算mac的算法
     */
    public final String macAlgorithm;
    public final String tokenType;

    private TapToken() {
        this.accessToken = "";
        this.kid = "";
        this.macKey = "";
        this.macAlgorithm = "";
        this.tokenType = "";
    }

    public TapToken(JSONObject json) {
        // optString yields an empty string for a missing key, so absent fields become "" rather
        // than null, and AccountApi's isEmpty checks then leave them out of the body.
        this.accessToken = json.optString("access_token");
        this.kid = json.optString("kid");
        this.macAlgorithm = json.optString("mac_algorithm");
        this.macKey = json.optString("mac_key");
        this.tokenType = json.optString("token_type");
    }

    @Override
    public String toString() {
        return "TapTapToken{" +
                "accessToken='" + accessToken + '\'' +
                ", kid='" + kid + '\'' +
                ", macKey='" + macKey + '\'' +
                ", macAlgorithm='" + macAlgorithm + '\'' +
                ", tokenType='" + tokenType + '\'' +
                '}';
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
