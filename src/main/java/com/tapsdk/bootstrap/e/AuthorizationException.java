/*
 * Signals a failed authorization as a TapException carrying the authorization-fail error code and
 * a caller-supplied description.
 */
package com.tapsdk.bootstrap.e;

import com.tapsdk.bootstrap.constants.Constants;

/**
 * 授权异常
 */
public class AuthorizationException extends TapException {

    public AuthorizationException(String errDescription) {
        super(Constants.ErrorCodes.ERROR_AUTHORIZATION_FAIL, "authorization fail", errDescription);
    }
}
