/*
 * Checks the login channels end to end through the bridge. Each test logs in with one channel,
 * checks the script answer and the channel getChannel reports, then logs out. The nog test drives
 * the game SDK's own screens by clicking views and answering its storage permission request
 * through Host, idling the main looper between steps.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.SPUtils;

import org.junit.Test;

/**
 * login / logout / getChannel with the tap, wxapp and nog channels.
 */
public class LoginTest extends AppTest {

    @Test
    public void tapLogsInAndOutUnknownChannelIs12() throws Exception {
        // "taptap" is not a channel: login answers 12 and sets no channel, and a logout with no
        // login also answers 12.
        assertEquals(js(1, "{\"code\":12}"), answer("login", "taptap", "1"));
        assertNull(Bridge.call("getChannel"));
        assertEquals(js(2, "{\"code\":12}"), answer("logout", "2"));

        assertAnswer(answer("login", "tap", "3"), 3, 0, "\"channel\":\"tap\"", "access_token");
        assertEquals("tap", Bridge.call("getChannel"));
        assertEquals(js(4, "{\"code\":0}"), answer("logout", "4"));
    }

    @Test
    public void wechatWithoutTheAppIsNotSent() throws Exception {
        // With no WeChat app the login answers 201, yet the channel is still recorded as wxapp.
        assertEquals(js(1, "{\"code\":201}"), answer("login", "wxapp", "1"));
        assertEquals("wxapp", Bridge.call("getChannel"));
        assertEquals(js(2, "{\"code\":0}"), answer("logout", "2"));
    }

    @Test
    public void gameSdkLoginClosedThenVisitor() throws Exception {
        // Must run before the login opens the SDK's screens, so starts and permission requests
        // resolve as on a phone.
        StartSession.phone();
        bridge.callAndCollect("login", "nog", "1");
        click("#ibLoginClose");
        // Closing the login page answers the game with code 2.
        assertEquals(js(1, "{\"code\":2}"), awaitScript(1));

        bridge.callAndCollect("login", "nog", "2");
        click("游客登录");
        assertAnswer(awaitScript(2), 2, 0, "\"channel\":\"nog\"", "username");
        // the tips dialog saves the visitor's account picture once the user allows storage
        Bridge.idleUntil(() -> !"no permission asked for".equals(Host.run(activity, "allow")), 5000);
        // Waits until PWD_SAVE_BY_UID holds the logged-in user's uid.
        Bridge.idleUntil(() -> SPUtils.getInstance().getInt("PWD_SAVE_BY_UID", 0) == NORREDORManage.getInstance().getUid(), 5000);
        assertEquals("nog", Bridge.call("getChannel"));
        assertEquals(js(3, "{\"code\":0}"), answer("logout", "3"));
    }
}
