// Stand-in for TapCommon's Skynet: the named TdsApiClient registry.
package com.tds.common.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Skynet {

    private static final Skynet INSTANCE = new Skynet();

    private final Map<String, TdsApiClient> clients = new ConcurrentHashMap<>();

    private Skynet() {
    }

    public static Skynet getInstance() {
        return INSTANCE;
    }

    public void registerTdsClient(String name, TdsApiClient client) {
        client.name = name;
        clients.put(name, client);
    }

    /** The client registered under this name, or null. */
    public TdsApiClient getTdsApiClient(String name) {
        return clients.get(name);
    }
}
