package com.tapsdk.bootstrap.e;

/**
 * 未初始化
 */
public class NotInitializedException extends TapException {

    public NotInitializedException() {
        // The description is empty, so toJson gives the caller only the code.
        super(80000, "Not initialized yet", "");
    }

}
