/*
 * Central dispatcher between the script side and the native SDK modules. init must run first: it
 * builds the module list, attaches each module to the activity, indexes modules by type and by
 * channel name, and picks the first ad module. Requests then go to the logged-in account module,
 * the ad module or a module chosen by type. Every reply travels as a JsCallback through sendResult
 * and callJs, and lifecycle calls fan out to all modules.
 */
package com.velrinor.sdk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velrinor.sdk.beans.BuglySetupParams;
import com.velrinor.sdk.callback.AccountModule;
import com.velrinor.sdk.callback.Plugin;
import com.velrinor.sdk.callback.ResultCallback;
import com.velrinor.sdk.callback.AdModule;
import com.velrinor.sdk.channel.NorreDorModule;
import com.velrinor.sdk.clipboard.ClipboardModule;
import com.velrinor.sdk.qq.QQGroupChannel;
import com.velrinor.sdk.tap.TapChannel;
import com.velrinor.sdk.tt.TTChannel;
import com.velrinor.sdk.wechat.WxPlugin;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class SDKManager {

    private static SDKManager instance;
    private AppActivity activity;
    /**
     * Keyed by getType(); a later module with the same type replaces an earlier one, and only the
     * survivor gets lifecycle calls.
     */
    private Map<String, Plugin> modulesByType;
    /**
     * Holds only AccountModule instances, keyed by getChannelName(); login looks channels up here.
     */
    private Map<String, AccountModule> modulesByName;
    private AccountModule tapChannel;
    private AccountModule norreDorModule;
    private AdModule adModule;
    /**
     * The module chosen by the last login call. It is null before any login and after a login with
     * an unknown channel.
     */
    private AccountModule currentModule;
    private WxPlugin wxPlugin;
    private ResultCallback backPressedCallback;
    private ApkDownloader apkDownloader;

    public static SDKManager getInstance() {
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    public void init(Context context) {
        activity = (AppActivity) context;
        tapChannel = new TapChannel();
        norreDorModule = new NorreDorModule();
        wxPlugin = new WxPlugin();
        Plugin[] modules = new Plugin[] {
                tapChannel,
                norreDorModule,
                wxPlugin,
                new TTChannel(),
                new QQGroupChannel(),
                new ClipboardModule()
        };
        modulesByType = new HashMap<>();
        modulesByName = new HashMap<>();
        adModule = null;
        for (Plugin module : modules) {
            module.attach(context);
            modulesByType.put(module.getType(), module);
            if (module instanceof AccountModule) {
                AccountModule accountModule = (AccountModule) module;
                modulesByName.put(accountModule.getChannelName(), accountModule);
            }
            // Array order decides, so the first AdModule found wins. adModule is reset to null
            // above so that a repeated init selects it again.
            if (adModule == null && module instanceof AdModule) {
                adModule = (AdModule) module;
            }
        }
    }

    /**
     * Builds the script call by concatenating the id and result, so id 7 gives
     * onNativeToJsCallback(7, <result>) and result must already be valid script text. The call is
     * evaluated on the GL thread through runOnGLThread.
     */
    public void callJs(final int callback, final String result) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(
                        "SDKBridge.getInstance().onNativeToJsCallback(" + callback + ", " + result
                                + ")");
            }
        });
    }

    /**
     * Puts code and data into one map serialized by JsonUtils. Code 12 is sent below when no
     * suitable module exists, and 13 when no module handles the key.
     */
    public void sendResult(int callback, int code, Object data) {
        Map<String, Object> result = new HashMap<>();
        result.put("code", code);
        result.put("data", data);
        callJs(callback, JsonUtils.toJson(result));
    }

    public void onResume() {
        for (Plugin module : modulesByType.values()) {
            module.onResume();
        }
    }

    public void onPause() {
        for (Plugin module : modulesByType.values()) {
            module.onPause();
        }
    }

    public void onStop() {
        for (Plugin module : modulesByType.values()) {
            module.onStop();
        }
    }

    /**
     * The back-pressed script callback, if registered, gets code 0 after every module's onExit.
     */
    public void onExit() {
        for (Plugin module : modulesByType.values()) {
            module.onExit();
        }
        if (backPressedCallback != null) {
            backPressedCallback.onResult(0, null);
        }
    }

    public Plugin getModule(String type) {
        return modulesByType.get(type);
    }

    public WxPlugin getWxPlugin() {
        return wxPlugin;
    }

    public String getSystemInfo() {
        return JsonUtils.toJson(DeviceInfo.buildDeviceParams(activity));
    }

    public void setBackPressedCallback(int callback) {
        backPressedCallback = new JsCallback(callback);
    }

    public String getChannel() {
        if (currentModule != null) {
            return currentModule.getChannelName();
        }
        return null;
    }

    public String getUserGameId() {
        if (currentModule != null) {
            return currentModule.getUserGameId();
        }
        return null;
    }

    /**
     * currentModule is overwritten even when the channel is unknown, so a failed login clears the
     * previous one and reports code 12.
     */
    public void login(String channel, int callback) {
        currentModule = modulesByName.get(channel);
        if (currentModule != null) {
            currentModule.login(new JsCallback(callback));
        } else {
            sendResult(callback, 12, null);
        }
    }

    /**
     * Logout leaves currentModule set; only a new login changes it.
     */
    public void logout(int callback) {
        if (currentModule != null) {
            currentModule.logout(new JsCallback(callback));
        } else {
            sendResult(callback, 12, null);
        }
    }

    public void showBannerAd(String posId, int callback) {
        if (adModule != null) {
            adModule.showBannerAd(posId, new JsCallback(callback));
        } else {
            sendResult(callback, 12, null);
        }
    }

    public void hideBannerAd() {
        if (adModule != null) {
            adModule.hideBannerAd();
        }
    }

    public void showVideoAd(String posId, int callback) {
        if (adModule != null) {
            adModule.showVideoAd(posId, new JsCallback(callback));
        } else {
            sendResult(callback, 12, null);
        }
    }

    /**
     * Sends no reply when there is no ad module, unlike the banner and video calls, so that
     * callback may never fire.
     */
    public void showSplashAd(int callback) {
        if (adModule != null) {
            adModule.showSplashAd(new JsCallback(callback));
        }
    }

    /**
     * One ApkDownloader is created lazily and reused. download runs on the UI thread because it
     * shows dialogs, and each call replaces the params and callback that pending steps of an
     * earlier download read.
     */
    public void downloadApk(final String params, final int callback) {
        if (apkDownloader == null) {
            apkDownloader = new ApkDownloader(activity);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                apkDownloader.download(params, new JsCallback(callback));
            }
        });
    }

    /**
     * Unparseable JSON is ignored, and empty userID or version fields are skipped, so only
     * provided values change the crash report settings.
     */
    public void setupBugly(String params) {
        BuglySetupParams setupParams = null;
        try {
            setupParams = new Gson().fromJson(params, BuglySetupParams.class);
        } catch (Exception e) {
            // ignore
        }
        if (setupParams != null) {
            if (!TextUtils.isEmpty(setupParams.userID)) {
                CrashReport.setUserId(setupParams.userID);
            }
            if (!TextUtils.isEmpty(setupParams.version)) {
                CrashReport.setAppVersion(activity, setupParams.version);
            }
        }
    }

    /**
     * Reports code 0 after setting the clip, and 1 if anything throws, including a null clipboard
     * service.
     */
    public void setClipboardData(String content, int callback) {
        JsCallback cb = new JsCallback(callback);
        try {
            ClipboardManager clip = (ClipboardManager) activity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setPrimaryClip(ClipData.newPlainText("Label", content));
            cb.onResult(0, null);
        } catch (Exception e) {
            cb.onResult(1, null);
        }
    }

    /**
     * Goes straight to the Tap channel, regardless of which channel is logged in.
     */
    public void openTapMoment(int callback) {
        tapChannel.invoke("openTapMoment", null, new JsCallback(callback));
    }

    public void invoke(String key, String arg, int callback) {
        // The logged-in module takes precedence when both it and the ad module support key.
        if (currentModule != null && currentModule.canInvoke(key)) { // 当前登录的模块
            currentModule.invoke(key, arg, new JsCallback(callback));
        } else if (adModule != null && adModule.canInvoke(key)) { // 广告模块
            adModule.invoke(key, arg, new JsCallback(callback));
        } else {
            sendResult(callback, 13, null);
        }
    }

    public boolean canInvoke(String key) {
        if (currentModule != null && currentModule.canInvoke(key)) {
            return true;
        }
        return adModule != null && adModule.canInvoke(key);
    }

    /**
     * With an empty type, modules are tried in HashMap order, which is unspecified, so when
     * several support key the one that runs is not fixed. In both branches, code 13 means nothing
     * handled the key.
     */
    public void invokeBySdk(String type, String key, String arg, int callback) {
        if (TextUtils.isEmpty(type)) {
            // 未指定type时，查找任一支持该方法的模块（不考虑currentModule）
            for (Plugin module : modulesByType.values()) {
                if (module != null && module.canInvoke(key)) {
                    module.invoke(key, arg, new JsCallback(callback));
                    return;
                }
            }
            sendResult(callback, 13, null);
        } else { // 指定type
            Plugin module = modulesByType.get(type);
            if (module != null && module.canInvoke(key)) { // 找type
                module.invoke(key, arg, new JsCallback(callback));
            } else {
                sendResult(callback, 13, null);
            }
        }
    }

    /**
     * Same lookup as invokeBySdk, but it only reports whether a handler exists and runs nothing.
     */
    public boolean canInvokeBySdk(String type, String key) {
        if (TextUtils.isEmpty(type)) {
            // 未指定type时，查找任一支持该方法的模块（不考虑currentModule）
            for (Plugin module : modulesByType.values()) {
                if (module != null && module.canInvoke(key)) {
                    return true;
                }
            }
        } else {
            Plugin module = modulesByType.get(type);
            return module != null && module.canInvoke(key);
        }
        return false;
    }

    /**
     * Carries a script callback id. Every result, from any module or thread, goes back through the
     * singleton's sendResult, which defers the script call to the GL thread.
     */
    static class JsCallback implements ResultCallback {

        private int callbackId;

        JsCallback(int callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public void onResult(int code, Object data) {
            SDKManager.getInstance().sendResult(callbackId, code, data);
        }
    }
}
