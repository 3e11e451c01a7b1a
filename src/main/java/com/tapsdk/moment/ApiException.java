/*
 * Checked exception for API failures, carrying a message, an optional cause and an int code; the
 * constructors without a code leave code at 0, which is what failures with no HTTP status end up
 * with.
 */
package com.tapsdk.moment;

/**
 * Define the exceptions throws by api callback method.
 *
 */
public class ApiException extends Exception {

    public int code;

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    public ApiException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public ApiException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ApiException(int code, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.code = code;
    }
}
