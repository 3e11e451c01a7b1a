/*
 * Reads manifest meta-data and reports a finished order to whichever channels are configured.
 * handleOrder stops on a null bean, a status other than 1, or an oid already saved in SPUtils.
 * Otherwise it sends one purchase per configured channel, each with a fresh ChannelParams, and
 * then saves the oid. getMetaData backs SdkFactory's channel checks.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_final;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.bean.CheckOrderStatusBean;
import com.eldafen.nog_sdk.sdk.SDKType;
import com.eldafen.nog_sdk.util.SPUtils;

public class SdkHelper {

    /**
     * Filled on the first successful lookup and then reused for every key.
     */
    public static ApplicationInfo appInfo;

    public static String getMetaData(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            if (appInfo == null) {
                appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            }
            if (appInfo.metaData == null) {
                return "";
            }
            // Bundle.getString gives null for a missing key, so callers may get null as well as an
            // empty string.
            return appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appInfo = null;
        }
        return "";
    }

    public static void handleOrder(CheckOrderStatusBean checkOrderStatusBean){
        if(checkOrderStatusBean==null){
            return;
        }
        //仅上报 status 为 1 的订单
        if(checkOrderStatusBean.status!=1){
            return;
        }
        //已上报过的订单不再重复上报
        String savedOid= SPUtils.getInstance().getString(checkOrderStatusBean.oid);
        if(!TextUtils.isEmpty(savedOid)){
            return;
        }
        // If this is null, both channel checks return false and only the oid is saved.
        Application application=NumberOneGameSDK.defaultSDK().getApplication();

        ChannelParams params=null;
        if(SdkFactory.isJuLiang(application)){
            params=new ChannelParams();
            String orderId=checkOrderStatusBean.productId;
            params.productId=orderId;
            params.subject=checkOrderStatusBean.subject;
            params.productCode=orderId;
            params.quantity="1";
            params.payType=checkOrderStatusBean.payType;

            params.paid=true;
            params.amount=""+checkOrderStatusBean.realFee;
            SdkFactory.getSdk(SDKType.JuLiang).purchase(params);
        }


        // This is not an else: with both channels configured each one gets a report, and the two
        // getSdk calls swap SdkFactory's cached instance.
        if(SdkFactory.isGdt(application)){
            params=new ChannelParams();
            String orderId=checkOrderStatusBean.productId;

            params.gdtProductId=orderId;

            params.gdtSubject=checkOrderStatusBean.subject;
            params.gdtProductCode=orderId;
            params.gdtQuantity="1";
            params.gdtPayType=checkOrderStatusBean.payType;

            params.gdtAmount=""+checkOrderStatusBean.realFee;
            SdkFactory.getSdk(SDKType.GDT).purchase(params);

        }
        // Saved even when no channel is configured, so a repeat of this oid stops at the saved-oid
        // check.
        SPUtils.getInstance().put(checkOrderStatusBean.oid,checkOrderStatusBean.oid);

    }

    /**
     * Null or non-integer text gives 0; "12" gives 12 but "1.5" gives 0.
     */
    public static int toInt(String number) {
        if (number == null) {
            return 0;
        }
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException ex) {

        }
        return 0;
    }


}
