/*
 * Drives the recharge centre dialog that recharge() without a pay type opens: its order form, the
 * pay-type list, and the success and unfinished-order screens. Tests reach the centre by starting
 * the game, verifying an adult, calling recharge and waiting for the fragment, then click by view
 * id and read views or public fields of the dialogs. Payment is simulated by marking the order
 * paid on the server and, for WeChat, by delivering a pay response. pay.wxScanWithdrawal is turned
 * on by the QR tests and back off in stop().
 */
package com.eldafen.nog_sdk;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.eldafen.nog_sdk.bean.gameuse.ProductInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import dralavan.nog_sdk_for.dralavan.nog_sdk_break.QrCodeDialog;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.RechargeCentreDialog;
import standin.server.StandInServer;

import static com.eldafen.nog_sdk.NogKit.click;
import static com.eldafen.nog_sdk.NogKit.sdk;
import static com.eldafen.nog_sdk.NogKit.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The recharge centre: form, pay-type list, success and unfinished-order screens. */
@RunWith(RobolectricTestRunner.class)
public class NogRechargeCentreJobsTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = NogKit.server();
    }

    @After
    public void stop() {
        // Runs after every test, so the QR setting never carries into weChatUnfinishedThenPaid.
        server.setSetting("pay.wxScanWithdrawal", "0");
        NogKit.stop();
    }

    private static String text(RechargeCentreDialog centre, int id) {
        return ((TextView) centre.getDialog().findViewById(id)).getText().toString();
    }

    private static String lastOrder() {
        // Throws if the server holds no orders.
        List<String> ids = server.orderIds();
        return ids.get(ids.size() - 1);
    }

    @Test
    public void qrPayFromCentre() {
        server.setSetting("pay.wxScanWithdrawal", "1");
        Activity activity = NogKit.start();
        NogKit.verifiedUser();
        NogKit.Heard<ProductInfo> heard = new NogKit.Heard<>();
        sdk().recharge(activity, NogKit.info(0), heard.cb());
        // Checked with no idling, so a fee of 0 is refused before the centre opens.
        assertEquals("充值金额不能小于等于0", heard.texts.get(0));

        sdk().recharge(activity, NogKit.info(600), heard.cb());
        // shown() idles the looper only once and fails on a missing fragment, so this waits for
        // the centre to be added first.
        NogKit.idleUntil(() -> activity.getFragmentManager().findFragmentByTag("RechargeCentreDialog") != null);
        RechargeCentreDialog centre = shown(activity, "RechargeCentreDialog");
        assertEquals("60 gems", text(centre, R.id.ls_sdk_tv_recharge_game_name));
        // 600 fen is shown as 6.00.
        assertEquals("6.00", text(centre, R.id.ls_sdk_tv_recharge_price));
        click(centre, R.id.ls_sdk_recharge_feedback);
        // The feedback link opens an agreement dialog, dismissed again so it does not cover the
        // centre.
        shown(activity, "AgreementCenterDialog").dismiss();

        click(centre, R.id.ls_sdk_recharge_updata_pay);
        // The change-pay button shows the pay-type list.
        assertEquals(View.VISIBLE, centre.payTypeLayout.getVisibility());
        click(centre, R.id.ls_sdk_recharge_center_qr_code_click);
        // Choosing QR updates the pay type's name on the form.
        assertEquals("二维码", text(centre, R.id.ls_sdk_recharge_pay_type_name));
        click(centre, R.id.ls_sdk_gtv_recharge_button);

        // The QR dialog polls its order until the payment provider marks it paid.
        QrCodeDialog qr = shown(activity, "QRCodeDialog");
        // orderId is set once the QR dialog's order request comes back.
        NogKit.idleUntil(() -> qr.orderId != null);
        // Lets the clock move on while the order is still unpaid, so the dialog polls it unpaid
        // first.
        NogKit.idle(3500);
        server.markPaid(qr.orderId);
        NogKit.idleUntil(() -> centre.successLayout.getVisibility() == View.VISIBLE);
        // The success screen shows the same 6.00.
        assertEquals("本次充值金额为6.00", text(centre, R.id.ls_sdk_recharge_price));
        click(centre, R.id.ls_sdk_gtv_back_game);
        assertEquals(NOGEnumerate.NOG_SDK_RECHARGE_BACK_INFO, heard.last());
        // Back to game ends with the back-info answer, whose data is the paid order.
        assertEquals(qr.orderId, ((ProductInfo) heard.data.get(heard.data.size() - 1)).oid);
    }

    /** A QR dialog closed before its code comes is done: it polls that order no more. */
    @Test
    public void qrClosedBeforeItsCode() {
        server.setSetting("pay.wxScanWithdrawal", "1");
        Activity activity = NogKit.start();
        NogKit.verifiedUser();
        sdk().recharge(activity, NogKit.info(600), new NogKit.Heard<ProductInfo>().cb());
        NogKit.idleUntil(() -> activity.getFragmentManager().findFragmentByTag("RechargeCentreDialog") != null);
        RechargeCentreDialog centre = shown(activity, "RechargeCentreDialog");
        click(centre, R.id.ls_sdk_recharge_updata_pay);
        click(centre, R.id.ls_sdk_recharge_center_qr_code_click);
        click(centre, R.id.ls_sdk_gtv_recharge_button);
        QrCodeDialog qr = shown(activity, "QRCodeDialog");
        // Closed right after showing, before its order id arrives.
        click(qr, R.id.iv_close);
        NogKit.idleUntil(() -> qr.orderId != null);
        NogKit.idle(1000);
        server.markPaid(qr.orderId);
        // The order is paid after the close; 3.5 s later the success screen is still hidden.
        NogKit.idle(3500);
        assertEquals(View.GONE, centre.successLayout.getVisibility());
    }

    @Test
    public void weChatUnfinishedThenPaid() {
        Activity activity = NogKit.start();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // A package named com.tencent.mm makes WeChat appear installed to the centre.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        NogKit.verifiedUser();
        NogKit.Heard<ProductInfo> heard = new NogKit.Heard<>();
        sdk().recharge(activity, NogKit.info(600), heard.cb());
        NogKit.idleUntil(() -> activity.getFragmentManager().findFragmentByTag("RechargeCentreDialog") != null);
        RechargeCentreDialog centre = shown(activity, "RechargeCentreDialog");
        click(centre, R.id.ls_sdk_recharge_updata_pay);
        click(centre, R.id.ls_sdk_recharge_center_wechat_click);
        // Counting orders before the click lets the wait below end on the new one.
        int orders = server.orderIds().size();
        click(centre, R.id.ls_sdk_gtv_recharge_button);
        NogKit.idleUntil(() -> server.orderIds().size() > orders);

        // The user leaves WeChat without paying: the unfinished-order screen offers to go on.
        NogKit.weChatAnswers(-2);
        // -2 above is WeChat's user-cancel code; the centre shows the unfinished screen with its
        // WeChat part.
        assertEquals(View.VISIBLE, centre.undoneLayout.getVisibility());
        assertEquals(View.VISIBLE, centre.wechatCancelLayout.getVisibility());

        // The order the WeChat click made, the last the server lists.
        String oid = lastOrder();
        server.markPaid(oid);
        // A success answer after the payment moves the centre to its success screen with that
        // order.
        NogKit.weChatAnswers(0);
        NogKit.idleUntil(() -> centre.successLayout.getVisibility() == View.VISIBLE);
        assertEquals(oid, centre.paidOrder.oid);
    }
}
