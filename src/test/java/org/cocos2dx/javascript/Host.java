/*
 * Drives the on-screen UI from text commands by walking the view trees of the shown windows, found
 * through WindowManagerGlobal, newest first. run parses one command line and dispatches it to
 * screen listing (collectTexts), clicking (find), back or answerPermission; tests also call find
 * and back directly. Permission requests the activity started for a result go into a static FIFO
 * queue and are answered one per call, so each allow or deny answers the earliest unanswered
 * request.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * Plays the user's part on the screen, for the start command and the tests: {@code screen} lists
 * the texts of the newest window and, as {@code #name}, the ids of its clickable views without
 * text; {@code click <text or #name>} clicks such a view (newest window first), {@code back} presses the back key on the newest window, {@code allow} and
 * {@code deny} answer the oldest pending permission request, the activity's or a fragment's.
 */
public final class Host {

    /**
     * Permission request intents already taken from the shadow activity's queue but not yet
     * answered, oldest first. The field is static, so it lives as long as the class.
     */
    private static final Deque<Intent> pendingPermissions = new ArrayDeque<>();

    private Host() {
    }

    /**
     * Puts the public folders (Download...) inside external storage, as on a device; Robolectric
     * keeps them apart.
     */
    public static void storageAsOnDevice() {
        // After this, public folders such as Download resolve under the external storage
        // directory.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /**
     * Runs the line if it is one of the commands above and returns what to print; null when it is
     * none of them.
     */
    public static String run(Activity activity, String line) {
        // A limit of 2 keeps everything after the command as one argument, so "click Log in" looks
        // for the text "Log in".
        String[] words = line.split("\\s+", 2);
        switch (words[0]) {
            case "screen":
                List<String> texts = new ArrayList<>();
                // Needs at least one shown window; with none, get(0) throws
                // IndexOutOfBoundsException.
                collectTexts(windows().get(0), texts);
                return String.join(" | ", texts);
            case "click":
                View view = words.length > 1 ? find(words[1]) : null;
                if (view == null) {
                    return "no view shows " + (words.length > 1 ? words[1] : "(nothing)");
                }
                view.performClick();
                return "clicked";
            case "back":
                back();
                return "back";
            case "allow":
            case "deny":
                return answerPermission(activity, words[0].equals("allow"));
            default:
                return null;
        }
    }

    /**
     * Root views of the open windows, newest first.
     */
    static List<View> windows() {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        List<View> roots = new ArrayList<>();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null && root.isShown()) {
                // Inserting at the front reverses the order getViewRootNames gives, so the last
                // registered root comes first.
                roots.add(0, root);
            }
        }
        return roots;
    }

    /**
     * The shown view whose text is this, newest window first; null when none.
     */
    public static View find(String text) {
        for (View root : windows()) {
            View found = find(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search in child order; the first match wins. A view that is not shown cuts off
     * its whole subtree.
     */
    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // && binds tighter than ||, so this matches a TextView with exactly this text, or any view
        // whose id name matches, such as "#ibLoginClose".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                || text.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        // A TextView with empty text falls through to the id check, so an empty clickable button
        // with an id is listed as #name. A TextView with text is listed by its text only.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view.isClickable() && idName(view) != null) {
            texts.add(idName(view));
        }
        // Children are still visited after the view itself is listed.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static String idName(View view) {
        try {
            // getId() > 0 skips View.NO_ID (-1). Ids with no resource entry throw
            // NotFoundException and give null, so generated ids never appear as #names.
            return view.getId() > 0 ? "#" + view.getResources().getResourceEntryName(view.getId()) : null;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * Presses and releases the back key on the newest window.
     */
    public static void back() {
        // Activity back handling acts on the release of a back key whose press it tracked, so both
        // events are sent, down first.
        View root = windows().get(0);
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Grants (or denies) what the oldest pending request asked for and hands the asker (the
     * activity, or its fragment) the answer, as the system's permission screen does.
     */
    public static String answerPermission(Activity activity, boolean allow) {
        ShadowActivity shadow = shadowOf(activity);
        // Each call drains every started-for-result intent and keeps only permission requests.
        // Other intents taken here are not kept anywhere.
        for (ShadowActivity.IntentForResult started; (started = shadow.getNextStartedActivityForResult()) != null; ) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                pendingPermissions.add(started.intent);
            }
        }
        Intent asked = pendingPermissions.poll();
        if (asked == null) {
            return "no permission asked for";
        }
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so "allow" answers granted
        // for every name without a fill.
        int[] results = new int[names.length];
        if (allow) {
            // Granting on the shadow application makes later permission checks report these names
            // as granted, not just this one result.
            shadowOf(activity.getApplication()).grantPermissions(names);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // receiveResult matches the stored intent to whoever started it, the activity or a
        // fragment, and delivers names and results as the system screen would.
        shadow.receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return (allow ? "allowed " : "denied ") + String.join(", ", names);
    }
}
