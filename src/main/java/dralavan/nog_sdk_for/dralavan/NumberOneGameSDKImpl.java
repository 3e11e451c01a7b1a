/*
 * Implements NumberOneGameSDK by turning each public call into local checks, a request to an
 * /sdk/api path and a translation of the reply into NOGEnumerate codes on the caller's listener.
 * Session state lives in the NORREDORManage singleton. The fresh-login calls first clear it with
 * removeUserData and onLogout, and the successful login paths here save the returned user and then
 * call antiAddiction. antiAddiction either polls the server through GameTimeReporter, whose
 * reports reach the callback built in startGameTimeReport, or hands over to
 * XMAntiAddictionManager, whose messages reach onAntiAddictionMsg. Both paths notify the
 * registered anti-addiction listeners and may raise reminder or real-name dialogs, which are kept
 * in reused fields and checked for visibility before each show.
 */
package dralavan.nog_sdk_for.dralavan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.autologin.bean.AuthLoginThemeConfig;
import com.eldafen.nog_sdk.autologin.bean.AutoLoginConfig;
import com.eldafen.nog_sdk.autologin.bean.source.TOperatorType;
import com.eldafen.nog_sdk.autologin.business.ui.AutoLoginUtils;
import com.eldafen.nog_sdk.autologin.listener.AvoidPwdLoginInitListener;
import com.eldafen.nog_sdk.autologin.listener.AvoidPwdLoginListener;
import com.eldafen.nog_sdk.autologin.listener.LoginBtnListener;
import com.eldafen.nog_sdk.autologin.listener.PreGetNumberListener;
import com.eldafen.nog_sdk.bean.CheckOrderStatusBean;
import com.eldafen.nog_sdk.bean.LoginMode;
import com.eldafen.nog_sdk.bean.PayType;
import com.eldafen.nog_sdk.bean.PrivacyPolicyBean;
import com.eldafen.nog_sdk.bean.gameuse.AppUpdataBean;
import com.eldafen.nog_sdk.bean.gameuse.BatchComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.BatchNonComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.ComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.InitParameter;
import com.eldafen.nog_sdk.bean.gameuse.LoginParameter;
import com.eldafen.nog_sdk.bean.gameuse.LoginType;
import com.eldafen.nog_sdk.bean.gameuse.NonComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.OrderInfo;
import com.eldafen.nog_sdk.bean.gameuse.PayConfigInfo;
import com.eldafen.nog_sdk.bean.gameuse.ProductInfo;
import com.eldafen.nog_sdk.bean.gameuse.RechargeInfo;
import com.eldafen.nog_sdk.bean.gameuse.RechargeRecordInfo;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.bean.gameuse.WXOpenInfo;
import com.eldafen.nog_sdk.biz.realauth.bean.AntiAddictionBean;
import com.eldafen.nog_sdk.callback.DownloadListener;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.callback.NOGMultiCallbackListener;
import com.eldafen.nog_sdk.callback.NOGUnifiedListener;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;
import com.eldafen.nog_sdk.callback.PayCallback;
import com.eldafen.nog_sdk.callback.PrePayCallback;
import com.eldafen.nog_sdk.dialog.RemindDialog;
import com.eldafen.nog_sdk.dialog.VerifyRemindDialog;
import com.eldafen.nog_sdk.net.HttpMethod;
import com.eldafen.nog_sdk.util.AESCipher;
import com.eldafen.nog_sdk.util.AppQidUtil;
import com.eldafen.nog_sdk.util.AppStateUtils;
import com.eldafen.nog_sdk.util.CrashUtils;
import com.eldafen.nog_sdk.util.EncryptUtils;
import com.eldafen.nog_sdk.util.NOGUtils;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.NetUtils;
import com.eldafen.nog_sdk.util.PollingCheck;
import com.eldafen.nog_sdk.util.SPUtils;
import com.eldafen.nog_sdk.util.Utils;
import com.eldafen.nog_sdk.view.NOGLoading;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tropicana.a;
import com.xm.xmantiaddiction.XMAntiAddictionManager;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;
import com.xm.xmcommon.XMCommonManager;
import com.xm.xmlog.XMLogManager;
import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.BaseDialogFragment;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.BindPhoneDialog;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.ExitGameDialog;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.LoginDialogFragment;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.RealNameDialog;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.RegisterDialog;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.RegisterResultListener;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.TouristsLoginTipsDialog;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.RechargeCentreDialog;
import dralavan.nog_sdk_for.dralavan.nog_sdk_catch.FloatMenuView;
import dralavan.nog_sdk_for.dralavan.nog_sdk_catch.FloatWindowManager;
import dralavan.nog_sdk_for.dralavan.nog_sdk_final.SdkFactory;
import dralavan.nog_sdk_for.dralavan.nog_sdk_final.SdkHelper;
import dralavan.nog_sdk_for.dralavan.nog_sdk_void.dralavan.nog_sdk_if.H5PayResult;
import dralavan.nog_sdk_for.dralavan.nog_sdk_void.nog_sdk_for.GameTimeReporter;
import dralavan.nog_sdk_for.dralavan.nog_sdk_void.nog_sdk_for.PingCheckCallback;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import norredor.internal.core.SystemConfigCallback;
import norredor.internal.core.autologin.NogAutoLoginManager;
import okhttp3.FormBody;
import org.json.JSONException;
import org.json.JSONObject;
import sdk.core.base.net.RequestBuilder;
import sdk.core.base.net.RequestHolder;
import sdk.core.base.net.callback.DownloadCallback;
import sdk.core.base.net.callback.RequestCallBack;
import sdk.core.base.net.request.HttpRequest;
import sdk.core.base.net.request.HttpRequestImpl;
import sdk.core.login.ActivityHolder;
import sdk.core.login.AutoLoginCallback;
import sdk.core.login.AvoidPwdLoginInitCallback;
import sdk.core.login.QuickLoginConfigCallback;
import sdk.core.login.RealNameAuthCallback;
import sdk.core.login.VerifyStatusCallback;
import sdk.core.login.VisitorLoginCallback;

/**
 * Entry point of this SDK: init, login and quick login, real-name checks, phone binding,
 * anti-addiction notices, recharge, WeChat login or binding, event upload, the float ball and exit.
 * initSDK must run first: it stores the Application that getApplication and getAppQid depend on,
 * and it saves the init parameters that supply the game id read by every request below.
 * Most methods check their input, send a request and turn the outcome into a callback on the
 * caller's NOGCallbackListener; where that listener is null the result is dropped.
 */
public class NumberOneGameSDKImpl extends NumberOneGameSDK {

    /**
     * Set by initSDK. payNotice sends its broadcasts through this Application, and the quick-login
     * re-init uses it.
     */
    public Application application;
    /**
     * clearAntiAddictionListener sets this to null, so check it for null before use.
     * These listeners receive the anti-addiction timeout notices sent by
     * notifyAntiAddictionExit(AntiAddictionMsg).
     */
    public ArrayList<NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg>> antiAddictionListeners;
    /**
     * This listener is the one passed to initSDK.
     * When set, bindPhone reports an already-bound account through it instead of opening the
     * dialog.
     */
    public NOGUnifiedListener unifiedListener;
    // code of the last union login, used to drop repeated requests
    public String lastUnionCode;
    // time of the last union login in milliseconds
    public long lastUnionTime;
    // 登录dialog
    public LoginDialogFragment loginDialog = null;
    // 提示dialog
    public RemindDialog promptRemindDialog = null;
    /**
     * Reminder for an unverified user while online time is normal. showVerifyRemind creates it
     * once, and the visibility checks before each show keep a copy that is already on screen from
     * being shown again.
     */
    public VerifyRemindDialog verifyRemindDialog = null;
    /**
     * True once the normal-time prompt has been shown. antiAddiction resets it at each session
     * start and onAntiAddictionMsg resets it when the saved verify status changes, so the prompt
     * appears at most once per session and status.
     */
    public boolean remindShown = false;
    /**
     * Forced reminder shown to a status-1 user when a message or report is not the normal-time
     * one. It is created once, and its type and exit callback are rewritten before each show.
     */
    public RemindDialog exitRemindDialog = null;
    /**
     * Forced verify reminder used on the non-normal path for users whose status is not 1. It is
     * created once with fixed text and type, and its listener is replaced on every show so it sees
     * the latest message and activity.
     */
    public VerifyRemindDialog forceVerifyRemindDialog = null;
    /**
     * 实名认证弹出框
     */
    public RealNameDialog realNameDialog = null;
    public boolean initialized = false;

    /**
     * Sets remindShown and returns the same value, so the assignment can be used as an
     * expression.
     */
    public static boolean setRemindShown(NumberOneGameSDKImpl sdk, boolean value) {
        sdk.remindShown = value;
        return value;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test. Appending the separator stops a sibling such as download2 from passing as inside
     * download, and the directory itself does not count as inside. Any IOException counts as
     * outside. Example: dir /data/files/download with name ../x.apk resolves to /data/files/x.apk
     * and fails.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void accountLogin(String userName, String psw, NOGCallbackListener<UserInfo> callback) {
        // Any earlier session is cleared, and its polling and anti-addiction stopped, before the
        // input is checked. Even a call rejected for an empty field therefore leaves the user
        // logged out.
        NORREDORManage.getInstance().removeUserData();
        onLogout();
        // Each empty field gets its own message. userName is checked before psw, so a call with
        // both empty reports only the account message.
        if (TextUtils.isEmpty(userName)) {
            if (callback != null) {
                callback.callback(NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_ERROE, "账号不能为空", null);
            }
            return;
        }
        if (TextUtils.isEmpty(psw)) {
            if (callback != null) {
                callback.callback(NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_ERROE, "密码不能为空", null);
            }
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", userName);
        // Only the password is encrypted with AESCipher; the user name is sent exactly as typed.
        params.put("password", AESCipher.aesEncrypt(psw));
        params.put("gameId", NORREDORManage.getInstance().getKeGameId());
        // idfa and iosVersion are always sent as empty strings by this code.
        params.put("idfa", "");
        params.put("imei", NOGUtils.getIMEI(getApplication()));
        params.put("oaid", NORREDORManage.getInstance().getOaid());
        params.put("android", NOGUtils.getAndroidId(getApplication()));
        // deviceId comes from loginRegisterUUID. Registration, phone, visitor, WeChat and version
        // requests send the same value.
        params.put("deviceId", NORREDORManage.getInstance().loginRegisterUUID());
        params.put("channelId", NORREDORManage.getInstance().getChannelId());
        params.put("deviceName", NOGUtils.getDeviceBrand());
        params.put("deviceType", NOGUtils.getSystemModel());
        // The version string joins the app's version code and name. For example, code 12 with name
        // 1.2.0 gives 12(1.2.0).
        params.put("androidVersion", NOGUtils.getAppVersionCode() + "(" + NOGUtils.getAppVersionName() + ")");
        params.put("iosVersion", "");
        // The activity report is sent before the request, so it is counted even when the request
        // later fails.
        NorreDorHelper.reportActivityShow("1008", "10080");
        // AccountLoginCallback receives this instance and the listener, and the result reaches the
        // caller asynchronously through it.
        new RequestBuilder().addParams(params).build().postRaw("/sdk/api/pwdLogin", new AccountLoginCallback(this, callback));

    }

    @Override
    public void accountRegister(String userName, String psw, String rePsw, NOGCallbackListener<UserInfo> callback) {
        // As with accountLogin, the current session is cleared first, whatever the outcome of the
        // checks below.
        NORREDORManage.getInstance().removeUserData();
        onLogout();
        // A single combined check covers all three fields, so the message does not say which one
        // was empty.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(psw) || TextUtils.isEmpty(rePsw)) {
            if (callback != null) {
                callback.callback(NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_ERROR, "账号密码不能为空", null);
            }
            return;
        }
        // The two passwords are not compared here. Both encrypted values are sent, as password and
        // confirmPassword, and the server judges whether they match.
        String AESPsw = AESCipher.aesEncrypt(psw);
        String AESRePsw = AESCipher.aesEncrypt(rePsw);
        HashMap<String, Object> params = new HashMap<>();
        params.put("password", AESPsw);
        params.put("confirmPassword", AESRePsw);
        params.put("username", userName);
        params.put("gameId", NORREDORManage.getInstance().getKeGameId());
        params.put("channelId", NORREDORManage.getInstance().getChannelId());
        params.put("idfa", "");
        params.put("imei", NOGUtils.getIMEI(getApplication()));
        params.put("oaid", NORREDORManage.getInstance().getOaid());
        params.put("android", NOGUtils.getAndroidId(getApplication()));
        params.put("deviceId", NORREDORManage.getInstance().loginRegisterUUID());
        params.put("deviceName", NOGUtils.getDeviceBrand());
        params.put("deviceType", NOGUtils.getSystemModel());
        params.put("androidVersion", NOGUtils.getAppVersionCode() + "(" + NOGUtils.getAppVersionName() + ")");
        params.put("iosVersion", "");
        // AccountRegisterCallback handles the reply with this instance and the caller's listener.
        new RequestBuilder().addParams(params).build().postRaw("/sdk/api/pwdRegister", new AccountRegisterCallback(this, callback));
    }

    /**
     * 添加防沉迷检测回调
     */
    @Override
    public void addAntiAddictionListener(NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> callback) {
        // The list is created lazily because clearAntiAddictionListener sets it to null. Adding
        // after a clear starts a new, empty list.
        if (antiAddictionListeners == null) {
            antiAddictionListeners = new ArrayList<>();
        }
        // contains uses equals, so registering the same listener twice keeps a single entry, and
        // that listener is notified once per event.
        if (!antiAddictionListeners.contains(callback)) {
            antiAddictionListeners.add(callback);
        }
    }

    @Override
    public void addRankingList(int gameId, int type, int score, int uid, String name, String avatarPath, int isCover, NOGCallbackListener<String> callback) {
        // The game id here comes from the caller rather than from the saved init parameters.
        HashMap<String, Object> params = new HashMap<>();
        params.put("gid", gameId);
        params.put("type", type);
        params.put("score", score);
        params.put("uid", uid);
        params.put("name", name);
        params.put("avatar", avatarPath);
        params.put("isCover", isCover);
        // The coded error passes the server message and data on. The Throwable error passes only
        // the fixed prefix and null data.
        new RequestBuilder().addParams(params).build().postRaw("/sdk/api/rankingList/rankingSave", new RequestCallBack(String.class) {
            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "添加排行榜失败: ", null);
                }
            }

            @Override
            public void onSuccess(Object result, int codeStates, String msg) {
                // The result is cast to String because the callback was built with String.class.
                String data = (String) result;
                if (callback != null) {
                    callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, "添加排行榜成功: " + msg, data);
                }
            }

            @Override
            public void onError(int codeStates, String msg, String data) {
                if (callback != null) {
                    callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "添加排行榜失败: " + msg, data);
                }
            }
        });
    }


    @Override
    public void antiAddiction() {
        // Clearing the flag lets the normal-time prompt appear once in the new session.
        remindShown = false;
        // onLogout stops polling and anti-addiction from any earlier session before a new one is
        // started below.
        onLogout();
        //未实名认证
        if (!NORREDORManage.getInstance().isRealNameAuth()) return;
        // Auth types 2 and 3 use the server polling driven by GameTimeReporter. Every other type
        // hands the session to XMAntiAddictionManager, whose messages go to onAntiAddictionMsg.
        // verification(realName, idCard, listener) splits on the same two values.
        String authType = NORREDORManage.getInstance().getRealAuthType();
        if (TextUtils.equals(authType, "2") || TextUtils.equals(authType, "3")) {
            // The first run passes isLogin true, which onReport uses when choosing the forced
            // dialog type.
            startGameTimeReport(true);
            // On every return to the foreground the report is restarted with isLogin false. Moves
            // to the background are ignored.
            AppStateUtils.get().addAppStateChangeListener("AntiAddiction", new AppStateUtils.AppStateChangeListener() {
                @Override
                public void onStateChange(boolean foreground) {
                    if (foreground) {
                        startGameTimeReport(false);
                    }
                }
            });
        } else {
            XMAntiAddictionManager.getInstance().onLogin(msg -> onAntiAddictionMsg(msg));
        }
    }

    @Override
    public void appDownload(Activity context, String downloadUrl, String savePathAndFileName, String md5, DownloadListener callback) {
        // Both the activity and the callback are required. If either is null nothing runs and
        // nothing is reported.
        if (callback == null || context == null) return;
        String apkUrl = "";
        String detailApkUrl = "";
        try {//拆分下载地址
            URL url = new URL(downloadUrl);
            String head = url.getProtocol() + "://";
            String host = url.getAuthority();
            String pathPre = "/";
            String hostPath = head + host + pathPre;
            String path = url.getPath();
            apkUrl = hostPath;
            detailApkUrl = path;
        } catch (MalformedURLException e) {
            // A malformed address is only logged. Both parts stay empty and the code carries on to
            // the path checks and the request.
            NorreDorHelper.logError("try异常:  " + e);
        }
        WeakHashMap<String, Object> headers = new WeakHashMap<>();
        WeakHashMap<String, String> params = new WeakHashMap<>();
        // The split base address goes into the holder here, and only the holder's httpRequest is
        // used below to fetch the path part.
        RequestHolder requestHolder = new RequestHolder(headers, params, null, null, apkUrl, 0, 0, true, null);
        // Forwards every event to the caller's callback. On completion it also passes the path to
        // installApk(context, path, false).
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onCompleted(String path) {
                callback.onCompleted(path);
                installApk(context, path, false);
            }

            @Override
            public void onProgress(float progress) {
                callback.onProgress(progress);
            }

            @Override
            public void onError(String errorInfo) {
                callback.onError(errorInfo);
            }
        };
        HttpRequest httpRequest = requestHolder.httpRequest;
        // A holder without a request throws instead of reporting through the callback.
        if (httpRequest == null) throw new NullPointerException("httpRequest  is null!");
        HttpRequestImpl downloadRequest = (HttpRequestImpl) httpRequest;
        // onStart fires before any check. A rejected name or a reused file therefore still sends
        // onStart before onError or onCompleted.
        downloadListener.onStart();
        // Files go into the download directory under the app's private files directory, and
        // savePathAndFileName is taken relative to it. initSDK must have stored the Application
        // first.
        String downloadDir = NumberOneGameSDK.defaultSDK().getApplication().getFilesDir().getAbsolutePath() + "/download";
        File outputDir = new File(downloadDir);
        // The directory is created on first use.
        if (!outputDir.exists()) outputDir.mkdirs();
        File outFile = new File(outputDir.getAbsolutePath(), savePathAndFileName);
        // A name that resolves outside the download directory, such as ../../x.apk, is refused
        // with an error and nothing is written.
        if (!isInsideDir(outputDir, outFile)) {
            downloadListener.onError("文件路径无效: " + savePathAndFileName);
            return;
        }
        //判断这个文件之前是否已经下载过，
        if (outFile.exists()) {
            try {
                // The stored file's MD5 is compared with md5 by exact string equality, so the
                // caller's value must use the same letter case that encryptMD5File2String
                // produces. A mismatch falls through to a fresh download.
                String fileMD5 = EncryptUtils.encryptMD5File2String(outFile);
                if (fileMD5.equals(md5)) {
                    // This goes through the wrapper, so a reused file also reaches
                    // installApk(context, path, false), just like a finished download.
                    downloadListener.onCompleted(outFile.getAbsolutePath());
                    return;
                }
            } catch (Exception e) {
                // A hashing failure is only logged, and the file is then downloaded again.
                NorreDorHelper.logError("try异常:  " + e.toString());
            }
        }
        // DownloadCallback writes the stream to outFile and reports through the wrapping listener,
        // so a finished download is also handed to installApk.
        downloadRequest.createService().getStream(detailApkUrl)
                .enqueue(new DownloadCallback(downloadRequest, downloadListener, outFile));
    }

    /**
     * app更新检查
     */
    @Override
    public void appUpdateCheck(int majorVersion, int minorVersion, NOGCallbackListener<AppUpdataBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Here androidVersion is the system version. The login calls send the app's version code
        // and name under the same key.
        params.put("androidVersion", NOGUtils.getSystemVersion());
        params.put("deviceId", NORREDORManage.getInstance().loginRegisterUUID());
        params.put("gameId", NORREDORManage.getInstance().getKeGameId());
        params.put("majorVersion", majorVersion);
        params.put("minorVersion", minorVersion);
        new RequestBuilder().addParams(params).build().postRaw("/sdk/api/game/version", new RequestCallBack(AppUpdataBean.class) {
            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "app更新查询失败: ", null);
                }
            }

            @Override
            public void onSuccess(Object result, int codeStates, String msg) {
                AppUpdataBean data = (AppUpdataBean) result;
                if (callback != null) {
                    // Before the data reaches the caller, its deviceId is overwritten with the
                    // local UUID. A null body is still reported as success, with null data.
                    if (data != null) {
                        data.deviceId = NORREDORManage.getInstance().loginRegisterUUID();
                    }
                    callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, "app更新查询成功: " + msg, data);
                }
            }

            @Override
            public void onError(int codeStates, String msg, String data) {
                if (callback != null) {
                    // The caller always gets null data on this error path, even when the server
                    // sent some.
                    callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "app更新查询失败: " + msg, null);
                }
            }
        });
    }

    /**
     * 批量计算型事件上传
     */
    @Override
    public void batchComputeEventUpload(BatchComputeEvent event, NOGCallbackListener<String> callback) {
        // A null event is rejected with an empty-string payload rather than null.
        if (event == null) {
            if (callback != null) {
                callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "批量计算型事件上传失败: BatchComputeEvent is null", "");
            }
            return;
        }
        // Uploads need a session, meaning uid above 0 and a non-empty access token. Otherwise the
        // caller is told to check the login and nothing is sent.
        if (NORREDORManage.getInstance().getUid() <= 0 || TextUtils.isEmpty(NORREDORManage.getInstance().getAccessToken())) {
            if (callback != null) {
                callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "查看是否已登录", "");
            }
            return;
        }
        try {
            // The event is turned into JSON with NOGUtils.toJson. uid, channelId and version are
            // then put on top, replacing any event fields of the same name.
            JSONObject jsonObject = new JSONObject(NOGUtils.toJson(event));
            jsonObject.put("uid", NORREDORManage.getInstance().getUid());
            jsonObject.put("channelId", NORREDORManage.getInstance().getChannelId());
            jsonObject.put("version", NOGUtils.getAppVersionCode());
            WeakHashMap<String, Object> headers = new WeakHashMap<>();
            WeakHashMap<String, String> params = new WeakHashMap<>();
            String requestBodyJsonString = jsonObject.toString();

            // The JSON text is passed to a.a, and every entry of the map it returns becomes a form
            // field of the request body.
            Map<String, String> forms = a.a(requestBodyJsonString);
            Set<Map.Entry<String, String>> entries = forms.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entries.iterator();

            FormBody.Builder formBuilder = new FormBody.Builder();
            String key = null;
            String value = null;
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                key = next.getKey();
                // Null values are sent as empty strings, and entries with a null key are left out.
                value = (next.getValue() == null) ? "" : next.getValue();
                if (key != null) formBuilder.add(key, value);
            }
            FormBody requestBody = formBuilder.build();
            // Batch computed events post to batch/e1. The other uploads use e1, batch/e0 and e0 in
            // the same way.
            new RequestHolder(headers, params, requestBody, null, null, 0, 0, true, null).postRaw("/sdk/api/event/batch/e1", new RequestCallBack(String.class) {
                @Override
                public void onError(int codeStates, String msg, String data) {
                    if (callback != null) {
                        callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "批量计算型事件上传失败: " + msg, data);
                    }
                }

                @Override
                public void onSuccess(Object result, int codeStates, String msg) {
                    String data = (String) result;
                    if (callback != null) {
                        callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, "批量计算型事件上传成功: " + msg, data);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (callback != null) {
                        callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "批量计算型事件上传失败: ", "");
                    }
                }
            });
        } catch (JSONException e) {
            // A JSON failure is only logged. No callback is made, so the caller gets no answer at
            // all.
            NorreDorHelper.logError("try异常:  " + e);
        }
    }

	@Override
	public void batchNonComputeEventUpload(BatchNonComputeEvent dataBean, final NOGCallbackListener<String> listener) {
		// This follows the same flow as batchComputeEventUpload, but the form is posted to
		// batch/e0.
		if (dataBean == null) {
			if (listener != null) {
				listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,
						"批量非计算型事件上传失败 : " + "BatchNonComputeEvent is null", "");
			}
			return;
		}

		// The login rule is written as a positive condition here, and the not-logged-in reply sits
		// in the final else.
		if (NORREDORManage.getInstance().getUid() > 0
				&& !TextUtils.isEmpty(NORREDORManage.getInstance().getAccessToken())) {
			try {
				JSONObject jsonObject = new JSONObject(NOGUtils.toJson(dataBean));
				jsonObject.put("uid", NORREDORManage.getInstance().getUid());
				jsonObject.put("channelId", NORREDORManage.getInstance().getChannelId());
				jsonObject.put("version", NOGUtils.getAppVersionCode());

                WeakHashMap<String, Object> heads = new WeakHashMap<>();
                WeakHashMap<String, String> urlParams = new WeakHashMap<>();

                // The map returned by a.a for the JSON text supplies the form fields, as in the
                // other event uploads.
                Map<String, String> params = a.a(jsonObject.toString());

                Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();

                FormBody.Builder builder = new FormBody.Builder();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();
                    String key = entry.getKey();
                    String value;
                    if (entry.getValue() == null) {
                        value = "";
                    } else {
                        value = entry.getValue();
                    }
                    if (key != null) builder.add(key, value);
                }
                FormBody body = builder.build();

                // Batch non-computed events post to batch/e0 with the same three outcome mappings
                // as the other uploads.
                new RequestHolder(heads, urlParams, body, null, null, 0, 0, true, null).postRaw("/sdk/api/event/batch/e0", new RequestCallBack(String.class) {
                    @Override
                    public void onSuccess(Object data, int statusCode, String msg) {
						String result = (String) data;
						if (listener != null) {
							listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS,
									"批量非计算型事件上传成功: " + msg, result);
						}
                    }

                    @Override
                    public void onError(int errorCode, String msg, String result) {
						if (listener != null) {
							listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,
									"批量非计算型事件上传失败: " + msg, result);
						}
                    }

                    @Override
                    public void onError(Throwable error) {
						if (listener != null) {
							listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,
									"批量非计算型事件上传失败: ", "");
						}
                    }
                });

			} catch (JSONException e) {
				// As in the other uploads, a JSON failure makes no callback.
				NorreDorHelper.logError("try异常:  " + e);
			}
		} else {
			if (listener != null) {
				listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,
						"查看是否已登录", "");
			}
		}

	}

	/**
	 * 绑定手机号dialog
	 */
	@Override
	@Deprecated
	public void bindPhone(Activity context) {
		// Without an activity nothing is shown and nothing is reported.
		if (context == null) {return;}
		//手机号和微信都已绑定时只回调，不再弹窗
		if (unifiedListener != null) {
			if (!TextUtils.isEmpty(NORREDORManage.getInstance().getPhone())
					&& !TextUtils.isEmpty(NORREDORManage.getInstance().getWechatNickName())) {
				HashMap<String, Object> map = new HashMap<>();
				map.put("sdkPhone", NORREDORManage.getInstance().getPhone());
				map.put("WechatNickName", NORREDORManage.getInstance().getWechatNickName());
				unifiedListener.callback(NOGEnumerate.NOG_SDK_BIND_PHONE_FAILED, "该账号手机号和微信已经绑定过", map);
				return;
			}
		}

		// No result listener is attached here, so the dialog's outcomes are not reported by this
		// method. The overload taking a NOGUnifiedListener forwards them.
		BindPhoneDialog dialog = new BindPhoneDialog();

		dialog.showDialog(context.getFragmentManager(), "BindPhoneDialog");

	}

	@Override
	public String checkAccount(String account) {
		String result = "";

		// The checks run in a fixed order and the first failure wins. Example: 1abcdef has a valid
		// length and no space, so the leading digit is what gets reported.
		if (!NOGUtils.checkLength(account)) {
			result = "长度为6-20个字符";
		} else if (account.contains(" ")) {
			result = "不能包含空格";
		} else if (NOGUtils.startsWithDigit(account)) {
			result = "首字母不能是数字";
		} else if (!NOGUtils.isLettersAndDigits(account)) {
			result = "只能填写字母与数字";
		} else {
			// Success is also returned as a message rather than a flag, so callers must compare
			// against this text.
			result = "账号校验通过";
		}

		return result;
	}

	@Override
	public void checkInstall(Activity activity, String url) {
		if (activity == null) {return;}

		// isVerifyInstall true makes installApk return quietly on Android 8 and later when install
		// permission is missing, instead of opening the settings screen.
		installApk(activity, url, true);
	}

	@Override
	public void checkOrderList(int pageNum, int pageSize, NOGCallbackListener<RechargeRecordInfo> callback) {
		// Page 0 is accepted, but the page size must be at least 1.
		if (pageNum < 0 || pageSize <= 0) {
			if (callback != null) {
				callback.callback(NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_FAILED, "请输入正确的页码信息", null);
			}
			return;
		}

        WeakHashMap<String, Object> heads = new WeakHashMap<>();
        WeakHashMap<String, String> urlParams = new WeakHashMap<>();
        // The page values go in the first map, which the GET calls in this class use for their
        // request values.
        heads.put("pageNum", pageNum);
        heads.put("pageSize", pageSize);

        // RechargeRecordCallback turns the reply into RechargeRecordInfo for the listener.
        new RequestHolder(heads, urlParams, null, null, null, 0, 0, true, null).get("/sdk/api/order/page", new RechargeRecordCallback(this, callback));
    }

	@Override
	public void checkOrderStatus(String oid, boolean dialog, NOGCallbackListener<OrderInfo> listener) {
		// An empty order id is rejected before any request is made.
		if (TextUtils.isEmpty(oid)) {
			if (listener != null) {
				listener.callback(NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_FAILED, "订单号不能为空", null);
			}
			return;
		}

		WeakHashMap map = new WeakHashMap<>();
		WeakHashMap urlParams = new WeakHashMap<>();
		map.put("oid", oid);

		// The caller's dialog flag takes the place that the other requests here fill with true.
		new RequestHolder(map, urlParams, null, null, null, 0, 0, dialog, null)
				.get("/sdk/api/order/" + oid, new RequestCallBack(CheckOrderStatusBean.class) {
					@Override
					public void onSuccess(Object data, int statusCode, String msg) {
						CheckOrderStatusBean checkOrderStatusResponse = (CheckOrderStatusBean) data;
                        // A null body is reported as a failure with null data.
                        if (checkOrderStatusResponse != null) {
							// A paid order is handed to SdkHelper.handleOrder even when there is
							// no listener, and before any listener hears about it.
							if (checkOrderStatusResponse.status == 1) {
								//已支付订单的后续处理
								SdkHelper.handleOrder(checkOrderStatusResponse);
							}
							if (listener != null) {
								// Only statuses 0, 1 and 2 produce a callback. Any other status
								// leaves the listener without an answer.
								switch (checkOrderStatusResponse.status){
									case 0://未支付
										listener.callback(NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_UNPAID, "订单查询未支付", OrderInfo.orderInfo(checkOrderStatusResponse));
										break;
									case 1://成功
										listener.callback(NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_SUCCESS, "订单查询支付成功", OrderInfo.orderInfo(checkOrderStatusResponse));
										break;
									case 2://退款
										listener.callback(NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_REFUND, "订单查询已退款", OrderInfo.orderInfo(checkOrderStatusResponse));
										break;
								}
							}
						} else {
							if (listener != null) {
								listener.callback(NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_FAILED, "查询订单状态response为空", null);
							}
                        }

					}

					@Override
					public void onError(int errorCode, String msg, String result) {
						if (listener != null) {
							listener.callback(NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_FAILED, msg, null);
						}
					}

					@Override
					public void onError(Throwable error) {
						if (listener != null) {
							// The Throwable's message is passed on as it is.
							listener.callback(NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_FAILED, error.getMessage(), null);
						}
					}
				});
	}

	@Override
	public String checkPassword(String password) {
		String result = "";
		// Only length and spaces are checked, so unlike checkAccount any characters are allowed.
		// Example: a five-character password gets the length message.
		if (!NOGUtils.checkLength(password)) {
			result = "长度为6-20个字符";
		} else if (password.contains(" ")) {
			result = "不能包含空格";
		} else {
			result = "密码校验通过";
		}

		return result;
	}

	@Override
	public void childGameLogin(int gameAppkey, NOGCallbackListener<UserInfo> callback) {
        // The child game is addressed by gameAppkey, which is sent as gameId. The saved game id
        // travels as parentGameId, together with the current token and uid.
        HashMap<String, Object> parameters = new HashMap<>();
		String channelId = NORREDORManage.getInstance().getChannelId();
		parameters.put("channelId", channelId);
        parameters.put("gameId", gameAppkey);
		parameters.put("parentGameId", NORREDORManage.getInstance().getKeGameId());
        parameters.put("token", NORREDORManage.getInstance().getAccessToken());
        parameters.put("uid", NORREDORManage.getInstance().getUid());
		parameters.put("uniqueCode", NORREDORManage.getInstance().uniqueCode());

		// There is no local login check. A successful reply is not saved to NORREDORManage and
		// does not start anti-addiction; it is only converted with UserInfo.userInfo for the
		// caller.
		new RequestBuilder().addParams(parameters).build().postRaw("/sdk/api/gameLogin", new RequestCallBack(dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo.class) {
			@Override
			public void onSuccess(Object data, int statusCode, String msg) {
				dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo user = (dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo) data;
				if (user == null) {
					if (callback != null) {
						callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "子游戏登录失败 response is null", null);
					}
				} else {
					if (callback != null) {
						callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, "子游戏登录成功", UserInfo.userInfo(user));
					}
				}
			}

			@Override
			public void onError(int errorCode, String msg, String result) {
				if (callback != null) {
					callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "子游戏登录失败: " + msg, null);
				}
			}

			@Override
			public void onError(Throwable error) {
				if (callback != null) {
					callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "子游戏登录失败: ", null);
				}
			}
		});

	}

	@Override
	public void clearAntiAddictionListener() {
		if (antiAddictionListeners == null) {
			return;
		}
		// The list is emptied and then dropped. addAntiAddictionListener creates a new one on its
		// next use.
		antiAddictionListeners.clear();
		antiAddictionListeners = null;
	}

	@Override
	public void closeFloat() {
		FloatWindowManager floatManager = FloatWindowManager.getInstance();

		//移除悬浮图标
		FloatMenuView floatingIcon = floatManager.floatMenuView;
		// cancelHide is called before removeView, and the icon's window manager reference is
		// cleared once the view is removed.
		if (floatingIcon != null) {
			try {
				floatingIcon.cancelHide();
				floatingIcon.windowManager.removeView(floatingIcon);
				floatingIcon.windowManager = null;
			} catch (Exception e) {
				// A failure while removing is only logged, and the references below are cleared
				// anyway.
				NorreDorHelper.logError("try异常:  " + e.toString());
			}
		}

		// Both the view reference and the manager's static instance are cleared, whether or not an
		// icon existed.
		floatManager.floatMenuView = null;
		FloatWindowManager.instance = null;
	}

	@Override
	public void computeEventUpload(ComputeEvent dataBean, final NOGCallbackListener<String> listener) {
		if (dataBean == null) {
			if (listener != null) {
				listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,
						"计算型事件上传失败: " + "ComputeEvent is null", "");
			}
			return;
		}

		// This uses the same session rule as the batch uploads.
		if (NORREDORManage.getInstance().getUid() > 0
				&& !TextUtils.isEmpty(NORREDORManage.getInstance().getAccessToken())) {
			try {
                JSONObject jsonObject = new JSONObject(NOGUtils.toJson(dataBean));
                jsonObject.put("uid", NORREDORManage.getInstance().getUid());
                jsonObject.put("channelId", NORREDORManage.getInstance().getChannelId());
                jsonObject.put("version", NOGUtils.getAppVersionCode());

                WeakHashMap<String, Object> heads = new WeakHashMap<>();
                WeakHashMap<String, String> urlParams = new WeakHashMap<>();

                Map<String, String> params = a.a(jsonObject.toString());

                Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();

                FormBody.Builder builder = new FormBody.Builder();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();
                    String key = entry.getKey();
                    String value;
                    if (entry.getValue() == null) {
                        value = "";
                    } else {
                        value = entry.getValue();
                    }
                    if (key != null) builder.add(key, value);
                }
                FormBody body = builder.build();

                // Single computed events post to e1.
                new RequestHolder(heads, urlParams, body, null, null, 0, 0, true, null).postRaw("/sdk/api/event/e1", new RequestCallBack(String.class) {
                    @Override
                    public void onSuccess(Object data, int statusCode, String msg) {
						String result = (String) data;
						if (listener != null) {
							listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS,
									"计算型事件上传成功: " + msg, result);
						}
                    }

                    @Override
                    public void onError(int errorCode, String msg, String result) {
						if (listener != null) {
							listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,
									"计算型事件上传失败: " + msg, result);
						}
                    }

                    @Override
                    public void onError(Throwable error) {
						if (listener != null) {
							listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,
									"计算型事件上传失败: ", "");
						}
                    }
                });

			} catch (JSONException e) {
				// A JSON failure is only logged and makes no callback.
				NorreDorHelper.logError("try异常:  " + e);
			}
		} else {
			if (listener != null) {
				listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,
						"查看是否已登录", "");
			}
		}
	}

	/**
	 * 退出sdk自带的页面
	 */
	@Override
	public void exitGame(Activity context, final NOGCallbackListener<String> listener) {
		// Without an activity no dialog is shown and the listener is never called.
		if (context == null) {return;}

		BaseDialogFragment dialog = new ExitGameDialog();
		// The dialog's result goes to the listener through onExitGameResult.
		dialog.addLsCallbackListener((enumerate, data) -> onExitGameResult(listener, enumerate, data));
		dialog.showDialog(context.getFragmentManager(), "ExitGameDialog");
	}

    @Override
    public void login(final Activity activity, final LoginParameter loginParameter, final NOGCallbackListener<UserInfo> listener) {
        // Without an activity nothing happens and the listener is not called.
        if (activity == null) { return; }
        final String accessToken = NORREDORManage.getInstance().getAccessToken();
        final int uid = NORREDORManage.getInstance().getUid();
        // A missing token, or a uid of 0 or less, means there is no saved session. Login then
        // starts fresh after stopping any leftover polling.
        if (TextUtils.isEmpty(accessToken) || uid <= 0) {
            onLogout();
            this.startLogin(activity, loginParameter, listener);
        } else {
            // With a saved session the token is checked on the server instead of showing the login
            // page.
            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put("channelId", NORREDORManage.getInstance().getChannelId());
            parameters.put("uid", NORREDORManage.getInstance().getUid());
            parameters.put("gameId", NORREDORManage.getInstance().getKeGameId());
            //"AndroidVersionCode(AndroidVersionName)"
            String androidVersion = NOGUtils.getAppVersionCode() + "(" + NOGUtils.getAppVersionName() + ")";
            parameters.put("androidVersion", androidVersion);
            parameters.put("iosVersion","");
            // The loading view is shown before the request. AutoLoginCallback receives the
            // activity, the loginParameter and the listener to finish the flow.
            NOGLoading.getInstance().showLoading(activity);
            NorreDorHelper.reportActivityShow("1002", "10020");
            new RequestBuilder().addParams(parameters).build().postRaw("/sdk/api/checkLogin", new AutoLoginCallback(this, activity, loginParameter, listener));
        }
    }

    @Override
    public void getPayConfig(NOGCallbackListener<PayConfigInfo> callbackListener) {
        WeakHashMap<String, Object> headers = new WeakHashMap();
        WeakHashMap<String, String> param = new WeakHashMap();
        //接口所需Get参数
        String keGameId = NORREDORManage.getInstance().getKeGameId();
        // The game id is sent both as the gid query parameter and as the last path segment.
        headers.put("gid", keGameId);

        // PayConfigCallback turns the reply into PayConfigInfo. recharge(activity, info, listener)
        // requests the same path with its own listener.
        new RequestHolder(headers,param, null, null, null,0, 0, true, null).
                get("/sdk/api/config/getPayConfigByGameId/" + keGameId, new PayConfigCallback(this,callbackListener));
    }

    @Override
    public void getQuickLoginConfig(final NOGCallbackListener<AutoLoginConfig> listener) {
        String keGameId = NORREDORManage.getInstance().getKeGameId();
        WeakHashMap<String, Object> headers = new WeakHashMap();
        WeakHashMap<String, String> param = new WeakHashMap();
        //接口所需Get参数
        headers.put("gid", keGameId);
        // Must match the trailing "/2" in the path below.
        headers.put("platformType", 2);

        // QuickLoginConfigCallback turns the reply into AutoLoginConfig for the listener.
        new RequestHolder(headers,param, null, null, null,0, 0, true, null).
                get("/sdk/api/config/provider/" + keGameId + "/2", new QuickLoginConfigCallback(this,listener));
    }

    @Override
    public void getWeChatOpenid(String nogAuthCode, final NOGCallbackListener<WXOpenInfo> callbackListener) {
        WeakHashMap<String, Object> headers = new WeakHashMap();
        WeakHashMap<String, String> param = new WeakHashMap();

        //接口所需Get参数
        headers.put("code", nogAuthCode);
        // The code goes out unchanged with the saved game id. unionLogin sends the same request
        // but routes the result on to a login or a binding.
        headers.put("gameId", NORREDORManage.getInstance().getKeGameId());

        new RequestHolder(headers,param, null, null, null,0, 0, true, null).get("/sdk/api/wxOpenId", new OpenIdCallback(this,callbackListener));
    }

    @Override
    public String getAppQid() {
        // getApplication throws if initSDK has not run, so this call does too.
        return NORREDORManage.getInstance().getCleanAppQid(getApplication());
    }

    @Override
    public Application getApplication() {
        Application application = this.application;
        // initSDK is the only setter, so every caller of getApplication needs initSDK to have run
        // first.
        if (application == null) {
            throw new NullPointerException("application is not");
        }
        return application;
    }

    @Override
    public void getOaid(NOGCallbackListener<String> listener) {
        if (listener != null) {
            // The stored OAID is handed over synchronously through the listener, with no request.
            listener.callback(NOGEnumerate.NOG_SDK_GET_OAID_FLAG, "oaid", NORREDORManage.getInstance().getOaid());
        }
    }

    @Override
    public NOGUnifiedListener getUnifiedListener() {
        return unifiedListener;
    }

    @Override
    public void getUserRegisterInfo(String phone, final NOGCallbackListener<String> listener) {
        WeakHashMap<String, Object> headers = new WeakHashMap();
        WeakHashMap<String, String> param = new WeakHashMap();
        // The phone is sent both as a query parameter and as a path segment.
        headers.put("phone", phone);

        // Unlike in phoneLogin and phoneVerificationCode, the phone is not encrypted here. A null
        // phone ends the path in the text null.
        new RequestHolder(headers,param, null, null, null,0, 0, true, null).get("/sdk/api/getUserRegisterInfo/" + phone, new RequestCallBack(String.class) {
            @Override
            public void onSuccess(Object body, int code, String msg) {
                if(listener != null) {
                    listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, msg, (String)(body));
                }
            }
            @Override
            public void onError(int code, String msg, String data) {
                if(listener != null) {
                    listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, msg, null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if(listener != null) {
                    // The Throwable branch reports a fixed message and null data.
                    listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "\u83b7\u53d6\u624b\u673a\u53f7\u662f\u5426\u6ce8\u518c", null);
                }
            }
        });
    }

    @Override
    public void goVerification(final Activity activity, final NOGCallbackListener<AntiAddictionMsg> listener) {
        // The feature switch is checked before the activity, so with real-name auth off even a
        // null activity gets the failure callback.
        if (!NORREDORManage.getInstance().isRealNameAuth()) {
            if (listener != null) {
                listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_FAILED,
                        "\u5e94\u7528\u6682\u672a\u5f00\u542f\u5b9e\u540d\u8ba4\u8bc1\u529f\u80fd\uff0c\u8bf7\u8054\u7cfb\u6e38\u620f\u5ba2\u670d",
                        null);
            }
            return;
        }
        // With the feature on but no activity, nothing is shown and nothing is reported.
        if (activity == null) {
            return;
        }
        // 1: verified minor, 2: verified adult, anything else: not verified yet
        int verifyStatus = NORREDORManage.getInstance().verifyStatus();
        // An unverified user gets a forced reminder. Its three choices lead to the real-name
        // dialog, a not-now reply, or an exit notice to every anti-addiction listener.
        if (verifyStatus != 1 && verifyStatus != 2) {
            VerifyRemindDialog dialog = new VerifyRemindDialog();
            dialog.verifyContent = "\u6839\u636e\u56fd\u5bb6\u76f8\u5173\u653f\u7b56\u6cd5\u89c4,\u9700\u5b9e\u540d\u8ba4\u8bc1\u540e\u53ef\u8fdb\u884c\u6e38\u620f";
            dialog.type = VerifyRemindDialog.RemindType.FORCE;
            dialog.listener = new VerifyRemindDialog.VerifyListener() {
                @Override
                public void onVerify() {
                    // isAfterPay false selects the gameplay message if the user later declines in
                    // the real-name dialog.
                    NumberOneGameSDKImpl.this.openVerification(activity, false, listener);
                }

                @Override
                public void onClose() {
                    if (listener != null) {
                        listener.callback(NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS, "\u6682\u4e0d\u8ba4\u8bc1", null);
                    }
                }

                @Override
                public void onQuit() {
                    // A null message makes dispatchVerifyResult send a new empty AntiAddictionMsg
                    // to the anti-addiction listeners.
                    NumberOneGameSDKImpl.dispatchVerifyResult(NumberOneGameSDKImpl.this, listener, null);
                }
            };
            dialog.showDialog(activity.getFragmentManager(), "VerifyRemindDialog");
            return;
        }
        // Already verified users get their status straight away, without any dialog.
        if (listener != null) {
            if (verifyStatus == 1) {
                listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE,
                        "\u5df2\u5b9e\u540d\u8ba4\u8bc1-\u7528\u6237\u672a\u6210\u5e74", null);
            } else {
                listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS,
                        "\u5df2\u5b9e\u540d\u8ba4\u8bc1-\u7528\u6237\u6210\u5e74", null);
            }
        }
    }

    @Override
    public void initCoreSDK() {
        // initSDK calls only preInit on XMCommonManager; the init calls for the common and log
        // managers happen here.
        XMCommonManager.getInstance().init();
        XMLogManager.getInstance().init();
    }

    @Override
    public void initSDK(Application application, InitParameter parameter) {
        // Every precondition failure throws NullPointerException, including an empty game id.
        if (application == null) {
            throw new NullPointerException("Application  is null!");
        }
        if (parameter == null || parameter.getXMConfig() == null) {
            throw new NullPointerException("InitParameter  is null!");
        }
        if (TextUtils.isEmpty(parameter.getKeGameId())) {
            throw new NullPointerException("InitParameter  is null!");
        }
        // The Application is stored before anything else, so the later steps that call
        // getApplication can use it.
        this.application = application;
        AppStateUtils.register(application);
        ActivityHolder.init(application);
        NORREDORManage.getInstance().loginRegisterUUID();
        // Must precede the getKeGameId call below, which reads the game id back from the manager
        // rather than from the parameter.
        NORREDORManage.getInstance().saveInitParameter(parameter);
        AppQidUtil.initQid(application);
        // The two-argument init always clears unifiedListener, so bindPhone(Activity) then always
        // opens its dialog.
        unifiedListener = null;
        XMCommonManager.getInstance().preInit(application, parameter.getXMConfig());
        CrashUtils.init(application);
        // The privacy protocol is fetched with no listener, so its outcome is not reported here.
        NorreDorHelper.requestPrivacyProtocol(null);
        String keGameId = NORREDORManage.getInstance().getKeGameId();
        NorreDorHelper.reportActivityShow("1009", "10090");
        NorreDorHelper.reportActivityShow("1009", "100910");

        // game config
        WeakHashMap<String, Object> configHeaders = new WeakHashMap<>();
        configHeaders.put("gid", keGameId);
        HttpRequestImpl configClient = new HttpRequestImpl();
        configClient.configure(configHeaders, new WeakHashMap<String, String>(), null, null, null, 0, 0, true);
        // This is the same game-config request as norreDorConfig, but with a null listener, so its
        // result is not reported to the game.
        configClient.execute(HttpMethod.GET, "/sdk/api/config/" + keGameId, new AgreementConfigCallback(this, null));

        // system config
        HttpRequestImpl systemClient = new HttpRequestImpl();
        systemClient.configure(new WeakHashMap<String, Object>(), new WeakHashMap<String, String>(), null, null, null, 0, 0, true);
        // SystemConfigCallback receives this instance for the system config reply.
        systemClient.execute(HttpMethod.GET, "/sdk/api/config/system/conf", new SystemConfigCallback(this));

        // The auto-login service starts here. startLogin and both quickLogin overloads later read
        // its state through checkStatus, and start it again if it is not initialized.
        NogAutoLoginManager.getInstance().init(application, parameter.isDebug(), new AvoidPwdLoginInitCallback(this));
        NorreDorHelper.reportActivityShow("1001", "10010");
        // The SDK returned by SdkFactory is initialised last, with a null second argument.
        SdkFactory.getSdk(application).init(application, null);
    }

    @Override
    public void getRankingList(int pid, int rankType,int pageNumber, int numberPerPage, final NOGCallbackListener<String> listener){
        // The page number and page size are sent as page and rows.
        HashMap<String,Object> parameters = new HashMap<>();
        parameters.put("gid",pid);
        parameters.put("type",rankType);
        parameters.put("page",pageNumber);
        parameters.put("rows", numberPerPage);

        // The ranking list comes back as a raw string for the caller to parse.
        new RequestBuilder().addParams(parameters).build().postRaw("/sdk/api/rankingList/rankingList", new RequestCallBack(String.class) {
            @Override
            public void onSuccess(Object body, int code, String msg) {
                if(listener != null) {
                    listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, "获取排行榜成功: " + msg, (String)(body));
                }
            }
            @Override
            public void onError(int code, String msg, String data) {
                if(listener != null) {
                    listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "获取排行榜失败: " + msg, (String)data);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if(listener != null) {
                    listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "获取排行榜失败: ", null);
                }
            }
        });

    }

    @Override
    public void filterConfig(int pid,
                                   String tableId,
                                   String configId,
                                   String defaultConfigId,
                                   final NOGCallbackListener<String> listener) {
        // configId is sent as filter and defaultConfigId as default_filter, with the session uid
        // added.
        HashMap<String,Object> parameters = new HashMap<>();
        parameters.put("gameId", pid);
        parameters.put("tableId", tableId);
        parameters.put("filter", configId);
        parameters.put("default_filter", defaultConfigId);
        parameters.put("uid", NORREDORManage.getInstance().getUid());

        // The filtered config is passed through as a raw string. A Throwable failure gives empty
        // data, not null.
        new RequestBuilder().addParams(parameters).build().postRaw("/sdk/api/config/getFilterConfigByGameIdAndTable", new RequestCallBack(String.class) {
            @Override
            public void onSuccess(Object body, int code, String msg) {
                if(listener != null) {
                    listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, "筛选配置获取成功: " + msg, (String)(body));
                }
            }
            @Override
            public void onError(int code, String msg, String data) {
                if(listener != null) {
                    listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "筛选配置获取失败: " + msg, (String)data);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if(listener != null) {
                    listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "筛选配置获取失败: ", "");
                }
            }
        });

    }

    @Override
    public void getRank(int pid,int uid ,int rankType, final NOGCallbackListener<String> listener){
        HashMap<String,Object> parameters = new HashMap<>();
        // Unlike filterConfig and universalConfig, this call takes the uid from the caller.
        parameters.put("gid",pid);
        parameters.put("uid",uid);
        parameters.put("type",rankType);

        // The personal rank comes back as a raw string.
        new RequestBuilder().addParams(parameters).build().postRaw("/sdk/api/rankingList/getRank", new RequestCallBack(String.class) {
            @Override
            public void onSuccess(Object body, int code, String msg) {
                if(listener != null) {
                    listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, "获取个人排行榜成功: " + msg, (String)(body));
                }
            }
            @Override
            public void onError(int code, String msg, String data) {
                if(listener != null) {
                    listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "获取个人排行榜失败: " + msg, (String)data);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if(listener != null) {
                    listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "获取个人排行榜失败: ", null);
                }
            }
        });

    }

	/**
	 * 登出方法
	 * @param listener
	 */
	@Override
	public void logout(NOGCallbackListener<String> listener) {

		WeakHashMap<String, Object> parameters = new WeakHashMap<String, Object>();
		WeakHashMap<String, String> headers = new WeakHashMap<String, String>();
		RequestHolder httpsRequester = new RequestHolder(parameters, headers, null, null, null, 0, 0, true, null);
		httpsRequester.get("/sdk/api/logout", new RequestCallBack(String.class) {
			@Override
			public void onSuccess(Object data, int code, String message) {
				// Local user data is cleared only after the server confirms the logout. A failed
				// logout leaves the session saved.
				NORREDORManage.getInstance().removeUserData();
				if(listener!=null){
					listener.callback(NOGEnumerate.NOG_SDK_LOGOUT_SUCCESS, "登出成功", "登出成功");
				}
				// Polling and anti-addiction are stopped after the listener has been told of the
				// success.
				NumberOneGameSDKImpl.this.onLogout();
			}

			@Override
			public void onError(Throwable e) {
				if(listener!=null){
					listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "登出失败", null);
				}
			}

			@Override
			public void onError(int code, String message, String desc) {
				if(listener!=null){
					listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, message, desc);
				}
			}
		});
	}

	/**
	 * SDK初始化配置
	 * @param listener
	 */
	@Override
	public void norreDorConfig(final NOGCallbackListener<String> listener){
		// The game id is read from the saved init parameters, so initSDK must have run first.
		final String gameId=NORREDORManage.getInstance().getKeGameId();

		// The same two reports are sent as in initSDK.
		NorreDorHelper.reportActivityShow("1009", "10090");
		NorreDorHelper.reportActivityShow("1009","100910");
		WeakHashMap<String,Object> parameters = new WeakHashMap<>();
		WeakHashMap<String,String> headers = new WeakHashMap<>();
		parameters.put("gid",gameId);

		RequestHolder httpsRequester = new RequestHolder(parameters, headers, null, null, null, 0, 0, true, null);
		// gameId is sent both as the "gid" parameter and as the last path segment. The response is
		// handled by AgreementConfigCallback with this instance and the listener.
		httpsRequester.get("/sdk/api/config/" + gameId, new AgreementConfigCallback(this, listener));
	}

	/**
	 * 显示账号登录界面
	 * @param activity 用于显示dialog的对应Activity
	 * @param listener 登录回调
	 */
	public final void showLoginDialog(Activity activity,LoginParameter loginParameter, NOGCallbackListener<UserInfo> listener){
		// The dialog is built once and then reused. The loginParameter and listener are bound on
		// every call, so the result goes to the latest listener and activity.
		if (loginDialog == null){
			loginDialog = new LoginDialogFragment();
		}
		// A null loginParameter keeps whatever the reused dialog already holds from an earlier
		// call.
		if (loginParameter != null) {
			loginDialog.loginParameter = loginParameter;
		}
		loginDialog.addLsCallbackListener(
				(NOGValueCallbackListener<UserInfo>) (response, data) -> onLoginResult(listener,activity, response, data));
		// While the dialog is visible it is not shown again, so the call then only rebinds the
		// parameter and the listener.
		if (loginDialog != null && !loginDialog.isVisible()){
			loginDialog.showDialog(activity.getFragmentManager(), "LoginRegisterDialog");
		}
	}

	/**
	 * 非计算型事件上传
	 * @param nonComputeEvent 事件参数对象
	 * @param listener 上传回调
	 */
	@Override
	public void nonComputeEventUpload(final NonComputeEvent nonComputeEvent ,final NOGCallbackListener<String> listener) {

		if (nonComputeEvent == null) {
			if (listener != null){
				listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,"非计算型事件上传失败 : NonComputeEvent is null","");
			}
			return;
		}

		//事件上传需要判断用户是否登录成功
		long uid = NORREDORManage.getInstance().getUid();
		String accessToken = NORREDORManage.getInstance().getAccessToken();
			// This uses the same session rule as the other uploads; uid is read as a long here.
			if(uid > 0 && !TextUtils.isEmpty(accessToken)){
				try {
					String toJson = NOGUtils.toJson(nonComputeEvent);
					JSONObject jsonObject = new JSONObject(toJson);
					jsonObject.put("uid",NORREDORManage.getInstance().getUid());
					jsonObject.put("channelId",NORREDORManage.getInstance().getChannelId());
					jsonObject.put("version",NOGUtils.getAppVersionCode());
					WeakHashMap<String, Object> parameters = new WeakHashMap<String, Object>();
					WeakHashMap<String, String> headers = new WeakHashMap<String, String>();
					Map<String, String> forms = a.a(jsonObject.toString());
					Set<Map.Entry<String, String>> entries = forms.entrySet();
					FormBody.Builder builder = new FormBody.Builder();
					for (Map.Entry<String,String> entry : entries) {
						String key = entry.getKey();
						String value = entry.getValue()==null?"":entry.getValue();
						if (key != null) {
							builder.add(key,value);
						}
					}
					FormBody requestBody = builder.build();
					RequestHolder httpsRequester = new RequestHolder(parameters, headers, requestBody, null, null, 0, 0, true, null);
					// Single non-computed events post to e0.
					httpsRequester.postRaw("/sdk/api/event/e0", new RequestCallBack(String.class) {
						@Override
						public void onSuccess(Object data, int code, String message) {
							if(listener!=null){
								listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS,"非计算型事件上传成功: "+message,(String) data);
							}
						}

						@Override
						public void onError(Throwable e) {
							if(listener!=null){
								listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,"非计算型事件上传失败: ", "");
							}
						}

						@Override
						public void onError(int code, String message, String desc) {
							if(listener!=null){
								listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,"非计算型事件上传失败: "+message, desc);
							}
						}
					});
				} catch (JSONException e) {
					NorreDorHelper.logError("try异常:  "+e);
				}
			}else {
				if(listener != null){
					listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,"查看是否已登录","");
				}
			}
	}

	/**
	 * 打开浮动球
	 * @param activity 在哪个Activity上显示浮动球
	 */
	@Override
	public void openFloat(Activity activity) {
		if (activity==null){
			return;
		}
		FloatWindowManager.getInstance().show(activity);
	}

	/**
	 * 获取全局配置
	 * @param list 需要获取的字段名
	 * @param gameId 游戏ID
	 * @param listener 获取回调
	 */
	@Override
	public void overallSituationConfig(List<Object> list, int gameId, NOGCallbackListener<String> listener) {
		List<Object> fieldNames = list == null ? new ArrayList<>() : list;
		WeakHashMap<String, Object> parameters = new WeakHashMap<String, Object>();
		WeakHashMap<String, String> headers = new WeakHashMap<String, String>();
		parameters.put("fieldNames", fieldNames);
		parameters.put("gameId", gameId);
		RequestHolder httpsRequester = new RequestHolder(parameters, headers, null, null, null, 0, 0, true, null);
		httpsRequester.get("/sdk/api/config", new RequestCallBack(String.class) {
			@Override
			public void onSuccess(Object data, int code, String message) {
				if(listener!=null){
					listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, "全局配置获取成功: "+message, (String) data);
				}
			}

			@Override
			public void onError(Throwable e) {
				if(listener!=null){
					listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "全局配置获取失败: ", "");
				}
			}

			@Override
			public void onError(int code, String message, String desc) {
				if(listener!=null){
					listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "全局配置获取失败: "+message, desc);
				}
			}
		});
	}

	/**
	 * 支付结果通知，广播显示订单结果页面
	 * @param weChatCodes 支付方式标记
	 * @param resultCode 支付结果码
	 * @param orderId
	 */
	@Override
	public void payNotice(boolean weChatCodes, int resultCode, String orderId) {
		// weChatCodes picks which set of result codes applies. When true, 0 means done and -2 means
		// undone. When false, 9000 means done and 6001 means undone. Any other code sends no
		// broadcast.
		if (weChatCodes){
			// Nothing is broadcast before initSDK has stored the Application.
			if(0==resultCode && application != null){
				//充值成功，广播订单号
				Intent intent = new Intent("RECHARGE_SUCCESS_VIEW");
				// Only the success broadcast carries the order id, under order_status_oid. The
				// undone broadcast has no extras.
				intent.putExtra("order_status_oid", orderId);
				application.sendBroadcast(intent);
			}else if (-2==resultCode  && application != null){
				//充值未完成
				Intent intent = new Intent("UNDONE_RECHARGE_VIEW");
				application.sendBroadcast(intent);
			}
		}else{
			// Example: with weChatCodes false, resultCode 9000 broadcasts success with the order
			// id, while resultCode 0 sends nothing in that mode.
			if(9000==resultCode && application != null){
				//充值成功，广播订单号
				Intent intent = new Intent("RECHARGE_SUCCESS_VIEW");
				intent.putExtra("order_status_oid", orderId);
				application.sendBroadcast(intent);
			}else if (6001==  resultCode && application != null){
				//充值未完成
				Intent intent = new Intent("UNDONE_RECHARGE_VIEW");
				application.sendBroadcast(intent);
			}
		}
	}

	/**
	 * 手机验证码登录
	 * @param phone
	 * @param verify
	 * @param listener
	 */
	@Override
	public void phoneLogin(final String phone,String verify,final NOGCallbackListener<UserInfo> listener) {
		// The current session is cleared before the inputs are checked.
		NORREDORManage.getInstance().removeUserData();
		onLogout();
		if (TextUtils.isEmpty(phone)) {
			if(listener!=null){
				listener.callback(NOGEnumerate.NOG_SDK_PHONE_LONGIN_ERROR, "手机号不能为空", null);
			}
			return;
		}
		if (TextUtils.isEmpty(verify)) {
			if(listener!=null){
				listener.callback(NOGEnumerate.NOG_SDK_PHONE_LONGIN_ERROR, "验证码不能为空", null);
			}
			return;
		}
		Map<String, Object> parameters = new WeakHashMap<String, Object>();
		parameters.put("code", verify);
		// The phone is AES-encrypted, while the verification code is sent as typed.
		String encryptedPhone = AESCipher.aesEncrypt(phone);
		parameters.put("phone", encryptedPhone);
		parameters.put("gameId", NORREDORManage.getInstance().getKeGameId());
		parameters.put("channelId",NORREDORManage.getInstance().getChannelId());
		parameters.put("idfa","");
		parameters.put("imei",NOGUtils.getIMEI(getApplication()));
		parameters.put("oaid",NORREDORManage.getInstance().getOaid());
		parameters.put("android",NOGUtils.getAndroidId(getApplication()));
		parameters.put("deviceId",NORREDORManage.getInstance().loginRegisterUUID());
		parameters.put("deviceName",NOGUtils.getDeviceBrand());
		parameters.put("deviceType",NOGUtils.getSystemModel());
		parameters.put("androidVersion",NOGUtils.getAppVersionCode()+"("+NOGUtils.getAppVersionName()+")");
		parameters.put("iosVersion","");

		NorreDorHelper.reportActivityShow("1024", "10240");
		// The parameters are copied twice into fresh maps before configure. The values sent are
		// the same as in parameters, and the header map stays empty.
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		WeakHashMap<String, String> headers = new WeakHashMap<String, String>();
		params.putAll(parameters);
		WeakHashMap<String, Object> requestParams = new WeakHashMap<String, Object>();
		WeakHashMap<String, String> requestHeaders = new WeakHashMap<String, String>();
		requestParams.putAll(params);
		requestHeaders.putAll(headers);
		HttpRequestImpl httpsRequester = new HttpRequestImpl();
		httpsRequester.configure(requestParams, requestHeaders, null, null, null, 0, 0, true);
		// PhoneLoginCallback gets this instance and the listener to handle the login response.
		PhoneLoginCallback loginCallback = new PhoneLoginCallback(this, listener);
		// The POST goes through HttpRequestImpl directly rather than RequestBuilder.
		// PhoneLoginCallback then handles the session outcome.
		httpsRequester.execute(HttpMethod.POST, "/sdk/api/phoneLogin", loginCallback);
	}

	/**
	 * 获取手机验证码
	 * @param phone 手机号
	 * @param type 操作类型
	 * @param captchaId 图形验证ID
	 * @param captchaInfo 图形验证结果
	 * @param listener
	 */
	@Override
	public void phoneVerificationCode(String phone, final String type, String captchaId, String captchaInfo,final NOGCallbackListener<String> listener) {
		// The phone must be non-empty and pass NOGUtils.isPhone before it is encrypted and sent.
		if (TextUtils.isEmpty(phone)) {
			if(listener!=null){
				listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "手机号不能为空", null);
			}
			return;
		}else if(!NOGUtils.isPhone(phone)){
			if(listener!=null){
				listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "请输入正确手机号", null);
			}
			return;
		}
		Map<String, Object> parameters = new WeakHashMap<String, Object>();
		String encryptedPhone = AESCipher.aesEncrypt(phone);
		parameters.put("phone", encryptedPhone);
		parameters.put("type", type);
		// captchaId and captchaInfo are sent as uuid and code. They belong to a picture captcha
		// fetched with pictureVerificationCode.
		parameters.put("uuid", captchaId);
		parameters.put("code", captchaInfo);
		parameters.put("userName","");
		parameters.put("gid",NORREDORManage.getInstance().getKeGameId());

		String entryId;
		// Type login selects the 1004 id, and every other type, null included, selects 1014. The
		// same choice is repeated in each callback, with suffix 0 here, 2 on success and 1 on
		// either error.
		if("login".equals(type)){
			entryId="1004";
		}else {
			entryId="1014";
		}
		NorreDorHelper.reportActivityShow(entryId,entryId+"0");
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		WeakHashMap<String, String> headers = new WeakHashMap<String, String>();
		params.putAll(parameters);
		WeakHashMap<String, Object> requestParams = new WeakHashMap<String, Object>();
		WeakHashMap<String, String> requestHeaders = new WeakHashMap<String, String>();
		requestParams.putAll(params);
		requestHeaders.putAll(headers);
		HttpRequestImpl httpsRequester = new HttpRequestImpl();
		httpsRequester.configure(requestParams, requestHeaders, null, null, null, 0, 0, true);
		httpsRequester.execute(HttpMethod.POST, "/sdk/api/sendCaptcha", new RequestCallBack(String.class) {
			@Override
			public void onSuccess(Object data, int code, String message) {
				if(listener!=null){
					// Success passes the server message and no data.
					listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, message,null);
				}
				String entryId;
				if("login".equals(type)){
					entryId="1004";
				}else {
					entryId="1014";
				}
				NorreDorHelper.reportActivityShow(entryId,entryId+"2");
			}

			@Override
			public void onError(Throwable ex) {
				if(listener!=null){
					listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "获取验证码失败",null);
				}
				String entryId;
				if("login".equals(type)){
					entryId="1004";
				}else {
					entryId="1014";
				}
				NorreDorHelper.reportActivityShow(entryId,entryId+"1");
			}

			@Override
			public void onError(int code, String message, String errorData) {
				// Server code 102 is reported as LOGIN_GO_GRAPH_CODE, so the caller can fetch a
				// picture captcha and retry with its id and answer. Any other code is a plain
				// request error.
				if (102 ==code){
					if(listener!=null){
						listener.callback(NOGEnumerate.LOGIN_GO_GRAPH_CODE,message,null);
					}
				}else if (listener != null){
					listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,message,null);
				}
				String entryId;
				if("login".equals(type)){
					entryId="1004";
				}else {
					entryId="1014";
				}
				NorreDorHelper.reportActivityShow(entryId,entryId+"1");
			}
		});
	}

	/**
	 * This is called at the start of each fresh login, on logout, on failed token and one-tap
	 * logins and on a confirmed exit. It stops the GameTimeReporter polling and ends the
	 * XMAntiAddictionManager session but leaves the saved user data alone.
	 */
	@Override
	public void onLogout() {
		//登出停止轮询
		PollingCheck.onDestroy(GameTimeReporter.getInstance().pollingCheck);
		// 登出时清理防沉迷
		XMAntiAddictionManager.getInstance().onLogout();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		//刷新浮动球
		FloatMenuView floatBall = FloatWindowManager.getInstance().floatMenuView;
		// After a configuration change such as rotation, an existing float ball is told to stick
		// to the screen edge again. With no ball nothing happens.
		if (floatBall != null) {
			floatBall.stickToEdge(true);
		}
	}

    @Override
    public void pictureVerificationCode(NOGCallbackListener<String> callback) {
        // An empty type is not login, so this variant uses the non-login report ids.
        pictureVerificationCode("",callback);
    }
    @Override
    public void quickLogin(final Activity activity, final LoginMode loginMode, final NOGCallbackListener<UserInfo> listener) {
        // checkStatus answers asynchronously with the auto-login state, and startQuickLogin
        // decides from it what to do.
        NogAutoLoginManager.getInstance().checkStatus(
                (initialized,numberReady,operatorType)->startQuickLogin(loginMode,  activity, listener, initialized,numberReady,operatorType));
    }

    @Override
    public void readDataArchive(int gameId, String dataId, NOGCallbackListener<String> callback) {
        // dataId, gid and uid are sent both as request values and as path segments.
        WeakHashMap paramsMap = new WeakHashMap<>();
        WeakHashMap headerMap =new WeakHashMap<>();
        paramsMap.put("dataId", dataId);
        paramsMap.put("gid", gameId);
        paramsMap.put("uid", NORREDORManage.getInstance().getUid());
        RequestHolder request = new RequestHolder(paramsMap,headerMap,null,null,null
                ,0,0,true,null);
      // The uid comes from the saved session and is not checked before the request.
      request.get("/sdk/api/dataArchiving/getDataArchivingByDataId/" + gameId + "/" + dataId+"/" + NORREDORManage.getInstance().getUid(),  new RequestCallBack(String.class) {
            @Override
            public void onSuccess(Object result, int type, String msg) {
                String data = (String) result;
                if (callback != null) {
                    callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, msg, data);
                }
            }

            @Override
            public void onError(int code, String msg, String data) {
                if (callback != null) {
                    callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "" + msg, data);
                }
            }
            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, e.toString(), "");
                }
            }
        });
    }

    /**
     * # 充值
     * @param activity
     * @param rechargeInfo 充值信息
     * @param payType
     * @param callback
     */
    @Override
    public void recharge(final Activity activity, final RechargeInfo rechargeInfo ,final PayType payType, final NOGCallbackListener<ProductInfo> callback){
        // The payment switch is checked first, before the verify status and the input checks.
        if(!NORREDORManage.getInstance().isPayment()) {
            if (callback != null) {
                callback.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, "应用暂未开启支付功能，请联系游戏客服", null);
            }
            return;
        }
        // Unlike recharge(activity, info, listener), an unverified user is refused here without
        // opening the real-name dialog.
        int verifyStatus = NORREDORManage.getInstance().verifyStatus();
        if (verifyStatus != 1 && verifyStatus != 2) {
            if (callback != null) {
                callback.callback(NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS, "用户未实名认证", null);
            }
            return;
        }
        if (rechargeInfo == null) {
            if (callback != null) {
                callback.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, "RechargeInfo is null", null);
            }
            return;
        }

        // Zero and negative fees are rejected.
        if (rechargeInfo.orderFee <= 0) {
            if (callback != null) {
                callback.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, "充值金额不能小于等于0", null);
            }
            return;
        }

        if (TextUtils.isEmpty(rechargeInfo.subject)) {
            if (callback != null) {
                callback.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, "subject 不能为null", null);
            }
            return;
        }

        // The report is sent before the pay type is looked at, so it is counted even when the type
        // leads nowhere.
        NorreDorHelper.reportActivityShow("1018", "10180");
        // The branch follows the enum position of payType, so reordering PayType changes the
        // routing. payType must not be null.
        switch (payType.ordinal()){
            case 0:{
                // When the H5 flag is on, a prepay is made and a pay web view is opened. The
                // caller's callback is not called on this path.
                if (NORREDORManage.getInstance().isAliH5Pay()) {
                    NetUtils.h5PrePay(activity, rechargeInfo, "alipay", new PrePayCallback() {
                        @Override
                        public void onComplete(int code, String msg, Object payId) {
                            H5PayResult prePayInfo= (H5PayResult) payId;
                            // The pay type suffix is appended to the returned page URL, and the
                            // web view is also given the order id.
                            NorreDorHelper.startPayWebView(activity,prePayInfo.pageUrl+ "&payType=alipay", prePayInfo.oid,
                                    "ali_pay");
                        }
                        @Override
                        public void onError(int code, String msg) {
                            NorreDorHelper.reportActivityShow("1018", "101812");

                        }
                    });
                    return;
                }
                NetUtils.aliPay(activity, rechargeInfo, new PayCallback() {
                    @Override
                    public void onComplete(int resultCode, String msg, String result) {
                        if (callback != null) {
                            // The completed result is converted together with its result code.
                            callback.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_COMPLETE, msg, ProductInfo.transformOrderInfo(result,resultCode));
                        }
                        NorreDorHelper.reportActivityShow("1018", "101811");
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (callback != null) {
                            // Code 159 or the verifying message means verification is pending. The
                            // exact not-verified message means no verification, and anything else
                            // is a recharge prompt. Example: code 500 with the not-verified
                            // message gives NOG_SDK_NO_VERIFY_STATUS.
                            if (errorCode == 159 || "实名认证中".equals(message)) {
                                callback.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_VERIFYING, message,
                                        null);
                            } else {
                                NOGEnumerate fail =
                                        "用户未实名认证".equals(message) ? NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS :
                                                NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT;
                                callback.callback(fail, message, null);
                            }
                        }
                        NorreDorHelper.reportActivityShow("1018", "101812");
                    }
                });
                break;
            }
            case 1:{
                // The second pay type follows the same H5 rule, but opens the mweb URL unchanged.
                if (NORREDORManage.getInstance().isWxH5Pay()) {
                    NetUtils.h5PrePay(activity, rechargeInfo, "wechat", new PrePayCallback() {
                        @Override
                        public void onComplete(int code, String msg, Object payId) {
                            H5PayResult prePayInfo= (H5PayResult) payId;
                            NorreDorHelper.startPayWebView(activity,prePayInfo.mwebUrl, prePayInfo.oid,
                                    "wx_pay");
                            NorreDorHelper.reportActivityShow("1018", "10181");
                        }
                        @Override
                        public void onError(int code, String msg) {
                            NorreDorHelper.reportActivityShow("1018", "10182");
                        }
                    });
                    return;
                }

                NetUtils.weChatPay(activity, rechargeInfo, new PayCallback() {
                    @Override
                    public void onComplete(int resultCode, String msg, String result) {
                        if (callback != null) {
                            // This branch converts the result without the result code.
                            callback.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_COMPLETE, msg, ProductInfo.transformOrderInfo(result));
                        }
                        NorreDorHelper.reportActivityShow("1018", "10181");
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (callback != null) {
                            if (errorCode == 159 || "实名认证中".equals(message)) {
                                callback.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_VERIFYING, message,
                                        null);
                            } else {
                                NOGEnumerate fail =
                                        "用户未实名认证".equals(message) ? NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS :
                                                NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT;
                                callback.callback(fail, message, null);
                            }
                        }
                        NorreDorHelper.reportActivityShow("1018", "10182");

                    }
                });
                break;
            }
            case 2:{
                // The third type has no H5 variant. Its result is converted to a pay image for the
                // caller.
                NetUtils.qrPay(activity, rechargeInfo, new PayCallback() {
                    @Override
                    public void onComplete(int  resultCode,String msg, String result) {
                        if (callback != null) {
                            callback.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_COMPLETE, msg, ProductInfo.transformPayImage(result));
                        }
                        NorreDorHelper.reportActivityShow("1018", "101821");
                    }
                    @Override
                    public void onError(int errorCode, String message) {
                        if (callback != null) {
                            if (errorCode == 159 || "实名认证中".equals(message)) {
                                callback.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_VERIFYING, message, null);
                            } else {
                                NOGEnumerate fail =
                                        "用户未实名认证".equals(message) ? NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS :
                                                NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT;
                                callback.callback(fail, message, null);
                            }
                        }
                        NorreDorHelper.reportActivityShow("1018", "101822");

                    }
                });
                break;
            }
            // Any other position does nothing and never calls back.
            default:{
                break;
            }
        }

    }


    @Override
    public void removeAntiAddictionListener(NOGMultiCallbackListener<AntiAddictionMsg,AntiAddictionMsg> listener){
        // Removing before any listener was added, or after a clear, does nothing.
        if (antiAddictionListeners == null) {
            return;
        }
        antiAddictionListeners.remove(listener);
    }

    @Override
    public void saveDataArchive(int gameId, String dataId, String characterProgress,NOGCallbackListener<String> callback) {
        HashMap<String,Object> paramsMap = new HashMap<>();
        // dataText carries the caller's progress string. gid and the session uid identify the
        // record together with dataId.
        paramsMap.put("dataId",dataId);
        paramsMap.put("dataText",characterProgress);
        paramsMap.put("gid",gameId);
        paramsMap.put("uid",NORREDORManage.getInstance().getUid());
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.addParams(paramsMap).build().postRaw("/sdk/api/dataArchiving/addOrUpdateDataArchiving", new RequestCallBack(String.class) {
            @Override
            public void onSuccess(Object result, int type, String msg) {
                String data = (String) result;
                if (callback != null) {
                    callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, msg, data);
                }
            }

            @Override
            public void onError(int code, String msg, String data) {
                if (callback != null) {
                    callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "" + msg, data);
                }
            }
            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, e.toString(), "");
                }
            }
        });
    }
    /**
     * 显示隐私协议窗口
     */
    @Override
    public void showPrivacyPolicyDialog(Activity activity,boolean byUser,NOGCallbackListener<String> callback) {
        // The cached policy JSON is read from the privacy_content key, and a blank value means it
        // has to be fetched.
        String content = SPUtils.getInstance().getString("privacy_content","");
        PrivacyPolicyBean privacyPolicy=null;
        if(!Utils.isBlank(content)){
             privacyPolicy = new Gson().fromJson(content,PrivacyPolicyBean.class);
        }
        if(privacyPolicy==null){
                // On a fresh fetch the dialog is shown only for a success code. The caller's
                // callback is then called with the fetch result and null data, whether or not the
                // fetch succeeded.
                NorreDorHelper.requestPrivacyProtocol(new NOGCallbackListener() {
                    @Override
                    public void callback(NOGEnumerate result, String msg, Object data) {
                        PrivacyPolicyBean fetchedPolicy= (PrivacyPolicyBean) data;
                        if(result== NOGEnumerate.GET_PRIVACY_POLICY_SUCCESS){
                            NorreDorHelper.clearPrivacyNeedShow();
                            NorreDorHelper.showPrivacyDialog(
                                    activity,fetchedPolicy,callback);
                        }
                        if(callback!=null){
                            callback.callback(result,msg,null);
                        }
                    }
                });
        }else{
            // A request from the user, or a policy flagged as needing display, shows the dialog
            // even after earlier agreement. Only these paths call clearPrivacyNeedShow before showing it.
            if(byUser||privacyPolicy.isNeedShow()){
                NorreDorHelper.clearPrivacyNeedShow();
                NorreDorHelper.showPrivacyDialog(
                        activity,privacyPolicy,callback);
            }else{
                // Without the key_agree flag the user is treated as not having agreed, and the
                // dialog is shown.
                Boolean agreed = SPUtils.getInstance().getBoolean("key_agree",false);
                if(agreed==null||!agreed){
                    NorreDorHelper.showPrivacyDialog(
                            activity,privacyPolicy,callback);
                }else{
                    if(callback!=null){
                        // An earlier agreement is reported without showing anything.
                        callback.callback(NOGEnumerate.AGREE_PRIVACY_POLICY,"已经同意过隐私协议",null);
                    }
                }
            }
        }
    }

    @Override
    public void tokenLogin(NOGCallbackListener<UserInfo> listener) {
        //老用户登录
        String accessToken = NORREDORManage.getInstance().getAccessToken();
        int uid = NORREDORManage.getInstance().getUid();

        // Without a saved token and uid the call fails at once, with no request and no login page.
        if(!TextUtils.isEmpty(accessToken) && uid > 0){
            HashMap params = new HashMap();
            params.put("channelId", NORREDORManage.getInstance().getChannelId()); //渠道id
            params.put("uid", NORREDORManage.getInstance().getUid()); // 用户id
            params.put("gameId", NORREDORManage.getInstance().getKeGameId());//游戏id
            params.put("androidVersion", NOGUtils.getAppVersionCode()+"("+NOGUtils.getAppVersionName()+")");//android版本
            params.put("iosVersion", "");//IOS版本
            NorreDorHelper.reportActivityShow("1002", "10020");
            new RequestBuilder()
                    .addParams(params)
                    .build()
                    .postRaw("/sdk/api/checkLogin", new RequestCallBack<dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo>() {
                        @Override
                        public void onError(int code, String msg, String response) {
                            // A rejected token clears the saved session and stops polling before
                            // the listener hears of it.
                            NORREDORManage.getInstance().removeUserData();
                            NumberOneGameSDKImpl.this.onLogout();
                            if (listener != null){
                                listener.callback(NOGEnumerate.NOG_SDK_TOKEN_LOGIN_ERROR, msg, null);
                            }
                            NorreDorHelper.reportActivityShow("1002", "10021");
                        }

                        @Override
                        public void onSuccess(dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo ret, int code, String statusMsg) {
                            // A valid token refreshes the saved user data and starts
                            // anti-addiction before the listener is called.
                            NORREDORManage.getInstance().saveUserData(ret);
                            NumberOneGameSDKImpl.this.antiAddiction();
                            if (listener != null){
                                listener.callback(NOGEnumerate.NOG_SDK_TOKEN_LOGIN_SUCCESS,"检查token成功-自动登录成功",UserInfo.userInfo(ret));
                            }
                            NorreDorHelper.reportActivityShow("1002", "10022");
                        }

                        @Override
                        public void onError(Throwable e) {
                            NORREDORManage.getInstance().removeUserData();
                            NumberOneGameSDKImpl.this.onLogout();
                            if (listener != null){
                                listener.callback(NOGEnumerate.NOG_SDK_TOKEN_LOGIN_ERROR,"检查token失败: "+e,null);
                            }
                            NorreDorHelper.reportActivityShow("1002", "10023");
                        }
                    });
        }else {
            if (listener != null){
                listener.callback(NOGEnumerate.NOG_SDK_TOKEN_LOGIN_ERROR,"没有用户登录,请先登录",null);
            }
        }
    }

    @Override
    public void touristsLogin(NOGCallbackListener<UserInfo> listener) {
        //游客登录
        NORREDORManage.getInstance().removeUserData();
        // The session is cleared first, so an existing account is dropped even if the visitor
        // request fails.
        onLogout();

        HashMap params = new HashMap();

        params.put("android", NOGUtils.getAndroidId(getApplication())); // android
        params.put("channelId", NORREDORManage.getInstance().getChannelId()); //渠道id
        params.put("deviceId", NORREDORManage.getInstance().loginRegisterUUID()); // 设备id
        params.put("gameId", NORREDORManage.getInstance().getKeGameId());//游戏id
        params.put("idfa", "");// idfa
        params.put("imei", NOGUtils.getIMEI(getApplication()));// imei
        params.put("oaid", NORREDORManage.getInstance().getOaid());// oaid
        params.put("deviceName", NOGUtils.getDeviceBrand()); //设备品牌名称
        params.put("deviceType", NOGUtils.getSystemModel()); //设备型号
        params.put("androidVersion", NOGUtils.getAppVersionCode()+"("+NOGUtils.getAppVersionName()+")");//android版本
        params.put("iosVersion", "");//IOS版本

        NorreDorHelper.reportActivityShow("1007", "10070");
        // VisitorLoginCallback handles the reply with this instance and the listener.
        new RequestBuilder()
                .addParams(params)
                .build()
                .postRaw("/sdk/api/visitor/auto/register", new VisitorLoginCallback(this, listener));
    }


    @Override
    public void unionLogin(boolean isAlertForm, String code, NOGCallbackListener<UserInfo> listener) {
        // ignore the same code arriving again within 500 ms
        if (!TextUtils.isEmpty(lastUnionCode)) {
            // Example: code X at 1000 ms runs, and X again at 1300 ms is dropped without touching
            // the saved time. X at 1600 ms then runs, because 600 ms have passed since 1000. A
            // different code always runs.
            if (lastUnionCode.equals(code) && (System.currentTimeMillis() - lastUnionTime) < 500) {
                return;
            }
        }
        lastUnionCode = code;
        lastUnionTime = System.currentTimeMillis();

        // Adapts the open-id result to the caller's listener, passing isAlertForm along to
        // handleWechatUserInfo.
        NOGCallbackListener<WXOpenInfo> openIdListener = (result, message, wxOpenInfo) ->
                handleWechatUserInfo(isAlertForm, listener, result, message, wxOpenInfo);
        Map<String, Object> params = new WeakHashMap<>();
        Map<String, Object> headers = new WeakHashMap<>();
        params.put("code", code);
        params.put("gameId", NORREDORManage.getInstance().getKeGameId());
        // the request gets copies of both maps
        Map<String, Object> paramsCopy = new WeakHashMap<>();
        Map<String, Object> headersCopy = new WeakHashMap<>();
        paramsCopy.putAll(params);
        headersCopy.putAll(headers);
        HttpRequestImpl httpRequest = new HttpRequestImpl();
        // The copied header map is empty, and the code and saved game id go as request values.
        httpRequest.configure(paramsCopy, (WeakHashMap) headersCopy, null, null, null, 0, 0, true);
        // OpenIdCallback delivers the open-id result to handleWechatUserInfo. There, isAlertForm
        // true posts to unionLogin and false posts to unionBinding.
        httpRequest.execute(HttpMethod.GET, "/sdk/api/wxOpenId", new OpenIdCallback(this, openIdListener));
    }



    @Override
    public void unionRequest(boolean isAlertForm, NOGCallbackListener<String> listener) {
        // withUi false yields the no-UI states, and isAlertForm is used as isLogin.
        unionRequest(false, isAlertForm, listener);
    }


    /**
     * Only the two fixed state values lead to a broadcast; any other state is ignored.
     * application must be set before a matching state arrives, or sendBroadcast fails on null.
     */
    @Override
    public void unionResponse(String code, String state) {
       // The no-UI states are ignored by this overload; the three-argument unionResponse handles
       // them.
       if("nog_wechat_sdk_with_ui_login".equals(state)) {
            Intent intent = new Intent("union_login_response");
            intent.putExtra("nog_wechat_sdk_response_code", code);
            intent.putExtra("nog_wechat_sdk_response_state", state);
            application.sendBroadcast(intent);
        } else if ("nog_wechat_sdk_with_ui_bind".equals(state)) {
            // 微信绑定跟微信登录返回的一样
           Intent intent = new Intent("union_binding_response");
           intent.putExtra("nog_wechat_sdk_response_code", code);
           intent.putExtra("nog_wechat_sdk_response_state", state);
           application.sendBroadcast(intent);
        }

    }

    @Override
    public void universalConfig(int gameId, String tableId, NOGCallbackListener<String> nogCallbackListener) {
        // This takes the same shape as filterConfig, without the filter values.
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("tableId", tableId);
        params.put("uid", NORREDORManage.getInstance().getUid());

        new RequestBuilder()
                .addParams(params)
                .build()
                .postRaw("/sdk/api/config/getCurrencyConfigByGameIdAndTable", new RequestCallBack<String>() {
                    @Override
                    public void onError(int code, String msg, String response) {
                        if (nogCallbackListener != null){
                            nogCallbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,"通用配置获取失败: "+msg,response);
                        }
                    }

                    @Override
                    public void onSuccess(String response, int code, String statusMsg) {

                        if (nogCallbackListener != null){
                            nogCallbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS,"通用配置获取成功: "+statusMsg,response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (nogCallbackListener != null){
                            nogCallbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,"通用配置获取失败: ","");
                        }
                    }
                });
    }


    @Override
    public void updateVersionInstallCount(int majorVersion,int minorVersion,NOGCallbackListener<String> nogCallbackListener){
        HashMap<String, Object> params = new HashMap<>();
        // The same values as appUpdateCheck are sent, but with PUT_RAW to the same path.
        params.put("androidVersion",NOGUtils.getSystemVersion());
        params.put("deviceId",NORREDORManage.getInstance().loginRegisterUUID());// 设备id
        params.put("gameId",NORREDORManage.getInstance().getKeGameId());
        params.put("majorVersion",majorVersion);
        params.put("minorVersion",minorVersion);

        RequestHolder apiCall = new RequestBuilder()
                .addParams(params)
                .build();
        RequestCallBack<String> callback = new RequestCallBack<String>() {
            @Override
            public void onError(Throwable e) {
                if (nogCallbackListener != null){
                    nogCallbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,"更新版本安装次数失败: ",null);
                }
            }

            @Override
            public void onSuccess(String ret, int code, String statusMsg) {
                if (nogCallbackListener != null){
                    nogCallbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS,"更新版本安装次数成功: "+statusMsg,ret);
                }

            }

            @Override
            public void onError(int code, String msg, String response) {
                if (nogCallbackListener != null){
                    nogCallbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,"a更新版本安装次数失败: "+msg,response);
                }

            }
        };
        HttpRequest httpInvoker = apiCall.httpRequest;
        // A holder without a request throws rather than reporting through the listener.
        if (httpInvoker == null) {
            throw new NullPointerException("httpRequest  is null!");
        } else {
            ((HttpRequestImpl) httpInvoker).execute(HttpMethod.PUT_RAW, "/sdk/api/game/version", callback);
        }

    }

    @Override
    public void validUser(int gameId,NOGCallbackListener<String> nogCallbackListener){
        // gameId comes from the caller and uid from the saved session.
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("uid", NORREDORManage.getInstance().getUid());

        new RequestBuilder()
                .addParams(params)
                .build()
                .postRaw("/sdk/api/validUser", new RequestCallBack<String>() {
                    @Override
                    public void onError(int code, String msg, String response) {

                        if (nogCallbackListener != null){
                            nogCallbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,"有效操作接口失败: "+msg,response);
                        }
                    }

                    @Override
                    public void onSuccess(String ret, int code, String statusMsg) {

                        if (nogCallbackListener != null){
                            nogCallbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS,"有效操作接口成功: "+statusMsg,ret);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (nogCallbackListener != null){
                            nogCallbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,"有效操作接口失败: ","");
                        }
                    }
                });
    }

    @Override
    public void verification(Activity activity,NOGCallbackListener<AntiAddictionMsg> listener) {
        // This mirrors goVerification. The switch is checked first, then the activity, and the
        // saved verify status then decides between a forced reminder and a direct status reply.
        if(!NORREDORManage.getInstance().isRealNameAuth()){
            if (listener != null) {
                listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_FAILED,"应用暂未开启实名认证功能，请联系游戏客服",null);
            }
            return;
        }

        if (activity == null){
            return ;
        }

        int verifyStatus = NORREDORManage.getInstance().verifyStatus();

        // 1: verified minor, 2: verified adult
        if (verifyStatus != 1 && verifyStatus != 2 ){
            VerifyRemindDialog dialog = new VerifyRemindDialog();
            dialog.verifyContent = "根据国家相关政策法规，需实名认证后方可进行游戏";
            dialog.type = VerifyRemindDialog.RemindType.FORCE;
            dialog.listener = new VerifyRemindDialog.VerifyListener() {
                @Override
                public void onVerify() {
                    NumberOneGameSDKImpl.this.openVerification(activity, false, listener);
                }

                @Override
                public void onClose() {
                    if (listener != null) {
                        listener.callback(NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS, "暂不认证",null);
                    }
                }

                @Override
                public void onQuit() {
                    NumberOneGameSDKImpl.dispatchVerifyResult(NumberOneGameSDKImpl.this,listener,null);
                }
            };
            dialog.showDialog(activity.getFragmentManager(), VerifyRemindDialog.class.getSimpleName());

        }else {
            if (listener != null) {
                if(verifyStatus == 1){
                    listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE, "已实名认证-用户未成年", null);
                }else {
                    listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS, "已实名认证-用户成年", null);
                }
            }
        }
    }


    /**
     * Requires application to be set; it supplies both the availability check and the API
     * context.
     */
    @Override
    public void weChatLogin(String noncestr,NOGCallbackListener<String> nogCallbackListener){
        //注册到微信
        if (NOGUtils.isWeixinAvailable(application)) {
            // The app is registered with the saved WeChat app id on every call, before the auth
            // request is sent. No callback follows a sent request; the reply arrives later through
            // unionResponse.
            IWXAPI api = WXAPIFactory.createWXAPI(application, NORREDORManage.getInstance().getWxAppid());
            api.registerApp(NORREDORManage.getInstance().getWxAppid());
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The caller's noncestr becomes the state. Unless it equals one of the fixed state
            // names, unionResponse(code, state) ignores the reply and the three-argument overload
            // returns false.
            req.state = noncestr;
            api.sendReq(req);
        }else {
            if(nogCallbackListener != null)
                nogCallbackListener.callback(NOGEnumerate.NOG_SDK_NO_INSTALL_WECHAT,"未安装微信","未安装微信");
        }
    }

    /**
     * One-key login flow. Login proceeds only when initialized is true, numberReady is true and the operator
     * is not TYPE_UNKNOWN; otherwise an error is reported. The theme config is applied first and
     * the auth page is launched second, so the page opens with the chosen theme.
     */
    private void startQuickLogin(LoginMode mode, Activity activity, NOGCallbackListener listener, boolean initialized, boolean numberReady, TOperatorType operatorType) {
        // one-key login is only possible once the service is initialized and the operator is known
        if (initialized && numberReady && TOperatorType.TYPE_UNKNOWN != operatorType) {
            // Window mode is used only when mode is WINDOWS_MODE. The button listener lets the
            // flow continue only after the terms box is checked.
            NogAutoLoginManager.getInstance().setThemeConfig(AutoLoginUtils.getWindowModeAuthLoginThemeConfig(mode == LoginMode.WINDOWS_MODE, new LoginBtnListener() {
                @Override
                public void onClickStart(Context context, boolean isChecked) {
                    if (!isChecked) {
                        // Unchecked terms only produce a toast; no loading view appears.
                        Toast.makeText(context, "请阅读并同意服务条款~", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    NOGLoading.getInstance().showLoading(context);
                }

                @Override
                public void onClickEnd() {
                    // onClickEnd always hides the loading view.
                    NOGLoading.getInstance().stopLoading();
                }
            }));
            NogAutoLoginManager.getInstance().login(activity,
                    mode == LoginMode.WINDOWS_MODE, new AvoidPwdLoginListener() {
                        @Override
                        public void onGetLoginTokenSuccess(TOperatorType tokenOperatorType, String loginToken, String authCode) {
                            // Every outcome closes the auth pages first.
                            NogAutoLoginManager.getInstance().finishAuthActivities();
                            // The operator token is exchanged on the server by
                            // quickLogin(TOperatorType, String, String, listener), and its result
                            // is passed straight on to the caller.
                            quickLogin(tokenOperatorType, loginToken, authCode
                                    , (status, message, data) -> {
                                        if (listener != null)
                                            listener.callback(status, message, data);
                                    });
                        }

                        @Override
                        public void onGetLoginTokenFailed(TOperatorType tokenOperatorType, String message, String detail) {
                            NogAutoLoginManager.getInstance().finishAuthActivities();
                            if (listener != null) {
                                // The failure text appends the detail, not the message.
                                listener.callback(NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_ERROR, "授权失败：" + detail, null);
                            }
                        }

                        @Override
                        public void onOtherWayLogin() {
                            NogAutoLoginManager.getInstance().finishAuthActivities();
                            if (listener != null) {
                                listener.callback(NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_VIEW_CLICK, "其他方式登录", null);
                            }
                        }

                        @Override
                        public void onViewClicked(int i) {
                            // Other view clicks only close the pages, and the caller is not told.
                            NogAutoLoginManager.getInstance().finishAuthActivities();
                        }

                    });

        } else {
            // With a null listener the failure is silent, and no re-initialisation or number fetch
            // is attempted.
            if (listener != null) {
                if (!initialized) {
                    listener.callback(NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_ERROR, "初始化失败", null);
                    // retry initialization so that a later attempt can succeed
                    NogAutoLoginManager.getInstance().init(application, NORREDORManage.getInstance().isDebug(), new AvoidPwdLoginInitListener() {
                        @Override
                        public void onInitSuccess() {
                            // After a successful init, the number is fetched in advance for the
                            // next attempt.
                            NogAutoLoginManager.getInstance().preGetNumber(new PreGetNumberListener() {
                                @Override
                                public void onPreGetNumberSuccess(String s) {
                                    NorreDorHelper.logError("onPreGetNumberSuccess secureMobile:" + s);
                                }

                                @Override
                                public void onPreGetNumberError(String s) {
                                    NorreDorHelper.logError("onPreGetNumberError:" + s);
                                }
                            });
                            NorreDorHelper.logError("AutoLoginManager initSuccess");
                        }

                        @Override
                        public void onInitError(String message) {
                            NorreDorHelper.logError("AutoLoginManager initError:" + message);
                        }
                    });
                } else {
                    // numberReady is checked first: a false numberReady reports a number-fetch failure even
                    // if the operator is also unknown; otherwise the operator is unknown.
                    listener.callback(NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_ERROR, !numberReady ? "取号失败" : "未知运营商", null);
                    // fetch the number again for the next attempt
                    NogAutoLoginManager.getInstance().preGetNumber(new PreGetNumberListener() {
                        @Override
                        public void onPreGetNumberSuccess(String s) {
                            NorreDorHelper.logError("onPreGetNumberSuccess secureMobile:" + s);
                        }

                        @Override
                        public void onPreGetNumberError(String s) {
                            NorreDorHelper.logError("onPreGetNumberError:" + s);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void pictureVerificationCode(String type, NOGCallbackListener<String> listener) {
        // Type login selects the 1004 ids and anything else the 1014 ids. Suffix 10 marks the
        // request, 12 success and 11 either failure.
        NorreDorHelper.reportActivityShow("login".equals(type) ? "1004" : "1014", "login".equals(type) ? "100410" : "101410");
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        WeakHashMap<String, String> headers = new WeakHashMap<>();

        new RequestHolder(params, headers, null, null, null, 0, 0, true, null)
                .get("/sdk/api/imgCaptcha", new RequestCallBack(String.class) {
                    @Override
                    public void onSuccess(Object data, int httpCode, String message) {
                        // The image is passed through as the string the server returned.
                        String image = (String) data;
                        if (listener != null)
                            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, message, image);

                        NorreDorHelper
                                .reportActivityShow("login".equals(type) ? "1004" : "1014", "login".equals(type) ? "100412" : "101412");
                    }

                    @Override
                    public void onError(int httpCode, String message, String url) {
                        if (listener != null)
                            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, message, null);

                        NorreDorHelper
                                .reportActivityShow("login".equals(type) ? "1004" : "1014", "login".equals(type) ? "100411" : "101411");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (listener != null)
                            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "图片验证码失败", null);

                        NorreDorHelper
                                .reportActivityShow("login".equals(type) ? "1004" : "1014", "login".equals(type) ? "100411" : "101411");
                    }
                });
    }

    @Override
    public void quickLogin(Activity activity, AuthLoginThemeConfig config, NOGMultiCallbackListener<UserInfo, Integer> listener) {
        // Without a theme config the call falls back to window mode and adapts the multi listener
        // to a plain one.
        if (config == null) {
            quickLogin(activity, LoginMode.WINDOWS_MODE, (status, message, data) -> {
                if (listener != null) listener.callback(status, message, data);
            });
            return;
        }
        // With a config, its own isWindowMode decides the layout.
        NogAutoLoginManager.getInstance().checkStatus((initialized, numberReady, operatorType) -> {
            startQuickLogin(config, activity, listener, initialized, numberReady, operatorType);
        });
    }

    @Override
    public void unionRequest(boolean withUi, boolean isLogin, NOGCallbackListener<String> nogCallbackListener) {
        // The report is sent for every call, before WeChat availability is checked.
        NorreDorHelper.reportActivityShow(isLogin ? "1005" : "1016", isLogin ? "10050" : "10160");
        if (NOGUtils.isWeixinAvailable(application)) {
            IWXAPI msgApi = WXAPIFactory.createWXAPI(application, NORREDORManage.getInstance().getWxAppid());
            msgApi.registerApp(NORREDORManage.getInstance().getWxAppid());
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // the state tells unionResponse how to handle the returned code
            if (withUi) {
                // This yields four states. With UI, unionResponse broadcasts the code to the login
                // or binding receiver. Without UI, the three-argument unionResponse calls
                // unionLogin directly, true for login and false for binding.
                req.state = isLogin ? "nog_wechat_sdk_with_ui_login" : "nog_wechat_sdk_with_ui_bind";
            } else {
                req.state = isLogin ? "nog_wechat_sdk_no_ui_login" : "nog_wechat_sdk_no_ui_bind";
            }
            msgApi.sendReq(req);
        } else {
            if (nogCallbackListener != null)
                nogCallbackListener.callback(NOGEnumerate.NOG_SDK_NO_INSTALL_WECHAT, "未安装微信", "未安装微信");
            // When WeChat is unavailable, the failure report is sent after the listener is told.
            NorreDorHelper.reportActivityShow(isLogin ? "1005" : "1016", isLogin ? "10051" : "10161");
        }
    }

    @Override
    public void quickLogin(TOperatorType operatorType, String loginToken, String authCode, NOGCallbackListener<UserInfo> listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", loginToken);
        // loginType 5 and platformType 2 are sent as fixed strings, with the operator's type as
        // providerType.
        params.put("loginType", "5");
        params.put("providerType", operatorType.getType());
        params.put("gameId", NORREDORManage.getInstance().getKeGameId());
        params.put("platformType", "2");
        params.put("authCode", authCode);
        NorreDorHelper.reportActivityShow("1025", "10250");
        new RequestBuilder()
                .addParams(params)
                .build()
                .postRaw("/sdk/api/oneClickLogin", new RequestCallBack(dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo.class) {
                    @Override
                    public void onSuccess(Object result, int httpCode, String message) {
                        dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo data = (dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo) result;
                        // The user is saved with the one_click tag, and anti-addiction starts
                        // before the listener hears of it.
                        NORREDORManage.getInstance().saveUserData(data, "one_click");
                        antiAddiction();
                        if (listener != null)
                            listener.callback(NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_SUCCESS, "一键登录成功", UserInfo.userInfo(data));
                        NorreDorHelper.reportActivityShow("1025", "10252");
                    }

                    @Override
                    public void onError(int httpCode, String message, String url) {
                        // Either failure clears the saved session and stops polling.
                        NORREDORManage.getInstance().removeUserData();
                        onLogout();
                        if (listener != null)
                            listener.callback(NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_ERROR, message, null);
                        NorreDorHelper.reportActivityShow("1025", "10251");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        NORREDORManage.getInstance().removeUserData();
                        onLogout();
                        if (listener != null)
                            listener.callback(NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_ERROR, "一键登录失败: ", null);
                        NorreDorHelper.reportActivityShow("1025", "10251");
                    }
                });
    }

    /**
     * @param code    微信授权返回的 code
     * @param state   授权请求的 state
     * @param listener 登录结果回调
     * @return 是否是 SDK 自己回调唯一回调
     */
    @Override
    public boolean unionResponse(String code, String state, NOGCallbackListener<UserInfo> listener) {
        if ("nog_wechat_sdk_with_ui_login".equals(state)) {
            Intent intent = new Intent("union_login_response");
            // Unlike in the two-argument overload, both broadcasts are limited to this app's
            // package.
            intent.setPackage(application.getPackageName());
            intent.putExtra("nog_wechat_sdk_response_code", code);
            intent.putExtra("nog_wechat_sdk_response_state", state);
            application.sendBroadcast(intent);
            // true tells the caller the SDK has taken the reply. The with-UI states answer later
            // through the broadcast receivers, not through listener.
            return true;
        } else if ("nog_wechat_sdk_with_ui_bind".equals(state)) {
            Intent intent = new Intent("union_binding_response");
            intent.setPackage(application.getPackageName());
            intent.putExtra("nog_wechat_sdk_response_code", code);
            intent.putExtra("nog_wechat_sdk_response_state", state);
            application.sendBroadcast(intent);
            return true;
        } else if ("nog_wechat_sdk_no_ui_login".equals(state)) {
            // No-UI login passes the code through unionLogin's 500 ms duplicate guard and ends in
            // a login. No-UI bind ends in a binding.
            unionLogin(true, code, listener);
            return true;
        } else if ("nog_wechat_sdk_no_ui_bind".equals(state)) {
            unionLogin(false, code, listener);
            return true;
        } else {
            // Any other state, including a noncestr from weChatLogin, returns false and does
            // nothing.
            return false;
        }
    }

    @Override
    public void bindPhone(Activity activity, NOGUnifiedListener listener) {
        if (activity == null) {
            return;
        }
        if (listener != null) {
            // The dialog's results reach the listener below (once). When both phone and WeChat
            // are already bound, the caller gets a failure carrying both values and no dialog is
            // shown. With a null listener this check is skipped and the dialog always opens.
            boolean phone = !TextUtils.isEmpty(NORREDORManage.getInstance().getPhone());
            boolean weChat = !TextUtils.isEmpty(NORREDORManage.getInstance().getWechatNickName());
            if (phone && weChat) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("sdkPhone", NORREDORManage.getInstance().getPhone());
                params.put("WechatNickName", NORREDORManage.getInstance().getWechatNickName());
                listener.callback(NOGEnumerate.NOG_SDK_BIND_PHONE_FAILED, "该账号手机号和微信已经绑定过", params);
                return;
            }
        }
        BaseDialogFragment bindPhoneDialog = new BindPhoneDialog();
        // Only the two success codes are forwarded, each with its own message. Any other dialog
        // result is dropped.
        bindPhoneDialog.addLsCallbackListener((NOGValueCallbackListener<Map>) (status, data) -> {
            if (listener != null) {
                if (status == NOGEnumerate.NOG_SDK_BIND_PHONE_SUCCESS) {
                    listener.callback(status, "手机号绑定成功", data);
                } else if (status == NOGEnumerate.NOG_SDK_WECHAT_BIND_SUCCESS) {
                    listener.callback(status, "微信绑定成功", data);
                }
            }
        });
        bindPhoneDialog.showDialog(activity.getFragmentManager(), "BindPhoneDialog");
    }


    @Override
    public void verification(String realName, String idCard, NOGCallbackListener<AntiAddictionMsg> listener) {
        // The feature switch is checked first, and with it off no report is sent.
        if (!NORREDORManage.getInstance().isRealNameAuth()) {
            if (listener != null)
                listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_FAILED, "应用暂未开启实名认证功能，请联系游戏客服", null);
            return;
        }
        // 实名功能，校验
        NorreDorHelper.reportActivityShow("1011", "10110");
        // An already verified user gets the saved status at once, without a request.
        int verifyStatus = NORREDORManage.getInstance().verifyStatus();
        if (verifyStatus == 1 ||
                verifyStatus == 2) {
            if (listener != null) {
                // 已经实名认证
                if (verifyStatus == 1) {
                    listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE,
                            "已实名认证-用户未成年", null);
                    NorreDorHelper.reportActivityShow("1011", "10111");
                } else {
                    listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS,
                            "已实名认证-用户成年", null);
                    NorreDorHelper.reportActivityShow("1011", "10112");
                }

            }
        } else if (TextUtils.isEmpty(realName) || Utils.isBlank(realName)) {
            if (listener != null) listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_FAILED, "请输入姓名", null);
            NorreDorHelper.reportActivityShow("1011", "10113");
        } else if (TextUtils.isEmpty(idCard) || Utils.isBlank(idCard)) {
            if (listener != null) listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_FAILED, "请输入身份证", null);
            NorreDorHelper.reportActivityShow("1011", "10113");
        } else {
            String realAuthType = NORREDORManage.getInstance().getRealAuthType();
            // 类型2、3走服务端实名校验
            if (TextUtils.equals(realAuthType, "2") || TextUtils.equals(realAuthType,"3")) {
                // The session uid and saved game id are sent together with the encrypted name and
                // ID.
                int uid = NORREDORManage.getInstance().getUid();
                String keGameId = NORREDORManage.getInstance().getKeGameId();

                WeakHashMap<String,Object> params = new WeakHashMap<>();
                params.put("realName", AESCipher.aesEncrypt(realName));
                params.put("idCard", AESCipher.aesEncrypt(idCard));
                params.put("uid", uid);
                params.put("gameId", keGameId);

                // VerifyStatusCallback handles the server reply with this instance and the
                // listener.
                new RequestBuilder()
                        .addParams(params)
                        .build()
                        .postRaw("/sdk/api/baseVerifyIdCard",
                                new VerifyStatusCallback(this, listener));

            } else {
                // 其他类型走防沉迷SDK实名认证
                XMAntiAddictionManager.getInstance().realNameAuthentication(realName, idCard, new RealNameAuthCallback(this, listener));
            }
        }
    }


    @Override
    public void bindPhone(String phone, String code, NOGCallbackListener<UserInfo> listener) {
        NorreDorHelper.reportActivityShow("1015", "10150");
        // Each rejection is reported with the same failure code and report id.
        if (TextUtils.isEmpty(phone)) {
            if (listener != null)
                listener.callback(NOGEnumerate.NOG_SDK_BIND_PHONE_FAILED, "手机号不能为空", null);
            NorreDorHelper.reportActivityShow("1015", "10152");
            return;
        } else if (TextUtils.isEmpty(code)) {
            if (listener != null)
                listener.callback(NOGEnumerate.NOG_SDK_BIND_PHONE_FAILED, "验证码不能为空", null);
            NorreDorHelper.reportActivityShow("1015", "10152");
            return;
        }
        String oldPhone = NORREDORManage.getInstance().getPhone();
        // Only a saved phone blocks a new binding; a bound WeChat account does not matter here.
        if (!TextUtils.isEmpty(oldPhone)) {
            if (listener != null)
                listener.callback(NOGEnumerate.NOG_SDK_BIND_PHONE_FAILED, "该账号手机号已经绑定过", null);
            NorreDorHelper.reportActivityShow("1015", "10152");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("captcha", code);
        // The phone is encrypted, and the captcha is sent as typed.
        params.put("phone", AESCipher.aesEncrypt(phone));
        params.put("gameId", NORREDORManage.getInstance().getKeGameId());
        // BindPhoneCallback handles the reply with this instance and the listener.
        new RequestBuilder()
                .addParams(params)
                .build()
                .postRaw("/sdk/api/bindPhone",
                        new BindPhoneCallback(this, listener));
    }

    /**
     * Sends EXIT_GAME_SURE with the message to every anti-addiction listener. The reason depends
     * only on getOverTime: 3 gives the minor-hours text and any other value the overtime text. It
     * serves as the exit callback of the reminder raised in onAntiAddictionMsg.
     */
    private void notifyAntiAddictionExit(AntiAddictionMsg msg) {
        if (antiAddictionListeners == null || antiAddictionListeners.size() == 0)
            return;
        for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> multiCallbackListener : antiAddictionListeners) {
            NOGEnumerate code = NOGEnumerate.NOG_SDK_EXIT_GAME_SURE;
            String reason;
            if ("3".equals(msg.getOverTime())) {
                reason = "禁止未成年用户上线时段";
            } else {
                reason = "在线时间超时";
            }
            multiCallbackListener.callback(code, reason, msg);
        }
    }


    @Override
    public void login(Activity activity, NOGCallbackListener<UserInfo> listener) {
        if (activity == null) {
            return;
        }
        // 调用checkLogin 存在 accessToken
        String accessToken = NORREDORManage.getInstance().getAccessToken();
        int uid = NORREDORManage.getInstance().getUid();
        // This matches the three-argument login but has no loginParameter. Without a session,
        // startLogin therefore always opens the login dialog, never quick login.
        if (!TextUtils.isEmpty(accessToken) && uid > 0) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("channelId", NORREDORManage.getInstance().getChannelId());
            params.put("uid", NORREDORManage.getInstance().getUid());
            params.put("gameId", NORREDORManage.getInstance().getKeGameId());
            params.put("androidVersion", NOGUtils.getAppVersionCode() + "(" + NOGUtils.getAppVersionName() + ")");
            params.put("iosVersion", "");

            NOGLoading.getInstance().showLoading(activity);
            NorreDorHelper.reportActivityShow("1002", "10020");
            new RequestBuilder()
                    .addParams(params)
                    .build()
                    .postRaw("/sdk/api/checkLogin",
                            new AutoLoginCallback(this, activity, null, listener));
        } else {
            onLogout();
            startLogin(activity, null, listener);
        }
    }

    /**
     * 一键登录：条件满足时拉起授权页，否则回调失败并重新初始化或预取号
     */
    private void startQuickLogin(AuthLoginThemeConfig config,
                          Activity activity,
                          NOGMultiCallbackListener callback,
                          boolean initialized,
                          boolean numberReady,
                          TOperatorType operatorType) {
        // The rules match the LoginMode overload, but the caller's theme config is applied
        // unchanged.
        if (initialized && numberReady && TOperatorType.TYPE_UNKNOWN != operatorType) {
            // 应用授权页配置
            NogAutoLoginManager.getInstance().setThemeConfig(config);
            NogAutoLoginManager.getInstance().login(activity, config.isWindowMode(), new AvoidPwdLoginListener() {
                @Override
                public void onViewClicked(int operatorType) {
                    NogAutoLoginManager.getInstance().finishAuthActivities();
                    if (callback != null) {
                        // View clicks go to the listener method, carrying the int from
                        // onViewClicked; the other outcomes use callback.
                        callback.listener(
                                NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_VIEW_CLICK,
                                "其他view点击", operatorType);
                    }
                }

                @Override
                public void onOtherWayLogin() {
                    NogAutoLoginManager.getInstance().finishAuthActivities();
                    if (callback != null) {
                        // Here other-way login is reported as NOG_SDK_QUICK_KEY_LOGIN_OTHER, while
                        // the LoginMode overload reports it as NOG_SDK_QUICK_KEY_LOGIN_VIEW_CLICK.
                        callback.callback(
                                NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_OTHER,
                                "其他方式登录",
                                null);
                    }
                }

                @Override
                public void onGetLoginTokenSuccess(TOperatorType operatorType, String token, String msg) {
                    NogAutoLoginManager.getInstance().finishAuthActivities();
                    // The third argument of onGetLoginTokenSuccess is sent to the server as
                    // authCode.
                    quickLogin(operatorType, token, msg, (enumerate, content, userInfo) -> {
                        if (callback != null) {
                            callback.callback(enumerate,content,userInfo);
                        }
                    });
                }

                @Override
                public void onGetLoginTokenFailed(TOperatorType operatorType, String token, String msg) {
                    NogAutoLoginManager.getInstance().finishAuthActivities();
                    if (callback != null) {
                        // The failure text appends the third argument of onGetLoginTokenFailed.
                        callback.callback(
                                NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_ERROR,
                                "授权失败："+msg,
                                null);
                    }
                }
            });
        } else {
            // With no callback nothing further is done, not even re-initialisation.
            if (callback == null)
                return;
            if (!initialized) {
                callback.callback(NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_ERROR, "初始化失败", null);
                // 初始化失败，重新初始化后预取号
                NogAutoLoginManager.getInstance().init(application, NORREDORManage.getInstance().isDebug(), new AvoidPwdLoginInitListener() {
                    @Override
                    public void onInitError(String s) {
                        NorreDorHelper.logError("AutoLoginManager initError:" + s);
                    }

                    @Override
                    public void onInitSuccess() {
                        // 执行预取号
                        NogAutoLoginManager.getInstance().preGetNumber(new PreGetNumberListener() {
                            @Override
                            public void onPreGetNumberError(String s) {
                                NorreDorHelper.logError("onPreGetNumberError:" + s);
                            }

                            @Override
                            public void onPreGetNumberSuccess(String s) {
                                NorreDorHelper.logError("onPreGetNumberSuccess secureMobile:" + s);
                            }
                        });
                        NorreDorHelper.logError("AutoLoginManager initSuccess");
                    }
                });
            } else {
                // Example: initialized true with numberReady false gives the number-fetch message,
                // and numberReady true with an unknown operator gives the operator message.
                callback.callback(NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_ERROR, numberReady ? "未知运营商" : "取号失败", null);
                NogAutoLoginManager.getInstance().preGetNumber(new PreGetNumberListener() {
                    @Override
                    public void onPreGetNumberError(String s) {
                        NorreDorHelper.logError("onPreGetNumberError:" + s);
                    }
                    @Override
                    public void onPreGetNumberSuccess(String s) {
                        NorreDorHelper.logError("onPreGetNumberSuccess secureMobile:" + s);
                    }
                });
            }
        }
    }

    @Override
    @Deprecated
    public void initSDK(Application application, InitParameter parameter, NOGUnifiedListener unifiedListener) {

        if (application == null) {
            throw new NullPointerException("Application  is null!");
        }
        if (parameter == null || parameter.getXMConfig() == null) {
            throw new NullPointerException("InitParameter  is null!");
        }
        if (TextUtils.isEmpty(parameter.getKeGameId())) {
            throw new NullPointerException("InitParameter  is null!");
        }

        this.application = application;
        AppStateUtils.register(application);
        ActivityHolder.init(application);
        NORREDORManage.getInstance().loginRegisterUUID();
        NORREDORManage.getInstance().saveInitParameter(parameter);
        AppQidUtil.initQid(application);
        // This is the one difference from the two-argument initSDK: the given unifiedListener is
        // kept, and bindPhone(Activity) checks it.
        this.unifiedListener = unifiedListener;
        XMCommonManager.getInstance().preInit(application, parameter.getXMConfig());
        CrashUtils.init(application);


        NorreDorHelper.requestPrivacyProtocol(null);

        String gameId = NORREDORManage.getInstance().getKeGameId();
        NorreDorHelper.reportActivityShow("1009", "10090");
        NorreDorHelper.reportActivityShow("1009", "100910");


        WeakHashMap configParams = new WeakHashMap<>();
        configParams.put("gid", gameId);
        HttpRequestImpl configRequest =
                new HttpRequestImpl();
        configRequest.configure(configParams, new WeakHashMap(), null, null, null, 0, 0, true);
        configRequest.execute(HttpMethod.GET, "/sdk/api/config/" + gameId,
                new AgreementConfigCallback(this, null));

        HttpRequestImpl systemConfRequest =
                new HttpRequestImpl();
        systemConfRequest.configure(new WeakHashMap(), new WeakHashMap(), null, null, null, 0, 0, true);
        systemConfRequest.execute(HttpMethod.GET, "/sdk/api/config/system/conf",
                new SystemConfigCallback(this));

        NogAutoLoginManager.getInstance().init(application, parameter.isDebug(), new AvoidPwdLoginInitCallback(this));


        NorreDorHelper.reportActivityShow("1001", "10010");
        SdkFactory.getSdk(application)
                .init(application, null);
    }

    /**
     * SDK登录功能
     * @param loginParameter 登录参数
     * @param callbackListener 登录接口回调
     */
    public final void startLogin(Activity activity, LoginParameter loginParameter, final NOGCallbackListener<UserInfo> callbackListener) {
        // 快速登录
        if (loginParameter != null && loginParameter.contains(LoginType.QUICK_LOGIN)) {
            // Quick login does not decide here. The callback supplies initialized,
            // numberReady and the operator type, and the overload below chooses the flow, so the
            // caller's listener is always answered asynchronously.
            NogAutoLoginManager.getInstance().checkStatus(
                    (initialized, numberReady, operatorType) -> startQuickLoginOrDialog(activity, loginParameter, callbackListener, initialized, numberReady, operatorType)
            );
        } else {
            showLoginDialog(activity, loginParameter, callbackListener);
        }
    }

    /**
     * 快速登录
     * @param activity
     * @param loginParameter
     * @param callbackListener
     * @param initialized
     * @param numberReady
     * @param operatorType
     */
    private void startQuickLoginOrDialog(Activity activity, LoginParameter loginParameter, final NOGCallbackListener callbackListener, boolean initialized, boolean numberReady, TOperatorType operatorType) {
        // Quick login from this path always uses window mode.
        if (initialized && numberReady && TOperatorType.TYPE_UNKNOWN != operatorType) {
            NogAutoLoginManager.getInstance()
                    .setThemeConfig(AutoLoginUtils.getWindowModeAuthLoginThemeConfig(true, new LoginBtnListener() {
                        @Override
                        public void onClickStart(Context context, boolean isAgreeProtocol) {
                            if (!isAgreeProtocol) {
                                Toast.makeText(context, "请阅读并同意服务条款~", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            NOGLoading.getInstance().showLoading(context);
                        }

                        @Override
                        public void onClickEnd() {
                            NOGLoading.getInstance().stopLoading();
                        }
                    }));
            // The one-tap result is handled by QuickLoginListener with this listener, activity and
            // loginParameter, not by the normal page.
            NogAutoLoginManager.getInstance().login(activity, true, new QuickLoginListener(this, callbackListener, activity, loginParameter));
        } else {
            // When quick login is not possible, the normal dialog opens at once and the auto-login
            // state is refreshed in the background for a later attempt.
            showLoginDialog(activity, loginParameter, callbackListener);
            // If auto login is not yet enabled, initialisation runs first with the Application in
            // application and the debug flag, and pre-fetch runs only after onInitSuccess.
            // Otherwise pre-fetch runs at once.
            if (!initialized) {
                NogAutoLoginManager.getInstance().init(
                        application, NORREDORManage.getInstance().isDebug(), new AvoidPwdLoginInitListener() {
                            @Override
                            public void onInitSuccess() {
                                NogAutoLoginManager.getInstance().preGetNumber(new PreGetNumberListener() {
                                    @Override
                                    public void onPreGetNumberSuccess(String s) {
                                        NorreDorHelper.logError("onPreGetNumberSuccess secureMobile:" + s);
                                    }

                                    @Override
                                    public void onPreGetNumberError(String s) {
                                        NorreDorHelper.logError("onPreGetNumberError:" + s);
                                    }
                                });
                                NorreDorHelper.logError("AutoLoginManager initSuccess");
                            }

                            @Override
                            public void onInitError(String s) {
                                NorreDorHelper.logError("AutoLoginManager initError:" + s);
                            }
                        });
            } else {
                NogAutoLoginManager.getInstance().preGetNumber(new PreGetNumberListener() {
                    @Override
                    public void onPreGetNumberSuccess(String s) {
                        NorreDorHelper.logError("onPreGetNumberSuccess secureMobile:" + s);
                    }

                    @Override
                    public void onPreGetNumberError(String s) {
                        NorreDorHelper.logError("onPreGetNumberError:" + s);
                    }
                });
            }
        }
    }

    /**
     * 登录结果
     * @param callbackListener 回调接口
     * @param activity 上下文
     * @param code 响应码
     * @param userInfo 用户信息
     */
    private void onLoginResult(NOGCallbackListener callbackListener, Activity activity, NOGEnumerate code, UserInfo userInfo) {
        // With a null listener nothing happens for any code, not even the register dialog.
        if (null != callbackListener) {
            if (code == NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_SUCCESS) {
                callbackListener.callback(code, "账号登陆成功", userInfo);
            } else if (code == NOGEnumerate.NOG_SDK_PHONE_LONGIN_SUCCESS) {
                callbackListener.callback(code, "手机号登录成功", userInfo);
            } else if (code == NOGEnumerate.NOG_SDK_VISITOR_LOGIN_SUCCESS) {
                callbackListener.callback(code, "游客登录成功", userInfo);
                // The visitor tips are shown after the callback, with the returned user name and
                // the saved visitor password, so userInfo must not be null.
                TouristsLoginTipsDialog.showTouristsTips(activity, userInfo.username, NORREDORManage.getInstance().getTouristsPwd());
            } else if (code == NOGEnumerate.NOG_SDK_WECHAT_LOGIN_SUCCESS) {
                callbackListener.callback(code, "微信登录成功", userInfo);
            } else if (code == NOGEnumerate.NOG_SDK_CLOSE_LOGIN) {
                // Closing passes the user info on as received.
                callbackListener.callback(code, "关闭登录页面", userInfo);
            } else if (code == NOGEnumerate.NOG_LOGIN_PAGE_REGISTER) {
                // Wraps the caller's listener for registration. The dialog held in loginDialog
                // is dismissed only on register success, and every result, success or failure, is
                // then forwarded.
                NOGCallbackListener registerCallback = new NOGCallbackListener() {
                    @Override
                    public void callback(NOGEnumerate respCode, String msg, Object object) {
                        UserInfo info = (UserInfo) object;
                        if (respCode == NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_SUCCESS) {
                            if (loginDialog != null){
                                loginDialog.dismissAllowingStateLoss();
                            }
                        }
                        if (callbackListener != null){
                            callbackListener.callback(respCode, msg, info);
                        }
                    }
                };
                RegisterDialog dialog = new RegisterDialog();
                // RegisterResultListener receives both the wrapper and the dialog itself.
                dialog.addLsCallbackListener(new RegisterResultListener(registerCallback, dialog));
                dialog.show(activity.getFragmentManager(), "RegisterDialog");
            }
        }
    }

    /**
     * 充值功能
     * @param context
     * @param rechargeInfo
     * @param callbackListener
     */
    @Override
    public void recharge(final Activity context, final RechargeInfo rechargeInfo, final NOGCallbackListener<ProductInfo> callbackListener) {
        // The first checks match the four-argument recharge, except for the verify status, which
        // is handled once the pay config arrives.
        if (!NORREDORManage.getInstance().isPayment()) {
            if (null != callbackListener) {
                callbackListener.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, "应用暂未开启支付功能，请联系游戏客服", null);
            }
            return;
        }
        if (null == rechargeInfo) {
            if (null != callbackListener) {
                callbackListener.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, "RechargeInfo is null", null);
            }
            return;
        }
        if (rechargeInfo.orderFee <= 0) {
            if (null != callbackListener) {
                callbackListener.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, "充值金额不能小于等于0", null);
            }
            return;
        }

        if (TextUtils.isEmpty(rechargeInfo.subject)) {
            if (null != callbackListener) {
                callbackListener.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, "subject 不能为null", null);
            }
            return;
        }

        // 获取支付通道信息
        NOGCallbackListener<PayConfigInfo> payCallbackListener = (respCode, msg, response) -> onPayConfigResult(context, rechargeInfo, callbackListener, respCode, msg, response);
        WeakHashMap paramMap = new WeakHashMap<>();
        WeakHashMap headerMap = new WeakHashMap<>();
        // The game id goes both as gid and as the last path segment, as in getPayConfig.
        paramMap.put("gid", NORREDORManage.getInstance().getKeGameId());
        WeakHashMap params = new WeakHashMap<>();
        WeakHashMap headers = new WeakHashMap<>();
        params.putAll(paramMap);
        headers.putAll(headerMap);
        HttpRequestImpl request = new HttpRequestImpl();
        request.configure(params, headers, null, null, null, 0, 0, true);
        // The pay config reply goes to onPayConfigResult with the activity, the recharge info and
        // the caller's listener.
        request.execute(HttpMethod.GET, "/sdk/api/config/getPayConfigByGameId/" + NORREDORManage.getInstance().getKeGameId(), new PayConfigCallback(this, payCallbackListener));
    }

    /**
     * 处理微信用户信息，登录或绑定
     * @param logged 是否为登录
     * @param callbackListener
     * @param respCode
     * @param msg
     * @param response
     */
    private void handleWechatUserInfo(boolean logged, NOGCallbackListener callbackListener, NOGEnumerate respCode, String msg, WXOpenInfo response) {
        // Only the request success and request error codes are handled; any other code is dropped.
        if (NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS == respCode) {
            if (response != null) {
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("nickname", response.nickname);         // 微信昵称
                paramMap.put("portrait", response.headimgurl);       // 头像地址
                paramMap.put("unionId", response.unionid);           // 唯一标识
                paramMap.put("openId", response.openid);             // 微信openId
                paramMap.put("unionAppId", NORREDORManage.getInstance().getWxAppid());      // 微信APP ID
                paramMap.put("channelId", NORREDORManage.getInstance().getChannelId());     // 用户渠道ID
                paramMap.put("gameId", NORREDORManage.getInstance().getKeGameId());         // 游戏ID
                paramMap.put("type", "wechat");                         // 标识
                paramMap.put("sex", response.sex);
                paramMap.put("imei", NOGUtils.getIMEI(getApplication())); // 设备标识
                paramMap.put("android", NOGUtils.getAndroidId(getApplication()));
                paramMap.put("oaid", NORREDORManage.getInstance().getOaid());
                paramMap.put("idfa", "");
                paramMap.put("deviceId", NORREDORManage.getInstance().loginRegisterUUID());

                // logged chooses the endpoint: true posts to unionLogin and false to unionBinding.
                new RequestBuilder().addParams(paramMap).build()
                        .postRaw(logged ? "/sdk/api/unionLogin" : "/sdk/api/unionBinding", new RequestCallBack(dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo.class) {
                            @Override
                            public void onError(Throwable throwable) {
                                // Only a failed login clears the session; a failed binding keeps
                                // the current user.
                                if (logged) { NORREDORManage.getInstance().removeUserData(); onLogout(); }
                                if (callbackListener != null) callbackListener.callback(logged ? NOGEnumerate.NOG_SDK_WECHAT_LOGIN_FAILED : NOGEnumerate.NOG_SDK_WECHAT_BIND_FAILED, logged ? "登录失败：" : "绑定失败：", null);
                            }

                            @Override
                            public void onError(int respCode, String message, String detailMessage) {
                                if (logged) { NORREDORManage.getInstance().removeUserData(); onLogout(); }
                                if (callbackListener != null) { callbackListener.callback(logged ? NOGEnumerate.NOG_SDK_WECHAT_LOGIN_FAILED : NOGEnumerate.NOG_SDK_WECHAT_BIND_FAILED, message, null);}
                            }

                            @Override
                            public void onSuccess(Object object, int code, String message) {
                                // 微信登录或绑定
                                dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo userRespInfo = (dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo) object;
                                // 保存用户数据
                                NORREDORManage.getInstance().saveUserData(userRespInfo, "wechat");
                                // Both login and binding save the returned user with the wechat
                                // tag and restart anti-addiction.
                                antiAddiction();
                                if (callbackListener != null) {
                                    // 成功，透传用户信息
                                    callbackListener.callback(logged ? NOGEnumerate.NOG_SDK_WECHAT_LOGIN_SUCCESS : NOGEnumerate.NOG_SDK_WECHAT_BIND_SUCCESS, message, UserInfo.userInfo(userRespInfo));
                                }
                            }
                        });
            } else {
                // A success without open-id data is reported as a login or binding failure.
                if (null != callbackListener) {
                    callbackListener.callback(logged ? NOGEnumerate.NOG_SDK_WECHAT_LOGIN_FAILED : NOGEnumerate.NOG_SDK_WECHAT_BIND_FAILED, "微信openId信息为空", null);
                }
            }
        } else if (NOGEnumerate.NOG_SDK_API_REQUEST_ERROR == respCode) {
            if (null != callbackListener) {callbackListener.callback(logged ? NOGEnumerate.NOG_SDK_WECHAT_LOGIN_FAILED : NOGEnumerate.NOG_SDK_WECHAT_BIND_FAILED, msg, null);}
        }
    }

    /**
     * 退出功能
     * @param callbackListener
     */
    private void onExitGameResult(NOGCallbackListener callbackListener, NOGEnumerate respCode, Object object) {
        // With a null listener a confirmed exit does not call onLogout either.
        if (null != callbackListener) {
            if (respCode == NOGEnumerate.NOG_SDK_EXIT_GAME_SURE) {
                onLogout();
                callbackListener.callback(respCode, "退出游戏", "退出游戏");
            } else if (respCode == NOGEnumerate.NOG_SDK_EXIT_GAME_CANCLE) {
                callbackListener.callback(respCode, "取消退出游戏", "取消退出游戏");
            }
        }
    }

    /**
     * 显示实名认证界面
     * @param context
     * @param isAfterPay
     * @param callbackListener
     */
    public final void openVerification(final Activity context, final boolean isAfterPay, final NOGCallbackListener<AntiAddictionMsg> callbackListener) {
        // A dialog that is already visible is not shown again. The single instance in realNameDialog
        // is created once and reused on later calls.
        if (realNameDialog != null && realNameDialog.isVisible()) {return;}
        if (realNameDialog == null) {realNameDialog = new RealNameDialog();}
        // A listener is added on every call, and the reply goes to onRealNameResult with this
        // call's isAfterPay and activity.
        realNameDialog.addLsCallbackListener((NOGValueCallbackListener<AntiAddictionMsg>) (respCode, msg) -> onRealNameResult(callbackListener, isAfterPay, context, respCode, msg));
        realNameDialog.showDialog(context.getFragmentManager(), "VerifiedDialog");
    }

    /**
     * 实名认证结果
     * @param callbackListener
     * @param respCode
     * @param msg
     */
    private void onRealNameResult(final NOGCallbackListener callbackListener, final boolean isAfterPay,
                                final Activity activity, NOGEnumerate respCode, AntiAddictionMsg msg) {
        // Success, verifying and minor results reach the listener with their messages. Any other
        // code apart from NO_VERIFY is dropped.
        if (respCode == NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS) {
            if (null != callbackListener) {callbackListener.callback(respCode, "认证成功", msg);}
        } else if (respCode == NOGEnumerate.NOG_SDK_VERIFY_STATUS_VERIFYING) {
            if (null != callbackListener) {callbackListener.callback(respCode, "实名认证中", msg);}
        } else if (respCode == NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE) {
            if (null != callbackListener) {callbackListener.callback(respCode, "未成年", msg);}
        } else if (respCode == NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS) {
            // A declined verification shows a forced reminder, and isAfterPay selects the recharge
            // text over the gameplay text.
            String message = isAfterPay ? "未实名认证不能进行充值" : "根据国家相关政策法规,需实名认证后可进行游戏";
            VerifyRemindDialog verifyRemindDialog = new VerifyRemindDialog();
            verifyRemindDialog.verifyContent = message;
            verifyRemindDialog.type = VerifyRemindDialog.RemindType.FORCE;
            verifyRemindDialog.listener = new VerifyRemindDialog.VerifyListener() {
                @Override
                public void onQuit() {
                    NumberOneGameSDKImpl.dispatchVerifyResult(NumberOneGameSDKImpl.this, callbackListener, msg);
                }

                @Override
                public void onClose() {
                    // Closing the reminder reports the no-verify code with the message.
                    if (null != callbackListener) {callbackListener.callback(respCode, "暂不认证", msg);}
                }

                @Override
                public void onVerify() {
                    // This reopens the same instance held in realNameDialog rather than a new
                    // dialog.
                    NumberOneGameSDKImpl.this.realNameDialog.showDialog(activity.getFragmentManager(), "VerifiedDialog");
                }
            };
            verifyRemindDialog.showDialog(activity.getFragmentManager(), "VerifyRemindDialog");
        }
    }

    /**
     * Tells listener there is no verification, with null data. It then sends EXIT_GAME_SURE to
     * every anti-addiction listener, with msg, or with a new empty AntiAddictionMsg when msg is
     * null. The method is static and takes the instance explicitly.
     */
    public static void dispatchVerifyResult(NumberOneGameSDKImpl sdk, NOGCallbackListener listener, AntiAddictionMsg msg) {
        if (listener != null) {
            listener.callback(NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS, "暂不认证", null);
        }
        if (sdk.antiAddictionListeners != null && sdk.antiAddictionListeners.size() != 0) {
            for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener1 : sdk.antiAddictionListeners) {
                listener1.callback(NOGEnumerate.NOG_SDK_EXIT_GAME_SURE, "立即退出",
                        msg == null ? new AntiAddictionMsg() : msg);
            }
        }
    }

    /**
     * Only INFO_CONFIG and INFO_PROMPT are handled, so any other code from PayConfigCallback
     * reaches no one.
     */
    private void onPayConfigResult(Activity activity, RechargeInfo rechargeInfo, NOGCallbackListener listener,
                                NOGEnumerate ecode, String msg, PayConfigInfo result) {
        if (ecode == NOGEnumerate.NOG_SDK_RECHARGE_INFO_CONFIG) {
            int status = NORREDORManage.getInstance().verifyStatus();
            // Verified users, with status 1 or 2, go straight to the recharge centre.
            if (status == 1 || status == 2) {
                showRechargeCentre(activity, rechargeInfo, listener);
            } else {
                // Other users get the real-name dialog with the recharge text. Success, verifying
                // or minor continues to the recharge centre, while a decline gives the caller no
                // recharge callback.
                openVerification(activity, true, (enumerate, info, data) -> {
                    AntiAddictionMsg msgBody = (AntiAddictionMsg) data;
                    if (enumerate == NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS
                            || enumerate == NOGEnumerate.NOG_SDK_VERIFY_STATUS_VERIFYING
                            || enumerate == NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE) {
                        showRechargeCentre(activity, rechargeInfo, listener);
                    }
                });
            }
        } else if (ecode == NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT) {
            if (listener != null) {
                listener.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, msg, null);
            }
        }
    }

    public final void showRechargeCentre(final Activity activity, RechargeInfo rechargeInfo, final NOGCallbackListener<ProductInfo> listener) {
        // Every result from the dialog is reported as RECHARGE_BACK_INFO with its ProductInfo,
        // whatever code the dialog gave.
        final RechargeCentreDialog rechargeCentreDialog = new RechargeCentreDialog(rechargeInfo);
        rechargeCentreDialog.addLsCallbackListener((NOGValueCallbackListener<ProductInfo>) (enumerate, info) -> {
            if (listener != null) {
                listener.callback(NOGEnumerate.NOG_SDK_RECHARGE_BACK_INFO, "充值成功,后端查询订单状态", info);
            }
        });
        rechargeCentreDialog.showDialog(activity.getFragmentManager(), "RechargeCentreDialog");
    }

    /**
     * 实名认证回调消息处理
     */
    private void onAntiAddictionMsg(AntiAddictionMsg msg) {
        // Messages are ignored while no user is logged in.
        if (NORREDORManage.getInstance().getUid() <= 0) {
            return;
        }
        // 保存实名认证状态
        int status = dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo.antiAddictionStatus(msg);
        // The stored status is written only when it changes, and clearing remindShown lets the
        // prompt show again for the new status.
        if (status != NORREDORManage.getInstance().verifyStatus()) {
            NORREDORManage.getInstance().saveVerifyStatus(status);
            this.remindShown = false;
        }

        // 防沉迷信息返回后直接通知游戏
        //防沉迷提示类型，
        //1:在线时间超时；
        //2：在线时间正常；
        //3：禁止未成年用户上线时段；
        //4：禁止未认证用户上线时段
        if("2".equals(msg.getOverTime())){
            // All listeners hear of the normal state even when anti-addiction reminders are
            // switched off.
            if (this.antiAddictionListeners != null && this.antiAddictionListeners.size() != 0) {
                for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener : this.antiAddictionListeners) {
                    listener.listener(NOGEnumerate.NOG_SDK_ANTI_ADDICTION_NORMAL, "在线时间正常", msg);
                }
            }
            // remindShown makes the prompt show once per verify status, because it is cleared
            // only when a new status is saved above. Listeners are notified even when
            // anti-addiction is off.
            if (NORREDORManage.getInstance().isAntiAddiction() && !this.remindShown) {
                this.remindShown = true;
                Activity activity = ActivityHolder.getActivity();
                // instanceof is also false for null, so with no current activity no dialog is
                // shown.
                if (activity instanceof Activity) {
                    // Status 1 gets the plain prompt and status 0 the verify reminder. Any other
                    // status gets nothing on the normal path.
                    if (1 == status) {
                        // The prompt is skipped while the exit reminder or the real-name dialog is
                        // visible. Because remindShown has already been set, a skipped prompt is
                        // not retried for this status.
                        if (this.exitRemindDialog != null && this.exitRemindDialog.isVisible()
                                || (this.realNameDialog != null && this.realNameDialog.isVisible())) {
                            return;
                        }
                        if (this.promptRemindDialog == null) {
                            this.promptRemindDialog = new RemindDialog();
                            this.promptRemindDialog.type = RemindDialog.RemindType.PROMPT;
                        }
                        this.promptRemindDialog.showDialog(activity.getFragmentManager(), "RemindDialog");
                        NorreDorHelper.reportActivityShow("1012", "10120");
                    } else if (status == 0) {
                        if (this.verifyRemindDialog != null && this.verifyRemindDialog.isVisible()
                                || (this.realNameDialog != null && this.realNameDialog.isVisible())) {
                            return;
                        }
                        showVerifyRemind(msg, activity);
                    }
                }
            }
        }else{
            // Overtime, minor-hours and unverified-hours messages each reach the listeners with
            // their own code. Any other value reaches only the dialog logic below.
            if("1".equals(msg.getOverTime())){
                if (this.antiAddictionListeners != null && this.antiAddictionListeners.size() != 0) {
                    for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener : this.antiAddictionListeners) {
                        listener.listener(NOGEnumerate.NOG_SDK_ANTI_ADDICTION_OVERTIME, "在线时间超时", msg);
                    }
                }
            }else if("3".equals(msg.getOverTime())){
                if (this.antiAddictionListeners != null && this.antiAddictionListeners.size() != 0) {
                    for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener : this.antiAddictionListeners) {
                        listener.listener(NOGEnumerate.NOG_SDK_ANTI_ADDICTION_MINORS, "禁止未成年用户上线时段", msg);
                    }
                }
            }else if("4".equals(msg.getOverTime())) {
                if (this.antiAddictionListeners != null && this.antiAddictionListeners.size() != 0) {
                    for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener : this.antiAddictionListeners) {
                        listener.listener(NOGEnumerate.NOG_SDK_ANTI_ADDICTION_UNAUTHORIZED, "禁止未认证用户上线时段", msg);
                    }
                }
            }
            // The forced dialogs need the anti-addiction switch, while the listener notices above
            // do not.
            if (NORREDORManage.getInstance().isAntiAddiction()) {
                Activity activity = ActivityHolder.getActivity();
                if (activity instanceof Activity) {
                    // Status 1 gets the exit reminder, whose type depends on whether the message
                    // is the minor-hours one.
                    if (1 == status) {
                        if (this.exitRemindDialog != null && this.exitRemindDialog.isVisible()
                                || (this.realNameDialog != null && this.realNameDialog.isVisible())) {
                            return;
                        }
                        // The dialog is created once; its type and callback are set again for
                        // each message.
                        if (this.exitRemindDialog == null) {
                            this.exitRemindDialog = new RemindDialog();
                        }
                        this.exitRemindDialog.type = "3".equals(msg.getOverTime())?RemindDialog.RemindType.FORCE_MINORS:RemindDialog.RemindType.FORCE_OVERTIME;
                        // Closing the exit reminder calls notifyAntiAddictionExit with this
                        // message.
                        this.exitRemindDialog.listener = () -> notifyAntiAddictionExit(msg);
                        this.exitRemindDialog.showDialog(activity.getFragmentManager(), "RemindDialog");
                    } else {
                        if (this.forceVerifyRemindDialog != null && this.forceVerifyRemindDialog.isVisible()
                                || (this.realNameDialog != null && this.realNameDialog.isVisible())) {
                            return;
                        }
                        if (this.forceVerifyRemindDialog == null) {
                            this.forceVerifyRemindDialog = new VerifyRemindDialog();
                            this.forceVerifyRemindDialog.verifyContent = "根据国家相关政策法规,需实名认证后可进行游戏";
                            this.forceVerifyRemindDialog.type = VerifyRemindDialog.RemindType.FORCE;
                        }
                        this.forceVerifyRemindDialog.listener = new VerifyRemindDialog.VerifyListener() {

                            @Override
                            public void onVerify() {
                                // The real-name dialog is reused and is not shown again while it
                                // is visible.
                                if (NumberOneGameSDKImpl.this.realNameDialog != null && NumberOneGameSDKImpl.this.realNameDialog.isVisible()) {
                                    return;
                                }
                                if (NumberOneGameSDKImpl.this.realNameDialog == null) {
                                    NumberOneGameSDKImpl.this.realNameDialog = new RealNameDialog();
                                }
                                NumberOneGameSDKImpl.this.realNameDialog.addLsCallbackListener((NOGValueCallbackListener<AntiAddictionMsg>) (enumerate, info) -> {
                                    // Results go to onVerifyResult, which either reports to the
                                    // listeners or reopens the forced reminder.
                                    onVerifyResult(activity, enumerate, info);
                                });
                                NumberOneGameSDKImpl.this.realNameDialog.showDialog(activity.getFragmentManager(), "VerifiedDialog");
                            }

                            @Override
                            public void onQuit() {
                                if (NumberOneGameSDKImpl.this.antiAddictionListeners != null && NumberOneGameSDKImpl.this.antiAddictionListeners.size() != 0) {
                                    for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener : NumberOneGameSDKImpl.this.antiAddictionListeners) {
                                        // Quitting tells every listener to exit, with this
                                        // message.
                                        listener.callback(NOGEnumerate.NOG_SDK_EXIT_GAME_SURE, "暂不认证", msg);
                                    }
                                }
                            }

                            private void onVerifyResult(Activity activity, NOGEnumerate enumerate, AntiAddictionMsg msg) {
                                if (enumerate == NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS) {
                                    if (NumberOneGameSDKImpl.this.antiAddictionListeners != null && NumberOneGameSDKImpl.this.antiAddictionListeners.size() != 0) {
                                        for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener : NumberOneGameSDKImpl.this.antiAddictionListeners) {
                                            listener.callback(enumerate, "认证成功", msg);
                                        }
                                    }
                                } else if (enumerate == NOGEnumerate.NOG_SDK_VERIFY_STATUS_VERIFYING) {
                                    if (NumberOneGameSDKImpl.this.antiAddictionListeners != null && NumberOneGameSDKImpl.this.antiAddictionListeners.size() != 0) {
                                        for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener : NumberOneGameSDKImpl.this.antiAddictionListeners) {
                                            listener.callback(enumerate, "实名认证中", msg);
                                        }
                                    }
                                } else if (enumerate == NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE) {
                                    if (NumberOneGameSDKImpl.this.antiAddictionListeners != null && NumberOneGameSDKImpl.this.antiAddictionListeners.size() != 0) {
                                        for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener : NumberOneGameSDKImpl.this.antiAddictionListeners) {
                                            listener.callback(enumerate, "未成年", msg);
                                        }
                                    }
                                } else if (enumerate == NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS) {
                                    // A declined verification shows the forced reminder again if
                                    // it is not already on screen.
                                    if (NumberOneGameSDKImpl.this.forceVerifyRemindDialog != null && !NumberOneGameSDKImpl.this.forceVerifyRemindDialog.isVisible()) {
                                        NumberOneGameSDKImpl.this.forceVerifyRemindDialog.showDialog(activity.getFragmentManager(), "VerifyRemindDialog");
                                    }
                                }
                            }
                        };
                        this.forceVerifyRemindDialog.showDialog(activity.getFragmentManager(), "VerifyRemindDialog");
                    }
                }
            }
            // The method returns early when a reminder is already visible, and this report is then
            // not sent.
            NorreDorHelper.reportActivityShow("1012", "3".equals(msg.getOverTime())?"101220":"101210");
        }
    }

    /**
     * 开启定时器
     */
    public final void startGameTimeReport(boolean isLogin) {
        // The poll period comes from the saved config and is checked below.
        long mills = NORREDORManage.getInstance().getPollingTimeMills();
        GameTimeReporter reporter = GameTimeReporter
                .getInstance();
        GameTimeReporter.ReportCallback reportCallback = new GameTimeReporter.ReportCallback() {
            @Override
            public void onReportTimeout() {
                // The timeout dialog needs the anti-addiction switch and a current activity.
                if (NORREDORManage.getInstance().isAntiAddiction()) {
                    Activity activity = ActivityHolder.getActivity();
                    if (activity instanceof Activity) {
                        AntiAddictionMsg antiAddictionMsg = new AntiAddictionMsg();
                        int verifyStatus = NORREDORManage.getInstance().verifyStatus();
                        // A synthetic message is built from the saved status. Status 0 gives
                        // status 1 and overtime 1, status 1 gives 3 and 1, and status 2 gives 4
                        // and 2; any other status leaves the message empty.
                        switch (verifyStatus) {
                            case 0:
                                antiAddictionMsg.setStatus("1");
                                antiAddictionMsg.setOverTime("1");
                                break;
                            case 1:
                                antiAddictionMsg.setStatus("3");
                                antiAddictionMsg.setOverTime("1");
                                break;
                            case 2:
                                antiAddictionMsg.setStatus("4");
                                antiAddictionMsg.setOverTime("2");
                                break;
                        }
                        // A new dialog is made for each timeout, so the visibility checks on the
                        // shared dialogs do not apply to it.
                        RemindDialog forceRemindDialog = new RemindDialog();
                        forceRemindDialog.type = RemindDialog.RemindType.FORCE_OVERTIME;
                        // Closing it sends EXIT_GAME_SURE to the listeners with the synthetic
                        // message.
                        forceRemindDialog.listener = () -> notifyOverTime(antiAddictionMsg);
                        forceRemindDialog.showDialog(activity.getFragmentManager(), "RemindDialog");
                    }
                }
            }

            @Override
            public void onReport(int code, AntiAddictionBean antiAddictionBean) {
                int verifyStatus = NORREDORManage.getInstance().verifyStatus();
                // cts from the report supplies the time used to choose the dialog type.
                long cts = antiAddictionBean.getCts();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(cts);
                // The hour is read in the device's default time zone.
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                boolean showOvertime;
                // Example: with isLogin false, a report at 20:30 gives hour 20 and showOvertime
                // false, so a status-1 user gets the minor-hours type. At 22:10 it is true and the
                // overtime type is used. On the first run with code 1 it is always false.
                if ((isLogin && code == 1) || hour < 21) {
                    showOvertime = false;
                } else {
                    showOvertime = true;
                }
                AntiAddictionMsg msg = AntiAddictionBean.antiAddictionBeanToAntiAddictionMsg(antiAddictionBean);
                //在线时间内
                if ("2".equals(msg.getOverTime())) {
                    //上线时长正常
                    if (antiAddictionListeners != null && antiAddictionListeners.size() != 0) {
                        for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> callback : antiAddictionListeners) {
                            callback.listener(NOGEnumerate.NOG_SDK_ANTI_ADDICTION_NORMAL, "在线时间正常", msg);
                        }
                    }
                    // The prompt is shown only while remindShown is false and anti-addiction is
                    // switched on.
                    if (NORREDORManage.getInstance().isAntiAddiction() && !remindShown) {
                        NumberOneGameSDKImpl.setRemindShown(NumberOneGameSDKImpl.this, true);
                        Activity activity = ActivityHolder.getActivity();
                        if (activity instanceof Activity) {
                            // Status 1 gets the prompt and status 0 the verify reminder, each only
                            // when no related dialog is visible.
                            if (1 == verifyStatus) {
                                if ((exitRemindDialog == null || !exitRemindDialog.isVisible())
                                        && (realNameDialog == null || !realNameDialog.isVisible())) {
                                    if (promptRemindDialog == null) {
                                        promptRemindDialog = new RemindDialog();
                                        promptRemindDialog.type = RemindDialog.RemindType.PROMPT;
                                    }
                                    promptRemindDialog.showDialog(activity.getFragmentManager(), "RemindDialog");
                                    NorreDorHelper.reportActivityShow("1012", "10120");
                                }
                            } else if (0 == verifyStatus) {
                                if ((verifyRemindDialog == null || !verifyRemindDialog.isVisible())
                                        && (realNameDialog == null || !realNameDialog.isVisible())) {
                                    NumberOneGameSDKImpl.this.showVerifyRemind(msg, activity);
                                }
                            }
                        }
                    }
                } else {
                    if ("1".equals(msg.getOverTime())) {
                        //上线时长超时
                        if (antiAddictionListeners != null && antiAddictionListeners.size() != 0) {
                            for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> callback : antiAddictionListeners) {
                                callback.listener(NOGEnumerate.NOG_SDK_ANTI_ADDICTION_OVERTIME, "在线时间超时", msg);
                            }
                        }
                    } else if ("3".equals(msg.getOverTime())) {
                        //禁止未成年用户上线时段
                        if (antiAddictionListeners != null && antiAddictionListeners.size() != 0) {
                            for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> callback : antiAddictionListeners) {
                                callback.listener(NOGEnumerate.NOG_SDK_ANTI_ADDICTION_MINORS, "禁止未成年用户上线时段", msg);
                            }
                        }
                    } else if ("4".equals(msg.getOverTime())) {
                        //禁止未认证用户上线时段
                        if (antiAddictionListeners != null && antiAddictionListeners.size() != 0) {
                            for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> callback : antiAddictionListeners) {
                                callback.listener(NOGEnumerate.NOG_SDK_ANTI_ADDICTION_UNAUTHORIZED, "禁止未认证用户上线时段", msg);
                            }
                        }
                    }
                    // Non-normal reports raise forced dialogs only when anti-addiction is on and
                    // an activity exists.
                    if (NORREDORManage.getInstance().isAntiAddiction()) {
                        Activity activity = ActivityHolder.getActivity();
                        if (activity instanceof Activity) {
                            // Status 1 gets the exit reminder, whose type comes from showOvertime
                            // rather than from the message.
                            if (1 == verifyStatus) {
                                //强制弹窗
                                if (exitRemindDialog != null && exitRemindDialog.isVisible()) {
                                    //已经弹窗,直接返回
                                    return;
                                }
                                if (realNameDialog != null && realNameDialog.isVisible()) {
                                    //已经弹窗,直接返回
                                    return;
                                }
                                if (exitRemindDialog == null) {
                                    exitRemindDialog = new RemindDialog();
                                }
                                // The type and the exit callback follow the current tick's
                                // showOvertime and msg.
                                exitRemindDialog.type = showOvertime ? RemindDialog.RemindType.FORCE_OVERTIME : RemindDialog.RemindType.FORCE_MINORS;
                                // Closing it calls notifyExitGame with this tick's message.
                                exitRemindDialog.listener = () -> notifyExitGame(msg);
                                exitRemindDialog.showDialog(activity.getFragmentManager(), "RemindDialog");
                            } else {
                                if (forceVerifyRemindDialog != null && forceVerifyRemindDialog.isVisible()) {
                                    //已经弹窗,直接返回
                                    return;
                                }
                                if (realNameDialog != null && realNameDialog.isVisible()) {
                                    //已经弹窗,直接返回
                                    return;
                                }
                                if (forceVerifyRemindDialog == null) {
                                    forceVerifyRemindDialog = new VerifyRemindDialog();
                                    forceVerifyRemindDialog.verifyContent = "根据国家相关政策法规,需实名认证后可进行游戏";
                                    forceVerifyRemindDialog.type = VerifyRemindDialog.RemindType.FORCE;
                                }
                                // These callbacks capture the msg and activity of the current
                                // tick.
                                forceVerifyRemindDialog.listener = new VerifyRemindDialog.VerifyListener() {
                                    @Override
                                    public void onQuit() {
                                        if (antiAddictionListeners != null && antiAddictionListeners.size() != 0) {
                                            for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> callback : antiAddictionListeners) {
                                                callback.callback(NOGEnumerate.NOG_SDK_EXIT_GAME_SURE, "暂不认证", msg);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onVerify() {
                                        if (realNameDialog != null && realNameDialog.isVisible()) {
                                            //已经弹窗
                                            return;
                                        }
                                        if (realNameDialog == null) {
                                            realNameDialog = new RealNameDialog();
                                        }
                                        // Real-name results go to onVerifyResult below.
                                        realNameDialog.addLsCallbackListener((NOGValueCallbackListener<AntiAddictionMsg>) (status, antiAddictionMsg) -> onVerifyResult(activity, status, antiAddictionMsg));
                                        realNameDialog.showDialog(activity.getFragmentManager(), "VerifiedDialog");
                                    }
                                };
                                forceVerifyRemindDialog.showDialog(activity.getFragmentManager(), "VerifyRemindDialog");
                            }
                        }
                    }
                    // This report is skipped when a visible dialog made the method return early.
                    NorreDorHelper.reportActivityShow("1012", "3".equals(msg.getOverTime()) ? "101220" : "101210");
                }
            }

            private void onVerifyResult(Activity activity, NOGEnumerate status, AntiAddictionMsg antiAddictionMsg) {
                // Each verified result is forwarded to every listener, and a decline reopens the
                // forced verify reminder if it is not showing.
                if (status == NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS) {
                    //认证成功
                    if (antiAddictionListeners != null && antiAddictionListeners.size() != 0) {
                        for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> callback : antiAddictionListeners) {
                            callback.callback(status, "认证成功", antiAddictionMsg);
                        }
                    }
                } else if (status == NOGEnumerate.NOG_SDK_VERIFY_STATUS_VERIFYING) {
                    //认证中
                    if (antiAddictionListeners != null && antiAddictionListeners.size() != 0) {
                        for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> callback : antiAddictionListeners) {
                            callback.callback(status, "实名认证中", antiAddictionMsg);
                        }
                    }
                } else if (status == NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE) {
                    //未成年
                    if (antiAddictionListeners != null && antiAddictionListeners.size() != 0) {
                        for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> callback : antiAddictionListeners) {
                            callback.callback(status, "未成年", antiAddictionMsg);
                        }
                    }
                } else if (status == NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS) {
                    //未实名认证
                    if (forceVerifyRemindDialog != null && !forceVerifyRemindDialog.isVisible()) {
                        forceVerifyRemindDialog.showDialog(activity.getFragmentManager(), "VerifyRemindDialog");
                    }
                }
            }

            // Tells the listeners that the online time is used up
            private void notifyOverTime(AntiAddictionMsg antiAddictionMsg) {
                if (antiAddictionListeners != null && antiAddictionListeners.size() != 0) {
                    for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> callback : antiAddictionListeners) {
                        callback.callback(NOGEnumerate.NOG_SDK_EXIT_GAME_SURE, "在线时间超时", antiAddictionMsg);
                    }
                }
            }

            // Tells the listeners to leave the game, with the reason taken from the over-time state
            private void notifyExitGame(AntiAddictionMsg antiAddictionMsg) {
                if (antiAddictionListeners != null && antiAddictionListeners.size() != 0) {
                    // The reason depends on whether the message's overtime value is 3.
                    for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> callback : antiAddictionListeners) {
                        callback.callback(NOGEnumerate.NOG_SDK_EXIT_GAME_SURE,
                                "3".equals(antiAddictionMsg.getOverTime()) ? "禁止未成年用户上线时段" : "在线时间超时",
                                antiAddictionMsg);
                    }
                }
            }
        };
        // A period of 0 or less falls back to 60000 ms. For example, a saved 0 polls once a minute
        // and a saved 30000 every 30 seconds.
        long period = mills <= 0L ? 60000L : mills;
        // The poller is created once and kept on the reporter, and onLogout hands that same object
        // to PollingCheck.onDestroy.
        if (reporter.pollingCheck == null) {
            reporter.pollingCheck = PollingCheck.get();
        }
        // PingCheckCallback ties each poll to the reporter and the callback above; the first
        // argument is 0.
        reporter.pollingCheck.startForMillis(0L, period,
                new PingCheckCallback(reporter, reportCallback));
    }

    public final void showVerifyRemind(AntiAddictionMsg antiAddictionMsg, Activity activity) {
        // The dialog is built only once; its listener is set on every call, so it uses this call's
        // message and activity.
        if (this.verifyRemindDialog == null) {
            this.verifyRemindDialog = new VerifyRemindDialog();
            this.verifyRemindDialog.verifyContent = "根据国家相关政策法规,需实名认证后可进行游戏";
            this.verifyRemindDialog.type = VerifyRemindDialog.RemindType.FORCE;
        }
        this.verifyRemindDialog.listener = new VerifyRemindDialog.VerifyListener() {
            // Verified, verifying and minor results go to every listener. A decline first shows
            // this reminder again and then reports the original message.
            private void onVerifyResult(AntiAddictionMsg antiAddictionMsg, Activity activity, NOGEnumerate enumerate, AntiAddictionMsg newAntiAddictionMsg) {
                if (enumerate == NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS) {
                    if (antiAddictionListeners == null || antiAddictionListeners.size() == 0) {
                        return;
                    }
                    for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener : antiAddictionListeners) {
                        listener.callback(enumerate, "认证成功", newAntiAddictionMsg);
                    }
                } else if (enumerate == NOGEnumerate.NOG_SDK_VERIFY_STATUS_VERIFYING) {
                    if (antiAddictionListeners == null || antiAddictionListeners.size() == 0) {
                        return;
                    }
                    for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener : antiAddictionListeners) {
                        listener.callback(enumerate, "实名认证中", newAntiAddictionMsg);
                    }
                } else if (enumerate == NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE) {
                    if (antiAddictionListeners == null || antiAddictionListeners.size() == 0) {
                        return;
                    }
                    for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener : antiAddictionListeners) {
                        listener.callback(enumerate, "未成年", newAntiAddictionMsg);
                    }
                } else if (enumerate == NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS) {
                    // show the reminder dialog again
                    NumberOneGameSDKImpl.this.showVerifyRemind(antiAddictionMsg, activity);
                    if (antiAddictionListeners == null || antiAddictionListeners.size() == 0) {
                        return;
                    }
                    for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener : antiAddictionListeners) {
                        listener.callback(enumerate, "暂不认证", antiAddictionMsg);
                    }
                }
            }

            @Override
            public void onVerify() {
                // A visible real-name dialog is not opened again.
                if (realNameDialog != null && realNameDialog.isVisible()) {
                    return;
                }
                if (realNameDialog == null) {
                    realNameDialog = new RealNameDialog();
                }

                // Results carry the new message from the dialog, while a decline uses the message
                // this reminder was shown for.
                realNameDialog.addLsCallbackListener((NOGValueCallbackListener<AntiAddictionMsg>) (status, newMsg) -> onVerifyResult(antiAddictionMsg, activity, status, newMsg));

                realNameDialog.showDialog(activity.getFragmentManager(), "VerifiedDialog");
            }

            @Override
            public void onClose() {
                // Closing reports no-verify to every listener, with the original message.
                if (antiAddictionListeners == null || antiAddictionListeners.size() == 0) {
                    return;
                }
                for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener : antiAddictionListeners) {
                    listener.callback(NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS, "暂不认证", antiAddictionMsg);
                }
            }

            @Override
            public void onQuit() {
                // A null listener means only the anti-addiction listeners are told to exit.
                NumberOneGameSDKImpl.dispatchVerifyResult(NumberOneGameSDKImpl.this, null, antiAddictionMsg);
            }
        };

        this.verifyRemindDialog.showDialog(activity.getFragmentManager(), "VerifyRemindDialog");
    }

    public final void installApk(Activity activity, String path, boolean isVerifyInstall) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        // A missing file is ignored without any callback.
        if (!file.exists()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 判读版本是否在7.0以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// >= O
                // From Android 8, installing needs the permission to install unknown apps.
                boolean hasInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
                if (isVerifyInstall && !hasInstallPermission) {// 校验安装权限并且没有安装权限
                    return;
                }
                if (!hasInstallPermission) {// 未获得安装权限,开启授权界面请求
                    Uri packageURI = Uri.parse("package:" + NOGUtils.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    // The settings screen opens with request code 9999 and no install is started.
                    // A later checkInstall call returns quietly if the permission is still
                    // missing.
                    activity.startActivityForResult(intent, 9999);
                    return;
                }

            }

            // Android 7 and later need a content URI. The authority is the package name plus
            // .fileProvider, so it must match a provider the app declares.
            Uri contentUri = FileProvider.getUriForFile(activity, NOGUtils.getPackageName() + ".fileProvider", file);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The installer is granted read access to the content URI.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            // Older versions pass a file URI directly.
            install.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(install);
    }

}
