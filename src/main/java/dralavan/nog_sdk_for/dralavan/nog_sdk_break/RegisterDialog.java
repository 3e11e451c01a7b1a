/*
 * Registers a new account from three fields: account, password and password confirmation. Touching
 * a field shows only that field's hint view. The register button rejects fast repeat clicks,
 * validates the input, removes the stored user and logs out, then posts the AES-encrypted
 * passwords and device details to "/sdk/api/pwdRegister". The result comes back through
 * AccountRegisterCallback into a listener that forwards it to callbackListener and re-enables the
 * button unless registration succeeded. The back button and the back key both just dismiss the
 * dialog.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.util.AESCipher;
import com.eldafen.nog_sdk.util.ClickTools;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.NOGUtils;
import com.eldafen.nog_sdk.util.Utils;
import com.eldafen.nog_sdk.view.PromptView;

import java.util.HashMap;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;
import dralavan.nog_sdk_for.dralavan.AccountRegisterCallback;
import dralavan.nog_sdk_for.dralavan.NumberOneGameSDKImpl;

import sdk.core.base.net.RequestBuilder;

public class RegisterDialog extends BaseDialogFragment implements View.OnClickListener {
    public EditText accountEdit;
    public EditText passwordEdit;
    public EditText confirmPasswordEdit;
    public View accountTips;
    public View passwordTips;
    public View confirmPasswordTips;
    public View registerButton;
    public PromptView promptView;

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_account_register_view_dialog_layout;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        //初始提示
        accountTips = view.findViewById(R.id.ls_sdk_register_account_tips);
        // The three hint views are switched together by the touch listeners below, so at most one
        // is made visible by a touch.
        passwordTips = view.findViewById(R.id.ls_sdk_register_password_tips);
        confirmPasswordTips = view.findViewById(R.id.ls_sdk_register_repassword_tips);

        accountEdit = view.findViewById(R.id.ls_sdk_register_account);
        // The touch listeners return false, so the EditText still gets the touch for focus, cursor
        // and keyboard; on ACTION_UP they only change which hint view is visible.
        accountEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    confirmPasswordTips.setVisibility(View.INVISIBLE);
                    passwordTips.setVisibility(View.INVISIBLE);
                    accountTips.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        passwordEdit = view.findViewById(R.id.ls_sdk_register_password);
        passwordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    confirmPasswordTips.setVisibility(View.INVISIBLE);
                    accountTips.setVisibility(View.INVISIBLE);
                    passwordTips.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        confirmPasswordEdit = view.findViewById(R.id.ls_sdk_register_prepassword);
        confirmPasswordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    confirmPasswordTips.setVisibility(View.VISIBLE);
                    accountTips.setVisibility(View.INVISIBLE);
                    passwordTips.setVisibility(View.INVISIBLE);
                }
                return false;
            }
        });
        view.findViewById(R.id.ls_sdk_btn_back).setOnClickListener(this::onBackButtonClick);
        registerButton = view.findViewById(R.id.ls_sdk_register_btn);
        registerButton.setOnClickListener(this);
        // The button is enabled whenever the view is built. It is disabled while a request is in
        // flight and re-enabled by the result listener for any code other than success.
        registerButton.setEnabled(true);
        promptView = view.findViewById(R.id.ls_sdk_register_prompt);
    }

    @Override
    public void listenerBackKey() {
        dismissAllowingStateLoss();
    }

    /**
     * Returns the text of an EditText or TextView, or "" when the text is null or
     * Utils.isBlank is true for it. Any other view also gives "". A non-empty result is
     * returned as typed, untrimmed.
     */
    public final String getViewText(View view) {
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            Editable text;
            return (text = editText.getText()) != null && !Utils.isBlank(text.toString()) ? text.toString() : "";
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text;
            return (text = textView.getText()) != null && !Utils.isBlank(text.toString()) ? text.toString() : "";
        }
        return "";
    }

    private void onBackButtonClick(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        // ClickTools is called with clickTimeFlag, the view and 1200 as the window; a click it
        // reports as fast is logged and dropped before any validation.
        boolean fastClick = ClickTools.get().isFastClick(clickTimeFlag, view, 1200);
        NorreDorHelper.logInfo("========RegisterDialog:fastClick:" + fastClick);
        if (fastClick) {
            return;
        }
        if (view.getId() == R.id.ls_sdk_register_btn) {
            String account = getViewText(accountEdit);
            // getViewText returns "" for blank text, so an account of only spaces, such as "   ",
            // gives "" here and shows the "请输入账号" prompt.
            if (Utils.isBlank(account)) {
                promptView.show("请输入账号");
                return;
            }
            String password = getViewText(passwordEdit);
            if (Utils.isBlank(password)) {
                promptView.show("请输入密码");
                return;
            }

            String confirmPassword = getViewText(confirmPasswordEdit);
            // The password is already known to be non-blank here, so an empty or blank
            // confirmation (read as "") never matches. For example, "abc" against "" shows
            // "两次输入密码不相同".
            if (!TextUtils.equals(password, confirmPassword)) {
                promptView.show("两次输入密码不相同");
                return;
            }

            // Disabling the button stops a second tap from sending another request while this one
            // is pending.
            registerButton.setEnabled(false);

            NumberOneGameSDK numberOneGameSDK = NumberOneGameSDK.defaultSDK();

            NOGCallbackListener<UserInfo> listener = new NOGCallbackListener<UserInfo>() {
                @Override
                public void callback(NOGEnumerate nogEnumerate, String message, UserInfo userInfo) {
                    // All of the handling is inside this null check: when callbackListener is
                    // null, no prompt is shown and the button's enabled state is not changed.
                    if (callbackListener != null) {
                        if (promptView != null) {
                            promptView.show("登录成功");
                        }
                        callbackListener.callback(nogEnumerate, userInfo);
                        // On success the button stays disabled. On the error code, the server
                        // message is shown, or "注册失败" when the message is null or blank. Any other
                        // code only re-enables the button.
                        if (nogEnumerate != NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_SUCCESS) {
                            if (nogEnumerate == NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_ERROR) {
                                promptView.show(Utils.isNullOrBlank(message) ? "注册失败" : message);
                                registerButton.setEnabled(true);
                            }else {
                                registerButton.setEnabled(true);
                            }
                        }
                    }
                }
            };
            // The cast requires defaultSDK() to return a NumberOneGameSDKImpl, otherwise a
            // ClassCastException is thrown. sdkImpl supplies onLogout, the Application used for
            // device ids, and the target of AccountRegisterCallback.
            NumberOneGameSDKImpl sdkImpl = (NumberOneGameSDKImpl) numberOneGameSDK;
            // 注册前先清除当前登录的用户
            NORREDORManage.getInstance().removeUserData();
            // Logout runs after the stored user data is removed and before the request is sent, so
            // a failed registration still leaves no user logged in.
            sdkImpl.onLogout();
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword)) {
                // Both passwords are encrypted through AESCipher before sending, while the
                // username is sent as typed, untrimmed.
                String encryptedPassword = AESCipher.aesEncrypt(password);
                String encryptedConfirmPassword = AESCipher.aesEncrypt(confirmPassword);
                // The request body mixes the account fields with ids from NORREDORManage and
                // device details. idfa and iosVersion are sent as empty strings. androidVersion is
                // built as code(name), so version code 12 with name "1.2" gives "12(1.2)".
                HashMap params = new HashMap<>();
                params.put("password", encryptedPassword);
                params.put("confirmPassword", encryptedConfirmPassword);
                params.put("username", account);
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
                // The result comes back through AccountRegisterCallback, which is
                // given sdkImpl and the listener above.
                new RequestBuilder().addParams(params).build()
                        .postRaw("/sdk/api/pwdRegister", new AccountRegisterCallback(sdkImpl, listener));
            } else {
                // This error goes through the same listener as a server error, so it shows
                // "账号密码不能为空" and re-enables the button when callbackListener is set.
                listener.callback(NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_ERROR, "账号密码不能为空", null);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
