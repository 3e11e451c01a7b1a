/*
 * Keeps a list of weak references to activities, oldest first, fed by lifecycle callbacks that
 * init registers on the Application. Creation and resume move an activity to the end of the list,
 * and destruction removes it. getActivity walks from the end and returns the newest activity that
 * is neither collected nor finishing. All access to the list goes through synchronized static
 * methods, which share the class lock.
 */
package sdk.core.login;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of the app's activities so SDK dialogs can be shown over the one in front.
 * Activities are held weakly.
 */
public final class ActivityHolder {
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();
    private static Application registered;

    private ActivityHolder() {
    }

    /** Registers once per Application; later calls with the same one do nothing. */
    public static synchronized void init(Application application) {
        // A different Application gets a second set of callbacks; the first set stays registered.
        if (registered == application || application == null) {
            return;
        }
        registered = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                moveToTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                moveToTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                remove(activity);
            }
        });
    }

    /** The activity most recently created or resumed that is still alive, or null. */
    public static synchronized Activity getActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity == null) {
                // Cleared references are pruned as they are met; finishing activities are skipped
                // but stay listed until destroyed.
                activities.remove(i);
            } else if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    private static synchronized void moveToTop(Activity activity) {
        // Removing first keeps each activity listed once. After A and B are created the list is
        // [A, B]; resuming A makes it [B, A], so getActivity returns A.
        remove(activity);
        activities.add(new WeakReference<>(activity));
    }

    private static synchronized void remove(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity held = activities.get(i).get();
            if (held == null || held == activity) {
                activities.remove(i);
            }
        }
    }
}
