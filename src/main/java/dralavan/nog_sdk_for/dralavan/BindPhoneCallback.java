package dralavan.nog_sdk_for.dralavan;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.util.NORREDORManage;

import dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_int.dralavan_2;
import dralavan.nog_sdk_for.dralavan.nog_sdk_this.nog_sdk_int;

/**
 * Handles the bind-phone result. Success replaces the stored user data and runs antiAddiction
 * again.
 */
public class BindPhoneCallback extends dralavan_2{
    public final NOGCallbackListener callbackListener;
    public final nog_sdk_new outer;

    public BindPhoneCallback(nog_sdk_new outer, NOGCallbackListener callbackListener) {
        this.outer = outer;
        this.callbackListener = callbackListener;
    }

    @Override
    public void onError(int code, String message, String data) {
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_BIND_PHONE_FAILED, message, null);
        }
        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1015","10152");
    }

    @Override
    public void onSuccess(Object result, int code, String message) {
        nog_sdk_int userInfoData = (nog_sdk_int) result;
        // Saved with an empty type string, not the "phone" or "account" used by the login
        // callbacks.
        NORREDORManage.getInstance().saveUserData(userInfoData,"");
        outer.antiAddiction();
        if (callbackListener != null) {
            // The listener gets a fixed success text instead of the server message.
            callbackListener.callback(NOGEnumerate.NOG_SDK_BIND_PHONE_SUCCESS, "手机号绑定成功", UserInfo.userInfo(userInfoData));
        }
        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1015","10151");
    }

    @Override
    public void onError(Throwable e) {
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_BIND_PHONE_FAILED, "网络异常", null);
        }
        // Same "10152" as the coded error path.
        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1015","10152");
    }
}
