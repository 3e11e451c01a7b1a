/*
 * Carries the app keys of the three carriers' one-click login services as plain mutable fields.
 * There are three values under the cmic prefix, two under unicom and two under ct, each with its
 * own getter and setter.
 */
package com.eldafen.nog_sdk.autologin.bean;

/**
 * The app keys of the three carriers' one-click login services, as the SDK server configures
 * them for the game (/sdk/api/config/provider/{gid}/2).
 */
public class AutoLoginConfig {
    /**
     * Every field starts null and stays null until its setter runs, so a key that was never set
     * reads as null here.
     */
    private String cmicAppId;
    private String cmicAppSecret;
    private String cmicAppKey;
    private String unicomAppId;
    private String unicomAppSecret;
    private String ctAppId;
    private String ctAppSecret;

    public String getCmicAppId() {
        return cmicAppId;
    }

    public void setCmicAppId(String cmicAppId) {
        this.cmicAppId = cmicAppId;
    }

    public String getCmicAppSecret() {
        return cmicAppSecret;
    }

    public void setCmicAppSecret(String cmicAppSecret) {
        this.cmicAppSecret = cmicAppSecret;
    }

    /**
     * cmic is the only prefix with a third value besides its id and secret.
     */
    public String getCmicAppKey() {
        return cmicAppKey;
    }

    public void setCmicAppKey(String cmicAppKey) {
        this.cmicAppKey = cmicAppKey;
    }

    public String getUnicomAppId() {
        return unicomAppId;
    }

    public void setUnicomAppId(String unicomAppId) {
        this.unicomAppId = unicomAppId;
    }

    public String getUnicomAppSecret() {
        return unicomAppSecret;
    }

    public void setUnicomAppSecret(String unicomAppSecret) {
        this.unicomAppSecret = unicomAppSecret;
    }

    public String getCtAppId() {
        return ctAppId;
    }

    public void setCtAppId(String ctAppId) {
        this.ctAppId = ctAppId;
    }

    public String getCtAppSecret() {
        return ctAppSecret;
    }

    public void setCtAppSecret(String ctAppSecret) {
        this.ctAppSecret = ctAppSecret;
    }
}
