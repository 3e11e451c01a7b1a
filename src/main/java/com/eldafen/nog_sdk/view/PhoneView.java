package com.eldafen.nog_sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.util.AESCipher;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.NOGUtils;

import java.util.WeakHashMap;

import norredor.internal.core.view.NogBaseView;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.PhoneViewCodeCallback;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.PhoneViewLoginCallback;
import dralavan.nog_sdk_for.dralavan.NumberOneGameSDKImpl;
import dralavan.nog_sdk_for.dralavan.PhoneLoginCallback;
import sdk.core.base.net.request.HttpRequestImpl;

/**
 * Phone-number login: the user asks for a code, then enters it in codeView.
 */
public class PhoneView extends NogBaseView {

    public EditTextDeleteOrLook phoneInput;
    public VerificationCodeView codeView;
    public GradientTextView getCodeButton;
    public String lastPhone;

    public PhoneView(Context context) {
        super(context);
    }

    public PhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setGetCodeEnabled(boolean enabled) {
        if (enabled) {
            if (getCodeButton == null) return;
            getCodeButton.setEnabled(true);
            // The disabled color is the same orange with alpha 0x4d, which is 77 of 255, about 30%
            // opaque.
            getCodeButton.setBgColor(Color.parseColor("#FF9921"));
        } else {
            if (getCodeButton == null) return;
            getCodeButton.setEnabled(false);
            getCodeButton.setBgColor(Color.parseColor("#4dFF9921"));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_phone_view_layout;
    }

    @Override
    public void bindView(View view, AttributeSet attrs) {
        phoneInput = view.findViewById(R.id.ls_sdk_phone);
        codeView = view.findViewById(R.id.ls_sdk_veridied_code);
        getCodeButton = view.findViewById(R.id.ls_sdk_get_veridied);
        phoneInput.listener = new EditTextDeleteOrLook.OnEditListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length check is exactly 11 characters. Nothing checks that they are digits.
                setGetCodeEnabled(s.length() == 11);
                // Once a code has been requested, the code boxes stay visible only while the input
                // equals the number the code was sent to.
                if (!TextUtils.isEmpty(lastPhone)) {
                    setCodeVisible(lastPhone.equals(s.toString()));
                }
            }

            @Override
            public void onClear() {
                setCodeVisible(false);
                setGetCodeEnabled(false);
            }
        };
        getCodeButton.setOnClickListener(this::requestCode);
        codeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(View view, String code) {
                login(PhoneView.this, code);
            }
        });
    }


    private void requestCode(View v) {
        // A request goes out only while the label is one of the two idle texts. During the
        // countdown the label carries a seconds suffix, so taps are ignored.
        if ("获取验证码".equals(getCodeButton.getText().toString()) || "重新获取".equals(getCodeButton.getText().toString())) {
            // The number is stored before the request so that onTextChanged can compare later
            // edits against it.
            lastPhone = phoneInput.getText().toString();
            NumberOneGameSDK.defaultSDK().phoneVerificationCode(phoneInput.getText().toString(), "login", "", "", new PhoneViewCodeCallback(this));
        }
    }

    public static void postShake(PhoneView pv) {
        pv.postShake();
    }

    /**
     * Posting runs the shake on codeView's UI thread, so callers off that thread may use it.
     */
    public final void postShake() {
        if (null != codeView) {
            codeView.post(()-> shakeCodeView());
        }
    }

    /**
     * Static entry to the private login(String).
     */
    public static void login(PhoneView pv, String code) {
        pv.login(code);
    }

    private void login(String code) {
        NumberOneGameSDK sdk = NumberOneGameSDK.defaultSDK();
        String phone = phoneInput.getText().toString();
        NOGCallbackListener<UserInfo> listener = new PhoneViewLoginCallback(this);
        NumberOneGameSDKImpl sdkImpl = (NumberOneGameSDKImpl) sdk;
        // Stored user data is cleared before validation, so an empty phone or code still leaves no
        // stored user.
        NORREDORManage.getInstance().removeUserData();
        // An empty phone or code is reported through the same listener with
        // NOG_SDK_PHONE_LONGIN_ERROR, and no request is sent.
        if (TextUtils.isEmpty(phone)) {
            listener.callback(NOGEnumerate.NOG_SDK_PHONE_LONGIN_ERROR, "手机号不能为空", null);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            listener.callback(NOGEnumerate.NOG_SDK_PHONE_LONGIN_ERROR, "验证码不能为空", null);
            return;
        }
        WeakHashMap params = new WeakHashMap<>();
        params.put("code", code);
        // Only the phone number goes through AESCipher.aesEncrypt.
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
        // This holds the app version code and name. For example, 12 and "1.2.0" give "12(1.2.0)".
        params.put("androidVersion", NOGUtils.getAppVersionCode() + "(" + NOGUtils.getAppVersionName() + ")");
        params.put("iosVersion", "");
        WeakHashMap headers = new WeakHashMap<>();
        HttpRequestImpl request = new HttpRequestImpl();
        request.configure(params, headers, null, null, null, 0, 0, true);
        request.execute(com.eldafen.nog_sdk.net.HttpMethod.POST,
                "/api/phoneLogin", new PhoneLoginCallback(sdkImpl, listener));
    }

    public static void setCodeVisible(PhoneView pv, boolean visible) {
        pv.setCodeVisible(visible);
    }

    public static void setGetCodeEnabled(PhoneView pv, boolean enabled) {
        pv.setGetCodeEnabled(enabled);
    }

    /**
     * A 60-second countdown with one-second ticks. Integer division truncates, so 59400 ms shows
     * 59.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (getCodeButton != null) {
                getCodeButton.setText("重新获取(" + (millisUntilFinished / 1000) + ")");
            }
        }

        @Override
        public void onFinish() {
            // The label returns to an idle text that requestCode accepts again.
            if (getCodeButton != null) {
                getCodeButton.setText("重新获取");
                setGetCodeEnabled(true);
            }
        }
    };


    public final void setCodeVisible(boolean isVisible) {
        if (codeView == null || getCodeButton == null) return;
        // The cast requires getCodeButton to sit inside a LinearLayout.
        LinearLayout.LayoutParams codeParams = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
        if (isVisible) {
            codeView.setVisibility(View.VISIBLE);
            // The first child is the first code box. It takes focus so typing starts there.
            EditText ed = (EditText) codeView.getChildAt(0);
            if (ed != null) {
                ed.setFocusable(true);
                ed.requestFocus();
            }
            // The button's top margin is 27dp while the code boxes show and 34dp while they are
            // gone.
            codeParams.topMargin = NOGUtils.dp2px(context, 27);
        } else {
            codeView.setVisibility(View.GONE);
            codeParams.topMargin = NOGUtils.dp2px(context, 34);
        }
    }

    /**
     * 启动抖动动画并清空验证码输入框
     */
    private void shakeCodeView() {
        Animation animation = NOGUtils.shakeAnimation(5);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // All boxes show the error background while shaking.
                codeView.setAllEditTextBg(R.drawable.et_error_bg);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                VerificationCodeView view = codeView;
                // Every box is cleared and given back the background in boxBackground. Only box 0
                // takes focus, so re-entry starts at the first digit.
                for (int i = view.boxCount - 1; i >= 0; i--) {
                    EditText child = (EditText) view.getChildAt(i);
                    child.setText("");
                    child.setBackgroundResource(view.boxBackground);
                    if (i == 0) {
                        child.requestFocus();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        codeView.startAnimation(animation);
    }

}
