/*
 * Runs the Tap extras through the game's bridge, against servers started once for the class. The
 * steps must run in order. First, every extra fails with code 1 while the TapTap app is absent and
 * no one is logged in. Next, a Tap login and a restart keep the same user. Then the installed app
 * receives the update and review pages. Finally, the moment dialog's appear and disappear events
 * both answer callback 10.
 */
package com.velrinor.sdk;

import android.app.DialogFragment;

import com.tapsdk.moment.MomentLauncher;

import org.cocos2dx.javascript.Bridge;
import org.cocos2dx.javascript.TestServers;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Tap extras through invoke / invokeBySdk: moment, user, and the TapTap app's pages. */
@RunWith(RobolectricTestRunner.class)
public class TapExtrasJobTest {

    @BeforeClass
    public static void servers() {
        TestServers.start();
    }

    @Test
    public void tapExtras() throws Exception {
        Game game = new Game();
        // No TapTap app on the phone, nobody logged in.
        assertEquals("{\"code\":1}", game.call(1, "invokeBySdk", "tap", "isTapInstalled", "null", "1"));
        assertEquals("{\"code\":1}", game.call(2, "invokeBySdk", "tap", "updateInTap", "null", "2"));
        assertEquals("{\"code\":1}", game.call(3, "invokeBySdk", "tap", "openReviewInTap", "null", "3"));
        // getTapUser's failure carries more fields after the code, so only the start is checked.
        assertTrue(game.call(4, "invokeBySdk", "tap", "getTapUser", "null", "4").startsWith("{\"code\":1,"));

        // Logged in with Tap (signed in at once while no TapTap app asks the user), the extras
        // are also reached through invoke.
        assertTrue(game.call(8, "login", "tap", "8").startsWith("{\"code\":0,"));
        // The user JSON is a string inside the answer, which is why its quotes appear escaped.
        assertTrue(game.call(9, "invoke", "getTapUser", "null", "9").contains("\\\"name\\\":\\\"TapUser"));
        String userId = SDKManager.getInstance().getUserGameId();
        // The game starts again while the saved token is still good.
        game = new Game();
        assertTrue(game.call(11, "login", "tap", "11").startsWith("{\"code\":0,"));
        Bridge.idleUntil(() -> SDKManager.getInstance().getUserGameId() != null, 5000);
        assertEquals(userId, SDKManager.getInstance().getUserGameId());

        Phone.install("com.taptap", null, "taptap");
        assertEquals("{\"code\":0}", game.call(5, "invokeBySdk", "tap", "isTapInstalled", "null", "5"));
        assertEquals("{\"code\":0}", game.call(6, "invokeBySdk", "tap", "updateInTap", "null", "6"));
        // Phone.started skips intents for other packages and fails if none reached com.taptap.
        assertEquals("taptap://taptap.com/app?app_id=YOUR_TAP_APP_ID&source=outer|update",
                Phone.started("com.taptap").getDataString());
        assertEquals("{\"code\":0}", game.call(7, "invokeBySdk", "tap", "openReviewInTap", "null", "7"));
        assertTrue(Phone.started("com.taptap").getDataString().endsWith("source=outer|review"));

        assertEquals("{\"code\":0,\"data\":{\"msg\":\"appear.moment.taptap.action\",\"code\":1}}",
                game.call(10, "invoke", "openTapMoment", "null", "10"));
        // On the activity the moment module got at Tap's one-time init (an earlier test's, maybe).
        DialogFragment moment = (DialogFragment) MomentLauncher.getActivity().getFragmentManager()
                .findFragmentByTag("MomentDialogFragment");
        assertTrue(moment.getDialog().isShowing());
        // Counting the scripts before dismissing keeps the appear answer, already sent to callback
        // 10, from being matched again.
        int seen = game.bridge.scriptCount();
        moment.dismiss();
        assertEquals("{\"code\":0,\"data\":{\"msg\":\"disappear.moment.taptap.action\",\"code\":2}}",
                game.answer(10, seen));
    }
}
