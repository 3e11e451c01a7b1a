/*
 * Base unchecked exception for the SDK, holding an error code, an internal message and a
 * user-facing description, and serializing the code and description to JSON.
 */
package com.tapsdk.bootstrap.e;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TapSdk 异常
 */
public class TapException extends RuntimeException {
    /**
     * 错误码
     */
    public final int code;
    /**
     * 内部错误信息
     */
    public final String message;
    /**
     * 提供给用户的错误信息
     */
    public final String description;

    /**
     * Only the fields are set; the implicit RuntimeException() call leaves getMessage() null, so
     * read the message field instead.
     */
    public TapException(int code, String message, String errDescription) {
        this.code = code;
        this.message = message;
        this.description = errDescription;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("error_description", description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

}
