/*
 * Bridges the bundled game SDK's login and logout to the module contract. login stores the
 * caller's callback and starts the SDK login on the UI thread. Every SDK event then goes to
 * onLoginEvent, which maps it to 0, 1 or 2, remembers the user on success and answers the stored
 * callback once. logout calls the SDK directly and clears the remembered user on success.
 * currentUser feeds getUserGameId, so the id stays null until a login succeeds and becomes null
 * again after a logout.
 */
package com.velrinor.sdk.channel;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.velrinor.sdk.BaseModule;
import com.velrinor.sdk.JsonUtils;
import com.velrinor.sdk.callback.AccountModule;
import com.velrinor.sdk.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Account channel of the bundled game SDK. Login answers 0 with {channel, data: user JSON}, 1 with
 * the SDK's message on failure, 2 when the login page is closed; the SDK's other events (page
 * switches, agreements) get no answer.
 */
public class NorreDorModule extends BaseModule implements AccountModule {

    /**
     * Last user that a successful login reported. Each later success replaces it, and only a
     * successful logout clears it.
     */
    private UserInfo currentUser;

    /**
     * Pending login callback; the first final outcome answers it and clears it.
     */
    private ResultCallback loginCallback;

    @Override
    public String getChannelName() {
        return "nog";
    }

    @Override
    public String getUserGameId() {
        // String.valueOf turns the SDK's userGameId into text; the result is null until a login
        // has succeeded.
        return currentUser != null ? String.valueOf(currentUser.userGameId) : null;
    }

    @Override
    public void login(final ResultCallback callback) {
        // A second login before the first finishes replaces the callback.
        loginCallback = callback;
        // The SDK login starts on the activity's UI thread. This method returns at once, and the
        // outcome arrives later through the listener.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NumberOneGameSDK.defaultSDK().login(activity, new NOGCallbackListener<UserInfo>() {
                    @Override
                    public void callback(NOGEnumerate type, String statusCode, UserInfo data) {
                        onLoginEvent(type, statusCode, data);
                    }
                });
            }
        });
    }

    /**
     * Events missing from the switch return before anything changes, so they neither set the user
     * nor use up the pending callback.
     */
    private void onLoginEvent(NOGEnumerate type, String message, UserInfo userInfo) {
        int code;
        switch (type) {
            case NOG_SDK_LOGGIN_IN_SUCCESS:
            case NOG_SDK_LOGIN_ACCOUNT_LOGIN_SUCCESS:
            case NOG_SDK_PHONE_LONGIN_SUCCESS:
            case NOG_SDK_VISITOR_LOGIN_SUCCESS:
            case NOG_SDK_WECHAT_LOGIN_SUCCESS:
            case NOG_SDK_TOKEN_LOGIN_SUCCESS:
            case NOG_SDK_QUICK_KEY_LOGIN_SUCCESS:
            case NOG_SDK_REGISTER_ACCOUNT_REGISTER_SUCCESS:
                code = 0;
                break;
            case NOG_SDK_LOGIN_ACCOUNT_LOGIN_ERROE:
            case NOG_SDK_PHONE_LONGIN_ERROR:
            case NOG_SDK_VISITOR_LOGIN_ERROR:
            case NOG_SDK_WECHAT_LOGIN_FAILED:
            case NOG_SDK_TOKEN_LOGIN_ERROR:
            case NOG_SDK_QUICK_KEY_LOGIN_ERROR:
            case NOG_SDK_REGISTER_ACCOUNT_REGISTER_ERROR:
            case NOG_SDK_API_REQUEST_ERROR:
                code = 1;
                break;
            case NOG_SDK_CLOSE_LOGIN:
                code = 2;
                break;
            default:
                return;
        }
        // The user is stored even when the callback has already been used or was never set, so
        // getUserGameId still reflects the success.
        if (code == 0) {
            currentUser = userInfo;
        }
        ResultCallback callback = loginCallback;
        if (callback == null) {
            return;
        }
        // The callback is cleared before it answers. A second final event for the same login, such
        // as a close after a success, therefore gets no answer.
        loginCallback = null;
        if (code == 0) {
            Map<String, Object> data = new HashMap<>();
            data.put("channel", getChannelName());
            // The user travels as a JSON string inside the map, for example {channel: "nog", data:
            // "{...}"}, not as nested fields.
            data.put("data", JsonUtils.toJson(userInfo));
            callback.onResult(0, data);
        } else if (code == 1) {
            callback.onResult(1, message);
        } else {
            callback.onResult(2, null);
        }
    }

    @Override
    public void logout(final ResultCallback callback) {
        // Logout runs on the caller's thread, unlike login, and its answer bypasses onLoginEvent.
        NumberOneGameSDK.defaultSDK().logout(new NOGCallbackListener<String>() {
            @Override
            public void callback(NOGEnumerate type, String statusCode, String data) {
                // Any other event type counts as a failure and hands back the SDK's status code as
                // data.
                if (type == NOGEnumerate.NOG_SDK_LOGOUT_SUCCESS) {
                    currentUser = null;
                    callback.onResult(0, null);
                } else {
                    callback.onResult(1, statusCode);
                }
            }
        });
    }

    /**
     * The game reaches this channel only through login and logout.
     */
    @Override
    public boolean canInvoke(String action) {
        return false;
    }

    @Override
    public void invoke(String action, String data, ResultCallback callback) {
    }
}
