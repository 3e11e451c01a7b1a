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

/**
 * WeChat's SDK locates this activity by its wxapi.WXEntryActivity path, so keep the name and
 * package.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKManager.getInstance().getStatsModule().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance sees its new intent only here; getIntent() keeps the old one.
        SDKManager.getInstance().getStatsModule().handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Sign-ins that the game SDK asked for (its nog_wechat_sdk_* states) are its own to finish;
        // its login screen waits for them. All else goes to the game's WeChat module.
        SendAuth.Resp auth = baseResp instanceof SendAuth.Resp ? (SendAuth.Resp) baseResp : null;
        if (auth == null || !NumberOneGameSDK.defaultSDK().unionResponse(auth.code, auth.state, null)) {
            SDKManager.getInstance().getStatsModule().onResp(baseResp);
        }
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        SDKManager.getInstance().getStatsModule().onReq(baseReq);
        finish();
    }
}
