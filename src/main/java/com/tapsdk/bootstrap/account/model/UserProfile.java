/*
 * Holds a user's profile read from JSON and can write most of its fields back out. Missing keys
 * become defaults through the opt getters: empty strings, false and zero.
 */
package com.tapsdk.bootstrap.account.model;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class UserProfile {

    public final String userId;

    public final String name;

    public final String avatarUrl;

    public final Boolean guest;

    public final int gender;

    public final String taptapUserId;

    public final UserCenterEntries userCenterEntries;

    /**
     * Defaults for an instance made without JSON. Here gender is -1, while optInt gives 0 for a
     * missing key.
     */
    private UserProfile() {
        userId = "";
        name = "";
        avatarUrl = "";
        guest = false;
        gender = -1;
        taptapUserId = "";
        userCenterEntries = null;
    }

    /**
     * 从 json 中恢复用户信息
     */
    public UserProfile(JSONObject brief) {
        userId = brief.optString("user_id");
        name = brief.optString("name");
        avatarUrl = brief.optString("avatar");
        guest = brief.optBoolean("is_guest");
        gender = brief.optInt("gender");
        taptapUserId = brief.optString("taptap_user_id");

        // Entries are built only when the key holds a JSON object. Any other value or a JSON null
        // leaves them null, so the requireNonNull call cannot throw.
        if (brief.has("user_center_entries") && brief.optJSONObject("user_center_entries") != null) {
            userCenterEntries = new UserCenterEntries(Objects.requireNonNull(brief.optJSONObject("user_center_entries")));
        } else {
            userCenterEntries = null;
        }
    }

    /**
     * Writes six fields but not the user center entries, so feeding this output back through the
     * JSON constructor gives null entries.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("user_id", userId);
            jsonObject.put("name", name);
            jsonObject.put("avatar", avatarUrl);
            jsonObject.put("is_guest", guest);
            jsonObject.put("gender", gender);
            jsonObject.put("taptap_user_id", taptapUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

}
