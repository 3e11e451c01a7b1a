/*
 * Drives a phone-number login form. bindView wires the four inflated widgets. An 11-character
 * phone number enables the code link, and tapping the link asks the SDK to send a code. A
 * successful or failed send starts a shared 60-second CountDownTimer, which relabels and disables
 * the link until it finishes; a captcha-required reply is forwarded through valueCallbackListener.
 * Login clears the current user and checks both fields, then posts the encrypted phone, the code
 * and device identifiers to the phone-login endpoint, with results going to a PhoneLoginCallback
 * that wraps this view.
 */
package com.eldafen.nog_sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.net.HttpMethod;
import com.eldafen.nog_sdk.util.AESCipher;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.NOGUtils;

import java.util.WeakHashMap;

import sdk.core.base.net.request.HttpRequestImpl;
import norredor.internal.core.view.NogBaseView;
import norredor.internal.core.view.PhoneLoginCallback;
import dralavan.nog_sdk_for.dralavan.NumberOneGameSDKImpl;

public class PhoneLoginView extends NogBaseView {

    public GradientTextView loginButton;
    public EditTextDeleteOrLook phoneEditText;
    public EditText verifyCodeEditText;
    public TextView getCodeTextView;
    //验证码倒计时
    public final CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (getCodeTextView != null) {
                getCodeTextView.setText("重新获取(" + millisUntilFinished / 1000 + ")");
            }
        }

        @Override
        public void onFinish() {
            // Only re-enables the button when the views are bound; until bindView has run,
            // getCodeTextView is null.
            if (getCodeTextView != null) {
                getCodeTextView.setText("重新获取");
                setGetCodeEnabled(true);
            }
        }
    };
    public PhoneLoginView(@NonNull Context context) {
        super(context);
    }

    public PhoneLoginView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneLoginView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_phone_login_view_layout;
    }

    @Override
    public void bindView(View view, AttributeSet attrs) {
        // The listener setup below dereferences each of these four views, so a layout without any
        // one of these ids fails here with NullPointerException.
        phoneEditText = view.findViewById(R.id.ls_sdk_phone);
        verifyCodeEditText = view.findViewById(R.id.ls_sdk_verify_code);
        getCodeTextView = view.findViewById(R.id.ls_sdk_get_verify);
        loginButton = view.findViewById(R.id.ls_sdk_login_btn);

        phoneEditText.listener = new EditTextDeleteOrLook.OnEditListener() {
            @Override
            public void onClear() {
                setGetCodeEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables the code link only at exactly 11 characters; 10 or 12 characters disable
                // it.
                setGetCodeEnabled(s.length() == 11);
            }
        };
        verifyCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // True when text is present. One or more characters enable the login button in the
                // darker blue, and deleting the last character disables it in the lighter blue.
                // The phone field is not checked here; login checks it.
                boolean empty = s.length() != 0;
                if (empty) {
                    if (loginButton != null) {
                        loginButton.setEnabled(true);
                        loginButton.setBgColor(Color.parseColor("#2874FF"));
                    }
                } else {
                    if (loginButton != null) {
                        loginButton.setEnabled(false);
                        loginButton.setBgColor(Color.parseColor("#93B9FF"));
                    }
                }
            }
        });
        getCodeTextView.setOnClickListener(v -> requestVerifyCode());
        loginButton.setOnClickListener(v -> login());
    }

    /**
     * Toggles both clickability and color of the code link, using the same two blues as the login
     * button. Does nothing before bindView, while the link is still null.
     */
    public final void setGetCodeEnabled(boolean enabled) {
        if (enabled) {
            if (getCodeTextView != null) {
                getCodeTextView.setEnabled(true);
                getCodeTextView.setTextColor(Color.parseColor("#2874FF"));
            }
        } else {
            if (getCodeTextView != null) {
                getCodeTextView.setEnabled(false);
                getCodeTextView.setTextColor(Color.parseColor("#93B9FF"));
            }
        }
    }

    /**
     * @desc:登录注册部分方法
     */
    //获取验证码请求
    public final void requestVerifyCode() {
        // Proceeds only while the label is the initial text or the plain retry text set by
        // onFinish. The countdown label has seconds appended and matches neither, so taps while a
        // countdown runs send no request.
        if ("获取验证码".equals(getCodeTextView.getText().toString()) || "重新获取".equals(getCodeTextView.getText().toString())) {
            NumberOneGameSDK.defaultSDK().phoneVerificationCode(phoneEditText.getText().toString(), "login", "", "", (t, r, s) -> {
                // The result type t picks the branch, and r carries the message shown on error.
                // Any other type is ignored.
                if (t == NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS) {
                    startCountDown();
                } else if (t == NOGEnumerate.NOG_SDK_API_REQUEST_ERROR) {
                    // When valueCallbackListener is null, the prompt text is dropped without notice.
                    if (valueCallbackListener != null) {
                        valueCallbackListener.valueCallback(NOGEnumerate.REGISTER_LOGIN_PROMPT_INFO_TEXT, "" + r);
                    }
                    // An error still starts the countdown, so the user waits the full 60 seconds
                    // before retrying.
                    startCountDown();
                } else if (t == NOGEnumerate.LOGIN_GO_GRAPH_CODE) {//跳转图形验证码
                    if (valueCallbackListener != null) {
                        valueCallbackListener.valueCallback(NOGEnumerate.LOGIN_GO_GRAPH_CODE, phoneEditText.getText().toString());
                    }
                }
            });
        }
    }


    /**
     * Cancelling first makes a running timer restart from the full 60 seconds instead of
     * continuing. The link stays disabled until onFinish re-enables it.
     */
    public final void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
            setGetCodeEnabled(false);
        }
    }

    private void login() {
        NumberOneGameSDK sdk = NumberOneGameSDK.defaultSDK();
        String phone = phoneEditText.getText().toString();
        String code = verifyCodeEditText.getText().toString();
        NOGCallbackListener<UserInfo> listener = new PhoneLoginCallback(this);
        // Assumes defaultSDK() returns a NumberOneGameSDKImpl instance; any other type throws
        // ClassCastException here.
        NumberOneGameSDKImpl sdkImpl = (NumberOneGameSDKImpl) sdk;
        //登录前先清除当前用户
        NORREDORManage.getInstance().removeUserData();
        // Runs before validation, so a tap with an empty field still logs the current user out.
        sdkImpl.onLogout();
        // Empty-field errors go straight to the listener with a null user, and no request is made.
        // The phone is checked first, so when both fields are empty only the phone message is
        // reported.
        if (TextUtils.isEmpty(phone)) {
            listener.callback(NOGEnumerate.NOG_SDK_PHONE_LONGIN_ERROR, "手机号不能为空", null);
        } else if (TextUtils.isEmpty(code)) {
            listener.callback(NOGEnumerate.NOG_SDK_PHONE_LONGIN_ERROR, "验证码不能为空", null);
        } else {
            WeakHashMap params = new WeakHashMap<>();
            params.put("code", code);
            // Only the phone number is AES-encrypted; the code and device identifiers are sent as
            // read.
            params.put("phone", AESCipher.aesEncrypt(phone));
            params.put("gameId", NORREDORManage.getInstance().getKeGameId());
            params.put("channelId", NORREDORManage.getInstance().getChannelId());
            params.put("idfa", "");
            params.put("imei", NOGUtils.getIMEI(sdkImpl.getApplication()));
            params.put("oaid", NORREDORManage.getInstance().getOaid());
            params.put("android", NOGUtils.getAndroidId(sdkImpl.getApplication()));
            params.put("deviceId", NORREDORManage.getInstance().loginRegisterUUID());
            params.put("deviceName", NOGUtils.getDeviceBrand());
            params.put("deviceType", NOGUtils.getSystemModel());
            params.put("androidVersion", NOGUtils.getAppVersionCode() + "(" + NOGUtils.getAppVersionName() + ")");
            params.put("iosVersion", "");
            dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper.reportActivityShow("1024", "10240");
            // Parameters pass through two copies into the request map. Both header maps stay
            // empty, so the request carries no extra headers.
            WeakHashMap builderParams = new WeakHashMap<>();
            WeakHashMap builderHeaders = new WeakHashMap<>();
            builderParams.putAll(params);
            WeakHashMap requestParams = new WeakHashMap<>();
            WeakHashMap requestHeaders = new WeakHashMap<>();
            requestParams.putAll(builderParams);
            requestHeaders.putAll(builderHeaders);
            //手机号登录请求
            HttpRequestImpl request = new HttpRequestImpl();
            request.configure(requestParams, requestHeaders, null, null, null, 0, 0, true);
            request.execute(HttpMethod.POST, "/sdk/api/phoneLogin", new dralavan.nog_sdk_for.dralavan.PhoneLoginCallback(sdkImpl, listener));
        }
    }

}
