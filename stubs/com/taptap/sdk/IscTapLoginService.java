// Stand-in for the TapTap login SDK's "TapLogin" service (sign-in): login answers with a token TapLoginHelper
// makes, after the TapTap app's authorization when that app is installed (AuthorizeFragment); the
// test-qualification check asks the Tap API through the "TapSDK" client.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Intent;

import com.taptap.sdk.exceptions.ServerError;
import com.tds.common.net.ResponseBean;
import com.tds.common.net.Skynet;
import com.tds.common.net.TDSNetInterceptor;
import com.tds.common.net.TdsApiClient;
import com.tds.common.net.json.TypeRef;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.Subscriber;
import com.tds.common.reactor.functions.Func1;

import org.json.JSONObject;

public final class IscTapLoginService {

    /** Emits an Intent whose "token" extra is the login token JSON. */
    public static Observable<Intent> login(final Activity activity, String source, final String[] permissions) {
        return Observable.create(new Observable.OnSubscribe<Intent>() {
            @Override
            public void call(Subscriber<? super Intent> subscriber) {
                if (TapLoginHelper.tapTapInstalled(activity)) {
                    AuthorizeFragment.start(activity, permissions, subscriber);
                    return;
                }
                subscriber.onNext(new Intent().putExtra("token", TapLoginHelper.signIn()));
                subscriber.onCompleted();
            }
        });
    }

    /** The current login token JSON, or "" when signed out. */
    public static String currentAccessToken() {
        String token = TapLoginHelper.currentToken();
        return token != null ? token : "";
    }

    /** GET /api/v1/user/test-qualification → {"success":true,"data":{"qualified":bool}}. */
    public static Observable<Boolean> getTestQualification() {
        TdsApiClient client = Skynet.getInstance().getTdsApiClient("TapSDK");
        if (client == null) {
            return Observable.error(new ServerError(80001, "TapSDK not initialized yet"));
        }
        return client.getAsync(new TypeRef<ResponseBean<JSONObject>>() {
        }, "/api/v1/user/test-qualification", null, null).map(new Func1<ResponseBean<JSONObject>, Boolean>() {
            @Override
            public Boolean call(ResponseBean<JSONObject> answer) {
                return answer.data != null && answer.data.optBoolean("qualified");
            }
        });
    }

    /** A Tap API error answer saying "access_denied" ends the login session. */
    public static void handleLoginError(String error) {
        TDSNetInterceptor.checkAuthError(error, new TDSNetInterceptor.CheckAuthCallback() {
            @Override
            public void onAuthError(String message) {
                TapLoginHelper.logout();
            }
        }, "access_denied");
    }
}
