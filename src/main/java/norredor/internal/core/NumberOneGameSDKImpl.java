package norredor.internal.core;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.autologin.bean.AutoLoginConfig;
import com.eldafen.nog_sdk.bean.gameuse.InitParameter;
import com.eldafen.nog_sdk.bean.gameuse.LoginParameter;
import com.eldafen.nog_sdk.bean.gameuse.PayConfigInfo;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.bean.gameuse.WXOpenInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.callback.NOGUnifiedListener;
import com.eldafen.nog_sdk.dialog.VerifyRemindDialog;
import com.eldafen.nog_sdk.net.HttpMethod;
import com.eldafen.nog_sdk.util.AppStateUtils;
import com.eldafen.nog_sdk.util.CrashUtils;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.NOGUtils;
import com.eldafen.nog_sdk.view.NOGLoading;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;
import com.xm.xmcommon.XMCommonManager;
import com.xm.xmlog.XMLogManager;
import java.util.HashMap;
import java.util.WeakHashMap;

import norredor.internal.core.net.HttpRequest;
import norredor.internal.core.net.RequestBuilder;
import norredor.internal.core.net.callback.HttpCallback;
import norredor.internal.core.net.client.RequestClient;
import norredor.internal.core.plugin.PluginManager;
import norredor.internal.core.service.ServiceManager;
import norredor.stats.event.report.EventReporter;

/**
 * Concrete SDK entry point. initSDK must run first: it stores the Application that getApplication
 * and getAppQid depend on, and it saves the init parameters that supply the game id read by every
 * request below.
 */
public class NumberOneGameSDKImpl extends NumberOneGameSDK {
    public Application application;
    public NOGUnifiedListener unifiedListener;
    public boolean initialized = false;

    @Override
    public void login(final Activity activity, final LoginParameter loginParameter, final NOGCallbackListener<UserInfo> listener) {
        if (activity == null) { return; }
        final String accessToken = NORREDORManage.getInstance().getAccessToken();
        final int uid = NORREDORManage.getInstance().getUid();
        // A missing token or a non-positive uid counts as no session. Stale state is cleared
        // through onLogout before a fresh login starts, instead of asking the server to check it.
        if (TextUtils.isEmpty(accessToken) || uid <= 0) {
            onLogout();
            this.startLogin(activity, loginParameter, listener);
        } else {
            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put("channelId", NORREDORManage.getInstance().getChannelId());
            parameters.put("uid", NORREDORManage.getInstance().getUid());
            parameters.put("gameId", NORREDORManage.getInstance().getKeGameId());
            //"AndroidVersionCode(AndroidVersionName)"
            String androidVersion = NOGUtils.getAppVersionCode() + "(" + NOGUtils.getAppVersionName() + ")";
            parameters.put("androidVersion", androidVersion);
            // Sent empty because this build only reports the Android version.
            parameters.put("iosVersion","");
            // The loading view is shown here, before the check request is sent.
            NOGLoading.getInstance().showLoading(activity);
            EventReporter.report("1002", "10020");
            new RequestBuilder().params(parameters).build().post("/sdk/api/checkLogin", new CheckLoginCallback(this, activity, loginParameter, listener));
        }
    }

    @Override
    public void getPayConfig(NOGCallbackListener<PayConfigInfo> callbackListener) {
        WeakHashMap<String, Object> headers = new WeakHashMap();
        WeakHashMap<String, String> param = new WeakHashMap();
        //接口所需Get参数
        String keGameId = NORREDORManage.getInstance().getKeGameId();
        // The game id is sent both as the gid header and as the last path segment.
        headers.put("gid", keGameId);

        new HttpRequest(headers,param, null, null, null,0, 0, true, null).
                get("/sdk/api/config/getPayConfigByGameId/" + keGameId, new PayConfigCallback(this,callbackListener));
    }

    @Override
    public void getQuickLoginConfig(final NOGCallbackListener<AutoLoginConfig> listener) {
        String keGameId = NORREDORManage.getInstance().getKeGameId();
        WeakHashMap<String, Object> headers = new WeakHashMap();
        WeakHashMap<String, String> param = new WeakHashMap();
        //接口所需Get参数
        headers.put("gid", keGameId);
        // Must match the trailing "/2" in the path on line 88.
        headers.put("platformType", 2);

        new HttpRequest(headers,param, null, null, null,0, 0, true, null).
                get("/sdk/api/config/provider/" + keGameId + "/2", new QuickLoginConfigCallback(this,listener));
    }

    @Override
    public void getWeChatOpenid(String nogAuthCode, final NOGCallbackListener<WXOpenInfo> callbackListener) {
        WeakHashMap<String, Object> headers = new WeakHashMap();
        WeakHashMap<String, String> param = new WeakHashMap();

        //接口所需Get参数
        headers.put("code", nogAuthCode);
        headers.put("gameId", NORREDORManage.getInstance().getKeGameId());

        new HttpRequest(headers,param, null, null, null,0, 0, true, null).get("/sdk/api/wxOpenId", new WxOpenIdCallback(this,callbackListener));
    }

    @Override
    public String getAppQid() {
        return NORREDORManage.getInstance().getCleanAppQid(getApplication());
    }

    /**
     * Throws until initSDK has stored an Application, so getAppQid throws too before init.
     */
    @Override
    public Application getApplication() {
        Application application = this.application;
        if (application == null) {
            throw new NullPointerException("application is not");
        }
        return application;
    }

    /**
     * Answers synchronously from the cached value; with a null listener nothing happens.
     */
    @Override
    public void getOaid(NOGCallbackListener<String> listener) {
        if (listener != null) {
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
        // The phone is sent both as a header and as a path segment.
        headers.put("phone", phone);

        new HttpRequest(headers,param, null, null, null,0, 0, true, null).get("/sdk/api/getUserRegisterInfo/" + phone, new HttpCallback() {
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
                    listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "\u83b7\u53d6\u624b\u673a\u53f7\u662f\u5426\u6ce8\u518c", null);
                }
            }
        });
    }

    @Override
    public void goVerification(final Activity activity, final NOGCallbackListener<AntiAddictionMsg> listener) {
        // This check comes before the activity check, so a caller with a null activity still gets
        // the failure callback when real-name auth is off.
        if (!NORREDORManage.getInstance().isRealNameAuth()) {
            if (listener != null) {
                listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_FAILED,
                        "\u5e94\u7528\u6682\u672a\u5f00\u542f\u5b9e\u540d\u8ba4\u8bc1\u529f\u80fd\uff0c\u8bf7\u8054\u7cfb\u6e38\u620f\u5ba2\u670d",
                        null);
            }
            return;
        }
        // With auth on, a null activity returns without any callback.
        if (activity == null) {
            return;
        }
        // 1: verified minor, 2: verified adult, anything else: not verified yet
        int verifyStatus = NORREDORManage.getInstance().verifyStatus();
        if (verifyStatus != 1 && verifyStatus != 2) {
            VerifyRemindDialog dialog = new VerifyRemindDialog();
            dialog.content = "\u6839\u636e\u56fd\u5bb6\u76f8\u5173\u653f\u7b56\u6cd5\u89c4,\u9700\u5b9e\u540d\u8ba4\u8bc1\u540e\u53ef\u8fdb\u884c\u6e38\u620f";
            // Forced reminder. Each button maps to one outcome: verify opens the verification
            // flow, skip reports no-verify, and close goes through dispatchVerifyResult with null.
            dialog.remindType = VerifyRemindDialog.RemindType.FORCE;
            dialog.listener = new VerifyRemindDialog.OnRemindClickListener() {
                @Override
                public void onVerifyClick() {
                    NumberOneGameSDKImpl.this.openVerification(activity, false, listener);
                }

                @Override
                public void onSkipClick() {
                    if (listener != null) {
                        listener.callback(NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS, "\u6682\u4e0d\u8ba4\u8bc1", null);
                    }
                }

                @Override
                public void onCloseClick() {
                    NumberOneGameSDKImpl.dispatchVerifyResult(NumberOneGameSDKImpl.this, listener, null);
                }
            };
            dialog.showDialog(activity.getFragmentManager(), "VerifyRemindDialog");
            return;
        }
        // Already verified: answers directly without showing a dialog.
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
        XMCommonManager.getInstance().init();
        XMLogManager.getInstance().init();
    }

    /**
     * Validates everything before touching any state, so a rejected call leaves fields and
     * managers unchanged. An empty game id is also reported as a NullPointerException.
     */
    @Override
    public void initSDK(Application application, InitParameter parameter) {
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
        SDKContext.init(application);
        NORREDORManage.getInstance().loginRegisterUUID();
        // Must precede line 235, which reads the game id back from the manager rather than from
        // the parameter.
        NORREDORManage.getInstance().saveInitParameter(parameter);
        // Each init drops any previously held unified listener.
        unifiedListener = null;
        XMCommonManager.getInstance().preInit(application, parameter.getXMConfig());
        CrashUtils.init(application);
        EventReporter.setListener((NOGCallbackListener) null);
        String keGameId = NORREDORManage.getInstance().getKeGameId();
        EventReporter.report("1009", "10090");
        EventReporter.report("1009", "100910");

        // game config
        WeakHashMap<String, Object> configHeaders = new WeakHashMap<>();
        configHeaders.put("gid", keGameId);
        RequestClient configClient = new RequestClient();
        configClient.configure(configHeaders, new WeakHashMap<String, String>(), null, null, null, 0, 0, true);
        configClient.request(HttpMethod.GET, "/sdk/api/config/" + keGameId, new GameConfigCallback(this, null));

        // system config
        RequestClient systemClient = new RequestClient();
        systemClient.configure(new WeakHashMap<String, Object>(), new WeakHashMap<String, String>(), null, null, null, 0, 0, true);
        systemClient.request(HttpMethod.GET, "/sdk/api/config/system/conf", new SystemConfigCallback(this));

        ServiceManager.getInstance().init(application, parameter.isDebug(), new ServiceInitCallback(this));
        EventReporter.report("1001", "10010");
        // Plugins start last, after the services and event reporting have been set up.
        PluginManager.with(application).start(application, null);
    }

    @Override
    public void getRankingList(int pid, int rankType,int pageNumber, int numberPerPage, final NOGCallbackListener<String> listener){
        HashMap<String,Object> parameters = new HashMap<>();
        // The caller's pid is sent under the key "gid".
        parameters.put("gid",pid);
        parameters.put("type",rankType);
        parameters.put("page",pageNumber);
        parameters.put("rows", numberPerPage);

        new RequestBuilder().params(parameters).build().post("/sdk/api/rankingList/rankingList", new HttpCallback() {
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
        HashMap<String,Object> parameters = new HashMap<>();
        // Here pid is sent as "gameId", and configId goes under "filter".
        parameters.put("gameId", pid);
        parameters.put("tableId", tableId);
        parameters.put("filter", configId);
        parameters.put("default_filter", defaultConfigId);
        // The uid comes from the stored session, not from the caller, so it is 0 or stale when no
        // one is logged in.
        parameters.put("uid", NORREDORManage.getInstance().getUid());

        new RequestBuilder().params(parameters).build().post("/sdk/api/config/getFilterConfigByGameIdAndTable", new HttpCallback() {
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
                    // Unlike the other transport-failure paths, this one passes an empty string
                    // rather than null as data.
                    listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "筛选配置获取失败: ", "");
                }
            }
        });

    }

    @Override
    public void getRank(int pid,int uid ,int rankType, final NOGCallbackListener<String> listener){
        HashMap<String,Object> parameters = new HashMap<>();
        parameters.put("gid",pid);
        // The uid is caller-supplied and may differ from the logged-in user.
        parameters.put("uid",uid);
        parameters.put("type",rankType);

        new RequestBuilder().params(parameters).build().post("/sdk/api/rankingList/getRank", new HttpCallback() {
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
}
