/*
 * Handles the reply to a phone-number login, following the bind-phone pattern rather than the
 * account-login one. The user is saved under the "phone" tag, and the SDK instance's antiAddiction
 * runs at once, before the listener gets a phone-login success code with the converted UserInfo.
 * Both error overloads send a phone-login error code with null data. Every outcome sends a report
 * event whose second code tells success from failure.
 */
package dralavan.nog_sdk_for.dralavan;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.util.NORREDORManage;

import sdk.core.base.net.callback.RequestCallBack;
import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;

public class PhoneLoginCallback extends RequestCallBack<dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo> {
    public final NOGCallbackListener callbackListener;
    public final NumberOneGameSDKImpl outer;

    public PhoneLoginCallback(NumberOneGameSDKImpl outer, NOGCallbackListener callbackListener) {
        this.outer = outer;
        this.callbackListener = callbackListener;
    }

    /**
     * The server's message is passed through here, while the Throwable overload at the end uses
     * fixed text instead.
     */
    @Override
    public void onError(int code, String message, String data) {
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_PHONE_LONGIN_ERROR,message, null);
        }
        NorreDorHelper.reportActivityShow("1024", "10242");
    }

    @Override
    public void onSuccess(dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo result, int code, String message) {
        dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo userInfoData = (dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo) result;
        NORREDORManage.getInstance().saveUserData(userInfoData, "phone");
        outer.antiAddiction();
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_PHONE_LONGIN_SUCCESS, message, UserInfo.userInfo(userInfoData));
        }
        NorreDorHelper.reportActivityShow("1024", "10241");
    }

    @Override
    public void onError(Throwable e) {
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_PHONE_LONGIN_ERROR,"手机号登录失败", null);
        }
        NorreDorHelper.reportActivityShow("1024", "10242");
    }
}
