/*
 * Links SdkInitializer to one AuthSession by writing the detected carrier into its volatile
 * operatorType.
 */
package norredor.internal.core.autologin.impl;

import com.eldafen.nog_sdk.autologin.bean.source.TOperatorType;

/**
 * Receives the carrier SdkInitializer finds for the phone's SIM.
 */
public class SessionListener {
    public final AuthSession session;

    public SessionListener(AuthSession session) {
        this.session = session;
    }

    public void onOperatorDetected(TOperatorType operatorType) {
        // A null type is stored as unknown, so this never puts null in operatorType.
        session.operatorType = operatorType == null ? TOperatorType.TYPE_UNKNOWN : operatorType;
    }
}
