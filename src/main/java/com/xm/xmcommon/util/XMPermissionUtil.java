/*
 * Reports whether every permission in a list is currently granted to the app.
 */
package com.xm.xmcommon.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.v4.content.ContextCompat;

/**
 * 处理权限相关的工具类
 * <p>
 */
public class XMPermissionUtil {
    /**
     * 检查权限
     *
     * @param context     上下文
     * @param permissions 要检查的权限
     * @return 是否已经全部授予权限
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull @Size(min = 1L) String... permissions) {
        // Below API 23 there are no runtime permission grants to check, so the answer is true
        // without checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Stops at the first permission that is not granted. An empty array leaves the loop
        // untouched and returns true.
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
