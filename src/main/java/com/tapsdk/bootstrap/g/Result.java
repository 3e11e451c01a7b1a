/*
 * Immutable carrier of a status code, a typed payload and a message for a user operation.
 */
package com.tapsdk.bootstrap.g;

/**
 * 用户操作返回结果
 */
public class Result<T> {
    public final int code;
    public final T data;
    public final String message;

    public Result(int code, T data, String message) {
        this.code = code;
        this.data = data;
        this.message = message;
    }
}
