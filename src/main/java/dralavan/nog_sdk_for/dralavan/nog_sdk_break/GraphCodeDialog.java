/*
 * Picture-captcha dialog that must be passed before an SMS code is sent. initView reads isLogin
 * from the arguments, shows the masked phone number and loads the first picture. loadPicture asks
 * the SDK for a picture and uuid for the login or bindPhone purpose and shows them. The send
 * button is enabled only while the input is non-empty. It passes the phone number, codeType, the
 * current uuid and the typed answer to phoneVerificationCode, whose result goes to a
 * SendCodeCallback that holds this dialog.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.view.GradientTextView;
import com.eldafen.nog_sdk.view.NOGLoading;
import com.eldafen.nog_sdk.view.PromptView;

import org.json.JSONObject;
import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;

/**
 * 图形验证码dialog
 */

public class GraphCodeDialog extends BaseDialogFragment {
    public boolean isLogin;//是否登陆时使用
    /**
     * phoneNumber, codeType and uuid are set from outside. phoneNumber must be set before the view
     * is created, because it is read only once in initView.
     */
    public String phoneNumber, codeType, uuid;
    public TextView phoneText;
    public EditText codeInput;
    public ImageView picView;//验证码图形
    public GradientTextView sendButton;
    public GraphCodeDialog.Callback callback;
    public PromptView promptView;//错误提示显示

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_graph_code_view_layout;
    }

    @Override
    public void initView(View view, Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing argument leaves isLogin false, so the picture is requested for
            // "bindPhone".
            isLogin = arguments.getBoolean("arg_is_login");
        }
        phoneText = (TextView) view.findViewById(R.id.ls_sdk_graph_code_phone);
        codeInput = (EditText) view.findViewById(R.id.ls_sdk_graph_code_edittext);
        picView = (ImageView) view.findViewById(R.id.ls_sdk_graph_code_pic);
        sendButton = (GradientTextView) view.findViewById(R.id.ls_sdk_graph_code_send);
        promptView = view.findViewById(R.id.ls_sdk_gtaph_code_prompt);

        View closeView = view.findViewById(R.id.iv_graph_code_close);
        // Closing only dismisses the dialog; no event reaches callback or the SDK.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GraphCodeDialog.this.dismissAllowingStateLoss();
            }
        });

        if (!TextUtils.isEmpty(phoneNumber)) {
            // The middle four digits of an 11-digit run are masked, e.g. 13812345678 becomes
            // 138****5678. Text without 11 consecutive digits is shown unchanged.
            String maskedPhone = phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            String tip = "验证成功后对" + maskedPhone + "发送短信验证码";
            phoneText.setText(tip);
        }
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sending is enabled only while at least one character is typed.
                if ((s.length() > 0)) {
                    // Background colour and enabled state always change together, so the button's
                    // look matches whether a tap will send.
                    sendButton.setBgColor(Color.parseColor("#2874FF"));
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setBgColor(Color.parseColor("#93B9FF"));
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The lambdas route taps to sendCode and refreshPicture; neither method uses the view
        // argument.
        sendButton.setOnClickListener(v -> sendCode(v));
        picView.setOnClickListener(v -> refreshPicture(v));
        // The first picture is requested as soon as the views exist, so the dialog opens with a
        // loading indicator.
        loadPicture();
    }

    @Override
    public void listenerBackKey() {
        dismissAllowingStateLoss();
    }

    private void sendCode(View v) {
        // The code is checked against the uuid of the picture currently shown. A refresh replaces
        // that uuid.
        String captchaId = uuid;
        // The answer is sent untrimmed, exactly as typed.
        String captchaCode = codeInput.getText().toString();
        // SendCodeCallback is built with this dialog, so it can reach the dialog's fields and
        // views when the SDK answers.
        NumberOneGameSDK.defaultSDK().phoneVerificationCode(phoneNumber, codeType, captchaId, captchaCode,
                new SendCodeCallback(this));
    }

    private void refreshPicture(View v) {
        loadPicture();
    }

    /**
     * Each call fetches a new picture and uuid. Tapping the picture calls this again.
     */
    public final void loadPicture() {
        NOGLoading.getInstance().showLoading(getContext());
        // isLogin picks the purpose string: true asks for a "login" picture, false for a
        // "bindPhone" one.
        NumberOneGameSDK.defaultSDK().pictureVerificationCode(isLogin ? "login" : "bindPhone",
                new NOGCallbackListener() {
                    @Override
                    public void callback(NOGEnumerate resultEnum, String msg, Object object) {
                        // The payload is cast before the result is checked, so it must be a String
                        // or null for every result type.
                        String json = (String) object;
                        // Only success and request error are handled; any other result leaves the
                        // picture and uuid as they were.
                        if (resultEnum == NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS) {
                            try {
                                // The old answer is cleared so it is not sent against the new
                                // uuid.
                                codeInput.setText("");
                                JSONObject jsonObject = new JSONObject(json);
                                // optString gives "" when a key is missing. Bad JSON or base64 is
                                // caught and logged, and the previous picture stays.
                                uuid = jsonObject.optString("uuid");
                                String base64 = jsonObject.optString("img");
                                byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                                // decodeByteArray gives null for bytes that are not an image, and
                                // setImageBitmap(null) then clears the picture.
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                picView.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                NorreDorHelper.logError("try异常:  " + e);
                            }
                        } else if (resultEnum == NOGEnumerate.NOG_SDK_API_REQUEST_ERROR) {
                            // On request error only the message is shown, and uuid keeps its
                            // previous value.
                            if (promptView != null)
                                promptView.show("" + msg);
                        }
                    }
                });
    }

    /**
     * Contract through which the owner hears that a code was sent; an instance is held in the
     * callback field.
     */
    public interface Callback {
        void onCodeSent();
    }

}
