/*
 * Starts a sign-in by attaching a headless SignInFragment to the activity and giving it a
 * ResultHandler chosen by login type. The fragment is found by its tag and created only when
 * absent, so repeated calls share one fragment and just swap its handler. Each call ends with
 * dispatchStart, which runs the handler's start on the main thread.
 */
package com.tapsdk.bootstrap.signin;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;

import com.tapsdk.bootstrap.signin.fragment.SignInCallback;
import com.tapsdk.bootstrap.signin.fragment.SignInFragment;
import com.tapsdk.bootstrap.signin.fragment.SignInHandlerFactory;

import java.util.Map;

/**
 * Launch a Fragment to process the sign-in activity.
 */
public class SignInHelper {

    private Activity activity;

    public SignInHelper(Activity activity) {
        this.activity = activity;
    }

    public SignInHelper(Fragment fragment) {
        this(fragment.getActivity());
    }

    /**
     * @param type login type, only 0 is supported
     * @param callback <code>SignInCallback</code> callback
     * @param extras <code>Map</code> parameters, passed to the fragment as arguments
     */
    public void signIn(int type, SignInCallback callback, Map<String, String> extras) {

        Fragment fragment = activity.getFragmentManager().findFragmentByTag(SignInFragment.TAG);

        // When the fragment already exists, only its handler is replaced; its arguments stay those
        // of the first call, so new extras do not reach them.
        if (fragment == null) {
            fragment = SignInFragment.newInstance();
            Bundle bundle = new Bundle();
            // extras must be non-null; each entry is copied as a string argument, where
            // TapLoginHandler later reads "permissions".
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            fragment.setArguments(bundle);
            SignInFragment signInFragment = (SignInFragment) fragment;
            // For any type other than 0 the factory throws here, before the fragment is added.
            signInFragment.setHandler(SignInHandlerFactory.create(fragment, type,
                    callback, extras));

            FragmentTransaction fragmentTransaction = activity.getFragmentManager()
                    .beginTransaction().add(fragment, SignInFragment.TAG);
            // From API 24 the add commits synchronously, so the fragment is attached before
            // dispatchStart; state loss is allowed so the add does not throw after the activity
            // has saved its state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fragmentTransaction.commitNowAllowingStateLoss();
            } else {
                fragmentTransaction.commitAllowingStateLoss();
            }
        } else {
            ((SignInFragment) fragment).setHandler(SignInHandlerFactory.create(fragment, type,
                    callback, extras));
        }
        ((SignInFragment) fragment).dispatchStart();
    }
}
