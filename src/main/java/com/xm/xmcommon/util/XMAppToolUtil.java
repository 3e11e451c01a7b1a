/*
 * Queries Android system state for the app's own package: notification permission,
 * battery-optimization exemption, usage-stats access and whether location services are on. Each
 * method chooses an API by SDK level and catches exceptions, returning a fallback instead of
 * throwing. The fallback is the "-1" status for notifications and false for the others.
 * isNotificationEnabledStatus reduces the three-state notification result to a boolean.
 */
package com.xm.xmcommon.util;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.location.LocationManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 处理系统相关工具类
 * <p>
 */
public class XMAppToolUtil {
    public static final String NOTIFICATION_CLOSE = "0";
    public static final String NOTIFICATION_OPEN = "1";
    public static final String NOTIFICATION_UNKNOWN = "-1";

    /**
     * 判断是否开启通知
     */
    public static String getNotificationEnabledStatus(Context context) {
        // Stays "-1" below API 19 and whenever a lookup throws, so callers can tell "unknown"
        // apart from "closed".
        String status = NOTIFICATION_UNKNOWN;
        try {
            // From API 24, NotificationManager answers directly; older levels fall through to the
            // app-ops check below.
            if (Build.VERSION.SDK_INT >= 24) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager.areNotificationsEnabled()) {
                    status = NOTIFICATION_OPEN;
                } else {
                    status = NOTIFICATION_CLOSE;
                }
            } else if (Build.VERSION.SDK_INT >= 19) {
                try {
                    AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    ApplicationInfo appInfo = context.getApplicationInfo();
                    String pkg = context.getApplicationContext().getPackageName();
                    int uid = appInfo.uid;
                    // On API 19–23 the notification op constant and the integer-op checkOpNoThrow
                    // overload are fetched through reflection. Class.forName on AppOpsManager's
                    // own name simply yields that class.
                    Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                    Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                    Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                    // The field is static, so the argument passed to get is ignored and only the
                    // field's value matters.
                    int value = (Integer) opPostNotificationValue.get(Integer.class);
                    int mode = (Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg);
                    // Every mode other than MODE_ALLOWED counts as closed.
                    if (mode == AppOpsManager.MODE_ALLOWED) {
                        status = NOTIFICATION_OPEN;
                    } else {
                        status = NOTIFICATION_CLOSE;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 是否已忽略电池优化
     */
    public static boolean ignoreBatteryOptimization(Context context) {
        // Below API 23 there is no exemption query, so the result is false, as it is after any
        // exception.
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 判断用户是否允许此 App 访问使用情况数据
     */
    public static boolean isAppUsageAccess(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // Checks the calling process's uid. Only MODE_ALLOWED returns true, so any other
                // mode, including MODE_DEFAULT, gives false.
                int mode = manager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
                return mode == AppOpsManager.MODE_ALLOWED;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isLocationEnabled(Context context) {
        try {
            // Three tiers are used. From API 28 LocationManager answers directly. On API 19–27 the
            // secure LOCATION_MODE setting counts as on unless it is OFF. Older levels count
            // location as on when the allowed-providers string is non-empty.
            if (Build.VERSION.SDK_INT >= 28) {
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                return lm.isLocationEnabled();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    int locationMode;
                    // getInt without a default throws when the setting is missing; that exception
                    // is caught below and gives false.
                    locationMode = Settings.Secure.getInt(context.getContentResolver(),
                            Settings.Secure.LOCATION_MODE);
                    return locationMode != Settings.Secure.LOCATION_MODE_OFF;
                } else {
                    String locationProviders = Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                    return !TextUtils.isEmpty(locationProviders);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The unknown status "-1" maps to false, the same as closed.
     */
    public static boolean isNotificationEnabledStatus(Context context) {
        return NOTIFICATION_OPEN.equals(getNotificationEnabledStatus(context));
    }
}
