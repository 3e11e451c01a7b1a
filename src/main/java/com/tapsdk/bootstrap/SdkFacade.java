/*
 * Static entry point that forwards calls to one shared SdkApi instance, a TapBootstrapImpl, so
 * every caller sees the same login state and listeners. Most methods pass their arguments straight
 * through unchanged. login drops calls whose mode is not 0. setLoginConfig skips the delegate and
 * goes to TapLoginHelper after a null check. The private fetchCurrentUser turns the delegate's
 * isLoggedIn answer into a callback outcome.
 */
package com.tapsdk.bootstrap;

import android.app.Activity;

import com.tapsdk.bootstrap.account.AccountListener;
import com.tapsdk.bootstrap.account.UserCenterListener;
import com.tapsdk.bootstrap.account.model.UserDetail;
import com.tapsdk.bootstrap.account.model.UserProfile;
import com.tapsdk.bootstrap.d.TokenPlaceholder;
import com.tapsdk.bootstrap.f.a.SdkNotInitializedException;
import com.taptap.sdk.LoginSdkConfig;
import com.taptap.sdk.TapLoginHelper;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapConfig;

public class SdkFacade {
    /**
     * Created once when the class loads and never reassigned; every method except setLoginConfig
     * goes through this single instance.
     */
    private static final SdkApi delegate = new TapBootstrapImpl();

    public static void init(Activity activity, TapConfig config) {
        delegate.init(activity, config);
    }

    public static boolean isLoggedIn() {
        return delegate.isLoggedIn();
    }

    /**
     * Runs the callback synchronously on the caller's thread. When the delegate reports logged in,
     * onSuccess gets a new TokenPlaceholder; otherwise onFailure gets an
     * SdkNotInitializedException.
     */
    private static void fetchCurrentUser(ResultCallback<TokenPlaceholder> callback) {
        if (delegate.isLoggedIn()) {
            callback.onSuccess(new TokenPlaceholder());
        } else {
            callback.onFailure(new SdkNotInitializedException());
        }
    }

    public static void addAuthListener(AccountListener listener) {
        delegate.addAuthListener(listener);
    }

    public static void login(Activity activity, int mode, String... permissions) {
        // Only mode 0 reaches the delegate; any other value does nothing. This argument is
        // separate from setPreferredLanguage and is not passed on.
        if (mode == 0) {
            // The permissions varargs array is handed on as is, so calling with no permissions
            // passes an empty array.
            delegate.login(activity, permissions);
        }
    }

    /**
     * A null config is ignored, so TapLoginHelper keeps whatever configuration it already had; the
     * delegate is not involved here.
     */
    public static void setLoginConfig(LoginSdkConfig config) {
        if (config != null)
            TapLoginHelper.changeTapLoginConfig(config);
    }

    public static void setUserCenterListener(UserCenterListener callback)
    {
        delegate.setUserCenterListener(callback);
    }

    public static void fetchProfile(ResultCallback<UserProfile> callback) {
        delegate.fetchProfile(callback);
    }

    public static void fetchUserDetail(ResultCallback<UserDetail> callback) {
        delegate.fetchUserDetail(callback);
    }

    public static AccessToken getAccessToken() {
        return delegate.getAccessToken();
    }

    public static void logout() {
        delegate.logout();
    }

    public static void showUserCenter(Activity activity) {
        delegate.showUserCenter(activity);
    }

    public static void setPreferredLanguage(int language) {
        delegate.setPreferredLanguage(language);
    }

    public static void checkTestQualification(ResultCallback<Boolean> callback)
    {
        delegate.checkTestQualification(callback);
    }
}
