/*
 * A TapException with the not-initialized error code and an empty description.
 */
package com.tapsdk.bootstrap.e;

import com.tapsdk.bootstrap.constants.Constants;

/**
 * 未初始化
 */
public class NotInitializedException extends TapException {

    public NotInitializedException() {
        super(Constants.ErrorCodes.ERROR_NOT_INITIALIZED, "Not initialized yet", "");
    }

}
