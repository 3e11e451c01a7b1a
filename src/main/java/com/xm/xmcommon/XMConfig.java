/*
 * Mutable settings whose setters each return this, so calls chain, for example new
 * XMConfig().setAppQid(q).setDebug(true).
 */
package com.xm.xmcommon;

/**
 * What the host app tells the common module at start: its app type id and channel qid, the
 * build flavour ("a" to "e", see XMFlavorShade) and whether it is a debug build.
 */
public class XMConfig {

    /**
     * The two ids start as "" and their setters turn null into "", so readers never see null.
     * sdkType has no such guard and may be null.
     */
    private String appTypeId = "";
    private String appQid = "";
    private String sdkType;
    private boolean debug;

    public String getAppTypeId() {
        return appTypeId;
    }

    public XMConfig setAppTypeId(String appTypeId) {
        this.appTypeId = appTypeId == null ? "" : appTypeId;
        return this;
    }

    public String getAppQid() {
        return appQid;
    }

    public XMConfig setAppQid(String appQid) {
        this.appQid = appQid == null ? "" : appQid;
        return this;
    }

    public String getSdkType() {
        return sdkType;
    }

    public XMConfig setSdkType(String sdkType) {
        this.sdkType = sdkType;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public XMConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }
}
