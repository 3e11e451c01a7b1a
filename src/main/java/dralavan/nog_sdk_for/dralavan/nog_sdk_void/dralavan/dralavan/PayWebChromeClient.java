/*
 * Holds the PayWebViewActivity it is built with and overrides no WebChromeClient behavior, so the
 * web view keeps default chrome handling.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_void.dralavan.dralavan;

import android.webkit.WebChromeClient;

import com.eldafen.nog_sdk.biz.pay.act.PayWebViewActivity;

public class PayWebChromeClient extends WebChromeClient {
    public final PayWebViewActivity activity;

    public PayWebChromeClient(PayWebViewActivity activity) {
        this.activity = activity;
    }
}
