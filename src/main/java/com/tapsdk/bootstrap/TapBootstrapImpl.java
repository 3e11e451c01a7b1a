/*
 * Implements SdkApi by wiring the account session, the HTTP stack and optional service modules
 * together behind one object. init builds the HTTP client, registers whichever modules the
 * manifest meta-data enables, and subscribes to AccountManager's token events so they reach the
 * registered listeners. login only hands the sign-in result to AccountManager; the listener hears
 * about it later through that subscription. The initialized flag and the two listener slots are
 * the shared state. init has to succeed once before login, fetchProfile, fetchUserDetail or
 * showUserCenter do any work.
 */
package com.tapsdk.bootstrap;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tapsdk.bootstrap.account.AccountListener;
import com.tapsdk.bootstrap.account.AccountManager;
import com.tapsdk.bootstrap.account.UserCenterListener;
import com.tapsdk.bootstrap.account.event.LoginEvent;
import com.tapsdk.bootstrap.account.event.LogoutEvent;
import com.tapsdk.bootstrap.account.model.UserDetail;
import com.tapsdk.bootstrap.account.model.UserProfile;
import com.tapsdk.bootstrap.account.ui.UserCenterDialog;
import com.tapsdk.bootstrap.constants.Constants;
import com.tapsdk.bootstrap.g.Result;
import com.tapsdk.bootstrap.d.TokenPlaceholder;
import com.tapsdk.bootstrap.d.TokenSource;
import com.tapsdk.bootstrap.e.AuthorizationException;
import com.tapsdk.bootstrap.e.InvalidAccountException;
import com.tapsdk.bootstrap.e.LoginException;
import com.tapsdk.bootstrap.e.TapException;
import com.tapsdk.bootstrap.f.a.AlreadyInitializedException;
import com.tapsdk.bootstrap.f.a.SdkNotInitializedException;
import com.tapsdk.bootstrap.log.BootstrapLogger;
import com.tapsdk.bootstrap.h.AccountApi;
import com.tapsdk.bootstrap.h.HostEventListener;
import com.tapsdk.bootstrap.h.HostManager;
import com.tapsdk.bootstrap.h.NetworkChecker;
import com.tapsdk.bootstrap.hostreplace.HostReplaceInterceptor;
import com.tapsdk.bootstrap.signin.SignInHelper;
import com.tapsdk.bootstrap.signin.fragment.SignInCallback;
import com.taptap.sdk.IscTapLoginService;
import com.taptap.sdk.LoginSdkConfig;
import com.taptap.sdk.TapLoginHelper;
import com.taptap.sdk.exceptions.ServerError;
import com.tds.common.account.TDSPlatformAccount;
import com.tds.common.account.TdsAccount;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapAccountProvider;
import com.tds.common.entities.TapConfig;
import com.tds.common.entities.TapDBConfig;
import com.tds.common.isc.IscException;
import com.tds.common.isc.IscServiceManager;
import com.tds.common.localize.LocalizeManager;
import com.tds.common.net.Skynet;
import com.tds.common.net.TDSNetInterceptor;
import com.tds.common.net.TdsApiClient;
import com.tds.common.net.TdsHttp;
import com.tds.common.net.XUAParams;
import com.tds.common.net.error.ErrorHandler;
import com.tds.common.net.exception.ServerException;
import com.tds.common.net.intercerptor.AddXUAInterceptor;
import com.tds.common.net.intercerptor.AuthInterceptor;
import com.tds.common.net.util.HttpUtil;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.Subscriber;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.functions.Func1;
import com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.tds.common.reactor.schedulers.Schedulers;
import com.tds.common.tracker.TdsTrackerConfig;
import com.tds.common.tracker.TdsTrackerManager;
import com.tds.common.utils.GUIDHelper;
import com.tds.common.utils.Preconditions;
import com.tds.common.utils.SP;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TapBootstrapImpl implements SdkApi {

    public final static String TAG = "TapBootStrapImpl";
    /**
     * These four keys are the only names isComponentLoaded maps to a manifest meta-data entry; any
     * other name makes it return false without reading the manifest.
     */
    private final static String TAPDB_MODEL_KEY = "tapdb_model";
    private final static String FRIENDS_MODEL_KEY = "friends_model";
    private final static String FRIENDS_UI_MODEL_KEY = "friends_ui_model";
    private final static String MOMENT_MODEL_KEY = "moment_model";
    /**
     * Created once per instance and used only by fetchProfile and fetchUserDetail, after
     * ensureInitialized has let the request through.
     */
    private final AccountApi accountApi;
    /**
     * Becomes true only as the last step of the init block, after the listener, session restore
     * and components have all run. A second init sees it and fails with
     * AlreadyInitializedException, so the components are never registered twice.
     */
    boolean initialized = false;
    /**
     * Single slot: addAuthListener replaces any earlier listener, and while it is null, login
     * results and login errors are dropped.
     */
    private AccountListener loginListener;
    /**
     * Receives onShow from performLogout and onHide when a LogoutEvent arrives through the token
     * subscription.
     */
    private UserCenterListener logoutListener;

    public TapBootstrapImpl() {
        this.accountApi = new AccountApi();
    }

    /**
     * Builds the shared client in this order: the host-replacement hooks (regionType 2 only), the
     * XUA header interceptor, the query-rewriting interceptor and the auth interceptor. It then
     * registers the client and an error handler under the name "TapSDK".
     */
    private void initHttpClient(Activity activity, TapConfig config) {
        TdsHttp.Client.Builder builder = TdsHttp.newClientBuilder()
                .trustAllCerts(false);

        // HostManager gets the application context before its init call. The event listener and
        // HostReplaceInterceptor are added before any other interceptor, and only for regionType
        // 2.
        if (config.regionType == 2) {
            HostManager.appContext = activity.getApplication();
            HostManager.getInstance().init("https://overseas-api.example");
            builder.addEventListener(new HostEventListener());
            builder.addInterceptor(new HostReplaceInterceptor());
        }

        builder
                .addInterceptor(new AddXUAInterceptor(buildXuaParams(activity)))
                .addInterceptor(new TdsHttp.Interceptor() {
                    // Rebuilds every request so that client_id and the current XUA value are added
                    // to its query string. The new request is built from the original URL, method
                    // and body only.
                    @Override
                    public TdsHttp.Response intercept(Chain chain) throws IOException {
                        TdsHttp.Request request = chain.request();
                        Map<String, String> queryMap = new HashMap<>();
                        // Built again on every request, so each request also calls GUIDHelper.init
                        // through buildXuaParams.
                        XUAParams params = buildXuaParams(activity);
                        queryMap.put("client_id", config.clientId);
                        queryMap.put("XUA", params.getXUAValue());

                        String realUrl =
                                HttpUtil.buildUrl(request.url(), queryMap);

                        TdsHttp.Request.Builder builder = new TdsHttp.Request.Builder();
                        builder.url(realUrl);
                        builder.method(request.method(), request.body);

                        return chain.proceed(builder.build());
                    }
                })
                .addInterceptor(new AuthInterceptor(new AuthInterceptor.TDSAccountProvider() {
                    // Returns null when AccountManager holds no token, so requests made before
                    // login get no account from this provider. Otherwise it wraps the token's raw
                    // JSON, read at request time, so a later login is picked up without rebuilding
                    // the client.
                    @Override
                    public TdsAccount<?> getTdsAccount() {
                        TdsAccount<?> tdsAccount = null;
                        AccessToken token = AccountManager.getInstance().getAccessToken();
                        if (token != null) {
                            tdsAccount = new TDSPlatformAccount(token.originalJson);
                        }
                        return tdsAccount;
                    }
                }));

        TdsHttp.Client client = builder.build();

        // The default base address is used for every regionType except 1, which switches to the
        // other address; regionType 2 keeps the default.
        String baseUrl = "https://overseas-api.example";
        if (config.regionType == 1) {
            baseUrl = "https://mainland-api.example";
        }

        TdsApiClient tdsApiClient = new TdsApiClient.Builder()
                .baseUrl(baseUrl)
                .tdsClient(client)
                .build();

        Skynet.getInstance().registerTdsClient("TapSDK", tdsApiClient);
        TDSNetInterceptor.registerNetInterceptor("TapSDK", new ErrorHandler() {
            @Override
            public void invoke(int statusCode, final String error, final String body) {
                // Posted to the main looper because performLogout invokes UserCenterListener
                // callbacks. The status code and the error are not used. Only the answer body is
                // passed on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        IscTapLoginService.handleLoginError(body);
                        // Only errors that checkAuthError matches against "access_denied" log the
                        // user out. The InvalidAccountException then reaches the logout listener's
                        // onShow, instead of the empty TapException that logout() sends.
                        TDSNetInterceptor.checkAuthError(body, new TDSNetInterceptor.CheckAuthCallback() {
                            @Override
                            public void onAuthError(String message) {
                                BootstrapLogger.info("token 失效");
                                performLogout(new InvalidAccountException(message));
                            }
                        }, "access_denied");
                    }
                });
            }
        });
    }

    /**
     * Maps the component key to its meta-data name and reads that boolean from the app's manifest.
     * A missing entry gives false, because Bundle.getBoolean defaults to false. If the app
     * declares no meta-data at all, metaData is null; the resulting exception is caught and
     * logged, and false is returned. For example, FRIENDS_MODEL_KEY with no
     * "com.tapsdk.friends.loader" entry yields false.
     */
    private boolean isComponentLoaded(Activity context, String componentName) {
        ApplicationInfo appInfo;
        boolean hasLoaded = false;
        String metaKey = "";
        if (componentName.equals(MOMENT_MODEL_KEY)) {
            metaKey = "com.tapsdk.moment.loader";
        } else if (componentName.equals(FRIENDS_MODEL_KEY)) {
            metaKey = "com.tapsdk.friends.loader";
        } else if (componentName.equals(TAPDB_MODEL_KEY)) {
            metaKey = "com.tapsdk.tapdb.loader";
        } else if (componentName.equals(FRIENDS_UI_MODEL_KEY)){
            metaKey = "com.tapsdk.friends.ui.loader";
        } else {
            return false;
        }
        try {
            appInfo = context.getApplication().getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            hasLoaded = appInfo.metaData.getBoolean(metaKey);
        } catch (Exception e) {
            BootstrapLogger.error("isComponentLoaded getMetaData error:" + e.getClass().getSimpleName());
        }
        return hasLoaded;
    }

    /**
     * TDS组件加载。检查AndroidManifest中是否配置了对应的<meta-data>标签，
     * 设置为false或者不设置，默认不加载
     */
    private void initComponents(Activity context, TapConfig config) {
        // These checks throw before any SDK state is touched. initialized is set only after this
        // method returns, so a failure here leaves the object uninitialized.
        Preconditions.checkNotNull(config, "TapConfig cannot be null");
        Preconditions.checkNotNull(context.getApplicationContext(), "context cannot be null");
        Preconditions.checkStringNotEmpty(config.clientId, "TapConfig clientId field cannot be empty");
        Preconditions.checkStringNotEmpty(config.clientSecret, "TapConfig clientSecret field cannot be empty");
        // An empty channel or game version is only logged. A null tapDBConfig is replaced with a
        // default one, so the isEnable() and getter calls further down never see null.
        if (config.tapDBConfig != null) {
            if (TextUtils.isEmpty(config.tapDBConfig.getChannel())) {
                BootstrapLogger.error("TapConfig channel is empty");
            }
            if (TextUtils.isEmpty(config.tapDBConfig.getGameVersion())) {
                BootstrapLogger.error("TapConfig gameVersion is emtpy");
            }
        } else {
            config.tapDBConfig = new TapDBConfig();
        }
        //GUIDHelper 初始化
        GUIDHelper.INSTANCE.init(context.getApplicationContext());
        // The login region is set only for regionType 2; every other value keeps LoginSdkConfig's
        // default.
        LoginSdkConfig loginSdkConfig = new LoginSdkConfig();
        if (config.regionType == 2) {
            loginSdkConfig.regionType = com.taptap.sdk.RegionType.IO;
        }
        TapLoginHelper.init(context.getApplicationContext(), config.clientId, loginSdkConfig);

        //初始化http client
        initHttpClient(context, config);

        //加载tapmoment
        if (isComponentLoaded(context, MOMENT_MODEL_KEY)) {
            // Each optional module follows the same steps: load its class by name, register it
            // with IscServiceManager, then call "init" through the service name.
            // ClassNotFoundException and IscException are only logged, so a missing module does
            // not stop init. The moment init receives whether regionType is 1.
            try {
                Class momentClass = Class.forName("com.tapsdk.moment.IscTapMomentService");
                IscServiceManager.register(momentClass);
                IscServiceManager.service("TapMoment").method("init").
                        call(context, config.clientId, config.regionType == 1);
                BootstrapLogger.info("moment component loaded");
            } catch (ClassNotFoundException | IscException e) {
                BootstrapLogger.error("moment component load fail:" + e.getClass().getSimpleName());
            }
        }

        //加载tapfriends
        if (isComponentLoaded(context, FRIENDS_MODEL_KEY)) {
            try {
                Class friendClass = Class.forName("com.tapsdk.friends.IscTapFriendsService");// 那么目标类将被初始化。
                IscServiceManager.register(friendClass);
                // The provider reads the token and user info at call time, not when it is created,
                // so the friends module always sees AccountManager's current session.
                TapAccountProvider tapAccountProvider = new TapAccountProvider() {
                    @Override
                    public AccessToken getAccessToken() {
                        return TapBootstrapImpl.this.getAccessToken();
                    }

                    @Override
                    public Observable<Map<String, String>> getUserInfo() {
                        return AccountManager.getInstance().getUserInfoMap();
                    }
                };
                IscServiceManager.service("TapFriends").method("init")
                        .call(context.getApplication(), config, tapAccountProvider);
                BootstrapLogger.info("friends component loaded");
            } catch (ClassNotFoundException | IscException e) {
                BootstrapLogger.info("friends component load fail:" + e.getClass().getSimpleName());
            }

            // Nested inside the friends block, so the friends UI loads only when the friends
            // meta-data is also true; the UI entry alone has no effect.
            if (isComponentLoaded(context, FRIENDS_UI_MODEL_KEY)) {
                try {
                    Class friendsUIClass = Class.forName("com.tapsdk.friends.ui.IscTapFriendsUIService");
                    IscServiceManager.register(friendsUIClass);
                    TapAccountProvider tapAccountProvider = new TapAccountProvider() {
                        @Override
                        public AccessToken getAccessToken() {
                            return TapBootstrapImpl.this.getAccessToken();
                        }

                        @Override
                        public Observable<Map<String, String>> getUserInfo() {
                        return AccountManager.getInstance().getUserInfoMap();
                    }
                    };
                    IscServiceManager.service("TapFriendsUI").method("init")
                            .call(tapAccountProvider);
                    BootstrapLogger.info("friends ui component loaded");
                } catch (ClassNotFoundException | IscException e) {
                    BootstrapLogger.info("friends ui component load fail:" + e.getClass().getSimpleName());
                }
            }
        }

        // TapDB needs both the manifest flag and tapDBConfig.isEnable(). Null channel and game
        // version are turned into empty strings before init; the earlier empty checks only logged
        // them.
        if (isComponentLoaded(context, TAPDB_MODEL_KEY) && config.tapDBConfig.isEnable()) {
            //加载TapDB
            try {
                Class tapDBClass = Class.forName("com.tds.tapdb.IscTapDBService");
                IscServiceManager.register(tapDBClass);
                if (config.tapDBConfig.getChannel() == null) {
                    config.tapDBConfig.setChannel("");
                }
                if (config.tapDBConfig.getGameVersion() == null) {
                    config.tapDBConfig.setGameVersion("");
                }
                IscServiceManager.service("TapDB").method("init").call(context, config);
                BootstrapLogger.info("tapdb component loaded");
            } catch (ClassNotFoundException | IscException e) {
                BootstrapLogger.info("tapdb component load fail:" + e.getClass().getSimpleName());
            }
        }

        // Runs whether or not any component loaded. It uses the same "TapSDK" name as the HTTP
        // registration and passes whether regionType is 1.
        LocalizeManager.configSDKLocalize("TapSDK", context, "bootstrap_lang.json",
                config.regionType == 1);

        // The network tracker is set up only for regionType 2, which also matches the
        // NetworkChecker call made after network logins.
        if (config.regionType == 2) {
            initTrackerManager(context, config);
        }
    }

    /**
     * SP is initialized only if nothing has done so yet. Any exception from building or
     * registering the tracker is caught and logged, so init continues without a tracker.
     */
    private void initTrackerManager(Activity context, TapConfig config) {
        BootstrapLogger.info("begin initTrackerManager");
        if (!SP.inited()) {
            SP.initialize(context);
        }

        TdsTrackerConfig trackerConfig = null;
        try {
            trackerConfig = new TdsTrackerConfig.Builder().withTrackerType(2)
                    .withAccessKeyId(config.clientId)
                    .withAccessKeySecret(config.clientSecret)
                    .withEndPoint("log-collector.example")
                    .withProjectName("tds")
                    .withLogStore("sdk-network")
                    .withSdkVersion(SdkBuildConfig.SDK_VERSION_CODE)
                    .withSdkVersionName(SdkBuildConfig.SDK_VERSION_NAME)
                    .build(context.getApplicationContext());
            TdsTrackerManager.registerTracker(trackerConfig);
        } catch (Exception e) {
            BootstrapLogger.error("initTrackerManager:" + e.getMessage());
        }
    }

    /**
     * Calls GUIDHelper.init before reading the common XUA parameters. It is used once when
     * building the client and again on every request.
     */
    private static XUAParams buildXuaParams(Activity context) {
        GUIDHelper.INSTANCE.init(context);
        return XUAParams.getCommonXUAParams("TapSDK",
                SdkBuildConfig.SDK_VERSION_CODE,
                SdkBuildConfig.SDK_VERSION_NAME);
    }

    /**
     * With a null callback, a failed init, such as a second call, is reported nowhere. A
     * successful one still triggers refreshToken.
     */
    @Override
    public void init(final Activity context, final TapConfig config) {
        initWithCallback(context, config, null);
    }

    /**
     * Dispatches token events on the main thread. A LoginEvent with code 0 reaches onSuccess only
     * when it is marked fromNetwork, but it always resets the friends connection when that module
     * is enabled. Any other code goes to onError whether or not it came from the network. A
     * LogoutEvent reaches onHide and closes the friends connection. Failures inside the stream are
     * only logged.
     */
    private void initAccountListener(final Activity context, final TapConfig config) {
        AccountManager.getInstance().getTokenSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<AccessToken>>() {
                    @Override
                    public void call(Result<AccessToken> event) {
                        if (event instanceof LoginEvent) {
                            LoginEvent loginEvent = (LoginEvent) event;
                            if (loginEvent.code == 0) {
                                if (loginListener != null && loginEvent.fromNetwork) {
                                    BootstrapLogger.info("login success");
                                    loginListener.onSuccess((AccessToken) loginEvent.data);
                                }
                                if (isComponentLoaded(context, FRIENDS_MODEL_KEY)) {
                                    try {
                                        IscServiceManager.service("TapFriends").method("resetPersistentConnection")
                                                .call(config, event.data);
                                        BootstrapLogger.info("friends persistent connection start");
                                    } catch (IscException e) {
                                        BootstrapLogger.error("friend persistent connection failed:" + e.getClass().getSimpleName());
                                    }
                                }

                                // Runs on every successful login event, whether or not the friends
                                // manifest flag is set. A missing service shows up as a logged
                                // IscException.
                                try {
                                    IscServiceManager.service("TapFriends").method("handleUnResolvedEvent")
                                            .call();
                                    BootstrapLogger.info("friends send handleUnResolvedMessage start");
                                } catch (IscException e) {
                                    BootstrapLogger.error("friends send handleUnResolvedMessage failed:" + e.getClass().getSimpleName());
                                }
                            } else {
                                if (loginListener != null) {
                                    loginListener.onError(new LoginException(loginEvent.message));
                                }
                            }
                            // Runs after both successful and failed logins, as long as the event
                            // came from the network and regionType is 2.
                            if (loginEvent.fromNetwork && config.regionType == 2) {
                                NetworkChecker.getInstance().checkNetwork();
                            }
                        } else if (event instanceof LogoutEvent) {
                            LogoutEvent logoutEvent = (LogoutEvent) event;
                            if (logoutListener != null) {
                                logoutListener.onHide(logoutEvent.reason);
                            }
                            BootstrapLogger.info("logout");

                            try {
                                IscServiceManager.service("TapFriends").method("closePersistentConnection")
                                        .call();
                            } catch (IscException e) {
                                BootstrapLogger.error("friend closePersistentConnection failed:" + e.getClass().getSimpleName());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        BootstrapLogger.error("initAccountListener:" + throwable.getClass().getSimpleName());
                    }
                });
    }

    /**
     * The init block runs on the main thread in this order: subscribe to token events, restore the
     * stored session, then load components. Subscribing first lets the account listener see events
     * that restoreSession can emit. Only after all three does initialized become true and the
     * placeholder get emitted.
     */
    private void initWithCallback(final Activity context, final TapConfig config, final ResultCallback<TokenPlaceholder> callback) {

        Observable.create(new Observable.OnSubscribe<TokenPlaceholder>() {
            @Override
            public void call(Subscriber<? super TokenPlaceholder> subscriber) {
                if (initialized) {
                    // Thrown inside the block, so the error goes to the failure action below, not
                    // to the caller of init.
                    throw new AlreadyInitializedException();
                }
                initAccountListener(context, config);
                AccountManager.getInstance().restoreSession(context);
                initComponents(context, config);
                initialized = true;
                subscriber.onNext(new TokenPlaceholder());
                subscriber.onCompleted();
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TokenPlaceholder>() {
                    @Override
                    public void call(TokenPlaceholder tokenPlaceholder) {
                        if (callback != null) {
                            callback.onSuccess(tokenPlaceholder);
                        }
                        // Runs after the callback on every successful init, so a restored token
                        // gets refreshed even when the caller passed no callback.
                        AccountManager.getInstance().refreshToken();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            // Always uses ERROR_INIT_FAILED and the same fixed message, whatever
                            // the cause, for example AlreadyInitializedException or a failed
                            // precondition. The cause's own message goes in the third argument.
                            callback.onFailure(new TapException(
                                    Constants.ErrorCodes.ERROR_INIT_FAILED,
                                    "TapSdk not initialized yet",
                                    throwable.getMessage()));
                        }
                    }
                });
    }

    @Override
    public boolean isLoggedIn() {
        // Both conditions are needed, because getAccessToken reads AccountManager directly and
        // does not check initialized.
        return initialized && getAccessToken() != null;
    }

    @Override
    public void addAuthListener(AccountListener listener) {
        this.loginListener = listener;
    }

    /**
     * Emits a single placeholder and completes when initialized. Otherwise it fails with
     * SdkNotInitializedException, so the flatMap step never calls the account API.
     */
    private Observable<Object> ensureInitialized() {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                if (initialized) {
                    subscriber.onNext(new Object());
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new SdkNotInitializedException());
                }
            }
        });
    }

    /**
     * When the SDK is not initialized and a listener is set, the error is reported and sign-in
     * stops. Permissions are joined with Arrays.toString, so ("a", "b") becomes "[a, b]" and no
     * permissions become "[]". A successful sign-in only hands the TokenSource to
     * AccountManager.signIn; the listener's onSuccess comes later, from the LoginEvent handled in
     * initAccountListener.
     */
    @Override
    public void login(Activity activity, String... permissions) {
        if (!initialized && loginListener != null) {
            loginListener.onError(new SdkNotInitializedException());
            return;
        }

        Map<String, String> signOption = new HashMap<>();
        signOption.put("permissions", Arrays.toString(permissions));

        SignInHelper helper = new SignInHelper(activity);
        helper.signIn(0, new SignInCallback() {
            @Override
            public void onSuccess(int type, TokenSource source) {
                BootstrapLogger.info("authorization success {type:" + type + "}");
                AccountManager.getInstance().signIn(source);
            }

            @Override
            public void onFailure(int type, String message) {
                BootstrapLogger.info("signInFailed:{type:" + type + ",error message:" + message + "}");
                if (loginListener != null) {
                    // Sign-in failures become AuthorizationException, unlike failed token
                    // exchanges, which arrive as LoginException through the event stream.
                    loginListener.onError(new AuthorizationException(message));
                }
            }

            @Override
            public void onCancel(int type) {
                BootstrapLogger.info("signInCancel:{type:" + type + "}");
                if (loginListener != null) {
                    loginListener.onCancel();
                }
            }

            @Override
            public void onStart() {

            }
        }, signOption);
    }

    @Override
    public void setUserCenterListener(UserCenterListener listener) {
        this.logoutListener = listener;
    }

    /**
     * subscribeOn(io) moves both the initialized check and the profile request off the main
     * thread; the callback runs on the main thread. Without init, SdkNotInitializedException
     * reaches onError and becomes a TapException with code 1. The callback is used without a null
     * check, so it must not be null.
     */
    @Override
    public void fetchProfile(final ResultCallback<UserProfile> callback) {
        ensureInitialized().flatMap(new Func1<Object, Observable<UserProfile>>() {
            @Override
            public Observable<UserProfile> call(Object o) {
                return accountApi.fetchProfile();
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String serverMsg = "";
                        if (e instanceof ServerException) {
                            serverMsg = ((ServerException) e).message;
                        }
                        // Only a ServerException fills the third field. For example, a
                        // ServerException whose message is "x" gives TapException(1,
                        // e.getMessage(), "x"); any other error gives an empty string there.
                        callback.onFailure(new TapException(1, e.getMessage(), serverMsg));
                    }

                    @Override
                    public void onNext(Object o) {
                        deliverProfile((UserProfile) o);
                    }

                    private void deliverProfile(UserProfile profile) {
                        callback.onSuccess(profile);
                    }
                });
    }

    @Override
    public void fetchUserDetail(final ResultCallback<UserDetail> callback) {
        // Same flow as fetchProfile, but uses the user detail request and the UserDetail type.
        ensureInitialized().flatMap(new Func1<Object, Observable<UserDetail>>() {
            @Override
            public Observable<UserDetail> call(Object o) {
                return accountApi.fetchUserDetail();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String serverMsg = "";
                        if (e instanceof ServerException) {
                            serverMsg = ((ServerException) e).message;
                        }
                        // Maps errors exactly like fetchProfile: code 1, the exception's message,
                        // and the server message only for ServerException.
                        callback.onFailure(new TapException(1, e.getMessage(), serverMsg));
                    }

                    @Override
                    public void onNext(Object o) {
                        deliverUserDetail((UserDetail) o);
                    }

                    private void deliverUserDetail(UserDetail userInfo) {
                        callback.onSuccess(userInfo);
                    }
                });
    }

    @Override
    public void logout() {
        // A null exception makes performLogout send onShow an empty TapException with code 0.
        performLogout(null);
    }

    /**
     * Clears the session in AccountManager first, then tells the friends service. Any exception
     * from that call is caught, so onShow still runs. Also reached from the HTTP error handler,
     * which posts it to the main looper.
     */
    private void performLogout(TapException exception) {
        AccountManager.getInstance().logout();

        try {
            IscServiceManager.service("TapFriends").method("onLogout").call();
        } catch (Exception e) {
            BootstrapLogger.error("tapfriends logout error" + e.getMessage());
        }

        if (logoutListener != null) {
            if (exception != null) {
                logoutListener.onShow(exception);
            } else {
                logoutListener.onShow(new TapException(0, "", ""));
            }
        }
    }

    @Override
    public AccessToken getAccessToken() {
        return AccountManager.getInstance().getAccessToken();
    }

    @Override
    public void showUserCenter(Activity activity) {

        // Without init it only logs and returns, and the caller gets no callback.
        if (!initialized) {
            BootstrapLogger.error("not initialized");
            return;
        }
        UserCenterDialog dialog = UserCenterDialog.newInstance();
        // Uses the platform FragmentManager of the activity under the tag "UserCenter".
        dialog.show(activity.getFragmentManager(), "UserCenter");
    }

    @Override
    public void setPreferredLanguage(int language) {
        // Passes the value straight to LocalizeManager without checking init or the range of the
        // value.
        LocalizeManager.changeGameSelectedLanguage(language);
    }

    /**
     * Gets an Observable from the TapLogin service and subscribes on io, delivering on the main
     * thread. A ServerError supplies its own server code; any other error uses 80000. Lookup or
     * call failures, including a failed cast, are caught and reported with 80000 as well. The
     * callback must not be null.
     */
    @Override
    public void checkTestQualification(final ResultCallback<Boolean> callback) {
        try {
            Observable<Boolean> qualificationObservable = (Observable<Boolean>) IscServiceManager.service("TapLogin")
                    .method("getTestQualification")
                    .call();
            qualificationObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            callback.onSuccess(aBoolean);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            int serverCode = 80000;
                            if (throwable instanceof ServerError) {
                                serverCode = ((ServerError) throwable).serverCode;
                            }
                            callback.onFailure(new TapException(serverCode, "getTestQualification fail", throwable.getMessage()));
                        }
                    });
        } catch (Exception e) {
            BootstrapLogger.error("getTestQualification unexpected situation happened");
            callback.onFailure(new TapException(80000, e.getMessage(), "unexpected error situation happened"));
        }
    }
}
