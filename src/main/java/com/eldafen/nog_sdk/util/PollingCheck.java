/*
 * Polls a CheckCallback on the main looper. startForMillis builds one Runnable and posts it after
 * the delay, and the Runnable re-posts itself every period until onCheck returns true. The task
 * field marks which Runnable is current, and stop, a restart and completion all clear or replace
 * it. A Runnable that is no longer current does nothing when it runs, so a stale post never checks
 * or completes.
 */
package com.eldafen.nog_sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a check on the main thread after a delay and then at a fixed period, until the check
 * answers true (then onComplete runs) or the polling is stopped. Starting again replaces the
 * earlier schedule.
 */
public class PollingCheck {

    /**
     * Bound to the main looper, so onCheck and onComplete always run on the main thread, whichever
     * thread started polling.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;

    /**
     * Each call returns a new, idle poller.
     */
    public static PollingCheck get() {
        return new PollingCheck();
    }

    /**
     * Stops the poller; null is ignored.
     */
    public static void onDestroy(PollingCheck pollingCheck) {
        if (pollingCheck != null) {
            pollingCheck.stop();
        }
    }

    public void startForSecond(long delaySeconds, long periodSeconds, CheckCallback callback) {
        // Seconds are turned into milliseconds as longs: 2 and 5 become 2000 and 5000.
        startForMillis(delaySeconds * 1000L, periodSeconds * 1000L, callback);
    }

    public synchronized void startForMillis(final long delayMillis, final long periodMillis, final CheckCallback callback) {
        // A null callback still stops any earlier schedule.
        stop();
        if (callback == null) {
            return;
        }
        task = new Runnable() {
            private int checkCount;

            @Override
            public void run() {
                if (!isCurrent(this)) {
                    return;
                }
                checkCount++;
                if (callback.onCheck(checkCount)) {
                    // onCheck may call stop or start again, so finish and the isCurrent test below
                    // check the task again before completing or re-posting; onComplete thus runs
                    // at most once per start.
                    if (finish(this)) {
                        callback.onComplete();
                    }
                } else if (isCurrent(this)) {
                    handler.postDelayed(this, periodMillis);
                }
            }
        };
        // A negative delay is raised to 0; the period is used as given.
        handler.postDelayed(task, Math.max(0L, delayMillis));
    }

    public synchronized void stop() {
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
        }
    }

    public synchronized boolean isRunning() {
        return task != null;
    }

    private synchronized boolean isCurrent(Runnable runnable) {
        return task == runnable;
    }

    private synchronized boolean finish(Runnable runnable) {
        if (task != runnable) {
            return false;
        }
        task = null;
        return true;
    }

    public interface CheckCallback {
        /**
         * @param checkCount 1 for the first check, then 2, 3, ...
         * @return true to stop polling; onComplete then follows
         */
        boolean onCheck(int checkCount);

        void onComplete();
    }
}
