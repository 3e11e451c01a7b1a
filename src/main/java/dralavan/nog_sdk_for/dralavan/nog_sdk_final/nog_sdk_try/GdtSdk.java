/*
 * Turns the ChannelSdk hooks into GDT actions. init reads two manifest values and hands them to
 * GDTAction, and the other hooks call GDTAction and ActionUtils directly without checking that
 * init ran. Purchases and registrations are always reported as successful, and onResume logs a
 * start only for launcher intents.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_final.nog_sdk_try;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import java.util.Set;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;
import dralavan.nog_sdk_for.dralavan.nog_sdk_final.ChannelParams;
import dralavan.nog_sdk_for.dralavan.nog_sdk_final.SdkHelper;
import dralavan.nog_sdk_for.dralavan.nog_sdk_final.nog_sdk_new.ChannelSdkAdapter;

/**
 * Reports to the GDT (Tencent ads) action SDK: start-up, purchases and registrations. The ids come
 * from the manifest meta-data gdt_userActionSetId and gdt_appSecretKey.
 */
public class GdtSdk extends ChannelSdkAdapter {

    @Override
    public void init(Context context, ChannelParams params) {
        String userActionSetId = SdkHelper.getMetaData(context, "gdt_userActionSetId");
        String appSecretKey = SdkHelper.getMetaData(context, "gdt_appSecretKey");
        // Only the action set id is logged; the secret key is passed on but never written to the
        // log.
        NorreDorHelper.logInfo("GDT sdk设置userActionSetId:" + userActionSetId);
        GDTAction.init(context, userActionSetId, appSecretKey);
    }

    /**
     * Reads the gdt* fields; quantity and amount go through toInt, so non-numeric text reports 0.
     */
    @Override
    public void purchase(ChannelParams params) {
        if (params == null) {
            return;
        }
        NorreDorHelper.logInfo("GDT sdk purchase " + params.gdtProductId);
        // Product id, subject and code come first, then the quantity, pay type and currency, and
        // the amount last; the trailing true reports the purchase as successful, so a quantity of
        // "2" and an amount of "600" are reported as the ints 2 and 600.
        ActionUtils.onPurchase(params.gdtProductId, params.gdtSubject, params.gdtProductCode,
                SdkHelper.toInt(params.gdtQuantity), params.gdtPayType, params.currency,
                SdkHelper.toInt(params.gdtAmount), true);
    }

    @Override
    public void register(ChannelParams params) {
        // A null params or an empty source reports the registration method as "device".
        String source = params == null || TextUtils.isEmpty(params.source) ? "device" : params.source;
        ActionUtils.onRegister(source, true);
    }

    /**
     * START_APP is logged when the resumed activity was started from the launcher.
     */
    @Override
    public void onResume(Activity ctx, ChannelParams params) {
        // Without an activity or its intent there are no categories to read, so nothing is logged.
        if (ctx == null || ctx.getIntent() == null) {
            return;
        }
        Set<String> categories = ctx.getIntent().getCategories();
        // getIntent keeps the intent that started the activity, so every later resume of a
        // launcher-started activity logs START_APP again, while one opened by another intent never
        // does.
        if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
            GDTAction.logAction("START_APP");
        }
    }
}
