/*
 * Static helpers grouped by topic: device and app facts, screen scaling and animations, input
 * checks, text formats, and request signing. The app-level getters reach the application through
 * NumberOneGameSDK.defaultSDK(), so they need the SDK to hold an application first. createSign
 * builds its text and passes it to MD5, and MD5 renders the digest with toHex, which EncryptUtils
 * also uses for files.
 */
package com.eldafen.nog_sdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.google.gson.Gson;
import com.xm.xmcommon.util.XMDeviceIdUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Device, app, format and signing helpers of the SDK.
 */
public final class NOGUtils {

    /** Version of this SDK, sent as "sdkversion" with every signed request. */
    public static final String SDK_VERSION_NAME = "1.0.0";
    /** Numeric form of the SDK version, shown in the account page and crash reports. */
    public static final int SDK_VERSION_CODE = 100;

    /**
     * One Gson, created once with default settings, serves every toJson call.
     */
    private static final Gson GSON = new Gson();
    /**
     * Anchored at both ends, so "13912345678" matches, while "139123456789" (12 digits) and
     * "12912345678" (second digit 2) do not.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * The + needs at least one character, so an empty string fails; "abc123" passes and "abc_123"
     * fails.
     */
    private static final Pattern LETTERS_AND_DIGITS = Pattern.compile("^[A-Za-z0-9]+$");

    private NOGUtils() {
    }

    /**
     * Every getter built on this depends on the SDK's application being set.
     */
    private static Application app() {
        return NumberOneGameSDK.defaultSDK().getApplication();
    }

    // ---------------------------------------------------------------- device and app

    /**
     * The device IMEI where the system still gives it out (API 28 and lower, with
     * READ_PHONE_STATE); "" otherwise.
     */
    public static String getIMEI(Context context) {
        // A null context never reaches the library, and a null answer becomes "".
        String imei = context == null ? null : XMDeviceIdUtil.getImei(context);
        return imei == null ? "" : imei;
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        // ANDROID_ID can come back null, and "" is returned in its place so callers need no null
        // check.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Uses the SDK's application instead of a passed Context, so it takes no argument.
     */
    public static String getPackageName() {
        return app().getPackageName();
    }

    public static int getAppVersionCode() {
        return AppInfoUtil.getVersionCode(app());
    }

    public static String getAppVersionName() {
        return AppInfoUtil.getVersionName(app());
    }

    public static String getSDKVersionName() {
        return SDK_VERSION_NAME;
    }

    /**
     * Gives the numeric version as text: SDK_VERSION_CODE 100 becomes "100".
     */
    public static String getSDKVersion() {
        return String.valueOf(SDK_VERSION_CODE);
    }

    /**
     * True when the WeChat app is installed.
     */
    public static boolean isWeixinAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // The package is looked up by its fixed name, and a failed lookup is the normal answer
            // when WeChat is not installed.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- screen and animation

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel before truncation: at density 2.75, 10dp is 27.5
        // and becomes 28.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Scales the activity's density so that the screen's short side measures designWidthDp dp:
     * in landscape the height, in portrait the width. Dialog layouts then keep their designed
     * size on every screen.
     */
    public static void setCustomDensity(Activity activity, boolean landscape, int designWidthDp) {
        // Nothing changes for a null activity, a non-positive design width, or a zero-sized
        // screen, which would otherwise give a zero or infinite density.
        if (activity == null || designWidthDp <= 0) {
            return;
        }
        // Only the activity's metrics are written and the application's are read, so a second call
        // starts from the real screen and not from an earlier scaled value.
        DisplayMetrics appMetrics = activity.getApplication().getResources().getDisplayMetrics();
        // In landscape the shorter of the two sides is taken, whichever way the metrics report
        // them; in portrait the width is used as it is.
        int side = landscape ? Math.min(appMetrics.widthPixels, appMetrics.heightPixels)
                : appMetrics.widthPixels;
        if (side <= 0) {
            return;
        }
        // Example: a 1080-pixel short side with designWidthDp 360 gives density 3.0 and densityDpi
        // 160 × 3 = 480.
        float targetDensity = side / (float) designWidthDp;
        // Keeping the ratio of scaledDensity to density preserves the user's font scale: app
        // density 2.75 with scaledDensity 3.025 (scale 1.1) becomes 3.0 × 1.1 = 3.3.
        float targetScaledDensity = targetDensity * (appMetrics.scaledDensity / appMetrics.density);
        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        activityMetrics.density = targetDensity;
        activityMetrics.scaledDensity = targetScaledDensity;
        activityMetrics.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);
    }

    /**
     * Spins the view around its centre, one turn per second, until its animation is cleared.
     */
    public static void startRotateAnimation(View view) {
        if (view == null) {
            return;
        }
        // The pivot is at half the view's own width and height, so it turns about its centre.
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        // LinearInterpolator keeps a constant speed, so the repeats join with no slowing at each
        // full turn.
        rotate.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotate);
    }

    /**
     * A sideways shake of the given number of cycles within one second.
     */
    public static Animation shakeAnimation(int cycles) {
        // Moves along x only; the CycleInterpolator drives the 0 to 10 range with a sine, so the
        // view actually travels between −10 and +10 pixels.
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        // With cycles 3, the view swings back and forth three times in the 1000 ms and ends where
        // it started.
        shake.setInterpolator(new CycleInterpolator(cycles));
        shake.setDuration(1000);
        return shake;
    }

    // ---------------------------------------------------------------- input rules

    /** Account and password length: 6 to 20 characters. */
    public static boolean checkLength(String text) {
        // Length counts UTF-16 chars, 6 to 20 inclusive; null fails.
        return text != null && text.length() >= 6 && text.length() <= 20;
    }

    /** True when the first character is a digit. */
    public static boolean startsWithDigit(String text) {
        // Null and empty give false before charAt is reached. Character.isDigit also accepts
        // Unicode digits, not only 0 to 9.
        return !TextUtils.isEmpty(text) && Character.isDigit(text.charAt(0));
    }

    /** True when the text holds only ASCII letters and digits. */
    public static boolean isLettersAndDigits(String text) {
        return text != null && LETTERS_AND_DIGITS.matcher(text).matches();
    }

    /** A mainland mobile number: 11 digits starting 13 to 19. */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    // ---------------------------------------------------------------- formats

    /**
     * Fen to yuan with two decimals, e.g. 1234 gives "12.34" and 100 gives "1.00".
     */
    public static String changeF2Y(int fen) {
        // BigDecimal avoids floating-point error, and dividing whole fen by 100 to scale 2 is
        // exact; for example, -5 gives "-0.05".
        return new BigDecimal(fen).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Local time as "yyyy-MM-dd HH:mm:ss". */
    public static String millis2String(long millis) {
        // A new formatter is made per call because SimpleDateFormat holds mutable state; times
        // follow the device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /** A remaining time as "mm:ss", e.g. 299000 gives "04:59". */
    public static String getGapTime(long millis) {
        // Negative input clamps to "00:00", and minutes are not capped at 59: 3,723,000 ms gives
        // "62:03".
        long seconds = Math.max(0L, millis) / 1000;
        // Locale.US keeps ASCII digits whatever the device language.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    // ---------------------------------------------------------------- ids, digests, signing

    /** A fresh random id of 32 hex digits, used as a request nonce. */
    public static String getUUID() {
        // randomUUID's 36-character text has four dashes; removing them leaves 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** MD5 of the UTF-8 text as 32 lowercase hex digits; "" for null. */
    public static String MD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            // A fresh MessageDigest per call, since an instance keeps state between updates.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // The lookup failure is wrapped as an unchecked exception, so callers need not handle
            // it.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Request signature: every entry except "sign", null and empty values, sorted by key, joined as
     * "key=value" with "&", then MD5 (lowercase hex). The server recomputes it the same way.
     */
    public static String createSign(Map<String, ?> params) {
        TreeMap<String, Object> sorted = new TreeMap<>();
        // Entries are filtered before sorting: null keys, null values, values equal to the empty
        // String and the sign entry itself are all left out.
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            Object value = entry.getValue();
            // Only String values equal to "" are dropped; values of other types pass and are
            // written with their toString.
            if (entry.getKey() != null && value != null && !"".equals(value) && !"sign".equals(entry.getKey())) {
                sorted.put(entry.getKey(), value);
            }
        }
        StringBuilder text = new StringBuilder();
        // Example: {b=2, a=1, c="", sign=x} becomes "a=1&b=2", whose MD5 is the signature. TreeMap
        // orders keys by String.compareTo, so uppercase letters sort before lowercase ones.
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return MD5(text.toString());
    }

    /**
     * Package-private so that EncryptUtils can share it.
     */
    static String toHex(byte[] bytes) {
        // Two characters per byte, so a 16-byte MD5 digest becomes 32 characters.
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xF after the shift drops the sign bits, so byte −1 (0xFF) gives "ff".
            // forDigit returns lowercase letters, and each nibble is written even when it is zero,
            // so 0x0A gives "0a".
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }
}
