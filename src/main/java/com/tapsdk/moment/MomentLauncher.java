/*
 * Opens the moment web dialog over a host activity and tracks it through static weak references,
 * so setActivity must run before any other call. showFromBundle acts only on bundles of type
 * moment. It sets the requested orientation and builds a url_extra query from the entry type and
 * params. It then adds a MomentDialogFragment carrying the token fields and the orientation from
 * before the change. The stored dialog reference backs dismissDialog, runOnDialog and
 * isDialogShowing. The private loading helpers show a LoadingDialog that hides itself after eight
 * seconds.
 */
package com.tapsdk.moment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tapsdk.moment.view.LoadingDialog;
import com.tapsdk.moment.view.MomentDialogFragment;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MomentLauncher {

    private Fragment fragment;

    private String type;

    /**
     * Held weakly so this static field does not keep a finished activity alive.
     */
    private static WeakReference<Activity> activityRef;

    private final String momentEditorPath = "moment-editor";
    private final String videoEditorPath = "video-editor";

    private static WeakReference<MomentDialogFragment> dialogRef;

    private static WeakReference<LoadingDialog> progressRef;

    private static final String PROGRESS_TIMEOUT_MSG = "msg_progress_timeout";

    public interface LoadingListener {
        void onShow();
        void onDismiss();
    }

    private static LoadingListener loadingListener;

    private static final String FROM_SDK = "sdk";

    protected static void setActivity(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }



    public static Activity getActivity() {
        // Throws NullPointerException if setActivity was never called, and returns null once the
        // activity has been collected.
        return activityRef.get();
    }

    static void showFromBundle(Bundle data) {

        if(data == null) {
            return;
        }

        String type = data.getString("type");
        if (type == null || !type.equals("moment")) {
            return;
        }

        String clientId = data.getString("client_id");
        Serializable currentLocale = data.getSerializable("locale");

        String accessToken = data.getString("access_token");
        String tokenType = data.getString("token_type");
        String macAlgorithm = data.getString("mac_algorithm");
        String kid = data.getString("kid");
        String macKey = data.getString("mac_key");

        // Defaults to COMMON (0), which gives an empty url_extra.
        int entry = data.getInt("show_type", EntryType.COMMON.value);;

        String extraData = data.getString("data");

        String params = data.getString("params");

        // Read before any change below so the dialog receives the orientation from before the
        // launch.
        int currentOrientation = getActivity().getRequestedOrientation();

        // Defaults to 0; a value matching none of the four TapMoment constants leaves the
        // orientation as it was.
        int orientation = data.getInt("orientation", 0);

        if(orientation == TapMoment.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else if(orientation == TapMoment.ORIENTATION_LANDSCAPE){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }else if(orientation == TapMoment.ORIENTATION_DEFAULT
                || orientation == TapMoment.ORIENTATION_SENSOR) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }


        MomentDialogFragment dialogFragment = new MomentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("client_id", clientId);
        bundle.putInt("orientation", currentOrientation);
        bundle.putString("access_token", accessToken);
        bundle.putString("token_type", tokenType);
        bundle.putString("mac_algorithm", macAlgorithm);
        bundle.putString("kid", kid);
        bundle.putString("mac_key", macKey);
        // If params is not valid JSON the error is only logged and url_extra is left out of the
        // bundle.
        try {
            bundle.putString("url_extra", buildUrlExtra(entry, params));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (currentLocale != null) {
            bundle.putSerializable("locale", currentLocale);
        }

        bundle.putString("type", type);
        bundle.putString("data", extraData);
        dialogFragment.setArguments(bundle);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        ft.add(dialogFragment, dialogFragment.getClass().getSimpleName());
        // commitAllowingStateLoss lets the dialog be added even after the activity saved its
        // state, at the cost of losing the transaction if that state is restored.
        ft.commitAllowingStateLoss();
        dialogRef = new WeakReference<MomentDialogFragment>(dialogFragment);

        com.tapsdk.moment.tracking.EventDispatcher.getInstance().trackEvent("appear.moment.taptap.action");
    }

    
    /**
     * Dismisses only when isDialogShowing holds; clearing the reference makes later checks return
     * false until another dialog is shown.
     */
    static void dismissDialog() {
        if (isDialogShowing()) {
            dialogRef.get().dismiss();
            dialogRef.clear();
        }
    }
    
    /**
     * Creates the LoadingDialog on first use only, shows it if hidden, and schedules a timeout
     * message on each call.
     */
    private static void showLoading() {
        if (progressRef == null) {
            LoadingDialog dialog = new LoadingDialog(getActivity());
            progressRef = new WeakReference<>(dialog);
        }

        if (progressRef != null && progressRef.get() != null && !progressRef.get().isShowing()) {
            progressRef.get().show();
        }

        // Hide the loading dialog automatically after 8 seconds.
        Message message = Message.obtain();
        // TimeoutHandler compares this marker by reference, which matches because the same
        // constant object is passed.
        message.obj = PROGRESS_TIMEOUT_MSG;
        // The no-argument Handler constructor binds to the calling thread's Looper, so this must
        // run on a thread that has one.
        TimeoutHandler handler = new TimeoutHandler(getActivity());
        handler.sendMessageDelayed(message, 8000);

    }

    private static void hideLoading() {
        if (progressRef != null && progressRef.get() != null) {
            if (progressRef.get().isShowing()) {
                progressRef.get().dismiss();
            }
        }
    }
    
    /**
     * Holds the activity weakly so a pending timeout does not keep it alive; the hide is skipped
     * once the activity is gone.
     */
    static class TimeoutHandler extends Handler {

        WeakReference<Activity> activityRef;

        public TimeoutHandler(Activity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.obj == PROGRESS_TIMEOUT_MSG) {
                if (activityRef.get() != null) {
                    if (progressRef.get() != null) {
                        if (progressRef.get().isShowing()) {
                            hideLoading();
                        }
                    }
                }
            }
        }
    }

    /**
     * Hands the runnable to the live dialog; with no dialog it is dropped.
     */
    static void runOnDialog(Runnable runnable) {
        if (dialogRef != null && dialogRef.get() != null) {
            dialogRef.get().setPendingRunnable(runnable);
        }
    }

    static boolean isDialogShowing () {
        if (dialogRef != null) {
            // True only while the fragment still exists and reports its web view showing.
            return dialogRef.get() != null && dialogRef.get().isWebViewShowing();
        } else {
            return false;
        }
    }

    private static String buildUrlExtra(int entry, String params) throws JSONException {
        if (entry == EntryType.COMMON.value) {
            return "";
        } else if (entry == EntryType.SCENE.value) {
            String entryId = "";
            if (!TextUtils.isEmpty(params)) {
                JSONObject paramsJson = new JSONObject(params);
                if (paramsJson.has("id")) {
                    entryId = paramsJson.getString("id");
                }
            }
            return "?entry=" + MomentUtils.base64UrlEncode(entryId);
        } else {
            String entryString = EntryType.pathFor(entry);
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("from", FROM_SDK);
            if (!TextUtils.isEmpty(params)) {
                JSONObject paramsJson = new JSONObject(params);
                if (paramsJson.has("id")) {
                    paramsMap.put("openId", MomentUtils.base64UrlEncode(paramsJson.getString("id")));
                } else if (paramsJson.has("tap_id")) {
                    paramsMap.put("id", paramsJson.getString("tap_id"));
                }
            }
            String to = (TapMoment.isCN ? "itkMoments" : "itkmomentsintl") + "://forum/" + entryString + buildQuery(paramsMap);
            return "?to=" + MomentUtils.base64UrlEncode(to);
        }
    }

    /**
     * Joins non-empty pairs in HashMap iteration order, the first prefixed with ? and the rest
     * with &, without URL-escaping; {from=sdk} gives ?from=sdk and an empty map gives an empty
     * string.
     */
    private static String buildQuery(HashMap<String, String> queryMap) {
        StringBuilder query=new StringBuilder();

        for(Map.Entry<String,String> item : queryMap.entrySet())
        {
            if (!TextUtils.isEmpty(item.getKey()) && !TextUtils.isEmpty(item.getValue())){
                if (query.toString().contains("?")) {
                    query.append(String.format("&%s=%s", item.getKey(), item.getValue()));
                } else {
                    query.append(String.format("?%s=%s", item.getKey(), item.getValue()));
                }
            }
        }
        return query.toString();
    }

}
