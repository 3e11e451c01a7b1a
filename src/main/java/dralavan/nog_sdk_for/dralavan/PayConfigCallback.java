/*
 * Receives the recharge payment configuration, stores it through NORREDORManage and tells the
 * listener whether any payment method is enabled. The only route to the config code, with a
 * PayConfigInfo built from the reply, is a non-null reply with a method switched on. A null body,
 * no enabled method, a server error or a thrown error all produce the prompt code with a message
 * and null data.
 */
package dralavan.nog_sdk_for.dralavan;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.PayConfigInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.util.NORREDORManage;

import sdk.core.base.net.callback.RequestCallBack;
import dralavan.nog_sdk_for.dralavan.nog_sdk_this.WithdrawConfig;

public class PayConfigCallback extends RequestCallBack<WithdrawConfig> {
    public final NOGCallbackListener callbackListener;

    public PayConfigCallback(NumberOneGameSDKImpl outer, NOGCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    @Override
    public void onError(Throwable e) {
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, e.toString(), null);
        }
    }

    @Override
    public void onSuccess(WithdrawConfig payConfig, int code, String message) {
        // A null body returns before saving, so any configuration saved earlier stays in place.
        if (payConfig == null) {
            if (callbackListener != null) {
                callbackListener.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, "PayConfigBean 数据为空", null);
            }
            return;
        }
        // The switches below are read from NORREDORManage, not from payConfig, so this save
        // must come first.
        NORREDORManage.getInstance().savePayConfigBean(payConfig);
        boolean isAliSwith = NORREDORManage.getInstance().aliSwitch();
        boolean isWxSwitch = NORREDORManage.getInstance().wxSwitch();
        boolean isQrSwitch = NORREDORManage.getInstance().qrPaySwitch();
        // One enabled switch is enough. For example, with the ali and wx switches off and the QR
        // switch on, the config is still delivered; only all three off leads to the prompt.
        if (isQrSwitch || isAliSwith || isWxSwitch) {
            if (callbackListener != null) {
                callbackListener.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_CONFIG, message, PayConfigInfo.payConfigInfo(payConfig));
            }
        } else {
            if (callbackListener != null) {
                callbackListener.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, "请配置充值方式", null);
            }
        }
    }

    @Override
    public void onError(int code, String message, String data) {
        if (callbackListener != null) {
            // Concatenating with "" means a null message arrives as the text "null".
            callbackListener.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, "" + message, null);
        }
    }
}
