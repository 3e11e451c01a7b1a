/*
 * Tests real-name verification with anti-addiction switched off on the server for the whole class,
 * so only the verification dialogs and answers are in play. The setting is cleared in @BeforeClass
 * and set back to "default" in @AfterClass. The class's own start() waits for the switch to read
 * off, instead of the defaults NogKit.start() expects. Each test logs in a fresh user, then
 * verifies by direct call or through VerifyRemindDialog and its form.
 */
package com.eldafen.nog_sdk;

import android.app.Activity;
import android.widget.EditText;

import com.eldafen.nog_sdk.dialog.VerifyRemindDialog;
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
import static com.eldafen.nog_sdk.NogKit.MINOR_ID;
import static com.eldafen.nog_sdk.NogKit.click;
import static com.eldafen.nog_sdk.NogKit.sdk;
import static com.eldafen.nog_sdk.NogKit.shown;
import static org.junit.Assert.assertEquals;

/**
 * Real-name verification through the SDK server (auth type 2, the stand-in's setting), with the
 * anti-addiction reminders (their own tests) switched off.
 */
@RunWith(RobolectricTestRunner.class)
public class NogRealNameJobsTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = NogKit.server();
        // An empty value turns the switch off; start() below waits until the SDK has read it.
        server.setSetting("features.antiAddiction", "");
    }

    @AfterClass
    public static void restore() {
        // Puts the setting back for later test classes that use the same server.
        server.setSetting("features.antiAddiction", "default");
    }

    private static Activity start() {
        // NogKit's default condition needs anti-addiction on and so would never hold here; this
        // one waits for it to be off.
        return NogKit.start(() -> !NORREDORManage.getInstance().isAntiAddiction());
    }

    @After
    public void stop() {
        NogKit.stop();
    }

    @Test
    public void verificationByNameAndIdCard() {
        start();
        NogKit.login();
        NogKit.Heard<AntiAddictionMsg> heard = new NogKit.Heard<>();
        sdk().verification("", ADULT_ID, heard.cb());
        // An empty name is refused during the call with the failed code; no idling is needed.
        assertEquals(NOGEnumerate.NOG_SDK_VERIFY_STATUS_FAILED, heard.last());
        assertEquals("请输入姓名", heard.texts.get(0));

        sdk().verification("李四", ADULT_ID, heard.cb());
        AntiAddictionMsg msg = (AntiAddictionMsg) heard.await(NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS);
        // "4" and verifyStatus 2 are what the adult ID gives; the minor test gets 1.
        assertEquals("4", msg.getStatus());
        assertEquals(2, NORREDORManage.getInstance().verifyStatus());
    }

    @Test
    public void verificationDialogRemindsThenVerifiesMinor() {
        Activity activity = start();
        NogKit.login();
        NogKit.Heard<AntiAddictionMsg> heard = new NogKit.Heard<>();
        sdk().verification(activity, heard.cb());
        // The reminder comes first; its verify button opens the form.
        click(shown(activity, "VerifyRemindDialog"), R.id.ls_sdk_btn_verify);

        RealNameDialog dialog = shown(activity, "VerifiedDialog");
        // Back closes the form without verifying.
        click(dialog, R.id.ls_sdk_btn_back);
        // Leaving the form unverified brings the reminder back; verify opens the form again.
        VerifyRemindDialog remind = shown(activity, "VerifyRemindDialog");
        click(remind, R.id.ls_sdk_btn_verify);
        dialog = shown(activity, "VerifiedDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.ls_sdk_verified_username)).setText("张三");
        ((EditText) dialog.getDialog().findViewById(R.id.ls_sdk_verified_card_id)).setText(MINOR_ID);
        // The form holds MINOR_ID, so the answer is the nonage code rather than success.
        click(dialog, R.id.ls_sdk_verify);

        heard.await(NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE);
        // The last text heard belongs to the nonage answer.
        assertEquals("未成年", heard.texts.get(heard.codes.size() - 1));
        assertEquals(1, NORREDORManage.getInstance().verifyStatus());
    }

    @Test
    public void goVerificationLaterAndQuit() {
        Activity activity = start();
        NogKit.login();
        NogKit.Heard<AntiAddictionMsg> heard = new NogKit.Heard<>();
        NogKit.Heard<AntiAddictionMsg> game = new NogKit.Heard<>();
        // The game-wide listener is where the quit answer is checked.
        sdk().addAntiAddictionListener(game.multi());
        sdk().goVerification(activity, heard.cb());
        // Close answers during the click with the no-verify code.
        click(shown(activity, "VerifyRemindDialog"), R.id.ls_sdk_btn_close);
        assertEquals(NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS, heard.last());
        assertEquals("暂不认证", heard.texts.get(0));

        sdk().goVerification(activity, heard.cb());
        click(shown(activity, "VerifyRemindDialog"), R.id.ls_sdk_btn_quit);
        // Quit adds one answer to the call's listener, after the one from close.
        assertEquals(2, heard.codes.size());
        assertEquals(NOGEnumerate.NOG_SDK_EXIT_GAME_SURE, game.last());
        assertEquals("立即退出", game.texts.get(game.codes.size() - 1));
        // Removes the listener so later tests do not record into game.
        sdk().clearAntiAddictionListener();
    }
}
