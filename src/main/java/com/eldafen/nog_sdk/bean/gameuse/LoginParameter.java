/*
 * Gathers login ways into an EnumSet, so repeats collapse to one entry and iteration follows
 * LoginType's declaration order, not the order of the arguments.
 */
package com.eldafen.nog_sdk.bean.gameuse;

import java.util.EnumSet;
import java.util.Set;

/**
 * The login ways the game offers on the SDK's login page.
 */
public class LoginParameter {
    private final Set<LoginType> loginTypes = EnumSet.noneOf(LoginType.class);

    public LoginParameter(LoginType... types) {
        // A null array and null elements are skipped, so new LoginParameter() or a null argument
        // yields an empty set.
        if (types != null) {
            for (LoginType type : types) {
                if (type != null) {
                    loginTypes.add(type);
                }
            }
        }
    }

    public boolean contains(LoginType type) {
        return loginTypes.contains(type);
    }

    /**
     * Returns the set itself, not a copy, so changes made through it change this parameter.
     */
    public Set<LoginType> getLoginTypes() {
        return loginTypes;
    }
}
