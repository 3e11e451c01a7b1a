// Stand-in for TapCommon's reactor Subscriber: an RxJava 1 subscriber (onStart runs before the source starts).
package com.tds.common.reactor;

public abstract class Subscriber<T> extends rx.Subscriber<T> {

    protected Subscriber() {
    }

    protected Subscriber(rx.Subscriber<?> subscriber) {
        super(subscriber);
    }
}
