/*
 * Result for a logout that also carries an exception as its reason; AccountManager passes null.
 */
package com.tapsdk.bootstrap.account.event;

import com.tapsdk.bootstrap.e.TapException;
import com.tapsdk.bootstrap.g.Result;

/**
 * 登出事件
 */
public class LogoutEvent<T> extends Result<T> {

    public final TapException reason;

    public LogoutEvent(int code, T data, String message, TapException ex) {
        super(code, data, message);
        reason = ex;
    }

}
