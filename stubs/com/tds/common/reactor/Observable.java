// Stand-in for TapCommon's reactor Observable: hands every operator on to RxJava 1 (rx.Observable).
package com.tds.common.reactor;

import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.functions.Func1;
import com.tds.common.reactor.schedulers.Scheduler;

public class Observable<T> {

    public interface OnSubscribe<T> {
        void call(Subscriber<? super T> subscriber);
    }

    final rx.Observable<T> source;

    protected Observable(rx.Observable<T> source) {
        this.source = source;
    }

    public static <T> Observable<T> create(final OnSubscribe<T> onSubscribe) {
        return new Observable<>(rx.Observable.create(new rx.Observable.OnSubscribe<T>() {
            @Override
            public void call(final rx.Subscriber<? super T> child) {
                onSubscribe.call(new Subscriber<T>(child) {
                    @Override
                    public void onNext(T t) {
                        child.onNext(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        child.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        child.onCompleted();
                    }
                });
            }
        }));
    }

    public static <T> Observable<T> just(T value) {
        return new Observable<>(rx.Observable.just(value));
    }

    public static <T> Observable<T> error(Throwable throwable) {
        return new Observable<>(rx.Observable.<T>error(throwable));
    }

    public <R> Observable<R> flatMap(final Func1<? super T, ? extends Observable<? extends R>> func) {
        return new Observable<>(source.flatMap(new rx.functions.Func1<T, rx.Observable<? extends R>>() {
            @Override
            public rx.Observable<? extends R> call(T t) {
                return func.call(t).source;
            }
        }));
    }

    public <R> Observable<R> map(Func1<? super T, ? extends R> func) {
        return new Observable<>(source.map(func));
    }

    public Observable<T> subscribeOn(Scheduler scheduler) {
        return new Observable<>(source.subscribeOn(scheduler.scheduler));
    }

    public Observable<T> observeOn(Scheduler scheduler) {
        return new Observable<>(source.observeOn(scheduler.scheduler));
    }

    public Subscription subscribe(Action1<? super T> onNext, Action1<Throwable> onError) {
        final rx.Subscription subscription = source.subscribe(onNext, onError);
        return new Subscription() {
            @Override
            public void unsubscribe() {
                subscription.unsubscribe();
            }

            @Override
            public boolean isUnsubscribed() {
                return subscription.isUnsubscribed();
            }
        };
    }

    public void subscribe(Subscriber<? super T> subscriber) {
        source.subscribe(subscriber);
    }
}
