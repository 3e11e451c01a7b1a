/*
 * Maps ChannelSdk calls onto the AppLog library. init completes the ChannelParams in place: appId
 * comes from jl_appId meta-data when empty, channel from the app's channel name, and version and
 * versionCode from the host Application when unset. It then builds an InitConfig and starts
 * AppLog. onResume and onPause forward the Activity, while purchase and register send events
 * through GameReportHelper.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_final.nog_sdk_byte;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.util.AppInfoUtil;
import com.eldafen.nog_sdk.util.Utils;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;
import dralavan.nog_sdk_for.dralavan.nog_sdk_final.ChannelParams;
import dralavan.nog_sdk_for.dralavan.nog_sdk_final.ChannelSdk;
import dralavan.nog_sdk_for.dralavan.nog_sdk_final.SdkHelper;
import dralavan.nog_sdk_for.dralavan.nog_sdk_final.nog_sdk_new.ChannelSdkAdapter;

public class JuLiangSdk extends ChannelSdkAdapter
        implements ChannelSdk {

    public void init(Context context, ChannelParams params) {
        if (params == null) {
            params = new ChannelParams();
        }

        // Only an empty appId is read from the jl_appId meta-data; a value the caller supplied is
        // kept.
        if (TextUtils.isEmpty(params.appId)) {
            params.appId = SdkHelper.getMetaData(context, "jl_appId");

        }
        NorreDorHelper.logInfo("巨量sdk设置appid:"+params.appId);
        String channelName = AppInfoUtil.getChannelName(context);
        NorreDorHelper.logInfo("巨量sdk设置渠道号:"+channelName);

        // Always overwritten, so any channel the caller set is ignored.
        params.channel = channelName;

        // Created only after appId and channel are settled, since the constructor takes both.
        InitConfig config = new InitConfig(params.appId, params.channel);
        config.setUriConfig(0);

        config.setLogger(new JuLiangLogger());

        config.setEnablePlay(true);
        config.setAbEnable(false);
        config.setAutoStart(true);

        if (Utils.isBlank(params.version)) {
            // Taken from NumberOneGameSDK's Application rather than from the context argument.
            params.version = AppInfoUtil.getVersionName(NumberOneGameSDK.defaultSDK().getApplication());
        }
        config.setVersion(params.version);
        // Zero counts as unset and is replaced by the app's version code.
        if (params.versionCode == 0) {
            params.versionCode = AppInfoUtil.getVersionCode(NumberOneGameSDK.defaultSDK().getApplication());
        }
        config.setVersionCode(params.versionCode);


        AppLog.init(context, config);
    }

    public void onResume(Activity ctx, ChannelParams params) {
        AppLog.onResume(ctx);
    }

    public void onPause(Activity ctx, ChannelParams params) {
        AppLog.onPause(ctx);
    }

    public void purchase(ChannelParams params) {
        if (params == null) {
            return;
        }
        // A blank value is sent as an empty string; quantity and amount below go through
        // SdkHelper.toInt, so "3" gives 3 and non-integer text gives 0.
        if (Utils.isBlank(params.productId)) {
            params.productId = "";
        }

        // 支付
        GameReportHelper.onEventPurchase(params.productId,
                params.subject,// 商品名
                params.productCode, // 商品id
                SdkHelper.toInt(params.quantity), // 数量
                params.payType, // 支付类型
                // 货币符号
                "\u00a5",
                params.paid, // 是否成功
                SdkHelper.toInt(params.amount)); // 支付金额


    }

    public void register(ChannelParams params) {
        // A null params falls through to the "device" source, as does a blank source.
        if (params == null) {
            params = new ChannelParams();
        }

        String source = params.source;
        if (Utils.isBlank(source)) {
            source = "device";
        }
        GameReportHelper.onEventRegister(source,true);
    }
}
