/*
 * Keeps one instance per name, and each instance holds at most one EventReceiver. The dispatch
 * methods forward event ids and parameters to that receiver, and events sent while no receiver is
 * registered are dropped.
 */
package com.tapsdk.bootstrap.log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SingletonRegistry {

    private static Map<String, SingletonRegistry> instances = new ConcurrentHashMap<>();

    /**
     * Synchronized so that callers racing on a new name share one instance; a null name throws
     * because ConcurrentHashMap rejects null keys.
     */
    public static synchronized SingletonRegistry getInstance(String name){
        if (instances.containsKey(name)) {
            return instances.get(name);
        } else {
            SingletonRegistry instance = new SingletonRegistry();
            instances.put(name, instance);
        }
        return instances.get(name);
    }

    private SingletonRegistry(){}

    private EventReceiver receiver;

    public void registerReceiver(EventReceiver receiver){
        this.receiver = receiver;
    }

    public void clearReceiver(){
        this.receiver = null;
    }

    public void dispatchEvent(int eventID){
        if(this.receiver != null){
            // The receiver gets a new empty map rather than null.
            this.receiver.onEvent(eventID, new HashMap<>());
        }
    }

    public void dispatchEventWithParams(int eventID, Map<String, Object> params){
        if(this.receiver != null){
            this.receiver.onEvent(eventID, params);
        }
    }

    public interface EventReceiver {
        public void onEvent(int eventID, Map<String, Object> params);
    }

}
