package com.eldafen.nog_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.util.NORREDORManage;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Calls a game SDK job and waits, running the main looper, for its first answer.
 */
final class NogCalls {

    /** One answer of a listener. */
    static final class Answer<T> {
        NOGEnumerate type;
        String message;
        T data;

        @Override
        public String toString() {
            return type + " " + message + " " + data;
        }
    }

    private static int accounts;

    private NogCalls() {
    }

    static NumberOneGameSDK sdk() {
        return NumberOneGameSDK.defaultSDK();
    }

    /** Runs the main looper until the condition holds (at most 15 s). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the job with a listener and returns its first answer. */
    static <T> Answer<T> call(Consumer<NOGCallbackListener<T>> job) {
        Answer<T> answer = new Answer<>();
        job.accept((type, message, data) -> {
            if (answer.type == null) {
                answer.message = message;
                answer.data = data;
                answer.type = type;
            }
        });
        waitFor(() -> answer.type != null);
        return answer;
    }

    /** Registers and logs in a new account through the SDK; returns its uid. */
    static int login() {
        String name = "nogten" + System.nanoTime() % 100000000L + (accounts++);
        Answer<Object> answer = call(l -> sdk().accountRegister(name, "pass1234", "pass1234", (t, m, d) -> l.callback(t, m, d)));
        assertEquals(answer.toString(), NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_SUCCESS, answer.type);
        return NORREDORManage.getInstance().getUid();
    }
}
