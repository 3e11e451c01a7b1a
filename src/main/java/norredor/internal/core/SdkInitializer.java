/*
 * Reads the SIM's operator code through TelephonyManager, maps it to a TOperatorType and hands the
 * result to a SessionListener, which stores it on its session. The singleton holds no state, so
 * initialize can run again to detect the carrier anew.
 */
package norredor.internal.core;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.eldafen.nog_sdk.autologin.bean.source.TOperatorType;

import norredor.internal.core.autologin.impl.SessionListener;

/**
 * Finds the carrier of the phone's SIM for one-click login.
 */
public final class SdkInitializer {
    private static final SdkInitializer INSTANCE = new SdkInitializer();

    private SdkInitializer() {
    }

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, SessionListener listener) {
        // Starting from unknown means every failure path still reaches the listener with a value.
        TOperatorType type = TOperatorType.TYPE_UNKNOWN;
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only a ready SIM is read; with no telephony service, no SIM or a locked one the type
            // stays unknown.
            if (telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY) {
                type = operatorOf(telephony.getSimOperator());
            }
        } catch (SecurityException e) {
            type = TOperatorType.TYPE_UNKNOWN;
        }
        // The listener hears every outcome, unknown included.
        if (listener != null) {
            listener.onOperatorDetected(type);
        }
    }

    /** Mainland China's mobile network codes (MCC 460) of the three carriers. */
    static TOperatorType operatorOf(String simOperator) {
        // A null or empty code, which getSimOperator gives when it cannot tell, is unknown.
        if (TextUtils.isEmpty(simOperator)) {
            return TOperatorType.TYPE_UNKNOWN;
        }
        // The code is MCC followed by MNC: "46001" is MCC 460 with MNC 01, which lands in the
        // Unicom group, while any code outside these lists, such as a foreign SIM, falls to
        // unknown.
        switch (simOperator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return TOperatorType.TYPE_MOBILE;
            case "46001":
            case "46006":
            case "46009":
                return TOperatorType.TYPE_UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return TOperatorType.TYPE_TELECOM;
            default:
                return TOperatorType.TYPE_UNKNOWN;
        }
    }
}
