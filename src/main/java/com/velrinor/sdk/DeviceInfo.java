/*
 * Collects device and app facts for the game. buildDeviceParams gathers language, OS version,
 * model, brand, app version and build flags into one map, which SDKManager.getSystemInfo
 * serializes. The other static getters read Locale, Build or PackageManager directly, and the
 * telephony getters return null when the context has no telephony service.
 */
package com.velrinor.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.velrinor.wonderisland.BuildConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceInfo {

    /**
     * 生成设备信息
     *
     * @param context 应用环境上下文
     * @return 设备信息
     */
    public static Map<String, Object> buildDeviceParams(Context context) {
        Map<String, Object> params = new HashMap<>();
        // isTap and notSupportNogLogin below are always true, whatever the device or build.
        params.put("isDebug", BuildConfig.DEBUG);
        params.put("language", getLanguage());
        params.put("systemVersion", getOsVersion());
        params.put("systemModel", getModel());
        params.put("deviceBrand", getBrand());
        params.put("versionCode", getVersionCode(context));
        params.put("versionName", getVersionName(context));
        params.put("flavor", BuildConfig.FLAVOR);
        params.put("isTap", true);
        params.put("notSupportNogLogin", true);
        return params;
    }

    /**
     * 获取语言（简体中文是zh、美式英语是en）
     *
     * @return java中的2位语言代码
     */
    public static String getLanguage() {
        // Reads the default locale on each call, so it follows the device setting at that moment.
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取可用语言列表
     *
     * @return 语言列表
     */
    public static Locale[] getAvailableLocales() {
        return Locale.getAvailableLocales();
    }

    /**
     * 获取系统版本(如5.0)
     *
     * @return 系统版本
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static String getVersionCode(Context ctx) {
        // Returns the version code as text, so 37 becomes "37". The result is an empty string if
        // the package lookup throws.
        int versionNo = 0;
        PackageManager manager = ctx.getPackageManager();
        String versionCode = "";
        try {
            versionNo = manager.getPackageInfo(ctx.getPackageName(), 0).versionCode;
            versionCode = versionNo + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取版本名
     *
     * @return 当前应用的版本名
     */
    public static String getVersionName(Context ctx) {
        // Falls back to an empty string only when the package lookup throws.
        String versionName = "";
        PackageManager manager = ctx.getPackageManager();
        try {
            versionName = manager.getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 手机型号
     *
     * @return 手机型号
     */
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 手机品牌
     *
     * @return 品牌名称
     */
    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取IMEI号
     *
     * @param context 应用环境上下文
     * @return IMEI号
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        // Null when the context has no telephony service; otherwise returns whatever
        // TelephonyManager.getDeviceId gives.
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            return manager.getDeviceId();
        }
        return null;
    }

    /**
     * Same null rule as getDeviceId, reading the line-1 number instead.
     */
    public static String getPhoneNumber(Context context) {
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            return manager.getLine1Number();
        }
        return null;
    }
}
