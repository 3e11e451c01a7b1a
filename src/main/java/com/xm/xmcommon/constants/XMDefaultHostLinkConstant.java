package com.xm.xmcommon.constants;

import com.xm.xmcommon.base.XMFlavorShade;

/**
 * sdk已有业务链接
 */
public class XMDefaultHostLinkConstant {
    /**
     * Hosts are fixed; only the scheme prefix and the per-service subdomain change between builds.
     */
    public static final String EXTERNAL_HOST = "ext.sdkhost.example";
    public static final String INTERNALLY_HOST = "inside.sdkhost.example";
    public static final String EXTERNAL_OVERSEAS_HOST = "ext.overseashost.example";
    public static final String INTERNALLY_OVERSEAS_HOST = "inside.overseashost.example";
    /**
     * All URL fields below stay null until init runs.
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
     * Channel "a" always uses the internal host and "c"/"e" the external one. "b" and "d" switch
     * to the overseas host only in release builds. Any other channel, including null, returns
     * null.
     */
    public static String getHostName(boolean isDebug, String channel) {
        String hostString = null;
        if ("a".equals(channel)) {
            hostString = INTERNALLY_HOST;
        } else if ("b".equals(channel)) {
            if (isDebug) {
                hostString = INTERNALLY_HOST;
            } else {
                hostString = INTERNALLY_OVERSEAS_HOST;
            }
        } else if ("c".equals(channel) || "e".equals(channel)) {
            hostString = EXTERNAL_HOST;
        } else if ("d".equals(channel)) {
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

    /**
     * The SDK type must already be set, since the host is chosen from it. If no host matches,
     * every URL contains the literal text "null".
     */
    public static void init(boolean isDebug) {
        String prefixName = getPrefix(isDebug);
        String hostName = getHostName(isDebug, XMFlavorShade.getInstance().getSdkType());
        srcqidUrl = prefixName + "urec-" + hostName + "/querydata/query/getUserData";
        installUrl = prefixName + "install-" + hostName + "/apppubliclogs/install";
        shareInstallUrl = prefixName + "install-" + hostName + "/apppubliclogs/shareinstall";
        openUrl = prefixName + "online-" + hostName + "/apppubliclogs/open";
        appactUrl = prefixName + "actgzip-" + hostName + "/apppubliclogs_act/activity2";
        appOnlineUrl = prefixName + "webtime-" + hostName + "/appbatchlogs/batchontime";
        pageOnlineUrl = prefixName + "webtime-" + hostName + "/apppubliclogs/ontime";
        appInstallListUrl = prefixName + "aplist-" + hostName + "/apppubliclogs/applist";
        permissionUrl = prefixName + "pmsn-" + hostName + "/apppubliclogs/reportpower";
        // Uses the same channel test as the overseas switch in getHostName, but applies in debug
        // builds too.
        if (isOverSeasSdk()) {
            locationUrl = prefixName + "geoapi-" + hostName + "/geo-api/city-info/location/v3";
        } else {
            locationUrl = prefixName + "geoapi-" + hostName + "/geo-api/city-info/location/v2";
        }
        socketUrl = prefixName + "antiadd-" + hostName + "/game-gateway/getAccessServerInfo";
    }

    /**
     * True only for channels "b" and "d".
     */
    public static boolean isOverSeasSdk() {
        String channel = XMFlavorShade.getInstance().getSdkType();
        return "b".equals(channel) || "d".equals(channel);
    }

    public static String getPrefix(boolean isDebug) {
        return isDebug ? "http://test-" : "https://";
    }
}
