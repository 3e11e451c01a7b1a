/*
 * Turns the privacy-policy request result into one listener call. A body with non-blank content is
 * marked to be shown, cached as JSON under privacy_content and reported as success. A null body or
 * blank content reports GET_PRIVACY_POLICY_EMPTY, and request failures report
 * GET_PRIVACY_POLICY_ERROR with null data. A null listener only suppresses the callbacks, while
 * caching and logging still happen.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_void.nog_sdk_if;

import static dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper.logInfo;

import com.google.gson.Gson;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.PrivacyPolicyBean;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.util.SPUtils;
import com.eldafen.nog_sdk.util.Utils;

import sdk.core.base.net.callback.RequestCallBack;

public final class PrivacyPolicyCallback extends RequestCallBack<PrivacyPolicyBean> {
    public final NOGCallbackListener listener;

    public PrivacyPolicyCallback(NOGCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(PrivacyPolicyBean data, int code, String msg) {
        //获取成功后保存到缓存中
        // Null data and blank content both report GET_PRIVACY_POLICY_EMPTY with the same message,
        // so the listener may receive null data.
        if (data == null) {
            logInfo("获取隐私协议为空");
            if (listener != null) {
                listener.callback(NOGEnumerate.GET_PRIVACY_POLICY_EMPTY, "获取隐私协议内容为空", data);
            }
        } else {
            if (Utils.isBlank(data.getContent())) {
                logInfo("获取隐私协议内容为空");
                if (listener != null) {
                    listener.callback(NOGEnumerate.GET_PRIVACY_POLICY_EMPTY, "获取隐私协议内容为空", data);
                }
            } else {
                // The flag is set before serializing, so the cached JSON also carries needShow as
                // true.
                data.setNeedShow(true);
                //保存到缓存中
                SPUtils.getInstance().put("privacy_content", new Gson().toJson(data));
                if (listener != null) {
                    listener.callback(NOGEnumerate.GET_PRIVACY_POLICY_SUCCESS, "获取隐私协议内容成功", data);
                }
                logInfo("获取隐私协议内容成功");
            }
        }
    }

    @Override
    public void onError(int code, String msg, String response) {
        if (listener != null) {
            // A server error forwards its msg, whereas the Throwable overload below sends an empty
            // message and drops the exception.
            listener.callback(NOGEnumerate.GET_PRIVACY_POLICY_ERROR, msg, null);
        }
        logInfo("获取隐私协议内容失败:" + msg);
    }

    @Override
    public void onError(Throwable e) {
        logInfo("获取隐私协议内容失败");
        if (listener != null) {
            listener.callback(NOGEnumerate.GET_PRIVACY_POLICY_ERROR, "", null);
        }
    }
}
