/*
 * Signals an invalid account as a TapException with the invalid-account error code and the given
 * user-facing description.
 */
package com.tapsdk.bootstrap.e;

import com.tapsdk.bootstrap.constants.Constants;

/**
 * 账号无效
 */
public class InvalidAccountException extends TapException {

    public InvalidAccountException(String errDescription) {
        super(Constants.ErrorCodes.ERROR_INVALID_ACCOUNT, "invalid account", errDescription);
    }
}
