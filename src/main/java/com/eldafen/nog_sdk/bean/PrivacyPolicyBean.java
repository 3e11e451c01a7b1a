/*
 * Holds the protocol's text, version, title and linked documents as read-only fields. It also
 * holds a needShow flag, which is the only value with a setter.
 */
package com.eldafen.nog_sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The privacy protocol from /sdk/api/privacy/protocol, cached as JSON in the SDK's preferences.
 */
public class PrivacyPolicyBean implements Serializable {
    private String content;
    private String ver;
    private String title;
    /**
     * TagBean must itself be Serializable, or serializing a policy whose tag list is not empty
     * would fail.
     */
    private List<TagBean> tag;
    /**
     * needShow is the one field that can be changed after the object is built.
     */
    private boolean needShow;

    public String getContent() {
        return content;
    }

    public String getVer() {
        return ver;
    }

    public String getTitle() {
        return title;
    }

    public List<TagBean> getTag() {
        return tag;
    }

    public boolean isNeedShow() {
        return needShow;
    }

    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }

    /** A linked document named in the protocol text. */
    public static class TagBean implements Serializable {
        private String title;
        private String subtitle;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getUrl() {
            return url;
        }
    }
}
