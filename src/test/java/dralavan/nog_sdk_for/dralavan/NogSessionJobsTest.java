/*
 * Checks what happens to a session after login: logout and onLogout must stop GameTimeReporter's
 * play-time polling, a child-game login reuses the parent account, the OAID is answered, and the
 * exit dialog answers on each button. Nog.newAccount provides a logged-in account, and checking()
 * reads whether the reporter's polling is running. The tests wait with Nog.until for the checks to
 * start before ending the session, so that a later assertFalse proves the stop rather than a check
 * that never began.
 */
package dralavan.nog_sdk_for.dralavan;

import android.app.Activity;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.util.NORREDORManage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dralavan.nog_sdk_for.dralavan.nog_sdk_void.nog_sdk_for.GameTimeReporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The session's other jobs: logout, onLogout, child-game login, the OAID and leaving the game. */
@RunWith(RobolectricTestRunner.class)
public class NogSessionJobsTest {

    @BeforeClass
    public static void startServer() {
        Nog.server();
    }

    @Test
    public void logoutEndsTheSession() {
        Nog.newAccount();
        // Without this wait, assertFalse(checking()) below could pass only because polling had not
        // started yet.
        Nog.until(NogSessionJobsTest::checking);
        Nog.Answers<String> logout = new Nog.Answers<>();
        Nog.sdk().logout(logout);
        assertEquals(logout.await().toString(), NOGEnumerate.NOG_SDK_LOGOUT_SUCCESS, logout.last().type);
        // A uid of 0 means no user is logged in any more.
        assertEquals(0, NORREDORManage.getInstance().getUid());
        assertFalse(checking());

        Nog.Answers<String> again = new Nog.Answers<>();
        // With no session left, a second logout answers with a request error instead of success.
        Nog.sdk().logout(again);
        assertEquals(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, again.await().type);
    }

    @Test
    public void onLogoutStopsTheChecks() {
        Nog.newAccount();
        Nog.until(NogSessionJobsTest::checking);
        Nog.sdk().onLogout();
        assertFalse(checking());
    }

    /** The play-time checks that start after a login (account logins start them 3 s later). */
    private static boolean checking() {
        GameTimeReporter reporter = GameTimeReporter.getInstance();
        // pollingCheck is null until some login first starts the checks, so the null test keeps
        // this from throwing.
        return reporter.pollingCheck != null && reporter.pollingCheck.isRunning();
    }

    @Test
    public void childGameLogin() {
        UserInfo parent = Nog.newAccount();
        Nog.Answers<UserInfo> child = new Nog.Answers<>();
        Nog.sdk().childGameLogin(2002, child);
        assertEquals(child.await().toString(), NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, child.last().type);
        // The child game's login answers with the parent account's username.
        assertEquals(parent.username, child.last().data.username);

        // Once the stored user data is gone there is no parent account, and the child-game login
        // answers with an error.
        NORREDORManage.getInstance().removeUserData();
        Nog.Answers<UserInfo> none = new Nog.Answers<>();
        Nog.sdk().childGameLogin(2002, none);
        assertEquals(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, none.await().type);
    }

    @Test
    public void oaid() {
        Nog.Answers<String> oaid = new Nog.Answers<>();
        Nog.sdk().getOaid(oaid);
        // The answer is read without awaiting, so it must already be there when getOaid returns.
        assertEquals(NOGEnumerate.NOG_SDK_GET_OAID_FLAG, oaid.last().type);
        assertEquals(NORREDORManage.getInstance().getOaid(), oaid.last().data);
    }

    @Test
    public void exitGameDialog() {
        Activity activity = Nog.activity();
        Nog.Answers<String> answers = new Nog.Answers<>();
        Nog.sdk().exitGame(activity, answers);
        Nog.click(Nog.shown(activity, "ExitGameDialog"), R.id.ls_sdk_exit_game_cancle);
        assertEquals(NOGEnumerate.NOG_SDK_EXIT_GAME_CANCLE, answers.last().type);
        // Lets the looper finish closing the dialog before it is shown again.
        Nog.idle(100);
        Nog.sdk().exitGame(activity, answers);
        Nog.click(Nog.shown(activity, "ExitGameDialog"), R.id.ls_sdk_exit_game_sure);
        assertEquals("退出游戏", answers.last().message);
    }
}
