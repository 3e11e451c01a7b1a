package com.xm.xmcommon.constants;

import com.xm.xmcommon.base.XMFlavorShade;

/**
 * sdk已有业务链接
 */
public class XMDefaultHostLinkConstant {
    public static final String EXTERNAL_HOST = "ext.sdkhost.example";
    public static final String INTERNAL_HOST = "inside.sdkhost.example";
    public static final String EXTERNAL_OVERSEAS_HOST = "ext.overseashost.example";
    public static final String INTERNAL_OVERSEAS_HOST = "inside.overseashost.example";
    /**
     * Each URL field below is assigned on every init call, so a later init with a different debug
     * flag replaces all of them together.
     */
    public static String srcqidUrl;    //双维渠道号获取地址
    public static String installUrl;    //安装地址(下发双维包)
    public static String shareInstallUrl;    //安装地址(其他渠道启动应用上报)
    public static String openUrl;    //打开地址
    public static String appactUrl;    //激活地址
    public static String appOnlineUrl;    //批量在线时长地址
    public static String locationUrl;    //位置信息获取地址
    public static String socketUrl;    //socket服务器起始url
    public static String pageOnlineUrl;    //单个页面在线时长
    public static String appInstallListUrl;    //app安装列表
    public static String permissionUrl;    //静默权限


    public static String getAppInstallListUrl() {
        return appInstallListUrl;
    }

    public static String getAppOnlineUrl() {
        return appOnlineUrl;
    }

    public static String getAppactUrl() {
        return appactUrl;
    }

    /**
     * Type "a" always uses the internal host and "c"/"e" the external one. "b" and "d" switch
     * to the overseas host only in release builds. Any other type, including null, returns
     * null.
     */
    public static String getHostName(boolean isDebug, String sdkType) {
        String hostString = null;
        if ("a".equals(sdkType)) {
            hostString = INTERNAL_HOST;
        } else if ("b".equals(sdkType)) {
            if (isDebug) {
                hostString = INTERNAL_HOST;
            } else {
                hostString = INTERNAL_OVERSEAS_HOST;
            }
        } else if ("c".equals(sdkType) || "e".equals(sdkType)) {
            hostString = EXTERNAL_HOST;
        } else if ("d".equals(sdkType)) {
            if (isDebug) {
                hostString = EXTERNAL_HOST;
            } else {
                hostString = EXTERNAL_OVERSEAS_HOST;
            }
        }
        return hostString;
    }

    public static String getInstallUrl() {
        return installUrl;
    }

    public static String getLocationUrl() {
        return locationUrl;
    }

    public static String getOpenUrl() {
        return openUrl;
    }

    public static String getPageOnlineUrl() {
        return pageOnlineUrl;
    }

    public static String getPermissionUrl() {
        return permissionUrl;
    }

    public static String getShareInstallUrl() {
        return shareInstallUrl;
    }

    public static String getSocketUrl() {
        return socketUrl;
    }

    public static String getSrcqidUrl() {
        return srcqidUrl;
    }

    public static void init(boolean isDebug) {
        String prefix = getPrefix(isDebug);
        String hostName = getHostName(isDebug, XMFlavorShade.getInstance().getSdkType());
        // Each endpoint has its own service label before the host, such as "urec-", "install-" or
        // "webtime-". Some labels are shared: open and page-online live under different labels,
        // while app-online and page-online both use "webtime-" with different paths.
        srcqidUrl = prefix + "urec-" + hostName + "/querydata/query/getUserData";
        installUrl = prefix + "install-" + hostName + "/apppubliclogs/install";
        shareInstallUrl = prefix + "install-" + hostName + "/apppubliclogs/shareinstall";
        openUrl = prefix + "online-" + hostName + "/apppubliclogs/open";
        appactUrl = prefix + "actgzip-" + hostName + "/apppubliclogs_act/activity2";
        appOnlineUrl = prefix + "webtime-" + hostName + "/appbatchlogs/batchontime";
        pageOnlineUrl = prefix + "webtime-" + hostName + "/apppubliclogs/ontime";
        appInstallListUrl = prefix + "aplist-" + hostName + "/apppubliclogs/applist";
        permissionUrl = prefix + "pmsn-" + hostName + "/apppubliclogs/reportpower";
        // Uses the same type test as the overseas switch in getHostName, but applies in debug
        // builds too.
        if (isOverseasSdk()) {
            locationUrl = prefix + "geoapi-" + hostName + "/geo-api/city-info/location/v3";
        } else {
            locationUrl = prefix + "geoapi-" + hostName + "/geo-api/city-info/location/v2";
        }
        socketUrl = prefix + "antiadd-" + hostName + "/game-gateway/getAccessServerInfo";
    }

    /**
     * True only for SDK types "b" and "d".
     */
    public static boolean isOverseasSdk() {
        String sdkType = XMFlavorShade.getInstance().getSdkType();
        return "b".equals(sdkType) || "d".equals(sdkType);
    }

    public static String getPrefix(boolean isDebug) {
        return isDebug ? "http://test-" : "https://";
    }
}
