// Stand-in for TapCommon's reactor Func1: the RxJava 1 function of one argument.
package com.tds.common.reactor.functions;

public interface Func1<T, R> extends rx.functions.Func1<T, R> {
}
