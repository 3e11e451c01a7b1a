/*
 * Drives the SDK's real-name verification and play-time checks when the server setting selects
 * auth type "1", which routes them through XMAntiAddictionManager. Class setup switches that
 * setting on one shared server, and class teardown puts "2" back. Each test starts an activity
 * once NORREDORManage reports type "1" and logs in. It then calls recharge, verification and
 * antiAddiction, reading their callbacks through NogKit.Heard. After each test the listener is
 * cleared, the user logged out, and XMAntiAddictionManager's private "status" field reset by
 * reflection.
 */
package com.eldafen.nog_sdk;

import android.app.Activity;
import android.app.Fragment;
import android.widget.EditText;

import com.eldafen.nog_sdk.bean.PayType;
import com.eldafen.nog_sdk.bean.gameuse.ProductInfo;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.xm.xmantiaddiction.XMAntiAddictionManager;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import dralavan.nog_sdk_for.dralavan.nog_sdk_break.RealNameDialog;
import standin.server.StandInServer;

import static com.eldafen.nog_sdk.NogKit.ADULT_ID;
import static com.eldafen.nog_sdk.NogKit.click;
import static com.eldafen.nog_sdk.NogKit.sdk;
import static com.eldafen.nog_sdk.NogKit.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Real name and play time through the XM anti-addiction SDK (auth type 1). */
@RunWith(RobolectricTestRunner.class)
public class NogXmRealNameJobsTest {

    /**
     * Shared by all tests here: set once in server(), then read by restore() and by the
     * order-status check.
     */
    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = NogKit.server();
        // Must be set before any test starts the SDK, because startXm waits until the SDK reports
        // this same auth type.
        server.setSetting("features.realNameAuthType", "1");
    }

    @AfterClass
    public static void restore() {
        // Puts auth type "2" back on the shared server after the last test of this class.
        server.setSetting("features.realNameAuthType", "2");
    }

    @After
    public void stop() throws Exception {
        // Listener and session are dropped before NogKit.stop(), so the next test starts with
        // neither.
        sdk().clearAntiAddictionListener();
        sdk().onLogout();
        NogKit.stop();
        // XM's verification belongs to the device: the next test starts on a new one.
        Field status = XMAntiAddictionManager.class.getDeclaredField("status");
        status.setAccessible(true);
        // getDeclaredField throws NoSuchFieldException if the field is absent, which fails the
        // teardown instead of leaving the status behind.
        status.set(XMAntiAddictionManager.getInstance(), "1");
    }

    private static Activity startXm() {
        // NogKit.start is given a condition that holds once the SDK has loaded the server's auth
        // type "1"; the started activity is returned.
        return NogKit.start(() -> "1".equals(NORREDORManage.getInstance().getRealAuthType()));
    }

    @Test
    public void verificationByNameAndIdCardLastsAndAllowsRecharge() {
        Activity activity = startXm();
        NogKit.login();
        NogKit.Heard<ProductInfo> order = new NogKit.Heard<>();
        sdk().recharge(activity, NogKit.info(600), PayType.ALIPAY, order.cb());
        // Before verification, the recharge callback gets NO_VERIFY_STATUS instead of an order.
        assertEquals(NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS, order.last());
        NogKit.Heard<AntiAddictionMsg> heard = new NogKit.Heard<>();
        sdk().verification("Li Si", ADULT_ID, heard.cb());
        // The ID card is ADULT_ID in both calls; only the script of the name differs, and that
        // alone decides failure here.
        assertEquals(NOGEnumerate.NOG_SDK_VERIFY_STATUS_FAILED, heard.last());

        sdk().verification("李四", ADULT_ID, heard.cb());
        assertEquals(NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS, heard.last());
        // 2 is the status the SDK reports after this successful verification.
        assertEquals(2, NORREDORManage.getInstance().verifyStatus());

        shown(activity, "VerifyRemindDialog").dismiss(); // the login's reminder, from before
        NogKit.Heard<AntiAddictionMsg> game = new NogKit.Heard<>();
        // game collects every message the listener hears from antiAddiction; await waits until
        // NORMAL is among them.
        sdk().addAntiAddictionListener(game.multi());
        sdk().antiAddiction();
        game.await(NOGEnumerate.NOG_SDK_ANTI_ADDICTION_NORMAL);
        // For a verified user the play-time check leaves the status at 2 and does not bring the
        // reminder back.
        assertEquals(2, NORREDORManage.getInstance().verifyStatus());
        Fragment reminder = activity.getFragmentManager().findFragmentByTag("VerifyRemindDialog");
        // The reminder may be absent or merely hidden; either case passes.
        assertFalse(reminder != null && reminder.isVisible());

        sdk().recharge(activity, NogKit.info(600), PayType.ALIPAY, order.cb());
        // The order callback that was refused earlier is now awaited until RECHARGE_INFO_COMPLETE
        // delivers a ProductInfo, whose oid the server looks up.
        ProductInfo product = (ProductInfo) order.await(NOGEnumerate.NOG_SDK_RECHARGE_INFO_COMPLETE);
        // The server holds the new order at status 0.
        assertEquals(0, server.orderStatus(product.oid));
    }

    @Test
    public void antiAddictionRemindsThenVerifies() {
        Activity activity = startXm();
        NogKit.login();
        NogKit.Heard<AntiAddictionMsg> game = new NogKit.Heard<>();
        sdk().addAntiAddictionListener(game.multi());
        sdk().antiAddiction();
        game.await(NOGEnumerate.NOG_SDK_ANTI_ADDICTION_NORMAL);
        // The next reminder, over the activity in front, opens the real-name dialog there.
        shown(activity, "VerifyRemindDialog").dismiss();
        // From here on, activity refers to the new front activity, where the next reminder and
        // dialogs are looked up.
        ActivityController<Activity> next = NogKit.nextActivityNoticed(game);
        activity = next.get();

        // The reminder's verify button opens a RealNameDialog on the same activity, under the tag
        // "VerifiedDialog".
        click(shown(activity, "VerifyRemindDialog"), R.id.ls_sdk_btn_verify);
        RealNameDialog dialog = shown(activity, "VerifiedDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.ls_sdk_verified_username)).setText("赵六");
        ((EditText) dialog.getDialog().findViewById(R.id.ls_sdk_verified_card_id)).setText(ADULT_ID);
        // Success arrives on the anti-addiction listener, not on a verification callback.
        click(dialog, R.id.ls_sdk_verify);
        game.await(NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS);
        assertEquals(2, NORREDORManage.getInstance().verifyStatus());
        // The second activity is taken through pause, stop and destroy so it does not outlive the
        // test.
        next.pause().stop().destroy();
    }
}
