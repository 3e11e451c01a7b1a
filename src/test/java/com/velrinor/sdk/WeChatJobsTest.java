/*
 * Drives the game's wxapp bridge calls in Robolectric, first with no WeChat package, so shares
 * answer at once, then after WeChat.install(), so requests reach WeChat and answers come back
 * through WXEntryActivity. Each asynchronous case notes the bridge's script count before
 * Bridge.call and passes it with the call id to game.answer. After each Bridge.call, Game.step()
 * must run before WeChat.request() is read, or the request is not there yet.
 */
package com.velrinor.sdk;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.eldafen.nog_sdk.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import org.cocos2dx.javascript.Bridge;
import org.cocos2dx.javascript.TestServers;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** WeChat shares, the launch extra, and WeChat's answers through wxapi.WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class WeChatJobsTest {

    @BeforeClass
    public static void servers() {
        // The server is started once for the class; entryRoutesSignIns gets its WeChat codes from
        // it.
        TestServers.start();
    }

    @Test
    public void shares() throws Exception {
        Game game = new Game();
        // A real 40x30 PNG in the cache directory gives wxShareImg a file it can read, unlike the
        // "no.png" case further down.
        File picture = new File(Phone.app().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Without the WeChat app the real SDK sends nothing.
        String[][] shares = {
                {"wxShareImg", "{\"imgPath\":\"" + picture + "\",\"thumbSize\":60}"},
                {"wxShareText", "{\"text\":\"hi\"}"},
                {"wxShareWeb", "{\"webUrl\":\"https://example.com/\",\"title\":\"Island\"}"},
                {"wxShareMusic", "{\"musicUrl\":\"https://example.com/a.mp3\"}"},
                {"wxShareVideo", "{\"videoLowBandUrl\":\"https://example.com/v\"}"},
        };
        // Every well-formed share of each kind answers 201 here; the share name is the assertion
        // message, so a failure names the kind.
        for (String[] share : shares) {
            assertEquals(share[0], "{\"code\":201}", game.call(1, "invokeBySdk", "wxapp", share[0], share[1], "1"));
        }
        // A text argument that is not a JSON object, or a music share with no fields, answers 10.
        assertEquals("{\"code\":10}", game.call(2, "invokeBySdk", "wxapp", "wxShareText", "hi", "2"));
        assertEquals("{\"code\":10}", game.call(3, "invokeBySdk", "wxapp", "wxShareMusic", "{}", "3"));
        // A path that does not exist comes back as errorAssetUrl under code 221; with no imgPath
        // at all, data is an empty object.
        assertEquals("{\"code\":221,\"data\":{\"errorAssetUrl\":\"no.png\"}}",
                game.call(4, "invokeBySdk", "wxapp", "wxShareImg", "{\"imgPath\":\"no.png\"}", "4"));
        assertEquals("{\"code\":221,\"data\":{}}", game.call(4, "invokeBySdk", "wxapp", "wxShareImg", "{}", "4"));

        WeChat.install();
        // The count is taken before the call, so game.answer(5, seen) is given only what follows
        // it.
        int seen = game.bridge.scriptCount();
        // The scene value 1 travels into the request, as the check on req.scene confirms.
        Bridge.call("invokeBySdk", "wxapp", "wxShareText", "{\"text\":\"hello\",\"scene\":1}", "5");
        Game.step();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(WeChat.request());
        assertEquals("hello", ((WXTextObject) req.message.mediaObject).text);
        assertEquals(1, req.scene);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // The response takes its transaction from the request, as WeChat's own reply would.
        resp.transaction = req.transaction;
        // A user cancel becomes code 2 in the game's answer, the same as a cancelled login below.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        WeChat.send(answer);
        assertEquals("{\"code\":2}", game.answer(5, seen));
    }

    @Test
    public void extraInfo() throws Exception {
        // WeChat is not installed here; getWxExtraInfo gives no answer until WeChat opens the game
        // with a ShowMessageFromWX request.
        Game game = new Game();
        int seen = game.bridge.scriptCount();
        Bridge.call("invokeBySdk", "wxapp", "getWxExtraInfo", "null", "1");
        // WeChat opens the game with a message whose extra the game asked for.
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        req.message.messageExt = "room7";
        Bundle message = new Bundle();
        req.toBundle(message);
        WeChat.send(message);
        // The waiting call gets the message's messageExt as bare data; a later call gets the same
        // value wrapped as extraInfo, at once.
        assertEquals("{\"code\":0,\"data\":\"room7\"}", game.answer(1, seen));
        assertEquals("{\"code\":0,\"data\":{\"extraInfo\":\"room7\"}}",
                game.call(2, "invokeBySdk", "wxapp", "getWxExtraInfo", "null", "2"));
    }

    @Test
    public void entryRoutesSignIns() throws Exception {
        Game game = new Game();
        WeChat.install();
        // The game SDK's own login screen signs in with WeChat: its answer goes back to the SDK.
        int seen = game.bridge.scriptCount();
        Bridge.call("login", "nog", "1");
        // The loop has no limit: it steps until the fragment is both found and has a view, since
        // clicking needs the view.
        Fragment screen = null;
        while (screen == null || screen.getView() == null) {
            Game.step();
            screen = game.activity.getFragmentManager().findFragmentByTag("LoginRegisterDialog");
        }
        screen.getView().findViewById(R.id.ls_sdk_wechat_login).performClick();
        Game.step();
        // The request's state tells which flow asked for sign-in: here the SDK's own login screen.
        SendAuth.Req nogReq = new SendAuth.Req(WeChat.request());
        assertEquals("nog_wechat_sdk_with_ui_login", nogReq.state);
        // The code is issued by the server for openid9, union9 and Nine, so the SDK's exchange of
        // the code succeeds.
        signIn(nogReq.state, TestServers.start().issueWeChatCode("openid9", "union9", "Nine"));
        String nog = game.answer(1, seen);
        assertTrue(nog, nog.startsWith("{\"code\":0,\"data\":{") && nog.contains("\"channel\":\"nog\""));

        // The game's own WeChat login gets its answer through the WeChat module.
        seen = game.bridge.scriptCount();
        Bridge.call("login", "wxapp", "2");
        Game.step();
        SendAuth.Req own = new SendAuth.Req(WeChat.request());
        // The game's own login uses a state with the wechat_login prefix; only the prefix is
        // checked.
        assertTrue(own.state.startsWith("wechat_login"));
        signIn(own.state, "c0de");
        String wx = game.answer(2, seen);
        assertTrue(wx, wx.startsWith("{\"code\":0,\"data\":{") && wx.contains("\"channel\":\"wxapp\""));

        // The user cancels the sign-in in WeChat.
        seen = game.bridge.scriptCount();
        Bridge.call("login", "wxapp", "3");
        Game.step();
        SendAuth.Resp cancel = new SendAuth.Resp();
        // The cancel copies the request's state, so it is routed to this wxapp login and answers
        // 2.
        cancel.state = new SendAuth.Req(WeChat.request()).state;
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle answer = new Bundle();
        cancel.toBundle(answer);
        WeChat.send(answer);
        assertEquals("{\"code\":2}", game.answer(3, seen));
    }

    /**
     * Builds a successful SendAuth answer; errCode is left at its default 0, so WeChat appears to
     * have signed in.
     */
    private static void signIn(String state, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = state;
        resp.code = code;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        WeChat.send(answer);
    }
}
