/*
 * Receives the result of a phone-number login for the PhoneView it holds and routes it to that
 * view's valueCallbackListener, skipping the listener whenever it is null. Result types other than
 * the two phone-login ones are ignored.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.view.PhoneView;

/**
 * Result of PhoneView's phone-number login. Success passes the user up; a failure shakes and
 * clears the code boxes and shows the message as prompt text.
 */
public class PhoneViewLoginCallback implements NOGCallbackListener<UserInfo> {
    public final PhoneView phoneView;

    public PhoneViewLoginCallback(PhoneView phoneView) {
        this.phoneView = phoneView;
    }

    @Override
    public void callback(NOGEnumerate type, String message, UserInfo userInfo) {
        if (type == NOGEnumerate.NOG_SDK_PHONE_LONGIN_SUCCESS) {
            if (phoneView.valueCallbackListener != null) {
                // Success goes through callback with the UserInfo object, while an error goes
                // through valueCallback as text.
                phoneView.valueCallbackListener.callback(NOGEnumerate.NOG_SDK_PHONE_SUCCESS, userInfo);
            }
        } else if (type == NOGEnumerate.NOG_SDK_PHONE_LONGIN_ERROR) {
            // The shake runs before the listener check, so it happens even when no listener is
            // set.
            PhoneView.postShake(phoneView);
            if (phoneView.valueCallbackListener != null) {
                phoneView.valueCallbackListener.valueCallback(NOGEnumerate.REGISTER_LOGIN_PROMPT_INFO_TEXT, "" + message);
            }
        }
    }
}
