package com.tapsdk.bootstrap.e;

/**
 * 登陆出错
 */
public class LoginException extends TapException {

    public LoginException(String errDescription) {
        // The hex code 0x9005 sits next to 0x9006 used by AuthorizationException.
        super(0x9005, "login fail", errDescription);
    }
}
