/*
 * Empty base type for the events the user center list emits on tap.
 */
package com.tapsdk.bootstrap.account.event;

public class AccountEvent {

}
