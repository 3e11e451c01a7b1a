/*
 * Creates the AuthSession on the first getSession call; the synchronized method makes concurrent
 * first callers share that one session.
 */
package norredor.internal.core.autologin.impl;

/**
 * Holds the one-click login session of the process.
 */
public class AuthEnvironment {
    private AuthSession session;

    public synchronized AuthSession getSession() {
        if (session == null) {
            session = new AuthSession();
        }
        return session;
    }
}
