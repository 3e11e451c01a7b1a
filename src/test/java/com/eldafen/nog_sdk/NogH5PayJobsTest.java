/*
 * Robolectric tests of paying through the H5 page, with the server's WeChat and Alipay H5 switches
 * turned on for the class and set back to 0 after it. payPage starts a recharge and opens the
 * PayWebViewActivity that the SDK launched. The WeChat test then follows the page out to WeChat
 * and back until the order is paid; the Alipay test checks only the page that opens.
 */
package com.eldafen.nog_sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;

import com.eldafen.nog_sdk.bean.PayType;
import com.eldafen.nog_sdk.bean.gameuse.ProductInfo;
import com.eldafen.nog_sdk.biz.pay.act.PayWebViewActivity;
import com.eldafen.nog_sdk.util.NORREDORManage;

import org.junit.AfterClass;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import standin.server.StandInServer;

import static com.eldafen.nog_sdk.NogKit.sdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge through the H5 pay page (the server's switches for H5 payment on). */
@RunWith(RobolectricTestRunner.class)
public class NogH5PayJobsTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = NogKit.server();
        server.setSetting("features.paymentAndroidWx", "1");
        server.setSetting("features.paymentAndroidAli", "1");
    }

    @AfterClass
    public static void restore() {
        server.setSetting("features.paymentAndroidWx", "0");
        server.setSetting("features.paymentAndroidAli", "0");
    }

    @After
    public void stop() {
        NogKit.stop();
    }

    /** Recharges by this pay type and opens the pay page the SDK starts. */
    private static ActivityController<PayWebViewActivity> payPage(Activity activity, PayType type) {
        NogKit.Heard<ProductInfo> heard = new NogKit.Heard<>();
        sdk().recharge(activity, NogKit.info(600), type, heard.cb());
        // Robolectric only records the started activity; the test waits for that record and builds
        // the activity from its intent.
        NogKit.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Opening the pay page must not call the recharge listener yet.
        assertTrue(heard.codes.isEmpty());
        return Robolectric.buildActivity(PayWebViewActivity.class, started).setup();
    }

    @Test
    public void weChatPagePollsOrderAfterWeChat() {
        // start is given the condition that the SDK has WeChat H5 pay on, from the switches set
        // for this class.
        Activity activity = NogKit.start(() -> NORREDORManage.getInstance().isWxH5Pay());
        NogKit.verifiedUser();
        ActivityController<PayWebViewActivity> controller = payPage(activity, PayType.WE_CHAT);
        PayWebViewActivity page = controller.get();
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().contains("/sdk/pay/h5page?oid=" + page.orderOid));

        // The cashier page sends the user to WeChat; back in the app the page polls the order.
        WebResourceRequest toWeChat = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("weixin://wap/pay?prepayid=wx1"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
        // A redirect to the weixin: scheme is taken over by the page's WebViewClient, so it
        // returns true and the WebView loads nothing.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, toWeChat));
        // Pause and resume play the trip to WeChat and back. After 1.5 s unpaid the page stays
        // open; once the server marks the order paid, the page finishes and broadcasts
        // RECHARGE_SUCCESS_VIEW with the order oid.
        controller.pause().resume();
        NogKit.idle(1500);
        assertTrue(!page.isFinishing());
        server.markPaid(page.orderOid);
        NogKit.idleUntil(page::isFinishing);
        Intent notice = shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "RECHARGE_SUCCESS_VIEW".equals(i.getAction())).findFirst().get();
        assertEquals(page.orderOid, notice.getStringExtra("order_status_oid"));
    }

    @Test
    public void alipayPageOpens() {
        Activity activity = NogKit.start(() -> NORREDORManage.getInstance().isAliH5Pay());
        NogKit.verifiedUser();
        PayWebViewActivity page = payPage(activity, PayType.ALIPAY).get();
        // The Alipay page carries payType ali_pay and asks the server page with payType=alipay,
        // and the server reports status 0 for the order right after the page opens.
        assertEquals("ali_pay", page.payType);
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().endsWith("&payType=alipay"));
        assertEquals(0, server.orderStatus(page.orderOid));
    }
}
