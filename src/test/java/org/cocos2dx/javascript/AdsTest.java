/*
 * Calls the ad jobs through SDKBridge the way the scripts would. It checks the script answer each
 * callback id receives and the banner view added to the activity's content view.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import java.util.List;

/**
 * Banner, reward video and splash ads through the ad stand-in.
 */
public class AdsTest extends AppTest {

    @Test
    public void bannerIsAddedAndRemoved() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(js(1, "{\"code\":0}"), answer("showBannerAd", "any", "1"));
        assertEquals(1, content.getChildCount());
        View banner = content.getChildAt(0);
        // The banner's height must be 0.15625 of its width to within one pixel, so a
        // 1080-pixel-wide banner is about 168.75 pixels high.
        assertEquals(banner.getWidth() * 0.15625, banner.getHeight(), 1);

        // Hiding goes through Bridge.call rather than answer() because it sends no script answer;
        // only the removed view is checked.
        Bridge.call("hideBannerAd");
        assertEquals(0, content.getChildCount());
        assertEquals(js(2, "{\"code\":0}"), answer("showBannerAd", "any", "2"));
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void videoShownOnceRewardedOrSkipped() throws Exception {
        bridge.callAndCollect("showVideoAd", "any", "1");
        assertEquals(js(1, "{\"code\":0}"), awaitScript(1));
        // After the reward answer, idling 3.5 to 5 s more checks that the same video never sends a
        // second answer.
        bridge.idle(3500, 5000);
        assertEquals(1, bridge.scriptCount());

        bridge.callAndCollect("showVideoAd", "any", "2");
        click("跳过");
        // A skipped video answers code 101 instead of 0.
        assertEquals(js(2, "{\"code\":101}"), awaitScript(2));
    }

    @Test
    public void splashShownToItsEndOrSkipped() throws Exception {
        bridge.callAndCollect("showSplashAd", "1");
        // A splash that runs to its end answers status 1, and a skipped one answers status 2, both
        // with code 0.
        assertEquals(js(1, "{\"code\":0,\"data\":{\"status\":1}}"), awaitScript(1));

        bridge.callAndCollect("showSplashAd", "2");
        click("跳过");
        assertEquals(js(2, "{\"code\":0,\"data\":{\"status\":2}}"), awaitScript(2));
    }
}
