// Stand-in for TapCommon's reactor Subscription: what subscribe hands back, to stop the delivery.
package com.tds.common.reactor;

public interface Subscription {

    void unsubscribe();

    boolean isUnsubscribed();
}
