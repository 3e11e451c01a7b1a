/*
 * Hosts the SDK login screen: initView finds the main login view, the account login view and a
 * prompt view, and attaches listeners that turn their events into dismissals, view switches,
 * agreement and graph-code dialogs, or results forwarded to callbackListener. It also registers a
 * receiver for the union_login_response broadcast, passes its code to the SDK's unionLogin,
 * handles that result, and unregisters the receiver in onDestroy. Only one of the two login views
 * is visible at a time, and the account view's back event swaps them back.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.gameuse.LoginParameter;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;
import com.eldafen.nog_sdk.util.AppHandlerUtil;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.view.AccountLoginView;
import com.eldafen.nog_sdk.view.LoginView;
import com.eldafen.nog_sdk.view.PhoneLoginView;
import com.eldafen.nog_sdk.view.PromptView;
import com.velrinor.wonderisland.PermissionConstants;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;

public class LoginDialogFragment extends BaseDialogFragment {
    public LoginView loginView;

    public AccountLoginView accountLoginView;

    public AgreementDialogFragment agreementDialog;

    public GraphCodeDialog graphCodeDialog;

    public PromptView promptView;
    public UnionLoginReceiver unionReceiver;

    public LoginParameter loginParameter;

    /**
     * Runs as the graph-code dialog's callback and starts the phone login view's countdown, if
     * that view exists.
     */
    private void resetPhoneLogin() {
        PhoneLoginView phoneLoginView = loginView.phoneLoginView;
        if (phoneLoginView != null) {
            phoneLoginView.startCountDown();
        }
    }

    /**
     * Left empty, so with the dialog not cancelable the back key never closes the login screen.
     */
    @Override
    public void listenerBackKey() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_login_dialog_layout;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        loginView = view.findViewById(R.id.ls_sdk_login_view);
        accountLoginView = view.findViewById(R.id.ls_sdk_phone_login_view);
        promptView = view.findViewById(R.id.ls_sdk_login_prompt);

        // Created once per view and reused for every graph-code request, flagged as a login use
        // through its arguments.
        graphCodeDialog = new GraphCodeDialog();
        Bundle arg = new Bundle();
        arg.putBoolean("arg_is_login", true);
        graphCodeDialog.setArguments(arg);
        graphCodeDialog.callback = () -> resetPhoneLogin();
        loginView.valueCallbackListener = new NOGValueCallbackListener() {
            @Override
            public void valueCallback(NOGEnumerate key, String data) {
                // The data here is the phone number the graph-code dialog needs.
                if (NOGEnumerate.LOGIN_GO_GRAPH_CODE == key) {
                    if (graphCodeDialog != null) {
                        graphCodeDialog.phoneNumber = data;
                        graphCodeDialog.codeType = "login";
                        graphCodeDialog.showDialog(getFragmentManager(), "GraphCodeDialog");
                    }
                }
            }

            @Override
            public void callback(NOGEnumerate key, Object data) {
                // The cast runs before the key is checked, so every event sent here must carry a
                // UserInfo or null.
                UserInfo info = (UserInfo) data;
                if (NOGEnumerate.NOG_SDK_VISITOR_LOGIN_SUCCESS == key) {
                    if (callbackListener != null) {
                        callbackListener.callback(key, info);
                    }
                    dismissAllowingStateLoss();
                } else if (NOGEnumerate.NOG_SDK_PHONE_SUCCESS == key) {
                    if (callbackListener != null) {
                        // A phone success is forwarded under a different key than the one
                        // received.
                        callbackListener.callback(NOGEnumerate.NOG_SDK_PHONE_LONGIN_SUCCESS, info);
                    }
                    dismissAllowingStateLoss();
                } else if (NOGEnumerate.REGISTER_USER_PROTOCOL == key) {
                    // Each request builds a new agreement dialog under the same tag, so title and
                    // url are set before it is shown.
                    agreementDialog = new AgreementDialogFragment();
                    agreementDialog.title = "用户协议";
                    String userAgreement = NORREDORManage.getInstance().getUserAgreement();
                    if (TextUtils.isEmpty(userAgreement)) {
                        agreementDialog.url = "";
                    }
                    agreementDialog.url = userAgreement;
                    agreementDialog.showDialog(getFragmentManager(), "AgreementCenterDialog");
                } else if (NOGEnumerate.REGISTER_PRIVACY_POLICY == key) {
                    agreementDialog = new AgreementDialogFragment();
                    agreementDialog.title = "隐私政策";
                    String privacyAgreement = NORREDORManage.getInstance().getPrivacyAgreement();
                    if (TextUtils.isEmpty(privacyAgreement)) {
                        agreementDialog.url = "";
                    }
                    agreementDialog.url = privacyAgreement;
                    agreementDialog.showDialog(getFragmentManager(), "AgreementCenterDialog");
                } else if (NOGEnumerate.NOG_SDK_CLICK_ACCOUNT_LOGIN == key) {
                    // Switches only from the main view, so a repeat event while the account view
                    // is already showing changes nothing.
                    if (loginView.getVisibility() == View.VISIBLE) {
                        loginView.setVisibility(View.GONE);
                        accountLoginView.setVisibility(View.VISIBLE);
                    }
                } else if (NOGEnumerate.NOG_SDK_CLOSE_LOGIN == key) {
                    // Here the dialog is dismissed before the listener hears about it, the reverse
                    // of the success branches.
                    dismissAllowingStateLoss();
                    if (callbackListener != null) {
                        callbackListener.callback(NOGEnumerate.NOG_SDK_CLOSE_LOGIN, info);
                    }
                }
            }
        };

        loginView.setLoginParameter(loginParameter);

        accountLoginView.valueCallbackListener = new NOGValueCallbackListener() {
            @Override
            public void valueCallback(NOGEnumerate key, String data) {
                // Falls through to the interface's default handling.
                NOGValueCallbackListener.super.valueCallback(key, data);
            }

            @Override
            public void callback(NOGEnumerate key, Object data) {
                UserInfo info = (UserInfo) data;
                if (key == NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_SUCCESS) {
                    //登录成功
                    if (callbackListener != null) {
                        callbackListener.callback(key, info);
                    }
                    // The success is reported at once, but the dialog closes 900 ms later through
                    // DismissRunnable on the main handler.
                    AppHandlerUtil.getMainHandler().postDelayed(new DismissRunnable(LoginDialogFragment.this), 900);
                } else if (NOGEnumerate.NOG_SDK_CLICK_BACK == key) {
                    // 点击返回
                    if (accountLoginView.getVisibility() == View.VISIBLE) {
                        accountLoginView.setVisibility(View.GONE);
                        loginView.setVisibility(View.VISIBLE);
                    }
                } else if (NOGEnumerate.NOG_LOGIN_PAGE_REGISTER == key) {
                    //点击注册
                    if (callbackListener != null) {
                        callbackListener.callback(key, info);
                    }
                }
            }
        };


        IntentFilter filter = new IntentFilter();
        filter.addAction("union_login_response");

        unionReceiver = new UnionLoginReceiver();
        // From API 33 a runtime receiver must declare its export state, and not exported limits it
        // to this app's broadcasts; earlier versions instead accept only senders holding the SDK
        // broadcast permission. The application context is used, so the registration must be
        // undone in onDestroy.
        if (Build.VERSION.SDK_INT >= 33) {
            this.getActivity().getApplicationContext().registerReceiver(unionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.getActivity().getApplicationContext().registerReceiver(unionReceiver, filter, PermissionConstants.Permissions.sdkBroadcastPermission, null);
        }

        // Reports that the login screen was shown, with fixed event codes.
        NorreDorHelper.reportActivityShow("1003", "10030");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the application context it was registered on; without this the receiver
        // would stay registered after the fragment is gone.
        if (unionReceiver != null) {
            this.getActivity().getApplicationContext().unregisterReceiver(unionReceiver);
        }
    }

    public class UnionLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("union_login_response".equals(action)) {
                String code = intent.getStringExtra("nog_wechat_sdk_response_code");
                // A missing or empty code is ignored and no login starts.
                if (!TextUtils.isEmpty(code)) {
                    //执行登录
                    startUnionLogin(code);
                }
            }
        }
    }

    public final void startUnionLogin(String code) {
        // The SDK reports the result through a lambda that hands it to handleUnionLoginResult.
        NumberOneGameSDK.defaultSDK().unionLogin(true, code, (key, message, data) -> {
            handleUnionLoginResult(key, message, data);
        });
    }

    /**
     * Success is forwarded, reported and closes the dialog; failure keeps it open and shows the
     * message, where a null message prints as "null" through the string concatenation. Any other
     * key is ignored.
     */
    private void handleUnionLoginResult(NOGEnumerate key, String message, UserInfo data) {
        if (NOGEnumerate.NOG_SDK_WECHAT_LOGIN_SUCCESS == key) {
            //登录成功
            if (callbackListener != null) {
                callbackListener.callback(key, data);
            }
            NorreDorHelper.reportActivityShow("1005", "10052");
            dismissAllowingStateLoss();
        } else if (NOGEnumerate.NOG_SDK_WECHAT_LOGIN_FAILED == key) {
            if (promptView != null) {//显示给用户
                promptView.show("" + message);
            }
            NorreDorHelper.reportActivityShow("1005", "10051");
        }
    }
}
