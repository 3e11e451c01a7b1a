// Stand-in for TapCommon's TapConfig: the settings TapSDK is initialised with.
package com.tds.common.entities;

import android.content.Context;

public class TapConfig {

    public final Context appContext;
    public final String clientId;
    public final String clientSecret;
    /** 1: mainland, 2: overseas. */
    public final int regionType;
    public TapDBConfig tapDBConfig;

    private TapConfig(Builder builder) {
        appContext = builder.appContext;
        clientId = builder.clientId;
        clientSecret = builder.clientSecret;
        regionType = builder.regionType;
        tapDBConfig = builder.tapDBConfig;
    }

    public static class Builder {
        private Context appContext;
        private String clientId;
        private String clientSecret;
        private int regionType;
        private TapDBConfig tapDBConfig;

        public Builder withAppContext(Context context) {
            this.appContext = context.getApplicationContext();
            return this;
        }

        public Builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder withClientSecret(String clientSecret) {
            this.clientSecret = clientSecret;
            return this;
        }

        public Builder withRegionType(int regionType) {
            this.regionType = regionType;
            return this;
        }

        public Builder withTapDBConfig(TapDBConfig tapDBConfig) {
            this.tapDBConfig = tapDBConfig;
            return this;
        }

        public TapConfig build() {
            return new TapConfig(this);
        }
    }
}
