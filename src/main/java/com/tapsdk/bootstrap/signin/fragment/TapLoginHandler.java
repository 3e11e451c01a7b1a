/*
 * Runs the login for type 0. start reads a bracketed permission list from the fragment's arguments
 * and calls the "login" method of the "TapLogin" service through IscServiceManager. The returned
 * Observable delivers either an Intent with a JSON token, turned into a TapToken for onSuccess, or
 * an error that becomes onCancel or onFailure. Results come only through that Observable and not
 * through handleActivityResult.
 */
package com.tapsdk.bootstrap.signin.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tapsdk.bootstrap.d.TapToken;
import com.taptap.sdk.TapLoginHelper;
import com.tds.common.isc.IscException;
import com.tds.common.isc.IscServiceManager;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.functions.Action1;

import org.json.JSONException;
import org.json.JSONObject;

public class TapLoginHandler extends SignInHandler {

    public TapLoginHandler(Fragment fragment, SignInCallback callback) {
        super(fragment, callback);
    }

    @Override
    public void start() {
        // onStart fires first, then any previous TapTap session is logged out before a new login.
        super.start();
        TapLoginHelper.logout();
        // Stays empty when there are no arguments or the list cannot be parsed.
        String[] permissions = {};
        Bundle bundle = fragment.getArguments();
        if (bundle != null) {
            // A missing key gives null, which throws inside the try and is caught, keeping the
            // empty array; a value of "[a, b]" yields "a" and " b", with the space kept.
            String perm = bundle.getString("permissions");
            try {
                // strip the surrounding brackets and split the comma separated list
                permissions = perm.substring(1, perm.length() - 1).split(",");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        try {
            // The activity, the "TapSDK" label and the permissions go to the service; the result
            // is cast unchecked to an Observable of Intent.
            Observable<Intent> observable = (Observable<Intent>) IscServiceManager
                    .service("TapLogin")
                    .method("login")
                    .call(fragment.getActivity(),"TapSDK",permissions);
            observable.subscribe(new Action1<Intent>() {
                @Override
                public void call(Intent intent) {
                    String tokenJson = intent.getStringExtra("token");
                    try {
                        TapToken tapToken = new TapToken(new JSONObject(tokenJson));
                        // callback may already be null if cleanup ran before the result arrived.
                        if (null != callback) {
                            callback.onSuccess(0, tapToken);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (null != callback) {
                            callback.onFailure(0, e.getMessage());
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Only the exact message "Login cancel" counts as a user cancel and goes to
                    // onCancel. Every other error is a failure.
                    if (TextUtils.equals(throwable.getMessage(), "Login cancel")) {
                        if (null != callback) {
                            callback.onCancel(0);
                        }
                    } else {
                        if (null != callback) {
                            callback.onFailure(0, throwable.getMessage());
                        }
                    }
                }
            });
        } catch (IscException e) {
            e.printStackTrace();
            // A failure to reach the service is reported at once, inside start.
            callback.onFailure(0, e.getMessage());
        }

    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
