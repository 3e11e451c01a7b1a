/*
 * Chooses and caches the ChannelSdk for the configured channel. getSdk(Context) asks isGdt first,
 * then isJuLiang, and otherwise uses DEFAULT. getSdk(SDKType) returns the cached instance only
 * when its type matches; otherwise it builds a new one and overwrites both statics. isJuLiang and
 * isGdt remember their manifest answer in an int, so later calls skip the meta-data read.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_final;

import android.content.Context;

import com.eldafen.nog_sdk.sdk.SDKType;
import com.eldafen.nog_sdk.util.Utils;

import dralavan.nog_sdk_for.dralavan.nog_sdk_final.nog_sdk_byte.JuLiangSdk;
import dralavan.nog_sdk_for.dralavan.nog_sdk_final.nog_sdk_new.ChannelSdkAdapter;
import dralavan.nog_sdk_for.dralavan.nog_sdk_final.nog_sdk_try.GdtSdk;

public class SdkFactory {

    /**
     * Created on the first getSdk call and kept for the process; a later call for another type
     * gets, and keeps, an instance of that type.
     */
    public static ChannelSdk sdk;
    public static SDKType type;

    /**
     * 0 means not checked yet, 1 means the keys are present and 2 means they are absent; because
     * these are public, setting one back to 0 forces a fresh read.
     */
    public static int juliangState=0,gdtState=0;

    public static ChannelSdk getSdk(SDKType sdkType) {
        // Both conditions must hold: a JuLiang request while a GdtSdk is cached builds a
        // JuLiangSdk and replaces the cached GdtSdk.
        if (sdk != null && type == sdkType) {
            return sdk;
        }
        switch (sdkType) {
            case DEFAULT:
                sdk = new ChannelSdkAdapter();
                break;
            case JuLiang:
                sdk = new JuLiangSdk();
                break;
            case GDT:
                sdk = new GdtSdk();
                break;
            default:
                sdk = new ChannelSdkAdapter();
                break;
        }
        type = sdkType;
        return sdk;
    }

    public static boolean isJuLiang(Context context) {
        // A null context returns false without touching juliangState, so a later call with a real
        // context still checks.
        if (context == null) {
            return false;
        }
        if(juliangState==1){
            return true;
        }else if(juliangState==2){
            return false;
        }
        String appId = SdkHelper.getMetaData(context, "jl_appId");
        // State 1 only when isBlank does not report jl_appId as blank.
        if (!Utils.isBlank(appId)) {
            juliangState=1;
        }else{
            juliangState=2;
        }

        return juliangState==1;
    }

    public static boolean isGdt(Context context) {
        if (context == null) {
            return false;
        }
        if(gdtState==1){
            return true;
        }else if(gdtState==2){
            return false;
        }
        String userActionSetId = SdkHelper.getMetaData(context, "gdt_userActionSetId");
        String appSecretKey = SdkHelper.getMetaData(context, "gdt_appSecretKey");

        if (!Utils.isBlank(userActionSetId)&&!Utils.isBlank(appSecretKey)) {
            gdtState=1;
        }else{
            gdtState=2;
        }
        return gdtState==1;
    }

    public static ChannelSdk getSdk(Context context) {
        SDKType sdkType = SDKType.DEFAULT;
        // GDT is tested first, so an app carrying both key sets gets GdtSdk here.
        if (isGdt(context)) {
            sdkType = SDKType.GDT;
        } else if (isJuLiang(context)) {
            sdkType = SDKType.JuLiang;
        }
        return SdkFactory.getSdk(sdkType);
    }

}
