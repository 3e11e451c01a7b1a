/*
 * Result that also records the login status and whether the token came from a network sign-in
 * rather than a restored session.
 */
package com.tapsdk.bootstrap.account.event;

import com.tapsdk.bootstrap.account.LoginStatus;
import com.tapsdk.bootstrap.g.Result;

/**
 * 登录事件
 */
public class LoginEvent<T> extends Result<T> {

    public final LoginStatus status;
    public final boolean fromNetwork;

    public LoginEvent(int code, T data, String message, LoginStatus status, boolean fromNet) {
        super(code, data, message);
        this.status = status;
        this.fromNetwork = fromNet;
    }

}
