/*
 * Plays the WeChat app on the test phone. install() registers the com.tencent.mm package under the
 * signature the WeChat SDK checks, request() reads the extras of the last launch the game sent to
 * that package, and send() delivers a bundle back over the SDK's channel and runs WXEntryActivity
 * on it. Call install() before the game sends, so the SDK finds WeChat.
 */
package com.velrinor.sdk;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.velrinor.wonderisland.wxapi.WXEntryActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * Plays the WeChat app: installed with Tencent's certificate (the one the WeChat SDK checks), it
 * takes the requests the game sends and answers through the game's wxapi.WXEntryActivity on the
 * WeChat SDK's own channel.
 */
final class WeChat {

    private WeChat() {
    }

    static void install() throws Exception {
        // The signature comes by reflection from the SDK's own private constant, so the installed
        // package always matches what the SDK compares against.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        Phone.install("com.tencent.mm", (String) certificate.get(null), null);
    }

    /** The extras of the next request the game sent to WeChat. */
    static Bundle request() {
        return Phone.started("com.tencent.mm").getExtras();
    }

    /** Sends WeChat's message (a response's or request's toBundle) to the game. */
    static void send(Bundle message) {
        message.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = Phone.app().getPackageName();
        args.content = "weixin://";
        args.bundle = message;
        args.launchMode = 0;
        MMessageActV2.send(Phone.app(), args);
        // MMessageActV2.send only records a launch toward the game's package; the test reads that
        // intent back and builds WXEntryActivity with it, so the game's entry code actually runs.
        Intent intent = Phone.started(args.targetPkgName);
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }
}
