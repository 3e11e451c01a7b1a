/*
 * The two login states that login events carry and AccountManager tracks.
 */
package com.tapsdk.bootstrap.account;

public enum LoginStatus {
    NOT_LOGIN, LOGGED
}
