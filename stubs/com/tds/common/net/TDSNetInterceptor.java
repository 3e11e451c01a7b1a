// Stand-in for TapCommon's TDSNetInterceptor: per-client error handlers and the auth-error check.
package com.tds.common.net;

import com.tds.common.net.error.ErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TDSNetInterceptor {

    private static final Map<String, ErrorHandler> HANDLERS = new ConcurrentHashMap<>();

    private TDSNetInterceptor() {
    }

    public interface CheckAuthCallback {
        void onAuthError(String message);
    }

    public static void registerNetInterceptor(String name, ErrorHandler handler) {
        HANDLERS.put(name, handler);
    }

    static void handleError(String name, int statusCode, String error, String body) {
        ErrorHandler handler = name == null ? null : HANDLERS.get(name);
        if (handler != null) {
            handler.invoke(statusCode, error, body);
        }
    }

    /**
     * Calls back when the error answer (body text, the error object under "data" or at the top)
     * carries "error" equal to code, with its description.
     */
    public static void checkAuthError(String body, CheckAuthCallback callback, String code) {
        JSONObject error;
        try {
            error = errorOf(new JSONObject(body));
        } catch (JSONException | NullPointerException e) {
            return;
        }
        if (code.equals(error.optString("error"))) {
            callback.onAuthError(error.optString("error_description", error.optString("msg")));
        }
    }

    /** The error object of an error answer: its "data" object when it has one, else the answer. */
    static JSONObject errorOf(JSONObject answer) {
        JSONObject data = answer.optJSONObject("data");
        return data != null ? data : answer;
    }
}
