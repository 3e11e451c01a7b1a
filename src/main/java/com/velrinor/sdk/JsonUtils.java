/*
 * Turns any object into JSON text through one shared Gson instance, which is reused for every call
 * instead of being built each time.
 */
package com.velrinor.sdk;

import com.google.gson.Gson;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * JSON text of the object; SDKManager splices it into the script as a literal.
     */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
