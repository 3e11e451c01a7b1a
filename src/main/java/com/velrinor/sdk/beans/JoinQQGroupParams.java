/*
 * Single-field holder that is read from the JSON argument of a group join request.
 */
package com.velrinor.sdk.beans;

/**
 * joinQQGroup's JSON argument: the group key.
 */
public class JoinQQGroupParams {

    public String key;
}
