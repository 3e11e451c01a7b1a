/*
 * Entry point for the interactive session. It starts the local server first, then runs
 * StartSession's single test through JUnitCore, prints any failure with its trace to standard
 * error, and exits with 0 or 1.
 */
package org.cocos2dx.javascript;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Start command: runs {@link StartSession} (the app in Robolectric, driven from standard input)
 * and exits, since Robolectric and the SDKs leave non-daemon threads behind.
 */
public class Start {

    public static void main(String[] args) {
        // A value given on the command line is kept; otherwise it defaults to false.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        System.out.println("stand-in server at " + TestServers.start().baseUrl());
        Result result = new JUnitCore().run(StartSession.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTestHeader() + ": " + failure.getTrace());
        }
        // The exit code is 0 only when the session test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
