/*
 * Signals a failed login as a TapException with the login-fail code and the caller's description.
 */
package com.tapsdk.bootstrap.e;

import com.tapsdk.bootstrap.constants.Constants;

/**
 * 登陆出错
 */
public class LoginException extends TapException {

    public LoginException(String errDescription) {
        super(Constants.ErrorCodes.ERROR_LOGIN_FAIL, "login fail", errDescription);
    }
}
