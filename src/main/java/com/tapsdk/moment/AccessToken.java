/*
 * Two public mutable strings, null until a caller sets them; nothing here checks or copies them.
 */
package com.tapsdk.moment;

/**
 * The MAC credentials NoticeManager signs its requests with.
 */
public class AccessToken {

    public String kid;
    public String macKey;
}
