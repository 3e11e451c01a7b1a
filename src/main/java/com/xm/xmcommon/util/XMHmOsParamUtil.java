/*
 * Gets an OS brand name from a vendor BuildEx class and a platform version from a system property,
 * both through reflection. getParamMap caches the two values under "hmos" and "hmosver". Any
 * lookup failure produces an empty string instead of throwing.
 */
package com.xm.xmcommon.util;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 描述： 获取鸿蒙相关信息的工具类
 *
 */
public class XMHmOsParamUtil {
    public static HashMap<String, String> paramMap;

    public static String getHmosBrandName() {
        String value = "";
        try {
            // 反射获取类
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            // 反射获取方法
            Method getHmosBrand = buildEx.getMethod("getOsBrand");
            value = (String) getHmosBrand.invoke(buildEx);
        } catch (Throwable e) {
            // ignore
        }
        return value;
    }

    public static String getHmosVer() {
        return XMHmOsParamUtil.getProp("hw_sc.build.platform.version", "");
    }

    public static HashMap<String, String> getParamMap() {
        // Built on the first call and then reused, so both values reflect that first read for the
        // rest of the process.
        if (null == paramMap) {
            paramMap = new HashMap<>();
            paramMap.put("hmos", getHmosBrandName());
            paramMap.put("hmosver", getHmosVer());
        }
        return paramMap;
    }

    public static String getProp(String key, String defaultValue) {
        String result;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getDeclaredMethod("get", String.class);
            // An unset property and a reflection failure both end up as defaultValue.
            result = (String) get.invoke(systemProperties, key);
            if (TextUtils.isEmpty(result)) {
                result = defaultValue;
            }

        } catch (Throwable e) {
            result = defaultValue;
        }
        return result;
    }


}
