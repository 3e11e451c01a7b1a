package com.velrinor.wonderisland;

/**
 * Permission names embed BuildConfig.APPLICATION_ID and must change along with it.
 */
public final class PermissionConstants {

    public static final class Permissions {

        // 穿山甲广告 SDK 自定义权限
        public static final String pangolinPermission = "com.velrinor.wonderisland.openadsdk.permission.TT_PANGOLIN";

        // SDK 自定义广播权限
        public static final String sdkBroadcastPermission = "com.velrinor.wonderisland.permission.KW_SDK_BROADCAST";
    }
}
