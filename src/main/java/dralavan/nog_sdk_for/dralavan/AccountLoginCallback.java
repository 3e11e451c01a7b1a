/*
 * Handles the reply to an account login request and passes it to the listener. On success it
 * stores the user through NORREDORManage under the "account" tag and queues an AntiAddictionTask
 * built from the SDK instance on the main handler. It then sends a login-success code with the
 * user converted by UserInfo.userInfo. Both error overloads send a login-error code with null
 * data. Every path also sends a report event, with one second code for failure and another for
 * success.
 */
package dralavan.nog_sdk_for.dralavan;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.util.AppHandlerUtil;
import com.eldafen.nog_sdk.util.NORREDORManage;

import sdk.core.base.net.callback.RequestCallBack;
import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;

/**
 * The type argument is written out in full because the simple name UserInfo in this file means the
 * imported com.eldafen class.
 */
public class AccountLoginCallback extends RequestCallBack<dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo> {
    public final NOGCallbackListener callbackListener;
    public final NumberOneGameSDKImpl outer;

    public AccountLoginCallback(NumberOneGameSDKImpl outer, NOGCallbackListener callbackListener) {
        this.outer = outer;
        this.callbackListener = callbackListener;
    }

    @Override
    public void onError(int code, String message, String data) {
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_ERROE, message, null);
        }
        NorreDorHelper.reportActivityShow("1008", "10081");
    }

    @Override
    public void onSuccess(dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo result, int code, String message) {
        dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo userInfoData = (dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo) result;
        NORREDORManage.getInstance().saveUserData(userInfoData, "account");
        // Follow-up work for the logged-in user runs on the main thread after a short delay
        AppHandlerUtil.getMainHandler().postDelayed(new AntiAddictionTask(outer), 3 * 1000);
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_SUCCESS, message, UserInfo.userInfo(userInfoData));
        }
        NorreDorHelper.reportActivityShow("1008", "10082");
    }

    @Override
    public void onError(Throwable e) {
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_ERROE,"账号登录失败", null);
        }
        NorreDorHelper.reportActivityShow("1008", "10081");
    }
}
