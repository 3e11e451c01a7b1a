/*
 * Wraps the account endpoints of the "TapSDK" API client as lazy Observables: TapTap login with a
 * MAC token, token refresh, and profile and detail lookups. The login and refresh methods build
 * their JSON body inside Observable.create, so nothing is built or sent until a subscriber
 * arrives; flatMap then hands the body to postAsync, whose AccessToken result flows on to the
 * subscriber. The two fetch methods issue GET requests and map the ResponseBean envelope down to
 * its data field. The client is looked up from Skynet.getInstance() when a method runs, not at
 * subscription.
 */
package com.tapsdk.bootstrap.h;

import android.text.TextUtils;

import com.tapsdk.bootstrap.account.model.UserDetail;
import com.tapsdk.bootstrap.account.model.UserProfile;
import com.tapsdk.bootstrap.d.TapToken;
import com.tapsdk.bootstrap.d.TokenSource;
import com.tds.common.entities.AccessToken;
import com.tds.common.net.ResponseBean;
import com.tds.common.net.Skynet;
import com.tds.common.net.TdsApiClient;
import com.tds.common.net.json.TypeRef;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.Subscriber;
import com.tds.common.reactor.functions.Func1;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountApi {
    /**
     * 使用taptap授权登录
     *
     * @param tokenSource tokenSource
     */
    public Observable<AccessToken> loginWithCredential(final TokenSource tokenSource) {
        // Dispatch is by type number, not instanceof: any TokenSource returning 0 must be a
        // TapToken or the cast throws ClassCastException.
        if (tokenSource.getType() == TapToken.TYPE) {
            return requestTapLogin((TapToken) tokenSource);
        } else {
            // Other types fail through the stream: the IllegalArgumentException reaches onError at
            // subscription instead of being thrown here.
            return Observable.error(new IllegalArgumentException());
        }
    }

    private Observable<AccessToken> requestTapLogin(final TapToken token) {
        final TdsApiClient tdsApiClient = Skynet.getInstance().getTdsApiClient("TapSDK");
        return Observable.create(new Observable.OnSubscribe<JSONObject>() {
            @Override
            public void call(Subscriber<? super JSONObject> subscriber) {
                JSONObject postData = new JSONObject();

                try {
                    // Only non-empty fields go into the body, and accessToken is never sent; a
                    // token with all four fields blank posts an empty object {}.
                    if (!TextUtils.isEmpty(token.macKey)) {
                        postData.put("mac_key", token.macKey);
                    }
                    if (!TextUtils.isEmpty(token.kid)) {
                        postData.put("kid", token.kid);
                    }
                    if (!TextUtils.isEmpty(token.macAlgorithm)) {
                        postData.put("mac_algorithm", token.macAlgorithm);
                    }
                    if (!TextUtils.isEmpty(token.tokenType)) {
                        postData.put("token_type", token.tokenType);
                    }
                } catch (JSONException e) {
                    subscriber.onError(new IllegalArgumentException());
                }
                subscriber.onNext(postData);
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<JSONObject, Observable<AccessToken>>() {
            @Override
            public Observable<AccessToken> call(JSONObject postDataJson) {
                // Posts the body to the TapTap authorization endpoint; the reply is parsed as
                // AccessToken and emitted downstream.
                return tdsApiClient.postAsync(AccessToken.class, "/api/v1/authorization/taptap",
                        null, null, postDataJson);
            }
        });
    }

    /**
     * 使用refresh_token刷新accessToken
     */
    public Observable<AccessToken> refreshAccessToken(final AccessToken token) {
        // A null token fails at once as an error Observable, while an empty accessToken is only
        // detected after subscription.
        if (token == null) {
            return Observable.error(new IllegalArgumentException("accessToken is null"));
        }

        final TdsApiClient tdsApiClient = Skynet.getInstance().getTdsApiClient("TapSDK");
        return Observable.create(new Observable.OnSubscribe<JSONObject>() {
            @Override
            public void call(Subscriber<? super JSONObject> subscriber) {
                if (TextUtils.isEmpty(token.accessToken)) {
                    subscriber.onError(new IllegalArgumentException());
                    return;
                }

                JSONObject postData = new JSONObject();
                try {
                    // The body carries the current access token value under the refresh_token
                    // grant, e.g. {grant_type: refresh_token, token: <accessToken>,
                    // token_type_hint: access_token}.
                    postData.put("grant_type", "refresh_token");
                    postData.put("token", token.accessToken);
                    postData.put("token_type_hint", "access_token");
                    subscriber.onNext(postData);
                    subscriber.onCompleted();
                } catch (JSONException e) {
                    subscriber.onError(new IllegalArgumentException());
                }
            }
        }).flatMap(new Func1<JSONObject, Observable<AccessToken>>() {
            @Override
            public Observable<AccessToken> call(JSONObject postDataJson) {
                return tdsApiClient.postAsync(AccessToken.class, "/api/v1/token",
                        null, null, postDataJson);
            }
        });
    }

    /**
     * 获取用户基础信息
     */
    public Observable<UserProfile> fetchProfile() {
        // The empty braces make an anonymous TypeRef subclass that carries the full generic type
        // ResponseBean<UserProfile> for parsing the reply.
        return Skynet.getInstance().getTdsApiClient("TapSDK")
                .getAsync(new TypeRef<ResponseBean<UserProfile>>() {
                }, "/api/v1/user/info", null, null)
                .map(new Func1<ResponseBean<UserProfile>, UserProfile>() {
                    @Override
                    public UserProfile call(ResponseBean<UserProfile> userProfile) {
                        // Only the envelope's data field is emitted; the rest of the envelope is
                        // dropped here.
                        return userProfile.data;
                    }
                });
    }

    /**
     * 获取用户详细信息
     */
    public Observable<UserDetail> fetchUserDetail() {
        // Same unwrapping as fetchProfile, but for the detail endpoint.
        return Skynet.getInstance().getTdsApiClient("TapSDK")
                .getAsync(new TypeRef<ResponseBean<UserDetail>>() {
                }, "/api/v1/user/detail", null, null)
                .map(new Func1<ResponseBean<UserDetail>, UserDetail>() {
                    @Override
                    public UserDetail call(ResponseBean<UserDetail> userInfo) {
                        return userInfo.data;
                    }
                });
    }
}
