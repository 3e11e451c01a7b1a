// Stand-in for TapCommon's TdsTrackerConfig: where a tracker type sends its log records.
package com.tds.common.tracker;

import android.content.Context;

public class TdsTrackerConfig {

    final int trackerType;
    final String accessKeyId;
    final String accessKeySecret;
    final String endPoint;
    final String projectName;
    final String logStore;
    final int sdkVersion;
    final String sdkVersionName;
    final String packageName;

    private TdsTrackerConfig(Builder builder, Context context) {
        trackerType = builder.trackerType;
        accessKeyId = builder.accessKeyId;
        accessKeySecret = builder.accessKeySecret;
        endPoint = builder.endPoint;
        projectName = builder.projectName;
        logStore = builder.logStore;
        sdkVersion = builder.sdkVersion;
        sdkVersionName = builder.sdkVersionName;
        packageName = context.getPackageName();
    }

    public static class Builder {
        private int trackerType;
        private String accessKeyId;
        private String accessKeySecret;
        private String endPoint;
        private String projectName;
        private String logStore;
        private int sdkVersion;
        private String sdkVersionName;

        public Builder withTrackerType(int trackerType) {
            this.trackerType = trackerType;
            return this;
        }

        public Builder withAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
            return this;
        }

        public Builder withAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
            return this;
        }

        public Builder withEndPoint(String endPoint) {
            this.endPoint = endPoint;
            return this;
        }

        public Builder withProjectName(String projectName) {
            this.projectName = projectName;
            return this;
        }

        public Builder withLogStore(String logStore) {
            this.logStore = logStore;
            return this;
        }

        public Builder withSdkVersion(int sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder withSdkVersionName(String sdkVersionName) {
            this.sdkVersionName = sdkVersionName;
            return this;
        }

        public TdsTrackerConfig build(Context context) {
            return new TdsTrackerConfig(this, context);
        }
    }
}
