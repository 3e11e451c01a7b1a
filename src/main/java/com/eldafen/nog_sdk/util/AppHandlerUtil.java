/*
 * Lazily creates two shared Handlers. Both getters are synchronized, so concurrent first calls
 * still produce a single instance.
 */
package com.eldafen.nog_sdk.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Shared handlers: one on the main thread and one on a single background thread that is started
 * on first use.
 */
public final class AppHandlerUtil {

    private static Handler mainHandler;
    private static Handler backgroundHandler;

    private AppHandlerUtil() {
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Tasks posted here run one after another on the "nog_sdk_background" thread.
     */
    public static synchronized Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            // The thread is started before getLooper, which returns null unless the thread is
            // alive. Nothing here stops the thread, so it lasts as long as the process.
            HandlerThread thread = new HandlerThread("nog_sdk_background");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }
}
