// Stand-in for TapCommon's reactor PublishSubject: a hot RxJava 1 PublishSubject seen as an Observable.
package com.tds.common.reactor.subjects;

import com.tds.common.reactor.Observable;

public final class PublishSubject<T> extends Observable<T> {

    private final rx.subjects.PublishSubject<T> subject;

    private PublishSubject(rx.subjects.PublishSubject<T> subject) {
        super(subject);
        this.subject = subject;
    }

    public static <T> PublishSubject<T> create() {
        return new PublishSubject<>(rx.subjects.PublishSubject.<T>create());
    }

    public void onNext(T value) {
        subject.onNext(value);
    }
}
