/*
 * Rejects a second initialization as a TapException with the already-initialized code and an empty
 * description.
 */
package com.tapsdk.bootstrap.f.a;

import com.tapsdk.bootstrap.constants.Constants;
import com.tapsdk.bootstrap.e.TapException;

/**
 * 不能重复执行初始化
 */
public class AlreadyInitializedException extends TapException {

    public AlreadyInitializedException() {
        super(Constants.ErrorCodes.ERROR_ALREADY_INITIALIZED, "you shouldn't init twice", "");
    }
}
