/*
 * Account-and-password login page built on NogBaseView. bindView looks up the widgets and wires
 * clicks, and both edit fields keep the login button enabled only while each holds text. A login
 * click ends any current session, checks the input, then posts the credentials with device details
 * to "/sdk/api/pwdLogin". Local errors and the request's callback both go through one listener
 * into onLoginResult, which shows a prompt and passes success to valueCallbackListener; back and
 * register clicks are passed to that listener too.
 */
package com.eldafen.nog_sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;
import com.eldafen.nog_sdk.util.AESCipher;
import com.eldafen.nog_sdk.util.ClickTools;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.NOGUtils;

import java.util.HashMap;

import sdk.core.base.net.RequestBuilder;
import norredor.internal.core.view.NogBaseView;
import dralavan.nog_sdk_for.dralavan.NumberOneGameSDKImpl;
import dralavan.nog_sdk_for.dralavan.AccountLoginCallback;

public class AccountLoginView extends NogBaseView implements View.OnClickListener {

    public EditTextDeleteOrLook accountEdit;//帐号
    public EditTextDeleteOrLook passwordEdit;//密码
    public GradientTextView loginButton;//登录按钮
    public View registerButton;//注册按钮
    public PromptView prompt;//报错提示

    public AccountLoginView(@NonNull Context context) {
        super(context);
    }

    public AccountLoginView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountLoginView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bindView(View rootView, AttributeSet attrs) {
        accountEdit = rootView.findViewById(R.id.ls_sdk_login_account);
        passwordEdit = rootView.findViewById(R.id.ls_sdk_login_password);
        loginButton = rootView.findViewById(R.id.ls_sdk_login_btn);
        registerButton = rootView.findViewById(R.id.ls_sdk_register_btn);
        // Only the register button is wired here; login and back get this listener in
        // initListeners.
        registerButton.setOnClickListener(this);
        prompt = rootView.findViewById(R.id.ls_sdk_login_prompt);
        // Must follow the lookups above, since initListeners uses loginButton, accountEdit and
        // passwordEdit.
        initListeners(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_account_login_view_dialog_layout;
    }

    @Override
    public void onClick(View v) {
        // A click on the same view within 1200 ms of the last one is ignored, which keeps a double
        // tap from sending two login requests.
        if (ClickTools.get().isFastClick(viewId, v, 1200L)) return;
        if (v.getId() == R.id.ls_sdk_login_btn) {
            NumberOneGameSDK defaultSdk = NumberOneGameSDK.defaultSDK();
            String account = accountEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            // Local validation errors and the network callback both report through this listener,
            // so both reach onLoginResult.
            NOGCallbackListener<UserInfo> listener = (enumerate, message, data) -> onLoginResult(enumerate, message, data);
            NumberOneGameSDKImpl sdk = (NumberOneGameSDKImpl) defaultSdk;
            // A null SDK raises a NullPointerException here.
            if (sdk == null) throw null;
            // User data is removed and the SDK logged out before any check, so even an attempt
            // rejected for an empty field ends the current session.
            NORREDORManage.getInstance().removeUserData();
            sdk.onLogout();
            // The account is checked first; when both fields are empty, only the account message
            // is shown.
            if (TextUtils.isEmpty(account)) {
                listener.callback(NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_ERROE, "账号不能为空", null);
            } else if (TextUtils.isEmpty(password)) {
                listener.callback(NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_ERROE, "密码不能为空", null);
            } else {
                HashMap map = new HashMap<>();
                map.put("username", account);
                // The password is sent only in its AESCipher-encrypted form.
                map.put("password", AESCipher.aesEncrypt(password));
                map.put("gameId", NORREDORManage.getInstance().getKeGameId());
                // The idfa and iosVersion keys are always sent as empty strings.
                map.put("idfa", "");
                map.put("imei", NOGUtils.getIMEI(sdk.getApplication()));
                map.put("oaid", NORREDORManage.getInstance().getOaid());
                map.put("android", NOGUtils.getAndroidId(sdk.getApplication()));
                map.put("deviceId", NORREDORManage.getInstance().loginRegisterUUID());
                map.put("channelId", NORREDORManage.getInstance().getChannelId());
                map.put("deviceName", NOGUtils.getDeviceBrand());
                map.put("deviceType", NOGUtils.getSystemModel());
                // Joins the two values as code(name); for example, 12 and "1.2" give "12(1.2)".
                map.put("androidVersion", NOGUtils.getAppVersionCode() + "(" + NOGUtils.getAppVersionName() + ")");
                map.put("iosVersion", "");
                dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper.reportActivityShow("1008", "10080");
                // AccountLoginCallback receives the SDK and the listener that leads back to
                // onLoginResult.
                new RequestBuilder().addParams(map).build()
                        .postRaw("/sdk/api/pwdLogin", new AccountLoginCallback(sdk, listener));
            }
        } else if (v.getId() == R.id.ls_sdk_btn_back) {
            // Back and register only notify the host; with no valueCallbackListener set, the click
            // does nothing.
            if (this.valueCallbackListener == null) return;
            this.valueCallbackListener.callback(NOGEnumerate.NOG_SDK_CLICK_BACK, null);
        } else if (v.getId() == R.id.ls_sdk_register_btn) {
            if (this.valueCallbackListener == null) return;
            this.valueCallbackListener.callback(NOGEnumerate.NOG_LOGIN_PAGE_REGISTER, null);
        }
    }

    public final void initListeners(View rootView) {
        loginButton.setOnClickListener(this);
        rootView.findViewById(R.id.ls_sdk_btn_back).setOnClickListener(this);
        // Each field calls updateLoginButton on every text change, so the button state follows the
        // input.
        accountEdit.listener = new EditTextDeleteOrLook.OnEditListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton(AccountLoginView.this);
            }
        };
        passwordEdit.listener = new EditTextDeleteOrLook.OnEditListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton(AccountLoginView.this);
            }
        };
    }

    /**
     * Only success and the login error are handled, and any other value is ignored. On error, the
     * + "" turns a null message into the text "null".
     */
    private void onLoginResult(NOGEnumerate glxsdkEnumerate, String message, UserInfo data) {
        if (glxsdkEnumerate == NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_SUCCESS) {
            if (prompt != null) {
                prompt.show("登录成功");
            }
            if (valueCallbackListener != null) {
                valueCallbackListener.callback(NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_SUCCESS, data);
            }
        } else if (glxsdkEnumerate == NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_ERROE) {
            if (prompt != null) prompt.show(message + "");
        }
    }

    /**
     * Enabled only when both fields are non-empty; for example, account "a" with an empty password
     * disables the button. The background switches between the two hex colors to match.
     */
    public static void updateLoginButton(AccountLoginView loginView) {
        if (loginView.passwordEdit.getText().toString().length() > 0 && loginView.accountEdit.getText().toString().length() > 0) {
            loginView.loginButton.setEnabled(true);
            loginView.loginButton.setBgColor(Color.parseColor("#2874FF"));
        } else {
            loginView.loginButton.setEnabled(false);
            loginView.loginButton.setBgColor(Color.parseColor("#93B9FF"));
        }
    }

}
