/*
 * Shows a registration dialog with two tabs, one for phone registration and one for a username and
 * password account, and passes results to the host through the inherited valueCallbackListener.
 * bindView looks up the child views and calls initListeners, which wires the tab switch, the phone
 * sub-view's callbacks and live validation of the username and password fields. That validation
 * shows a red message under each field and keeps the register button enabled only while both
 * fields pass. On click, onClick checks all three fields again, then posts a signed JSON body to
 * /api/deviceRegister, and the outcome comes back through a NOGCallbackListener.
 */
package com.eldafen.nog_sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.NOGUtils;
import com.xm.xmcommon.XMParam;

import java.util.HashMap;
import java.util.WeakHashMap;

import norredor.internal.core.view.NogBaseView;
import dralavan.nog_sdk_for.dralavan.NumberOneGameSDKImpl;
import dralavan.nog_sdk_for.dralavan.AccountRegisterCallback;
import sdk.core.base.net.request.HttpRequestImpl;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RegisterView extends NogBaseView implements View.OnClickListener {

    public NOGTabLayoutView tabLayout;
    public GradientTextView registerButton;
    public PromptView promptView;
    public EditTextDeleteOrLook usernameEdit;
    public EditTextDeleteOrLook passwordEdit;
    public EditTextDeleteOrLook resetPasswordEdit;
    public PhoneView phoneView;

    public LinearLayout bindPhoneLayout;
    public LinearLayout phoneRegisterLayout;
    public TextView promptOneView;
    public TextView promptTwoView;

    /**
     * Each flag is set only by that field's text-change listener and read by updateRegisterButton;
     * both start false, so the button stays disabled until both fields have been edited into a
     * passing state.
     */
    public boolean usernameValid;
    public boolean passwordValid;


    public RegisterView(Context context) {
        super(context);
    }

    public RegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegisterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_register_dialog_layout;
    }

    @Override
    public void bindView(View view, AttributeSet attrs) {
        tabLayout = view.findViewById(R.id.ls_sdk_registered_tablayout);
        phoneView = view.findViewById(R.id.ls_sdk_register_phone);
        bindPhoneLayout = view.findViewById(R.id.ls_sdk_bind_phone_account);
        registerButton = view.findViewById(R.id.ls_sdk_register_btn);
        usernameEdit = view.findViewById(R.id.ls_sdk_register_username);
        passwordEdit = view.findViewById(R.id.ls_sdk_register_password);
        resetPasswordEdit = view.findViewById(R.id.ls_sdk_register_reset_password);
        promptView = view.findViewById(R.id.ls_sdk_register_prompt);
        phoneRegisterLayout = view.findViewById(R.id.ls_sdk_phone_register);
        promptOneView = view.findViewById(R.id.ls_sdk_register_prompt_one);
        promptTwoView = view.findViewById(R.id.ls_sdk_register_prompt_tow);

        // The titles must be set before the back arrow is looked at, since backView is checked for
        // null rather than assumed to exist.
        tabLayout.setTitles(NOGTabLayoutView.TabType.REGISTER);

        if (tabLayout.backView != null) {
            tabLayout.backView.setVisibility(VISIBLE);
        }

        initListeners(view);

    }

    public final void initListeners(View view){
        registerButton.setOnClickListener(this);
        view.findViewById(R.id.ls_sdk_register_user_protocol).setOnClickListener(this);
        view.findViewById(R.id.ls_sdk_register_privacy_policy).setOnClickListener(this);
        // Back and tab events are turned into host callbacks or visibility swaps; nothing here
        // talks to the network.
        tabLayout.listener = new NOGTabLayoutView.TabListener() {
            @Override
            public void onBackClick() {
                if(valueCallbackListener != null){
                    valueCallbackListener.callback(NOGEnumerate.REGISTER_BACK,null);
                }
            }

            @Override
            public void onTabSelected(String data) {
                // The match is on the exact tab title text; any other title, including a null one,
                // shows the account fields and hides the phone form.
                if("手机注册".equals(data)){
                    phoneView.setVisibility(VISIBLE);
                    bindPhoneLayout.setVisibility(GONE);
                    phoneRegisterLayout.setVisibility(VISIBLE);
                }else {
                    phoneView.setVisibility(GONE);
                    bindPhoneLayout.setVisibility(VISIBLE);
                    phoneRegisterLayout.setVisibility(GONE);
                }
            }
        };


        // A method reference is used here, so this link skips onClick and goes straight to the
        // LOGIN_GO_LOGIN callback.
        view.findViewById(R.id.ls_sdk_phone_go_login).setOnClickListener(this::onLoginClick);

        phoneView.valueCallbackListener = new NOGValueCallbackListener() {
            @Override
            public void callback(NOGEnumerate callBackEnum, Object value) {
                // The value is cast without a check, so the phone sub-view must only pass a
                // UserInfo or null here.
                UserInfo userInfo = (UserInfo) value;
                if(valueCallbackListener != null){
                    valueCallbackListener.callback(callBackEnum,userInfo);
                }
            }

            @Override
            public void valueCallback(NOGEnumerate callBackEnum, String value) {
                if(valueCallbackListener != null){
                    valueCallbackListener.valueCallback(callBackEnum,value);
                }
                // The event is forwarded to the host first, and only then is the prompt text also
                // shown locally.
                if(callBackEnum == NOGEnumerate.REGISTER_LOGIN_PROMPT_INFO_TEXT){
                    if(promptView != null){
                        promptView.show(value);
                    }
                }
            }
        };

        // Only the username field is flagged lowerCase; the password field keeps its letter case.
        usernameEdit.lowerCase = true;
        usernameEdit.listener = new EditTextDeleteOrLook.OnEditListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                // Gaining focus re-shows or hides the message without touching usernameValid, so
                // the button state changes only on text edits.
                if(hasFocus){
                    validateUsername(usernameEdit.getText().toString());
                }
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Each keystroke re-runs every rule and re-evaluates the button; for example,
                // typing a space sets usernameValid false and disables the button even if the
                // password still passes.
                usernameValid = validateUsername(usernameEdit.getText().toString());
                updateRegisterButton();
            }
        };

        passwordEdit.listener = new EditTextDeleteOrLook.OnEditListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if(hasFocus){
                    validatePassword(passwordEdit.getText().toString());
                }
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                passwordValid = validatePassword(text.toString());
                updateRegisterButton();
            }
        };

    }


    private void onLoginClick(View view){
        if(valueCallbackListener != null){
            valueCallbackListener.callback(NOGEnumerate.LOGIN_GO_LOGIN,null);
        }
    }

    // Shows the first failing rule; valid when the prompt stays hidden
    private boolean validateUsername(String username) {
        // The rules run in a fixed order (length, spaces, leading digit, letters and digits only),
        // and only the first failure is shown, so a short name with a space reports the length
        // message.
        if(NOGUtils.checkLength(username)){
            if(!username.contains(" ")){
                if(!NOGUtils.startsWithDigit(username)){
                    if(NOGUtils.isLettersAndDigits(username)){
                        promptOneView.setVisibility(View.INVISIBLE);
                    }else {
                        showError(promptOneView,"只能填写字母与数字");
                    }
                }else {
                    showError(promptOneView,"首字母不能是数字");
                }
            }else {
                showError(promptOneView,"不能包含空格");
            }

        }else {
            showError(promptOneView,"长度为6-20个字符");
        }
        // Every branch above sets the visibility, so this reads the result of the check that just
        // ran and not a state left over from earlier.
        return promptOneView.getVisibility() == View.INVISIBLE;
    }

    public final void showError(TextView view,String errorMessage){
        view.setVisibility(View.VISIBLE);
        view.setText(errorMessage);
        view.setTextColor(Color.parseColor("#E81616"));
        // The warning icon is placed on the left of the text; the padding is in pixels, as
        // setCompoundDrawablePadding expects.
        view.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.nog_sdk_icon_jg),null,null,null);
        view.setCompoundDrawablePadding(7);

    }

    // Shows the first failing rule; valid when the prompt stays hidden
    private boolean validatePassword(String password) {
        // Passwords use only the length and space rules; there is no character-class rule as there
        // is for usernames.
        if(NOGUtils.checkLength(password)){
            if(!password.contains(" ")){
                promptTwoView.setVisibility(View.INVISIBLE);
            }else {
                showError(promptTwoView,"不能包含空格");
            }

        }else {
            showError(promptTwoView,"长度为6-20个字符");
        }

        return promptTwoView.getVisibility() == View.INVISIBLE;
    }

    /**
     * The disabled colour is the same orange with alpha 0x4d (77 of 255, about 30% opacity), so
     * the button looks faded rather than changing hue.
     */
    private void updateRegisterButton() {
        if (usernameValid && passwordValid) {
            registerButton.setEnabled(true);
            registerButton.setBgColor(Color.parseColor("#FF9921"));
        } else {
            registerButton.setEnabled(false);
            registerButton.setBgColor(Color.parseColor("#4dFF9921"));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the register button triggers a request; the two policy links just forward an event.
        if (v.getId() == R.id.ls_sdk_register_btn) {
            NumberOneGameSDK sdk = NumberOneGameSDK.defaultSDK();
            String username = usernameEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            String confirmPassword = resetPasswordEdit.getText().toString();
            // Local validation failures are sent through this same listener, so they appear in the
            // prompt exactly like server errors; callBackString+"" shows a null message as the
            // text "null".
            NOGCallbackListener<UserInfo> listener = new NOGCallbackListener<UserInfo>() {
                @Override
                public void callback(NOGEnumerate callBackEnum,String callBackString, UserInfo value) {
                    if (callBackEnum == NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_SUCCESS) {
                        if(valueCallbackListener != null){
                            valueCallbackListener.callback(NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_SUCCESS,value);
                        }
                    }else if(callBackEnum == NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_ERROR){
                        if(promptView != null){
                            promptView.show(callBackString+"");
                        }
                    }
                }
            };
            // The cast needs the singleton to be a NumberOneGameSDKImpl; the result supplies the
            // Application for the device-id lookups.
            NumberOneGameSDKImpl sdkImpl = (NumberOneGameSDKImpl) sdk;
            // Stored user data is cleared before any check, so even an attempt rejected by
            // validation below has already cleared it.
            NORREDORManage.getInstance().removeUserData();
            // The confirmation field is only checked here, at submit time, never while typing.
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
                listener.callback(NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_ERROR, "账号密码不能为空", null);
                return;
            }

            // The same rule order as validateUsername is repeated, because the live flags can be
            // stale, for example after a focus-only change.
            String checkResult;
            if (NOGUtils.checkLength(username)) {
                if (!username.contains(" ")) {
                    if (!NOGUtils.startsWithDigit(username)) {
                        if (NOGUtils.isLettersAndDigits(username)) {
                            checkResult = "账号校验通过";
                        } else {
                            checkResult = "只能填写字母与数字";
                        }
                    } else {
                        checkResult = "首字母不能是数字";
                    }
                } else {
                    checkResult = "不能包含空格";
                }
            } else {
                checkResult = "长度为6-20个字符";
            }
            // The pass message doubles as the success marker, so it must match the literal
            // assigned above exactly.
            if (!"账号校验通过".equals(checkResult)) {
                listener.callback(NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_ERROR, checkResult, null);
                return;
            }

            if (NOGUtils.checkLength(password)) {
                if (!password.contains(" ")) {
                    checkResult = "密码校验通过";
                } else {
                    checkResult = "不能包含空格";
                }
            } else {
                checkResult = "长度为6-20个字符";
            }
            if (!"密码校验通过".equals(checkResult)) {
                listener.callback(NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_ERROR, checkResult, null);
                return;
            }

            // Equality is only compared after the password passes its rules, so a mismatched but
            // too-short confirmation reports the length message first.
            if (!password.equals(confirmPassword)) {
                listener.callback(NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_ERROR, "两次密码需一致", null);
                return;
            }

            HashMap<String, Object> map = new HashMap<>();
            // Both password fields are sent as MD5 strings, never as plain text.
            map.put("password", NOGUtils.MD5(password));
            map.put("confirmPassword", NOGUtils.MD5(confirmPassword));
            map.put("username", username);
            map.put("gameId", NORREDORManage.getInstance().getKeGameId());
            map.put("channelId", NORREDORManage.getInstance().getChannelId());
            map.put("idfa", "");
            map.put("imei", NOGUtils.getIMEI(sdkImpl.getApplication()));
            map.put("oaid", NORREDORManage.getInstance().getOaid());
            map.put("android", NOGUtils.getAndroidId(sdkImpl.getApplication()));
            map.put("deviceId", NORREDORManage.getInstance().loginRegisterUUID());
            map.put("deviceName", NOGUtils.getDeviceBrand());
            map.put("deviceType", NOGUtils.getSystemModel());
            map.put("androidVersion", NOGUtils.getAppVersionCode() + "(" + NOGUtils.getAppVersionName() + ")");
            map.put("iosVersion", "");
            // The common parameters are merged after the explicit fields, so any key they share
            // overwrites the value set above.
            map.putAll(XMParam.getAppCommonParamMap());
            map.put("sdkversion", NOGUtils.getSDKVersionName());
            // A fresh nonce and the current millisecond timestamp go into every request, so two
            // submits never produce the same signed body.
            map.put("nonce", NOGUtils.getUUID());
            map.put("ts", System.currentTimeMillis());
            // The sign is computed from the map as it is at this point, so any field added after
            // this line would not be covered by it.
            map.put("sign", NOGUtils.createSign(map));
            String json = NOGUtils.toJson(map);
            // The body is raw JSON with an explicit UTF-8 charset, matching the POST_RAW method
            // used below.
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
            HttpRequestImpl request = new HttpRequestImpl();
            request.configure(new WeakHashMap<>(), new WeakHashMap<>(), body, null, null, 0, 0, true);
            // AccountRegisterCallback is given the listener above, which is how the server's
            // success or error reaches the host or the prompt.
            request.execute(com.eldafen.nog_sdk.net.HttpMethod.POST_RAW,
                    "/api/deviceRegister", new AccountRegisterCallback(sdkImpl, listener));
        }else if (v.getId() == R.id.ls_sdk_register_user_protocol) {
            // Without a host listener, the policy links do nothing.
            if(valueCallbackListener == null){
                return;
            }
            valueCallbackListener.callback(NOGEnumerate.REGISTER_USER_PROTOCOL, null);
        } else if (v.getId() == R.id.ls_sdk_register_privacy_policy) {
            if(valueCallbackListener == null){
                return;
            }
            valueCallbackListener.callback(NOGEnumerate.REGISTER_PRIVACY_POLICY, null);
        }
    }

}
