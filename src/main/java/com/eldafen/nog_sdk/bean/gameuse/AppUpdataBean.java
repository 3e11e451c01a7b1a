/*
 * Turns the version check's JSON answer into public fields. Every key goes through an opt getter,
 * so absent keys fall back to "", 0 or false instead of failing.
 */
package com.eldafen.nog_sdk.bean.gameuse;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the version check (/sdk/api/game/version): the newest version of the game and where
 * to get it. deviceId is filled in locally.
 */
public class AppUpdataBean {
    /** Whether a newer version than the one asked about exists. */
    public boolean needUpdate;
    /**
     * The newest version comes as two separate numbers, majorVersion and minorVersion.
     */
    public int majorVersion;
    public int minorVersion;
    /** Whether the player must update before playing. */
    public boolean forceUpdate;
    public String downloadUrl;
    public String md5;
    public String content;
    public String deviceId;

    /**
     * Missing keys give "", 0 and false. Text that is not a JSON object is logged and gives null.
     */
    public static AppUpdataBean transformAppUpdateBean(String json) {
        try {
            JSONObject object = new JSONObject(json);
            AppUpdataBean bean = new AppUpdataBean();
            // optBoolean also accepts the strings "true" and "false" in any case; any other value
            // gives false.
            bean.needUpdate = object.optBoolean("needUpdate");
            bean.majorVersion = object.optInt("majorVersion");
            bean.minorVersion = object.optInt("minorVersion");
            bean.forceUpdate = object.optBoolean("forceUpdate");
            bean.downloadUrl = object.optString("downloadUrl");
            bean.md5 = object.optString("md5");
            bean.content = object.optString("content");
            bean.deviceId = object.optString("deviceId");
            return bean;
        } catch (JSONException | NullPointerException e) {
            NorreDorHelper.logError("版本信息解析失败:  " + e);
            return null;
        }
    }
}
