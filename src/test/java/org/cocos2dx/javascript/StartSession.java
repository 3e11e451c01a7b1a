/*
 * Turns standard input into bridge calls inside a Robolectric app. run sets up the phone-like
 * environment and builds AppActivity. Then each line tries Host's commands first; otherwise it is
 * split with split and sent to the bridge method found by name and argument count. After every
 * line, settle idles the bridge and prints the intents the activity started. phone runs before the
 * activity is built, so the package manager already resolves the installer and permission screens
 * when the app starts.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start session: launches the app (MyApplication from the manifest, then AppActivity) in
 * Robolectric and plays the engine: each line of standard input such as {@code login tap 7} calls
 * the SDKBridge static method of that name; the return value is printed as {@code => value} and
 * every script string that reaches evalString is printed as it arrives ({@code Class.method}
 * calls another class's static method). The user's part on the screen: see {@link Host}. Other
 * apps' screens the app starts are printed as {@code [started] intent}. Empty lines and lines
 * starting with '#' are skipped; {@code quit} ends the session.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSession {

    @Test
    public void run() throws Exception {
        // Set with -Dstart.log=true; Robolectric's log output then goes to standard error.
        if (Boolean.getBoolean("start.log")) {
            ShadowLog.stream = System.err;
        }
        Bridge bridge = new Bridge(script -> System.out.println("[js] " + script)).listen();
        phone();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs after the activity is set up, so the app starts with Robolectric's own folder
        // layout.
        Host.storageAsOnDevice();
        bridge.idle(500, 5000);
        System.out.println("ready");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // "exit" ends the session the same way as "quit".
            if (line.equals("quit") || line.equals("exit")) {
                break;
            }
            try {
                // Host commands are tried first, so a bridge method named screen, click, back,
                // allow or deny can't be reached from here.
                String hostAnswer = Host.run(activity, line);
                if (hostAnswer != null) {
                    System.out.println("=> " + hostAnswer);
                    settle(bridge, activity);
                    continue;
                }
                List<String> words = split(line);
                String name = words.get(0);
                String[] args = words.subList(1, words.size()).toArray(new String[0]);
                // Looked up only to read the return type. A void method prints "(void)", while a
                // method returning null prints "=> null".
                Method method = Bridge.find(name, args.length);
                Object result = Bridge.call(name, args);
                if (method.getReturnType() == void.class) {
                    System.out.println("=> (void)");
                } else {
                    System.out.println("=> " + result);
                }
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            System.out.flush();
            settle(bridge, activity);
        }
    }

    private static void settle(Bridge bridge, AppActivity activity) {
        bridge.idle(1500, 10000);
        // Drains every activity started since the last line. Each one is printed once, with its
        // data URI.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("[started] " + started + " " + started.getData());
        }
    }

    /**
     * As on a phone with a touch screen (in touch mode): an activity that no installed app offers
     * can't be started (no QQ, TapTap or WeChat here), the system's package installer opens APKs,
     * and its permission screen asks the user (answered by {@code allow} / {@code deny}).
     */
    static void phone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // With checking on, startActivity throws ActivityNotFoundException for an intent no
        // registered activity resolves, as a real device does.
        shadowOf(app).checkActivities(true);
        ComponentName installer = new ComponentName("com.android.packageinstaller",
                "com.android.packageinstaller.InstallStart");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(installer);
        // Matches VIEW intents with the APK MIME type on content: or file: URIs, so opening a
        // downloaded APK resolves to the installer.
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW, "application/vnd.android.package-archive");
        apk.addCategory(Intent.CATEGORY_DEFAULT);
        apk.addDataScheme("content");
        apk.addDataScheme("file");
        pm.addIntentFilterForActivity(installer, apk);
        // Requests for permissions resolve to the package manager's permission controller. Without
        // this activity they would fail the check above.
        ComponentName permissions = new ComponentName(app.getPackageManager().getPermissionControllerPackageName(),
                "GrantPermissionsActivity");
        pm.addActivityIfNotPresent(permissions);
        IntentFilter ask = new IntentFilter(PackageManager.ACTION_REQUEST_PERMISSIONS);
        ask.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(permissions, ask);
    }

    /**
     * Splits at spaces; "double quotes" (with \" and \\ inside) keep spaces in one argument and
     * give "" for an empty one; {...} and [...] stay whole, so JSON arguments need no quotes.
     */
    static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        boolean inWord = false;
        boolean quoted = false;
        int depth = 0;
        boolean inJsonString = false;
        for (int i = 0; i < line.length(); i++) {
            char ch = line.charAt(i);
            // Inside quotes, a backslash copies the next character literally, so "a \"b\"" gives a
            // "b".
            if (quoted) {
                if (ch == '\\' && i + 1 < line.length()) {
                    word.append(line.charAt(++i));
                } else if (ch == '"') {
                    quoted = false;
                } else {
                    word.append(ch);
                }
                continue;
            }
            // Inside brackets every character is copied as-is, escapes included. JSON strings are
            // tracked so brackets inside them leave depth alone; {"a":"}"} stays one word.
            if (depth > 0) {
                word.append(ch);
                // An escaped character inside a JSON string is copied with its backslash, so \"
                // does not end the string.
                if (inJsonString) {
                    if (ch == '\\' && i + 1 < line.length()) {
                        word.append(line.charAt(++i));
                    } else if (ch == '"') {
                        inJsonString = false;
                    }
                } else if (ch == '"') {
                    inJsonString = true;
                } else if (ch == '{' || ch == '[') {
                    depth++;
                } else if (ch == '}' || ch == ']') {
                    // When depth returns to 0, following characters with no space in between join
                    // the same word: {a}b gives "{a}b".
                    depth--;
                }
                continue;
            }
            if (Character.isWhitespace(ch)) {
                if (inWord) {
                    words.add(word.toString());
                    word.setLength(0);
                    inWord = false;
                }
                continue;
            }
            // Set even for an opening quote, so "" yields an empty argument, not nothing.
            inWord = true;
            // A quote anywhere in a word opens quoting: ab"c d" gives "abc d".
            if (ch == '"') {
                quoted = true;
            } else if ((ch == '{' || ch == '[') && word.length() == 0) {
                depth = 1;
                word.append(ch);
            } else {
                word.append(ch);
            }
        }
        if (quoted || depth > 0) {
            throw new IllegalArgumentException("unclosed quote or bracket");
        }
        if (inWord) {
            words.add(word.toString());
        }
        if (words.isEmpty()) {
            // Reached for a line of only whitespace; run never passes one, since it skips trimmed
            // empty lines.
            throw new IllegalArgumentException("empty line");
        }
        return words;
    }
}
