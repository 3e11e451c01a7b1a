/*
 * Process-wide relay that forwards tracked events to at most one registered listener; with none
 * registered, trackEvent drops the event.
 */
package com.tapsdk.moment.tracking;

import java.util.HashMap;
import java.util.Map;

public class EventDispatcher {

    public interface EventListener {
        void onEvent(String eventName, Map<String, String> props);
    }

    /**
     * The holder class delays creating the singleton until getInstance first runs, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        static EventDispatcher instance = new EventDispatcher();
    }

    private EventDispatcher() {
    }

    public void registerReceiver(EventListener listener) {
        // Replaces any earlier listener instead of adding another.
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    public static EventDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    private EventListener listener;

    public void trackEvent(String eventName) {
        if (listener != null)
            listener.onEvent(eventName, new HashMap<>());
    }

    public void trackEvent(String eventName, Map<String, String> props) {
        if (listener != null)
            listener.onEvent(eventName, props);
    }
}
