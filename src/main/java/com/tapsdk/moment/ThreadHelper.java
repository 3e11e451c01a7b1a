/*
 * Provides three lazily created, shared places to run work: a pool of five threads, a single
 * thread that runs tasks in the order they were submitted, and a Handler on the main looper. Each
 * is built once, using double-checked locking on a volatile field.
 */
package com.tapsdk.moment;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadHelper {
    private static final int POOL_SIZE = 5;
    private static final long KEEP_ALIVE_MILLIS = 5 * 60 * 1000;
    private static volatile ExecutorService ioExecutor;
    private static volatile ExecutorService serialExecutor;
    private static volatile Handler mainHandler;

    private static ExecutorService getIoExecutor() {
        if (ioExecutor == null) {
            synchronized (ThreadHelper.class) {
                if (ioExecutor == null) {
                    // Core and maximum size are both five with an unbounded queue, so extra tasks
                    // wait rather than being rejected, and the keep-alive has no effect unless
                    // core threads are allowed to time out.
                    ioExecutor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, KEEP_ALIVE_MILLIS, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
                }
            }
        }
        return ioExecutor;
    }

    private static ExecutorService getSerialExecutor() {
        if (serialExecutor == null) {
            synchronized (ThreadHelper.class) {
                if (serialExecutor == null) {
                    serialExecutor = new ThreadPoolExecutor(1, 1, KEEP_ALIVE_MILLIS, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
                }
            }
        }
        return serialExecutor;
    }

    private static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (ThreadHelper.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public static void runOnIo(Runnable runnable) {
        getIoExecutor().execute(runnable);
    }

    public static void runSerial(Runnable runnable) {
        getSerialExecutor().execute(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        // post queues the task even when called from the main thread, so it runs after the current
        // message.
        getMainHandler().post(runnable);
    }
}
