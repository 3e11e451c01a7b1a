package com.velrinor.sdk.callback;

/**
 * The ad module: banner, reward video and splash.
 */
public interface SdkModule extends Plugin {

    void invoke(String action, ResultCallback callback);

    void invokeAsync(String action, ResultCallback callback);

    void queryState(ResultCallback callback);

    void release();

    void reset();
}
