package dralavan.nog_sdk_for.dralavan.nog_sdk_void.dralavan.dralavan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.biz.pay.act.PayWebViewActivity;

import java.util.HashMap;
import java.util.Map;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;

public class PayWebViewClient extends WebViewClient {
    public final PayWebViewActivity activity;

    public PayWebViewClient(PayWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (uri == null) {
            // A request without a URL skips every channel check and keeps the default handling.
            return super.shouldOverrideUrlLoading(view, request);
        }
        String url = uri.toString();
        if (url.startsWith("weixin://")) { // 自定义 scheme
            activity.pollingFlag = 1;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
            return true;
        } else if (url.contains("https://wx.tenpay.com")) {
            Map<String, String> extraHeaders = new HashMap<>();
            // 加载微信 H5 支付页面时带上 Referer 请求头
            extraHeaders.put("Referer", activity.wxReferer);
            view.loadUrl(url, extraHeaders);
            // Returning true after this reload keeps the WebView from also loading the request
            // without the header.
            return true;
        }
        PayTask alipay = new PayTask(activity.activity);
        boolean isIntercepted = alipay.payInterceptorWithUrl(url, true, new H5PayCallback() {
            @Override
            public void onPayResult(final H5PayResultModel result) {
                final String resultStatus = result.getResultCode();
                // The result is handled on the UI thread because the runnable sets the activity's
                // result and finishes it.
                activity.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only code "9000" is reported to NorreDorHelper, but every code goes on
                        // to payNotice as an int, e.g. "9000" becomes 9000.
                        if ("9000".equals(resultStatus)) {
                            NorreDorHelper.reportActivityShow("1018", "101811");
                        }
                        NumberOneGameSDK.defaultSDK().payNotice(false, Integer.parseInt(resultStatus), activity.orderOid);
                        Intent intent = new Intent();
                        intent.putExtra("resultCode", result.getResultCode());
                        // The caller gets RESULT_OK whatever the pay outcome and must read
                        // resultCode from the extras to tell outcomes apart.
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                });
            }
        });
        if (isIntercepted) {//支付宝支付
            activity.pollingFlag = 1;
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }
}
