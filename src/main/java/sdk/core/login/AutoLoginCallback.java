/*
 * Handles the server's reply to an automatic login that reuses stored credentials. On success it
 * saves the returned user, schedules a delayed task that receives this callback, and shows a
 * login-success dialog; the dialog's outcome either restarts login to switch accounts or passes
 * the user to the game's listener. On either error path it clears the saved user, logs out through
 * the manager and starts a fresh login with the same activity, parameter and listener. Each path
 * reports its own event code.
 */
package sdk.core.login;

import android.app.Activity;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.LoginParameter;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.util.AppHandlerUtil;
import com.eldafen.nog_sdk.util.NORREDORManage;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;
import dralavan.nog_sdk_for.dralavan.NumberOneGameSDKImpl;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.BaseDialogFragment;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.LoginSuccessDialog;
import sdk.core.base.net.callback.RequestCallBack;

/**
 * The four fields are kept so that both the error paths and the dialog's callback can restart
 * login, or report to the game, with the original arguments.
 */
public class AutoLoginCallback extends RequestCallBack<dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo> {
    public final Activity activity;
    public final LoginParameter parameter;
    public final NumberOneGameSDKImpl manager;
    public final NOGCallbackListener listener;

    public AutoLoginCallback(NumberOneGameSDKImpl manager, Activity activity, LoginParameter parameter, NOGCallbackListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.parameter = parameter;
        this.listener = listener;
    }

    public void handleResult(dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo user) {
        // Saves the user with an empty tag, where the visitor login passes "device".
        NORREDORManage.getInstance().saveUserData(user, "");
        // The delayed task runs 3000 ms later on the main thread, whether or not the dialog has
        // been answered.
        AppHandlerUtil.getMainHandler().postDelayed(new AutoLoginDelayTask(this), 3000L);
        BaseDialogFragment dialog = new LoginSuccessDialog();
        // The lambda captures the user so that the dialog's result handler can forward it to the
        // game.
        dialog.addLsCallbackListener((enumerate, result) -> handleNowLoginResult(this.activity, this.parameter,
                this.listener, user, enumerate, result));
        dialog.showDialog(this.activity.getFragmentManager(), "NowLoginDialog");
        NorreDorHelper.reportActivityShow("1002", "10022");
    }

    @Override
    public void onSuccess(dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo data, int code, String message) {
        // The response code and message are ignored; only the user object is used.
        handleResult(data);
    }

    @Override
    public void onError(int code, String message, String detail) {
        NORREDORManage.getInstance().removeUserData();
        this.manager.onLogout();
        this.manager.startLogin(this.activity, this.parameter, this.listener);
        NorreDorHelper.reportActivityShow("1002", "10021");
    }

    @Override
    public void onError(Throwable e) {
        NORREDORManage.getInstance().removeUserData();
        this.manager.onLogout();
        this.manager.startLogin(this.activity, this.parameter, this.listener);
        NorreDorHelper.reportActivityShow("1002", "10023");
    }

    private void handleNowLoginResult(Activity activity, LoginParameter loginParameter, NOGCallbackListener callbackListener, dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo user, NOGEnumerate enumerate, Object result) {
        // Switching accounts ends the current session, drops the saved user and starts a new login
        // with the same arguments. The method then returns, so the listener gets no success
        // callback.
        if (enumerate == NOGEnumerate.LOGGIN_IN_SWITCH_ACCOUNT) {
            this.manager.onLogout();
            NORREDORManage.getInstance().removeUserData();
            this.manager.startLogin(activity, loginParameter, callbackListener);
            return;
        }
        // Any result other than success is dropped without notice, and so is every result when no
        // listener was given.
        if (callbackListener == null || NOGEnumerate.NOG_SDK_LOGGIN_IN_SUCCESS != enumerate) {
            return;
        }
        // Turns the internal user record into the game-facing UserInfo before it is handed to the
        // game.
        callbackListener.callback(enumerate, "自动登陆成功", UserInfo.userInfo(user));
    }
}
