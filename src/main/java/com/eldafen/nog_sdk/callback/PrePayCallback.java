/*
 * Reports a pre-payment's failure, or its completion carrying data of type F.
 */
package com.eldafen.nog_sdk.callback;

public interface PrePayCallback<F>{
    void onError(int code, String message);
    void onComplete(int code, String message, F data);
}
