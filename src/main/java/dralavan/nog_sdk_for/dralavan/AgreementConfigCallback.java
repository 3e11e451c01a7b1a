/*
 * Parses the agreement configuration reply, a JSON array of objects with "key" and "value" fields.
 * It sends the privacy agreement and the user agreement to the listener and saves each one through
 * NORREDORManage. Entries are handled in array order, so one reply can produce zero, one or two
 * agreement callbacks. Every failure route (server error, parse failure or thrown error) reports
 * the same two event codes and gives the listener an API-request-error code.
 */
package dralavan.nog_sdk_for.dralavan;

import android.text.TextUtils;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.util.NORREDORManage;

import org.json.JSONArray;
import org.json.JSONObject;

import sdk.core.base.net.callback.RequestCallBack;
import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;

public class AgreementConfigCallback extends RequestCallBack<String> {
    public final NOGCallbackListener callbackListener;

    public AgreementConfigCallback(NumberOneGameSDKImpl outer, NOGCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    @Override
    public void onError(int code, String message, String data) {
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, message, data);
        }
        NorreDorHelper.reportActivityShow("1009","10091");
        NorreDorHelper.reportActivityShow("1009", "100911");
    }

    @Override
    public void onSuccess(String data, int code, String message) {
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                // The cast throws if an element is not an object. That exception, like a JSON
                // parse error, jumps to the catch below and ends the loop, so later entries are
                // not processed.
                JSONObject jsonObject = (JSONObject) array.get(i);
                if (jsonObject != null) {
                    String key = jsonObject.optString("key");
                    // Entries with a missing or empty key, or with a key other than the two below,
                    // are skipped without any callback or save.
                    if (!TextUtils.isEmpty(key)) {
                        if (key.equals("privacyAgreement")) {
                            if (callbackListener != null) {
                                callbackListener.callback(NOGEnumerate.REGISTER_PRIVACY_POLICY, "隐私协议", jsonObject.optString("value"));
                            }
                            NORREDORManage.getInstance().savePrivacyAgreement(jsonObject.optString("value"));
                            NorreDorHelper.reportActivityShow("1009", "100912");
                        } else if (key.equals("userAgreement")) {
                            if (callbackListener != null) {
                                callbackListener.callback(NOGEnumerate.REGISTER_USER_PROTOCOL, "用户协议", jsonObject.optString("value"));
                            }
                            NORREDORManage.getInstance().saveUserAgreement(jsonObject.optString("value"));
                            NorreDorHelper.reportActivityShow("1009","10092");
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (callbackListener != null) {
                callbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, e.toString(), data);
            }
            NorreDorHelper.logError("try异常 /sdk/api/config/:  " + e);
            NorreDorHelper.reportActivityShow("1009", "10091");
            NorreDorHelper.reportActivityShow("1009", "100911");
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callbackListener != null) {
            callbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,e.toString(), "接口异常");
        }
        NorreDorHelper.reportActivityShow("1009", "10091");
        NorreDorHelper.reportActivityShow("1009", "100911");
    }
}
