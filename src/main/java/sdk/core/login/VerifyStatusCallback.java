/*
 * Turns the verify status in a server user record into a listener callback. For the minor and
 * success results it builds an AntiAddictionMsg, the same payload type RealNameAuthCallback passes
 * on. As there, every status except -1 is saved and the manager's remind-shown flag is reset.
 * Request failures always report a failed result.
 */
package sdk.core.login;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;
import dralavan.nog_sdk_for.dralavan.NumberOneGameSDKImpl;
import sdk.core.base.net.callback.RequestCallBack;

public class VerifyStatusCallback extends RequestCallBack<dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo> {
    public final NOGCallbackListener listener;
    public final NumberOneGameSDKImpl manager;

    public VerifyStatusCallback(NumberOneGameSDKImpl manager, NOGCallbackListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo user, int code, String message) {
        if (user == null) {
            this.listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_FAILED, "认证失败", null);
            NorreDorHelper.reportActivityShow("1011", "10113");
            return;
        }
        // Map the verify status onto the anti-addiction status codes
        AntiAddictionMsg msg = new AntiAddictionMsg();
        // Maps status 0 to "1", 1 to "3" and 2 to "4"; any other value keeps "1". For example,
        // verifyStatus 2 gives status "4", which is sent with SUCCESS.
        msg.setStatus("1");
        int verifyStatus = user.verifyStatus;
        if (verifyStatus != 0) {
            if (verifyStatus != 1) {
                if (verifyStatus == 2) {
                    msg.setStatus("4");
                }
            } else {
                msg.setStatus("3");
            }
        } else {
            msg.setStatus("1");
        }
        // Only -1 is a failure here. 0 sends NO_VERIFY with null data, and values outside -1 to 2
        // send nothing but are still saved.
        if (verifyStatus == -1) {
            this.listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_FAILED, "认证失败", null);
            NorreDorHelper.reportActivityShow("1011", "10113");
        } else {
            if (verifyStatus == 1) {
                if (this.listener != null) {
                    this.listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE, "防沉迷认证失败-未成年", msg);
                }
                NorreDorHelper.reportActivityShow("1011", "10111");
            } else if (verifyStatus == 2) {
                this.listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS, "实名认证成功", msg);
                NorreDorHelper.reportActivityShow("1011", "10112");
            } else if (verifyStatus == 0) {
                this.listener.callback(NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS, "用户未实名认证", null);
            }
            NORREDORManage.getInstance().saveVerifyStatus(verifyStatus);
            NumberOneGameSDKImpl.setRemindShown(this.manager, false);
        }
    }

    @Override
    public void onError(int code, String message, String detail) {
        // Any server error code is reported as a plain failure, and the message and detail are
        // dropped.
        this.listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_FAILED, "认证失败", null);
        NorreDorHelper.reportActivityShow("1011", "10113");
    }

    @Override
    public void onError(Throwable e) {
        this.listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_FAILED, "网络异常", null);
        NorreDorHelper.reportActivityShow("1011", "10113");
    }
}
