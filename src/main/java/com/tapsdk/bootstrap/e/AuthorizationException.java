package com.tapsdk.bootstrap.e;

/**
 * 授权异常
 */
public class AuthorizationException extends TapException {

    public AuthorizationException(String errDescription) {
        // The code is written in hex, unlike the decimal 8000x codes used elsewhere.
        super(0x9006, "authorization fail", errDescription);
    }
}
