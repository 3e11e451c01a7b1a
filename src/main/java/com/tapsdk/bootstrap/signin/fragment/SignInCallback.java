package com.tapsdk.bootstrap.signin.fragment;

import com.tapsdk.bootstrap.d.TokenSource;

/**
 * Callback after executing the sign-in behavior.
 */
public interface SignInCallback {

    /**
     * Called when a sign-in handler starts.
     */
    void onStart();

    /**
     * Sign-in cancelled by the user.
     *
     * @param loginType login type
     */
    void onCancel(int loginType);

    /**
     * Sign-in success.
     *
     * @param loginType login type
     * @param tokenSource {@link  TokenSource}
     */
    void onSuccess(int loginType, TokenSource tokenSource);

    /**
     * Sign-in failure.
     *
     * @param loginType login type
     * @param message Error message
     */
    void onFailure(int loginType, String message);
}
