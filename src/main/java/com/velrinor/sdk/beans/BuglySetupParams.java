/*
 * Plain holder with one public field for each key of that JSON argument.
 */
package com.velrinor.sdk.beans;

/**
 * setupBugly's JSON argument.
 */
public class BuglySetupParams {

    public String userID;

    public String version;
}
