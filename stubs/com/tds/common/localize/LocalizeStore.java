// Stand-in for TapCommon's LocalizeStore: the texts of one SDK in the current language.
package com.tds.common.localize;

import org.json.JSONObject;

public class LocalizeStore {

    private final JSONObject texts;
    private final String regionDefault;

    LocalizeStore(JSONObject texts, String regionDefault) {
        this.texts = texts;
        this.regionDefault = regionDefault;
    }

    /** The text for key; the key itself when the language has none. */
    public String getStringValue(String key) {
        JSONObject language = texts.optJSONObject(LocalizeManager.currentLanguage(texts, regionDefault));
        return language != null ? language.optString(key, key) : key;
    }
}
