/*
 * Starts the game for a test: a Bridge that collects the scripts sent to the game's JavaScript,
 * and an AppActivity created through Robolectric. call() sends an SDKBridge method and then polls
 * the collected scripts for the answer to a callback id.
 */
package com.velrinor.sdk;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Bridge;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The game's side in the job tests: the app started as on a phone (MyApplication, then
 * AppActivity), SDKBridge calls in, the answers to the scripts out.
 */
final class Game {

    final Bridge bridge = new Bridge(null).listen();

    final AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

    /** Calls the SDKBridge method and returns the answer to callback {@code cb}, e.g. {"code":0}. */
    String call(int cb, String method, String... args) throws Exception {
        // Only scripts after this count are searched, so an earlier answer to the same callback id
        // is not returned again.
        int seen = bridge.scriptCount();
        Bridge.call(method, args);
        return answer(cb, seen);
    }

    /** The first answer to {@code cb} among the scripts after the first {@code seen}; waits up to 10 s. */
    String answer(int cb, int seen) {
        String prefix = "SDKBridge.getInstance().onNativeToJsCallback(" + cb + ", ";
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            List<String> scripts = bridge.scripts();
            for (String script : scripts.subList(seen, scripts.size())) {
                if (script.startsWith(prefix)) {
                    // Drops the prefix and the closing parenthesis; for example,
                    // ...onNativeToJsCallback(3, {"code":0}) gives {"code":0}.
                    return script.substring(prefix.length(), script.length() - 1);
                }
            }
            // Fails once 10 s have passed; otherwise the looper runs for 50 ms and the scripts are
            // read again.
            assertTrue("no answer to " + cb, System.currentTimeMillis() < end);
            step();
        }
    }

    /** Lets the main looper run a short while. */
    static void step() {
        Bridge.idle(50);
    }
}
