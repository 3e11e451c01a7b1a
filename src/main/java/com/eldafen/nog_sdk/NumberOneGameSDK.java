/*
 * Declares the abstract entry point the game uses for the SDK: initialization, login, account
 * binding and verification, anti-addiction, payment, event upload, ranking and save-data requests,
 * plus a configuration-change hook. One implementation object is created when the class is first
 * loaded and handed out by defaultSDK, so every caller shares that object and any state it keeps.
 * Most request methods return nothing and deliver their outcome through a typed
 * NOGCallbackListener. A few, such as getAppQid, checkAccount, checkPassword and the
 * three-argument unionResponse, return a value directly instead.
 */
package com.eldafen.nog_sdk;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

import com.eldafen.nog_sdk.autologin.bean.AuthLoginThemeConfig;
import com.eldafen.nog_sdk.autologin.bean.AutoLoginConfig;
import com.eldafen.nog_sdk.autologin.bean.source.TOperatorType;
import com.eldafen.nog_sdk.bean.LoginMode;
import com.eldafen.nog_sdk.bean.PayType;
import com.eldafen.nog_sdk.bean.gameuse.AppUpdataBean;
import com.eldafen.nog_sdk.bean.gameuse.BatchComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.BatchNonComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.ComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.InitParameter;
import com.eldafen.nog_sdk.bean.gameuse.LoginParameter;
import com.eldafen.nog_sdk.bean.gameuse.NonComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.OrderInfo;
import com.eldafen.nog_sdk.bean.gameuse.PayConfigInfo;
import com.eldafen.nog_sdk.bean.gameuse.ProductInfo;
import com.eldafen.nog_sdk.bean.gameuse.RechargeInfo;
import com.eldafen.nog_sdk.bean.gameuse.RechargeRecordInfo;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.bean.gameuse.WXOpenInfo;
import com.eldafen.nog_sdk.callback.DownloadListener;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.callback.NOGMultiCallbackListener;
import com.eldafen.nog_sdk.callback.NOGUnifiedListener;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;

import java.util.List;

import dralavan.nog_sdk_for.dralavan.NumberOneGameSDKImpl;

public abstract class NumberOneGameSDK {
    /**
     * Created eagerly at class load, before any initSDK call. The field is public and not final,
     * so defaultSDK returns whatever it holds at the moment of the call.
     */
    public static NumberOneGameSDK instance=new NumberOneGameSDKImpl();

    /**
     * 获取默认 SDK 实例
     */
    public static NumberOneGameSDK defaultSDK() {
        // There is no lazy creation or null check here. The result is simply the current value of
        // instance.
        return instance;
    }

    /**
     * 初始化相关
     */
    public abstract void initSDK(Application application,InitParameter parameter);
    /**
     * Same as the overload above but also takes a NOGUnifiedListener, the type getUnifiedListener
     * returns and bindPhone(Activity, NOGUnifiedListener) accepts.
     */
    public abstract void initSDK(Application application,InitParameter parameter, NOGUnifiedListener listener);
    public abstract void initCoreSDK();
    public abstract Application getApplication();
    public abstract NOGUnifiedListener getUnifiedListener();

    /**
     * 登陆相关
     */
    public abstract void openFloat(Activity activity);
    public abstract void closeFloat();
    public abstract void login(Activity activity,NOGCallbackListener<UserInfo> listener);
    /**
     * Adds a LoginParameter to the plain login. Both overloads report the signed-in user as a
     * UserInfo.
     */
    public abstract void login(Activity activity,LoginParameter loginParameter, NOGCallbackListener<UserInfo> listener);
    public abstract void showPrivacyPolicyDialog(Activity activity,boolean isLogin,NOGCallbackListener<String> listener);
    public abstract void tokenLogin(NOGCallbackListener<UserInfo> listener);
    public abstract void touristsLogin(NOGCallbackListener<UserInfo> listener);
    public abstract void phoneLogin(String phone,String code,NOGCallbackListener<UserInfo> listener);
    public abstract void accountLogin(String account,String password,NOGCallbackListener<UserInfo> listener);
    public abstract void accountRegister(String account,String password,String code,NOGCallbackListener<UserInfo> listener);
    /**
     * The themed overload reports through a two-type listener whose second type is Integer. The
     * other two quickLogin overloads use a single-result listener.
     */
    public abstract void quickLogin(Activity activity, AuthLoginThemeConfig authLoginThemeConfig, NOGMultiCallbackListener<UserInfo, Integer> listener);
    public abstract void quickLogin(Activity activity, LoginMode loginMode, NOGCallbackListener<UserInfo> listener);
    /**
     * Takes an operator type, phone and token directly instead of an Activity.
     */
    public abstract void quickLogin(TOperatorType tOperatorType, String phone, String token, NOGCallbackListener<UserInfo> listener);
    /**
     * bindPhone comes in three forms: Activity with a unified listener, Activity alone, or phone
     * and code. Only the last reports a UserInfo.
     */
    public abstract void bindPhone(Activity activity,NOGUnifiedListener listener);
    public abstract void bindPhone(Activity activity);
    public abstract void bindPhone(String phone,String code,NOGCallbackListener<UserInfo> listener);
    public abstract void getWeChatOpenid(String code,NOGCallbackListener<WXOpenInfo> listener);
    public abstract void logout(NOGCallbackListener<String> listener);
    public abstract void onLogout();
    public abstract String getAppQid();
    public abstract void phoneVerificationCode(String phone,String scene,String code,String key, NOGCallbackListener<String> listener);
    public abstract void childGameLogin(int source, NOGCallbackListener<UserInfo> listener);
    public abstract void weChatLogin(String weChatCode, NOGCallbackListener<String> listener);
    public abstract void unionRequest(boolean isTourist,NOGCallbackListener<String> listener);
    public abstract void unionRequest(boolean isDark,boolean isOpen,NOGCallbackListener<String> listener);
    /**
     * Deprecated void form. The overload below returns a boolean, which WXEntryActivity uses to
     * decide who handles a WeChat response.
     */
    @Deprecated
    public abstract void unionResponse(String appID,String extraData);
    /**
     * WXEntryActivity passes a WeChat auth code and state here with a null listener. On true it
     * finishes without forwarding the response to the WeChat plugin, so true must mean this SDK
     * took the response. The first parameter is literally named String.
     */
    public abstract boolean unionResponse(String String,String data,NOGCallbackListener<UserInfo> listener);
    public abstract void getQuickLoginConfig(NOGCallbackListener<AutoLoginConfig> listener);
    public abstract  void pictureVerificationCode(String phone,NOGCallbackListener<String> listener);
    public abstract  void pictureVerificationCode(NOGCallbackListener<String> listener);
    public abstract  void getUserRegisterInfo(String phone,NOGCallbackListener<String> listener);
    public abstract  void appUpdateCheck(int source,int clickType,NOGCallbackListener<AppUpdataBean> listener);
    public abstract  void appDownload(Activity activity, String downloadUrl,String title,String apkName, DownloadListener listener);
    /**
     * checkAccount and checkPassword return their String directly rather than through a listener,
     * so the result is available as soon as the call returns.
     */
    public abstract  String checkAccount(String account);
    public abstract  String checkPassword(String password);
    public abstract  void getOaid(NOGCallbackListener<String> listener);
    public abstract  void checkInstall(Activity activity,String channel);
    public abstract  void getRankingList(int status, int rankType,int pageNo, int pageSize,NOGCallbackListener<String> listener);
    public abstract  void addRankingList(int id, int rankType, int numType, int value, String startTime, String endTime,int sort,NOGCallbackListener<String> listener);
    public abstract  void getRank(int id, int rankType, int numType,NOGCallbackListener<String> listener);
    /**
     * roleList is a List of Object, so element types are not checked at compile time.
     */
    public abstract  void  overallSituationConfig(List<Object> roleList,  int level, NOGCallbackListener<String> listener);
    public abstract  void  readDataArchive(int pageIndex,String slotKey,NOGCallbackListener<String> listener);
    public abstract  void  saveDataArchive(int gameIndex,String save,String slotKey,NOGCallbackListener<String> listener);
    public abstract void antiAddiction();
    public abstract void exitGame(Activity activity,NOGCallbackListener<String> listener);
    public abstract void checkOrderList(int currentPage, int pageSize, NOGCallbackListener<RechargeRecordInfo> listener);
    public abstract void norreDorConfig(NOGCallbackListener<String> listener);
    public abstract void verification(Activity activity,NOGCallbackListener<AntiAddictionMsg> listener);
    /**
     * Deprecated, while removeAntiAddictionListener and clearAntiAddictionListener below are not.
     * All three work with listeners typed AntiAddictionMsg for both results.
     */
    @Deprecated
    public abstract void addAntiAddictionListener(NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> antiAddictionListener);
    public abstract void removeAntiAddictionListener(NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> antiAddictionListener);
    public abstract void clearAntiAddictionListener();
    /**
     * Verification overload that takes an ID card number and name as strings instead of an
     * Activity. Both report an AntiAddictionMsg.
     */
    public abstract void verification(String idCard,String name,NOGCallbackListener<AntiAddictionMsg> listener);
    public abstract void validUser(int gameId,NOGCallbackListener<String> listener);
    public abstract void universalConfig(int gameId,String tableId,NOGCallbackListener<String> listener);
    public abstract void goVerification(Activity activity,NOGCallbackListener<AntiAddictionMsg> listener);
    /**
     * 支付相关
     */
    public abstract void recharge(Activity activity, RechargeInfo rechargeInfo, NOGCallbackListener<ProductInfo> listener);
    /**
     * Adds an explicit PayType to the plain recharge. Both report a ProductInfo.
     */
    public abstract void recharge(Activity activity, RechargeInfo rechargeInfo, PayType payType, NOGCallbackListener<ProductInfo> listener);
    /**
     * Takes a result code and order id but no listener, so nothing is reported back to the caller.
     */
    public abstract void payNotice(boolean weChatCodes, int resultCode, String orderId);
    /**
     * isDecCount is a flag passed alongside the order id. The order result arrives as an
     * OrderInfo.
     */
    public abstract void checkOrderStatus(String orderId,boolean isDecCount, NOGCallbackListener<OrderInfo> listener);
    public abstract void getPayConfig(NOGCallbackListener<PayConfigInfo> listener);
    /**
     * 上传相关
     */
    public abstract void computeEventUpload(ComputeEvent computeEvent,NOGCallbackListener<String> stringNOGCallbackListener);
    /**
     * Batch counterpart of computeEventUpload. Likewise, batchNonComputeEventUpload is the batch
     * counterpart of nonComputeEventUpload.
     */
    public abstract void batchComputeEventUpload(BatchComputeEvent computeEvent, NOGCallbackListener<String> listener);
    public abstract void nonComputeEventUpload(NonComputeEvent nonComputeEvent, NOGCallbackListener<String> listener);
    public abstract void batchNonComputeEventUpload(BatchNonComputeEvent batchNonComputeEvent, NOGCallbackListener<String> listener);
    public abstract void updateVersionInstallCount(int id, int type, NOGCallbackListener<String> listener);

    /**
     * 排行
     */
    public abstract void filterConfig(int pid,String sort,String role,String zone,NOGCallbackListener<String> listener);

    /**
     * 信息监听
     */
    public abstract void onConfigurationChanged(Configuration newConfig);
    /**
     * isThird and name are the inputs, and the signed-in user comes back as a UserInfo.
     */
    public abstract void unionLogin(boolean isThird,String  name,NOGCallbackListener<UserInfo> listener);
}
