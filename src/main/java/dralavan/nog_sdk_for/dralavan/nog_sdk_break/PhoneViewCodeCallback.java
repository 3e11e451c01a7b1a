/*
 * Receives the result of a PhoneView's SMS-code request and acts on that view's public fields and
 * static helpers. The data argument is never used, and any result type other than the three tested
 * here is ignored.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.view.PhoneView;

/**
 * Answer to PhoneView's request for an SMS code. On success the get-code button is locked, its
 * 60-second countdown starts and the code boxes open; an error is shown as prompt text; a demand
 * for a picture code is passed up with the phone number.
 */
public class PhoneViewCodeCallback implements NOGCallbackListener<String> {
    public final PhoneView phoneView;

    public PhoneViewCodeCallback(PhoneView phoneView) {
        this.phoneView = phoneView;
    }

    @Override
    public void callback(NOGEnumerate type, String message, String data) {
        if (type == NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS) {
            // The button is disabled before the countdown starts, so there is no moment when the
            // timer runs while the button is still enabled.
            PhoneView.setGetCodeEnabled(phoneView, false);
            phoneView.countDownTimer.start();
            PhoneView.setCodeVisible(phoneView, true);
        } else if (type == NOGEnumerate.NOG_SDK_API_REQUEST_ERROR) {
            if (phoneView.valueCallbackListener != null) {
                // "" + message turns a null message into the text "null" instead of passing null
                // on.
                phoneView.valueCallbackListener.valueCallback(NOGEnumerate.REGISTER_LOGIN_PROMPT_INFO_TEXT, "" + message);
            }
        } else if (type == NOGEnumerate.LOGIN_GO_GRAPH_CODE) {
            if (phoneView.valueCallbackListener != null) {
                // The phone number is read from the input field at the moment the result arrives.
                phoneView.valueCallbackListener.valueCallback(NOGEnumerate.LOGIN_GO_GRAPH_CODE, phoneView.phoneInput.getText().toString());
            }
        }
    }
}
