/*
 * Exercises the SDK's one-click login in each of its entry forms: reading the quick-login config,
 * logging in with a window mode, with a theme config, with a carrier token, and through login()
 * with the quick type. Tests that need a SIM first call startOnPhoneWithSim, which resets the
 * auto-login singletons and then waits for the number prefetch. Results arrive asynchronously in
 * Nog.Answers collectors, and each test awaits them before asserting the type of the last answer.
 */
package dralavan.nog_sdk_for.dralavan;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.autologin.bean.AuthLoginThemeConfig;
import com.eldafen.nog_sdk.autologin.bean.AutoLoginConfig;
import com.eldafen.nog_sdk.autologin.bean.source.TOperatorType;
import com.eldafen.nog_sdk.bean.LoginMode;
import com.eldafen.nog_sdk.bean.gameuse.LoginParameter;
import com.eldafen.nog_sdk.bean.gameuse.LoginType;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGMultiCallbackListener;
import com.eldafen.nog_sdk.util.NORREDORManage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import norredor.internal.core.autologin.NogAutoLoginManager;
import norredor.internal.core.autologin.impl.AuthTaskManager;
import sdk.core.login.AvoidPwdLoginInitCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One-click login through the carrier's SDK (China Telecom's stand-in) and the SDK server. */
@RunWith(RobolectricTestRunner.class)
public class NogQuickLoginTest {

    @BeforeClass
    public static void startServer() {
        Nog.server();
    }

    /**
     * The app starts on a phone with that SIM: the one-click manager is set up as initSDK does
     * (as in a new process) and the number is fetched ahead.
     */
    private static void startOnPhoneWithSim(String simOperator) {
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM must be ready and carry an operator code on the Robolectric shadow, or the SDK's
        // carrier detection sees no usable SIM.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator(simOperator);
        // Clearing the static instance and the loaded flag makes getInstance() build a new manager
        // and lets the task manager load again. Without this, the manager from an earlier test,
        // set up for an earlier operator, would be reused.
        NogAutoLoginManager.instance = null;
        AuthTaskManager.getInstance().loaded.set(false);
        NogAutoLoginManager.getInstance().init(app, false, new AvoidPwdLoginInitCallback(Nog.sdk()));
        // Gives the prefetch 500 ms of looper time, because the quickLogin calls that follow
        // expect a number already fetched.
        Nog.idle(500);
    }

    @Test
    public void quickLoginConfig() {
        Nog.Answers<AutoLoginConfig> answers = new Nog.Answers<>();
        Nog.sdk().getQuickLoginConfig(answers);
        // The assertion message is the text of everything await() collected, so a failure shows
        // what came back instead.
        assertEquals(answers.await().toString(), NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, answers.last().type);
        // These app ids are the values the server's config answer is expected to carry for the two
        // carriers.
        assertEquals("8100000000", answers.last().data.getCtAppId());
        assertEquals("300000000000", answers.last().data.getCmicAppId());
    }

    /** Login mode form: a telecom SIM logs in; without a known carrier the call is refused. */
    @Test
    public void quickLoginWithMode() {
        Activity activity = Nog.activity();
        startOnPhoneWithSim("46003");
        Nog.Answers<UserInfo> answers = new Nog.Answers<>();
        Nog.sdk().quickLogin(activity, LoginMode.WINDOWS_MODE, answers);
        assertEquals(answers.await().toString(), NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_SUCCESS, answers.last().type);
        // A successful one-click login stores the new account's uid in NORREDORManage; 0 would
        // mean no account.
        int uid = NORREDORManage.getInstance().getUid();
        assertTrue(uid > 0);

        // The fetched number is used up: the next try is refused and fetches anew, the one after logs in.
        Nog.Answers<UserInfo> again = new Nog.Answers<>();
        Nog.sdk().quickLogin(activity, LoginMode.WINDOWS_MODE, again);
        assertEquals("取号失败", again.await().message);
        // The refused try starts a new fetch, and 300 ms of looper time lets it finish before the
        // third try.
        Nog.idle(300);
        Nog.sdk().quickLogin(activity, LoginMode.WINDOWS_MODE, again);
        // The refused answer is already the first entry, so the test waits for a second one rather
        // than calling await() again.
        Nog.until(() -> again.size() == 2);
        assertEquals(NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_SUCCESS, again.last().type);

        // Rebuilding the manager for the operator code 46000 gives a login error instead of a
        // login.
        startOnPhoneWithSim("46000");
        Nog.Answers<UserInfo> mobile = new Nog.Answers<>();
        Nog.sdk().quickLogin(activity, LoginMode.WINDOWS_MODE, mobile);
        assertEquals(NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_ERROR, mobile.await().type);
    }

    /** Theme form: the result comes through the two-channel listener. */
    @Test
    public void quickLoginWithTheme() {
        Activity activity = Nog.activity();
        startOnPhoneWithSim("46011");
        Nog.Answers<UserInfo> answers = new Nog.Answers<>();
        // Only the callback channel is forwarded to the collector; anything arriving on listener()
        // is dropped.
        Nog.sdk().quickLogin(activity, new AuthLoginThemeConfig(false, null), new NOGMultiCallbackListener<UserInfo, Integer>() {
            @Override
            public void callback(NOGEnumerate type, String message, UserInfo data) {
                answers.callback(type, message, data);
            }

            @Override
            public void listener(NOGEnumerate type, String message, Integer data) {
            }
        });
        assertEquals(answers.await().toString(), NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_SUCCESS, answers.last().type);
    }

    /** Token form: the server knows the carrier token's number. */
    @Test
    public void quickLoginWithToken() {
        // The server maps this token to this number, so a login with the token gets the account of
        // that number.
        Nog.server().registerCarrierToken("ct-token-41", "13300000041");
        Nog.Answers<UserInfo> answers = new Nog.Answers<>();
        Nog.sdk().quickLogin(TOperatorType.TYPE_TELECOM, "ct-token-41", "auth-41", answers);
        assertEquals(answers.await().toString(), NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_SUCCESS, answers.last().type);
        // Only the last four digits are checked against the registered number.
        assertTrue(NORREDORManage.getInstance().getPhone().endsWith("0041"));
        Nog.Answers<UserInfo> empty = new Nog.Answers<>();
        // An empty token gets a login error.
        Nog.sdk().quickLogin(TOperatorType.TYPE_TELECOM, "", "auth-41", empty);
        assertEquals(NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_ERROR, empty.await().type);
    }

    /** login() asked for one-click login goes through the carrier first. */
    @Test
    public void loginWithQuickLogin() {
        Activity activity = Nog.activity();
        // Removing stored user data means no account from an earlier test is present when login()
        // runs.
        NORREDORManage.getInstance().removeUserData();
        startOnPhoneWithSim("46003");
        Nog.Answers<UserInfo> answers = new Nog.Answers<>();
        Nog.sdk().login(activity, new LoginParameter(LoginType.QUICK_LOGIN), answers);
        assertEquals(answers.await().toString(), NOGEnumerate.NOG_SDK_QUICK_KEY_LOGIN_SUCCESS, answers.last().type);
    }
}
