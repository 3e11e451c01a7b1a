// Stand-in for TapCommon's NetworkStateModel: one network probe record.
package com.tds.common.tracker.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class NetworkStateModel {

    private final Map<String, String> fields = new LinkedHashMap<>();

    public NetworkStateModel withHttpCode(int httpCode) {
        fields.put("http_code", String.valueOf(httpCode));
        return this;
    }

    public NetworkStateModel withSessionId(String sessionId) {
        fields.put("session_id", sessionId);
        return this;
    }

    public NetworkStateModel withDelay(long delay) {
        fields.put("delay", String.valueOf(delay));
        return this;
    }

    public NetworkStateModel withHost(String host) {
        fields.put("host", host);
        return this;
    }

    public Map<String, String> toMap() {
        return fields;
    }
}
