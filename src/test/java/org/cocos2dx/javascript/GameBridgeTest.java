/*
 * Exercises the bridge's calls other than login, from the game's side. Each test calls a static
 * bridge method through Bridge.call or answer, then compares the returned value, or the script
 * sent back as built by js(id, json), with what the game expects. The tests run in the app and
 * activity inherited from AppTest and share its bridge for idling and collected scripts. The Bugly
 * test briefly runs a local HTTP server to count uploads.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrinor.sdk.QidProvider;
import com.velrinor.wonderisland.R;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The game's other jobs: system info, qid, Bugly, clipboard, module dispatch and the back key.
 */
public class GameBridgeTest extends AppTest {

    @Test
    public void systemInfoAndDefaultQid() throws Exception {
        // getSystemInfo returns a JSON string, and Gson reads it into a plain Map. Gson turns JSON
        // numbers into Double, so the String compare on versionCode below passes only if the
        // answer carries it as a JSON string.
        Map<?, ?> info = new Gson().fromJson((String) Bridge.call("getSystemInfo"), Map.class);
        assertEquals("5.7.5", info.get("versionName"));
        assertEquals("5007005", info.get("versionCode"));
        assertEquals(true, info.get("isTap"));
        assertEquals(activity.getString(R.string.default_qid), QidProvider.getQid(activity));
    }

    @Test
    public void buglyStartedSetUpAndPosted() throws Exception {
        assertEquals(MyApplication.getSetting("bugly.appId"), CrashReport.getAppID());
        Bridge.call("setupBugly", "{\"userID\":\"u7\",\"version\":\"2.0\"}");
        // A malformed argument must neither throw nor undo the previous call, since the asserts
        // after it still see u7 and 2.0.
        Bridge.call("setupBugly", "not json");
        assertEquals("u7", CrashReport.getUserId());
        assertEquals("2.0", CrashReport.getAppVer());

        // Bugly's upload server, here on this machine.
        AtomicInteger uploads = new AtomicInteger();
        // Port 0 lets the system pick a free port, and binding to loopback keeps the server off
        // other interfaces.
        HttpServer bugly = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bugly.createContext("/", exchange -> {
            uploads.incrementAndGet();
            // A length of -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        bugly.start();
        try {
            CrashReport.setServerUrl("http://127.0.0.1:" + bugly.getAddress().getPort() + "/upload");
            Bridge.call("com.velrinor.sdk.BuglyAgent.postException", "5", "JS", "boom", "at main.js:1");
            // Polls for up to 10 s, idling the bridge so queued work runs. The assert fails the
            // test once the deadline passes with no upload counted.
            long end = System.currentTimeMillis() + 10000;
            while (uploads.get() == 0) {
                assertTrue("not uploaded", System.currentTimeMillis() < end);
                bridge.idle(100, 100);
            }
        } finally {
            // A delay of 0 stops the server at once, even if the wait above failed.
            bugly.stop(0);
        }
    }

    @Test
    public void clipboardWrittenAndReadThroughItsModule() throws Exception {
        // The last argument is the callback id, echoed as the first argument of js(id, json) in
        // the expected script.
        assertEquals(js(1, "{\"code\":0}"), answer("setClipboardData", "hello", "1"));
        assertEquals(js(2, "{\"code\":0,\"data\":\"hello\"}"), answer("invokeBySdk", "clipboard", "getClipboardData", "null", "2"));
        // The clipboard module only reads through invokeBySdk. Writing through it gives code 13,
        // the same code an unknown key gets.
        assertEquals(js(3, "{\"code\":13}"), answer("invokeBySdk", "clipboard", "setClipboardData", "x", "3"));
    }

    @Test
    public void dispatchByKeyAndTypeUnknownIs13() throws Exception {
        // isTapInstalled is only registered by a Tap login. Before login, canInvoke is false and
        // invoke answers 13; after it, the same call answers code 1.
        assertFalse((Boolean) Bridge.call("canInvoke", "isTapInstalled"));
        assertEquals(js(1, "{\"code\":13}"), answer("invoke", "isTapInstalled", "null", "1"));
        answer("login", "tap", "2");
        assertTrue((Boolean) Bridge.call("canInvoke", "isTapInstalled"));
        assertEquals(js(3, "{\"code\":1}"), answer("invoke", "isTapInstalled", "null", "3"));

        // The sdk argument "null" reaches keys of any module, while "tap" does not reach the
        // clipboard key.
        assertTrue((Boolean) Bridge.call("canInvokeBySdk", "null", "getClipboardData"));
        assertFalse((Boolean) Bridge.call("canInvokeBySdk", "tap", "getClipboardData"));
        assertEquals(js(4, "{\"code\":1}"), answer("invokeBySdk", "null", "isTapInstalled", "null", "4"));
        assertEquals(js(5, "{\"code\":13}"), answer("invokeBySdk", "null", "noSuchKey", "null", "5"));
    }

    @Test
    public void backKeyReachesTheGame() throws Exception {
        Bridge.call("addBackPressedListener", "5");
        Host.back();
        bridge.idle(500, 2000);
        // The answer for listener 5 must be the first script the bridge collected after the back
        // press.
        assertEquals(js(5, "{\"code\":0}"), bridge.scripts().get(0));
    }
}
