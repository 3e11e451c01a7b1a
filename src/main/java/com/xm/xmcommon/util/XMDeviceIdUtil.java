/*
 * Resolves device identifiers and caches them in XMCommonSpManager storage: the Android ID, the
 * IMEI (overall and per SIM slot) and a generated fallback uid. Each getter reads the stored value
 * first and asks the system only when that value is empty or fails validation. getAndroidID falls
 * back to the persistent uid when the system value is rejected, so it always returns a non-empty
 * id. The IMEI getters return null when no usable value is available.
 */
package com.xm.xmcommon.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xm.xmcommon.business.storage.XMCommonSpManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 处理设备id相关工具类
 * <p>
 */
public class XMDeviceIdUtil {
    /**
     * Public and mutable, so other code can add values to reject; matching is by exact,
     * case-sensitive string equality.
     */
    public static final List<String> INVALID_ANDROID_ID_LIST = new ArrayList<>();

    static {
        INVALID_ANDROID_ID_LIST.add("9774d56d682e549c");
        INVALID_ANDROID_ID_LIST.add("0123456789abcdef");
        INVALID_ANDROID_ID_LIST.add("a5f5faddde9e9f02");
        INVALID_ANDROID_ID_LIST.add("8e17f7422b35fbea");
    }

    public static boolean checkAndroidId(String androidId) {
        return !TextUtils.isEmpty(androidId) && !"null".equals(androidId) && !INVALID_ANDROID_ID_LIST.contains(androidId);
    }


    public static boolean checkImei(String imei) {
        // Strings shorter than 3 characters are rejected before the repeat check.
        if (TextUtils.isEmpty(imei) || "null".equals(imei) || imei.length() < 3) {
            return false;
        }
        int length = imei.length();
        int counter = 0;
        // Counts adjacent equal pairs. If all length−1 pairs match, every character is the same.
        // For example, "000" gives counter 2 == 2, so it is rejected; "001" gives 1, so it is
        // accepted.
        for (int i = 0; i < length - 1; i++) {
            if (imei.charAt(i) == imei.charAt(i + 1)) {
                counter++;
            }
        }
        return counter != (length - 1); // 全部字符相同的号不可用
    }

    /**
     * 生成uid
     */
    public static String generateUid() {
        // "sdk" plus the 32 hex digits of a random UUID with dashes removed, 35 characters in
        // total.
        return "sdk" + UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 获取androidid
     */
    @SuppressWarnings("deprecation")
    public static String getAndroidID(Context context) {
        String androidId = XMCommonSpManager.getInstance().getString("key_android_id", null);
        if (!checkAndroidId(androidId)) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // The system value is stored before it is validated. If it is rejected, the block
                // below overwrites the stored value with the uid.
                saveAndroidId(androidId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!checkAndroidId(androidId)) {
                // getUid reuses its stored value, so this fallback id stays the same across calls
                // and restarts.
                androidId = getUid();
                saveAndroidId(androidId);
            }
        }
        return androidId;
    }

    public static String getImei(Context context) {
        // Above API 28 this returns null at once, without reading storage or the system.
        if (Build.VERSION.SDK_INT > 28) {
            return null;
        }
        String imei = XMCommonSpManager.getInstance().getString("key_ime", null);
        if (!checkImei(imei)) {
            try {
                if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    imei = tm.getDeviceId();
                }

                // Without the permission imei stays invalid and null is returned. Only valid values
                // are saved.
                if (!checkImei(imei)) {
                    return null;
                }
                saveImei(imei);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return imei;
    }

    /**
     * 获取电话管理类指定卡槽的imei，如不存在，存储一份并且返回
     */
    public static String getImei(Context context, int slotIndex) {

        // The slot-indexed getDeviceId needs API 23, and above API 28 this also returns null. Each
        // slot has its own storage key.
        if (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT > 28) {
            return null;
        }

        String resultImei = XMCommonSpManager.getInstance().getString("key_ime_with_slot_index_" + slotIndex, null);
        // A non-empty cached value is returned without the checkImei check.
        if (!XMStringUtil.isEmpty(resultImei)) {
            return resultImei;
        }
        try {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                resultImei = tm.getDeviceId(slotIndex);
                // Stores the system result without running checkImei on it.
                XMCommonSpManager.getInstance().putString("key_ime_with_slot_index_" + slotIndex, resultImei);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return resultImei;
    }

    /**
     * 获取本地uid，不存在时生成并保存
     */
    public static String getUid() {
        // The uid is created only when the stored one is empty; after that it is reused.
        String uid = XMCommonSpManager.getInstance().getString("key_device_uid", null);
        if (TextUtils.isEmpty(uid)) {
            uid = generateUid();
            XMCommonSpManager.getInstance().putString("key_device_uid", uid);
        }
        return uid;
    }

    /**
     * Tests only for emptiness, not validity, so a stored value that checkAndroidId would reject
     * still counts as present.
     */
    public static boolean isAndroidIdLocalNotExist() {
        String localAndroidId = XMCommonSpManager.getInstance().getString("key_android_id", null);
        return XMStringUtil.isEmpty(localAndroidId);
    }

    /**
     * Like the Android ID check, an invalid but non-empty stored IMEI counts as present.
     */
    public static boolean isImeiLocalNotExist() {
        String localImei = XMCommonSpManager.getInstance().getString("key_ime", null);
        return XMStringUtil.isEmpty(localImei);
    }


    public static void saveAndroidId(String androidId) {
        XMCommonSpManager.getInstance().putString("key_android_id", androidId);
    }

    public static void saveImei(String imei) {
        XMCommonSpManager.getInstance().putString("key_ime", imei);
    }
}
