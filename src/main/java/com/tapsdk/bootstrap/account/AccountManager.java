/*
 * Keeps the process-wide account session: the current access token, the cached user detail and a
 * login status, with the token saved in the "account" preference store. restoreSession must run
 * first, because it is the only place that opens that store, and signIn and refreshToken write to
 * it. Network calls start on one background thread and their results are handled on the Android
 * main thread. Login and logout events go out on the token subject and user-detail results go out
 * on the detail subject, each with code SUCCESS (0) or, on failure, SUCCESS + 1.
 */
package com.tapsdk.bootstrap.account;

import android.app.Activity;
import android.text.TextUtils;

import com.tapsdk.bootstrap.account.event.LoginEvent;
import com.tapsdk.bootstrap.account.event.LogoutEvent;
import com.tapsdk.bootstrap.account.event.ResultEvent;
import com.tapsdk.bootstrap.account.model.UserDetail;
import com.tapsdk.bootstrap.d.TokenSource;
import com.tapsdk.bootstrap.g.Result;
import com.tapsdk.bootstrap.h.AccountApi;
import com.tapsdk.bootstrap.log.BootstrapLogger;
import com.taptap.sdk.TapLoginHelper;
import com.tds.common.entities.AccessToken;
import com.tds.common.net.exception.ServerException;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.Subscriber;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.functions.Func1;
import com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.tds.common.reactor.schedulers.Scheduler;
import com.tds.common.reactor.schedulers.Schedulers;
import com.tds.common.reactor.subjects.PublishSubject;
import com.tds.common.utils.SP;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide holder of the current token and user info. Token changes go out on tokenSubject and
 * user-info results on userDetailSubject.
 */
public class AccountManager {

    private final String tag = "AccountManager";

    /**
     * Assigned only by restoreSession, so it stays null until that has run.
     */
    SP preferences;

    private final String userInfoKey = "key_desc_userinfo";

    /**
     * Backed by a single worker thread, so the subscriptions started here begin one at a time and
     * off the main thread.
     */
    private final Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor());
    private final AccountApi accountApi = new AccountApi();
    /**
     * Only subscribers present when onNext fires receive an event, so a late subscriber misses
     * earlier results.
     */
    private final PublishSubject<ResultEvent<UserDetail>> userDetailSubject = PublishSubject.create();
    /**
     * Carries both LoginEvent and LogoutEvent, so subscribers check the concrete type to tell
     * login from logout.
     */
    private final PublishSubject<Result<AccessToken>> tokenSubject = PublishSubject.create();

    /**
     * Volatile so that a write on one thread, such as a main-thread callback, is seen by readers
     * on other threads.
     */
    private volatile AccessToken accessToken;
    /**
     * Cached user detail, filled by fetchUserDetail or getUserInfoMap and set back to null by
     * logout.
     */
    private UserDetail userInfo;

    /**
     * Changed only when a sign-in completes, to LOGGED.
     */
    LoginStatus loginStatus = LoginStatus.NOT_LOGIN;


    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that happen once even across threads.
     */
    static class InstanceHolder {
        private static final AccountManager INSTANCE = new AccountManager();
    }

    private AccountManager() {

    }

    public static AccountManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 恢复会话，从本地加载凭证信息
     */
    public void restoreSession(Activity context) {
        // Initializes SP and opens the "account" store that every later read and write of the
        // token uses.
        SP.initialize(context.getApplicationContext());
        preferences = SP.getSP("account");
        String storedTokenString = preferences.getString("stored_tds_token", "");
        // With no stored token, it returns without an event and leaves accessToken as it was.
        if (TextUtils.isEmpty(storedTokenString)) {
            return;
        }
        try {
            JSONObject storedToken = new JSONObject(storedTokenString);
            // The saved string is wrapped as {"data": stored} before it is handed to the
            // AccessToken constructor.
            JSONObject data = new JSONObject();
            data.put("data", storedToken);
            accessToken = new AccessToken(data);
            // Emits LOGGED with fromNetwork false, so subscribers can tell a restored session from
            // a fresh sign-in. A parse failure only logs and emits nothing.
            tokenSubject.onNext(new LoginEvent<>(AccountConstants.SUCCESS, accessToken, "", LoginStatus.LOGGED, false));
        } catch (JSONException e) {
            BootstrapLogger.error("failed to parse token:" + e.getClass().getSimpleName());
        }
    }

    // 用户信息事件订阅
    public PublishSubject<ResultEvent<UserDetail>> getUserDetailSubject() {
        return userDetailSubject;
    }

    // 凭证事件订阅
    public PublishSubject<Result<AccessToken>> getTokenSubject() {
        return tokenSubject;
    }

    /**
     * 登录
     *
     * @param source 凭证对象
     */
    public void signIn(final TokenSource source) {
        // The request is subscribed on the background scheduler, and every callback below runs on
        // the main thread.
        accountApi.loginWithCredential(source)
            .subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AccessToken>() {
                @Override
                public void onNext(AccessToken accessToken) {
                    handleToken(accessToken);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // Runs before the request and wipes the whole "account" store and the
                    // in-memory token. A failed sign-in therefore leaves no old session behind.
                    try {
                        preferences.clear();
                        accessToken = null;
                    } catch (Exception e) {
                        BootstrapLogger.error("clear token failed:" + e.getClass().getSimpleName());
                    }
                }

                @Override
                public void onCompleted() {
                    loginStatus = LoginStatus.LOGGED;
                }

                @Override
                public void onError(Throwable throwable) {
                    String msg = "";
                    if (throwable instanceof ServerException) {
                        msg = ((ServerException) throwable).message;
                    }
                    // Failure is reported as code 1 (SUCCESS + 1) with the server message, or an
                    // empty string if the error is not a ServerException. The token passed is the
                    // field, which onStart cleared unless handleToken already ran.
                    tokenSubject.onNext(new LoginEvent<>(AccountConstants.SUCCESS + 1, accessToken, msg, LoginStatus.NOT_LOGIN, true));
                }

                public void handleToken(AccessToken accessToken) {
                    BootstrapLogger.info("sign in tds success");
                    AccountManager.this.accessToken = accessToken;
                    // The stored originalJson is what restoreSession reads back on a later start.
                    preferences.putString("stored_tds_token", accessToken.originalJson);
                    tokenSubject.onNext(new LoginEvent<>(AccountConstants.SUCCESS, accessToken, "", LoginStatus.LOGGED, true));
                }
            });
    }

    public void refreshToken() {
        // The refreshed token replaces the field, but it is saved only when it has non-empty JSON.
        // Failures are logged and emit no event.
        accountApi.refreshAccessToken(accessToken)
            .subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<AccessToken>() {
                @Override
                public void call(AccessToken refreshed) {
                    accessToken = refreshed;
                    if (accessToken != null && !TextUtils.isEmpty(accessToken.originalJson)) {
                        preferences.putString("stored_tds_token", accessToken.originalJson);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    String msg = "";
                    if (throwable instanceof ServerException) {
                        msg = ((ServerException) throwable).message;
                    }
                    BootstrapLogger.error("refresh token fail:" + msg);
                }
            });
    }

    // cache
    public AccessToken getAccessToken() {
        return accessToken;
    }

    /**
     * 拉取用户信息
     * 以事件的形式派发: getUserDetailSubject
     *
     * @param fromNetwork 是否从网络拉取
     */
    public void fetchUserDetail(boolean fromNetwork) {
        Observable<UserDetail> userInfoObservable;
        // With fromNetwork false the cached userInfo is replayed. If nothing is cached, that value
        // is null and a success event with null data still goes out.
        if (fromNetwork) {
            userInfoObservable = accountApi.fetchUserDetail();
        } else {
            userInfoObservable = Observable.just(userInfo);
        }
        userInfoObservable.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserDetail>() {
                    @Override
                    public void onNext(UserDetail userInfo) {
                        handleUserInfo(userInfo);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        String msg = "";
                        if (throwable instanceof ServerException) {
                            msg = ((ServerException) throwable).message;
                        }
                        // Failure emits code 1 with null data and a message that starts with "user
                        // info update fail:".
                        userDetailSubject.onNext(new ResultEvent<>(AccountConstants.SUCCESS + 1, null, "user info update fail:" + msg));
                    }

                    @Override
                    public void onCompleted() {

                    }

                    public void handleUserInfo(UserDetail userInfo) {
                        // The cache is updated before the event, so subscribers that call
                        // getUserInfoMap see the new detail.
                        AccountManager.this.userInfo = userInfo;
                        userDetailSubject.onNext(new ResultEvent<>(AccountConstants.SUCCESS, userInfo, "user info update success"));
                    }
                });
    }

    /**
     * 获取当前用户信息，仅包含 ID 和昵称
     */
    public Observable<Map<String, String>> getUserInfoMap() {
        // Returns an empty map when there is no token, the cached id and name when available, and
        // otherwise a network fetch that also fills the cache. No subscribeOn or observeOn is
        // applied, so the caller chooses the threads.
        final Map<String, String> map = new HashMap<>();
        if (accessToken == null) {
            return Observable.just(map);
        }
        if (userInfo != null) {
            map.put("user_id", userInfo.userId);
            map.put("user_name", userInfo.name);
            return Observable.just(map);
        }
        return accountApi.fetchUserDetail().map(new Func1<UserDetail, Map<String, String>>() {
            @Override
            public Map<String, String> call(UserDetail userInfo) {
                map.put("user_id", userInfo.userId);
                map.put("user_name", userInfo.name);
                AccountManager.this.userInfo = userInfo;
                return map;
            }
        });
    }

    /**
     * 退出当前账号
     * 以事件的形式派发：getTokenSubject
     */
    public void logout() {
        // The event is sent before anything is cleared, so subscribers still get the outgoing
        // token. After that the whole store, both in-memory copies and the TapTap login are
        // cleared.
        tokenSubject.onNext(new LogoutEvent<>(AccountConstants.SUCCESS, accessToken, "", null));
        if (preferences != null) {
            preferences.clear();
        }
        accessToken = null;
        userInfo = null;
        TapLoginHelper.logout();
    }
}
