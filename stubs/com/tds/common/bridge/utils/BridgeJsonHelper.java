// Stand-in for TapCommon's BridgeJsonHelper: a map as JSON text.
package com.tds.common.bridge.utils;

import org.json.JSONObject;

import java.util.Map;

public final class BridgeJsonHelper {

    private BridgeJsonHelper() {
    }

    public static String object2JsonString(Map<String, ?> map) {
        return new JSONObject(map).toString();
    }
}
