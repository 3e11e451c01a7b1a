/*
 * Completes a visitor login on this device. It saves the user with the "device" tag, forces a
 * real-name reminder when the user is unverified, starts the anti-addiction check and reports
 * success to the listener. Both error paths report NOG_SDK_VISITOR_LOGIN_ERROR with null data and
 * the same event code.
 */
package sdk.core.login;

import android.app.Activity;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.dialog.VerifyRemindDialog;
import com.eldafen.nog_sdk.util.NORREDORManage;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;
import dralavan.nog_sdk_for.dralavan.NumberOneGameSDKImpl;
import sdk.core.base.net.callback.RequestCallBack;

public class VisitorLoginCallback extends RequestCallBack<dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo> {
    public final NumberOneGameSDKImpl manager;
    public final NOGCallbackListener listener;

    public VisitorLoginCallback(NumberOneGameSDKImpl manager, NOGCallbackListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo user, int code, String message) {
        NORREDORManage.getInstance().saveUserData(user, "device");
        int verifyStatus = user.verifyStatus;
        // An unverified visitor must pass real-name verification before playing
        if (verifyStatus == 0) {
            // If ActivityHolder has no current activity, no reminder is shown, but the login is
            // still reported as a success.
            Activity activity = ActivityHolder.getActivity();
            if (activity != null) {
                // The dialog is built once and cached on the manager, and later unverified logins
                // reuse it. Its listener keeps the manager and the activity from the first time it
                // was built.
                if (manager.verifyRemindDialog == null) {
                    VerifyRemindDialog dialog = new VerifyRemindDialog();
                    dialog.verifyContent = "根据国家相关政策法规,需实名认证后可进行游戏";
                    // The FORCE type goes with the message that real-name verification is required
                    // before play.
                    dialog.type = VerifyRemindDialog.RemindType.FORCE;
                    dialog.listener = new VerifyRemindListener(manager, activity);
                    manager.verifyRemindDialog = dialog;
                }
                manager.verifyRemindDialog.showDialog(activity.getFragmentManager(), "VerifyRemindDialog");
            }
        }
        // Runs for every successful visitor login, whether verified or not, and before the
        // listener is told.
        this.manager.antiAddiction();
        if (this.listener != null) {
            this.listener.callback(NOGEnumerate.NOG_SDK_VISITOR_LOGIN_SUCCESS, message, UserInfo.userInfo(user));
        }
        NorreDorHelper.reportActivityShow("1007", "10072");
    }

    @Override
    public void onError(int code, String message, String detail) {
        if (this.listener != null) {
            this.listener.callback(NOGEnumerate.NOG_SDK_VISITOR_LOGIN_ERROR, message, null);
        }
        NorreDorHelper.reportActivityShow("1007", "10071");
    }

    @Override
    public void onError(Throwable e) {
        if (this.listener != null) {
            // Uses a fixed message instead of the exception's text.
            this.listener.callback(NOGEnumerate.NOG_SDK_VISITOR_LOGIN_ERROR, "游客登录失败", null);
        }
        NorreDorHelper.reportActivityShow("1007", "10071");
    }
}
