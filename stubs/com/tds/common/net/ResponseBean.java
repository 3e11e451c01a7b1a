// Stand-in for TapCommon's ResponseBean: the Tap API answer envelope {"success":..,"data":..}.
package com.tds.common.net;

public class ResponseBean<T> {

    public boolean success;
    public T data;
}
