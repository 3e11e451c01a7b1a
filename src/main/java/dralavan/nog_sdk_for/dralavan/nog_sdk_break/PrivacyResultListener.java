/*
 * Adapts NOGValueCallbackListener calls to a wrapped NOGCallbackListener and passes the enumerate
 * on unchanged. When the wrapped listener is null, every call does nothing beyond the cast.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;

public final class PrivacyResultListener implements NOGValueCallbackListener {
    public final NOGCallbackListener listener;

    public PrivacyResultListener(NOGCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void callback(NOGEnumerate enumerate, Object value) {
        // value must be a String or the cast throws. It is passed as both message and payload.
        String msg = (String) value;
        // A null value casts to a null String without error and is forwarded as null.
        if (listener != null) {
            listener.callback(enumerate, msg, msg);
        }
    }
}
