/*
 * Adds login and logout to the plugin contract, and both answer through a ResultCallback.
 * getPlatform and getType fall back to the channel name unless a channel overrides them.
 */
package com.velrinor.sdk.callback;

/**
 * A module the game can log in with; SDKManager registers it under its channel name.
 */
public interface AccountModule extends Plugin {

    /**
     * The user's id in this channel, or null while none is known.
     */
    default String getUserGameId() {
        return null;
    }

    default String getPlatform() {
        return getChannelName();
    }

    void login(ResultCallback callback);

    void logout(ResultCallback callback);
}
