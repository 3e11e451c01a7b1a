/*
 * Common contract of every module. attach hands the module its context, canInvoke and invoke route
 * named actions that carry a string argument, and the lifecycle hooks default to doing nothing, so
 * a module overrides only the ones it needs.
 */
package com.velrinor.sdk.callback;

import android.content.Context;

/**
 * A module that SDKManager builds, attaches to the host activity and reaches by its type.
 */
public interface Plugin {

    void attach(Context context);

    String getChannelName();

    /**
     * Key under which SDKManager registers the module; the channel name unless a module says
     * otherwise.
     */
    default String getType() {
        return getChannelName();
    }

    boolean canInvoke(String key);

    void invoke(String key, String arg, ResultCallback callback);

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onExit() {
    }
}
