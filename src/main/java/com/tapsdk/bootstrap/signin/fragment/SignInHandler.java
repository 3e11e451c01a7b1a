/*
 * Base ResultHandler that keeps the host fragment and callback; start reports onStart, and cleanup
 * nulls both, so subclasses must check them in late callbacks.
 */
package com.tapsdk.bootstrap.signin.fragment;

import android.app.Fragment;

public abstract class SignInHandler implements ResultHandler {

    protected Fragment fragment;
    protected SignInCallback callback;

    public SignInHandler(Fragment fragment, SignInCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void cleanup() {
        callback = null;
        fragment = null;
    }

    @Override
    public void start() {
        callback.onStart();
    }
}
