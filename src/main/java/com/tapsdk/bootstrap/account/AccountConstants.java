/*
 * Shared result code SUCCESS, which is zero, and a source-only status annotation.
 */
package com.tapsdk.bootstrap.account;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface AccountConstants {
    int SUCCESS = 0;
    @Retention(RetentionPolicy.SOURCE)
    @interface StatusCode {}
}
