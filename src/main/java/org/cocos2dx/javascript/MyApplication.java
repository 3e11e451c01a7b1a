/*
 * Runs once at process start: loads key-value settings from an asset, then brings up crash
 * reporting, the TDS API address and the game SDK from them. Every value goes through getSetting,
 * so a JVM system property overrides the file and a missing key yields null. onCreate must fill
 * the settings before any getSetting call. The static application reference is set first so that
 * code reached during SDK start-up can already use getApplication.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.util.Log;

import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.bean.gameuse.InitParameter;
import com.tds.common.net.TdsApiClient;
import com.velrinor.sdk.BuglyAgent;
import com.velrinor.sdk.QidProvider;
import com.velrinor.sdk.wechat.WxConstants;
import com.xm.xmcommon.XMConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The app's Application: reads the app's settings and starts crash reporting and the bundled game
 * SDK at process start.
 */
public class MyApplication extends Application {

    private static final String TAG = "MyApplication";

    /**
     * The app's settings, in the assets.
     */
    private static final String SETTINGS_FILE = "app.properties";

    /**
     * Static and shared by every caller of getSetting; it stays empty if the asset could not be
     * read, and every lookup then falls back to null unless a system property has the key.
     */
    private static final Properties settings = new Properties();

    private static Application application;

    public static Application getApplication() {
        return application;
    }

    /**
     * The setting of that name: a Java system property of the same name wins over the settings
     * file; null when neither has it.
     */
    public static String getSetting(String key) {
        String value = System.getProperty(key);
        return value != null ? value : settings.getProperty(key);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        loadSettings();
        // Boolean.parseBoolean gives false for null or for anything but "true" in any letter case,
        // so a missing debug setting means non-debug mode for every SDK below.
        boolean debug = Boolean.parseBoolean(getSetting("debug"));
        BuglyAgent.initSDK(this, getSetting("bugly.appId"), debug);
        TdsApiClient.setApiUrl(getSetting("tap.apiBaseUrl"));

        // The same qid serves as the XM app qid and as the game SDK's channel id.
        String qid = QidProvider.getQid(this);
        XMConfig xmConfig = new XMConfig()
                .setAppTypeId(getSetting("xm.appTypeId"))
                .setAppQid(qid)
                .setSdkType(getSetting("xm.sdkType"))
                .setDebug(debug);
        InitParameter parameter = new InitParameter()
                .setKeGameId(getSetting("nog.gameId"))
                .setChannelId(qid)
                .setWxAppid(WxConstants.APP_ID)
                .setBaseUrl(getSetting("nog.baseUrl"))
                .setDebug(debug)
                .setXMConfig(xmConfig);
        NumberOneGameSDK.defaultSDK().initSDK(this, parameter);
        NumberOneGameSDK.defaultSDK().initCoreSDK();
    }

    private void loadSettings() {
        try (InputStream in = getAssets().open(SETTINGS_FILE)) {
            settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + SETTINGS_FILE, e);
        }
    }
}
