/*
 * Holds the shared executor for SDK background work. A host can inject its own with
 * setExecutorService; otherwise the first getExecutorService call creates a cached thread pool.
 * execute submits to whichever executor is current at the time of the call.
 */
package com.xm.xmcommon.util;

import android.support.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 线程管理
 * <p>
 */

public class XMThreadManager {

    public static ExecutorService sExecutorService;

    /**
     * Null is ignored. Setting a new executor redirects later execute calls, and the previous
     * executor is not shut down here.
     */
    public static synchronized void setExecutorService(ExecutorService service) {
        if (service != null) {
            sExecutorService = service;
        }
    }

    public static synchronized ExecutorService getExecutorService() {
        if (sExecutorService == null) {
            // A cached pool creates threads on demand and reuses idle ones. All threads share the
            // name "xm_sdk_thread" and are non-daemon, so running tasks can keep the process
            // alive.
            sExecutorService = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    Thread thread = new Thread(r, "xm_sdk_thread");
                    thread.setDaemon(false);
                    return thread;
                }
            });
        }
        return sExecutorService;
    }

    public static void execute(Runnable runnable) {
        getExecutorService().execute(runnable);
    }
}
