/*
 * Receives WeChat SDK callbacks in a short-lived Activity. Each intent, on creation or
 * re-delivery, goes to the WeChat plugin from SDKManager with this activity as the event handler.
 * Sign-in responses the game SDK accepts stay with it, others go to the plugin, and each response
 * or request ends the activity.
 */
package com.velrinor.wonderisland.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.velrinor.sdk.SDKManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKManager.getInstance().getWxPlugin().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A re-delivered intent must also be handled, or a second callback to an already running
        // activity would be lost.
        SDKManager.getInstance().getWxPlugin().handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A sign-in the game SDK asked for (its own states) goes to the game SDK.
        if (baseResp instanceof SendAuth.Resp && NumberOneGameSDK.defaultSDK().unionResponse(
                ((SendAuth.Resp) baseResp).code, ((SendAuth.Resp) baseResp).state, null)) {
            finish();
            return;
        }
        SDKManager.getInstance().getWxPlugin().onResp(baseResp);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        SDKManager.getInstance().getWxPlugin().onReq(baseReq);
        finish();
    }
}
