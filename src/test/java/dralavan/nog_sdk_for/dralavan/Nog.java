/*
 * Helpers shared by the SDK job tests: the SDK singleton, the test server, a host activity, a
 * WeChat package, finding and clicking dialog views, and Answers, which collects listener
 * callbacks. Everything runs on Robolectric's main looper, so every wait goes through until or
 * idle, which advance it; polling alone never sees a posted callback. The usual order is: call an
 * SDK method with a fresh Answers, await(), then assert on last().
 */
package dralavan.nog_sdk_for.dralavan;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

import org.cocos2dx.javascript.Bridge;
import org.cocos2dx.javascript.TestServers;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared helpers of the game SDK's job tests: the SDK, the stand-in server, a listener that
 * records the answers, and waiting for them while the main looper runs.
 */
public final class Nog {

    private Nog() {
    }

    public static NumberOneGameSDKImpl sdk() {
        // The cast fails unless defaultSDK() returns NumberOneGameSDKImpl; tests need that type to
        // reach fields such as loginDialog.
        return (NumberOneGameSDKImpl) NumberOneGameSDK.defaultSDK();
    }

    public static StandInServer server() {
        return TestServers.start();
    }

    /**
     * Counts registrations in this run, so names stay distinct even within one millisecond.
     */
    private static int accounts;

    /** Registers a new account, which the SDK then holds as the logged-in user. */
    public static UserInfo newAccount() {
        Answers<UserInfo> reg = new Answers<>();
        // If currentTimeMillis() % 100000 is 12345 and this is the third call, the name is
        // acct12345x3; the two passwords match, so the SDK's check that they are equal passes.
        sdk().accountRegister("acct" + System.currentTimeMillis() % 100000 + "x" + ++accounts, "secret1", "secret1", reg);
        // The whole answer is the assertion message, so a failure shows its type, message and
        // data.
        assertEquals(reg.await().toString(), NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_SUCCESS, reg.last().type);
        return reg.last().data;
    }

    /** A started activity for the SDK's dialogs. */
    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Puts a WeChat app on the phone (the SDK looks for its package). */
    public static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Only the package is put on the phone, under a minimal signature; WeChat.install uses the
        // SDK's real one instead.
        weChat.signatures = new Signature[] {new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The fragment shown under that tag, once it is there. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(Activity activity, String tag) {
        // The wait also needs the view, since callers click inside it at once; the fragment is
        // then looked up again.
        until(() -> {
            Fragment f = activity.getFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** Clicks the view with that id inside the fragment's view. */
    public static void click(Fragment fragment, int id) {
        click(fragment.getView().findViewById(id));
    }

    public static void click(View view) {
        // isShown is false if the view or any ancestor is hidden or detached, so a click on a
        // screen the user cannot see fails here.
        assertTrue("not shown", view != null && view.isShown());
        view.performClick();
        // Idling runs what the click handler posted, so the caller sees its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void until(BooleanSupplier done) {
        Bridge.idleUntil(done, 10000);
        // The final idle runs what the last step posted after the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the clock run for a while (delayed tasks, stray answers). */
    public static void idle(long millis) {
        Bridge.idle(millis);
    }

    /** One answer a listener got. */
    public static final class Answer<T> {
        public final NOGEnumerate type;
        public final String message;
        public final T data;

        Answer(NOGEnumerate type, String message, T data) {
            this.type = type;
            this.message = message;
            this.data = data;
        }

        @Override
        public String toString() {
            return type + " " + message + " " + data;
        }
    }

    /** Records every answer; {@link #await()} waits for the first (or next) one. */
    public static final class Answers<T> implements NOGCallbackListener<T> {
        /**
         * callback, size and last lock this instance, so an answer arriving off the main thread is
         * recorded whole; reading all directly takes no lock.
         */
        public final List<Answer<T>> all = new ArrayList<>();

        @Override
        public synchronized void callback(NOGEnumerate type, String message, T data) {
            all.add(new Answer<>(type, message, data));
        }

        public synchronized int size() {
            return all.size();
        }

        /** Waits for an answer and returns the last one. */
        public Answer<T> await() {
            // This returns at once if any answer is recorded, even an earlier one, which is why
            // tests use a fresh Answers per call.
            until(() -> size() > 0);
            return last();
        }

        public synchronized Answer<T> last() {
            // Throws when nothing is recorded; tests call it without await only where the SDK
            // answers during the call, as with empty fields.
            return all.get(all.size() - 1);
        }
    }
}
