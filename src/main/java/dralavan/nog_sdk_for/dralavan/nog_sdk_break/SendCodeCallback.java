/*
 * Takes the NOG SDK result of one request for a GraphCodeDialog and acts only through that
 * dialog's public fields and methods; any tag other than success or error is ignored.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

public class SendCodeCallback implements NOGCallbackListener {

	public final GraphCodeDialog dialog;

	public SendCodeCallback(GraphCodeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void callback(NOGEnumerate tag, String message, Object data) {
		// On success the dialog closes only if callback is set. On error the message is shown,
		// with null turned into "null", and loadPicture is always called.
		if (tag == NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS) {
			if (dialog.callback != null) {
				dialog.callback.onCodeSent();
				// dismissAllowingStateLoss lets the dialog close even if the host has already
				// saved its state, where a plain dismiss would throw.
				dialog.dismissAllowingStateLoss();
			}
		} else if (tag == NOGEnumerate.NOG_SDK_API_REQUEST_ERROR) {
			if (dialog.promptView != null) {
				dialog.promptView.show("" + message);
			}
			// Runs even when promptView is null, so every error reloads the dialog's picture.
			dialog.loadPicture();
		}
	}
}
