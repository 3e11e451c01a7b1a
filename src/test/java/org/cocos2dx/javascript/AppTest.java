/*
 * Base class for tests that drive the game's jobs through SDKBridge. Servers start once per class;
 * before each test, a new Bridge takes over evalString and AppActivity is built through setup. The
 * helpers build the expected script string for a callback id, call a method and take its single
 * answer, wait for a numbered answer, and click shown views through Host.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Base of the tests that drive the game's jobs as the start command does: the stand-in server, the
 * app (MyApplication, then AppActivity) and a Bridge listening for the script strings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Bridge bridge;

    protected AppActivity activity;

    @BeforeClass
    public static void servers() {
        TestServers.start();
    }

    @Before
    public void startApp() {
        // A new Bridge for each test takes over the evalString listener, so scripts from an
        // earlier test are never counted.
        bridge = new Bridge(null).listen();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Host.storageAsOnDevice();
    }

    /**
     * The script string the game gets for callback id with this JSON answer.
     */
    protected static String js(int callback, String json) {
        // For example, js(2, "{\"code\":0}") gives SDKBridge.getInstance().onNativeToJsCallback(2,
        // {"code":0}).
        return "SDKBridge.getInstance().onNativeToJsCallback(" + callback + ", " + json + ")";
    }

    /**
     * Asserts that the script answers callback with code, and data holding each part.
     */
    protected static void assertAnswer(String script, int callback, int code, String... parts) {
        String head = js(callback, "{\"code\":" + code);
        // Dropping the closing parenthesis leaves a prefix ending in the code value, so answers
        // with more fields after the code still match.
        assertTrue(script, script.startsWith(head.substring(0, head.length() - 1)));
        for (String part : parts) {
            assertTrue(script, script.contains(part));
        }
    }

    /**
     * Calls the SDKBridge method and returns the one script string that came meanwhile.
     */
    protected String answer(String name, String... args) throws Exception {
        List<String> scripts = bridge.callAndCollect(name, args);
        // Exactly one script must arrive during the call; the message lists what actually came.
        assertEquals(scripts.toString(), 1, scripts.size());
        return scripts.get(0);
    }

    /**
     * Runs the looper until the count of script strings reaches count (at most 15 s) and returns
     * the last one.
     */
    protected String awaitScript(int count) {
        long end = System.currentTimeMillis() + 15000;
        while (bridge.scriptCount() < count) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass pumps the looper in 50 ms steps and returns after at most 50 ms, so the
            // count is checked often.
            bridge.idle(50, 50);
        }
        List<String> scripts = bridge.scripts();
        // Returns the latest script, which is the count-th one only when nothing more arrived
        // meanwhile.
        return scripts.get(scripts.size() - 1);
    }

    /**
     * Clicks the shown view with this text or #id name (see Host).
     */
    protected void click(String textOrId) {
        // Host.run answers "clicked" only when it found and clicked the view.
        assertEquals("clicked", Host.run(activity, "click " + textOrId));
    }
}
