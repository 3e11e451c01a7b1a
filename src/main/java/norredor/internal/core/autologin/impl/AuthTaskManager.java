/*
 * Collects listeners waiting for the carrier keys and answers them all from one load. A load runs
 * as a ConfigLoadTask through handle(ConfigLoadTask), and its answer comes back through
 * handle(AutoLoginConfig) or fail. Either way each waiting listener is removed from the map before
 * it is called, so it hears one outcome at most, and loaded together with result lets later
 * callers use the keys without another load.
 */
package norredor.internal.core.autologin.impl;

import com.eldafen.nog_sdk.autologin.bean.AutoLoginConfig;
import com.eldafen.nog_sdk.autologin.business.callback.OnAutoLoginConfigListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads the carriers' keys once per process and hands them to every listener waiting for them.
 */
public final class AuthTaskManager {
    private static AuthTaskManager instance;

    /**
     * Keyed by keyOf, so the same listener object sits in the map once; it may still be null,
     * which takeListeners treats as empty.
     */
    public ConcurrentHashMap<String, OnAutoLoginConfigListener> listeners;
    public final AtomicBoolean loaded = new AtomicBoolean(false);
    public final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * The last loaded keys; it stays after the listeners are dropped and is replaced by the next
     * successful load.
     */
    public volatile AutoLoginConfig result;

    private AuthTaskManager() {
    }

    public static synchronized AuthTaskManager getInstance() {
        if (instance == null) {
            instance = new AuthTaskManager();
        }
        return instance;
    }

    /** A key unique to the listener object; "" for null. */
    public static String keyOf(OnAutoLoginConfigListener listener) {
        if (listener == null) {
            return "";
        }
        // Built from the class name and the identity hash, so two different listener objects get
        // different keys even if equals says they match.
        return listener.getClass().getName() + "@" + System.identityHashCode(listener);
    }

    /** Keeps the loaded keys and hands them to the waiting listeners, which are then dropped. */
    public void handle(AutoLoginConfig result) {
        // The result is stored before loaded is set, so a thread that sees loaded true also sees
        // the keys.
        this.result = result;
        loaded.set(true);
        loading.set(false);
        // Listeners run on the thread that delivers the answer, after the flags are set.
        for (OnAutoLoginConfigListener listener : takeListeners()) {
            listener.onSuccess(result);
        }
    }

    /** Starts loading the keys. */
    public void handle(ConfigLoadTask task) {
        // Runs on the calling thread; the answer arrives later through handle(AutoLoginConfig) or
        // fail.
        task.run();
    }

    /** Loading failed: the waiting listeners hear it and a later init may try again. */
    public void fail() {
        // loaded is left as it is, so an earlier success still counts.
        loading.set(false);
        for (OnAutoLoginConfigListener listener : takeListeners()) {
            listener.onError();
        }
    }

    private List<OnAutoLoginConfigListener> takeListeners() {
        List<OnAutoLoginConfigListener> taken = new ArrayList<>();
        if (listeners != null) {
            // A copy of the keys is walked and each key removed, so a listener added meanwhile is
            // taken now or waits for the next load, and remove's null return keeps a listener from
            // being taken twice.
            for (String key : new ArrayList<>(listeners.keySet())) {
                OnAutoLoginConfigListener listener = listeners.remove(key);
                if (listener != null) {
                    taken.add(listener);
                }
            }
        }
        return taken;
    }
}
