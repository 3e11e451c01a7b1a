/*
 * Headless fragment that owns one ResultHandler for the sign-in. It forwards onActivityResult to
 * that handler, runs the handler's start on the main looper through dispatchStart, and in
 * onDestroy has the handler clean up and then drops it.
 */
package com.tapsdk.bootstrap.signin.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Basic sign-in support Fragment, account operation can be done with the container.
 */
public class SignInFragment extends Fragment implements FragmentCallback {

    public static final String TAG = "SignInFragment";

    /**
     * Null before setHandler and after dispatchDestroy. Every caller checks for null, the posted
     * start task too.
     */
    private ResultHandler handler;

    public SignInFragment() {
    }

    public static SignInFragment newInstance() {
        return new SignInFragment();
    }

    /**
     * Replacing a handler does not clean up the previous one.
     */
    public void setHandler(ResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (handler != null) {
            handler.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispatchDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void dispatchStart() {
        if (handler == null) {
            return;
        }

        // Posting defers start to a later turn of the main loop even when called on the main
        // thread, so the task may run after the fragment was destroyed.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.start();
                }
            }
        });
    }

    @Override
    public void dispatchDestroy() {
        // The handler frees its own references first; the fragment then forgets it.
        if (handler != null) {
            handler.cleanup();
        }
        handler = null;
    }
}
