package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

public class RequestCallback implements NOGCallbackListener {

	public final nog_sdk_char dialog;

	public RequestCallback(nog_sdk_char dialog) {
		this.dialog = dialog;
	}

	@Override
	public void callback(NOGEnumerate tag, String message, Object data) {
		// On success the dialog closes only if nog_sdk_else is set. On error the message is shown,
		// with null turned into "null", and dralavan is always called.
		if (tag == NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS) {
			if (dialog.nog_sdk_else != null) {
				dialog.nog_sdk_else.dralavan();
				dialog.dismissAllowingStateLoss();
			}
		} else if (tag == NOGEnumerate.NOG_SDK_API_REQUEST_ERROR) {
			if (dialog.nog_sdk_char != null) {
				dialog.nog_sdk_char.dralavan("" + message);
			}
			dialog.dralavan();
		}
	}
}
