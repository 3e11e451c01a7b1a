/*
 * Forwards a QR payment success to RechargeCentreDialog.showPaySuccess with the holder's outer
 * object and the order; other tags are ignored, though data is cast to OrderInfo first.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.OrderInfo;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;

public class PayResultCallback implements NOGValueCallbackListener {

	public final RechargeCentreDialog.CentreHost holder;

	public PayResultCallback(RechargeCentreDialog.CentreHost holder) {
		this.holder = holder;
	}

	@Override
	public void callback(NOGEnumerate tag, Object data) {
		OrderInfo orderData = (OrderInfo) data;
		if (tag == NOGEnumerate.NOG_SDK_QR_PAY_SUCCESS) {
			RechargeCentreDialog.showPaySuccess(this.holder.outer, orderData);
		}
	}
}
