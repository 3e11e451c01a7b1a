// Stand-in for TapCommon's reactor Schedulers: the RxJava 1 io, new-thread and executor schedulers.
package com.tds.common.reactor.schedulers;

import java.util.concurrent.Executor;

public final class Schedulers {

    private Schedulers() {
    }

    public static Scheduler io() {
        return new Scheduler(rx.schedulers.Schedulers.io());
    }

    public static Scheduler newThread() {
        return new Scheduler(rx.schedulers.Schedulers.newThread());
    }

    public static Scheduler from(Executor executor) {
        return new Scheduler(rx.schedulers.Schedulers.from(executor));
    }
}
