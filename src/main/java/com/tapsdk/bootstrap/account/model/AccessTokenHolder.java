/*
 * Wraps an AccessToken built from a JSON object; the private constructor leaves the token null.
 */
package com.tapsdk.bootstrap.account.model;

import com.tds.common.entities.AccessToken;

import org.json.JSONObject;

public class AccessTokenHolder {
    public final AccessToken token;

    private AccessTokenHolder() {
        token = null;
    }

    public AccessTokenHolder(JSONObject brief) {
        token = new AccessToken(brief);
    }
}
