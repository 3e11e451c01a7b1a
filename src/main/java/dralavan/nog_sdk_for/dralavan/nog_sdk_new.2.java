package dralavan.nog_sdk_for.dralavan;

import android.app.Activity;
import android.text.TextUtils;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.bean.CheckOrderStatusBean;
import com.eldafen.nog_sdk.bean.gameuse.BatchNonComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.ComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.OrderInfo;
import com.eldafen.nog_sdk.bean.gameuse.RechargeRecordInfo;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.callback.NOGMultiCallbackListener;
import com.eldafen.nog_sdk.callback.NOGUnifiedListener;
import com.eldafen.nog_sdk.dialog.RemindDialog;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.NOGUtils;
import com.tropicana.a;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry points of this SDK. Most methods check their input, send a request and turn the outcome
 * into a callback on the caller's listener. The callback is skipped when the listener is null.
 */
public class nog_sdk_new extends NumberOneGameSDK {

	/**
	 * clearAntiAddictionListener sets this to null, so check it for null before use.
	 */
	public ArrayList<NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg>> nog_sdk_for_3;
	/**
	 * When set, bindPhone reports an already-bound account through it instead of opening the
	 * dialog.
	 */
	public NOGUnifiedListener nog_sdk_if_3;
	public RemindDialog nog_sdk_byte = null;

	@Override
	public void batchNonComputeEventUpload(BatchNonComputeEvent dataBean, final NOGCallbackListener<String> listener) {
		// A null event fails at once through the listener, before the login check.
		if (dataBean == null) {
			if (listener != null) {
				listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,
						"批量非计算型事件上传失败 : " + "BatchNonComputeEvent is null", "");
			}
			return;
		}

		// An upload needs a positive uid and a non-empty access token. Otherwise the listener gets
		// a "check login" error and nothing is sent.
		if (NORREDORManage.getInstance().getUid() > 0
				&& !TextUtils.isEmpty(NORREDORManage.getInstance().getAccessToken())) {
			try {
				// The bean's JSON gets uid, channelId and app version added before it is turned
				// into form fields.
				JSONObject jsonObject = new JSONObject(NOGUtils.toJson(dataBean));
				jsonObject.put("uid", NORREDORManage.getInstance().getUid());
				jsonObject.put("channelId", NORREDORManage.getInstance().getChannelId());
				jsonObject.put("version", NOGUtils.getAppVersionCode());

                WeakHashMap<String, Object> heads = new WeakHashMap<>();
                WeakHashMap<String, String> urlParams = new WeakHashMap<>();

                Map<String, String> params = a.a(jsonObject.toString());

                Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();

                FormBody.Builder builder = new FormBody.Builder();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();
                    String key = entry.getKey();
                    String tmp;
                    // Null values become empty strings and null keys are dropped, so the form
                    // builder never gets a null name or value.
                    if (entry.getValue() == null) {
                        tmp = "";
                    } else {
                        tmp = entry.getValue();
                    }
                    if (key != null) builder.add(key, tmp);
                }
                FormBody body = builder.build();

                new dralavan.nog_sdk_for.dralavan.nog_sdk_class.dralavan_2(heads, urlParams, body, null, null, 0, 0, true, null).nog_sdk_if("/sdk/api/event/batch/e0", new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_int.dralavan_2() {
                    @Override
                    public void onSuccess(Object data, int statusCode, String msg) {
						String result = (String) data;
						if (listener != null) {
							listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS,
									"批量非计算型事件上传成功: " + msg, result);
						}
                    }

                    @Override
                    public void onError(int errorCode, String msg, String result) {
						if (listener != null) {
							listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,
									"批量非计算型事件上传失败: " + msg, result);
						}
                    }

                    @Override
                    public void onError(Throwable error) {
						if (listener != null) {
							listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,
									"批量非计算型事件上传失败: ", "");
						}
                    }
                });

			} catch (JSONException e) {
				// A JSON failure is only logged, and the listener gets no callback on this path.
				dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_byte("try异常:  " + e);
			}
		} else {
			if (listener != null) {
				listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,
						"查看是否已登录", "");
			}
		}

	}

	/**
	 * 绑定手机号dialog
	 */
	@Override
	@Deprecated
	public void bindPhone(Activity context) {
		if (context == null) {return;}
		//手机号和微信都已绑定时只回调，不再弹窗
		if (nog_sdk_if_3 != null) {
			if (!TextUtils.isEmpty(NORREDORManage.getInstance().getPhone())
					&& !TextUtils.isEmpty(NORREDORManage.getInstance().getWechatNickName())) {
				HashMap<String, Object> map = new HashMap<>();
				map.put("sdkPhone", NORREDORManage.getInstance().getPhone());
				map.put("WechatNickName", NORREDORManage.getInstance().getWechatNickName());
				// This is reported as a bind failure, with the bound phone and WeChat nickname in
				// the map.
				nog_sdk_if_3.callback(NOGEnumerate.NOG_SDK_BIND_PHONE_FAILED, "该账号手机号和微信已经绑定过", map);
				return;
			}
		}

		dralavan.nog_sdk_for.dralavan.nog_sdk_break.nog_sdk_try dialog = new dralavan.nog_sdk_for.dralavan.nog_sdk_break.nog_sdk_try();

		dialog.showDialog(context.getFragmentManager(), "BindPhoneDialog");

	}

	@Override
	public String checkAccount(String account) {
		String result = "";

		// Rules run in this order and only the first failing one is returned. A pass returns the
		// success text, never an empty string.
		if (!NOGUtils.checkLength(account)) {
			result = "长度为6-20个字符";
		} else if (account.contains(" ")) {
			result = "不能包含空格";
		} else if (NOGUtils.checkFrist(account)) {
			result = "首字母不能是数字";
		} else if (!NOGUtils.isOkl(account)) {
			result = "只能填写字母与数字";
		} else {
			result = "账号校验通过";
		}

		return result;
	}

	@Override
	public void checkInstall(Activity activity, String url) {
		if (activity == null) {return;}

		dralavan(activity, url, true);
	}

	@Override
	public void checkOrderList(int pageNum, int pageSize, NOGCallbackListener<RechargeRecordInfo> callback) {
		// pageNum may be 0, but pageSize must be at least 1. For example, pageNum 0 with pageSize
		// 20 is sent, while pageSize 0 fails here without a request.
		if (pageNum < 0 || pageSize <= 0) {
			if (callback != null) {
				callback.callback(NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_FAILED, "请输入正确的页码信息", null);
			}
			return;
		}

        WeakHashMap<String, Object> heads = new WeakHashMap<>();
        WeakHashMap<String, String> urlParams = new WeakHashMap<>();
        // The paging values go in the first map handed to the request, not in urlParams.
        heads.put("pageNum", pageNum);
        heads.put("pageSize", pageSize);

        new dralavan.nog_sdk_for.dralavan.nog_sdk_class.dralavan_2(heads, urlParams, null, null, null, 0, 0, true, null).dralavan("/sdk/api/order/page", new nog_sdk_throws(this, callback));
    }

	@Override
	public void checkOrderStatus(String oid, boolean dialog, NOGCallbackListener<OrderInfo> mCallbackListener) {
		if (TextUtils.isEmpty(oid)) {
			if (mCallbackListener != null) {
				mCallbackListener.callback(NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_FAILED, "订单号不能为空", null);
			}
			return;
		}

		// The order id goes both into this map and into the request path.
		WeakHashMap map = new WeakHashMap<>();
		WeakHashMap urlParams = new WeakHashMap<>();
		map.put("oid", oid);

		// The caller's dialog flag is passed on to the request.
		new dralavan.nog_sdk_for.dralavan.nog_sdk_class.dralavan_2(map, urlParams, null, null, null, 0, 0, dialog, null)
				.dralavan("/sdk/api/order/" + oid, new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_int.dralavan_2() {
					@Override
					public void onSuccess(Object data, int statusCode, String msg) {
						CheckOrderStatusBean checkOrderStatusResponse = (CheckOrderStatusBean) data;
                        if (checkOrderStatusResponse != null) {
							// Paid orders are post-processed before the listener is called, and
							// even when no listener is given.
							if (checkOrderStatusResponse.status == 1) {
								//已支付订单的后续处理
								dralavan.nog_sdk_for.dralavan.nog_sdk_final.nog_sdk_int.dralavan(checkOrderStatusResponse);
							}
							if (mCallbackListener != null) {
								// Only statuses 0, 1 and 2 produce a callback. Any other value
								// leaves the listener uncalled.
								switch (checkOrderStatusResponse.status){
									case 0://未支付
										mCallbackListener.callback(NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_UNPAID, "订单查询未支付", OrderInfo.orderInfo(checkOrderStatusResponse));
										break;
									case 1://成功
										mCallbackListener.callback(NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_SUCCESS, "订单查询支付成功", OrderInfo.orderInfo(checkOrderStatusResponse));
										break;
									case 2://退款
										mCallbackListener.callback(NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_REFUND, "订单查询已退款", OrderInfo.orderInfo(checkOrderStatusResponse));
										break;
								}
							}
						} else {
							if (mCallbackListener != null) {
								mCallbackListener.callback(NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_FAILED, "查询订单状态response为空", null);
							}
                        }

					}

					@Override
					public void onError(int errorCode, String msg, String result) {
						if (mCallbackListener != null) {
							mCallbackListener.callback(NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_FAILED, msg, null);
						}
					}

					@Override
					public void onError(Throwable error) {
						if (mCallbackListener != null) {
							mCallbackListener.callback(NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_FAILED, error.getMessage(), null);
						}
					}
				});
	}

	@Override
	public String checkPassword(String password) {
		String result = "";
		// Same first-failure order as checkAccount, with only the length and space rules.
		if (!NOGUtils.checkLength(password)) {
			result = "长度为6-20个字符";
		} else if (password.contains(" ")) {
			result = "不能包含空格";
		} else {
			result = "密码校验通过";
		}

		return result;
	}

	@Override
	public void childGameLogin(int gameAppkey, NOGCallbackListener<UserInfo> callback) {
        // Unlike the event uploads, this runs no login check. uid and token are sent as they
        // currently are, even if empty or zero.
        HashMap<String, Object> parameters = new HashMap<>();
		String channelId = NORREDORManage.getInstance().getChannelId();
		parameters.put("channelId", channelId);
        parameters.put("gameId", gameAppkey);
		parameters.put("parentGameId", NORREDORManage.getInstance().getKeGameId());
        parameters.put("token", NORREDORManage.getInstance().getAccessToken());
        parameters.put("uid", NORREDORManage.getInstance().getUid());
		parameters.put("uniqueCode", NORREDORManage.getInstance().uniqueCode());

		new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_if().dralavan(parameters).dralavan().nog_sdk_if("/sdk/api/gameLogin", new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_int.dralavan_2() {
			@Override
			public void onSuccess(Object data, int statusCode, String msg) {
				dralavan.nog_sdk_for.dralavan.nog_sdk_this.nog_sdk_int user = (dralavan.nog_sdk_for.dralavan.nog_sdk_this.nog_sdk_int) data;
				if (user == null) {
					if (callback != null) {
						callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "子游戏登录失败 response is null", null);
					}
				} else {
					if (callback != null) {
						callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, "子游戏登录成功", UserInfo.userInfo(user));
					}
				}
			}

			@Override
			public void onError(int errorCode, String msg, String result) {
				if (callback != null) {
					callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "子游戏登录失败: " + msg, null);
				}
			}

			@Override
			public void onError(Throwable error) {
				if (callback != null) {
					callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "子游戏登录失败: ", null);
				}
			}
		});

	}

	@Override
	public void clearAntiAddictionListener() {
		if (nog_sdk_for_3 == null) {
			return;
		}
		// The list is emptied and the field left null, so later readers see null, not an empty
		// list.
		nog_sdk_for_3.clear();
		nog_sdk_for_3 = null;
	}

	@Override
	public void closeFloat() {
		dralavan.nog_sdk_for.dralavan.nog_sdk_catch.dralavan_2 float2 = dralavan.nog_sdk_for.dralavan.nog_sdk_catch.dralavan_2.dralavan();

		//移除悬浮图标
		dralavan.nog_sdk_for.dralavan.nog_sdk_catch.nog_sdk_for floatingIcon = float2.dralavan_4;
		if (floatingIcon != null) {
			// A failure while detaching the icon is only logged.
			try {
				floatingIcon.nog_sdk_if();
				floatingIcon.nog_sdk_new.removeView(floatingIcon);
				floatingIcon.nog_sdk_new = null;
			} catch (Exception e) {
				dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_byte("try异常:  " + e.toString());
			}
		}

		// This is outside the try, so the float references are cleared even when removal throws.
		float2.dralavan_4 = null;
		dralavan.nog_sdk_for.dralavan.nog_sdk_catch.dralavan_2.nog_sdk_int = null;
	}

	@Override
	public void computeEventUpload(ComputeEvent dataBean, final NOGCallbackListener<String> listener) {
		if (dataBean == null) {
			if (listener != null) {
				listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,
						"计算型事件上传失败: " + "ComputeEvent is null", "");
			}
			return;
		}

		if (NORREDORManage.getInstance().getUid() > 0
				&& !TextUtils.isEmpty(NORREDORManage.getInstance().getAccessToken())) {
			try {
                // Same flow as the batch upload. Only the request path and the messages differ.
                JSONObject jsonObject = new JSONObject(NOGUtils.toJson(dataBean));
                jsonObject.put("uid", NORREDORManage.getInstance().getUid());
                jsonObject.put("channelId", NORREDORManage.getInstance().getChannelId());
                jsonObject.put("version", NOGUtils.getAppVersionCode());

                WeakHashMap<String, Object> heads = new WeakHashMap<>();
                WeakHashMap<String, String> urlParams = new WeakHashMap<>();

                Map<String, String> params = a.a(jsonObject.toString());

                Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();

                FormBody.Builder builder = new FormBody.Builder();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();
                    String key = entry.getKey();
                    String tmp;
                    if (entry.getValue() == null) {
                        tmp = "";
                    } else {
                        tmp = entry.getValue();
                    }
                    if (key != null) builder.add(key, tmp);
                }
                FormBody body = builder.build();

                new dralavan.nog_sdk_for.dralavan.nog_sdk_class.dralavan_2(heads, urlParams, body, null, null, 0, 0, true, null).nog_sdk_if("/sdk/api/event/e1", new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_int.dralavan_2() {
                    @Override
                    public void onSuccess(Object data, int statusCode, String msg) {
						String result = (String) data;
						if (listener != null) {
							listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS,
									"计算型事件上传成功: " + msg, result);
						}
                    }

                    @Override
                    public void onError(int errorCode, String msg, String result) {
						if (listener != null) {
							listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,
									"计算型事件上传失败: " + msg, result);
						}
                    }

                    @Override
                    public void onError(Throwable error) {
						if (listener != null) {
							listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,
									"计算型事件上传失败: ", "");
						}
                    }
                });

			} catch (JSONException e) {
				// As in the batch upload, a JSON failure is only logged and the listener gets no
				// callback.
				dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_byte("try异常:  " + e);
			}
		} else {
			if (listener != null) {
				listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,
						"查看是否已登录", "");
			}
		}
	}

	/**
	 * 退出sdk自带的页面
	 */
	@Override
	public void exitGame(Activity context, final NOGCallbackListener<String> listener) {
		// A null activity returns without calling the listener.
		if (context == null) {return;}

		dralavan.nog_sdk_for.dralavan.nog_sdk_break.nog_sdk_for dialog = new dralavan.nog_sdk_for.dralavan.nog_sdk_break.nog_sdk_byte();
		// The dialog's result goes to the listener through dralavan.
		dialog.addLsCallbackListener((enumerate, data) -> dralavan(listener, enumerate, data));
		dialog.showDialog(context.getFragmentManager(), "ExitGameDialog");
	}

}
