// Stand-in for the XM log SDK's activity event bean (outside SDK, no published artifact).
package com.xm.xmlog.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity event: entry id, activity and sub-activity ids, event type, entry type and
 * material id.
 */
public class XMActivityBean {

    private final String actentryid;
    private final String actid;
    private final String type;
    private final String entrytype;
    private final String materialid;
    private final String subactid;

    private XMActivityBean(Builder builder) {
        actentryid = builder.actentryid;
        actid = builder.actid;
        type = builder.type;
        entrytype = builder.entrytype;
        materialid = builder.materialid;
        subactid = builder.subactid;
    }

    /** The event as the JSON object the log module records. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("actentryid", actentryid == null ? "" : actentryid);
            json.put("actid", actid == null ? "" : actid);
            json.put("type", type == null ? "" : type);
            json.put("entrytype", entrytype == null ? "" : entrytype);
            json.put("materialid", materialid == null ? "" : materialid);
            json.put("subactid", subactid == null ? "" : subactid);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static class Builder {
        private String actentryid;
        private String actid;
        private String type;
        private String entrytype;
        private String materialid;
        private String subactid;

        public Builder setActentryid(String actentryid) {
            this.actentryid = actentryid;
            return this;
        }

        public Builder setActid(String actid) {
            this.actid = actid;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setEntrytype(String entrytype) {
            this.entrytype = entrytype;
            return this;
        }

        public Builder setMaterialid(String materialid) {
            this.materialid = materialid;
            return this;
        }

        public Builder setSubactid(String subactid) {
            this.subactid = subactid;
            return this;
        }

        public XMActivityBean build() {
            return new XMActivityBean(this);
        }
    }
}
