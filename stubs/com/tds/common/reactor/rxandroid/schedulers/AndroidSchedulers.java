// Stand-in for TapCommon's rxandroid AndroidSchedulers: an RxJava 1 scheduler that posts to the main looper.
package com.tds.common.reactor.rxandroid.schedulers;

import android.os.Handler;
import android.os.Looper;

import com.tds.common.reactor.schedulers.Scheduler;

import java.util.concurrent.Executor;

public final class AndroidSchedulers {

    private static final Scheduler MAIN_THREAD = new Scheduler(rx.schedulers.Schedulers.from(new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }));

    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }
}
