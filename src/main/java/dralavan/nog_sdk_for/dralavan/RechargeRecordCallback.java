/*
 * Delivers one page of order records to the listener, converted by RechargeRecordInfo.recordInfo,
 * with an API-success code. Null data, a server error and a thrown error all produce the API-error
 * code with null data. Only the thrown-error path also writes an error log containing the
 * exception text.
 */
package dralavan.nog_sdk_for.dralavan;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.RechargeRecordInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

import sdk.core.base.net.callback.RequestCallBack;
import dralavan.nog_sdk_for.dralavan.nog_sdk_this.OrderStatusPage;
import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;

public class RechargeRecordCallback extends RequestCallBack<OrderStatusPage> {
    public final NOGCallbackListener callbackListener;

    public RechargeRecordCallback(NumberOneGameSDKImpl outer, NOGCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    @Override
    public void onError(Throwable e) {
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "网络异常", null);
        }
        NorreDorHelper.logError( "分页用户查询订单: " + e.toString());
    }

    @Override
    public void onSuccess(OrderStatusPage recordPage, int code, String message) {
        // An empty body is reported as an error with a fixed no-data message, not as a success
        // with nothing in it.
        if (recordPage == null) {
            if (callbackListener != null) {
                callbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "没有数据~", null);
            }
            return;
        }
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, message, RechargeRecordInfo.recordInfo(recordPage));
        }
    }

    @Override
    public void onError(int code, String message, String data) {
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, message, null);
        }
    }
}
