/*
 * Receives the answer to the system config request: a success saves the FeatureConfig in the
 * NORREDORManage singleton, from which the rest of the SDK reads the switches, and either kind of
 * failure only logs and saves nothing.
 */
package norredor.internal.core;

import com.eldafen.nog_sdk.util.NORREDORManage;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;
import dralavan.nog_sdk_for.dralavan.NumberOneGameSDKImpl;
import dralavan.nog_sdk_for.dralavan.nog_sdk_this.FeatureConfig;
import sdk.core.base.net.callback.RequestCallBack;

/**
 * Stores the game's feature switches from /sdk/api/config/system/conf: payment, real-name auth,
 * anti-addiction, the real-name check type, the polling period and the H5 pay switches. Until it
 * answers, or when it fails, those features stay off.
 */
public class SystemConfigCallback extends RequestCallBack<FeatureConfig> {
    public final NumberOneGameSDKImpl sdk;

    public SystemConfigCallback(NumberOneGameSDKImpl sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(FeatureConfig config, int code, String msg) {
        // The config is saved as delivered; msg is only logged.
        NORREDORManage.getInstance().saveFeatureConfig(config);
        NorreDorHelper.logInfo("系统配置获取成功: " + msg);
    }

    /**
     * Called when the server answers with an error code; nothing is retried here.
     */
    @Override
    public void onError(int code, String msg, String data) {
        NorreDorHelper.logError("系统配置获取失败: " + code + " " + msg);
    }

    /**
     * Called when the request fails with an exception instead of an answer; it is logged the same
     * way.
     */
    @Override
    public void onError(Throwable e) {
        NorreDorHelper.logError("系统配置获取失败: " + e);
    }
}
