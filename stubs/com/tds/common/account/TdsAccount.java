// Stand-in for TapCommon's TdsAccount: an account whose credential T signs API requests.
package com.tds.common.account;

public interface TdsAccount<T> {

    /** The Authorization header value for a request with this method and url, or null. */
    String authorization(String method, String url);
}
