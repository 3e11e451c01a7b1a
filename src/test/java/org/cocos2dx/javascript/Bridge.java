/*
 * Acts as the script engine for tests. listen() makes onScript the evalString listener, and call()
 * finds a static method by name through reflection, converts its text arguments and invokes it.
 * The idle methods pump Robolectric's main looper in short real-time steps, so results posted by
 * background HTTP threads get delivered. launchStarted creates any activity the app starts itself.
 * The scripts list is shared between the listener and the test, and every access locks it.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.velrinor.sdk.SDKBridge;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertTrue;

/**
 * Plays the engine's part towards the game's Java side: calls SDKBridge's static methods by name
 * (as the scripts do through reflection) and collects the script strings that come back through
 * Cocos2dxJavascriptJavaBridge.evalString. Runs on Robolectric's main thread.
 */
public class Bridge {

    /**
     * Used both as the looper advance and as the real-time sleep of one idle step.
     */
    private static final long STEP_MS = 50;

    /**
     * Every read and write locks this list itself, so the test thread's reads see scripts added
     * from other threads.
     */
    private final List<String> scripts = new ArrayList<>();

    private final Consumer<String> echo;

    /**
     * @param echo also gets each script string as it arrives (null for none)
     */
    public Bridge(Consumer<String> echo) {
        this.echo = echo;
    }

    /**
     * Becomes the listener of evalString.
     */
    public Bridge listen() {
        Cocos2dxJavascriptJavaBridge.setListener(this::onScript);
        return this;
    }

    /**
     * The echo consumer is called after the lock is released, so a slow echo never blocks readers.
     */
    private void onScript(String script) {
        synchronized (scripts) {
            scripts.add(script);
        }
        if (echo != null) {
            echo.accept(script);
        }
    }

    /**
     * Script strings received so far.
     */
    public List<String> scripts() {
        synchronized (scripts) {
            // Hands out a copy, so callers can keep it while more scripts arrive.
            return new ArrayList<>(scripts);
        }
    }

    public int scriptCount() {
        synchronized (scripts) {
            return scripts.size();
        }
    }

    /**
     * Finds SDKBridge's public static method with this name and argument count; a name with a dot
     * ({@code com.velrinor.sdk.BuglyAgent.postException}) names another class's, as the scripts
     * may call any class.
     */
    public static Method find(String name, int argCount) throws ClassNotFoundException {
        Class<?> owner = SDKBridge.class;
        // For example, com.velrinor.sdk.BuglyAgent.postException splits at the last dot into the
        // class com.velrinor.sdk.BuglyAgent and the method postException.
        if (name.contains(".")) {
            owner = Class.forName(name.substring(0, name.lastIndexOf('.')));
            name = name.substring(name.lastIndexOf('.') + 1);
        }
        // getMethods lists only public methods, inherited ones included. When overloads share a
        // name and argument count, whichever comes first in getMethods' order is used.
        for (Method method : owner.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == argCount
                    && Modifier.isStatic(method.getModifiers())) {
                return method;
            }
        }
        throw new IllegalArgumentException("no SDKBridge method " + name + " with " + argCount
                + " argument(s)");
    }

    /**
     * Calls the SDKBridge method of that name, converting each text argument to the parameter's
     * type (int, boolean or String; "null" gives a null String). Returns what the method returns.
     */
    public static Object call(String name, String... args) throws Exception {
        Method method = find(name, args.length);
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            // types lines up with args because find matched the argument count.
            values[i] = convert(args[i], types[i]);
        }
        try {
            return method.invoke(null, values);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // Unwrapping lets tests catch the method's own exception; an Error cause stays wrapped
            // in InvocationTargetException.
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            throw e;
        }
    }

    static Object convert(String arg, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            // Text that is not a number fails here with NumberFormatException.
            return Integer.parseInt(arg);
        }
        if (type == long.class || type == Long.class) {
            return Long.parseLong(arg);
        }
        if (type == boolean.class || type == Boolean.class) {
            // Checked strictly because Boolean.parseBoolean would quietly turn any other text,
            // such as "yes", into false.
            if (!"true".equalsIgnoreCase(arg) && !"false".equalsIgnoreCase(arg)) {
                throw new IllegalArgumentException("not a boolean: " + arg);
            }
            return Boolean.parseBoolean(arg);
        }
        if (type == String.class) {
            // The literal text "null" gives a null String, so scripts can pass null.
            return "null".equals(arg) ? null : arg;
        }
        // Any other parameter type, such as double, is refused.
        throw new IllegalArgumentException("unsupported parameter type " + type.getName());
    }

    /**
     * Lets the main looper (and with it the answers of background work) run for about
     * {@code millis} of real time, in short steps that also move the looper's clock on; keeps
     * going, up to {@code maxMillis} in all, while script strings still arrive.
     */
    public void idle(long millis, long maxMillis) {
        long start = System.currentTimeMillis();
        long lastOutput = start;
        // The quiet period restarts whenever the script count changes. With idle(1500, 10000), a
        // script at 1 s moves the end to about 2.5 s, and nothing runs past 10 s.
        int seen = scriptCount();
        while (true) {
            ShadowLooper.idleMainLooper(STEP_MS, TimeUnit.MILLISECONDS);
            // Activities the app started during this step are created before the next step.
            launchStarted();
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops idling early.
                Thread.currentThread().interrupt();
                return;
            }
            long now = System.currentTimeMillis();
            int count = scriptCount();
            if (count != seen) {
                seen = count;
                lastOutput = now;
            }
            if (now - lastOutput >= millis || now - start >= maxMillis) {
                break;
            }
        }
    }

    /**
     * Runs the main looper for about {@code millis}, in short steps that move its clock on and
     * give background threads (HTTP answers) time.
     */
    public static void idle(long millis) {
        // Runs in 10 ms steps, so a millis value that is not a multiple of 10 rounds up to the
        // next step.
        for (long t = 0; t < millis; t += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Runs the main looper as idle() does until the condition holds; fails after maxMillis. */
    public static void idleUntil(BooleanSupplier condition, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean()) {
            // The condition is checked before each pass, so one that already holds returns without
            // idling.
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(10);
        }
    }

    /**
     * Plays the system's part for the activities the app starts of its own (an explicit intent to
     * one of its classes): creates, starts and resumes each; other intents stay for whoever looks.
     */
    static void launchStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).peekNextStartedActivity();
        // Only explicit intents to this app's own package are launched. The first other intent
        // ends the loop and stays queued, since it was only peeked.
        while (next != null && next.getComponent() != null
                && app.getPackageName().equals(next.getComponent().getPackageName())) {
            // The intent is taken off the queue before the activity is built, so any activity that
            // one starts in turn is peeked next.
            shadowOf(app).getNextStartedActivity();
            try {
                // Passing the intent lets the new activity read it through getIntent.
                Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            next = shadowOf(app).peekNextStartedActivity();
        }
    }

    /**
     * Calls the method, lets answers arrive, and returns the script strings that came meanwhile.
     */
    public List<String> callAndCollect(String name, String... args) throws Exception {
        int before = scriptCount();
        call(name, args);
        // Waits until 1.5 s pass with no new script, but never longer than 10 s in all.
        idle(1500, 10000);
        List<String> all = scripts();
        // Only the scripts that arrived after the call are returned, taken from a copy of the
        // list.
        return all.subList(before, all.size());
    }
}
