/*
 * A single instance, registered as the application's activity lifecycle callback, counts the
 * activities that are started. The count moving from 0 to 1 means foreground and moving from 1 to
 * 0 means background; only those two moves notify listeners. Listeners live in a map keyed by
 * string, and each notification runs outside the lock on a snapshot of that map.
 */
package com.eldafen.nog_sdk.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracks whether the app is in the foreground by counting started activities, and tells the
 * listeners each time that changes.
 */
public final class AppStateUtils implements Application.ActivityLifecycleCallbacks {

    private static final AppStateUtils INSTANCE = new AppStateUtils();

    /**
     * LinkedHashMap keeps insertion order, so listeners are told in the order their keys were
     * first added.
     */
    private final Map<String, AppStateChangeListener> listeners = new LinkedHashMap<>();
    private Application registeredApp;
    private int startedActivities;

    private AppStateUtils() {
    }

    public static AppStateUtils get() {
        return INSTANCE;
    }

    /**
     * Starts tracking the app's activities. Registering the same application again does nothing.
     */
    public static void register(Application application) {
        synchronized (INSTANCE) {
            // Switching to a different application unregisters the old one and resets the count,
            // because that app's activities no longer report here.
            if (application == null || INSTANCE.registeredApp == application) {
                return;
            }
            if (INSTANCE.registeredApp != null) {
                INSTANCE.registeredApp.unregisterActivityLifecycleCallbacks(INSTANCE);
            }
            INSTANCE.registeredApp = application;
            INSTANCE.startedActivities = 0;
        }
        application.registerActivityLifecycleCallbacks(INSTANCE);
    }

    /**
     * A listener added under a key that is already present replaces the earlier one.
     */
    public synchronized void addAppStateChangeListener(String key, AppStateChangeListener listener) {
        // Passing null removes the key's listener instead of storing null.
        if (listener == null) {
            listeners.remove(key);
        } else {
            listeners.put(key, listener);
        }
    }

    private void notifyListeners(boolean foreground) {
        List<AppStateChangeListener> copy;
        synchronized (this) {
            // The snapshot lets a listener add or remove listeners during its callback without
            // disturbing the loop, and no lock is held while listeners run.
            copy = new ArrayList<>(listeners.values());
        }
        for (AppStateChangeListener listener : copy) {
            listener.onStateChange(foreground);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean changed;
        synchronized (this) {
            startedActivities++;
            // Example with activities A and B: starting A gives 1 and foreground, starting B gives
            // 2, stopping A gives 1, and stopping B gives 0 and background.
            changed = startedActivities == 1;
        }
        if (changed) {
            notifyListeners(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean changed;
        synchronized (this) {
            // Activities started before register were never counted, so their stops are ignored
            // instead of driving the count below zero.
            if (startedActivities == 0) {
                return;
            }
            startedActivities--;
            changed = startedActivities == 0;
        }
        if (changed) {
            notifyListeners(false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface AppStateChangeListener {
        /**
         * @param foreground true when the app came to the foreground, false when it went to the
         *                   background
         */
        void onStateChange(boolean foreground);
    }
}
