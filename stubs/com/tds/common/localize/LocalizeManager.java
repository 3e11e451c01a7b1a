// Stand-in for TapCommon's LocalizeManager: per-SDK texts read from a JSON asset.
package com.tds.common.localize;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The asset maps a language to its texts: {"zh":{"key":"text",..},"en":{..}}. The language is
 * the one the game selected (changeGameSelectedLanguage: 1 zh, 2 en; 0 or others follow the
 * device), else the device language when the asset has it, else zh for the mainland region and
 * en otherwise.
 */
public final class LocalizeManager {

    private static final String[] GAME_LANGUAGES = {null, "zh", "en"};

    private static final Map<String, LocalizeStore> STORES = new ConcurrentHashMap<>();
    private static volatile String gameLanguage;

    private LocalizeManager() {
    }

    public static void configSDKLocalize(String sdkName, Context context, String assetName, boolean isCN) {
        JSONObject texts;
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            texts = new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read localize asset " + assetName, e);
        }
        STORES.put(sdkName, new LocalizeStore(texts, isCN ? "zh" : "en"));
    }

    public static void changeGameSelectedLanguage(int language) {
        gameLanguage = language > 0 && language < GAME_LANGUAGES.length ? GAME_LANGUAGES[language] : null;
    }

    /** The store of that SDK; before configSDKLocalize an empty one, which answers each key itself. */
    public static LocalizeStore getLocalizeStore(String sdkName) {
        LocalizeStore store = STORES.get(sdkName);
        return store != null ? store : new LocalizeStore(new JSONObject(), "en");
    }

    static String currentLanguage(JSONObject texts, String regionDefault) {
        if (gameLanguage != null && texts.has(gameLanguage)) {
            return gameLanguage;
        }
        String device = Locale.getDefault().getLanguage();
        return texts.has(device) ? device : regionDefault;
    }
}
