/*
 * Reacts to the one-tap login flow. Every outcome first closes the auth activities. A token
 * success then asks quickLogin to sign in with the operator token, and every other path opens the
 * ordinary login dialog with the same activity, parameter and listener. The quickLogin result goes
 * through handleQuickLoginResult, which forwards it and falls back to the dialog on a quick-key
 * error.
 */
package dralavan.nog_sdk_for.dralavan;

import android.app.Activity;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.autologin.bean.source.TOperatorType;
import com.eldafen.nog_sdk.autologin.listener.AvoidPwdLoginListener;
import com.eldafen.nog_sdk.bean.gameuse.LoginParameter;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

import norredor.internal.core.autologin.NogAutoLoginManager;

/**
 * 监听一键登录返回
 */

public class QuickLoginListener implements AvoidPwdLoginListener {
    /**
     * Activity, parameter and listener are fixed at construction and reused by every callback
     * below, including the fallback to loginManager.showLoginDialog.
     */
    public final NumberOneGameSDKImpl loginManager;
    public final NOGCallbackListener listener;
    public final Activity activity;
    public final LoginParameter parameter;

    public QuickLoginListener(NumberOneGameSDKImpl manager, NOGCallbackListener listener,
                       Activity activity, LoginParameter parameter) {
        this.loginManager = manager;
        this.listener = listener;
        this.activity = activity;
        this.parameter = parameter;
    }

    /**
     * Forwards the quick-login result first, so the listener sees NOG_SDK_QUICK_KEY_LOGIN_ERROR
     * before showLoginDialog starts. With a null listener nothing is forwarded and no fallback happens.
     */
    private void handleQuickLoginResult(NOGCallbackListener callbackListener, Activity activity, LoginParameter loginParameter, NOGEnumerate enumerate, String msg, UserInfo userInfo) {
        if (callbackListener != null) {
            callbackListener.callback(enumerate, msg, userInfo);
            if (enumerate == NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_ERROR) {
                // The dialog reuses the same listener, so the listener that just heard the error
                // also hears the dialog's later login.
                loginManager.showLoginDialog(activity, loginParameter, callbackListener);
            }
        }
    }

    /**
     * Token failure, other-way login and any view click all hand off to showLoginDialog. Only token
     * success continues to quickLogin.
     */
    @Override
    public void onGetLoginTokenFailed(TOperatorType operator, String error, String msg) {
        // 获取预登陆失败
        NogAutoLoginManager.getInstance().finishAuthActivities();

        // error and msg go unused, so the dialog opens whatever the reason for the failure.
        loginManager.showLoginDialog(activity, parameter, listener);
    }

    @Override
    public void onGetLoginTokenSuccess(TOperatorType operator, String opToken, String msg) {
        // 获取预登陆成功,发起免登接口 请求服务器后端
        NogAutoLoginManager.getInstance().finishAuthActivities();

        // The lambda passes the stored fields along, so the result reaches the listener that
        // started the flow. Results other than the quick-key error, success included, are only
        // forwarded.
        loginManager.quickLogin(operator, opToken, msg,
                (enumerate, resultMsg, userInfo) -> handleQuickLoginResult(listener, activity, parameter, enumerate,
                        resultMsg, userInfo));
    }

    @Override
    public void onOtherWayLogin() {
        NogAutoLoginManager.getInstance().finishAuthActivities();
        loginManager.showLoginDialog(activity, parameter, listener);
    }

    @Override
    public void onViewClicked(int type) {
        // The clicked view's type is ignored, and any click leads to the dialog.
        NogAutoLoginManager.getInstance().finishAuthActivities();
        loginManager.showLoginDialog(activity, parameter, listener);
    }
}
