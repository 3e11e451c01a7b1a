package dralavan.nog_sdk_for.dralavan;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.util.AppHandlerUtil;
import com.eldafen.nog_sdk.util.NORREDORManage;

import dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_int.dralavan_2;
import dralavan.nog_sdk_for.dralavan.nog_sdk_this.nog_sdk_int;

/**
 * Handles the account-login result. Each outcome notifies the listener if one is set, then reports
 * a "1008" code pair.
 */
public class AccountLoginCallback extends dralavan_2 {
    public final NOGCallbackListener callbackListener;
    public final nog_sdk_new outer;

    public AccountLoginCallback(nog_sdk_new outer, NOGCallbackListener callbackListener) {
        this.outer = outer;
        this.callbackListener = callbackListener;
    }

    @Override
    public void onError(int code, String message, String data) {
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_ERROE, message, null);
        }
        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1008", "10081");
    }

    @Override
    public void onSuccess(Object result, int code, String message) {
        // A result of any other type throws ClassCastException here, before the user data is
        // saved.
        nog_sdk_int userInfoData = (nog_sdk_int) result;
        NORREDORManage.getInstance().saveUserData(userInfoData, "account");
        // Follow-up work for the logged-in user runs on the main thread after a short delay
        AppHandlerUtil.getMainHandler().postDelayed(new nog_sdk_byte(this), 3 * 1000);
        // The listener is notified at once, while the task posted above runs only 3000 ms later.
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_SUCCESS, message, UserInfo.userInfo(userInfoData));
        }
        // Success reports "10082", while both error paths report "10081".
        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1008", "10082");
    }

    @Override
    public void onError(Throwable e) {
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_ERROE,"账号登录失败", null);
        }
        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1008", "10081");
    }
}
