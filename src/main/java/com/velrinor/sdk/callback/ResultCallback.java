/*
 * Single-method callback, so a lambda can serve as the answer to any module call.
 */
package com.velrinor.sdk.callback;

/**
 * Answer of a module call: a result code (0 is success) and its data, which SDKManager sends on
 * to the game as {"code": code, "data": data}.
 */
public interface ResultCallback {

    void onResult(int code, Object data);
}
