/*
 * Provides steps shared by the Tap tests: starting the test servers, building a host activity and
 * a TapConfig, and starting a TapBootstrapImpl and letting its init settle. It also logs in while
 * recording what reaches the AccountListener, and collects one ResultCallback answer. Work is
 * answered on Robolectric's main looper, so each step that starts async work then drives the
 * looper through Bridge.idle or Bridge.idleUntil. Callers start a session before login and pass
 * the same activity to both.
 */
package com.tapsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tapsdk.bootstrap.ResultCallback;
import com.tapsdk.bootstrap.TapBootstrapImpl;
import com.tapsdk.bootstrap.account.AccountListener;
import com.tapsdk.bootstrap.e.TapException;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapConfig;
import com.velrinor.sdk.tap.TapConstants;

import org.cocos2dx.javascript.Bridge;
import org.cocos2dx.javascript.TestServers;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.server.StandInServer;

/**
 * Shared steps of the Tap tests: a host activity, TapBootstrapImpl started as TapChannel starts it
 * (SdkFacade forwards to one such instance; each test starts its own, as a new process would), a
 * TapTap login, and waiting for answers on the main looper.
 */
public final class TapSession {

    /**
     * Named in each Tap test class's @Config(instrumentedPackages = ...): a package with no classes,
     * which gives those classes a Robolectric sandbox of their own. The Tap SDK keeps its state in
     * statics (SdkFacade's instance, listeners, moment's activity), as one per process; so the Tap
     * tests and the game's tests don't hand each other their listeners and activities.
     */
    public static final String OWN_SANDBOX = "com.tapsdk.testsandbox";

    /**
     * Static helpers only; never instantiated.
     */
    private TapSession() {
    }

    public static StandInServer server() {
        // Returns the server TestServers.start() gives back; start() calls this so the servers are
        // up before init.
        return TestServers.start();
    }

    public static Activity activity() {
        // setup() takes the activity through create, start and resume, so it can host dialog
        // fragments and start activities for result.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The config TapChannel builds (there region 1 and the game's secret), with this region and secret. */
    public static TapConfig config(Activity activity, int regionType, String secret) {
        // The client id is always TapConstants.CLIENT_ID; only region and secret vary, so tests
        // can use region 2 or an empty secret.
        return new TapConfig.Builder()
                .withAppContext(activity)
                .withRegionType(regionType)
                .withClientId(TapConstants.CLIENT_ID)
                .withClientSecret(secret)
                .build();
    }

    /** A started TapBootstrapImpl whose init has run (and its token refresh, if any). */
    public static TapBootstrapImpl start(Activity activity, TapConfig config) {
        // Called only for its side effect of starting the servers; the returned server is not
        // used.
        server();
        TapBootstrapImpl tap = new TapBootstrapImpl();
        tap.init(activity, config);
        // Gives init 300 ms of looper time for its background work; this is a fixed wait, not a
        // condition.
        idle(300);
        return tap;
    }

    public static TapBootstrapImpl start(Activity activity) {
        // Region 1 with the real secret is the configuration most tests use.
        return start(activity, config(activity, 1, TapConstants.CLIENT_SECRET));
    }

    /** What reached an AccountListener: "success", "cancel" or "error:<json>". */
    public static final class Logins implements AccountListener {
        /**
         * Appended in arrival order; tests compare its toString, for example "[success]".
         */
        public final List<String> events = new ArrayList<>();
        /**
         * Set only by onSuccess, so it stays null after a cancel or an error.
         */
        public AccessToken token;

        @Override
        public void onSuccess(AccessToken accessToken) {
            token = accessToken;
            events.add("success");
        }

        @Override
        public void onError(TapException e) {
            // The exception's JSON is kept, so tests can compare its code and description text
            // exactly.
            events.add("error:" + e.toJson());
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }
    }

    /** Logs in with TapTap as TapChannel does and waits for the listener's answer. */
    public static Logins login(TapBootstrapImpl tap, Activity activity) {
        // A new listener for each call, so events holds only this login's answers.
        Logins logins = new Logins();
        tap.addAuthListener(logins);
        tap.login(activity, "public_profile");
        // Waits for the first event; idleUntil fails after 10 000 ms if none comes.
        idleUntil(() -> !logins.events.isEmpty());
        return logins;
    }

    /** Logs in while the TapTap app is installed, which answers its authorization with resultCode. */
    public static Logins login(TapBootstrapImpl tap, Activity activity, int resultCode) {
        Logins logins = new Logins();
        tap.addAuthListener(logins);
        tap.login(activity, "public_profile");
        // Gives login time to start the authorization activity before that activity is read below.
        idle(100);
        ShadowActivity shadow = shadowOf(activity);
        // Feeds the intent login started back with resultCode and no data, as the app would
        // answer. If login started nothing, getNextStartedActivityForResult gives null and reading
        // .intent throws.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, null);
        idleUntil(() -> !logins.events.isEmpty());
        return logins;
    }

    /** Collects one ResultCallback answer: the value, or the failure. */
    public static final class Answer<T> implements ResultCallback<T> {
        public T value;
        public TapException failure;
        /**
         * Set by either callback; fetch waits on this flag alone.
         */
        public boolean done;

        @Override
        public void onSuccess(T t) {
            value = t;
            done = true;
        }

        @Override
        public void onFailure(TapException e) {
            failure = e;
            done = true;
        }

        /** Hands this answer to the call and waits for it. */
        public Answer<T> fetch(Consumer<ResultCallback<T>> call) {
            // The call runs first, so an answer given synchronously has already set done before
            // the waiting starts.
            call.accept(this);
            idleUntil(() -> done);
            return this;
        }
    }

    /** Runs the main looper (and waits for background work) until the condition holds, or fails. */
    public static void idleUntil(BooleanSupplier condition) {
        // 10_000 is the limit handed to Bridge.idleUntil, in milliseconds per the class comment.
        Bridge.idleUntil(condition, 10_000);
    }

    /** Moves the main looper's clock on by millis, in steps that also give background work time. */
    public static void idle(long millis) {
        Bridge.idle(millis);
    }
}
