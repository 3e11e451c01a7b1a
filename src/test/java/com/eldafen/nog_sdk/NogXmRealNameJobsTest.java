package com.eldafen.nog_sdk;

import android.app.Activity;
import android.widget.EditText;

import com.eldafen.nog_sdk.util.NORREDORManage;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dralavan.nog_sdk_for.dralavan.nog_sdk_break.RealNameDialog;
import standin.server.StandInServer;

import static com.eldafen.nog_sdk.NogKit.ADULT_ID;
import static com.eldafen.nog_sdk.NogKit.click;
import static com.eldafen.nog_sdk.NogKit.sdk;
import static com.eldafen.nog_sdk.NogKit.shown;
import static org.junit.Assert.assertEquals;

/** Real name and play time through the XM anti-addiction SDK (auth type 1). */
@RunWith(RobolectricTestRunner.class)
public class NogXmRealNameJobsTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = NogKit.server();
        server.setSetting("features.realNameAuthType", "1");
    }

    @AfterClass
    public static void restore() {
        server.setSetting("features.realNameAuthType", "2");
    }

    @After
    public void stop() {
        sdk().clearAntiAddictionListener();
        sdk().onLogout();
        NogKit.stop();
    }

    private static Activity startXm() {
        return NogKit.start(() -> "1".equals(NORREDORManage.getInstance().getRealAuthType()));
    }

    @Test
    public void verificationByNameAndIdCard() {
        startXm();
        NogKit.login();
        NogKit.Heard<AntiAddictionMsg> heard = new NogKit.Heard<>();
        sdk().verification("Li Si", ADULT_ID, heard.cb());
        assertEquals(NOGEnumerate.NOG_SDK_VERIFY_STATUS_FAILED, heard.last());

        sdk().verification("李四", ADULT_ID, heard.cb());
        assertEquals(NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS, heard.last());
        assertEquals(2, NORREDORManage.getInstance().verifyStatus());
    }

    @Test
    public void antiAddictionRemindsThenVerifies() {
        Activity activity = startXm();
        NogKit.login();
        NogKit.Heard<AntiAddictionMsg> game = new NogKit.Heard<>();
        sdk().addAntiAddictionListener(game.multi());
        sdk().antiAddiction();
        game.await(NOGEnumerate.NOG_SDK_ANTI_ADDICTION_NORMAL);

        click(shown(activity, "VerifyRemindDialog"), R.id.ls_sdk_btn_verify);
        RealNameDialog dialog = shown(activity, "VerifiedDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.ls_sdk_verified_username)).setText("赵六");
        ((EditText) dialog.getDialog().findViewById(R.id.ls_sdk_verified_card_id)).setText(ADULT_ID);
        click(dialog, R.id.ls_sdk_verify);
        game.await(NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS);
        assertEquals(2, NORREDORManage.getInstance().verifyStatus());
    }
}
