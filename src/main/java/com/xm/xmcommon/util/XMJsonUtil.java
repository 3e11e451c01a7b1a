/*
 * JSON helpers that never throw. The Gson-based parse and map serialization return null on
 * failure. toJsonString builds an org.json object and always returns a JSON text, which is "{}"
 * for null or empty input.
 */
package com.xm.xmcommon.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

import org.json.JSONObject;

/**
 * 序列化反序列化UTIL，用于json
 * <p>
 */
public class XMJsonUtil {
    /**
     * Gson instances are safe to share across threads, so single static copies are used.
     */
    public static Gson mGson = new Gson();

    /**
     * 禁用HtmlEscaping(在序列化的时候不做无意义的转换)
     */
    public static Gson mGsonNoHtmlEscaping = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * json转obj
     */
    public static <T> T jsonToObj(String jsonStr, Class<T> cls) {
        T obj = null;
        try {
            // Gson returns null for null or empty input, and malformed JSON is caught here and
            // also yields null.
            obj = mGson.fromJson(jsonStr, cls);
        } catch (Exception e) {
            e.printStackTrace();
            obj = null;
        }
        return obj;
    }

    /**
     * map转json
     *
     * @param map map数据
     * @param <T> 泛型
     */
    public static <T> String mapToJsonNoHtmlEscaping(Map<String, T> map) {
        String str = null;
        try {
            str = mGsonNoHtmlEscaping.toJson(map);
        } catch (Exception e) {
            e.printStackTrace();
            str = null;
        }
        return str;
    }

    /**
     * Map 对象转为json string
     */
    public static String toJsonString(Map<String, String> params) {
        JSONObject jsonObject = new JSONObject();
        if (params == null || params.isEmpty()) {
            return jsonObject.toString();
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Null values become "" so the key still appears; for example, {a=null} gives
                // {"a":""}. Null keys are skipped because JSONObject rejects them.
                if (value == null) {
                    value = "";
                }
                if (key != null) {
                    try {
                        jsonObject.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
