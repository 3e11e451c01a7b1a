package dralavan.nog_sdk_for.dralavan;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.bean.gameuse.AppUpdataBean;
import com.eldafen.nog_sdk.bean.gameuse.BatchComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.DownloadListener;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.callback.NOGMultiCallbackListener;
import com.eldafen.nog_sdk.callback.NOGUnifiedListener;
import com.eldafen.nog_sdk.dialog.RemindDialog;
import com.eldafen.nog_sdk.dialog.VerifyRemindDialog;
import com.eldafen.nog_sdk.util.AESCipher;
import com.eldafen.nog_sdk.util.AppStateUtils;
import com.eldafen.nog_sdk.util.EncryptUtils;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.NOGUtils;
import com.tropicana.a;
import com.xm.xmantiaddiction.XMAntiAddictionManager;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.nog_sdk_return;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class nog_sdk_new extends NumberOneGameSDK {

    public Application dralavan_4;
    public ArrayList<NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg>> nog_sdk_for_3;
    public NOGUnifiedListener nog_sdk_if_3;
    public String nog_sdk_new_3;
    public long nog_sdk_try;
    public dralavan.nog_sdk_for.dralavan.nog_sdk_break.nog_sdk_goto nog_sdk_int_2 = null;
    public RemindDialog nog_sdk_byte = null;
    public VerifyRemindDialog nog_sdk_case = null;
    public boolean nog_sdk_char = false;
    public RemindDialog nog_sdk_else = null;
    public VerifyRemindDialog nog_sdk_goto = null;
    public nog_sdk_return nog_sdk_long = null;

    /**
     * Sets nog_sdk_char and returns the same value, so the assignment can be used as an
     * expression.
     */
    public static boolean dralavan(nog_sdk_new sdk, boolean value) {
        sdk.nog_sdk_char = value;
        return value;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // The separator is appended so a sibling folder is not accepted by prefix. For base
            // "/files/download", "/files/download2/a.apk" fails while "/files/download/a.apk"
            // passes. The folder itself also fails.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void accountLogin(String userName, String psw, NOGCallbackListener<UserInfo> callback) {
        // Stored user data is cleared and onLogout runs before validation. Even a call rejected
        // for an empty name ends the current session.
        NORREDORManage.getInstance().removeUserData();
        onLogout();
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
        // Only the password is AES-encrypted; the username is sent as given.
        params.put("password", AESCipher.aesEncrypt(psw));
        params.put("gameId", NORREDORManage.getInstance().getKeGameId());
        // The iOS-only fields are still sent, as empty strings.
        params.put("idfa", "");
        params.put("imei", NOGUtils.getIMEI(getApplication()));
        params.put("oaid", NORREDORManage.getInstance().getOaid());
        params.put("android", NOGUtils.getAndroidId(getApplication()));
        params.put("deviceId", NORREDORManage.getInstance().loginRegisterUUID());
        params.put("channelId", NORREDORManage.getInstance().getChannelId());
        params.put("deviceName", NOGUtils.getDeviceBrand());
        params.put("deviceType", NOGUtils.getSystemModel());
        // This is the app's version code and name, for example "12(1.2.0)", not the OS version.
        // appUpdateCheck sends the OS version under the same key.
        params.put("androidVersion", NOGUtils.getAppVersionCode() + "(" + NOGUtils.getAppVersionName() + ")");
        params.put("iosVersion", "");
        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1008", "10080");
        new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_if().dralavan(params).dralavan().nog_sdk_if("/sdk/api/pwdLogin", new nog_sdk_long(callback));

    }

    @Override
    public void accountRegister(String userName, String psw, String rePsw, NOGCallbackListener<UserInfo> callback) {
        // Same as login: the session is cleared before the inputs are checked.
        NORREDORManage.getInstance().removeUserData();
        onLogout();
        // Any of the three fields being empty fails with one shared message. psw and rePsw are not
        // compared here, and both are encrypted and sent.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(psw) || TextUtils.isEmpty(rePsw)) {
            if (callback != null) {
                callback.callback(NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_ERROR, "账号密码不能为空", null);
            }
            return;
        }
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
        new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_if().dralavan(params).dralavan().nog_sdk_if("/sdk/api/pwdRegister", new nog_sdk_void(callback));
    }

    /**
     * 添加防沉迷检测回调
     */
    @Override
    public void addAntiAddictionListener(NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> callback) {
        // The list is created on first use.
        if (nog_sdk_for_3 == null) {
            nog_sdk_for_3 = new ArrayList<>();
        }
        // Duplicates are skipped by equals(), so adding the same listener twice keeps one entry. A
        // null callback is also stored once.
        if (!nog_sdk_for_3.contains(callback)) {
            nog_sdk_for_3.add(callback);
        }
    }

    @Override
    public void addRankingList(int gameId, int type, int score, int uid, String name, String avatarPath, int isCover, NOGCallbackListener<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("gid", gameId);
        params.put("type", type);
        params.put("score", score);
        params.put("uid", uid);
        params.put("name", name);
        params.put("avatar", avatarPath);
        params.put("isCover", isCover);
        new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_if().dralavan(params).dralavan().nog_sdk_if("/sdk/api/rankingList/rankingSave", new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_int.dralavan_2() {
            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "添加排行榜失败: ", null);
                }
            }

            @Override
            public void onSuccess(Object result, int codeStates, String msg) {
                // The result must be a String; any other type throws ClassCastException here.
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
        // The flag is reset and onLogout runs first. If real-name auth is missing, the method
        // returns with the flag false.
        nog_sdk_char = false;
        onLogout();
        //未实名认证
        if (!NORREDORManage.getInstance().isRealNameAuth()) return;
        String authType = NORREDORManage.getInstance().getRealAuthType();
        // For auth types "2" and "3" the flag is set at once and cleared the next time the app
        // comes to the foreground. Any other type lets XMAntiAddictionManager drive it from its
        // messages.
        if (TextUtils.equals(authType, "2") || TextUtils.equals(authType, "3")) {
            dralavan(true);
            AppStateUtils.get().addAppStateChangeListener("AntiAddiction", new AppStateUtils.AppStateChangeListener() {
                @Override
                public void onStateChange(boolean foreground) {
                    if (foreground) {
                        dralavan(false);
                    }
                }
            });
        } else {
            XMAntiAddictionManager.getInstance().onLogin(msg -> dralavan(msg));
        }
    }

    @Override
    public void appDownload(Activity context, String downloadUrl, String savePathAndFileName, String md5, DownloadListener callback) {
        // Without a callback or an activity the call returns with no notice at all.
        if (callback == null || context == null) return;
        String apkUrl = "";
        String detailApkUrl = "";
        try {//拆分下载地址
            URL url = new URL(downloadUrl);
            String head = url.getProtocol() + "://";
            String host = url.getHost();
            String pathPre = "/";
            String host_path = head + host + pathPre;
            String path = url.getPath();
            apkUrl = host_path;
            detailApkUrl = path;
        } catch (MalformedURLException e) {
            dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_byte("try异常:  " + e);
        }
        WeakHashMap<String, Object> headers = new WeakHashMap<>();
        WeakHashMap<String, String> params = new WeakHashMap<>();
        dralavan.nog_sdk_for.dralavan.nog_sdk_class.dralavan_2 restClientBuilder = new dralavan.nog_sdk_for.dralavan.nog_sdk_class.dralavan_2(headers, params, null, null, apkUrl, 0, 0, true, null);
        // Forwards every event to the caller's callback. On completion it also passes the path to
        // dralavan(context, path, false).
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onCompleted(String path) {
                callback.onCompleted(path);
                dralavan(context, path, false);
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
        dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_new.dralavan_2 httpRequest = restClientBuilder.nog_sdk_char;
        // The download needs the request built by the builder and cast below. If it was not built,
        // this throws instead of reporting through the callback.
        if (httpRequest == null) throw new NullPointerException("httpRequest  is null!");
        dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_new.nog_sdk_for downloadRequest = (dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_new.nog_sdk_for) httpRequest;
        downloadListener.onStart();
        // Files always land under the app's internal files folder, inside "download".
        // savePathAndFileName is taken relative to it.
        String downloadDir = NumberOneGameSDK.defaultSDK().getApplication().getFilesDir().getAbsolutePath() + "/download";
        File outputDir = new File(downloadDir);
        if (!outputDir.exists()) outputDir.mkdirs();
        File outFile = new File(outputDir.getAbsolutePath(), savePathAndFileName);
        // Rejects any name that resolves outside the download folder, such as "../x.apk" or an
        // absolute path. The check runs after onStart, so a rejected name gives onStart and then
        // onError.
        if (!isInsideDir(outputDir, outFile)) {
            downloadListener.onError("文件路径无效: " + savePathAndFileName);
            return;
        }
        //判断这个文件之前是否已经下载过，
        if (outFile.exists()) {
            try {
                String fileMD5 = EncryptUtils.encryptMD5File2String(outFile);
                if (fileMD5.equals(md5)) {
                    // This goes through the wrapper, so a reused file also reaches
                    // dralavan(context, path, false), just like a finished download.
                    downloadListener.onCompleted(outFile.getAbsolutePath());
                    return;
                }
            } catch (Exception e) {
                dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_byte("try异常:  " + e.toString());
            }
        }
        downloadRequest.dralavan().dralavan(detailApkUrl)
                .enqueue(new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_new.nog_sdk_if(downloadRequest, downloadListener, outFile));
    }

    /**
     * app更新检查
     */
    @Override
    public void appUpdateCheck(int majorVersion, int minorVersion, NOGCallbackListener<AppUpdataBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("androidVersion", NOGUtils.getSystemVersion());
        params.put("deviceId", NORREDORManage.getInstance().loginRegisterUUID());
        params.put("gameId", NORREDORManage.getInstance().getKeGameId());
        params.put("majorVersion", majorVersion);
        params.put("minorVersion", minorVersion);
        new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_if().dralavan(params).dralavan().nog_sdk_if("/sdk/api/game/version", new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_int.dralavan_2() {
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
                    // deviceId is filled in locally with the same UUID sent in the request. A null
                    // result is passed through unchanged.
                    if (data != null) {
                        data.deviceId = NORREDORManage.getInstance().loginRegisterUUID();
                    }
                    callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, "app更新查询成功: " + msg, data);
                }
            }

            @Override
            public void onError(int codeStates, String msg, String data) {
                if (callback != null) {
                    // Unlike the success path, the error path always passes null data.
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
        if (event == null) {
            if (callback != null) {
                callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "批量计算型事件上传失败: BatchComputeEvent is null", "");
            }
            return;
        }
        // Uploads need a uid above 0 and a non-empty access token. Otherwise the callback gets an
        // error and no request is made.
        if (NORREDORManage.getInstance().getUid() <= 0 || TextUtils.isEmpty(NORREDORManage.getInstance().getAccessToken())) {
            if (callback != null) {
                callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "查看是否已登录", "");
            }
            return;
        }
        try {
            // uid, channelId and version are put after serializing, so they overwrite any
            // same-named fields from the event.
            JSONObject jsonObject = new JSONObject(NOGUtils.toJson(event));
            jsonObject.put("uid", NORREDORManage.getInstance().getUid());
            jsonObject.put("channelId", NORREDORManage.getInstance().getChannelId());
            jsonObject.put("version", NOGUtils.getAppVersionCode());
            WeakHashMap<String, Object> headers = new WeakHashMap<>();
            WeakHashMap<String, String> params = new WeakHashMap<>();
            String requestBodyJsonString = jsonObject.toString();

            Map<String, String> aEventJson = a.a(requestBodyJsonString);
            Set<Map.Entry<String, String>> entries = aEventJson.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entries.iterator();

            FormBody.Builder formBuilder = new FormBody.Builder();
            String key = null;
            String value = null;
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                key = next.getKey();
                // A null value is sent as an empty string, and entries with a null key are left
                // out.
                value = (next.getValue() == null) ? "" : next.getValue();
                if (key != null) formBuilder.add(key, value);
            }
            FormBody requestBody = formBuilder.build();
            new dralavan.nog_sdk_for.dralavan.nog_sdk_class.dralavan_2(headers, params, requestBody, null, null, 0, 0, true, null).nog_sdk_if("/sdk/api/event/batch/e1", new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_int.dralavan_2() {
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
            dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_byte("try异常:  " + e);
        }
    }


}
