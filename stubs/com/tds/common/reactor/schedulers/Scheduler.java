// Stand-in for TapCommon's reactor Scheduler: wraps an RxJava 1 scheduler.
package com.tds.common.reactor.schedulers;

public final class Scheduler {

    public final rx.Scheduler scheduler;

    public Scheduler(rx.Scheduler scheduler) {
        this.scheduler = scheduler;
    }
}
