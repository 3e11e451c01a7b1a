/*
 * Gives the SDK's job tests one way to bring the game up and drive it. server() starts the HTTP
 * server, start() swaps in a new SDK object and builds the game activity, and login() or
 * verifiedUser() then put a user in place, in that order. Every wait goes through idleUntil, which
 * runs the looper until a condition holds, so answers that come on the main thread or after HTTP
 * are caught. Heard and Answer collect what SDK listeners report. controller is the one piece of
 * state shared by start(), stop() and nextActivityNoticed().
 */
package com.eldafen.nog_sdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.eldafen.nog_sdk.bean.gameuse.RechargeInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.callback.NOGMultiCallbackListener;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velrinor.wonderisland.wxapi.WXPayEntryActivity;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Bridge;
import org.cocos2dx.javascript.TestServers;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import dralavan.nog_sdk_for.dralavan.NumberOneGameSDKImpl;
import standin.server.StandInServer;

import static org.junit.Assert.assertTrue;

/**
 * Shared steps of the game SDK's job tests: the app in Robolectric against the stand-in server,
 * a user logged in through the SDK's own register call, and a listener that keeps what it hears.
 */
public final class NogKit {

    /** A valid resident ID number of an adult, and one of a minor. */
    public static final String ADULT_ID = "110101199003071233";
    public static final String MINOR_ID = "11010120150307123X";

    /**
     * Counts logins in this JVM and is appended to each account name, so two logins never build
     * the same name from the same nanoTime remainder.
     */
    private static int users;
    /**
     * Controller of the activity start() built; null before the first start and after stop(), so
     * calling stop() twice destroys nothing twice.
     */
    private static ActivityController<AppActivity> controller;

    private NogKit() {
    }

    public static StandInServer server() {
        // Each test class calls this from @BeforeClass and keeps the returned server to change
        // settings and mark orders.
        return TestServers.start();
    }

    public static NumberOneGameSDKImpl sdk() {
        // start(ready) puts a NumberOneGameSDKImpl into NumberOneGameSDK.instance, which this cast
        // expects.
        return (NumberOneGameSDKImpl) NumberOneGameSDK.defaultSDK();
    }

    /**
     * Starts the game's activity and waits for the server's switches (set by initSDK). The SDK
     * object lives in a static field across tests; each test gets a fresh one (holding the
     * application initSDK gave the old one), as a new process would, so no dialog a previous
     * test left behind is reused.
     */
    public static Activity start() {
        // The switches are read from the singleton at every check of the condition, not captured
        // once, so the wait sees them arrive.
        NORREDORManage m = NORREDORManage.getInstance();
        return start(() -> m.isAntiAddiction() && "2".equals(m.getRealAuthType())
                && !m.isWxH5Pay() && !m.isAliH5Pay());
    }

    /**
     * As start(), waiting for switches that meet the condition (a test class that changes the
     * server's switches names what it needs; the others wait for the stand-in's defaults).
     */
    public static Activity start(BooleanSupplier ready) {
        NumberOneGameSDKImpl fresh = new NumberOneGameSDKImpl();
        // Only application is carried over; every other field of the new object is whatever its
        // constructor sets.
        fresh.application = sdk().application;
        NumberOneGameSDK.instance = fresh;
        // setup() runs the activity through create, start and resume, where the game calls initSDK
        // and the server's switches are requested.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        // isPayment() is required on top of the caller's condition, so no test begins before the
        // pay switch has come back.
        idleUntil(() -> NORREDORManage.getInstance().isPayment() && ready.getAsBoolean());
        return controller.get();
    }

    /** Closes the activity (and the dialogs on it), so the next test starts clean. */
    public static void stop() {
        if (controller != null) {
            // Pause and stop come before destroy to follow the activity lifecycle; clearing
            // controller keeps a second stop() from destroying it again.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /**
     * Closes the game's activity, brings a plain one to the front and waits for the next
     * anti-addiction notice; the caller ends the returned activity.
     */
    public static ActivityController<Activity> nextActivityNoticed(Heard<?> game) {
        // Stopping first leaves the plain activity built next as the only live one when
        // antiAddiction() runs.
        stop();
        ActivityController<Activity> next = Robolectric.buildActivity(Activity.class).setup();
        // Counting codes before the call means only an answer that comes after it ends the wait;
        // answers game heard earlier do not count.
        int heard = game.codes.size();
        sdk().antiAddiction();
        idleUntil(() -> game.codes.size() > heard);
        return next;
    }

    /** Registers (and so logs in) a new account through the SDK; returns its uid. */
    public static int login() {
        Heard<com.eldafen.nog_sdk.bean.gameuse.UserInfo> heard = new Heard<>();
        // With nanoTime ending in 004521 and users at 0, the name is "pay45210"; the next login in
        // the same run gets a different last digit from the counter.
        String name = "pay" + System.nanoTime() % 1000000 + (users++);
        sdk().accountRegister(name, "secret1", "secret1", heard.cb());
        // A successful register also logs the account in, so the uid read below belongs to this
        // account.
        heard.await(NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_SUCCESS);
        // The SDK starts the anti-addiction checks 3 s after an account login: let that happen
        // now rather than in the middle of the test.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        // Read from the singleton the SDK fills on login, not from the register answer.
        return NORREDORManage.getInstance().getUid();
    }

    /** Logs in a new account and verifies it as an adult, as recharge asks for. */
    public static void verifiedUser() {
        login();
        Heard<AntiAddictionMsg> heard = new Heard<>();
        // Verification needs the uid login() left in place; ADULT_ID makes the answer the success
        // code rather than the minor one.
        sdk().verification("李四", ADULT_ID, heard.cb());
        heard.await(NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS);
    }

    /** What the game buys: 60 gems for this fee (in fen). */
    public static RechargeInfo info(int fee) {
        RechargeInfo info = new RechargeInfo();
        info.subject = "60 gems";
        info.orderFee = fee;
        info.productId = "gem_60";
        // nanoTime gives each call a new game order id, so several recharges in one test each
        // carry their own.
        info.gameOrderId = "g" + System.nanoTime();
        info.serverId = 1;
        info.roleId = 7;
        return info;
    }

    /**
     * WeChat answers a payment: it starts the app's WXPayEntryActivity with its pay response, in
     * the form the WeChat SDK checks (token, sender package and checksum).
     */
    public static void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The PayResp is written into the bundle, so the entry activity can read errCode back from
        // the intent extras.
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=" + NORREDORManage.getInstance().getWxAppid();
        String sender = "com.tencent.mm";
        // The content and the sender package also go into the checksum extra, so the three extras
        // must agree.
        Intent intent = new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", sender)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, sender));
        // setup() delivers the intent through onCreate; idling afterwards runs whatever the
        // activity posted to the main looper.
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
    }

    /** Lets the main looper and the HTTP threads run until the condition holds (at most 10 s). */
    public static void idleUntil(BooleanSupplier condition) {
        // Every wait in these tests shares this 10000 ms limit.
        Bridge.idleUntil(condition, 10000);
    }

    /** Runs the main looper for about this long, letting its clock move on. */
    public static void idle(long millis) {
        Bridge.idle(millis);
        // Running the main looper afterwards lets tasks that are due at the new time run,
        // including any posted while Bridge.idle ran.
        ShadowLooper.idleMainLooper();
    }

    /** Starts the job with a listener and returns its first answer. */
    public static <T> Answer<T> call(Consumer<NOGCallbackListener<T>> job) {
        Answer<T> answer = new Answer<>();
        job.accept((type, message, data) -> {
            // Only the first answer is kept: type is checked first and set last, so a later answer
            // cannot overwrite message and data, and the wait below sees type only after both are
            // in place.
            if (answer.type == null) {
                answer.message = message;
                answer.data = data;
                answer.type = type;
            }
        });
        // Ends on any answer, whatever its type; the caller checks type itself.
        idleUntil(() -> answer.type != null);
        return answer;
    }

    /** One answer of a listener. */
    public static final class Answer<T> {
        public NOGEnumerate type;
        public String message;
        public T data;

        @Override
        public String toString() {
            // Used as the assertion message, so a failed check prints what the SDK answered.
            return type + " " + message + " " + data;
        }
    }

    /** The shown dialog fragment with this tag, after the looper ran. */
    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> T shown(Activity activity, String tag) {
        // Idling first lets a show() the SDK posted commit the fragment before the lookup.
        ShadowLooper.idleMainLooper();
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
        // instanceof is also false for null, so a missing tag fails here with its own message.
        assertTrue("no dialog " + tag, fragment instanceof DialogFragment);
        Dialog dialog = ((DialogFragment) fragment).getDialog();
        // getDialog() is null until the fragment has created its dialog, so this also fails for a
        // fragment not yet shown.
        assertTrue(tag + " not showing", dialog != null && dialog.isShowing());
        // Unchecked: a wrong T shows up as a ClassCastException at the caller's assignment.
        return (T) fragment;
    }

    /** Clicks the view of that id inside a shown dialog fragment and lets the looper run. */
    public static void click(DialogFragment fragment, int id) {
        // A dialog without a view of this id throws NullPointerException here.
        fragment.getDialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** What a listener heard: each answer as its code, text and data. */
    public static final class Heard<T> {
        /**
         * The three lists stay index-aligned: entry i of each belongs to the i-th answer.
         */
        public final List<NOGEnumerate> codes = new ArrayList<>();
        public final List<String> texts = new ArrayList<>();
        public final List<Object> data = new ArrayList<>();

        private void add(NOGEnumerate code, String text, Object value) {
            codes.add(code);
            texts.add(text);
            data.add(value);
        }

        public NOGCallbackListener<T> cb() {
            // Every listener handed out records into the same lists, so tests can count answers
            // across several calls with one Heard.
            return this::add;
        }

        /** As an anti-addiction listener: callback and listener answers alike. */
        public NOGMultiCallbackListener<T, T> multi() {
            // Both methods record alike, so a test cannot tell a callback answer from a listener
            // answer here.
            return new NOGMultiCallbackListener<T, T>() {
                @Override
                public void callback(NOGEnumerate type, String text, T value) {
                    add(type, text, value);
                }

                @Override
                public void listener(NOGEnumerate type, String text, T value) {
                    add(type, text, value);
                }
            };
        }

        /** Waits for this code; returns its data. */
        public Object await(NOGEnumerate code) {
            // Returns the data of the first answer with this code; if one came earlier, it returns
            // at once.
            idleUntil(() -> codes.contains(code));
            return data.get(codes.indexOf(code));
        }

        public NOGEnumerate last() {
            // null while nothing has been heard.
            return codes.isEmpty() ? null : codes.get(codes.size() - 1);
        }
    }
}
