/*
 * Presents a dialog that binds a phone number, or alternatively a WeChat account, to the current
 * account. Tapping the verify button asks the SDK for an SMS code. A success or an error restarts
 * the shared 60-second CodeCountDownTimer, while a graph-code result opens GraphCodeDialog, whose
 * callback restarts the same timer. Tapping the login button checks phone and code locally, then
 * posts the captcha with an AES-encrypted phone to the bind endpoint, and the reply reaches
 * onBindPhoneResult. The WeChat path starts a union request, and WechatBindReceiver later passes a
 * broadcast auth code to startUnionLogin. Success on either path notifies the SDK's
 * unifiedListener and callbackListener, then dismisses the dialog.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.util.AESCipher;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.NOGUtils;
import com.eldafen.nog_sdk.view.EditTextDeleteOrLook;
import com.eldafen.nog_sdk.view.GradientTextView;
import com.eldafen.nog_sdk.view.PromptView;
import com.velrinor.wonderisland.PermissionConstants;

import java.util.HashMap;

import dralavan.nog_sdk_for.dralavan.BindPhoneCallback;

import sdk.core.base.net.RequestBuilder;
import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;
import dralavan.nog_sdk_for.dralavan.NumberOneGameSDKImpl;

public class BindPhoneDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Created in setupViews with a 60 s total and a 1 s tick. The verify-code path and the
     * graph-code callback both restart this one timer, and onDestroy cancels it.
     */
    public CountDownTimer countDownTimer;
    public TextView verifyButton;
    public GraphCodeDialog graphCodeDialog;
    public EditTextDeleteOrLook phoneEdit;
    public EditText codeEdit;
    public GradientTextView loginButton;
    public View codeContainer;
    public LinearLayout wechatBindLayout;
    public PromptView promptView;
    /**
     * Registered on the application context in initView and unregistered in onDestroy. The two
     * calls must stay paired, or the receiver outlives the dialog.
     */
    public WechatBindReceiver wechatReceiver;
    /**
     * Read from the "key_hidden_wx" argument; true hides the WeChat option and tightens the
     * spacing of the remaining views.
     */
    public boolean hiddenWechat;

    public BindPhoneDialog() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_bind_phone_dialog_layout;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        codeContainer = view.findViewById(R.id.ls_sdk_bind_phone_number_code);
        phoneEdit = (EditTextDeleteOrLook) view.findViewById(R.id.ls_sdk_phone);
        codeEdit = (EditText) view.findViewById(R.id.ls_sdk_verify_code);
        verifyButton = (TextView) view.findViewById(R.id.ls_sdk_get_verify);
        loginButton = (GradientTextView) view.findViewById(R.id.ls_sdk_login_btn);
        wechatBindLayout = (LinearLayout) view.findViewById(R.id.ls_sdk_bind_wechat);
        promptView = (PromptView) view.findViewById(R.id.ls_sdk_bind_phone_prompt);

        // Missing arguments fall back to an empty Bundle, so the lookup below yields false and the
        // WeChat option stays visible.
        Bundle argument = getArguments();
        if (null == argument) {
            argument = new Bundle();
        }
        hiddenWechat = argument.getBoolean("key_hidden_wx", false);
        if (hiddenWechat) {
            int topPadding = NOGUtils.dp2px(getContext(), 10);
            codeContainer.setPadding(0, topPadding, 0, 0);

            int topMargin = NOGUtils.dp2px(getContext(), 45);
            // When the button has no layout params, fresh ones get MATCH_PARENT width and the same
            // 45 dp value as their height. Otherwise only the existing topMargin changes.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loginButton.getLayoutParams();
            if (null == params) {
                params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topMargin);
            }
            params.topMargin = topMargin;
            loginButton.setLayoutParams(params);
        }
        wechatBindLayout.setVisibility(hiddenWechat ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.ls_sdk_btn_close).setOnClickListener((View closeView) -> {
            onCloseClick(closeView);
        });
        setupViews();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("union_binding_response");
        wechatReceiver = new WechatBindReceiver();
        // From API 33, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Below
        // that, only senders holding the SDK broadcast permission are accepted.
        if (Build.VERSION.SDK_INT >= 33) {
            this.getActivity().getApplicationContext().registerReceiver(wechatReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.getActivity().getApplicationContext().registerReceiver(wechatReceiver, intentFilter, PermissionConstants.Permissions.sdkBroadcastPermission, null);
        }
        NorreDorHelper.reportActivityShow("1013", "10130");
    }

    @Override
    public void listenerBackKey() {
        dismissAllowingStateLoss();
    }

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }

    public void setupViews() {
        // The graph-code dialog is built once here so onVerifyCodeResult can show it later. Its
        // callback is restartCountDown, so it drives the same timer.
        graphCodeDialog = new GraphCodeDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("arg_is_login", false);
        graphCodeDialog.setArguments(bundle);
        graphCodeDialog.callback = this::restartCountDown;
        countDownTimer = new CodeCountDownTimer(this, 60000, 1000);

        // Both buttons start disabled here. The phone field's watcher is handed this dialog
        // instance.
        verifyButton.setEnabled(false);
        verifyButton.setOnClickListener(this);

        loginButton.setEnabled(false);
        loginButton.setOnClickListener(this);
        phoneEdit.listener = new AccountTextWatcher(this);

        wechatBindLayout.setOnClickListener(this);
    }

    /**
     * Handles the outcome of the unionLogin started from the broadcast. On success, both listeners
     * receive the WeChat nickname under "WechatNickName" and the dialog closes. On failure, the
     * dialog stays open and shows the message; any other result is ignored.
     */
    private void onWechatBindResult(NOGEnumerate result, String msg, UserInfo data) {
        if (result == NOGEnumerate.NOG_SDK_WECHAT_BIND_SUCCESS) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("WechatNickName", data.wxNickname);
            if (null != ((NumberOneGameSDKImpl) NumberOneGameSDK.defaultSDK()).unifiedListener) {
                ((NumberOneGameSDKImpl) NumberOneGameSDK.defaultSDK()).unifiedListener.callback(result, "微信绑定成功", map);
            }
            if (null != callbackListener) {
                callbackListener.callback(result, map);
            }
            NorreDorHelper.reportActivityShow("1016", "10161");
            dismissAllowingStateLoss();
        } else if (result == NOGEnumerate.NOG_SDK_WECHAT_BIND_FAILED) {
            if (null != promptView) {
                // Concatenating with "" turns a null msg into the text "null" instead of passing
                // null to the prompt.
                promptView.show("" + msg);
            }
            NorreDorHelper.reportActivityShow("1016", "10162");
        }
    }

    private void onShowError(NOGEnumerate result, String msg, String data) {
        if (null != promptView) {
            promptView.show("" + msg);
        }
    }

    /**
     * Both success and request error restart the timer from its full 60 s, and cancelling before
     * start resets any countdown already running. LOGIN_GO_GRAPH_CODE instead opens the image-code
     * dialog with the typed phone and the "bindPhone" code type, and leaves the timer untouched.
     */
    private void onVerifyCodeResult(NOGEnumerate result, String msg, String data) {
        if (result == NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS) {
            if (null != countDownTimer) {
                countDownTimer.cancel();
                countDownTimer.start();
            }
        } else if (result == NOGEnumerate.LOGIN_GO_GRAPH_CODE) {
            if (null != graphCodeDialog) {
                graphCodeDialog.phoneNumber = phoneEdit.getText().toString();
                graphCodeDialog.codeType = "bindPhone";
                graphCodeDialog.showDialog(getFragmentManager(), "GraphCodeDialog");
            }
        } else if (result == NOGEnumerate.NOG_SDK_API_REQUEST_ERROR) {
            if (null != promptView) {
                promptView.show("" + msg);
            }
            if (null != countDownTimer) {
                countDownTimer.cancel();
                countDownTimer.start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ls_sdk_get_verify) {
            // A request is sent only while the button shows one of these two labels; any other
            // text makes the tap do nothing.
            if ("获取验证码".equals(verifyButton.getText().toString()) || "重新获取".equals(verifyButton.getText().toString())) {
                NumberOneGameSDK.defaultSDK().phoneVerificationCode(phoneEdit.getText().toString(), "bindPhone", "", "", (NOGEnumerate result, String msg, String data) -> {
                    onVerifyCodeResult(result, msg, data);
                });
            }
        } else if (v.getId() == R.id.ls_sdk_login_btn) {
            NumberOneGameSDK defaultSdk = NumberOneGameSDK.defaultSDK();
            String phone = phoneEdit.getText().toString();
            String code = codeEdit.getText().toString();
            NOGCallbackListener<UserInfo> listener = (NOGEnumerate result, String msg, UserInfo data) -> {
                onBindPhoneResult(result, msg, data);
            };
            NumberOneGameSDKImpl sdk = (NumberOneGameSDKImpl) defaultSdk;
            NorreDorHelper.reportActivityShow("1015", "10150");
            // The checks run in order: empty phone, then empty code, then an account that already
            // has a phone. Each failure goes through the same listener as a server reply, so its
            // message appears in the prompt, and each is reported with the same failure code.
            if (TextUtils.isEmpty(phone)) {
                listener.callback(NOGEnumerate.NOG_SDK_BIND_PHONE_FAILED, "手机号不能为空", null);
                NorreDorHelper.reportActivityShow("1015", "10152");
            } else if (TextUtils.isEmpty(code)) {
                listener.callback(NOGEnumerate.NOG_SDK_BIND_PHONE_FAILED, "验证码不能为空", null);
                NorreDorHelper.reportActivityShow("1015", "10152");
            } else if (!TextUtils.isEmpty(NORREDORManage.getInstance().getPhone())) {
                listener.callback(NOGEnumerate.NOG_SDK_BIND_PHONE_FAILED, "该账号手机号已经绑定过", null);
                NorreDorHelper.reportActivityShow("1015", "10152");
            } else {
                // The phone is AES-encrypted while the captcha goes as typed. The listener is
                // handed to BindPhoneCallback for the reply.
                HashMap<String, Object> map = new HashMap<>();
                map.put("captcha", code);
                map.put("phone", AESCipher.aesEncrypt(phone));
                map.put("gameId", NORREDORManage.getInstance().getKeGameId());
                new RequestBuilder().addParams(map).build()
                        .postRaw("/sdk/api/bindPhone", new BindPhoneCallback(sdk, listener));
            }
        } else if (v.getId() == R.id.ls_sdk_bind_wechat) {
            // This callback only shows a message. The bind itself continues when
            // WechatBindReceiver receives a code.
            NumberOneGameSDK.defaultSDK().unionRequest(true, false, (NOGEnumerate result, String msg, String data) -> {
                onShowError(result, msg, data);
            });
        }
    }

    /**
     * Exchanges the WeChat auth code from the broadcast for a bind result, which
     * onWechatBindResult handles.
     */
    public final void startUnionLogin(String code) {
        NumberOneGameSDK.defaultSDK().unionLogin(false, code, (NOGEnumerate result, String msg, UserInfo data) -> {
            onWechatBindResult(result, msg, data);
        });
    }

    private void onBindPhoneResult(NOGEnumerate result, String msg, UserInfo data) {
        if (result == NOGEnumerate.NOG_SDK_BIND_PHONE_SUCCESS) {
            HashMap<String, Object> map = new HashMap<>();
            // The phone reported to listeners is read back from NORREDORManage, not from the input
            // field.
            map.put("sdkPhone", NORREDORManage.getInstance().getPhone());
            if (null != ((NumberOneGameSDKImpl) NumberOneGameSDK.defaultSDK()).unifiedListener) {
                ((NumberOneGameSDKImpl) NumberOneGameSDK.defaultSDK()).unifiedListener.callback(NOGEnumerate.NOG_SDK_BIND_PHONE_SUCCESS, "手机号绑定成功", map);
            }
            if (null != callbackListener) {
                callbackListener.callback(result, map);
            }
            dismissAllowingStateLoss();
        } else if (result == NOGEnumerate.NOG_SDK_BIND_PHONE_FAILED) {
            if (null != promptView) {
                promptView.show("" + msg);
            }
        }
    }

    /**
     * Serves as the graph-code dialog's callback. It does nothing if the timer has not been
     * created yet.
     */
    public final void restartCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so no later tick reaches a destroyed dialog, then drops the receiver
        // registered in initView.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        if (null != wechatReceiver) {
            getActivity().getApplicationContext().unregisterReceiver(wechatReceiver);
        }
    }

    public class WechatBindReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a non-empty code starts the login; a missing or empty extra is ignored.
            if ("union_binding_response".equals(intent.getAction())) {
                String code = intent.getStringExtra("nog_wechat_sdk_response_code");
                if (!TextUtils.isEmpty(code)) {
                    startUnionLogin(code);
                }
            }
        }
    }
}
