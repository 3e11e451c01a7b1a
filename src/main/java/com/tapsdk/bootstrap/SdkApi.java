package com.tapsdk.bootstrap;

import android.app.Activity;

import com.tapsdk.bootstrap.account.AccountListener;
import com.tapsdk.bootstrap.account.UserCenterListener;
import com.tapsdk.bootstrap.account.model.UserDetail;
import com.tapsdk.bootstrap.account.model.UserProfile;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapConfig;

/**
 * Account operations that SdkFacade exposes statically, all backed by one TapBootstrapImpl
 * instance. fetchProfile, fetchUserDetail and checkTestQualification report through ResultCallback instead of a
 * return value; isLoggedIn and getAccessToken return directly. SdkFacade.login reaches
 * login(activity, permissions) only when its own mode argument is 0.
 */
public interface SdkApi {
    /**
     * Initializes the SDK.
     *
     * @param activity
     * @param config SDK configuration
     */
    void init(Activity activity, TapConfig config);

    /**
     * Judge current login state.
     *
     * @return true, login in.
     * @see AccessToken
     */
    boolean isLoggedIn();

    /**
     * Adds an account listener.
     *
     * @param listener listener to be added
     */
    void addAuthListener(AccountListener listener);

    /**
     * Set the preferred language
     *
     * @param language
     */
    void setPreferredLanguage(int language);

    /**
     * Login with the given permissions.
     *
     * @param activity activity to be navigate from
     * @param permissions requested permissions
     */
    void login(Activity activity, String... permissions);

    /**
     * Fetches the profile of the logged in user.
     *
     * @param callback
     */
    void fetchProfile(ResultCallback<UserProfile> callback);

    /**
     * Sets the user center listener.
     *
     * @param callback
     */
    void setUserCenterListener(UserCenterListener callback);

    /**
     * Check the test qualification of the logged in user.
     *
     * @param callback
     */
    void checkTestQualification(ResultCallback<Boolean> callback);

    /**
     * Access current {@link AccessToken }
     *
     * @return AccessToken
     */
    AccessToken getAccessToken();

    /**
     * Fetches the user info.
     *
     * @param callback
     */
    void fetchUserDetail(ResultCallback<UserDetail> callback);

    /**
     * User logout
     */
    void logout();

    /**
     * Try show user center dashboard
     *
     * @param activity
     */
    void showUserCenter(Activity activity);
}
