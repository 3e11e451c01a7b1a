/*
 * Shared between threads: loginStarted and loginListener change only under the session's lock,
 * while operatorType is volatile and is written by SessionListener. getOperatorAuth builds the
 * Telecom client once and wires it to ResultListener. Every result then passes through
 * finishLogin, which ends the login and yields the listener to call outside the lock.
 */
package norredor.internal.core.autologin.impl;

import android.content.Context;

import com.eldafen.nog_sdk.autologin.bean.source.TOperatorType;
import com.eldafen.nog_sdk.autologin.listener.AvoidPwdLoginListener;

import java.util.concurrent.atomic.AtomicBoolean;

import dralavan.nog_sdk_for.dralavan.nog_sdk_long.nog_sdk_if.CtAutoLoginHandler;

/**
 * State of one-click login: keys, the SIM's carrier, the carrier clients made so far and the
 * login in progress. Only China Telecom has a login client in this SDK; for other carriers
 * getOperatorAuth answers null.
 */
public class AuthSession {
    /**
     * Set true by AuthConfigListener once the carrier keys are stored and CtAuth has started.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Must be set before the keys arrive, since AuthConfigListener hands it to CtAuth's init.
     */
    public Context context;
    public PreGetNumberHelper preGetNumberHelper;
    public CarrierConfig cmccConfig;
    public CarrierConfig unicomConfig;
    public CarrierConfig telecomConfig;
    /** Set when a login starts; cleared when its result arrives, so the next login can start. */
    public boolean loginStarted;
    public AvoidPwdLoginListener loginListener;
    /**
     * China Mobile's client holder; getOperatorAuth never fills it.
     */
    public CmccState cmccState;
    public Object unicomState;
    /**
     * Holds the CtAutoLoginHandler that getOperatorAuth makes, kept as Object and cast back to
     * OperatorAuth when returned.
     */
    public Object telecomState;
    /**
     * Read without the lock by getOperatorType, so it is volatile for SessionListener's writes to
     * show across threads.
     */
    public volatile TOperatorType operatorType = TOperatorType.TYPE_UNKNOWN;

    /**
     * The login client of the given carrier, or of the SIM's carrier for null. Made once per
     * session.
     */
    public synchronized OperatorAuth getOperatorAuth(TOperatorType type) {
        // A null type means the detected SIM carrier: a SIM read as telecom gets the Telecom
        // client, while a unicom SIM gets null.
        TOperatorType target = type == null ? getOperatorType() : type;
        // Before the keys load, telecomConfig is null, so even a Telecom SIM gets null here.
        if (target == TOperatorType.TYPE_TELECOM && telecomConfig != null) {
            if (telecomState == null) {
                CtAutoLoginHandler handler = new CtAutoLoginHandler();
                // Each handler reports to a ResultListener, which forwards to whichever
                // loginListener is set when the result arrives, not when the client was made.
                handler.avoidPwdLoginListener = new ResultListener();
                telecomState = handler;
            }
            return (OperatorAuth) telecomState;
        }
        return null;
    }

    public TOperatorType getOperatorType() {
        return operatorType;
    }

    /**
     * loginStarted is cleared before the listener runs, so the listener may start a new login from
     * inside its callback.
     */
    public void notifyError(TOperatorType type, String code, String message) {
        AvoidPwdLoginListener listener = finishLogin();
        if (listener != null) {
            listener.onGetLoginTokenFailed(type, code, message);
        }
    }

    /**
     * The listener is called outside this lock, so its callback runs without holding the session's
     * monitor.
     */
    private synchronized AvoidPwdLoginListener finishLogin() {
        loginStarted = false;
        // loginListener is kept, so later results of the same client still reach it.
        return loginListener;
    }

    /** Hands a carrier's login result to the current login listener and ends that login. */
    private class ResultListener implements AvoidPwdLoginListener {
        @Override
        public void onGetLoginTokenSuccess(TOperatorType type, String token, String authCode) {
            AvoidPwdLoginListener listener = finishLogin();
            if (listener != null) {
                listener.onGetLoginTokenSuccess(type, token, authCode);
            }
        }

        @Override
        public void onGetLoginTokenFailed(TOperatorType type, String code, String message) {
            notifyError(type, code, message);
        }

        @Override
        public void onOtherWayLogin() {
            AvoidPwdLoginListener listener = finishLogin();
            if (listener != null) {
                listener.onOtherWayLogin();
            }
        }

        @Override
        public void onViewClicked(int viewId) {
            AvoidPwdLoginListener listener;
            // A view click does not end the login, so only the listener is read and loginStarted
            // stays set.
            synchronized (AuthSession.this) {
                listener = loginListener;
            }
            if (listener != null) {
                listener.onViewClicked(viewId);
            }
        }
    }
}
