/*
 * Bundles a display name, an icon resource id, an enabled flag and the AccountEvent it belongs to
 * into one object whose fields never change after the constructor, so it can be passed wherever a
 * Serializable is expected.
 */
package com.tapsdk.bootstrap.account.ui.model;

import com.tapsdk.bootstrap.account.event.AccountEvent;

import java.io.Serializable;

/**
 * Immutable value holder. Serializing it also serializes source, so AccountEvent must be
 * Serializable or writing throws NotSerializableException.
 */
public class UserComponent implements Serializable {

    public final String name;
    public final int iconResId;
    public final boolean enabled;

    public final AccountEvent source;

    public UserComponent(String name, int iconResId, boolean enabled, AccountEvent source) {
        this.name = name;
        this.iconResId = iconResId;
        this.enabled = enabled;
        this.source = source;
    }
}
