package dralavan.nog_sdk_for.dralavan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.autologin.bean.source.TOperatorType;
import com.eldafen.nog_sdk.autologin.business.ui.AutoLoginUtils;
import com.eldafen.nog_sdk.autologin.listener.AvoidPwdLoginInitListener;
import com.eldafen.nog_sdk.autologin.listener.LoginBtnListener;
import com.eldafen.nog_sdk.autologin.listener.PreGetNumberListener;
import com.eldafen.nog_sdk.bean.gameuse.LoginParameter;
import com.eldafen.nog_sdk.bean.gameuse.LoginType;
import com.eldafen.nog_sdk.bean.gameuse.PayConfigInfo;
import com.eldafen.nog_sdk.bean.gameuse.ProductInfo;
import com.eldafen.nog_sdk.bean.gameuse.RechargeInfo;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.bean.gameuse.WXOpenInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;
import com.eldafen.nog_sdk.dialog.VerifyRemindDialog;
import com.eldafen.nog_sdk.net.HttpMethod;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.NOGUtils;
import com.eldafen.nog_sdk.view.NOGLoading;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;
import java.util.HashMap;
import java.util.WeakHashMap;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.nog_sdk_goto;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.nog_sdk_import;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.nog_sdk_native;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.nog_sdk_return;

/**
 * Entry point for login, recharge, WeChat login or binding, exit and real-name verification. Every
 * result goes to the caller's NOGCallbackListener, and where that listener is null the result is
 * dropped.
 */
public class nog_sdk_new extends NumberOneGameSDK {

    public Application dralavan_4;

    public long nog_sdk_try;

    public nog_sdk_goto nog_sdk_int_2 = null;

    /**
     * 实名认证弹出框
     */
    public nog_sdk_return nog_sdk_long = null;

    /**
     * SDK登录功能
     * @param loginParameter 登录参数
     * @param callbackListener 登录接口回调
     */
    public final void dralavan(Activity activity, LoginParameter loginParameter, final NOGCallbackListener<UserInfo> callbackListener) {
        // 快速登录
        if (loginParameter != null && loginParameter.contains(LoginType.QUICK_LOGIN)) {
            // Quick login does not decide here. The callback supplies enableAutoLogin,
            // mayAutoLogin and the operator type, and the overload below chooses the flow, so the
            // caller's listener is always answered asynchronously.
            dralavan.nog_sdk_for.dralavan.nog_sdk_long.dralavan_2.nog_sdk_for().dralavan(
                    (enableAutoLogin, mayAutoLogin, operatorType) -> dralavan(activity, loginParameter, callbackListener, enableAutoLogin, mayAutoLogin, operatorType)
            );
        } else {
            nog_sdk_if(activity, loginParameter, callbackListener);
        }
    }

    /**
     * 快速登录
     * @param activity
     * @param loginParameter
     * @param callbackListener
     * @param enableAutoLogin
     * @param mayAutoLogin
     * @param operatorType
     */
    private void dralavan(Activity activity, LoginParameter loginParameter, final NOGCallbackListener callbackListener, boolean enableAutoLogin, boolean mayAutoLogin, TOperatorType operatorType) {
        // The one-tap window opens only when all three hold. If auto login is disabled, not
        // possible, or the operator is TYPE_UNKNOWN, the normal login page is shown instead.
        if (enableAutoLogin && mayAutoLogin && TOperatorType.TYPE_UNKNOWN != operatorType) {
            dralavan.nog_sdk_for.dralavan.nog_sdk_long.dralavan_2.nog_sdk_for()
                    .dralavan(AutoLoginUtils.getWindowModeAuthLoginThemeConfig(true, new LoginBtnListener() {
                        @Override
                        public void onClickStart(Context context, boolean isAgreeProtocol) {
                            // Without protocol agreement only a toast is shown and no loading
                            // indicator is started.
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
            // The one-tap result is handled by nog_sdk_try with this listener, activity and
            // loginParameter, not by the normal page.
            dralavan.nog_sdk_for.dralavan.nog_sdk_long.dralavan_2.nog_sdk_for().dralavan(activity, true, new nog_sdk_try(this, callbackListener, activity, loginParameter));
        } else {
            // The normal page is shown before any number pre-fetch starts. Pre-fetch results below
            // are only logged, so their failure never changes what the user sees.
            nog_sdk_if(activity, loginParameter, callbackListener);
            // If auto login is not yet enabled, initialisation runs first with the Application in
            // dralavan_4 and the debug flag, and pre-fetch runs only after onInitSuccess.
            // Otherwise pre-fetch runs at once.
            if (!enableAutoLogin) {
                dralavan.nog_sdk_for.dralavan.nog_sdk_long.dralavan_2.nog_sdk_for().dralavan(
                        dralavan_4, NORREDORManage.getInstance().isDebug(), new AvoidPwdLoginInitListener() {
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
                            public void onInitError(String s) {
                                dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_byte("AutoLoginManager initError:" + s);
                            }
                        });
            } else {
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

    /**
     * 登录结果
     * @param callbackListener 回调接口
     * @param activity 上下文
     * @param code 响应码
     * @param userInfo 用户信息
     */
    private void dralavan(NOGCallbackListener callbackListener, Activity activity, NOGEnumerate code, UserInfo userInfo) {
        // A null listener skips everything below, including the visitor credential call and the
        // register dialog.
        if (null != callbackListener) {
            if (code == NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_SUCCESS) {
                callbackListener.callback(code, "账号登陆成功", userInfo);
            } else if (code == NOGEnumerate.NOG_SDK_PHONE_LONGIN_SUCCESS) {
                callbackListener.callback(code, "手机号登录成功", userInfo);
            } else if (code == NOGEnumerate.NOG_SDK_VISITOR_LOGIN_SUCCESS) {
                callbackListener.callback(code, "游客登录成功", userInfo);
                // This runs after the caller is notified, passing the visitor username and the
                // stored tourist password.
                nog_sdk_native.dralavan(activity, userInfo.username, NORREDORManage.getInstance().getTouristsPwd());
            } else if (code == NOGEnumerate.NOG_SDK_WECHAT_LOGIN_SUCCESS) {
                callbackListener.callback(code, "微信登录成功", userInfo);
            } else if (code == NOGEnumerate.NOG_SDK_CLOSE_LOGIN) {
                callbackListener.callback(code, "关闭登录页面", userInfo);
            } else if (code == NOGEnumerate.NOG_LOGIN_PAGE_REGISTER) {
                // Wraps the caller's listener for registration. The dialog held in nog_sdk_int_2
                // is dismissed only on register success, and every result, success or failure, is
                // then forwarded.
                NOGCallbackListener registerCallback = new NOGCallbackListener() {
                    @Override
                    public void callback(NOGEnumerate respCode, String msg, Object object) {
                        UserInfo info = (UserInfo) object;
                        if (respCode == NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_SUCCESS) {
                            if (nog_sdk_int_2 != null){
                                nog_sdk_int_2.dismissAllowingStateLoss();
                            }
                        }
                        if (callbackListener != null){
                            callbackListener.callback(respCode, msg, info);
                        }
                    }
                };
                // Each registration request creates a new dialog, shown under the tag
                // "RegisterDialog".
                dralavan.nog_sdk_for.dralavan.nog_sdk_break.nog_sdk_while dialog = new dralavan.nog_sdk_for.dralavan.nog_sdk_break.nog_sdk_while();
                dialog.addLsCallbackListener(new nog_sdk_import(registerCallback, dialog));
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
        // Checks run in this order: payment enabled, info present, fee above zero, subject
        // present. The first failure reports NOG_SDK_RECHARGE_INFO_PROMPT with a null object and
        // sends no request.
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
        // A fee of 0 or any negative value is rejected before the request.
        if (rechargeInfo.orderFee <= 0) {
            if (null != callbackListener) {
                callbackListener.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, "充值金额不能小于等于0", null);
            }
            return;
        }

        // TextUtils.isEmpty is true for both null and "", so either subject is rejected.
        if (TextUtils.isEmpty(rechargeInfo.subject)) {
            if (null != callbackListener) {
                callbackListener.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, "subject 不能为null", null);
            }
            return;
        }

        // 获取支付通道信息
        NOGCallbackListener<PayConfigInfo> payCallbackListener = (respCode, msg, response) -> dralavan(context, rechargeInfo, callbackListener, respCode, msg, response);
        // The only query parameter is "gid". Headers stay empty, and both maps are copied into the
        // maps passed to the request.
        WeakHashMap paramMap = new WeakHashMap<>();
        WeakHashMap headerMap = new WeakHashMap<>();
        paramMap.put("gid", NORREDORManage.getInstance().getKeGameId());
        WeakHashMap params = new WeakHashMap<>();
        WeakHashMap headers = new WeakHashMap<>();
        params.putAll(paramMap);
        headers.putAll(headerMap);
        dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_new.nog_sdk_for request = new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_new.nog_sdk_for();
        request.dralavan(params, headers, null, null, null, 0, 0, true);
        // The game id also goes into the path. For a game id of 1001 the path is
        // "/sdk/api/config/getPayConfigByGameId/1001". The pay config reply is handled through
        // payCallbackListener.
        request.dralavan(HttpMethod.GET, "/sdk/api/config/getPayConfigByGameId/" + NORREDORManage.getInstance().getKeGameId(), new nog_sdk_new.nog_sdk_while(this, payCallbackListener));
    }

    /**
     * 处理微信用户信息，登录或绑定
     * @param logged 是否为登录
     * @param callbackListener
     * @param respCode
     * @param msg
     * @param response
     */
    private void dralavan(boolean logged, NOGCallbackListener callbackListener, NOGEnumerate respCode, String msg, WXOpenInfo response) {
        // Only API_REQUEST_SUCCESS and API_REQUEST_ERROR are handled, and any other code produces
        // no callback.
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

                // logged selects both the endpoint, unionLogin or unionBinding, and whether LOGIN
                // or BIND codes are reported.
                new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_if().dralavan(paramMap).dralavan()
                        .nog_sdk_if(logged ? "/sdk/api/unionLogin" : "/sdk/api/unionBinding", new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_int.dralavan_2() {
                            @Override
                            public void onError(Throwable throwable) {
                                // A failed login clears stored user data and logs out. A failed
                                // bind leaves the current session untouched.
                                if (logged) { NORREDORManage.getInstance().removeUserData(); onLogout(); }
                                // The Throwable is not forwarded, so the message is only the fixed
                                // prefix.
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
                                dralavan.nog_sdk_for.dralavan.nog_sdk_this.nog_sdk_int userRespInfo = (dralavan.nog_sdk_for.dralavan.nog_sdk_this.nog_sdk_int) object;
                                // 保存用户数据
                                NORREDORManage.getInstance().saveUserData(userRespInfo, "wechat");
                                // User data is saved, and anti-addiction runs, before the caller
                                // is notified. Both login and bind save under "wechat".
                                antiAddiction();
                                if (callbackListener != null) {
                                    // 成功，透传用户信息
                                    callbackListener.callback(logged ? NOGEnumerate.NOG_SDK_WECHAT_LOGIN_SUCCESS : NOGEnumerate.NOG_SDK_WECHAT_BIND_SUCCESS, message, UserInfo.userInfo(userRespInfo));
                                }
                            }
                        });
            } else {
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
    private void dralavan(NOGCallbackListener callbackListener, NOGEnumerate respCode, Object object) {
        if (null != callbackListener) {
            // On confirm, onLogout runs before the caller hears of the exit. Cancel only notifies,
            // and any other code is ignored. With a null listener, onLogout is skipped too.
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
    public final void dralavan(final Activity context, final boolean isAfterPay, final NOGCallbackListener<AntiAddictionMsg> callbackListener) {
        // A dialog that is already visible is not shown again. The single instance in nog_sdk_long
        // is created once and reused on later calls.
        if (nog_sdk_long != null && nog_sdk_long.isVisible()) {return;}
        if (nog_sdk_long == null) {nog_sdk_long = new nog_sdk_return();}
        // The registered listener carries this call's isAfterPay and callbackListener, which
        // decide the reminder text and where the results go.
        nog_sdk_long.addLsCallbackListener((NOGValueCallbackListener<AntiAddictionMsg>) (respCode, msg) -> dralavan(callbackListener, isAfterPay, context, respCode, msg));
        nog_sdk_long.showDialog(context.getFragmentManager(), "VerifiedDialog");
    }

    /**
     * 实名认证结果
     * @param callbackListener
     * @param respCode
     * @param msg
     */
    private void dralavan(final NOGCallbackListener callbackListener, final boolean isAfterPay,
                                final Activity activity, NOGEnumerate respCode, AntiAddictionMsg msg) {
        // Success, verifying and underage statuses are only forwarded. Only NO_VERIFY_STATUS opens
        // the reminder dialog.
        if (respCode == NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS) {
            if (null != callbackListener) {callbackListener.callback(respCode, "认证成功", msg);}
        } else if (respCode == NOGEnumerate.NOG_SDK_VERIFY_STATUS_VERIFYING) {
            if (null != callbackListener) {callbackListener.callback(respCode, "实名认证中", msg);}
        } else if (respCode == NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE) {
            if (null != callbackListener) {callbackListener.callback(respCode, "未成年", msg);}
        } else if (respCode == NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS) {
            // The text depends on isAfterPay: one message blocks recharge, the other blocks play.
            String message = isAfterPay ? "未实名认证不能进行充值" : "根据国家相关政策法规,需实名认证后可进行游戏";
            VerifyRemindDialog verifyRemindDialog = new VerifyRemindDialog();
            verifyRemindDialog.dralavan_4 = message;
            // FORCE is the reminder type set for every unverified result.
            verifyRemindDialog.nog_sdk_int = VerifyRemindDialog.RemindType.FORCE;
            verifyRemindDialog.nog_sdk_new = new VerifyRemindDialog.dralavan_2() {
                @Override
                public void nog_sdk_if() {
                    nog_sdk_new.dralavan(nog_sdk_new.this, callbackListener, msg);
                }

                @Override
                public void dralavan() {
                    // Postponing reports the original NO_VERIFY_STATUS code with the text "暂不认证",
                    // so callers must not treat it as success.
                    if (null != callbackListener) {callbackListener.callback(respCode, "暂不认证", msg);}
                }

                @Override
                public void nog_sdk_for() {
                    // This reopens the same instance held in nog_sdk_long rather than a new
                    // dialog.
                    nog_sdk_new.this.nog_sdk_long.showDialog(activity.getFragmentManager(), "VerifiedDialog");
                }
            };
            verifyRemindDialog.showDialog(activity.getFragmentManager(), "VerifyRemindDialog");
        }
    }
}
