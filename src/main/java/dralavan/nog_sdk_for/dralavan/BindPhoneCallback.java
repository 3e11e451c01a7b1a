/*
 * Handles the reply to a phone-binding request. On success it stores the user through
 * NORREDORManage with an empty tag and calls the SDK instance's antiAddiction directly. It then
 * passes the converted UserInfo with a fixed success message. Both error overloads report a
 * bind-failure code with null data. Each outcome sends one report event with its own second code.
 */
package dralavan.nog_sdk_for.dralavan;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.util.NORREDORManage;

import sdk.core.base.net.callback.RequestCallBack;
import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;

public class BindPhoneCallback extends RequestCallBack<dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo> {
    public final NOGCallbackListener callbackListener;
    public final NumberOneGameSDKImpl outer;

    public BindPhoneCallback(NumberOneGameSDKImpl outer, NOGCallbackListener callbackListener) {
        this.outer = outer;
        this.callbackListener = callbackListener;
    }

    /**
     * The server's message is relayed here, while the Throwable overload uses fixed text.
     */
    @Override
    public void onError(int code, String message, String data) {
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_BIND_PHONE_FAILED, message, null);
        }
        NorreDorHelper.reportActivityShow("1015","10152");
    }

    @Override
    public void onSuccess(dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo result, int code, String message) {
        dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo userInfoData = (dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo) result;
        NORREDORManage.getInstance().saveUserData(userInfoData,"");
        // This runs synchronously, unlike the delayed task in the account login and registration
        // callbacks, so it finishes before the listener hears of the success.
        outer.antiAddiction();
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_BIND_PHONE_SUCCESS, "手机号绑定成功", UserInfo.userInfo(userInfoData));
        }
        NorreDorHelper.reportActivityShow("1015","10151");
    }

    @Override
    public void onError(Throwable e) {
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_BIND_PHONE_FAILED, "网络异常", null);
        }
        NorreDorHelper.reportActivityShow("1015","10152");
    }
}
