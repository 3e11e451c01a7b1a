// Stand-in for the AppLog analytics SDK (com.bytedance.applog), a plain ad-attribution stand-in:
// instead of uploading, it keeps the events it is given (readable through events()) and writes
// each one to the configured logger.
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppLog {
    private static InitConfig config;
    private static boolean started;
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private AppLog() {
    }

    public static synchronized void init(Context context, InitConfig initConfig) {
        config = initConfig;
        // With autoStart off, this stub never records anything, because it has no start(); the
        // real AppLog can be started later through AppLog.start().
        started = initConfig != null && initConfig.isAutoStart();
        record("init aid=" + (initConfig == null ? "" : initConfig.getAid())
                + " channel=" + (initConfig == null ? "" : initConfig.getChannel()));
    }

    public static void onResume(Context context) {
        record("resume " + (context == null ? "" : context.getClass().getSimpleName()));
    }

    public static void onPause(Context context) {
        record("pause " + (context == null ? "" : context.getClass().getSimpleName()));
    }

    /** The events recorded since start, oldest first. */
    public static List<String> events() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    static void record(String event) {
        InitConfig current;
        synchronized (AppLog.class) {
            if (config == null || !started) {
                return;
            }
            current = config;
        }
        EVENTS.add(event);
        if (current.getLogger() != null) {
            current.getLogger().log(event, null);
        }
    }
}
