/*
 * Wraps a caller's PreGetNumberListener: each result is logged first and then passed on unchanged,
 * so a null listener still leaves a log entry.
 */
package norredor.internal.core.autologin.impl;

import com.eldafen.nog_sdk.autologin.listener.PreGetNumberListener;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;

/**
 * Passes a carrier's number fetch on to the caller's listener (which may be null).
 */
public class PreGetNumberCallback implements PreGetNumberListener {
    public final AuthSession session;
    public final OperatorAuth operatorAuth;
    public final PreGetNumberListener listener;

    public PreGetNumberCallback(AuthSession session, OperatorAuth operatorAuth, PreGetNumberListener listener) {
        this.session = session;
        this.operatorAuth = operatorAuth;
        this.listener = listener;
    }

    @Override
    public void onPreGetNumberSuccess(String secureMobile) {
        // On success the session's carrier is logged instead of secureMobile, so the number itself
        // stays out of the log.
        NorreDorHelper.logInfo("preGetNumber success: " + session.getOperatorType());
        if (listener != null) {
            listener.onPreGetNumberSuccess(secureMobile);
        }
    }

    @Override
    public void onPreGetNumberError(String message) {
        // The carrier's message is logged and passed on as given.
        NorreDorHelper.logInfo("preGetNumber error: " + message);
        if (listener != null) {
            listener.onPreGetNumberError(message);
        }
    }
}
