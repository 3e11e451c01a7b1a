package com.tapsdk.bootstrap.account.event;

import com.tapsdk.bootstrap.g.Result;

/**
 * Result with no extra fields. It is used for user-info results on userDetailSubject.
 */
public class ResultEvent<T> extends Result<T> {

    public ResultEvent(int code, T data, String message) {
        super(code, data, message);
    }

}
