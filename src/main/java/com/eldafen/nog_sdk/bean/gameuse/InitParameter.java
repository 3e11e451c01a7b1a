/*
 * Collects initSDK's settings through setters that each return this, so a game can write new
 * InitParameter().setKeGameId(id).setDebug(true) in one chain. No setter checks its value:
 * required fields left unset stay null, and debug stays false.
 */
package com.eldafen.nog_sdk.bean.gameuse;

import com.xm.xmcommon.XMConfig;

/**
 * Settings the game hands to initSDK. keGameId and xmConfig are required; baseUrl is the SDK
 * server's address.
 */
public class InitParameter {
    private String keGameId;
    private String channelId;
    private String wxAppid;
    private String baseUrl;
    private boolean debug;
    private XMConfig xmConfig;

    public String getKeGameId() {
        return keGameId;
    }

    public InitParameter setKeGameId(String keGameId) {
        this.keGameId = keGameId;
        return this;
    }

    public String getChannelId() {
        return channelId;
    }

    public InitParameter setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public String getWxAppid() {
        return wxAppid;
    }

    public InitParameter setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public InitParameter setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public InitParameter setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public XMConfig getXMConfig() {
        return xmConfig;
    }

    public InitParameter setXMConfig(XMConfig xmConfig) {
        this.xmConfig = xmConfig;
        return this;
    }
}
