package dralavan.nog_sdk_for.dralavan;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.autologin.bean.AuthLoginThemeConfig;
import com.eldafen.nog_sdk.autologin.bean.source.TOperatorType;
import com.eldafen.nog_sdk.autologin.listener.AvoidPwdLoginInitListener;
import com.eldafen.nog_sdk.autologin.listener.AvoidPwdLoginListener;
import com.eldafen.nog_sdk.autologin.listener.PreGetNumberListener;
import com.eldafen.nog_sdk.bean.gameuse.InitParameter;
import com.eldafen.nog_sdk.bean.gameuse.LoginParameter;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.callback.NOGMultiCallbackListener;
import com.eldafen.nog_sdk.callback.NOGUnifiedListener;
import com.eldafen.nog_sdk.dialog.RemindDialog;
import com.eldafen.nog_sdk.net.HttpMethod;
import com.eldafen.nog_sdk.util.AESCipher;
import com.eldafen.nog_sdk.util.AppStateUtils;
import com.eldafen.nog_sdk.util.CrashUtils;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.NOGUtils;
import com.eldafen.nog_sdk.util.Utils;
import com.eldafen.nog_sdk.view.NOGLoading;
import com.xm.xmantiaddiction.XMAntiAddictionManager;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;
import com.xm.xmcommon.XMCommonManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import dralavan.nog_sdk_for.dralavan.nog_sdk_break.nog_sdk_return;

/**
 * This is the SDK entry point. It covers init, login and quick login, real-name checks, phone
 * binding and anti-addiction timeout notices.
 */
public class nog_sdk_new extends NumberOneGameSDK {
    public Application dralavan_4;
    /**
     * These listeners receive the anti-addiction timeout notices sent by
     * nog_sdk_if(AntiAddictionMsg).
     */
    public ArrayList<NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg>> nog_sdk_for_3;
    /**
     * This listener is the one passed to initSDK.
     */
    public NOGUnifiedListener nog_sdk_if_3;
    public RemindDialog nog_sdk_byte = null;
    public boolean nog_sdk_char = false;
    public nog_sdk_return nog_sdk_long = null;


    @Override
    public void verification(String realName, String idCard, NOGCallbackListener<AntiAddictionMsg> listener) {
        // With real-name auth off, the call fails at once and no verify event is recorded.
        if (!NORREDORManage.getInstance().isRealNameAuth()) {
            if (listener != null)
                listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_FAILED, "应用暂未开启实名认证功能，请联系游戏客服", null);
            return;
        }
        // 实名功能，校验
        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1011", "10110");
        int verifyStatus = NORREDORManage.getInstance().verifyStatus();
        // Status 1 or 2 means already verified: 1 reports a minor, 2 an adult. The name and ID
        // arguments are then ignored and nothing is sent. Any other status goes on to input
        // checks.
        if (verifyStatus == 1 ||
                verifyStatus == 2) {
            if (listener != null) {
                // 已经实名认证
                if (verifyStatus == 1) {
                    listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE,
                            "已实名认证-用户未成年", null);
                    dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1011", "10111");
                } else {
                    listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS,
                            "已实名认证-用户成年", null);
                    dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1011", "10112");
                }

            }
        } else if (TextUtils.isEmpty(realName) || Utils.trimToEmptyNull(realName)) {
            listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_FAILED, "请输入姓名", null);
            dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1011", "10113");
        } else if (TextUtils.isEmpty(idCard) || Utils.trimToEmptyNull(idCard)) {
            listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_FAILED, "请输入身份证", null);
            dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1011", "10113");
        } else {
            String realAuthType = NORREDORManage.getInstance().getRealAuthType();
            // 类型2、3走服务端实名校验
            if (TextUtils.equals(realAuthType, "2") || TextUtils.equals(realAuthType,"3")) {
                int uid = NORREDORManage.getInstance().getUid();
                String keGameId = NORREDORManage.getInstance().getKeGameId();

                // String-literal keys stay strongly reachable through the constant pool, so these
                // WeakHashMap entries are not dropped before the request reads them. Keep the keys
                // as literals.
                WeakHashMap<String,Object> params = new WeakHashMap<>();
                // Name and ID are encrypted. uid and gameId go as they are.
                params.put("realName", AESCipher.aesEncrypt(realName));
                params.put("idCard", AESCipher.aesEncrypt(idCard));
                params.put("uid", uid);
                params.put("gameId", keGameId);

                new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_if()
                        .dralavan(params)
                        .dralavan()
                        .nog_sdk_if("/sdk/api/baseVerifyIdCard",
                                new nog_sdk_new$nog_sdk_final(this, listener));

            } else {
                // 其他类型走防沉迷SDK实名认证
                XMAntiAddictionManager.getInstance().realNameAuthentication(realName, idCard, new nog_sdk_new$nog_sdk_float(this, listener));
            }
        }
    }


    @Override
    public void bindPhone(String phone, String code, NOGCallbackListener<UserInfo> listener) {
        // This event fires on every call, including the ones rejected below.
        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1015", "10150");
        if (TextUtils.isEmpty(phone)) {
            if (listener != null)
                listener.callback(NOGEnumerate.NOG_SDK_BIND_PHONE_FAILED, "手机号不能为空", null);
            dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1015", "10152");
            return;
        } else if (TextUtils.isEmpty(code)) {
            if (listener != null)
                listener.callback(NOGEnumerate.NOG_SDK_BIND_PHONE_FAILED, "验证码不能为空", null);
            dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1015", "10152");
            return;
        }
        String oldPhone = NORREDORManage.getInstance().getPhone();
        // An account that already has a phone is refused here, before any request is made.
        if (!TextUtils.isEmpty(oldPhone)) {
            if (listener != null)
                listener.callback(NOGEnumerate.NOG_SDK_BIND_PHONE_FAILED, "该账号手机号已经绑定过", null);
            dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1015", "10152");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("captcha", code);
        // Only the phone is encrypted. The captcha is sent as entered.
        params.put("phone", AESCipher.aesEncrypt(phone));
        params.put("gameId", NORREDORManage.getInstance().getKeGameId());
        new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_if()
                .dralavan(params)
                .dralavan()
                .nog_sdk_if("/sdk/api/bindPhone",
                        new nog_sdk_new$nog_sdk_transient(this, listener));
    }

    private void nog_sdk_if(AntiAddictionMsg msg) {
        // With no listeners this returns before msg is read. Otherwise msg must be non-null, since
        // its overTime is read for every listener.
        if (nog_sdk_for_3 == null || nog_sdk_for_3.size() == 0)
            return;
        for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> multiCallbackListener : nog_sdk_for_3) {
            NOGEnumerate code = NOGEnumerate.NOG_SDK_EXIT_GAME_SURE;
            String msgTemp;
            // Every listener gets NOG_SDK_EXIT_GAME_SURE. Only the text differs: overTime "3"
            // means a banned time slot, any other value an online-time overrun.
            if ("3".equals(msg.getOverTime())) {
                msgTemp = "禁止未成年用户上线时段";
            } else {
                msgTemp = "在线时间超时";
            }
            multiCallbackListener.callback(code, msgTemp, msg);
        }
    }


    @Override
    public void login(Activity activity, NOGCallbackListener<UserInfo> listener) {
        // A null activity returns silently, and the listener is never called.
        if (activity == null) {
            return;
        }
        // 调用checkLogin 存在 accessToken
        String accessToken = NORREDORManage.getInstance().getAccessToken();
        int uid = NORREDORManage.getInstance().getUid();
        // A session is resumed only with a non-empty token and a uid above zero. Otherwise
        // onLogout runs before the login flow starts with no LoginParameter.
        if (!TextUtils.isEmpty(accessToken) && uid > 0) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("channelId", NORREDORManage.getInstance().getChannelId());
            params.put("uid", NORREDORManage.getInstance().getUid());
            params.put("gameId", NORREDORManage.getInstance().getKeGameId());
            // For example, version code 12 with name "1.2.0" is sent as "12(1.2.0)".
            params.put("androidVersion", NOGUtils.getAppVersionCode() + "(" + NOGUtils.getAppVersionName() + ")");
            params.put("iosVersion", "");

            NOGLoading.getInstance().showLoading(activity);
            dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1002", "10020");
            new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_if()
                    .dralavan(params)
                    .dralavan()
                    .nog_sdk_if("/sdk/api/checkLogin",
                            new nog_sdk_new$nog_sdk_continue(this, activity, null, listener));
        } else {
            onLogout();
            dralavan(activity, (LoginParameter) null, listener);
        }
    }

    /**
     * 一键登录：条件满足时拉起授权页，否则回调失败并重新初始化或预取号
     */
    private void dralavan(AuthLoginThemeConfig config,
                          Activity activity,
                          NOGMultiCallbackListener callback,
                          boolean getOauthInfoSuccess,
                          boolean isAllowFetchNumber,
                          TOperatorType operatorType) {
        // The authorisation page opens only when all three hold. Any other mix falls to the error
        // branch.
        if (getOauthInfoSuccess && isAllowFetchNumber && TOperatorType.TYPE_UNKNOWN != operatorType) {
            // 应用授权页配置
            dralavan.nog_sdk_for.dralavan.nog_sdk_long.dralavan_2.nog_sdk_for().dralavan(config);
            dralavan.nog_sdk_for.dralavan.nog_sdk_long.dralavan_2.nog_sdk_for().dralavan(activity, config.isWindowMode(), new AvoidPwdLoginListener() {
                @Override
                public void onViewClicked(int operatorType) {
                    dralavan.nog_sdk_for.dralavan.nog_sdk_long.dralavan_2.nog_sdk_for().dralavan();
                    if (callback != null) {
                        callback.listener(
                                NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_VIEW_CLICK,
                                "其他view点击", operatorType);
                    }
                }

                @Override
                public void onOtherWayLogin() {
                    dralavan.nog_sdk_for.dralavan.nog_sdk_long.dralavan_2.nog_sdk_for().dralavan();
                    if (callback != null) {
                        callback.callback(
                                NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_OTHER,
                                "其他方式登录",
                                null);
                    }
                }

                @Override
                public void onGetLoginTokenSuccess(TOperatorType operatorType, String token, String msg) {
                    dralavan.nog_sdk_for.dralavan.nog_sdk_long.dralavan_2.nog_sdk_for().dralavan();
                    // The quick-login result is passed on unchanged. With a null callback it is
                    // dropped.
                    quickLogin(operatorType, token, msg, (enumerate, content, userInfo) -> {
                        if (callback != null) {
                            callback.callback(enumerate,content,userInfo);
                        }
                    });
                }

                @Override
                public void onGetLoginTokenFailed(TOperatorType operatorType, String token, String msg) {
                    dralavan.nog_sdk_for.dralavan.nog_sdk_long.dralavan_2.nog_sdk_for().dralavan();
                    if (callback != null) {
                        callback.callback(
                                NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_ERROR,
                                "授权失败："+msg,
                                null);
                    }
                }
            });
        } else {
            // With a null callback this branch does nothing at all, not even the re-init or the
            // number prefetch below.
            if (callback == null)
                return;
            // Init failed. The caller hears the error at once, then init and prefetch are retried.
            // Their outcome is only logged, so the caller must call again.
            if (!getOauthInfoSuccess) {
                callback.callback(NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_ERROR, "初始化失败", null);
                // 初始化失败，重新初始化后预取号
                dralavan.nog_sdk_for.dralavan.nog_sdk_long.dralavan_2.nog_sdk_for().dralavan(dralavan_4, NORREDORManage.getInstance().isDebug(), new AvoidPwdLoginInitListener() {
                    @Override
                    public void onInitError(String s) {
                        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_byte("AutoLoginManager initError:" + s);
                    }

                    @Override
                    public void onInitSuccess() {
                        // 执行预取号
                        dralavan.nog_sdk_for.dralavan.nog_sdk_long.dralavan_2.nog_sdk_for().dralavan(new PreGetNumberListener() {
                            @Override
                            public void onPreGetNumberError(String s) {
                                dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_byte("onPreGetNumberError:" + s);
                            }

                            @Override
                            public void onPreGetNumberSuccess(String s) {
                                dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_byte("onPreGetNumberSuccess secureMobile:" + s);
                            }
                        });
                        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_byte("AutoLoginManager initSuccess");
                    }
                });
            } else {
                // Oauth info is present but fetching is off or the operator is unknown. If
                // fetching was allowed, the unknown operator is the cause. The prefetch is retried
                // without re-initialising.
                callback.callback(NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_ERROR, isAllowFetchNumber ? "未知运营商" : "取号失败", null);
                dralavan.nog_sdk_for.dralavan.nog_sdk_long.dralavan_2.nog_sdk_for().dralavan(new PreGetNumberListener() {
                    @Override
                    public void onPreGetNumberError(String s) {
                        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_byte("onPreGetNumberError:" + s);
                    }
                    @Override
                    public void onPreGetNumberSuccess(String s) {
                        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_byte("onPreGetNumberSuccess secureMobile:" + s);
                    }
                });
            }
        }
    }

    @Override
    @Deprecated
    public void initSDK(Application application, InitParameter parameter, NOGUnifiedListener unifiedListener) {

        // All argument checks come before any state is stored, so a throw here leaves nothing
        // registered. A missing XMConfig or an empty KeGameId gives the same message as a null
        // parameter.
        if (application == null) {
            throw new NullPointerException("Application  is null!");
        }
        if (parameter == null || parameter.getXMConfig() == null) {
            throw new NullPointerException("InitParameter  is null!");
        }
        if (TextUtils.isEmpty(parameter.getKeGameId())) {
            throw new NullPointerException("InitParameter  is null!");
        }

        // This is kept for the quick-login re-init, which has no Application of its own.
        this.dralavan_4 = application;
        AppStateUtils.register(application);
        nog_sdk_if.nog_sdk_for(application);
        NORREDORManage.getInstance().loginRegisterUUID();
        // The parameter must be saved first, because getKeGameId below reads it back from the
        // manager.
        NORREDORManage.getInstance().saveInitParameter(parameter);
        nog_sdk_if_3 = unifiedListener;
        XMCommonManager.getInstance().preInit(application, parameter.getXMConfig());
        CrashUtils.init(application);


        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.dralavan((NOGCallbackListener) null);

        String gameId = NORREDORManage.getInstance().getKeGameId();
        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1009", "10090");
        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1009", "100910");


        WeakHashMap configParams = new WeakHashMap<>();
        configParams.put("gid", gameId);
        dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_new.nog_sdk_for configRequest =
                new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_new.nog_sdk_for();
        // The game id goes both as "gid" and in the path. For example, gameId "123" requests
        // "/sdk/api/config/123".
        configRequest.dralavan(configParams, new WeakHashMap(), null, null, null, 0, 0, true);
        configRequest.dralavan(HttpMethod.GET, "/sdk/api/config/" + gameId,
                new nog_sdk_new$nog_sdk_short(this, null));

        dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_new.nog_sdk_for systemConfRequest =
                new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_new.nog_sdk_for();
        systemConfRequest.dralavan(new WeakHashMap(), new WeakHashMap(), null, null, null, 0, 0, true);
        systemConfRequest.dralavan(HttpMethod.GET, "/sdk/api/config/system/conf",
                new nog_sdk_char(this));

        dralavan.nog_sdk_for.dralavan.nog_sdk_long.dralavan_2.nog_sdk_for().dralavan(application, parameter.isDebug(), new nog_sdk_new$dralavan(this));


        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1001", "10010");
        dralavan.nog_sdk_for.dralavan.nog_sdk_final.nog_sdk_if.dralavan(application)
                .dralavan(application, null);
    }
}
