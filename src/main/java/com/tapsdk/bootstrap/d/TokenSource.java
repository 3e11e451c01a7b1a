/*
 * Marks a credential by an integer type number, which AccountApi.loginWithCredential dispatches
 * on.
 */
package com.tapsdk.bootstrap.d;

public interface TokenSource {
    int getType();
}
