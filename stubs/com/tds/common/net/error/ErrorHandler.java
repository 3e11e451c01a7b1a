// Stand-in for TapCommon's net ErrorHandler: told of each failed Tap API call (status, error, answer body).
package com.tds.common.net.error;

public interface ErrorHandler {

    void invoke(int statusCode, String error, String body);
}
