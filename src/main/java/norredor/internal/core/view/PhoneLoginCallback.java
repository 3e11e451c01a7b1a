/*
 * Relays a phone login result to the PhoneLoginView's value callback. On success the UserInfo is
 * forwarded as NOG_SDK_PHONE_SUCCESS.
 */
package norredor.internal.core.view;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.view.PhoneLoginView;

public class PhoneLoginCallback implements NOGCallbackListener {
    public final PhoneLoginView loginView;

    public PhoneLoginCallback(PhoneLoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void callback(NOGEnumerate NOGEnumerate, String NOGEnumerateMsg, Object object) {
        // The cast runs before the status is checked, so for every status the object must be a
        // UserInfo or null.
        UserInfo userInfo = (UserInfo) object;
        if (NOGEnumerate == com.eldafen.nog_sdk.NOGEnumerate.NOG_SDK_PHONE_LONGIN_SUCCESS) {
            if (loginView.valueCallbackListener != null) {
                // Success goes through callback with the user object, while errors go through
                // valueCallback with the message text.
                loginView.valueCallbackListener.callback(com.eldafen.nog_sdk.NOGEnumerate.NOG_SDK_PHONE_SUCCESS, userInfo);
            }
        } else if (NOGEnumerate == com.eldafen.nog_sdk.NOGEnumerate.NOG_SDK_PHONE_LONGIN_ERROR) {
            // On an error the entered code is cleared and the message is shown as prompt text.
            // Statuses other than success and error are ignored.
            if (loginView.verifyCodeEditText != null) {
                loginView.verifyCodeEditText.setText("");
            }
            if (loginView.valueCallbackListener != null) {
                loginView.valueCallbackListener.valueCallback(
                        com.eldafen.nog_sdk.NOGEnumerate.REGISTER_LOGIN_PROMPT_INFO_TEXT, NOGEnumerateMsg);
            }
        }
    }
}
