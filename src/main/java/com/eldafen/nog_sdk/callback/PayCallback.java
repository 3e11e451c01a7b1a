/*
 * Reports a payment's failure, or its completion with code, message and HTML.
 */
package com.eldafen.nog_sdk.callback;

public interface PayCallback {
    void onError(int code, String message);
    void onComplete(int code, String message, String html);
}
