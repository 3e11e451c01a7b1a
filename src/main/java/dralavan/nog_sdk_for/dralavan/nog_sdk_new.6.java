package dralavan.nog_sdk_for.dralavan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.autologin.bean.AuthLoginThemeConfig;
import com.eldafen.nog_sdk.autologin.bean.source.TOperatorType;
import com.eldafen.nog_sdk.autologin.business.ui.AutoLoginUtils;
import com.eldafen.nog_sdk.autologin.listener.AvoidPwdLoginInitListener;
import com.eldafen.nog_sdk.autologin.listener.AvoidPwdLoginListener;
import com.eldafen.nog_sdk.autologin.listener.LoginBtnListener;
import com.eldafen.nog_sdk.autologin.listener.PreGetNumberListener;
import com.eldafen.nog_sdk.bean.LoginMode;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.callback.NOGMultiCallbackListener;
import com.eldafen.nog_sdk.callback.NOGUnifiedListener;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;
import com.eldafen.nog_sdk.dialog.RemindDialog;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.NOGUtils;
import com.eldafen.nog_sdk.view.NOGLoading;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.nog_sdk_return;

public class nog_sdk_new extends NumberOneGameSDK {

    public Application dralavan_4;
    public RemindDialog nog_sdk_byte = null;
    public nog_sdk_return nog_sdk_long = null;
    public NOGUnifiedListener nog_sdk_if_3;

    /**
     * One-key login flow. Login proceeds only when init is true, isKnow is true and the operator
     * is not TYPE_UNKNOWN; otherwise an error is reported. The theme config is applied first and
     * the auth page is launched second, so the page opens with the chosen theme.
     */
    private void dralavan(LoginMode mode, Activity activity, NOGCallbackListener listener, boolean init, boolean isKnow, TOperatorType operatorType) {
        // one-key login is only possible once the service is initialized and the operator is known
        if (init && isKnow && TOperatorType.TYPE_UNKNOWN != operatorType) {
            dralavan.nog_sdk_for.dralavan.nog_sdk_long.dralavan_2.nog_sdk_for().dralavan(AutoLoginUtils.getWindowModeAuthLoginThemeConfig(mode == LoginMode.WINDOWS_MODE ? true : false, new LoginBtnListener() {
                @Override
                public void onClickStart(Context context, boolean isChecked) {
                    // With the agreement box unchecked, only a toast is shown and the loading view
                    // is not started.
                    if (!isChecked) {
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
            dralavan.nog_sdk_for.dralavan.nog_sdk_long.dralavan_2.nog_sdk_for().dralavan(activity,
                    mode == LoginMode.WINDOWS_MODE ? true : false, new AvoidPwdLoginListener() {
                        @Override
                        public void onGetLoginTokenSuccess(TOperatorType tokenOperatorType, String loginToken, String authCode) {
                            // Every auth-page callback makes this same no-argument call before
                            // doing anything else, including plain view clicks.
                            dralavan.nog_sdk_for.dralavan.nog_sdk_long.dralavan_2.nog_sdk_for().dralavan();
                            quickLogin(tokenOperatorType, loginToken, authCode
                                    , (status, message, data) -> {
                                        if (listener != null)
                                            listener.callback(status, message, data);
                                    });
                        }

                        @Override
                        public void onGetLoginTokenFailed(TOperatorType tokenOperatorType, String message, String detail) {
                            dralavan.nog_sdk_for.dralavan.nog_sdk_long.dralavan_2.nog_sdk_for().dralavan();
                            if (listener != null) {
                                listener.callback(NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_ERROR, "授权失败：" + detail, null);
                            }
                        }

                        @Override
                        public void onOtherWayLogin() {
                            dralavan.nog_sdk_for.dralavan.nog_sdk_long.dralavan_2.nog_sdk_for().dralavan();
                            if (listener != null) {
                                listener.callback(NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_VIEW_CLICK, "其他方式登录", null);
                            }
                        }

                        @Override
                        public void onViewClicked(int i) {
                            dralavan.nog_sdk_for.dralavan.nog_sdk_long.dralavan_2.nog_sdk_for().dralavan();
                        }

                    });

        } else {
            // Both the error report and the retry that follows sit inside this listener check, so
            // with a null listener a failed precondition does nothing at all.
            if (listener != null) {
                if (!init) {
                    listener.callback(NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_ERROR, "初始化失败", null);
                    // retry initialization so that a later attempt can succeed
                    dralavan.nog_sdk_for.dralavan.nog_sdk_long.dralavan_2.nog_sdk_for().dralavan(dralavan_4, NORREDORManage.getInstance().isDebug(), new AvoidPwdLoginInitListener() {
                        @Override
                        public void onInitSuccess() {
                            dralavan.nog_sdk_for.dralavan.nog_sdk_long.dralavan_2.nog_sdk_for().dralavan(new PreGetNumberListener() {
                                @Override
                                public void onPreGetNumberSuccess(String s) {
                                    dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_byte("onPreGetNumberSuccess secureMobile:" + s);
                                }

                                @Override
                                public void onPreGetNumberError(String s) {
                                    dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_byte("onPreGetNumberError:" + s);
                                }
                            });
                            dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_byte("AutoLoginManager initSuccess");
                        }

                        @Override
                        public void onInitError(String message) {
                            dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_byte("AutoLoginManager initError:" + message);
                        }
                    });
                } else {
                    // isKnow is checked first: a false isKnow reports a number-fetch failure even
                    // if the operator is also unknown; otherwise the operator is unknown.
                    listener.callback(NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_ERROR, !isKnow ? "取号失败" : "未知运营商", null);
                    // fetch the number again for the next attempt
                    dralavan.nog_sdk_for.dralavan.nog_sdk_long.dralavan_2.nog_sdk_for().dralavan(new PreGetNumberListener() {
                        @Override
                        public void onPreGetNumberSuccess(String s) {
                            dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_byte("onPreGetNumberSuccess secureMobile:" + s);
                        }

                        @Override
                        public void onPreGetNumberError(String s) {
                            dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_byte("onPreGetNumberError:" + s);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void pictureVerificationCode(String type, NOGCallbackListener<String> listener) {
        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("login".equals(type) ? "1004" : "1014", "login".equals(type) ? "100410" : "101410");
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        WeakHashMap<String, String> headers = new WeakHashMap<>();

        // The event code pair depends on type: "login" gives "1004" with "100410", any other value
        // gives "1014" with "101410". The same prefix is reused on success (ending 12) and on both
        // error paths (ending 11).
        new dralavan.nog_sdk_for.dralavan.nog_sdk_class.dralavan_2(params, headers, null, null, null, 0, 0, true, null)
                .dralavan("/sdk/api/imgCaptcha", new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_int.dralavan_2() {
                    @Override
                    public void onSuccess(Object data, int httpCode, String message) {
                        // The payload is cast straight to String; a non-String payload throws
                        // ClassCastException here, before the listener is called.
                        String image = (String) data;
                        if (listener != null)
                            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, message, image);

                        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2
                                .nog_sdk_int("login".equals(type) ? "1004" : "1014", "login".equals(type) ? "100412" : "101412");
                    }

                    @Override
                    public void onError(int httpCode, String message, String url) {
                        if (listener != null)
                            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, message, null);

                        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2
                                .nog_sdk_int("login".equals(type) ? "1004" : "1014", "login".equals(type) ? "100411" : "101411");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (listener != null)
                            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "图片验证码失败", null);

                        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2
                                .nog_sdk_int("login".equals(type) ? "1004" : "1014", "login".equals(type) ? "100411" : "101411");
                    }
                });
    }

    @Override
    public void quickLogin(Activity activity, AuthLoginThemeConfig config, NOGMultiCallbackListener<UserInfo, Integer> listener) {
        // A null config falls back to the LoginMode overload in window mode, forwarding the result
        // unchanged.
        if (config == null) {
            quickLogin(activity, LoginMode.WINDOWS_MODE, (status, message, data) -> {
                if (listener != null) listener.callback(status, message, data);
            });
            return;
        }
        // The check result is delivered asynchronously; config, activity and listener are captured
        // for that later call.
        dralavan.nog_sdk_for.dralavan.nog_sdk_long.dralavan_2.nog_sdk_for().dralavan((init, isKnow, operatorType) -> {
            dralavan(config, activity, listener, init, isKnow, operatorType);
        });
    }

    @Override
    public void unionRequest(boolean withUi, boolean isLogin, NOGCallbackListener<String> nogCallbackListener) {
        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int(isLogin ? "1005" : "1016", isLogin ? "10050" : "10160");
        if (NOGUtils.isWeixinAvailable(dralavan_4)) {
            IWXAPI msgApi = WXAPIFactory.createWXAPI(dralavan_4, NORREDORManage.getInstance().getWxAppid());
            // The app id is registered with the WeChat API before the request is sent.
            msgApi.registerApp(NORREDORManage.getInstance().getWxAppid());
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // the state tells unionResponse how to handle the returned code
            if (withUi) {
                // These four state strings must match exactly the ones unionResponse compares
                // against. A mismatch makes unionResponse return false and the WeChat code is not
                // handled.
                req.state = isLogin ? "nog_wechat_sdk_with_ui_login" : "nog_wechat_sdk_with_ui_bind";
            } else {
                req.state = isLogin ? "nog_wechat_sdk_no_ui_login" : "nog_wechat_sdk_no_ui_bind";
            }
            msgApi.sendReq(req);
        } else {
            // When WeChat is not available, no request is sent; the caller gets the not-installed
            // status and the failure event is recorded.
            if (nogCallbackListener != null)
                nogCallbackListener.callback(NOGEnumerate.NOG_SDK_NO_INSTALL_WECHAT, "未安装微信", "未安装微信");
            dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int(isLogin ? "1005" : "1016", isLogin ? "10051" : "10161");
        }
    }

    @Override
    public void quickLogin(TOperatorType operatorType, String loginToken, String authCode, NOGCallbackListener<UserInfo> listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", loginToken);
        params.put("loginType", "5");
        // operatorType must not be null: getType() is called on it directly. A null token or
        // authCode is stored as a null value, which HashMap allows.
        params.put("providerType", operatorType.getType());
        params.put("gameId", NORREDORManage.getInstance().getKeGameId());
        params.put("platformType", "2");
        params.put("authCode", authCode);
        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1025", "10250");
        new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_if()
                .dralavan(params)
                .dralavan()
                .nog_sdk_if("/sdk/api/oneClickLogin", new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_int.dralavan_2() {
                    @Override
                    public void onSuccess(Object result, int httpCode, String message) {
                        dralavan.nog_sdk_for.dralavan.nog_sdk_this.nog_sdk_int data = (dralavan.nog_sdk_for.dralavan.nog_sdk_this.nog_sdk_int) result;
                        // The order here matters: the session data is stored first,
                        // antiAddiction() runs next, and only then is the caller notified.
                        NORREDORManage.getInstance().saveUserData(data, "one_click");
                        antiAddiction();
                        if (listener != null)
                            listener.callback(NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_SUCCESS, "一键登录成功", UserInfo.userInfo(data));
                        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1025", "10252");
                    }

                    @Override
                    public void onError(int httpCode, String message, String url) {
                        // On either error path the stored user data is cleared and logout runs
                        // before the caller is notified, so a failed one-click login never leaves
                        // an earlier session in place.
                        NORREDORManage.getInstance().removeUserData();
                        onLogout();
                        if (listener != null)
                            listener.callback(NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_ERROR, message, null);
                        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1025", "10251");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        NORREDORManage.getInstance().removeUserData();
                        onLogout();
                        if (listener != null)
                            listener.callback(NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_ERROR, "一键登录失败: ", null);
                        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1025", "10251");
                    }
                });
    }

    /**
     * @param code    微信授权返回的 code
     * @param state   授权请求的 state
     * @param listner 登录结果回调
     * @return 是否是 SDK 自己回调唯一回调
     */
    @Override
    public boolean unionResponse(String code, String state, NOGCallbackListener<UserInfo> listner) {
        // With-UI states are broadcast, limited to this app's package, for an on-screen receiver
        // to handle. No-UI states log in or bind directly. A null or unknown state returns false.
        // Comparing from the literal side keeps a null state from throwing.
        if ("nog_wechat_sdk_with_ui_login".equals(state)) {
            Intent intent = new Intent("union_login_response");
            intent.setPackage(dralavan_4.getPackageName());
            intent.putExtra("nog_wechat_sdk_response_code", code);
            intent.putExtra("nog_wechat_sdk_response_state", state);
            dralavan_4.sendBroadcast(intent);
            return true;
        } else if ("nog_wechat_sdk_with_ui_bind".equals(state)) {
            Intent intent = new Intent("union_binding_response");
            intent.setPackage(dralavan_4.getPackageName());
            intent.putExtra("nog_wechat_sdk_response_code", code);
            intent.putExtra("nog_wechat_sdk_response_state", state);
            dralavan_4.sendBroadcast(intent);
            return true;
        } else if ("nog_wechat_sdk_no_ui_login".equals(state)) {
            // true selects login, false selects bind.
            unionLogin(true, code, listner);
            return true;
        } else if ("nog_wechat_sdk_no_ui_bind".equals(state)) {
            unionLogin(false, code, listner);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void bindPhone(Activity activity, NOGUnifiedListener listener) {
        // A null activity returns without any callback.
        if (activity == null) {
            return;
        }
        if (listener != null) {
            // The listener is kept in a field only when it is non-null. When both phone and WeChat
            // are already bound, the caller gets a failure carrying both values and no dialog is
            // shown. With a null listener this check is skipped and the dialog always opens.
            this.nog_sdk_if_3 = listener;
            boolean phone = !TextUtils.isEmpty(NORREDORManage.getInstance().getPhone());
            boolean weChat = !TextUtils.isEmpty(NORREDORManage.getInstance().getWechatNickName());
            if (phone && weChat) {
                HashMap<String, Object> parames = new HashMap<>();
                parames.put("sdkPhone", NORREDORManage.getInstance().getPhone());
                parames.put("WechatNickName", NORREDORManage.getInstance().getWechatNickName());
                listener.callback(NOGEnumerate.NOG_SDK_BIND_PHONE_FAILED, "该账号手机号和微信已经绑定过", parames);
                return;
            }
        }
        dralavan.nog_sdk_for.dralavan.nog_sdk_break.nog_sdk_for bindPhoneDialog = new dralavan.nog_sdk_for.dralavan.nog_sdk_break.nog_sdk_try();
        bindPhoneDialog.addLsCallbackListener((NOGValueCallbackListener<Map>) (status, data) -> {
            // Only the phone and WeChat bind-success statuses are forwarded. Any other status from
            // the dialog is dropped.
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


}
