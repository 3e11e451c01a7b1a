/*
 * Exercises the pay config and the three direct recharge paths, Alipay, WeChat and QR code,
 * against the test server, which leaves orders unpaid. Each recharge test starts the game and
 * verifies an adult first, checks one refused input, then makes a valid 600-fen order whose id the
 * server knows. payConfig switches both withdrawal settings off, and stop() sets them back to "1"
 * after every test.
 */
package com.eldafen.nog_sdk;

import android.app.Activity;
import android.content.Intent;

import com.eldafen.nog_sdk.bean.PayType;
import com.eldafen.nog_sdk.bean.gameuse.PayConfigInfo;
import com.eldafen.nog_sdk.bean.gameuse.ProductInfo;
import com.eldafen.nog_sdk.bean.gameuse.RechargeInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

import static com.eldafen.nog_sdk.NogKit.sdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay config and recharge by pay type against the stand-in (billing answers unpaid). */
@RunWith(RobolectricTestRunner.class)
public class NogPayJobsTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = NogKit.server();
    }

    @After
    public void stop() {
        // Runs after every test, so a failing payConfig still leaves both settings at "1" for the
        // next one.
        server.setSetting("pay.aliWithdrawal", "1");
        server.setSetting("pay.wxWithdrawal", "1");
        NogKit.stop();
    }

    @Test
    public void payConfig() {
        NogKit.start();
        NogKit.Heard<PayConfigInfo> heard = new NogKit.Heard<>();
        sdk().getPayConfig(heard.cb());
        PayConfigInfo config = (PayConfigInfo) heard.await(NOGEnumerate.NOG_SDK_RECHARGE_INFO_CONFIG);
        // 1 is the value stop() keeps both settings at.
        assertEquals(1, config.aliWithdrawal);
        assertEquals(1, config.wxWithdrawal);

        server.setSetting("pay.aliWithdrawal", "0");
        server.setSetting("pay.wxWithdrawal", "0");
        // The second call shares heard, so its prompt text sits at index 1, after the config
        // answer at 0.
        sdk().getPayConfig(heard.cb());
        heard.await(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT);
        assertEquals("请配置充值方式", heard.texts.get(1));
    }

    @Test
    public void alipay() {
        Activity activity = NogKit.start();
        NogKit.verifiedUser();
        NogKit.Heard<ProductInfo> heard = new NogKit.Heard<>();
        sdk().recharge(activity, NogKit.info(0), PayType.ALIPAY, heard.cb());
        // Checked with no idling, so a fee of 0 is refused during the call itself.
        assertEquals(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, heard.last());
        assertEquals("充值金额不能小于等于0", heard.texts.get(0));

        sdk().recharge(activity, NogKit.info(600), PayType.ALIPAY, heard.cb());
        ProductInfo product = (ProductInfo) heard.await(NOGEnumerate.NOG_SDK_RECHARGE_INFO_COMPLETE);
        // Status 0 is what the server reports for an order made and not paid.
        assertEquals(0, server.orderStatus(product.oid));
        // An answer without an order gives the defaults.
        assertNull(ProductInfo.transformOrderInfo("{\"code\":1}", 4000).oid);
        // Both overloads of transformOrderInfo give an object whose oid is null when the JSON has
        // no order.
        assertNull(ProductInfo.transformOrderInfo("{\"code\":1}").oid);
    }

    @Test
    public void weChat() {
        Activity activity = NogKit.start();
        NogKit.verifiedUser();
        NogKit.Heard<ProductInfo> heard = new NogKit.Heard<>();
        RechargeInfo noSubject = NogKit.info(600);
        noSubject.subject = "";
        sdk().recharge(activity, noSubject, PayType.WE_CHAT, heard.cb());
        // An empty subject is refused before any order is made, with its message as the first
        // text.
        assertEquals("subject 不能为null", heard.texts.get(0));

        sdk().recharge(activity, NogKit.info(600), PayType.WE_CHAT, heard.cb());
        ProductInfo product = (ProductInfo) heard.await(NOGEnumerate.NOG_SDK_RECHARGE_INFO_COMPLETE);
        // WeChat's answer reaches payNotice, which tells the recharge centre the order to check.
        NogKit.weChatAnswers(0);
        // Finds the broadcast by its action among all the app sent; get() fails the test if none
        // was sent.
        Intent notice = shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "RECHARGE_SUCCESS_VIEW".equals(i.getAction())).findFirst().get();
        assertEquals(product.oid, notice.getStringExtra("order_status_oid"));
    }

    @Test
    public void qrCode() {
        Activity activity = NogKit.start();
        NogKit.verifiedUser();
        NogKit.Heard<ProductInfo> heard = new NogKit.Heard<>();
        sdk().recharge(activity, null, PayType.QR_CODE, heard.cb());
        // A null RechargeInfo is refused during the call, before any request.
        assertEquals("RechargeInfo is null", heard.texts.get(0));
        sdk().recharge(activity, NogKit.info(600), PayType.QR_CODE, heard.cb());
        ProductInfo product = (ProductInfo) heard.await(NOGEnumerate.NOG_SDK_RECHARGE_INFO_COMPLETE);
        // image holds the QR code's data; over 100 characters shows it is filled.
        assertTrue(product.image.length() > 100);
        assertEquals(0, server.orderStatus(product.oid));
    }
}
