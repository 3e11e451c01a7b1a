/*
 * Sets up the login dialog: it finds the sub-views of its layout and routes their clicks through
 * one onClick. Each click becomes a callback event, a visitor registration request or a union
 * login request. Results from the phone login sub-view are forwarded upward through an anonymous
 * listener, and prompt texts are shown in promptView. Visitor login logs out, clears stored user
 * data, posts device and game identifiers to the visitor register endpoint, then reports success
 * upward or shows the error hint. setLoginParameter shows or hides the WeChat button according to
 * the allowed login types.
 */
package com.eldafen.nog_sdk.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.gameuse.LoginParameter;
import com.eldafen.nog_sdk.bean.gameuse.LoginType;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;
import com.eldafen.nog_sdk.util.ClickTools;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.NOGUtils;

import java.util.HashMap;

import sdk.core.base.net.RequestBuilder;
import norredor.internal.core.view.NogBaseView;
import dralavan.nog_sdk_for.dralavan.NumberOneGameSDKImpl;
import sdk.core.login.VisitorLoginCallback;

/**
 * Login dialog content. User actions and login results are passed up through valueCallbackListener, which
 * may be null, so every use checks it first.
 */
public class LoginView extends NogBaseView implements View.OnClickListener {
    public View closeButton;           // 登陆窗的关闭按钮
    public PhoneLoginView phoneLoginView;   // 手机登录（快速登录或登陆）
    public PromptView promptView;      // 提示信息
    public View wechatLoginView;       // 微信登陆按钮
    public View accountLoginButton;    // 账号登陆按钮

    public LoginView(@NonNull Context context) {
        super(context);
    }

    public LoginView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The fields must be assigned before bindClickListeners runs, because it attaches a listener
     * to phoneLoginView and would throw a NullPointerException if that field were still null.
     */
    @Override
    public void bindView(View view, AttributeSet attrs) {
        phoneLoginView = view.findViewById(R.id.ls_sdk_login_phone);
        promptView = view.findViewById(R.id.ls_sdk_login_prompt);
        closeButton = view.findViewById(R.id.ibLoginClose);
        wechatLoginView = view.findViewById(R.id.ls_sdk_wechat_login);
        accountLoginButton = view.findViewById(R.id.ls_sdk_account_login);
        accountLoginButton.setOnClickListener(this);
        bindClickListeners(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_login_view_dialog_layout;
    }

    /**
     * One listener, this view, serves every button; onClick tells them apart by view id.
     */
    public void bindClickListeners(View view) {
        view.findViewById(R.id.ibLoginClose).setOnClickListener(this);

        // 微信登陆
        view.findViewById(R.id.ls_sdk_wechat_login).setOnClickListener(this);
        // 游客登陆
        view.findViewById(R.id.ls_sdk_visitor_login).setOnClickListener(this);
        // 注册协议
        view.findViewById(R.id.ls_sdk_register_user_protocol).setOnClickListener(this);

        // 隐私政策
        view.findViewById(R.id.ls_sdk_register_privacy_policy).setOnClickListener(this);
        // Assigning here replaces any earlier listener on phoneLoginView. Its events go upward
        // first and then, for prompt texts, also to promptView.
        phoneLoginView.valueCallbackListener = new NOGValueCallbackListener() {

            @Override
            public void callback(NOGEnumerate type, Object object) {
                if (valueCallbackListener != null) {
                    // The object is cast to UserInfo before forwarding, so a callback carrying
                    // another type throws ClassCastException.
                    valueCallbackListener.callback(type, (UserInfo) object);
                }
            }

            @Override
            public void valueCallback(NOGEnumerate type, String value) {
                if (valueCallbackListener != null) {
                    valueCallbackListener.valueCallback(type, value);
                }
                // The prompt text is forwarded upward as well as shown locally.
                if (type == NOGEnumerate.REGISTER_LOGIN_PROMPT_INFO_TEXT) {
                    if (promptView != null) {
                        promptView.show(value);
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // A click that ClickTools reports as too fast, with 1200 passed as the limit, is dropped
        // before any branch runs, so a double tap starts only one request.
        if (ClickTools.get().isFastClick(viewId, v, 1200)) {
            return;
        }
        if (v.getId() == R.id.ls_sdk_visitor_login) {   // 游客登陆
            NumberOneGameSDK sdk = NumberOneGameSDK.defaultSDK();
            NOGCallbackListener<UserInfo> listener = (type, hint, userInfo) -> onVisitorLoginResult(type, hint, userInfo);
            // The cast assumes the default SDK instance is NumberOneGameSDKImpl; any other type throws
            // ClassCastException.
            NumberOneGameSDKImpl sdkImpl = (NumberOneGameSDKImpl) sdk;
            // Stored user data is removed and the current session logged out before the request is
            // sent, so no user stays logged in even if the request then fails.
            NORREDORManage.getInstance().removeUserData();
            sdkImpl.onLogout();
            // Raw HashMap sent as the request parameters; idfa and iosVersion always go as empty
            // strings.
            HashMap map = new HashMap<>();
            map.put("android", NOGUtils.getAndroidId(sdkImpl.getApplication()));
            map.put("channelId", NORREDORManage.getInstance().getChannelId());
            map.put("deviceId", NORREDORManage.getInstance().loginRegisterUUID());
            map.put("gameId", NORREDORManage.getInstance().getKeGameId());
            map.put("idfa", "");
            map.put("imei", NOGUtils.getIMEI(sdkImpl.getApplication()));
            map.put("oaid", NORREDORManage.getInstance().getOaid());
            map.put("deviceName", NOGUtils.getDeviceBrand());
            map.put("deviceType", NOGUtils.getSystemModel());
            // The app version code with the name in brackets; for example, code 12 and name 1.2.0
            // give "12(1.2.0)".
            map.put("androidVersion", NOGUtils.getAppVersionCode() + "(" + NOGUtils.getAppVersionName() + ")");
            map.put("iosVersion", "");
            dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper.reportActivityShow("1007", "10070");
            // VisitorLoginCallback receives the listener built above, so the reply lands in
            // onVisitorLoginResult.
            new RequestBuilder().addParams(map).build()
                    .postRaw("/sdk/api/visitor/auto/register", new VisitorLoginCallback(sdkImpl, listener));
        } else if (v.getId() == R.id.ls_sdk_wechat_login) { // 微信登陆
            // Only the hint of the result is used, through onUnionResult.
            NumberOneGameSDK.defaultSDK().unionRequest(true, true, (type, hint, json) -> {
                onUnionResult(type, hint, json);
            });
        } else if (v.getId() == R.id.ls_sdk_account_login) {    // 点击账号登陆
            // These branches only send an event upward; with no listener set, the click has no
            // effect.
            if (valueCallbackListener != null) {
                valueCallbackListener.callback(NOGEnumerate.NOG_SDK_CLICK_ACCOUNT_LOGIN, null);
            }
        } else if (v.getId() == R.id.ls_sdk_register_user_protocol) {   // 注册协议
            if (valueCallbackListener != null) {
                valueCallbackListener.callback(NOGEnumerate.REGISTER_USER_PROTOCOL, null);
            }
        } else if (v.getId() == R.id.ls_sdk_register_privacy_policy) {    // 隐私政策
            if (valueCallbackListener != null) {
                valueCallbackListener.callback(NOGEnumerate.REGISTER_PRIVACY_POLICY, null);
            }
        } else if (v.getId() == R.id.ibLoginClose) {   // 关闭按钮
            if (valueCallbackListener != null) {
                valueCallbackListener.callback(NOGEnumerate.NOG_SDK_CLOSE_LOGIN, null);
            }
        }
    }

    //设置登陆参数
    public void setLoginParameter(LoginParameter loginParameter) {
        // A null parameter, a null list or an empty list hides the WeChat button; otherwise the
        // button is shown exactly when WECHAT is in the list. The null checks keep the call
        // harmless before bindView has found the button.
        if (loginParameter == null || loginParameter.getLoginTypes() == null || loginParameter.getLoginTypes().size() == 0) {
            if (wechatLoginView != null) {
                wechatLoginView.setVisibility(View.GONE);
            }
        } else {
            if (!loginParameter.contains(LoginType.WECHAT)) {
                if (wechatLoginView != null) {
                    wechatLoginView.setVisibility(View.GONE);
                }
            } else {
                if (wechatLoginView != null) {
                    wechatLoginView.setVisibility(View.VISIBLE);
                }
            }
            if (!loginParameter.contains(LoginType.ACCOUNT)) {  //账号登陆
            }
        }
    }

    /**
     * Success passes userInfo upward, and an error shows the hint; any other result type is
     * ignored.
     */
    private void onVisitorLoginResult(NOGEnumerate result, String hint, UserInfo userInfo) {
        if (result == NOGEnumerate.NOG_SDK_VISITOR_LOGIN_SUCCESS) {
            if (valueCallbackListener != null) {
                valueCallbackListener.callback(NOGEnumerate.NOG_SDK_VISITOR_LOGIN_SUCCESS, userInfo);
            }
        } else if (result == NOGEnumerate.NOG_SDK_VISITOR_LOGIN_ERROR) {
            if (promptView != null) {
                // Concatenating with "" turns a null hint into the text "null" instead of passing
                // null to show.
                promptView.show(hint + "");
            }
        }
    }

    /**
     * Shows the hint for every result type, whatever the outcome.
     */
    private void onUnionResult(NOGEnumerate result, String hint, String accessToken) {
        if (promptView != null) {
            promptView.show(hint + "");
        }
    }
}
