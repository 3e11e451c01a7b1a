/*
 * Holds one user's profile as immutable fields filled from a JSON object, and turns it back into
 * JSON text. The public constructor reads the keys user_id, name, avatar, is_guest, gender and
 * taptap_user_id, plus an optional user_center_entries object. toJson writes those same keys, so
 * new UserDetail(new JSONObject(detail.toJson())) rebuilds the fields, with the entries carried
 * only as is_moment_enabled.
 */
package com.tapsdk.bootstrap.account.model;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same fields and JSON keys as UserProfile. Unlike UserProfile, toJson also writes
 * user_center_entries, so momentEnabled survives a round trip.
 */
public class UserDetail {

    public final String userId;

    public final String name;

    public final String avatarUrl;

    public final Boolean guest;

    /**
     * -1 comes only from the no-argument constructor; a JSON profile without gender gives 0, and
     * any number that is present is kept as it is.
     */
    public final int gender;

    public final String taptapUserId;

    public final UserCenterEntries userCenterEntries;

    /**
     * Defaults: empty strings, guest false, gender -1 and no entries.
     */
    private UserDetail() {
        userId = "";
        name = "";
        avatarUrl = "";
        guest = false;
        gender = -1;
        taptapUserId = "";
        userCenterEntries = null;
    }

    /**
     * 从 json 中恢复 UserDetail
     */
    public UserDetail(JSONObject brief) {
        // Missing keys read as "", false or 0, so an absent gender becomes 0 rather than -1.
        userId = brief.optString("user_id");
        name = brief.optString("name");
        avatarUrl = brief.optString("avatar");
        guest = brief.optBoolean("is_guest");
        gender = brief.optInt("gender");
        taptapUserId = brief.optString("taptap_user_id");

        // Only a JSON object value produces entries. Anything else leaves them null.
        if (brief.has("user_center_entries") && brief.optJSONObject("user_center_entries") != null) {
            // The value is fetched a second time here, and requireNonNull cannot fail because the
            // condition above already saw a non-null object.
            userCenterEntries = new UserCenterEntries(Objects.requireNonNull(brief.optJSONObject("user_center_entries")));
        } else {
            userCenterEntries = null;
        }
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("user_id", userId);
            jsonObject.put("name", name);
            jsonObject.put("avatar", avatarUrl);
            jsonObject.put("is_guest", guest);
            jsonObject.put("gender", gender);
            jsonObject.put("taptap_user_id", taptapUserId);
            // Omitted when null, which the constructor reads back as null.
            if (userCenterEntries != null) {
                JSONObject userCenterEntriesJson = new JSONObject();
                userCenterEntriesJson.put("is_moment_enabled", userCenterEntries.momentEnabled);
                jsonObject.put("user_center_entries", userCenterEntriesJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns text rather than the JSONObject, so callers parse it again before passing it to
        // the constructor.
        return jsonObject.toString();
    }

}
