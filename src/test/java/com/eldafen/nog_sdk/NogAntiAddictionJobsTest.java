/*
 * Robolectric tests of the anti-addiction check. Each test logs in, registers NogKit.Heard
 * listeners, calls antiAddiction and waits for the NOGEnumerate code expected from the server,
 * whose limits the tests change through setSetting. Heard keeps the codes and texts it receives in
 * matching order, so texts.get(codes.size() - 1) is the text of the last code. Dialogs the SDK
 * shows are found with shown and driven with click.
 */
package com.eldafen.nog_sdk;

import android.app.Activity;

import com.xm.xmantiaddiction.bean.AntiAddictionMsg;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

import static com.eldafen.nog_sdk.NogKit.MINOR_ID;
import static com.eldafen.nog_sdk.NogKit.click;
import static com.eldafen.nog_sdk.NogKit.sdk;
import static com.eldafen.nog_sdk.NogKit.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Anti-addiction polling of /sdk/api/ping (auth type 2) and its notices to the game. */
@RunWith(RobolectricTestRunner.class)
public class NogAntiAddictionJobsTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = NogKit.server();
    }

    /**
     * The server object is shared by the whole class, so every limit a test changes is set back
     * here before the next test runs, and listeners and login are cleared too.
     */
    @After
    public void stop() {
        sdk().clearAntiAddictionListener();
        sdk().onLogout();
        server.setSetting("antiAddiction.guestMinutes", "60");
        server.setSetting("antiAddiction.minorHours", "20-21");
        server.setSetting("antiAddiction.minorMinutes", "60");
        NogKit.stop();
    }

    @Test
    public void normalTimeNoticeAndVerifyReminder() {
        Activity activity = NogKit.start();
        NogKit.login();
        NogKit.Heard<AntiAddictionMsg> game = new NogKit.Heard<>();
        NogKit.Heard<AntiAddictionMsg> removed = new NogKit.Heard<>();
        sdk().addAntiAddictionListener(game.multi());
        com.eldafen.nog_sdk.callback.NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> other = removed.multi();
        sdk().addAntiAddictionListener(other);
        // A listener removed before the check must hear nothing, as asserted below.
        sdk().removeAntiAddictionListener(other);
        sdk().antiAddiction();
        game.await(NOGEnumerate.NOG_SDK_ANTI_ADDICTION_NORMAL);
        assertEquals("在线时间正常", game.texts.get(0));
        assertTrue(removed.codes.isEmpty());

        // An unverified user is reminded to verify; quitting asks the game to exit.
        click(shown(activity, "VerifyRemindDialog"), R.id.ls_sdk_btn_quit);
        // last() is the newest code; quitting the reminder adds EXIT_GAME_SURE after the NORMAL
        // notice.
        assertEquals(NOGEnumerate.NOG_SDK_EXIT_GAME_SURE, game.last());

        ActivityController<Activity> next = NogKit.nextActivityNoticed(game);
        click(shown(next.get(), "VerifyRemindDialog"), R.id.ls_sdk_btn_verify);
        shown(next.get(), "VerifiedDialog");
        next.pause().stop().destroy();
    }

    @Test
    public void unverifiedHoursUsedUp() {
        // Zero guest minutes makes the check report an unverified user with UNAUTHORIZED.
        server.setSetting("antiAddiction.guestMinutes", "0");
        Activity activity = NogKit.start();
        NogKit.login();
        NogKit.Heard<AntiAddictionMsg> game = new NogKit.Heard<>();
        sdk().addAntiAddictionListener(game.multi());
        sdk().antiAddiction();
        game.await(NOGEnumerate.NOG_SDK_ANTI_ADDICTION_UNAUTHORIZED);
        assertEquals("禁止未认证用户上线时段", game.texts.get(0));

        click(shown(activity, "VerifyRemindDialog"), R.id.ls_sdk_btn_quit);
        assertEquals(NOGEnumerate.NOG_SDK_EXIT_GAME_SURE, game.last());
        assertEquals("暂不认证", game.texts.get(game.codes.size() - 1));

        // The next reminder, over the activity in front, opens the real-name dialog there.
        ActivityController<Activity> next = NogKit.nextActivityNoticed(game);
        click(shown(next.get(), "VerifyRemindDialog"), R.id.ls_sdk_btn_verify);
        shown(next.get(), "VerifiedDialog");
        next.pause().stop().destroy();
    }

    @Test
    public void minorsHoursThenOvertimeThenCleared() {
        Activity activity = NogKit.start();
        NogKit.login();
        NogKit.Heard<AntiAddictionMsg> verified = new NogKit.Heard<>();
        // Verifying with MINOR_ID is answered with NONAGE, so the later checks apply the minor
        // limits.
        sdk().verification("王五", MINOR_ID, verified.cb());
        verified.await(NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE);

        // With allowed hours 0-0 the server reports MINORS, and confirming the RemindDialog then
        // asks the game to exit.
        server.setSetting("antiAddiction.minorHours", "0-0");
        NogKit.Heard<AntiAddictionMsg> game = new NogKit.Heard<>();
        sdk().addAntiAddictionListener(game.multi());
        sdk().antiAddiction();
        game.await(NOGEnumerate.NOG_SDK_ANTI_ADDICTION_MINORS);
        click(shown(activity, "RemindDialog"), R.id.tv_ls_confirm);
        assertEquals(NOGEnumerate.NOG_SDK_EXIT_GAME_SURE, game.last());
        assertEquals("禁止未成年用户上线时段", game.texts.get(game.codes.size() - 1));

        // With hours opened to 0-24 but zero minutes allowed, the next check reports OVERTIME
        // instead.
        server.setSetting("antiAddiction.minorHours", "0-24");
        server.setSetting("antiAddiction.minorMinutes", "0");
        sdk().antiAddiction();
        game.await(NOGEnumerate.NOG_SDK_ANTI_ADDICTION_OVERTIME);

        // After clearing, a further check must add no code within a second of idle time.
        sdk().clearAntiAddictionListener();
        int heard = game.codes.size();
        sdk().antiAddiction();
        NogKit.idle(1000);
        assertEquals(heard, game.codes.size());
        assertFalse(game.codes.contains(NOGEnumerate.NOG_SDK_ANTI_ADDICTION_NORMAL));
    }
}
