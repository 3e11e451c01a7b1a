// Stand-in for TapCommon's AccessToken: the TapSDK session token as the Tap API hands it out.
package com.tds.common.entities;

import org.json.JSONObject;

/**
 * Built from the API envelope {"data":{"access_token":..,"kid":..,"mac_key":..,...}}; the inner
 * token object is kept as originalJson.
 */
public class AccessToken {

    public final String originalJson;
    public final String accessToken;

    public AccessToken(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            data = json;
        }
        originalJson = data.toString();
        accessToken = data.optString("access_token");
    }

    public String toJSON() {
        return originalJson;
    }
}
