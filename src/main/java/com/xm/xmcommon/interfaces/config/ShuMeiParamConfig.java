/*
 * Plain mutable holder for a device-fingerprint service setup: app id, publish key, organization,
 * an auth key, a server host and a set of items not to collect. The values are exposed both as
 * public fields and through getters and setters. Nothing is validated, and every field starts as
 * null.
 */
package com.xm.xmcommon.interfaces.config;

import java.util.Set;

public class ShuMeiParamConfig {
    //appid
    public String appid;
    //发布密钥
    public String publishKey;
    //组织
    public String organization;

    //ainfo鉴权key
    public String ainfoKey;

    //数美服务器地址
    public String host;

    //不采集的信息
    public Set<String> notCollect;

    public String getAinfoKey() {
        return ainfoKey;
    }

    public String getAppid() {
        return appid;
    }

    public String getHost() {
        return host;
    }

    public Set<String> getNotCollect() {
        return notCollect;
    }

    public String getOrganization() {
        return organization;
    }

    public String getPublishKey() {
        return publishKey;
    }

    public void setAinfoKey(String ainfoKey) {
        this.ainfoKey = ainfoKey;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Stores the caller's set reference itself, so later changes to that set show through
     * getNotCollect.
     */
    public void setNotCollect(Set<String> notCollect) {
        this.notCollect = notCollect;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setPublishKey(String publishKey) {
        this.publishKey = publishKey;
    }
}
