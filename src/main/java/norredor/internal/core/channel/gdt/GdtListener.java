/*
 * Forwards app events to the GDT action SDK. init takes userActionSetId and appSecretKey from the
 * params or, when empty, from manifest meta-data, then calls GDTAction.init. onResume logs
 * START_APP when the activity was launched with the launcher category. onRegister and onPaySuccess
 * pass the user, order and price fields to ActionUtils. Each hook that reads params replaces null
 * params with an empty ChannelParams.
 */
package norredor.internal.core.channel.gdt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.eldafen.nog_sdk.util.Utils;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import java.util.Set;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;
import norredor.internal.core.channel.ChannelListener;
import norredor.internal.core.channel.ChannelParams;
import norredor.internal.core.channel.ParamUtils;
import norredor.internal.core.channel.base.ChannelListenerAdapter;

public class GdtListener extends ChannelListenerAdapter implements ChannelListener {


    @Override
    public void init(Context context, ChannelParams channelParams) {
        if (channelParams == null) {
            channelParams = new ChannelParams();
        }
        if (TextUtils.isEmpty(channelParams.userActionSetId)) {
            // Meta-data is read only when the field is empty, so a value passed in the params
            // takes precedence over the manifest.
            channelParams.userActionSetId = ParamUtils.getMetaData(context, "gdt_userActionSetId");
        }
        NorreDorHelper.logInfo("GDTsdk设置userActionSetId:" + channelParams.userActionSetId);
        if (TextUtils.isEmpty(channelParams.appSecretKey)) {
            channelParams.appSecretKey = ParamUtils.getMetaData(context, "gdt_appSecretKey");
        }
        // 密钥不以明文写入日志
        NorreDorHelper.logInfo("GDTsdk设置appSecretKey:" + (TextUtils.isEmpty(channelParams.appSecretKey) ? "" : "******"));

        // GDTAction.init is called even when both values are still empty after the meta-data
        // lookup.
        GDTAction.init(context, channelParams.userActionSetId, channelParams.appSecretKey);
    }


    @Override
    public void onPaySuccess(ChannelParams channelParams) {
        if (channelParams == null) {
            channelParams = new ChannelParams();
        }

        NorreDorHelper.logInfo("GDT sdk onPaySuccess ");
        // Price and quantity are converted through ParamUtils.toInt; currency and amount are
        // passed as given.
        ActionUtils.onPurchase(channelParams.orderId, channelParams.productId, channelParams.productName,
                ParamUtils.toInt(channelParams.price), channelParams.currency,
                channelParams.amount, ParamUtils.toInt(channelParams.quantity), true);
    }


    @Override
    public void onResume(Activity activity, ChannelParams channelParams) {
        NorreDorHelper.logInfo("GDT sdk onLauncherResume logAction ActionType.START_APP");
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                Set<String> set = intent.getCategories();
                // Intent.getCategories returns null when the intent has no categories, which this
                // check covers before the loop.
                if (!Utils.isEmpty(set) && set.size() > 0) {
                    for (String s : set) {
                        // A Set holds the launcher category at most once, so START_APP is logged
                        // at most once per resume.
                        if (TextUtils.equals(Intent.CATEGORY_LAUNCHER, s)) {
                            GDTAction.logAction("START_APP");
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onPause(Activity activity, ChannelParams channelParams) {

    }

    @Override
    public void onRegister(ChannelParams channelParams) {
        if (channelParams == null) {
            channelParams = new ChannelParams();
        }
        NorreDorHelper.logInfo("GDT sdk onRegisterSuccess ");
        // When null params were replaced, userId is the empty object's default value.
        ActionUtils.onRegister(channelParams.userId, true);
    }


}
