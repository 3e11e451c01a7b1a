/*
 * Account module built on the Tap SDK. attach initialises SdkFacade and registers one auth
 * listener and one moment callback, and those listeners answer the callbacks that login and
 * openTapMoment store in fields. login either answers at once from a stored token, or stores the
 * callback and starts the SDK login; the listener answers it and then clears it. After any
 * successful sign-in the profile is fetched into currentUser, which getUserGameId reads. The other
 * actions run on the UI thread and answer 0 for success and 1 for failure. attach must run first,
 * since every other call uses the activity it sets.
 */
package com.velrinor.sdk.tap;

import android.content.Context;
import android.util.Log;

import com.velrinor.sdk.callback.AccountModule;
import com.velrinor.sdk.callback.ResultCallback;
import com.tapsdk.bootstrap.account.AccountListener;
import com.tapsdk.bootstrap.account.model.UserProfile;
import com.tapsdk.bootstrap.SdkFacade;
import com.tapsdk.bootstrap.e.TapException;
import com.tapsdk.moment.TapMoment;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapConfig;
import com.tds.common.utils.TapGameUtil;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TapChannel implements AccountModule {

    public static final String LOG_TAG = "TapSDK";

    public static final String ACTION_OPEN_TAP_MOMENT = "openTapMoment";

    public static final String ACTION_GET_TAP_USER = "getTapUser";

    public static final String ACTION_IS_TAP_INSTALLED = "isTapInstalled";

    public static final String ACTION_UPDATE_IN_TAP = "updateInTap";

    public static final String ACTION_OPEN_REVIEW_IN_TAP = "openReviewInTap";

    /**
     * Set in attach by casting the context, so a context that is not a Cocos2dxActivity throws
     * ClassCastException there.
     */
    private Cocos2dxActivity activity;

    /**
     * Last fetched profile. It is null before a fetch succeeds, after a new sign-in until the next
     * fetch completes, and after logout.
     */
    private UserProfile currentUser;

    /**
     * Pending login callback. The auth listener answers it once and then sets it back to null.
     */
    private ResultCallback loginCallback;

    /**
     * Callback of the latest openTapMoment call. It is never cleared, so every later moment event
     * is sent to it.
     */
    private ResultCallback momentCallback;

    @Override
    public String getUserGameId() {
        return currentUser != null ? currentUser.userId : null;
    }

    @Override
    public String getType() {
        return getChannelName();
    }

    @Override
    public void attach(Context context) {
        activity = (Cocos2dxActivity) context;
        // Client id and secret come from TapConstants.
        TapConfig config = new TapConfig.Builder()
                .withAppContext(activity)
                .withRegionType(1)
                .withClientId(TapConstants.CLIENT_ID)
                .withClientSecret(TapConstants.CLIENT_SECRET)
                .build();
        SdkFacade.init(activity, config);
        SdkFacade.addAuthListener(new AccountListener() {
            @Override
            public void onSuccess(AccessToken accessToken) {
                Log.d(TapChannel.LOG_TAG, "onLoginSuccess");
                if (loginCallback != null) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("channel", getChannelName());
                    // Success answers 0 with {channel: "tap", data: token JSON}, the same shape
                    // login gives for an already stored token.
                    data.put("data", accessToken.toJSON());
                    loginCallback.onResult(0, data);
                    loginCallback = null;
                }
                // Clearing currentUser first makes getUserGameId return null until the new profile
                // arrives, instead of the previous user's id.
                currentUser = null;
                fetchProfile();
            }

            @Override
            public void onError(TapException error) {
                Log.e(TapChannel.LOG_TAG, "onLoginError: " + error.toJson());
                if (loginCallback != null) {
                    // An error answers 1 with the error's JSON, and a cancel answers 2 with null.
                    loginCallback.onResult(1, error.toJson());
                    loginCallback = null;
                }
            }

            @Override
            public void onCancel() {
                Log.e(TapChannel.LOG_TAG, "onLoginCancel");
                if (loginCallback != null) {
                    loginCallback.onResult(2, null);
                    loginCallback = null;
                }
            }
        });
        // 设置动态回调
        TapMoment.setCallback(new TapMoment.TapMomentCallback() {
            @Override
            public void onCallback(int code, String msg) {
                Log.d(TapChannel.LOG_TAG, "tapMoment callback, code: " + code + ", msg: " + msg);
                if (momentCallback != null) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("code", code);
                    data.put("msg", msg);
                    // Every moment event answers with code 0. The SDK's own code and message are
                    // passed inside the data map.
                    momentCallback.onResult(0, data);
                }
            }
        });
    }

    @Override
    public void login(final ResultCallback callback) {
        // With an existing token the callback is answered at once, no login UI is shown and the
        // profile is fetched as after a sign-in.
        AccessToken accessToken = SdkFacade.getAccessToken();
        if (accessToken == null) {
            // The callback is stored before login starts, so the auth listener can find it when it
            // fires.
            loginCallback = callback;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SdkFacade.login(activity, 0, "public_profile");
                }
            });
        } else {
            Log.d(LOG_TAG, "already login");
            Map<String, Object> data = new HashMap<>();
            data.put("channel", getChannelName());
            data.put("data", accessToken.toJSON());
            callback.onResult(0, data);
            fetchProfile();
        }
    }

    /** Keeps the signed-in user's profile for getUserGameId; a failure leaves it as it was. */
    private void fetchProfile() {
        // A failure is dropped silently, so getUserGameId keeps returning whatever currentUser
        // already held.
        SdkFacade.fetchProfile(new com.tapsdk.bootstrap.ResultCallback<UserProfile>() {
            @Override
            public void onSuccess(UserProfile userProfile) {
                currentUser = userProfile;
            }

            @Override
            public void onFailure(TapException error) {
            }
        });
    }

    @Override
    public String getChannelName() {
        return "tap";
    }

    @Override
    public void logout(final ResultCallback callback) {
        // The SDK logout and the clearing of currentUser both happen before 0 is answered, so
        // getUserGameId returns null by the time the callback runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkFacade.logout();
                currentUser = null;
                callback.onResult(0, null);
            }
        });
    }

    @Override
    public boolean canInvoke(String action) {
        // These five actions are exactly the ones invoke handles.
        switch (action) {
            case ACTION_OPEN_TAP_MOMENT:
            case ACTION_GET_TAP_USER:
            case ACTION_IS_TAP_INSTALLED:
            case ACTION_UPDATE_IN_TAP:
            case ACTION_OPEN_REVIEW_IN_TAP:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void invoke(String action, String data, final ResultCallback callback) {
        switch (action) {
            case ACTION_OPEN_TAP_MOMENT: {
                Log.d(LOG_TAG, "tapMoment");
                // Stored before the moment view opens, so events from this session reach this
                // callback. invoke itself answers nothing for this action.
                momentCallback = callback;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TapMoment.open(TapMoment.ORIENTATION_PORTRAIT);
                    }
                });
                break;
            }
            case ACTION_GET_TAP_USER: {
                Log.d(LOG_TAG, "getUser");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the private fetchProfile, this reports its result: 0 with the
                        // profile JSON or 1 with the error JSON. A success also refreshes
                        // currentUser.
                        SdkFacade.fetchProfile(new com.tapsdk.bootstrap.ResultCallback<UserProfile>() {
                            @Override
                            public void onSuccess(UserProfile userProfile) {
                                currentUser = userProfile;
                                callback.onResult(0, userProfile.toJson());
                            }

                            @Override
                            public void onFailure(TapException error) {
                                callback.onResult(1, error.toJson());
                            }
                        });
                    }
                });
                break;
            }
            case ACTION_IS_TAP_INSTALLED: {
                Log.d(LOG_TAG, "isTapInstalled");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each of the three TapGameUtil calls maps its boolean result to 0 for
                        // true and 1 for false.
                        if (TapGameUtil.isTapTapInstalled(activity)) {
                            callback.onResult(0, null);
                        } else {
                            callback.onResult(1, null);
                        }
                    }
                });
                break;
            }
            case ACTION_UPDATE_IN_TAP: {
                Log.d(LOG_TAG, "updateInTap");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // APP_ID from TapConstants identifies the game that is updated or
                        // reviewed.
                        if (TapGameUtil.updateGameInTapTap(activity, TapConstants.APP_ID)) {
                            callback.onResult(0, null);
                        } else {
                            callback.onResult(1, null);
                        }
                    }
                });
                break;
            }
            case ACTION_OPEN_REVIEW_IN_TAP: {
                Log.d(LOG_TAG, "openReviewInTap");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TapGameUtil.openReviewInTapTap(activity, TapConstants.APP_ID)) {
                            callback.onResult(0, null);
                        } else {
                            callback.onResult(1, null);
                        }
                    }
                });
                break;
            }
        }
    }
}
