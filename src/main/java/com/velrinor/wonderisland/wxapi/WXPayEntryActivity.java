/*
 * Receives WeChat's result intent, passes payment results on to the game SDK, then closes itself.
 * onCreate and onNewIntent both hand the intent to the WeChat API object, which calls back onReq
 * or onResp. Both callbacks finish the activity, so it never stays on screen after an answer.
 */
package com.velrinor.wonderisland.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's answer to a payment: WeChat starts this activity by its wxapi.WXPayEntryActivity path,
 * so keep the name and package. The game SDK hears the result through payNotice, with the order
 * id that its WeChat payment left in a sticky broadcast (NetUtils.weChatPay).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object uses the app id that the game SDK holds. When handleIntent cannot handle
        // the intent, the activity closes at once.
        api = WXAPIFactory.createWXAPI(this, NORREDORManage.getInstance().getWxAppid());
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when the running activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Registering a null receiver only reads the last sticky broadcast for this action,
            // and no receiver stays registered.
            Intent sticky = getApplicationContext().registerReceiver(null,
                    new IntentFilter("com.yihao.demo_new.wecha_pay_oid"));
            String oid = sticky == null ? null : sticky.getStringExtra("wechat_oid");
            // errCode is passed through unchanged. A missing broadcast sends a null order id
            // rather than skipping the notice.
            NumberOneGameSDK.defaultSDK().payNotice(true, baseResp.errCode, oid);
        }
        // Responses that are not payments are dropped, but the activity still finishes.
        finish();
    }
}
