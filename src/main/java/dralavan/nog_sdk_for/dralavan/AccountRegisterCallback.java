/*
 * Handles the reply to an account registration request and follows the account-login success path.
 * It saves the user under the "account" tag, queues an AntiAddictionTask on the main handler, and
 * then gives the listener a register-success code with the converted UserInfo. Unlike the login
 * callback, it sends no report events.
 */
package dralavan.nog_sdk_for.dralavan;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.util.AppHandlerUtil;
import com.eldafen.nog_sdk.util.NORREDORManage;

import sdk.core.base.net.callback.RequestCallBack;

public class AccountRegisterCallback extends RequestCallBack<dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo> {
    public final NumberOneGameSDKImpl outer;
    public final NOGCallbackListener callbackListener;

    public AccountRegisterCallback(NumberOneGameSDKImpl outer, NOGCallbackListener callbackListener) {
        this.outer = outer;
        this.callbackListener = callbackListener;
    }

    /**
     * The server's message is passed through here, while the Throwable overload at the end uses
     * fixed text instead. Both overloads give null data.
     */
    @Override
    public void onError(int code, String message, String data) {
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_ERROR, message, null);
        }
    }

    @Override
    public void onSuccess(dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo result, int code, String message) {
        dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo userInfoData = (dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo) result;
        // The user is stored even when no listener was given; only the notification depends on
        // callbackListener.
        NORREDORManage.getInstance().saveUserData(userInfoData, "account");
        // Follow-up work for the registered user runs on the main thread after a short delay
        AppHandlerUtil.getMainHandler().postDelayed(new AntiAddictionTask(outer), 3 * 1000);
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_SUCCESS, message, UserInfo.userInfo(userInfoData));
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_ERROR,"账号注册失败", null);
        }
    }
}
