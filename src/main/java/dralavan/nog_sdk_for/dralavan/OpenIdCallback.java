/*
 * Relays the result of a WeChat openid lookup to the listener. Success wraps the WechatUserInfo
 * through WXOpenInfo.openInfo with an API-success code. Both error overloads send an API-error
 * code with null data. Nothing is stored and no report event is sent.
 */
package dralavan.nog_sdk_for.dralavan;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.WXOpenInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

import dralavan.nog_sdk_for.dralavan.nog_sdk_this.WechatUserInfo;

import sdk.core.base.net.callback.RequestCallBack;

public class OpenIdCallback extends RequestCallBack<WechatUserInfo> {
    public final NOGCallbackListener callbackListener;

    public OpenIdCallback(NumberOneGameSDKImpl outer, NOGCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    @Override
    public void onError(int code, String message, String data) {
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "获取微信openid失败: " + message, null);
        }
    }

    @Override
    public void onSuccess(WechatUserInfo wechatUserInfo, int code, String message) {
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, "获取微信openid成功: " + message, WXOpenInfo.openInfo(wechatUserInfo));
        }
    }

    @Override
    public void onError(Throwable e) {
        // Only the fixed prefix is sent here; neither the throwable's text nor a server message is
        // added to it.
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "获取微信openid失败: ", null);
        }
    }
}
