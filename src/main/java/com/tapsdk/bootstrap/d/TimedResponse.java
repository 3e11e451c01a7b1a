/*
 * Pairs an HTTP response with the milliseconds its call took, as measured by
 * NetworkChecker.pingHost for network-state reports.
 */
package com.tapsdk.bootstrap.d;

import com.tds.common.net.TdsHttp;

/**
 * 带请求耗时的response
 */
public class TimedResponse {
    public final TdsHttp.Response response;
    public final long elapsedMillis;

    public TimedResponse(TdsHttp.Response response, long elapsedMillis) {
        this.response = response;
        this.elapsedMillis = elapsedMillis;
    }
}
