/*
 * Generic callback with two outcomes: onSuccess gets the typed result and onFailure gets a
 * TapException.
 */
package com.tapsdk.bootstrap;

import com.tapsdk.bootstrap.e.TapException;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(TapException error);
}
