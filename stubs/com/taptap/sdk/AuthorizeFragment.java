// Part of the TapTap login SDK stand-in (see TapLoginHelper): with the TapTap app of the configured
// region installed, sign-in asks the app to authorize and waits for its answer. A headless fragment
// of the game's activity.
package com.taptap.sdk;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.tds.common.reactor.Subscriber;

/**
 * Starts the TapTap app's authorization (action {@value #ACTION}, package com.taptap or
 * com.taptap.global) for a result:
 * RESULT_OK signs in, RESULT_CANCELED is the user's cancel ("Login cancel"), any other result a
 * failed authorization.
 */
public class AuthorizeFragment extends Fragment {

    public static final String ACTION = "com.taptap.sdk.action.AUTHORIZE";
    private static final String TAG = "TapTapAuthorize";
    private static final int REQUEST_CODE = 0x7a7;

    private Subscriber<? super Intent> subscriber;

    static void start(Activity activity, String[] permissions, Subscriber<? super Intent> subscriber) {
        AuthorizeFragment fragment = new AuthorizeFragment();
        fragment.subscriber = subscriber;
        Bundle arguments = new Bundle();
        arguments.putStringArray("permissions", permissions);
        fragment.setArguments(arguments);
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(ACTION).setPackage(TapLoginHelper.tapTapPackage())
                .putExtra("client_id", TapLoginHelper.clientId())
                .putExtra("permissions", getArguments().getStringArray("permissions")), REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || subscriber == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            subscriber.onNext(new Intent().putExtra("token", TapLoginHelper.signIn()));
            subscriber.onCompleted();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            subscriber.onError(new Exception("Login cancel"));
        } else {
            subscriber.onError(new Exception("TapTap authorization failed: " + resultCode));
        }
        subscriber = null;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
