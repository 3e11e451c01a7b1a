/*
 * Parses the server's one-tap login configuration into an AutoLoginConfig and hands it to the
 * listener. The JSON body has a "code" and optional "move", "unicom" and "telecom" objects. A
 * nonzero code, a parse failure or a request failure each send NOG_SDK_API_REQUEST_ERROR with null
 * data. Success sends NOG_SDK_API_REQUEST_SUCCESS with the filled config.
 */
package sdk.core.login;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.autologin.bean.AutoLoginConfig;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

import org.json.JSONObject;

import dralavan.nog_sdk_for.dralavan.NumberOneGameSDKImpl;
import sdk.core.base.net.callback.RequestCallBack;

public class QuickLoginConfigCallback extends RequestCallBack<String> {
    public final NOGCallbackListener listener;

    /**
     * Only the listener is kept, and the manager argument is not stored.
     */
    public QuickLoginConfigCallback(NumberOneGameSDKImpl manager, NOGCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String data, int code, String message) {
        try {
            JSONObject json = new JSONObject(data);
            // optInt gives 0 when "code" is missing, so a body without a code is treated as
            // success.
            if (json.optInt("code") != 0) {
                if (this.listener != null) {
                    this.listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, message, null);
                    return;
                }
                return;
            }
            // An absent provider object leaves its fields unset. In a present object, a missing
            // key becomes an empty string through optString.
            AutoLoginConfig autoLoginConfig = new AutoLoginConfig();
            // "move" holds the China Mobile (CMIC) settings
            JSONObject moveConfig = json.optJSONObject("move");
            if (moveConfig != null) {
                autoLoginConfig.setCmicAppId(moveConfig.optString("appId"));
                autoLoginConfig.setCmicAppSecret(moveConfig.optString("appSecret"));
                autoLoginConfig.setCmicAppKey(moveConfig.optString("appKey"));
            }
            JSONObject unicomConfig = json.optJSONObject("unicom");
            if (unicomConfig != null) {
                autoLoginConfig.setUnicomAppId(unicomConfig.optString("appId"));
                autoLoginConfig.setUnicomAppSecret(unicomConfig.optString("appSecret"));
            }
            JSONObject telecomConfig = json.optJSONObject("telecom");
            if (telecomConfig != null) {
                autoLoginConfig.setCtAppId(telecomConfig.optString("appId"));
                autoLoginConfig.setCtAppSecret(telecomConfig.optString("appSecret"));
            }
            if (this.listener != null) {
                this.listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, message, autoLoginConfig);
            }
        } catch (Exception e) {
            if (this.listener != null) {
                this.listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, e.getMessage(), null);
            }
        }
    }

    @Override
    public void onError(int code, String message, String detail) {
        if (this.listener != null) {
            this.listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, message, null);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (this.listener != null) {
            this.listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, e.getMessage(), null);
        }
    }
}
