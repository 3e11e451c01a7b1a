/*
 * Shows a payment page in a WebView and, for WeChat H5 payment, polls the server for the order's
 * status when the user comes back to the screen. onCreate reads URL, PAY_TYPE and KEY_ORDER_OID
 * from the launching Intent and loads the page. The two web clients are given this activity
 * instance. onResume starts polling only when pollingFlag is 1 and payType is "wx_pay";
 * pollingFlag starts at 0 and nothing in this class sets it. Each poll fetches the order and, on a
 * deciding status, reports through payNotice, stops polling and closes the activity.
 */
package com.eldafen.nog_sdk.biz.pay.act;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.CheckOrderStatusBean;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.PollingCheck;
import com.eldafen.nog_sdk.util.WebViewUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import dralavan.nog_sdk_for.dralavan.nog_sdk_final.SdkHelper;
import dralavan.nog_sdk_for.dralavan.nog_sdk_void.dralavan.dralavan.PayWebChromeClient;
import dralavan.nog_sdk_for.dralavan.nog_sdk_void.dralavan.dralavan.PayWebViewClient;

/**
 * 聚合支付界面
 */
public class PayWebViewActivity extends Activity  {
    public Activity activity;
    public WebView webView;
    public PollingCheck pollingCheck;
    public TextView tvOrderStatus;
    /**
     * Empty until onCreate handles a "wx_pay" order, then the Referer value sent with the first
     * page load.
     */
    public String wxReferer = "";
    //轮询标志  0:关闭 1：开启
    public int pollingFlag = 0;
    //支付方式
    public String payType;
    public String orderOid;

    /**
     * Polling is stopped whenever the activity closes, whether from the back key or from a
     * deciding status in the poll callback; pollingCheck is still null here if polling never
     * started.
     */
    @Override
    public void finish() {
        super.finish();
        PollingCheck.onDestroy(pollingCheck);
    }

    /**
     * Back first walks the WebView history, so pages the payment flow moved through are revisited
     * before the activity closes.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            //可回退时返回网页的上一步
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.nog_sdk_pay_layout);
        webView = findViewById(R.id.webView);
        tvOrderStatus = findViewById(R.id.tvOrderStatus);
        WebViewUtils.configWebViewSetting(webView, false);
        webView.setWebChromeClient(new PayWebChromeClient(this));
        webView.setWebViewClient(new PayWebViewClient(this));
        // A missing extra gives null; a null payType fails the "wx_pay" test below and takes the
        // plain loadUrl branch.
        String url = getIntent().getStringExtra("URL");
        this.payType = getIntent().getStringExtra("PAY_TYPE");
        this.orderOid = getIntent().getStringExtra("KEY_ORDER_OID");
        // Only "wx_pay" loads with a Referer header taken from NORREDORManage. Every other pay type
        // loads the URL without extra headers.
        if (TextUtils.equals(payType, "wx_pay")) {
            //微信h5支付，需要设置Referer
            wxReferer = NORREDORManage.getInstance().getWxReferer();
            Map<String, String> header = new HashMap<>();
            header.put("Referer", wxReferer);
            webView.loadUrl(url, header);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * Child views are removed before destroy(), any exception from destroy() is only printed, and
     * the field is set to null so that onBackPressed's null check skips it afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            webView = null;
        }
    }

    /**
     * 切回本界面时，需要检验支付是否成功
     */
    @Override
    public void onResume() {
        super.onResume();
        //开启轮询且为微信支付时，轮询检查订单
        if (pollingFlag == 1 && TextUtils.equals(payType, "wx_pay")) {
            tvOrderStatus.setVisibility(View.VISIBLE);
            if (pollingCheck == null) {
                pollingCheck = PollingCheck.get();
            }
            // onCheck always returns false; polling ends only through PollingCheck.onDestroy,
            // called from the response handler or from finish().
            pollingCheck.startForSecond(1, 2, new PollingCheck.CheckCallback() {
                @Override
                public void onComplete() {

                }

                @Override
                public boolean onCheck(final int checkCount) {
                    WeakHashMap params = new WeakHashMap<>();
                    WeakHashMap headers = new WeakHashMap<>();
                    //订单id
                    params.put("oid", orderOid);
                    // The oid is both put into params and appended to the request path.
                    new sdk.core.base.net.RequestHolder(params, headers, null, null, null,
                            0, 0, true, null)
                            .get("/sdk/api/order/" + orderOid,
                                    new sdk.core.base.net.callback.RequestCallBack<CheckOrderStatusBean>() {
                                // Failed requests are ignored: no notice is sent and the activity
                                // stays open.
                                @Override
                                public void onError(int ret, String msg, String httpResponse) {
                                }

                                @Override
                                public void onError(Throwable error) {
                                }

                                @Override
                                public void onSuccess(CheckOrderStatusBean response, int ret, String msg) {
                                    CheckOrderStatusBean tempBean = (CheckOrderStatusBean) response;
                                    // Status 1 is synced through SdkHelper.handleOrder before the
                                    // switch, so the order is handled before payNotice reports
                                    // code 0.
                                    if (tempBean != null) {
                                        //只有成功的时候才去同步数据
                                        if (tempBean.status == 1) {
                                            SdkHelper.handleOrder(tempBean);
                                        }
                                        switch (tempBean.status) {
                                            // Status 0 acts only when checkCount is at least 2: a
                                            // check with checkCount 1 leaves everything running,
                                            // while checkCount 2 stops polling and reports -2, the
                                            // same code as status 2.
                                            case 0:
                                                if (checkCount >= 2) {
                                                    PollingCheck.onDestroy(pollingCheck);
                                                    NumberOneGameSDK.defaultSDK().payNotice(true, -2, orderOid);
                                                    finish();
                                                }
                                                break;
                                            case 1:
                                                PollingCheck.onDestroy(pollingCheck);
                                                NumberOneGameSDK.defaultSDK().payNotice(true, 0, orderOid);
                                                finish();
                                                break;
                                            case 2:
                                                PollingCheck.onDestroy(pollingCheck);
                                                NumberOneGameSDK.defaultSDK().payNotice(true, -2, orderOid);
                                                finish();
                                                break;
                                            // Any other status leaves both the polling and the
                                            // activity running.
                                            default:
                                        }
                                    }
                                }
                            });
                    return false;
                }
            });
        }
    }
}
