/*
 * Runnable that, when run, calls antiAddiction on the manager held by the AutoLoginCallback it was
 * built with.
 */
package sdk.core.login;

/**
 * Runs a few seconds after an automatic login: starts the anti-addiction checks for the user
 * that was just restored.
 */
public class AutoLoginDelayTask implements Runnable {
    public final AutoLoginCallback callback;

    public AutoLoginDelayTask(AutoLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.manager.antiAddiction();
    }
}
