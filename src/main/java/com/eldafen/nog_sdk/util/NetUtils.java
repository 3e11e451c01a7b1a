/*
 * Starts in-game payments against the SDK server and hands the outcome back through PayCallback or
 * PrePayCallback. weChatPay, aliPay and qrPay each post the order fields of a RechargeInfo to
 * their own endpoint. weChatPay and aliPay then launch the WeChat or Alipay client with the signed
 * data the server returns, while qrPay passes the raw body on. h5PrePay first creates an order at
 * /sdk/api/game/preOrder, then calls h5Pay with that order's oid and merges both replies into one
 * H5PayResult. Alipay results also pass through the shared static mHandler, which hands them to
 * NumberOneGameSDK.payNotice.
 */
package com.eldafen.nog_sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.bean.gameuse.RechargeInfo;
import com.eldafen.nog_sdk.callback.PayCallback;
import com.eldafen.nog_sdk.callback.PrePayCallback;
import com.eldafen.nog_sdk.view.NOGLoading;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xm.xmcommon.XMParam;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import sdk.core.base.net.RequestBuilder;
import sdk.core.base.net.callback.RequestCallBack;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求集合
 *
 */
public class NetUtils {

    /**
     * Message code that aliPay's payment thread uses to post a payV2 result to mHandler;
     * handleMessage acts only on this value.
     */
    public static final int SDK_PAY_FLAG = 1;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first loads NetUtils; aliPay's worker thread posts here so that payNotice runs on that
     * thread and not on the worker.
     */
    @SuppressLint("HandlerLeak")
    public static Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only SDK_PAY_FLAG messages carry this map, which is the payV2 result with
                    // "oid" added by aliPay.
                    Map<String, String> loadMap = (Map<String, String>) msg.obj;

                    String resultStatus = null;
                    String memo = null;
                    String result = null;
                    String oid = null;
                    // A null map skips the scan and leaves all four values null.
                    if (loadMap != null) {
                        // The keys are matched one at a time, and any key other than these four is
                        // ignored.
                        for (String key : loadMap.keySet()) {
                            if (TextUtils.equals(key, "resultStatus")) {
                                resultStatus = loadMap.get(key);
                            } else if (TextUtils.equals(key, "result")) {
                                result = loadMap.get(key);
                            } else if (TextUtils.equals(key, "memo")) {
                                memo = loadMap.get(key);
                            } else if (TextUtils.equals(key, "oid")) {
                                oid = loadMap.get(key);
                            }
                        }
                    }

                    // Reports the Alipay outcome to the SDK with false as the first argument, the
                    // numeric resultStatus and the server order id that aliPay put in the map.
                    NumberOneGameSDK.defaultSDK().payNotice(false, Integer.parseInt(resultStatus), oid);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 微信支付类型
     */
    public static final String PAY_TYPE_WECHAT = "wechat";

    /**
     * 支付宝类型
     */
    public static final String PAY_TYPE_ALI = "alipay";

    /**
     * 微信支付
     *
     * @param activity activity
     * @param info     info
     * @param callback callback
     */
    public static void weChatPay(final Activity activity, RechargeInfo info, PayCallback callback) {
        // 判空
        if (info == null) return;

        // 封装请求参数
        HashMap<String, Object> parmas = new HashMap<>();
        // weChatPay, aliPay and qrPay send the same eleven fields. gameId comes from NORREDORManage,
        // not from info. A null info has already returned without any callback.
        parmas.put("content", info.content);
        parmas.put("extra", info.extra);
        parmas.put("gameId", NORREDORManage.getInstance().getKeGameId());
        parmas.put("orderFee", info.orderFee);
        parmas.put("productId", info.productId);
        parmas.put("roleId", info.roleId);
        parmas.put("serverId", info.serverId);
        parmas.put("subject", info.subject);
        parmas.put("currencyType", info.currencyType);
        parmas.put("payType", info.payType);
        parmas.put("gameOrderId", info.gameOrderId);

        // The loading view is shown only when an activity is given.
        if (activity != null) {
            NOGLoading.getInstance().showLoading(activity);
        }

        RequestBuilder http = new RequestBuilder();
        // postRaw reports through one of three overrides: onSuccess with the body as a string,
        // onError(Throwable) for a transport failure, or onError(code, msg, content) for an error
        // reply from the server.
        http.addParams(parmas).build().postRaw("/sdk/api/recharge/wx", new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result, int code, String msg) {
                // A null activity counts as a failure even when a body came back, because
                // createWXAPI below needs it; the caller gets onError with the server's code and
                // msg.
                if (TextUtils.isEmpty(result) || activity == null) {
                    if (callback != null) {
                        callback.onError(code, msg);
                    }
                } else {
                    try {
                        JSONObject object = new JSONObject(result);
                        // getJSONObject throws when "order" is missing, so such a body ends in the
                        // JSONException branch before any broadcast or payment request is made.
                        String oid = object.getJSONObject("order").optString("oid");
                        // 通过粘性广播传递oid
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("com.yihao.demo_new.wecha_pay_oid");
                        intent.setPackage(NumberOneGameSDK.defaultSDK().getApplication().getPackageName());
                        intent.putExtra("wechat_oid", oid);
                        // Sent as a sticky broadcast limited to the host app's package, so a
                        // receiver registered after this point still gets this oid.
                        NumberOneGameSDK.defaultSDK().getApplication().sendStickyBroadcast(intent);

                        JSONObject json = object.optJSONObject("content");

                        // The WeChat app id comes from NORREDORManage, not from the server reply,
                        // and is registered before sendReq.
                        IWXAPI api = WXAPIFactory.createWXAPI(activity, NORREDORManage.getInstance().getWxAppid());
                        api.registerApp(NORREDORManage.getInstance().getWxAppid());
                        PayReq req = new PayReq();

                        // Each PayReq field is copied from the server's content object under a key
                        // of the same name.
                        req.appId = json.optString("appId");
                        req.partnerId = json.optString("partnerId");
                        req.prepayId = json.optString("prepayId");
                        req.nonceStr = json.optString("nonceStr");
                        req.timeStamp = json.optString("timeStamp");
                        req.packageValue = json.optString("packageValue");
                        req.sign = json.optString("sign");

                        // sendReq only hands the request to the WeChat client, so the onComplete
                        // that follows reports that the request was sent, not that the payment
                        // succeeded.
                        api.sendReq(req);
                        if (callback != null) {
                            callback.onComplete(code, msg, result);
                        }

                        dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper.logError("微信支付 orderId:  " + oid);
                    } catch (JSONException e) {
                        // A parse failure is logged and reported through onError.
                        dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper.logError("try异常:  " + e);
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (callback != null) {
                    // A transport failure is reported as code -1 with a fixed message, whatever
                    // the exception was.
                    callback.onError(-1, "网络异常");
                }
                dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper.logError("微信支付:  " + ex.toString());
            }

            @Override
            public void onError(int code, String msg, String content) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
                dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper.logError("微信支付 onError :  " + msg + "    " + content);
            }
        });
    }

    /**
     * 支付宝支付
     *
     * @param activity activity
     * @param info     info
     * @param callback callback
     */
    public static void aliPay(final Activity activity, RechargeInfo info, PayCallback callback) {
        // 判空
        if (info == null) return;

        // 封装请求参数
        HashMap<String, Object> parmas = new HashMap<>();
        parmas.put("content", info.content);
        parmas.put("extra", info.extra);
        parmas.put("gameId", NORREDORManage.getInstance().getKeGameId());
        parmas.put("orderFee", info.orderFee);
        parmas.put("productId", info.productId);
        parmas.put("roleId", info.roleId);
        parmas.put("serverId", info.serverId);
        parmas.put("subject", info.subject);
        parmas.put("currencyType", info.currencyType);
        parmas.put("payType", info.payType);
        parmas.put("gameOrderId", info.gameOrderId);

        if (activity != null) {
            NOGLoading.getInstance().showLoading(activity);
        }

        RequestBuilder http = new RequestBuilder();
        http.addParams(parmas).build().postRaw("/sdk/api/recharge/ali", new RequestCallBack<String>() {
            @Override
            public void onSuccess(final String result, int code, final String msg) {

                // An empty body ends here with onError. Unlike weChatPay, a null activity is checked
                // later, inside the payment thread.
                if (TextUtils.isEmpty(result)) {
                    if (callback != null) {
                        callback.onError(code, msg);
                    }
                    return;
                }

                try {
                    JSONObject object = new JSONObject(result);
                    // content holds the order string that payV2 takes unchanged.
                    final String orderInfo = object.optString("content");
                    // As in weChatPay, a missing "order" object throws here and the caller gets
                    // onError.
                    final String oid = object.getJSONObject("order").optString("oid");

                    // 在子线程中调起支付宝支付
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // With a null activity the thread ends quietly: no callback is called
                            // and no handler message is sent.
                            if (activity == null) {
                                return;
                            }
                            PayTask alipay = new PayTask(activity);
                            // payV2 blocks until the Alipay flow ends, which is why it runs on
                            // payThread and not inside this callback; true asks the SDK to show
                            // its own loading view.
                            Map<String, String> payResult = alipay.payV2(orderInfo, true);
                            // oid is added to the result map so that mHandler can pass it to
                            // payNotice.
                            payResult.put("oid", oid);

                            Message payMsg = new Message();
                            payMsg.what = SDK_PAY_FLAG;
                            payMsg.obj = payResult;
                            // The result goes out twice: once through mHandler to the SDK's
                            // payNotice, and once to callback below.
                            mHandler.sendMessage(payMsg);

                            if (callback != null) {
                                String status = payResult.get("resultStatus");
                                // onComplete runs on payThread, with msg and result taken from the
                                // server reply; an empty or missing resultStatus becomes -1, so a
                                // map without that key gives onComplete(-1, msg, result).
                                callback.onComplete(Integer.parseInt(TextUtils.isEmpty(status) ? "-1" : status), msg, result);
                            }
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();

                } catch (JSONException e) {
                    // A parse failure is logged and reported through onError.
                    dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper.logError("try异常:  " + e.toString());
                    if (callback != null) {
                        callback.onError(code, msg);
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (callback != null) {
                    callback.onError(-1, "网络异常");
                }
                dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper.logError("支付宝支付: " + ex.toString());
            }

            @Override
            public void onError(int code, String msg, String content) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
                dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper.logError("支付宝支付 onError: " + msg + "    " + content);
            }
        });
    }

    /**
     * 二维码支付
     *
     * @param activity activity
     * @param info     info
     * @param callback callback
     */
    public static void qrPay(final Activity activity, RechargeInfo info, PayCallback callback) {
        // 判空
        if (info == null) return;

        // 封装请求参数
        HashMap<String, Object> parmas = new HashMap<>();
        parmas.put("content", info.content);
        parmas.put("extra", info.extra);
        parmas.put("gameId", NORREDORManage.getInstance().getKeGameId());
        parmas.put("orderFee", info.orderFee);
        parmas.put("productId", info.productId);
        parmas.put("roleId", info.roleId);
        parmas.put("serverId", info.serverId);
        parmas.put("subject", info.subject);
        parmas.put("currencyType", info.currencyType);
        parmas.put("payType", info.payType);
        parmas.put("gameOrderId", info.gameOrderId);

        if (activity != null) {
            NOGLoading.getInstance().showLoading(activity);
        }

        RequestBuilder http = new RequestBuilder();
        // Unlike weChatPay and aliPay, no payment client is launched here; the server body goes
        // back unchanged through onComplete.
        http.addParams(parmas).build().postRaw("/sdk/api/pay/getQrImage", new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result, int code, String msg) {
                if (TextUtils.isEmpty(result)) {
                    if (callback != null) {
                        callback.onError(code, msg);
                    }
                } else {
                    try {
                        // Parsing here serves as a check: a body that is not a JSON object throws,
                        // and the caller gets onError.
                        new JSONObject(result).optString("oid");
                        if (callback != null) {
                            callback.onComplete(code, msg, result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (callback != null) {
                    // A transport failure uses a QR-specific message, with code -1.
                    callback.onError(-1, "获取聚合二维码失败");
                }
                dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper.logError("二维码支付:  " + ex.toString());
            }

            @Override
            public void onError(int code, String msg, String content) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
                dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper.logError("二维码支付 onError :  " + msg + "    " + content);
            }
        });
    }

    /**
     * H5支付
     *
     * @param activity activity
     * @param oid      oid
     * @param payType  payType
     * @param callback callback
     */
    public static void h5Pay(final Activity activity, String oid, String payType, PayCallback callback) {
        // 封装请求参数
        HashMap<String, Object> parmas = new HashMap<>();
        parmas.put("oid", oid);
        parmas.put("payType", payType);

        if (activity != null) {
            NOGLoading.getInstance().showLoading(activity);
        }

        // cooks stays empty and is handed to RequestHolder together with the headers.
        WeakHashMap<String, Object> cooks = new WeakHashMap<>();
        WeakHashMap headers = new WeakHashMap<>();
        // gid and uid travel as headers here, while the body carries oid, payType and the common
        // fields added below.
        headers.put("gid", NORREDORManage.getInstance().getKeGameId());
        headers.put("uid", NORREDORManage.getInstance().getUid() + "");
        // 合并APP公共参数
        parmas.putAll(XMParam.getAppCommonParamMap());
        parmas.put("sdkversion", NOGUtils.getSDKVersionName());
        parmas.put("nonce", NOGUtils.getUUID());
        parmas.put("ts", System.currentTimeMillis());
        // createSign gets the map with every field put so far, nonce and ts included; sign itself
        // is added afterwards.
        parmas.put("sign", NOGUtils.createSign(parmas));

        // The whole map, sign included, is serialized and posted as an application/json body.
        String json = NOGUtils.toJson(parmas);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);

        sdk.core.base.net.RequestHolder http =
                new sdk.core.base.net.RequestHolder(cooks, headers, body, null, null, 0, 0, true, null);
        http.postRaw("/sdk/server/game/pay/h5", new RequestCallBack<String>() {
            @Override
            public void onError(Throwable ex) {
                if (callback != null) {
                    callback.onError(-1, "h5支付地址获取失败");
                }
            }

            @Override
            public void onError(int code, String msg, String content) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onSuccess(String result, int code, String msg) {
                // Any non-empty body is passed on without parsing; h5PrePay reads mwebUrl from it
                // in its own callback.
                if (TextUtils.isEmpty(result)) {
                    if (callback != null) {
                        callback.onError(code, msg);
                    }
                } else {
                    if (callback != null) {
                        callback.onComplete(code, msg, result);
                    }
                }
            }
        });
    }

    /**
     * H5预支付
     *
     * @param activity activity
     * @param info     info
     * @param payType  payType
     * @param callback callback
     */
    public static void h5PrePay(final Activity activity, RechargeInfo info, String payType,
            PrePayCallback<dralavan.nog_sdk_for.dralavan.nog_sdk_void.dralavan.nog_sdk_if.H5PayResult> callback) {
        // Unlike the other payment methods, a null info is reported through callback as code -1
        // instead of returning silently.
        if (info == null) {
            if (callback != null) {
                callback.onError(-1, "订单信息为空");
            }
            return;
        }
        // 封装请求参数
        HashMap<String, Object> parmas = new HashMap<>();
        parmas.put("gameId", NORREDORManage.getInstance().getKeGameId());
        parmas.put("serverId", info.serverId);
        parmas.put("roleId", info.roleId);
        parmas.put("gameOrderId", info.gameOrderId);
        parmas.put("productId", info.productId);
        parmas.put("subject", info.subject);
        parmas.put("content", info.content);
        parmas.put("extra", info.extra);
        parmas.put("orderFee", info.orderFee);
        parmas.put("currencyType", info.currencyType);
        // payType comes from the argument and not from info.payType, and the same value is passed
        // on to h5Pay.
        parmas.put("payType", payType);

        if (activity != null) {
            NOGLoading.getInstance().showLoading(activity);
        }

        RequestBuilder http = new RequestBuilder();
        http.addParams(parmas).build().postRaw("/sdk/api/game/preOrder", new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result, int code, String msg) {
                if (TextUtils.isEmpty(result)) {
                    if (callback != null) {
                        callback.onError(code, msg);
                    }
                    return;
                }

                // 解析
                try {
                    JSONObject object = new JSONObject(result);
                    // 支付地址
                    final String pageUrl = object.optString("pageUrl");
                    // 订单id
                    final String oid = object.getJSONObject("order").optString("oid");

                    // h5支付
                    h5Pay(activity, oid, payType, new PayCallback() {

                        @Override
                        public void onComplete(int code, String msg, String content) {
                            try {
                                // 请求的h5支付地址
                                JSONObject contentObj = new JSONObject(content);
                                // mwebUrl sits under content in h5Pay's body; a body that is not a
                                // JSON object throws and ends in the catch below.
                                final String mwebUrl = contentObj.optJSONObject("content").optString("mwebUrl");

                                // 封装订单信息
                                dralavan.nog_sdk_for.dralavan.nog_sdk_void.dralavan.nog_sdk_if.H5PayResult preOrder =
                                        new dralavan.nog_sdk_for.dralavan.nog_sdk_void.dralavan.nog_sdk_if.H5PayResult();
                                preOrder.pageUrl = pageUrl;
                                preOrder.oid = oid;
                                preOrder.mwebUrl = mwebUrl;

                                if (callback != null) {
                                    // The result carries h5Pay's code and msg, pageUrl and oid
                                    // from the pre-order reply, and mwebUrl from the h5Pay reply.
                                    callback.onComplete(code, msg, preOrder);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (callback != null) {
                                    callback.onError(-1, "订单数据解析错误");
                                }
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // Errors from h5Pay reach the caller with their code and message
                            // unchanged.
                            if (callback != null) {
                                callback.onError(code, msg);
                            }
                        }
                    });
                } catch (JSONException e) {
                    // A pre-order body without an "order" object ends here, before h5Pay is
                    // called.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(-1, "订单数据解析错误");
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (callback != null) {
                    callback.onError(-1, "h5预支付失败");
                }
            }

            @Override
            public void onError(int code, String msg, String content) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

}
