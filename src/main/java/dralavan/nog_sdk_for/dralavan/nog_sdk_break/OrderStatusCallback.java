/*
 * Applies each order-status answer to the QrCodeDialog it was built for. An unpaid answer stops
 * the refresh countdown and shows the refresh overlay. Success closes the dialog and hands the
 * order to its callbackListener. Unpaid and failed answers restart the dialog's 3-second poll
 * timer, which checks again when it ends. Refund and unknown tags restart nothing, so polling
 * stops there.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import android.view.View;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.OrderInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.util.NOGUtils;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;

public class OrderStatusCallback implements NOGCallbackListener {

	public final QrCodeDialog dialog;

	public OrderStatusCallback(QrCodeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void callback(NOGEnumerate tag, String message, Object data) {
		// The cast runs before any tag is compared, so non-null data must be an OrderInfo whatever
		// the tag.
		OrderInfo apiData = (OrderInfo) data;
		if(tag== NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_UNPAID&&dialog.bgView!=null){
			NorreDorHelper.logError("二维码订单信息： "+apiData.status+"  \n  "+NOGUtils.toJson(apiData));

			if(dialog.countdownTimer!=null) dialog.countdownTimer.cancel();

		 	dialog.countdownText.setText("");
			dialog.bgView.setVisibility(View.VISIBLE);
			dialog.refreshView.setVisibility(View.VISIBLE);
			dialog.promptView.setVisibility(View.VISIBLE);
			if(dialog.orderStatusTimer!=null) {dialog.orderStatusTimer.cancel();dialog.orderStatusTimer.start();}
		}else if(tag==NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_SUCCESS){
			NorreDorHelper.logError("二维码订单信息： "+apiData.status+"  \n  "+NOGUtils.toJson(apiData));
			// Closing first runs onDismiss, which nulls both timers, so no later poll follows a
			// success.
			dialog.dismissAllowingStateLoss();
			if(dialog.callbackListener!=null) dialog.callbackListener.callback(NOGEnumerate.NOG_SDK_QR_PAY_SUCCESS, apiData);
		}else if(tag==NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_REFUND){
			NorreDorHelper.logError("二维码订单信息： "+apiData.status+"  \n  "+NOGUtils.toJson(apiData));
		}else if(tag==NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_FAILED){
			NorreDorHelper.logError("二维码订单信息错误："+message+"    data: "+data);
			if(dialog.orderStatusTimer!=null) {dialog.orderStatusTimer.cancel();dialog.orderStatusTimer.start();}
		}
	}
}
