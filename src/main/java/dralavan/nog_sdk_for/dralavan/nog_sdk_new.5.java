package dralavan.nog_sdk_for.dralavan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.bean.gameuse.WXOpenInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.dialog.VerifyRemindDialog;
import com.eldafen.nog_sdk.net.HttpMethod;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.NOGUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import dralavan.dralavan.dralavan.StatReporter;
import dralavan.nog_sdk_for.dralavan.nog_sdk_class.ApiBuilder;
import dralavan.nog_sdk_for.dralavan.nog_sdk_class.ApiCall;
import dralavan.nog_sdk_for.dralavan.nog_sdk_class.ApiCallback;
import dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_new.HttpRequest;
import dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_new.HttpRequestImpl;
import dralavan.nog_sdk_for.dralavan.nog_sdk_this.LoginResult;

public class nog_sdk_new extends NumberOneGameSDK {

    // application context used for broadcasts and the WeChat API
    public Application dralavan_4;
    // code of the last union login, used to drop repeated requests
    public String nog_sdk_new_3;
    // time of the last union login in milliseconds
    public long nog_sdk_try;


    @Override
    public void tokenLogin(NOGCallbackListener<UserInfo> uiNogCallbackListener) {
        //老用户登录
        String accessToken = NORREDORManage.getInstance().getAccessToken();
        int uid = NORREDORManage.getInstance().getUid();

        // Both a non-empty token and a positive uid are needed. Otherwise the listener gets an
        // error at once and no request is made.
        if(!TextUtils.isEmpty(accessToken) && uid > 0){
            HashMap params = new HashMap();
            params.put("channelId", NORREDORManage.getInstance().getChannelId()); //渠道id
            params.put("uid", NORREDORManage.getInstance().getUid()); // 用户id
            params.put("gameId", NORREDORManage.getInstance().getKeGameId());//游戏id
            params.put("androidVersion", NOGUtils.getAppVersionCode()+"("+NOGUtils.getAppVersionName()+")");//android版本
            params.put("iosVersion", "");//IOS版本
            // Each outcome reports its own code under the same group: the start here, then one
            // each for server error, success and request failure.
            StatReporter.report("1002", "10020");
            new ApiBuilder()
                    .withParams(params)
                    .build()
                    .enqueue("/sdk/api/checkLogin", new ApiCallback<LoginResult>() {
                        @Override
                        public void onError(int code, String msg, String response) {
                            // On either error path the stored user is cleared and logged out
                            // before the listener is told, so the listener never sees a stale
                            // login.
                            NORREDORManage.getInstance().removeUserData();
                            nog_sdk_new.this.onLogout();
                            if (uiNogCallbackListener != null){
                                uiNogCallbackListener.callback(NOGEnumerate.NOG_SDK_TOKEN_LOGIN_ERROR, msg, null);
                            }
                            StatReporter.report("1002", "10021");
                        }

                        @Override
                        public void onSuccess(LoginResult ret, int code, String status_msg) {
                            // User data is saved before antiAddiction and the callback, so both
                            // see the refreshed user.
                            NORREDORManage.getInstance().saveUserData(ret);
                            nog_sdk_new.this.antiAddiction();
                            if (uiNogCallbackListener != null){
                                uiNogCallbackListener.callback(NOGEnumerate.NOG_SDK_TOKEN_LOGIN_SUCCESS,"检查token成功-自动登录成功",UserInfo.userInfo(ret));
                            }
                            StatReporter.report("1002", "10022");
                        }

                        @Override
                        public void onError(Throwable e) {
                            NORREDORManage.getInstance().removeUserData();
                            nog_sdk_new.this.onLogout();
                            if (uiNogCallbackListener != null){
                                uiNogCallbackListener.callback(NOGEnumerate.NOG_SDK_TOKEN_LOGIN_ERROR,"检查token失败: "+e,null);
                            }
                            StatReporter.report("1002", "10023");
                        }
                    });
        }else {
            if (uiNogCallbackListener != null){
                uiNogCallbackListener.callback(NOGEnumerate.NOG_SDK_TOKEN_LOGIN_ERROR,"没有用户登录,请先登录",null);
            }
        }
    }

    /**
     * A visitor login always ends any current session first. If registration then fails, no user
     * is left logged in.
     */
    @Override
    public void touristsLogin(NOGCallbackListener<UserInfo> uiNogCallbackListener) {
        //游客登录
        NORREDORManage.getInstance().removeUserData();
        onLogout();

        HashMap params = new HashMap();

        params.put("android", NOGUtils.getAndroidId(getApplication())); // android
        params.put("channelId", NORREDORManage.getInstance().getChannelId()); //渠道id
        params.put("deviceId", NORREDORManage.getInstance().loginRegisterUUID()); // 设备id
        params.put("gameId", NORREDORManage.getInstance().getKeGameId());//游戏id
        // The fields that do not apply on Android are sent empty rather than left out.
        params.put("idfa", "");// idfa
        params.put("imei", NOGUtils.getIMEI(getApplication()));// imei
        params.put("oaid", NORREDORManage.getInstance().getOaid());// oaid
        params.put("deviceName", NOGUtils.getDeviceBrand()); //设备品牌名称
        params.put("deviceType", NOGUtils.getSystemModel()); //设备型号
        params.put("androidVersion", NOGUtils.getAppVersionCode()+"("+NOGUtils.getAppVersionName()+")");//android版本
        params.put("iosVersion", "");//IOS版本

        StatReporter.report("1007", "10070");
        new ApiBuilder()
                .withParams(params)
                .build()
                .enqueue("/sdk/api/visitor/auto/register", new nog_sdk_new$nog_sdk_char(this, uiNogCallbackListener));
    }


    /**
     * Repeats of the same code are dropped only within 500 ms of the last request that was sent.
     * For example, code "abc" sent at t=1000 and again at t=1400 is dropped, but at t=1600 it goes
     * out. A different code always goes out, and so does the first call, since the stored code
     * starts empty.
     */
    @Override
    public void unionLogin(boolean isAlertForm, String code, NOGCallbackListener<UserInfo> iNogCallbackListener) {
        // ignore the same code arriving again within 500 ms
        if (!TextUtils.isEmpty(nog_sdk_new_3)) {
            if (nog_sdk_new_3.equals(code) && (System.currentTimeMillis() - nog_sdk_try) < 500) {
                return;
            }
        }
        // Recorded before the request, so a repeat is dropped even if the first request later
        // fails. A dropped call never reaches this line, so it does not extend the 500 ms window.
        nog_sdk_new_3 = code;
        nog_sdk_try = System.currentTimeMillis();

        // Adapts the open-id result to the caller's listener, passing isAlertForm along to
        // dralavan.
        NOGCallbackListener<WXOpenInfo> iNogCallbackListenerWx = (enum_, message, wxOpenInfo) ->
                dralavan(isAlertForm, iNogCallbackListener, enum_, message, wxOpenInfo);
        Map<String, Object> parmas = new WeakHashMap<>();
        Map<String, Object> headers = new WeakHashMap<>();
        parmas.put("code", code);
        parmas.put("gameId", NORREDORManage.getInstance().getKeGameId());
        // the request gets copies of both maps
        Map<String, Object> parmasCopy = new WeakHashMap<>();
        Map<String, Object> headersCopy = new WeakHashMap<>();
        parmasCopy.putAll(parmas);
        headersCopy.putAll(headers);
        HttpRequestImpl httpRequest = new HttpRequestImpl();
        httpRequest.withParams(parmasCopy, headersCopy, null, null, null, 0, 0, true);
        httpRequest.request(HttpMethod.GET, "/sdk/api/wxOpenId", new nog_sdk_new$nog_sdk_private(this, iNogCallbackListenerWx));
    }



    /**
     * Delegates with false as the first argument; only isAlertForm is passed on from the caller.
     */
    @Override
    public void unionRequest(boolean isAlertForm, NOGCallbackListener<String> locationNogCallbackListener) {
        unionRequest(false, isAlertForm, locationNogCallbackListener);
    }


    /**
     * Only the two fixed state values lead to a broadcast; any other state is ignored.
     * dralavan_4 must be set before a matching state arrives, or sendBroadcast fails on null.
     */
    @Override
    public void unionResponse(String code, String state) {
       if("nog_wechat_sdk_with_ui_login".equals(state)) {
            Intent intent = new Intent("union_login_response");
            intent.putExtra("nog_wechat_sdk_response_code", code);
            intent.putExtra("nog_wechat_sdk_response_state", state);
            dralavan_4.sendBroadcast(intent);
        } else if ("nog_wechat_sdk_with_ui_bind".equals(state)) {
            // 微信绑定跟微信登录返回的一样
           Intent intent = new Intent("union_binding_response");
           intent.putExtra("nog_wechat_sdk_response_code", code);
           intent.putExtra("nog_wechat_sdk_response_state", state);
           dralavan_4.sendBroadcast(intent);
        }

    }

    /**
     * The listener is optional. A thrown error gives an empty response, while a server error
     * passes the server's response on.
     */
    @Override
    public void universalConfig(int gameId, String tableId, NOGCallbackListener<String> nogCallbackListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("tableId", tableId);
        params.put("uid", NORREDORManage.getInstance().getUid());

        new ApiBuilder()
                .withParams(params)
                .build()
                .enqueue("/sdk/api/config/getCurrencyConfigByGameIdAndTable", new ApiCallback<String>() {
                    @Override
                    public void onError(int code, String msg, String response) {
                        if (nogCallbackListener != null){
                            nogCallbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,"通用配置获取失败: "+msg,response);
                        }
                    }

                    @Override
                    public void onSuccess(String response, int code, String status_msg) {

                        if (nogCallbackListener != null){
                            nogCallbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS,"通用配置获取成功: "+status_msg,response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (nogCallbackListener != null){
                            nogCallbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,"通用配置获取失败: ","");
                        }
                    }
                });
    }


    /**
     * Sent as PUT_RAW through the HTTP invoker directly, not through enqueue.
     */
    @Override
    public void updateVersionInstallCount(int majorVersion,int minorVersion,NOGCallbackListener<String> nogCallbackListener){
        HashMap<String, Object> params = new HashMap<>();
        params.put("androidVersion",NOGUtils.getSystemVersion());
        params.put("deviceId",NORREDORManage.getInstance().loginRegisterUUID());// 设备id
        params.put("gameId",NORREDORManage.getInstance().getKeGameId());
        params.put("majorVersion",majorVersion);
        params.put("minorVersion",minorVersion);

        ApiCall apiCall = new ApiBuilder()
                .withParams(params)
                .build();
        ApiCallback<String> callback = new ApiCallback<String>() {
            @Override
            public void onError(Throwable e) {
                if (nogCallbackListener != null){
                    nogCallbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,"更新版本安装次数失败: ",null);
                }
            }

            @Override
            public void onSuccess(String ret, int code, String status_msg) {
                if (nogCallbackListener != null){
                    nogCallbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS,"更新版本安装次数成功: "+status_msg,ret);
                }

            }

            @Override
            public void onError(int code, String msg, String response) {
                if (nogCallbackListener != null){
                    nogCallbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,"a更新版本安装次数失败: "+msg,response);
                }

            }
        };
        HttpRequest httpInvoker = apiCall.getHttpInvoker();
        // A missing invoker throws instead of reporting through the listener.
        if (httpInvoker == null) {
            throw new NullPointerException("httpRequest  is null!");
        } else {
            ((HttpRequestImpl) httpInvoker).request(HttpMethod.PUT_RAW, "/sdk/api/game/version", callback);
        }

    }

    /**
     * The uid comes from the stored session, not from the caller.
     */
    @Override
    public void validUser(int gameId,NOGCallbackListener<String> nogCallbackListener){
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("uid", NORREDORManage.getInstance().getUid());

        new ApiBuilder()
                .withParams(params)
                .build()
                .enqueue("/sdk/api/validUser", new ApiCallback<String>() {
                    @Override
                    public void onError(int code, String msg, String response) {

                        if (nogCallbackListener != null){
                            nogCallbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,"有效操作接口失败: "+msg,response);
                        }
                    }

                    @Override
                    public void onSuccess(String ret, int code, String status_msg) {

                        if (nogCallbackListener != null){
                            nogCallbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS,"有效操作接口成功: "+status_msg,ret);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (nogCallbackListener != null){
                            nogCallbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,"有效操作接口失败: ","");
                        }
                    }
                });
    }

    /**
     * Checks run in this order: real-name support off, then a null activity, then the stored
     * status. Only the first of these calls the listener when it stops early.
     */
    @Override
    public void verification(Activity activity,NOGCallbackListener<AntiAddictionMsg> antiAddictionMsgNOGCallbackListener) {
        if(!NORREDORManage.getInstance().isRealNameAuth()){
            if (antiAddictionMsgNOGCallbackListener != null) {
                antiAddictionMsgNOGCallbackListener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_FAILED,"应用暂未开启实名认证功能，请联系游戏客服",null);
            }
            return;
        }

        // Returns silently, since the dialog cannot be shown without an activity.
        if (activity == null){
            return ;
        }

        int verifyStatus = NORREDORManage.getInstance().verifyStatus();

        // 1: verified minor, 2: verified adult
        if (verifyStatus != 1 && verifyStatus != 2 ){
            VerifyRemindDialog dialog = new VerifyRemindDialog();
            dialog.message = "根据国家相关政策法规，需实名认证后方可进行游戏";
            dialog.remindType = VerifyRemindDialog.RemindType.FORCE;
            dialog.dialogListener = new VerifyRemindDialog.Listener() {
                @Override
                public void onVerifyNow() {
                    // Starts verification with false as the flag argument.
                    nog_sdk_new.this.dralavan(activity, false, antiAddictionMsgNOGCallbackListener);
                }

                @Override
                public void onVerifyLater() {
                    // Choosing "later" only reports the unverified status; nothing else is
                    // changed.
                    if (antiAddictionMsgNOGCallbackListener != null) {
                        antiAddictionMsgNOGCallbackListener.callback(NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS, "暂不认证",null);
                    }
                }

                @Override
                public void onVerifyCancel() {
                    nog_sdk_new.dralavan(nog_sdk_new.this,antiAddictionMsgNOGCallbackListener,null);
                }
            };
            dialog.showDialog(activity.getFragmentManager(), VerifyRemindDialog.class.getSimpleName());

        }else {
            if (antiAddictionMsgNOGCallbackListener != null) {
                // Reached only for status 1 or 2, so anything that is not 1 is an adult.
                if(verifyStatus == 1){
                    antiAddictionMsgNOGCallbackListener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE, "已实名认证-用户未成年", null);
                }else {
                    antiAddictionMsgNOGCallbackListener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS, "已实名认证-用户成年", null);
                }
            }
        }
    }


    /**
     * Requires dralavan_4 to be set; it supplies both the availability check and the API
     * context.
     */
    @Override
    public void weChatLogin(String noncestr,NOGCallbackListener<String> nogCallbackListener){
        //注册到微信
        if (NOGUtils.isWeixinAvailable(dralavan_4)) {
            IWXAPI api = WXAPIFactory.createWXAPI(dralavan_4, NORREDORManage.getInstance().getWxAppid());
            // Registered with the same app id on every call before the request is sent.
            api.registerApp(NORREDORManage.getInstance().getWxAppid());
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The caller's noncestr becomes the auth state; unionResponse acts only on its two
            // fixed state values.
            req.state = noncestr;
            api.sendReq(req);
        }else {
            // Without WeChat no request is made, and the same text is passed as both message and
            // result.
            if(nogCallbackListener != null)
                nogCallbackListener.callback(NOGEnumerate.NOG_SDK_NO_INSTALL_WECHAT,"未安装微信","未安装微信");
        }
    }

}
