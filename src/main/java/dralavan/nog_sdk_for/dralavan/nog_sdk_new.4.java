package dralavan.nog_sdk_for.dralavan;

import android.app.Activity;
import android.text.TextUtils;

import com.b.b.f;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.bean.LoginMode;
import com.eldafen.nog_sdk.bean.PayType;
import com.eldafen.nog_sdk.bean.PrivacyPolicyBean;
import com.eldafen.nog_sdk.bean.gameuse.ProductInfo;
import com.eldafen.nog_sdk.bean.gameuse.RechargeInfo;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.callback.NOGMultiCallbackListener;
import com.eldafen.nog_sdk.callback.PayCallback;
import com.eldafen.nog_sdk.callback.PrePayCallback;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.NetUtils;
import com.eldafen.nog_sdk.util.SPUtils;
import com.eldafen.nog_sdk.util.Utils;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.nog_sdk_return;

public class nog_sdk_new extends NumberOneGameSDK {

    /**
     * This field is null until assigned, so code using it must check for null first.
     */
    public ArrayList<NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg>> nog_sdk_for_3;
    public nog_sdk_return nog_sdk_long = null;
    @Override
    public void pictureVerificationCode(NOGCallbackListener<String> callback) {
        pictureVerificationCode("",callback);
    }
    @Override
    public void quickLogin(final Activity activity, final LoginMode loginMode, final NOGCallbackListener<UserInfo> listener) {
        // The three values from the asynchronous lookup are forwarded, together with loginMode,
        // activity and listener, to the login step.
        dralavan.nog_sdk_for.dralavan.nog_sdk_long.dralavan_2.nog_sdk_for().dralavan(
                (isCollectPrivacyInfo,isCollectConsent,operatorType)->dralavan(loginMode,  activity, listener, isCollectPrivacyInfo,isCollectConsent,operatorType));
    }

    @Override
    public void readDataArchive(int gameId, String dataId, NOGCallbackListener<String> callback) {
        WeakHashMap paramsMap = new WeakHashMap<>();
        WeakHashMap headerMap =new WeakHashMap<>();
        paramsMap.put("dataId", dataId);
        paramsMap.put("gid", gameId);
        paramsMap.put("uid", NORREDORManage.getInstance().getUid());
        dralavan.nog_sdk_for.dralavan.nog_sdk_class.dralavan_2 request = new dralavan.nog_sdk_for.dralavan.nog_sdk_class.dralavan_2(paramsMap,headerMap,null,null,null
                ,0,0,true,null);
      // The path embeds gameId, dataId and uid. For example, gameId 12, dataId "slot1" and uid
      // "u9" give "/sdk/api/dataArchiving/getDataArchivingByDataId/12/slot1/u9".
      request.dralavan("/sdk/api/dataArchiving/getDataArchivingByDataId/" + gameId + "/" + dataId+"/" + NORREDORManage.getInstance().getUid(),  new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_int.dralavan_2() {
            @Override
            public void onSuccess(Object result, int type, String msg) {
                // The success result must be a String; any other type throws ClassCastException
                // here.
                String data = (String) result;
                if (callback != null) {
                    callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, msg, data);
                }
            }

            @Override
            public void onError(int code, String msg, String data) {
                if (callback != null) {
                    // Concatenating with "" turns a null msg into the text "null", so callback
                    // never receives a null message on this path.
                    callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "" + msg, data);
                }
            }
            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    // A transport failure is reported as the exception's toString() with empty
                    // data.
                    callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, e.toString(), "");
                }
            }
        });
    }

    /**
     * # 充值
     * @param activity
     * @param rechargeInfo 充值信息
     * @param payType
     * @param callback
     */
    @Override
    public void recharge(final Activity activity, final RechargeInfo rechargeInfo ,final PayType payType, final NOGCallbackListener<ProductInfo> callback){
        // Checks run in a fixed order: payment enabled, verification status, rechargeInfo not
        // null, fee, then subject. The first failure calls callback once and returns. callback may
        // be null on every path.
        if(!NORREDORManage.getInstance().isPayment()) {
            if (callback != null) {
                callback.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, "应用暂未开启支付功能，请联系游戏客服", null);
            }
            return;
        }
        int verifyStatus = NORREDORManage.getInstance().verifyStatus();
        // Recharge proceeds only when verifyStatus is exactly 1 or 2. Any other value stops here
        // with NOG_SDK_NO_VERIFY_STATUS, before rechargeInfo is even checked.
        if (verifyStatus != 1 && verifyStatus != 2) {
            if (callback != null) {
                callback.callback(NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS, "用户未实名认证", null);
            }
            return;
        }
        if (rechargeInfo == null) {
            if (callback != null) {
                callback.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, "RechargeInfo is null", null);
            }
            return;
        }

        // Zero is rejected along with negative amounts.
        if (rechargeInfo.orderFee <= 0) {
            if (callback != null) {
                callback.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, "充值金额不能小于等于0", null);
            }
            return;
        }

        // TextUtils.isEmpty rejects both a null and an empty subject.
        if (TextUtils.isEmpty(rechargeInfo.subject)) {
            if (callback != null) {
                callback.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, "subject 不能为null", null);
            }
            return;
        }

        ((dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2) null).nog_sdk_int("1018", "10180");
        // Routing depends on the PayType constant order: 0 is Alipay, 1 is WeChat and 2 is QR
        // code. Reordering the enum reroutes payments. Any other ordinal falls to default, and the
        // callback is never invoked.
        switch (payType.ordinal()){
            case 0:{
                // The H5 path ends with return. Neither its onComplete nor its onError calls the
                // game's callback, so on this path the caller gets no result through callback.
                if (NORREDORManage.getInstance().isAliH5Pay()) {
                    NetUtils.h5PrePay(activity, rechargeInfo, "alipay", new PrePayCallback() {
                        @Override
                        public void onComplete(int code, String msg, Object payId) {
                            dralavan.nog_sdk_for.dralavan.nog_sdk_void.dralavan.nog_sdk_if.dralavan_2 prePayInfo= (dralavan.nog_sdk_for.dralavan.nog_sdk_void.dralavan.nog_sdk_if.dralavan_2) payId;
                            ((dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2) null).dralavan(activity,prePayInfo.nog_sdk_if+ "&payType=alipay", prePayInfo.dralavan,
                                    "ali_pay");
                        }
                        @Override
                        public void onError(int code, String msg) {
                            ((dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2) null).nog_sdk_int("1018", "101812");

                        }
                    });
                    return;
                }
                NetUtils.ailPay(activity, rechargeInfo, new PayCallback() {
                    @Override
                    public void onComplete(int resultCode, String msg, String result) {
                        if (callback != null) {
                            // The Alipay result passes resultCode into transformOrderInfo, while
                            // the WeChat branch uses the one-argument overload.
                            callback.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_COMPLETE, msg, ProductInfo.transformOrderInfo(result,resultCode));
                        }
                        ((dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2) null).nog_sdk_int("1018", "101811");
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (callback != null) {
                            // Error mapping used by all three pay branches: code 159 or the
                            // "verifying" message gives NOG_SDK_VERIFY_STATUS_VERIFYING, the "not
                            // verified" message gives NOG_SDK_NO_VERIFY_STATUS, and anything else
                            // gives NOG_SDK_RECHARGE_INFO_PROMPT. Keep the copies at 196 and 224
                            // identical.
                            if (errorCode == 159 || "实名认证中".equals(message)) {
                                callback.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_VERIFYING, message,
                                        null);
                            } else {
                                NOGEnumerate fail =
                                        "用户未实名认证".equals(message) ? NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS :
                                                NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT;
                                callback.callback(fail, message, null);
                            }
                        }
                        ((dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2) null).nog_sdk_int("1018", "101812");
                    }
                });
                break;
            }
            case 1:{
                // Same as the Alipay branch: the H5 WeChat path returns early and never reports to
                // callback.
                if (NORREDORManage.getInstance().isWxH5Pay()) {
                    NetUtils.h5PrePay(activity, rechargeInfo, "wechat", new PrePayCallback() {
                        @Override
                        public void onComplete(int code, String msg, Object payId) {
                            dralavan.nog_sdk_for.dralavan.nog_sdk_void.dralavan.nog_sdk_if.dralavan_2 prePayInfo= (dralavan.nog_sdk_for.dralavan.nog_sdk_void.dralavan.nog_sdk_if.dralavan_2) payId;
                            ((dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2) null).dralavan(activity,prePayInfo.nog_sdk_for, prePayInfo.dralavan,
                                    "wx_pay");
                            ((dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2) null).nog_sdk_int("1018", "10181");
                        }
                        @Override
                        public void onError(int code, String msg) {
                            ((dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2) null).nog_sdk_int("1018", "10182");
                        }
                    });
                    return;
                }

                NetUtils.weChat(activity, rechargeInfo, new PayCallback() {
                    @Override
                    public void onComplete(int resultCode, String msg, String result) {
                        if (callback != null) {
                            callback.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_COMPLETE, msg, ProductInfo.transformOrderInfo(result));
                        }
                        ((dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2) null).nog_sdk_int("1018", "10181");
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (callback != null) {
                            if (errorCode == 159 || "实名认证中".equals(message)) {
                                callback.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_VERIFYING, message,
                                        null);
                            } else {
                                NOGEnumerate fail =
                                        "用户未实名认证".equals(message) ? NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS :
                                                NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT;
                                callback.callback(fail, message, null);
                            }
                        }
                        ((dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2) null).nog_sdk_int("1018", "10182");

                    }
                });
                break;
            }
            case 2:{
                NetUtils.qrPay(activity, rechargeInfo, new PayCallback() {
                    @Override
                    public void onComplete(int  resultCode,String msg, String result) {
                        if (callback != null) {
                            callback.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_COMPLETE, msg, ProductInfo.transformPayImage(result));
                        }
                        ((dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2) null).nog_sdk_int("1018", "101821");
                    }
                    @Override
                    public void onError(int errorCode, String message) {
                        if (callback != null) {
                            if (errorCode == 159 || "实名认证中".equals(message)) {
                                callback.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_VERIFYING, message, null);
                            } else {
                                NOGEnumerate fail =
                                        "用户未实名认证".equals(message) ? NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS :
                                                NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT;
                                callback.callback(fail, message, null);
                            }
                        }
                        ((dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2) null).nog_sdk_int("1018", "101822");

                    }
                });
                break;
            }
            default:{
                break;
            }
        }

    }


    @Override
    public void removeAntiAddictionListener(NOGMultiCallbackListener<AntiAddictionMsg,AntiAddictionMsg> listener){
        // If no list exists yet, removal is a no-op.
        if (nog_sdk_for_3 == null) {
            return;
        }
        // ArrayList.remove drops only the first equal element. A listener added twice needs two
        // removals, and an absent listener is ignored.
        nog_sdk_for_3.remove(listener);
    }

    @Override
    public void saveDataArchive(int gameId, String dataId, String characterProgress,NOGCallbackListener<String> callback) {
        // Sends dataId, dataText, gid and uid to addOrUpdateDataArchiving. Callback results map
        // the same way as in readDataArchive.
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("dataId",dataId);
        paramsMap.put("dataText",characterProgress);
        paramsMap.put("gid",gameId);
        paramsMap.put("uid",NORREDORManage.getInstance().getUid());
        dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_if requestBuilder = new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_if();
        requestBuilder.dralavan(paramsMap).dralavan().nog_sdk_if("/sdk/api/dataArchiving/addOrUpdateDataArchiving", new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_int.dralavan_2() {
            @Override
            public void onSuccess(Object result, int type, String msg) {
                String data = (String) result;
                if (callback != null) {
                    callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, msg, data);
                }
            }

            @Override
            public void onError(int code, String msg, String data) {
                if (callback != null) {
                    callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "" + msg, data);
                }
            }
            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, e.toString(), "");
                }
            }
        });
    }
    /**
     * 显示隐私协议窗口
     */
    @Override
    public void showPrivacyPolicyDialog(Activity activity,boolean byUser,NOGCallbackListener<String> callback) {
        // The cached policy content defaults to an empty string. When no usable policy is parsed,
        // it is fetched instead.
        String content = SPUtils.getInstance().getString("privacy_content","");
        PrivacyPolicyBean privacyPolicy=null;
        if(!Utils.trimToEmptyNull(content)){
             privacyPolicy = new f().a(content,PrivacyPolicyBean.class);
        }
        if(privacyPolicy==null){
                ((dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2) null).dralavan(new NOGCallbackListener() {
                    @Override
                    public void callback(NOGEnumerate result, String msg, Object data) {
                        PrivacyPolicyBean fetchedPolicy= (PrivacyPolicyBean) data;
                        // On a successful fetch the dialog is shown with callback passed along.
                        if(result== NOGEnumerate.GET_PRIVACY_POLICY_SUCCESS){
                            ((dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2) null).nog_sdk_if();
                            ((dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2) null).dralavan(
                                    activity,fetchedPolicy,callback);
                        }
                        // Runs for every fetch result, success or not, with null data. On success
                        // the caller is notified here as well as through the dialog call.
                        if(callback!=null){
                            callback.callback(result,msg,null);
                        }
                    }
                });
        }else{
            // A request from the user, or a policy flagged as needing display, shows the dialog
            // even after earlier agreement. Only these paths call nog_sdk_if before showing it.
            if(byUser||privacyPolicy.isNeedShow()){
                ((dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2) null).nog_sdk_if();
                ((dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2) null).dralavan(
                        activity,privacyPolicy,callback);
            }else{
                // A missing "key_agree" entry defaults to false, so the dialog is shown until
                // agreement has been stored.
                Boolean key_agree = SPUtils.getInstance().getBoolean("key_agree",false);
                if(key_agree==null||!key_agree){
                    ((dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2) null).dralavan(
                            activity,privacyPolicy,callback);
                }else{
                    // Already agreed: the caller gets AGREE_PRIVACY_POLICY and no dialog is shown.
                    if(callback!=null){
                        callback.callback(NOGEnumerate.AGREE_PRIVACY_POLICY,"已经同意过隐私协议",null);
                    }
                }
            }
        }
    }
}
