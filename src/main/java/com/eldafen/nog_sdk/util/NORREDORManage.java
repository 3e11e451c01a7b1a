/*
 * Holds the SDK's shared state behind one lazily made instance: the InitParameter from initSDK,
 * the FeatureConfig and WithdrawConfig the server sends, and string, int and boolean values kept
 * under the keys below. Every public getter and setter is synchronized and goes through put and
 * the typed getters. These write to the "nog_sdk_manage" preferences when they can be opened and
 * otherwise hold values in the values map. That map is written into the preferences and cleared
 * the first time they open, either through the SDK's application or through a Context passed to a
 * qid method.
 */
package com.eldafen.nog_sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.bean.gameuse.InitParameter;

import java.util.HashMap;
import java.util.Map;

import dralavan.nog_sdk_for.dralavan.nog_sdk_this.FeatureConfig;
import dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo;
import dralavan.nog_sdk_for.dralavan.nog_sdk_this.WithdrawConfig;

/**
 * The SDK's state store: the settings the game passes to initSDK, the switches the server's
 * system and pay configs turn on, and the logged-in user's session. Session, device id, qids and
 * the chosen pay type are kept in the "nog_sdk_manage" preferences once the SDK's application is
 * known, so they survive a restart; the rest lives for the process.
 */
public final class NORREDORManage {

    /**
     * Preference file name; changing it leaves every value written earlier behind in the old file.
     */
    private static final String SP_NAME = "nog_sdk_manage";

    /**
     * Device id made by loginRegisterUUID; it is not in USER_KEYS, so forgetting the user keeps
     * it.
     */
    private static final String KEY_DEVICE_UUID = "device_uuid";
    private static final String KEY_UID = "uid";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_UNIQUE_CODE = "unique_code";
    private static final String KEY_WX_NICKNAME = "wx_nickname";
    private static final String KEY_BIND_PHONE = "bind_phone";
    private static final String KEY_TOURISTS_PWD = "tourists_pwd";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_VERIFY_STATUS = "verify_status";
    private static final String KEY_PAY_TYPE = "pay_type";
    private static final String KEY_USER_AGREEMENT = "user_agreement";
    private static final String KEY_PRIVACY_AGREEMENT = "privacy_agreement";
    private static final String KEY_APP_QID = "app_qid";
    private static final String KEY_APP_CLEAN_QID = "app_clean_qid";
    private static final String KEY_INSTALL_DATE = "install_date";

    /**
     * Keys that removeUserData clears, both from the buffer and from the preferences; a new
     * session field must be listed here or it outlives the session. Device id, pay type,
     * agreements, qids and install date are not listed and survive it.
     */
    private static final String[] USER_KEYS = {KEY_UID, KEY_USERNAME, KEY_NICKNAME, KEY_PHONE,
            KEY_ACCESS_TOKEN, KEY_UNIQUE_CODE, KEY_WX_NICKNAME, KEY_BIND_PHONE, KEY_TOURISTS_PWD,
            KEY_LOGIN_TYPE, KEY_VERIFY_STATUS};

    /**
     * volatile so the unlocked read in getInstance never sees a half-built instance.
     */
    private static volatile NORREDORManage instance;

    /** Values written before the preferences could be opened; flushed into them once opened. */
    private final Map<String, Object> values = new HashMap<>();
    /**
     * Null until the first successful open; once set it is never reset, so the buffer is used only
     * before that.
     */
    private SharedPreferences prefs;

    private InitParameter initParameter;
    /**
     * Both start as fresh configs and the save methods replace null with a fresh one, so the
     * switch getters never meet a null config.
     */
    private FeatureConfig featureConfig = new FeatureConfig();
    private WithdrawConfig payConfig = new WithdrawConfig();

    private NORREDORManage() {
    }

    public static NORREDORManage getInstance() {
        // Checked once without the lock, then again inside it, so two threads racing here make
        // only one instance.
        if (instance == null) {
            synchronized (NORREDORManage.class) {
                if (instance == null) {
                    instance = new NORREDORManage();
                }
            }
        }
        return instance;
    }

    // ---------------------------------------------------------------- settings from initSDK

    public synchronized void saveInitParameter(InitParameter parameter) {
        this.initParameter = parameter;
    }

    public synchronized String getKeGameId() {
        // Empty instead of null both before initSDK and when the parameter left the field unset.
        return initParameter == null ? "" : nullToEmpty(initParameter.getKeGameId());
    }

    public synchronized String getChannelId() {
        return initParameter == null ? "" : nullToEmpty(initParameter.getChannelId());
    }

    public synchronized String getWxAppid() {
        return initParameter == null ? "" : nullToEmpty(initParameter.getWxAppid());
    }

    public synchronized boolean isDebug() {
        // False before initSDK.
        return initParameter != null && initParameter.isDebug();
    }

    /** SDK logging follows the debug setting. */
    public boolean isLog() {
        return isDebug();
    }

    /**
     * The SDK server's address, always ending in "/" as Retrofit's base URL must; "" before
     * initSDK.
     */
    public synchronized String baseUrl() {
        String url = initParameter == null ? null : initParameter.getBaseUrl();
        // Null and empty both give "", so callers can test the result with isEmpty.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Adds the slash only when missing: a base URL ending in "api" becomes "api/", while one
        // ending in "api/" is kept as is.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * This build has no OAID provider, so the value is always empty.
     */
    public String getOaid() {
        return "";
    }

    /**
     * The device id used for login and register requests: made once, then kept.
     */
    public synchronized String loginRegisterUUID() {
        String uuid = getString(KEY_DEVICE_UUID, "");
        // An empty stored value counts as none, so the id is made on the first call and every
        // later call returns the same one. Before the preferences open it lives only in the
        // buffer, so a restart before then makes a new one.
        if (TextUtils.isEmpty(uuid)) {
            uuid = NOGUtils.getUUID();
            put(KEY_DEVICE_UUID, uuid);
        }
        return uuid;
    }

    // ---------------------------------------------------------------- switches from the server

    /**
     * Stores the answer of the system config (/sdk/api/config/system/conf).
     */
    public synchronized void saveFeatureConfig(FeatureConfig config) {
        this.featureConfig = config == null ? new FeatureConfig() : config;
    }

    public synchronized boolean isPayment() {
        return featureConfig.paymentEnabled;
    }

    public synchronized boolean isRealNameAuth() {
        return featureConfig.realNameAuth;
    }

    public synchronized boolean isAntiAddiction() {
        return featureConfig.antiAddictionDefault;
    }

    /** "1" verifies through the anti-addiction SDK, "2" and "3" through the SDK server. */
    public synchronized String getRealAuthType() {
        // An unset or empty type falls back to "1".
        return TextUtils.isEmpty(featureConfig.realNameAuthType) ? "1" : featureConfig.realNameAuthType;
    }

    /** Interval of the play-time report; the config gives it in seconds. */
    public synchronized long getPollingTimeMills() {
        // Multiplied by 1000L so the product is computed as a long: 60 seconds gives 60000.
        return featureConfig.screenTime * 1000L;
    }

    public synchronized boolean isAliH5Pay() {
        // Only the exact string "1" turns it on; null or any other value is off.
        return "1".equals(featureConfig.paymentAndroidAli);
    }

    public synchronized boolean isWxH5Pay() {
        return "1".equals(featureConfig.paymentAndroidWx);
    }

    /** Referer that WeChat's H5 cashier requires. */
    public synchronized String getWxReferer() {
        return nullToEmpty(featureConfig.wxPayReferer);
    }

    /**
     * Stores the game's pay config (/sdk/api/getPayConfigByGameId); 1 turns a method on.
     */
    public synchronized void savePayConfigBean(WithdrawConfig config) {
        this.payConfig = config == null ? new WithdrawConfig() : config;
    }

    public synchronized boolean aliSwitch() {
        // Only the value 1 counts as on; 0 or any other number is off.
        return payConfig.aliWithdrawal == 1;
    }

    public synchronized boolean wxSwitch() {
        return payConfig.wxWithdrawal == 1;
    }

    public synchronized boolean aliQRSwitch() {
        return payConfig.aliScanWithdrawal == 1;
    }

    public synchronized boolean wxQRSwitch() {
        return payConfig.wxScanWithdrawal == 1;
    }

    /** Scan-code payment is offered when Alipay's or WeChat's scan code is on. */
    public synchronized boolean qrPaySwitch() {
        // The monitor is reentrant, so calling the two synchronized getters from here does not
        // block.
        return aliQRSwitch() || wxQRSwitch();
    }

    /** The pay method last chosen: 1 Alipay, 2 WeChat, 3 scan code, 0 none yet. */
    public synchronized int payType() {
        // 0 also when nothing has been saved yet.
        return getInt(KEY_PAY_TYPE, 0);
    }

    public synchronized void savePayType(int payType) {
        put(KEY_PAY_TYPE, payType);
    }

    public synchronized void saveUserAgreement(String url) {
        // Null is stored as "", which the getter cannot tell apart from no value at all.
        put(KEY_USER_AGREEMENT, nullToEmpty(url));
    }

    public synchronized String getUserAgreement() {
        return getString(KEY_USER_AGREEMENT, "");
    }

    public synchronized void savePrivacyAgreement(String url) {
        put(KEY_PRIVACY_AGREEMENT, nullToEmpty(url));
    }

    public synchronized String getPrivacyAgreement() {
        return getString(KEY_PRIVACY_AGREEMENT, "");
    }

    // ---------------------------------------------------------------- session

    public synchronized void saveUserData(UserInfo user) {
        // The empty login type leaves the stored login type and tourist password untouched.
        saveUserData(user, "");
    }

    /**
     * Keeps the user the server returned after a login or register. loginType says how the user
     * came in ("account", "phone", "device", "one_click", "wechat" or "" when unchanged); a
     * tourist ("device") keeps the password the server generated for the account.
     */
    public synchronized void saveUserData(UserInfo user, String loginType) {
        if (user == null) {
            // A null user changes nothing; it does not log anyone out.
            return;
        }
        // Each field gets its own apply, and write picks putInt, putBoolean or putString by the
        // value's runtime type, so a field read later with getInt must have been saved as an
        // Integer.
        put(KEY_UID, user.uid);
        put(KEY_USERNAME, nullToEmpty(user.username));
        put(KEY_NICKNAME, nullToEmpty(user.nickname));
        put(KEY_PHONE, nullToEmpty(user.phone));
        put(KEY_ACCESS_TOKEN, nullToEmpty(user.accessToken));
        put(KEY_UNIQUE_CODE, nullToEmpty(user.uniqueCode));
        put(KEY_WX_NICKNAME, nullToEmpty(user.wxNickname));
        put(KEY_BIND_PHONE, user.bindPhone);
        put(KEY_VERIFY_STATUS, user.verifyStatus);
        // Login type and tourist password change together. A "device" login stores the password,
        // and any other non-empty type overwrites it with "", so a tourist's password never
        // lingers after another kind of login.
        if (!TextUtils.isEmpty(loginType)) {
            put(KEY_LOGIN_TYPE, loginType);
            put(KEY_TOURISTS_PWD, "device".equals(loginType) ? nullToEmpty(user.password) : "");
        }
    }

    /** Forgets the logged-in user. */
    public synchronized void removeUserData() {
        SharedPreferences sp = prefs();
        SharedPreferences.Editor editor = sp == null ? null : sp.edit();
        for (String key : USER_KEYS) {
            // Keys are dropped from the buffer as well, so values written before the preferences
            // opened cannot reappear when the buffer is flushed.
            values.remove(key);
            if (editor != null) {
                editor.remove(key);
            }
        }
        if (editor != null) {
            // One apply for all keys, so the removals land in the preferences together.
            editor.apply();
        }
    }

    /** The logged-in user's id; 0 when nobody is logged in. */
    public synchronized int getUid() {
        // In the buffer only an Integer written under this key is read back; any other type gives
        // 0, as does no session.
        return getInt(KEY_UID, 0);
    }

    public synchronized String getAccessToken() {
        return getString(KEY_ACCESS_TOKEN, "");
    }

    public synchronized String uniqueCode() {
        return getString(KEY_UNIQUE_CODE, "");
    }

    public synchronized String getPhone() {
        return getString(KEY_PHONE, "");
    }

    public synchronized String getNickName() {
        return getString(KEY_NICKNAME, "");
    }

    public synchronized String getWechatNickName() {
        return getString(KEY_WX_NICKNAME, "");
    }

    public synchronized boolean isBindPhone() {
        return getBoolean(KEY_BIND_PHONE, false);
    }

    /** Password of the tourist account the user is logged in with; "" for other logins. */
    public synchronized String getTouristsPwd() {
        return getString(KEY_TOURISTS_PWD, "");
    }

    /** Real-name state: 0 not verified, 1 minor, 2 adult (or being verified), -1 failed. */
    public synchronized int verifyStatus() {
        return getInt(KEY_VERIFY_STATUS, 0);
    }

    public synchronized void saveVerifyStatus(int verifyStatus) {
        put(KEY_VERIFY_STATUS, verifyStatus);
    }

    // ---------------------------------------------------------------- channel qids

    public synchronized String getAppQid(Context context) {
        // Opening the preferences with the given context first lets qids be read and written
        // before initSDK and flushes anything buffered so far; a null context leaves the store
        // buffering.
        prefs(context);
        return getString(KEY_APP_QID, "");
    }

    public synchronized void setAppQid(Context context, String qid) {
        // Same early open as getAppQid, so the qid goes straight to the preferences instead of the
        // buffer unless the context is null.
        prefs(context);
        put(KEY_APP_QID, nullToEmpty(qid));
    }

    public synchronized String getCleanAppQid(Context context) {
        prefs(context);
        return getString(KEY_APP_CLEAN_QID, "");
    }

    public synchronized void setCleanAppQid(Context context, String qid) {
        prefs(context);
        put(KEY_APP_CLEAN_QID, nullToEmpty(qid));
    }

    public synchronized void setInstallDate(Context context, String installDate) {
        prefs(context);
        // Kept as a string under its own key, outside USER_KEYS.
        put(KEY_INSTALL_DATE, nullToEmpty(installDate));
    }

    // ---------------------------------------------------------------- storage

    private SharedPreferences prefs() {
        // Tries to open through the SDK's application on every call until it succeeds, so the
        // first access after initSDK flushes the buffer; if the application is null, prefs stays
        // null and the buffer is used.
        if (prefs == null) {
            try {
                prefs(NumberOneGameSDK.defaultSDK().getApplication());
            } catch (RuntimeException e) {
                // The SDK has no application before initSDK; values stay in memory until then.
                return null;
            }
        }
        return prefs;
    }

    private void prefs(Context context) {
        // An already open store is never reopened, so the flush happens only once.
        if (prefs != null || context == null) {
            return;
        }
        // The application context is used, so every caller, Activity or not, reaches the same
        // app-wide file.
        prefs = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Buffered values go out in one editor and one apply, then the buffer is cleared, since
        // the getters ignore it once prefs is set.
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            write(editor, entry.getKey(), entry.getValue());
        }
        editor.apply();
        values.clear();
    }

    private void put(String key, Object value) {
        SharedPreferences sp = prefs();
        // Falls back to the buffer while the preferences cannot be opened; a second put to the
        // same key replaces the buffered value.
        if (sp == null) {
            values.put(key, value);
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        write(editor, key, value);
        editor.apply();
    }

    private static void write(SharedPreferences.Editor editor, String key, Object value) {
        // Integer and Boolean keep their type; anything else, including Long, is stored as its
        // toString text, and null as "".
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? "" : value.toString());
        }
    }

    private String getString(String key, String def) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            Object value = values.get(key);
            // Buffered values of any type come back through toString, while the preferences give
            // back only values stored as strings.
            return value == null ? def : value.toString();
        }
        return sp.getString(key, def);
    }

    private int getInt(String key, int def) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            Object value = values.get(key);
            // Only an Integer in the buffer counts; anything else gives the default.
            return value instanceof Integer ? (Integer) value : def;
        }
        return sp.getInt(key, def);
    }

    private boolean getBoolean(String key, boolean def) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            Object value = values.get(key);
            return value instanceof Boolean ? (Boolean) value : def;
        }
        return sp.getBoolean(key, def);
    }

    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
