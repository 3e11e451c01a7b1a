/*
 * Keeps the SDK given at construction and calls its antiAddiction when run; the delay is chosen by
 * the code that posts the task.
 */
package dralavan.nog_sdk_for.dralavan;

/**
 * Posted 3 s after an account login or registration: starts the anti-addiction checks for the
 * user who just signed in, as the other login paths do right away.
 */
public class AntiAddictionTask implements Runnable {
    public final NumberOneGameSDKImpl sdk;

    public AntiAddictionTask(NumberOneGameSDKImpl sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        sdk.antiAddiction();
    }
}
