/*
 * Reads the moment-entry flag from JSON; optBoolean yields false when the key is absent.
 */
package com.tapsdk.bootstrap.account.model;

import org.json.JSONObject;

/**
 * 用户中心入口集合
 */
public class UserCenterEntries {

    public final boolean momentEnabled;

    public UserCenterEntries(JSONObject jsonObject) {
        momentEnabled = jsonObject.optBoolean("is_moment_enabled");
    }
}
