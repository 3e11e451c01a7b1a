/*
 * Keeps one local server per JVM. The first start call launches it and publishes its URLs as the
 * nog.baseUrl and tap.apiBaseUrl system properties; later calls only return it.
 */
package org.cocos2dx.javascript;

import java.io.IOException;
import java.io.UncheckedIOException;

import standin.server.StandInServer;

/**
 * Starts the stand-in server once on a free port of this machine and points the app's server
 * settings at it. Call it before the application starts (from {@code @BeforeClass}).
 */
public final class TestServers {

    private static StandInServer server;

    private TestServers() {
    }

    /**
     * synchronized with the null check ensures only one server starts, even when test classes call
     * this concurrently.
     */
    public static synchronized StandInServer start() {
        if (server == null) {
            try {
                // Port 0 makes the server take a free port; baseUrl then carries the real one.
                server = StandInServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // The properties are set before start returns, so anything reading them afterwards
            // sees this server.
            System.setProperty("nog.baseUrl", server.baseUrl());
            System.setProperty("tap.apiBaseUrl", server.tapBaseUrl());
        }
        return server;
    }
}
