/*
 * Turns a register view's result into calls on an NOGCallbackListener with fixed messages, and on
 * success schedules a DismissDialogRunnable after 800 ms.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;
import com.eldafen.nog_sdk.util.AppHandlerUtil;

public final class RegisterResultListener implements NOGValueCallbackListener {

    public final NOGCallbackListener listener;
    public final RegisterDialog host;

    public RegisterResultListener(NOGCallbackListener mlistener, RegisterDialog host) {
        this.listener = mlistener;
        this.host = host;
    }

    @Override
    public void callback(NOGEnumerate key, Object data) {
        // Cast before any check, so data must be a UserInfo or null; with a null listener nothing
        // happens, not even the delayed dismissal.
        UserInfo info = (UserInfo) data;
        if (listener != null) {
            if (key == NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_SUCCESS) {
                // On success the listener hears two events in order, a register success and then
                // an account login success, with the same user info.
                AppHandlerUtil.getMainHandler().postDelayed(new DismissDialogRunnable(RegisterResultListener.this), 800);
                listener.callback(key, "账户注册成功", info);
                listener.callback(NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_SUCCESS, "账户登录成功", info);
            } else if (key == NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_ERROR) {
                listener.callback(key, "账户注册失败", info);
            }
        }
    }
}
