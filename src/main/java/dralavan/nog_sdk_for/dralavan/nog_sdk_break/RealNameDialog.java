/*
 * Collects a name and an ID number and enables the verify button only while both fields hold text.
 * A tap runs verify, which either answers at once from NORREDORManage settings or sends the input
 * to XMAntiAddictionManager or to a server endpoint. Every outcome arrives in onVerifyResult,
 * which decides whether the dialog closes, shows a success panel first, or stays open with a
 * prompt. The back button reports NOG_SDK_NO_VERIFY_STATUS, but the back key closes the dialog
 * silently.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.util.AESCipher;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.Utils;
import com.eldafen.nog_sdk.view.GradientRelativeLayout;
import com.eldafen.nog_sdk.view.GradientTextView;
import com.eldafen.nog_sdk.view.PromptView;
import com.xm.xmantiaddiction.XMAntiAddictionManager;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;

import java.util.WeakHashMap;

import sdk.core.base.net.RequestBuilder;
import sdk.core.login.RealNameAuthCallback;
import sdk.core.login.VerifyStatusCallback;
import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;
import dralavan.nog_sdk_for.dralavan.NumberOneGameSDKImpl;

public class RealNameDialog extends BaseDialogFragment {

    public EditText usernameEdit, cardIdEdit;
    public GradientTextView verifyButton;
    public GradientRelativeLayout successLayout;
    public PromptView promptView;

    /**
     * Checks only the length, so whitespace-only input still enables the button; verify rejects
     * blank input separately. It uses the darker colour when the button is enabled and the lighter
     * one when it is disabled.
     */
    public static void updateButtonState(RealNameDialog dialog) {
        if (dialog.usernameEdit.getText().toString().length() > 0 && dialog.cardIdEdit.getText().toString().length() > 0) {
            dialog.verifyButton.setEnabled(true);
            dialog.verifyButton.setBgColor(Color.parseColor("#2874FF"));
        } else {
            dialog.verifyButton.setEnabled(false);
            dialog.verifyButton.setBgColor(Color.parseColor("#93B9FF"));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_verify_dialog_layout;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        usernameEdit = (EditText) view.findViewById(R.id.ls_sdk_verified_username);
        cardIdEdit = (EditText) view.findViewById(R.id.ls_sdk_verified_card_id);
        verifyButton = (GradientTextView) view.findViewById(R.id.ls_sdk_verify);
        successLayout = (GradientRelativeLayout) view.findViewById(R.id.grl_verified_success);
        promptView = (PromptView) view.findViewById(R.id.ls_sdk_verified_prompt);

        setListeners(view);

        // Sends the fixed activity code pair each time the view is built, so recreating the dialog
        // reports it again.
        NorreDorHelper.reportActivityShow("1026", "10261");
    }



    @Override
    public void listenerBackKey() {
        // Dismisses without calling callbackListener, unlike onBackClick, which reports
        // NOG_SDK_NO_VERIFY_STATUS first.
        dismissAllowingStateLoss();
    }

    public final void setListeners(View v) {
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit of either field, so the button state always reflects both
                // fields together.
                updateButtonState(RealNameDialog.this);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        cardIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonState(RealNameDialog.this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        v.findViewById(R.id.ls_sdk_btn_back).setOnClickListener(this::onBackClick);
        v.findViewById(R.id.ls_sdk_verify).setOnClickListener(this::onVerifyClick);
    }


    public final void verify() {
        String username = usernameEdit.getText().toString();
        String cardId = cardIdEdit.getText().toString();
        NumberOneGameSDK sdk = NumberOneGameSDK.defaultSDK();
        // Every outcome of verify, immediate or delivered later by a request callback, reaches
        // onVerifyResult through this reference.
        NOGCallbackListener<AntiAddictionMsg> listener = this::onVerifyResult;
        // The cast assumes defaultSDK() returns a NumberOneGameSDKImpl instance. Any other type throws
        // ClassCastException before any check runs.
        NumberOneGameSDKImpl sdkImpl = (NumberOneGameSDKImpl) sdk;
        // When real-name auth is off, a failure with a fixed escaped message is reported and
        // nothing is sent.
        if (!NORREDORManage.getInstance().isRealNameAuth()) {
            if (listener != null) {
                listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_FAILED,
                        "\u5e94\u7528\u6682\u672a\u5f00\u542f\u5b9e\u540d\u8ba4\u8bc1\u529f\u80fd\uff0c\u8bf7\u8054\u7cfb\u6e38\u620f\u5ba2\u670d",
                        null);
            }
        } else {
            NorreDorHelper.reportActivityShow("1011", "10110");
            // Status 1 is reported as NONAGE and status 2 as SUCCESS with no request sent; any
            // other value goes on to the input checks. For example, status 0 with an empty name
            // takes the name-failure branch.
            int verifyStatus = NORREDORManage.getInstance().verifyStatus();
            if (verifyStatus != 1 && verifyStatus != 2) {
                // The name is checked before the ID, so a missing name is reported on its own even
                // when the ID is missing too.
                if (!TextUtils.isEmpty(username) && !Utils.isBlank(username)) {
                    if (!TextUtils.isEmpty(cardId) && !Utils.isBlank(cardId)) {
                        String realAuthType = NORREDORManage.getInstance().getRealAuthType();
                        // auth types "2" and "3" verify through the SDK server, others through the anti-addiction SDK
                        if (!TextUtils.equals(realAuthType, "2") && !TextUtils.equals(realAuthType, "3")) {
                            // RealNameAuthCallback receives sdkImpl and listener and delivers the
                            // result to onVerifyResult later.
                            XMAntiAddictionManager.getInstance()
                                    .realNameAuthentication(username, cardId,
                                    new RealNameAuthCallback(sdkImpl, listener));
                        } else {
                            int uid = NORREDORManage.getInstance().getUid();
                            String keGameId = NORREDORManage.getInstance().getKeGameId();
                            // The name and the ID pass through AESCipher.aesEncrypt before they
                            // are added; uid and gameId are added as they are.
                            WeakHashMap<String, Object> params = new WeakHashMap<>();
                            params.put("realName", AESCipher.aesEncrypt(username));
                            params.put("idCard", AESCipher.aesEncrypt(cardId));
                            params.put("uid", uid);
                            params.put("gameId", keGameId);
                            // Posts the parameters to /sdk/api/baseVerifyIdCard, and
                            // VerifyStatusCallback turns the reply into a status that it passes to
                            // the listener.
                            new RequestBuilder().addParams(params)
                                    .build()
                                    .postRaw("/sdk/api/baseVerifyIdCard",
                                    new VerifyStatusCallback(sdkImpl, listener));
                        }
                    } else {
                        listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_FAILED,
                                "\u8bf7\u8f93\u5165\u8eab\u4efd\u8bc1", null);
                        // Both missing-input branches report the same code pair, 1011 and 10113.
                        NorreDorHelper.reportActivityShow("1011", "10113");
                    }
                } else {
                    listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_FAILED, "\u8bf7\u8f93\u5165\u59d3\u540d", null);
                    NorreDorHelper.reportActivityShow("1011", "10113");
                }
            } else if (listener != null) {
                // Already-verified users get their stored result without a new check, each with
                // its own report code.
                if (verifyStatus == 1) {
                    listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE,
                            "\u5df2\u5b9e\u540d\u8ba4\u8bc1-\u7528\u6237\u672a\u6210\u5e74", null);
                    NorreDorHelper.reportActivityShow("1011", "10111");
                } else {
                    listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS,
                            "\u5df2\u5b9e\u540d\u8ba4\u8bc1-\u7528\u6237\u6210\u5e74", null);
                    NorreDorHelper.reportActivityShow("1011", "10112");
                }
            }
        }
    }


    private void onBackClick(View v) {
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS,  null);
        }
        dismissAllowingStateLoss();
    }

    private void onVerifyClick(View v) {
        verify();
    }

    /**
     * The status decides how the dialog ends. NO_VERIFY and NONAGE forward the status and dismiss
     * at once, SUCCESS shows the success panel first, VERIFYING shows the tip then forwards and
     * dismisses, and FAILED shows the tip while leaving the dialog open for corrections. Any other
     * status is ignored.
     */
    private void onVerifyResult(NOGEnumerate status, String tip, AntiAddictionMsg msg) {
        if (NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS == status) {
            if (callbackListener != null) {
                callbackListener.callback(status,  null);
            }
            dismissAllowingStateLoss();
        } else if (status == NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE) {
            if (callbackListener != null) {
                // NONAGE forwards the AntiAddictionMsg, whereas NO_VERIFY passes null.
                callbackListener.callback(status,  msg);
            }
            dismissAllowingStateLoss();

        } else if (status == NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS) {
            if (successLayout != null) {
                successLayout.setVisibility(View.VISIBLE);
                // The lambda captures status and msg, so finishWithResult forwards the same values
                // 1000 ms later.
                successLayout.postDelayed(() -> finishWithResult(status, msg), 1000);
            }
        } else if (status == NOGEnumerate.NOG_SDK_VERIFY_STATUS_VERIFYING) {
            if (promptView != null) {
                // Concatenating with an empty string turns tip into a String for show; a null tip
                // appears as the text null.
                promptView.show("" + tip);
            }
            if (callbackListener != null) {
                callbackListener.callback(status,  msg);
            }
            dismissAllowingStateLoss();
        } else if (status == NOGEnumerate.NOG_SDK_VERIFY_STATUS_FAILED) {
            if (promptView != null) {
                promptView.show("" + tip);
            }
        }
    }

    /**
     * Hides the success panel before forwarding the captured status and msg, then dismisses.
     */
    private void finishWithResult(NOGEnumerate enumerate, AntiAddictionMsg msg) {
        successLayout.setVisibility(View.GONE);
        if (callbackListener != null) {
            callbackListener.callback(enumerate,  msg);
        }
        dismissAllowingStateLoss();
    }

}
