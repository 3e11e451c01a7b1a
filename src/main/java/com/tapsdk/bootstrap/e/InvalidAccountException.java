package com.tapsdk.bootstrap.e;

/**
 * 账号无效
 */
public class InvalidAccountException extends TapException {

    public InvalidAccountException(String errDescription) {
        // Code 80004, with a fixed internal message. Only the user-facing description varies.
        super(80004, "invalid account", errDescription);
    }
}
