/*
 * Checks the SDK's order queries against the test server: status lookups, paged order lists, and
 * the record dialog reached from the floating menu. Each test starts the game, verifies an adult
 * user and makes unpaid QR-code orders through order(), then changes or reads them on the server.
 * The server is started once for the class; stop() closes the floating window before the activity
 * so the next test starts without it.
 */
package com.eldafen.nog_sdk;

import android.app.Activity;
import android.view.View;

import com.eldafen.nog_sdk.bean.PayType;
import com.eldafen.nog_sdk.bean.gameuse.OrderInfo;
import com.eldafen.nog_sdk.bean.gameuse.ProductInfo;
import com.eldafen.nog_sdk.bean.gameuse.RechargeRecordInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dralavan.nog_sdk_for.dralavan.nog_sdk_break.RechargeRecordDialog;
import dralavan.nog_sdk_for.dralavan.nog_sdk_catch.FloatWindowManager;
import dralavan.nog_sdk_for.dralavan.nog_sdk_this.OrderStatusPage;
import standin.server.StandInServer;

import static com.eldafen.nog_sdk.NogKit.sdk;
import static com.eldafen.nog_sdk.NogKit.shown;
import static org.junit.Assert.assertEquals;

/** Orders: status, pages, and the recharge records from the floating menu. */
@RunWith(RobolectricTestRunner.class)
public class NogOrderJobsTest {

    /**
     * Shared by all tests; markPaid and markRefunded change an order's state without going through
     * the SDK.
     */
    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = NogKit.server();
    }

    @After
    public void stop() {
        // The floating window is closed before the activity it was opened on.
        sdk().closeFloat();
        NogKit.stop();
    }

    /** An unpaid order of the logged-in user (a QR-code recharge). */
    private static String order(Activity activity) {
        NogKit.Heard<ProductInfo> heard = new NogKit.Heard<>();
        // QR_CODE needs no installed app, and 600 fen passes the check that refuses a fee of 0.
        sdk().recharge(activity, NogKit.info(600), PayType.QR_CODE, heard.cb());
        // The order id comes from the data of the info-complete answer.
        return ((ProductInfo) heard.await(NOGEnumerate.NOG_SDK_RECHARGE_INFO_COMPLETE)).oid;
    }

    private static NOGEnumerate status(String oid) {
        NogKit.Heard<OrderInfo> heard = new NogKit.Heard<>();
        sdk().checkOrderStatus(oid, false, heard.cb());
        // A new Heard per call, so the last answer is the one for this oid.
        NogKit.idleUntil(() -> !heard.codes.isEmpty());
        return heard.last();
    }

    @Test
    public void checkOrderStatus() {
        Activity activity = NogKit.start();
        NogKit.verifiedUser();
        // An empty oid answers with the failed code.
        assertEquals(NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_FAILED, status(""));
        String oid = order(activity);
        assertEquals(NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_UNPAID, status(oid));
        // Each server change shows up on the next status call, so one order goes unpaid, paid,
        // refunded.
        server.markPaid(oid);
        assertEquals(NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_SUCCESS, status(oid));
        server.markRefunded(oid);
        assertEquals(NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_REFUND, status(oid));
    }

    @Test
    public void checkOrderList() {
        Activity activity = NogKit.start();
        NogKit.verifiedUser();
        String first = order(activity);
        String second = order(activity);
        NogKit.Heard<RechargeRecordInfo> heard = new NogKit.Heard<>();
        sdk().checkOrderList(1, 0, heard.cb());
        // Checked with no idling, so a page size of 0 is refused during the call itself, with the
        // page message as the first text.
        assertEquals(NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_FAILED, heard.last());
        assertEquals("请输入正确的页码信息", heard.texts.get(0));

        sdk().checkOrderList(1, 10, heard.cb());
        // The same Heard gets this second answer; await looks for the success code, not the last
        // one.
        RechargeRecordInfo page = (RechargeRecordInfo) heard.await(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS);
        assertEquals(2, page.total);
        // Newest first: the second order leads the list.
        assertEquals(second, page.list.get(0).oid);
        assertEquals(first, page.list.get(1).oid);
        // A page answer without its list is an empty page.
        assertEquals(0, OrderStatusPage.parse("{\"total\":0}").orders.size());
    }

    @Test
    public void rechargeRecordsFromFloatingMenu() {
        Activity activity = NogKit.start();
        NogKit.verifiedUser();
        for (int i = 0; i < 5; i++) {
            order(activity);
        }
        sdk().openFloat(activity);
        FloatWindowManager menu = FloatWindowManager.getInstance();
        // Tapping the floating button opens its popup; the record item is clicked in that popup's
        // content view.
        menu.floatMenuView.performClick();
        menu.popupWindow.getContentView().findViewById(R.id.ll_custom_recharge_record).performClick();

        // Four orders a page; "look more" brings the fifth and the end of the list.
        RechargeRecordDialog records = shown(activity, "RechargeRecordDialog");
        // The first page holds four of the five orders.
        NogKit.idleUntil(() -> records.adapter.orders.size() == 4);
        records.lookMoreButton.performClick();
        // The button is disabled once no pages are left, which ends the wait.
        NogKit.idleUntil(() -> !records.lookMoreButton.isEnabled());
        assertEquals(5, records.adapter.orders.size());
        assertEquals("没有更多了", records.lookMoreButton.getText().toString());
        assertEquals(View.GONE, records.noDataView.getVisibility());
    }
}
