// Stand-in for TapCommon's reactor Action1: the RxJava 1 action of one argument.
package com.tds.common.reactor.functions;

public interface Action1<T> extends rx.functions.Action1<T> {
}
