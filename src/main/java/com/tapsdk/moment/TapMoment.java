/*
 * Keeps the static state the moment screen needs and starts that screen. init stores the client id
 * and region, hands the activity to MomentLauncher, registers the TdsMoment network client and the
 * TapMoment localized texts, and subscribes to EventDispatcher. open later builds its launch
 * Bundle from the stored client id. Dispatched events are turned into codes through EVENT_CODES
 * and passed to the callback stored at that moment, so events outside the map, and all events
 * while no callback is set, are dropped.
 */
package com.tapsdk.moment;

import android.app.Activity;
import android.os.Bundle;

import com.tapsdk.moment.tracking.EventDispatcher;
import com.tds.common.localize.LocalizeManager;
import com.tds.common.net.Skynet;
import com.tds.common.net.TdsApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the moment (community) screen: init from the host activity, then open.
 * Moment events reach the callback as (code, event name): 1 appear, 2 disappear, 3 publish
 * success, 4 publish cancel, 5 publish fail, 6 login success.
 */
public class TapMoment {

    public static final int ORIENTATION_LANDSCAPE = 0;
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_DEFAULT = 2;
    public static final int ORIENTATION_SENSOR = 3;

    /** Mainland (true) or overseas moment servers; set by init. */
    public static boolean isCN = true;

    /**
     * Filled once in the static block and only read afterwards, by the event listener.
     */
    private static final Map<String, Integer> EVENT_CODES = new HashMap<>();

    static {
        EVENT_CODES.put("appear.moment.taptap.action", 1);
        EVENT_CODES.put("disappear.moment.taptap.action", 2);
        EVENT_CODES.put("publish_success.moment.taptap.action", 3);
        EVENT_CODES.put("publish_cancel.moment.taptap.action", 4);
        EVENT_CODES.put("publish_fail.moment.taptap.action", 5);
        EVENT_CODES.put("login_success.moment.taptap.action", 6);
    }

    /**
     * Null until init; open before init puts a null client_id into the Bundle.
     */
    private static String clientId;
    /**
     * Read when each event arrives, so setCallback may run before or after init, and a later call
     * replaces the earlier receiver.
     */
    private static TapMomentCallback callback;

    public interface TapMomentCallback {
        void onCallback(int code, String msg);
    }

    public static void init(Activity activity, String clientId, boolean isCN) {
        TapMoment.clientId = clientId;
        TapMoment.isCN = isCN;
        MomentLauncher.setActivity(activity);
        // NoticeManager's client; it calls whole URLs.
        Skynet.getInstance().registerTdsClient("TdsMoment", new TdsApiClient.Builder().build());
        LocalizeManager.configSDKLocalize("TapMoment", activity, "moment_lang.json", isCN);
        EventDispatcher.getInstance().registerReceiver(new EventDispatcher.EventListener() {
            @Override
            public void onEvent(String eventName, Map<String, String> props) {
                Integer code = EVENT_CODES.get(eventName);
                if (callback != null && code != null) {
                    // The event name itself is passed as msg; for example,
                    // publish_fail.moment.taptap.action arrives as code 5 with that name.
                    callback.onCallback(code, eventName);
                }
            }
        });
    }

    public static void setCallback(TapMomentCallback callback) {
        TapMoment.callback = callback;
    }

    /** Opens the moment home page in the given ORIENTATION_*; needs init first. */
    public static void open(int orientation) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "moment");
        bundle.putString("client_id", clientId);
        bundle.putInt("orientation", orientation);
        bundle.putInt("show_type", EntryType.COMMON.value);
        MomentLauncher.showFromBundle(bundle);
    }
}
