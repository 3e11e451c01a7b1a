/*
 * Runs two jobs against the local server that TestServers starts before any test. One is a Tap
 * login sent through the bridge with the app's activity running. The other is an account register
 * and login done straight on the game SDK's singleton. The SDK test goes through first, which
 * hands a listener to a job and runs the looper until that listener's first answer. first leaves
 * the answer's message in a static field for the assertion after it.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Consumer;

/**
 * The app's server settings point at the stand-in server: Tap login through the bridge, and a
 * game SDK account registered and logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInServerJobsTest {

    /** The message of the last answer {@link #first} got. */
    private static String message;

    @BeforeClass
    public static void servers() {
        // Runs before Robolectric creates the application for the first test, so the server's URLs
        // are already set as system properties.
        TestServers.start();
    }

    @Test
    public void tapLoginAnswersToken() throws Exception {
        // No printer is given; listening starts before the activity is built.
        Bridge bridge = new Bridge(null).listen();
        Robolectric.buildActivity(AppActivity.class).setup();
        List<String> scripts = bridge.callAndCollect("login", "tap", "1");
        String last = scripts.get(scripts.size() - 1);
        // Takes the text from the first '{' up to, not including, the last ')', which is the JSON
        // argument of the answering script call.
        JSONObject answer = new JSONObject(last.substring(last.indexOf('{'), last.lastIndexOf(')')));
        assertEquals(last, 0, answer.getInt("code"));
        // The token is a JSON string nested inside data.data, so it is parsed a second time.
        JSONObject token = new JSONObject(answer.getJSONObject("data").getString("data"));
        assertFalse(token.getString("access_token").isEmpty());
    }

    @Test
    public void registeredAccountLogsInOnlyWithItsPassword() {
        NumberOneGameSDK sdk = NumberOneGameSDK.defaultSDK();
        // nanoTime modulo 100000000 adds up to 8 digits, such as "srvsix12345678", so repeated
        // runs use a new name.
        String name = "srvsix" + System.nanoTime() % 100000000L;
        assertEquals(NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_SUCCESS,
                first(l -> sdk.accountRegister(name, "pass1234", "pass1234", l)));
        assertEquals(NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_SUCCESS, first(l -> sdk.accountLogin(name, "pass1234", l)));
        assertEquals(NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_ERROE, first(l -> sdk.accountLogin(name, "wrong999", l)));
        // The message comes from the failed login, the last call of first.
        assertEquals("账号或密码错误", message);
    }

    /** Starts the job and runs the main looper until its listener's first answer (at most 15 s). */
    private static NOGEnumerate first(Consumer<NOGCallbackListener<UserInfo>> job) {
        // A one-element array lets the lambda store the result, since it cannot assign a local.
        NOGEnumerate[] type = new NOGEnumerate[1];
        job.accept((t, text, data) -> {
            // Only the first answer counts; later callbacks from the same job change neither type
            // nor message.
            if (type[0] == null) {
                type[0] = t;
                message = text;
            }
        });
        Bridge.idleUntil(() -> type[0] != null, 15000);
        assertNotNull("no answer", type[0]);
        return type[0];
    }
}
