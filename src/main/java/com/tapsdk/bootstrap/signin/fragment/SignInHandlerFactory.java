/*
 * Maps a login type to a ResultHandler: 0 yields a TapLoginHandler over the fragment and callback,
 * and any other type throws IllegalArgumentException.
 */
package com.tapsdk.bootstrap.signin.fragment;

import android.app.Fragment;

import java.util.Map;

public class SignInHandlerFactory {

    public static ResultHandler create(Fragment fragment, int type, SignInCallback callback,
                                       Map<String, String> params) {
        switch (type) {
            case 0:
                return new TapLoginHandler(fragment,callback);
            default:
                throw new IllegalArgumentException();
        }
    }
}
