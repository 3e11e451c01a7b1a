/*
 * A carrier-neutral interface that AuthSession.getOperatorAuth hands out, backed for China Telecom
 * by CtAutoLoginHandler.
 */
package norredor.internal.core.autologin.impl;

import android.app.Activity;

import com.eldafen.nog_sdk.autologin.listener.PreGetNumberListener;

/**
 * One carrier's one-click login: fetch the number ahead of time, then open the carrier's login
 * page. Results go to the session's login listener.
 */
public interface OperatorAuth {
    /** Asks the carrier for the number; with isPreLogin false a successful fetch opens the page. */
    void preGetNumber(boolean isPreLogin);

    /**
     * Opens the carrier's login page over the given activity; the outcome goes to the session's
     * login listener.
     */
    void login(Activity activity, boolean isMiniAuth);

    void setPreGetNumberCallback(PreGetNumberListener listener);

    /** A fetched number is ready for the login page. */
    boolean isNumberReady();

    boolean isAuthPageShowing();
}
