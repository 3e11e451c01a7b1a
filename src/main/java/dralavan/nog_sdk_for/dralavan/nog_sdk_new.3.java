package dralavan.nog_sdk_for.dralavan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.bean.gameuse.LoginParameter;
import com.eldafen.nog_sdk.bean.gameuse.NonComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;
import com.eldafen.nog_sdk.dialog.RemindDialog;
import com.eldafen.nog_sdk.dialog.VerifyRemindDialog;
import com.eldafen.nog_sdk.net.HttpMethod;
import com.eldafen.nog_sdk.util.AESCipher;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.NOGUtils;
import com.eldafen.nog_sdk.util.PollingCheck;
import com.tropicana.a;
import com.xm.xmantiaddiction.XMAntiAddictionManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the NumberOneGameSDK calls for logout, config, the login dialog, event upload, the
 * float ball, payment result broadcasts and phone login.
 */
public class nog_sdk_new extends NumberOneGameSDK {
    // 登录dialog
	public dralavan.nog_sdk_for.dralavan.nog_sdk_break.nog_sdk_goto nog_sdk_int_2 = null;
	// 提示dialog
	public RemindDialog nog_sdk_byte = null;
	public VerifyRemindDialog nog_sdk_goto = null;
	/**
	 * payNotice sends its broadcasts through this Application.
	 */
	public Application dralavan_4;
	/**
	 * 登出方法
	 * @param listener
	 */
	@Override
	public void logout(NOGCallbackListener<String> listener) {

		WeakHashMap<String, Object> parameters = new WeakHashMap<String, Object>();
		WeakHashMap<String, String> headers = new WeakHashMap<String, String>();
		dralavan.nog_sdk_for.dralavan.nog_sdk_class.dralavan_2 httpsRequester = new dralavan.nog_sdk_for.dralavan.nog_sdk_class.dralavan_2(parameters, headers, null, null, null, 0, 0, true, null);
		httpsRequester.dralavan("/sdk/api/logout", new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_int.dralavan_2() {
			@Override
			public void onSuccess(Object data, int code, String message) {
				// Local user data is cleared only once the server confirms the logout. On either
				// error path the stored session stays in place.
				NORREDORManage.getInstance().removeUserData();
				if(listener!=null){
					listener.callback(NOGEnumerate.NOG_SDK_LOGOUT_SUCCESS, "登出成功", "登出成功");
				}
				nog_sdk_new.this.onLogout();
			}

			@Override
			public void onError(Throwable e) {
				if(listener!=null){
					listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "登出失败", null);
				}
			}

			@Override
			public void onError(int code, String message, String desc) {
				if(listener!=null){
					listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, message, desc);
				}
			}
		});
	}

	/**
	 * SDK初始化配置
	 * @param listener
	 */
	@Override
	public void norreDorConfig(final NOGCallbackListener<String> listener){
		final String gameId=NORREDORManage.getInstance().getKeGameId();

		dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1009", "10090");
		dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1009","100910");
		WeakHashMap<String,Object> parameters = new WeakHashMap<>();
		WeakHashMap<String,String> headers = new WeakHashMap<>();
		parameters.put("gid",gameId);

		dralavan.nog_sdk_for.dralavan.nog_sdk_class.dralavan_2 httpsRequester = new dralavan.nog_sdk_for.dralavan.nog_sdk_class.dralavan_2(parameters, headers, null, null, null, 0, 0, true, null);
		// gameId is sent both as the "gid" parameter and as the last path segment. The response is
		// handled by nog_sdk_short with this instance and the listener.
		httpsRequester.dralavan("/sdk/api/config/" + gameId, new nog_sdk_short(this, listener));
	}

	/**
	 * 显示账号登录界面
	 * @param activity 用于显示dialog的对应Activity
	 * @param listener 登录回调
	 */
	public final void nog_sdk_if(Activity activity,LoginParameter loginParameter, NOGCallbackListener<UserInfo> listener){
		// The dialog is built once and then reused. The loginParameter and listener are bound only
		// on that first call, so later calls with other values still report to the first listener.
		if (nog_sdk_int_2 == null){
			nog_sdk_int_2 = new dralavan.nog_sdk_for.dralavan.nog_sdk_break.nog_sdk_goto();
			if (loginParameter != null) {
				nog_sdk_int_2.nog_sdk_byte = loginParameter;
			}
			nog_sdk_int_2.addLsCallbackListener(
					(NOGValueCallbackListener<UserInfo>) (response, data) -> dralavan(listener,activity, response, data));
		}
		// Shows the dialog only when it is not already visible, so repeated calls do not stack
		// dialogs.
		if (nog_sdk_int_2 != null && !nog_sdk_int_2.isVisible()){
			nog_sdk_int_2.showDialog(activity.getFragmentManager(), "LoginRegisterDialog");
		}
	}

	/**
	 * 非计算型事件上传
	 * @param nonComputeEvent 事件参数对象
	 * @param listener 上传回调
	 */
	@Override
	public void nonComputeEventUpload(final NonComputeEvent nonComputeEvent ,final NOGCallbackListener<String> listener) {

		// A null event is reported to the listener and sends nothing.
		if (nonComputeEvent == null) {
			if (listener != null){
				listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,"非计算型事件上传失败 : NonComputeEvent is null","");
			}
			return;
		}

		//事件上传需要判断用户是否登录成功
		long uid = NORREDORManage.getInstance().getUid();
		String accessToken = NORREDORManage.getInstance().getAccessToken();
			// Events are sent only with a positive uid and a non-empty access token. Otherwise the
			// listener gets an error and no request is made.
			if(uid > 0 && !TextUtils.isEmpty(accessToken)){
				try {
					String toJson = NOGUtils.toJson(nonComputeEvent);
					JSONObject jsonObject = new JSONObject(toJson);
					// These fields overwrite any same-named fields that came from the serialized
					// event.
					jsonObject.put("uid",NORREDORManage.getInstance().getUid());
					jsonObject.put("channelId",NORREDORManage.getInstance().getChannelId());
					jsonObject.put("version",NOGUtils.getAppVersionCode());
					WeakHashMap<String, Object> parameters = new WeakHashMap<String, Object>();
					WeakHashMap<String, String> headers = new WeakHashMap<String, String>();
					Map<String, String> forms = a.a(jsonObject.toString());
					Set<Map.Entry<String, String>> entries = forms.entrySet();
					FormBody.Builder builder = new FormBody.Builder();
					for (Map.Entry<String,String> entry : entries) {
						String k = entry.getKey();
						// Null values are sent as empty strings and entries with null keys are
						// dropped, since the form builder needs non-null pairs.
						String v = entry.getValue()==null?"":entry.getValue();
						if (k != null) {
							builder.add(k,v);
						}
					}
					FormBody requestBody = builder.build();
					dralavan.nog_sdk_for.dralavan.nog_sdk_class.dralavan_2 httpsRequester = new dralavan.nog_sdk_for.dralavan.nog_sdk_class.dralavan_2(parameters, headers, requestBody, null, null, 0, 0, true, null);
					httpsRequester.nog_sdk_if("/sdk/api/event/e0", new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_int.dralavan_2() {
						@Override
						public void onSuccess(Object data, int code, String message) {
							if(listener!=null){
								// data is cast to String, so a success payload of any other type
								// throws ClassCastException here.
								listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS,"非计算型事件上传成功: "+message,(String) data);
							}
						}

						@Override
						public void onError(Throwable e) {
							if(listener!=null){
								listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,"非计算型事件上传失败: ", "");
							}
						}

						@Override
						public void onError(int code, String message, String desc) {
							if(listener!=null){
								listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,"非计算型事件上传失败: "+message, desc);
							}
						}
					});
				} catch (JSONException e) {
					// A JSON failure is only logged. The listener is never called in this case.
					dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_byte("try异常:  "+e);
				}
			}else {
				if(listener != null){
					listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,"查看是否已登录","");
				}
			}
	}

	/**
	 * 打开浮动球
	 * @param activity 在哪个Activity上显示浮动球
	 */
	@Override
	public void openFloat(Activity activity) {
		// A null activity is ignored and no float ball is opened.
		if (activity==null){
			return;
		}
		dralavan.nog_sdk_for.dralavan.nog_sdk_catch.dralavan_2.dralavan().dralavan(activity);
	}

	/**
	 * 获取全局配置
	 * @param list 需要获取的字段名
	 * @param gameId 游戏ID
	 * @param listener 获取回调
	 */
	@Override
	public void overallSituationConfig(List<Object> list, int gameId, NOGCallbackListener<String> listener) {
		// A null list becomes an empty one, so "fieldNames" is always sent.
		List<Object> fieldNames = list == null ? new ArrayList<>() : list;
		WeakHashMap<String, Object> parameters = new WeakHashMap<String, Object>();
		WeakHashMap<String, String> headers = new WeakHashMap<String, String>();
		parameters.put("fieldNames", fieldNames);
		parameters.put("gameId", gameId);
		dralavan.nog_sdk_for.dralavan.nog_sdk_class.dralavan_2 httpsRequester = new dralavan.nog_sdk_for.dralavan.nog_sdk_class.dralavan_2(parameters, headers, null, null, null, 0, 0, true, null);
		httpsRequester.dralavan("/sdk/api/config", new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_int.dralavan_2() {
			@Override
			public void onSuccess(Object data, int code, String message) {
				if(listener!=null){
					listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, "全局配置获取成功: "+message, (String) data);
				}
			}

			@Override
			public void onError(Throwable e) {
				if(listener!=null){
					listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "全局配置获取失败: ", "");
				}
			}

			@Override
			public void onError(int code, String message, String desc) {
				if(listener!=null){
					listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "全局配置获取失败: "+message, desc);
				}
			}
		});
	}

	/**
	 * 支付结果通知，广播显示订单结果页面
	 * @param isSuccess 支付方式标记
	 * @param issue 支付结果码
	 * @param orderId
	 */
	@Override
	public void payNotice(boolean isSuccess, int issue, String orderId) {
		// isSuccess picks which set of result codes applies. When true, 0 means done and -2 means
		// undone. When false, 9000 means done and 6001 means undone. Any other code sends no
		// broadcast.
		if (isSuccess){
			if(0==issue){
				//充值成功，广播订单号
				Intent intent = new Intent("RECHARGE_SUCCESS_VIEW");
				intent.putExtra("order_status_oid", orderId);
				dralavan_4.sendBroadcast(intent);
			}else if (-2==issue  && dralavan_4 != null){
				//充值未完成
				Intent intent = new Intent("UNDONE_RECHARGE_VIEW");
				dralavan_4.sendBroadcast(intent);
			}
		}else{
			if(9000==issue){
				//充值成功，广播订单号
				Intent intent = new Intent("RECHARGE_SUCCESS_VIEW");
				intent.putExtra("order_status_oid", orderId);
				dralavan_4.sendBroadcast(intent);
			}else if (6001==  issue && dralavan_4 != null){
				//充值未完成
				Intent intent = new Intent("UNDONE_RECHARGE_VIEW");
				dralavan_4.sendBroadcast(intent);
			}
		}
	}

	/**
	 * 手机验证码登录
	 * @param phone
	 * @param verify
	 * @param listener
	 */
	@Override
	public void phoneLogin(final String phone,String verify,final NOGCallbackListener<UserInfo> listener) {
		// Clears the stored user and stops polling and anti-addiction before any check. An empty
		// phone or code still leaves the previous session logged out.
		NORREDORManage.getInstance().removeUserData();
		onLogout();
		if (TextUtils.isEmpty(phone)) {
			if(listener!=null){
				listener.callback(NOGEnumerate.NOG_SDK_PHONE_LONGIN_ERROR, "手机号不能为空", null);
			}
			return;
		}
		if (TextUtils.isEmpty(verify)) {
			if(listener!=null){
				listener.callback(NOGEnumerate.NOG_SDK_PHONE_LONGIN_ERROR, "验证码不能为空", null);
			}
			return;
		}
		Map<String, Object> parameters = new WeakHashMap<String, Object>();
		parameters.put("code", verify);
		// Only the encrypted phone is put into the request. The raw number never goes into the
		// parameters.
		String encryPhone = AESCipher.aesEncrypt(phone);
		parameters.put("phone", encryPhone);
		parameters.put("gameId", NORREDORManage.getInstance().getKeGameId());
		parameters.put("channelId",NORREDORManage.getInstance().getChannelId());
		// idfa and iosVersion are always sent as empty strings, so the keys are present even on
		// Android.
		parameters.put("idfa","");
		parameters.put("imei",NOGUtils.getIMEI(getApplication()));
		parameters.put("oaid",NORREDORManage.getInstance().getOaid());
		parameters.put("android",NOGUtils.getAndroidId(getApplication()));
		parameters.put("deviceId",NORREDORManage.getInstance().loginRegisterUUID());
		parameters.put("deviceName",NOGUtils.getDeviceBrand());
		parameters.put("deviceType",NOGUtils.getSystemModel());
		// Sent as versionCode(versionName), for example 12(1.2.0).
		parameters.put("androidVersion",NOGUtils.getAppVersionCode()+"("+NOGUtils.getAppVersionName()+")");
		parameters.put("iosVersion","");

		dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1024", "10240");
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		WeakHashMap<String, String> headers = new WeakHashMap<String, String>();
		params.putAll(parameters);
		WeakHashMap<String, Object> requestParams = new WeakHashMap<String, Object>();
		WeakHashMap<String, String> requestHeaders = new WeakHashMap<String, String>();
		requestParams.putAll(params);
		requestHeaders.putAll(headers);
		dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_new.nog_sdk_for httpsRequester = new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_new.nog_sdk_for();
		httpsRequester.dralavan(requestParams, requestHeaders, null, null, null, 0, 0, true);
		// nog_sdk_goto gets this instance and the listener to handle the login response.
		nog_sdk_goto loginCallback = new nog_sdk_goto(this, listener);
		httpsRequester.dralavan(HttpMethod.POST, "/sdk/api/phoneLogin", loginCallback);
	}

	/**
	 * 获取手机验证码
	 * @param phone 手机号
	 * @param type 操作类型
	 * @param captchaId 图形验证ID
	 * @param captchaInfo 图形验证结果
	 * @param listener
	 */
	@Override
	public void phoneVerificationCode(String phone, final String type, String captchaId, String captchaInfo,final NOGCallbackListener<String> listener) {
		if (TextUtils.isEmpty(phone)) {
			if(listener!=null){
				listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "手机号不能为空", null);
			}
			return;
		}else if(!NOGUtils.isPhone(phone)){
			if(listener!=null){
				listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "请输入正确手机号", null);
			}
			return;
		}
		Map<String, Object> parameters = new WeakHashMap<String, Object>();
		String encryPhone = AESCipher.aesEncrypt(phone);
		parameters.put("phone", encryPhone);
		parameters.put("type", type);
		parameters.put("uuid", captchaId);
		parameters.put("code", captchaInfo);
		parameters.put("userName","");
		parameters.put("gid",NORREDORManage.getInstance().getKeGameId());

		String s;
		// Any type other than "login", including null, uses the second prefix. The same prefix
		// gets suffix 0 when sent, 2 on success and 1 on failure, so "1004" gives "10040", "10042"
		// and "10041".
		if("login".equals(type)){
			s="1004";
		}else {
			s="1014";
		}
		dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int(s,s+"0");
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		WeakHashMap<String, String> headers = new WeakHashMap<String, String>();
		params.putAll(parameters);
		WeakHashMap<String, Object> requestParams = new WeakHashMap<String, Object>();
		WeakHashMap<String, String> requestHeaders = new WeakHashMap<String, String>();
		requestParams.putAll(params);
		requestHeaders.putAll(headers);
		dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_new.nog_sdk_for httpsRequester = new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_new.nog_sdk_for();
		httpsRequester.dralavan(requestParams, requestHeaders, null, null, null, 0, 0, true);
		httpsRequester.dralavan(HttpMethod.POST, "/sdk/api/sendCaptcha", new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_int.dralavan_2() {
			@Override
			public void onSuccess(Object data, int code, String message) {
				if(listener!=null){
					listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, message,null);
				}
				String s;
				if("login".equals(type)){
					s="1004";
				}else {
					s="1014";
				}
				dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int(s,s+"2");
			}

			@Override
			public void onError(Throwable ex) {
				if(listener!=null){
					listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "获取验证码失败",null);
				}
				String s;
				if("login".equals(type)){
					s="1004";
				}else {
					s="1014";
				}
				dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int(s,s+"1");
			}

			@Override
			public void onError(int code, String message, String errorData) {
				// Code 102 is passed to the caller as LOGIN_GO_GRAPH_CODE rather than as a plain
				// request error, so the caller can tell the two cases apart.
				if (102 ==code){
					if(listener!=null){
						listener.callback(NOGEnumerate.LOGIN_GO_GRAPH_CODE,message,null);
					}
				}else if (listener != null){
					listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,message,null);
				}
				String s;
				if("login".equals(type)){
					s="1004";
				}else {
					s="1014";
				}
				dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int(s,s+"1");
			}
		});
	}

	@Override
	public void onLogout() {
		//登出停止轮询
		PollingCheck.onDestroy(dralavan.nog_sdk_for.dralavan.nog_sdk_void.nog_sdk_for.nog_sdk_for.dralavan().dralavan);
		// 登出时清理防沉迷
		XMAntiAddictionManager.getInstance().onLogout();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		//刷新浮动球
		dralavan.nog_sdk_for.dralavan.nog_sdk_catch.nog_sdk_for floatBall = dralavan.nog_sdk_for.dralavan.nog_sdk_catch.dralavan_2.dralavan().dralavan_4;
		if (floatBall != null) {
			floatBall.dralavan(true);
		}
	}
}
