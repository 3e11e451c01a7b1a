/*
 * Drives an open moment dialog from the web page's side under Robolectric. open() waits until the
 * dialog's web view has begun loading, and only then does the constructor look up the dialog, its
 * web view and the object registered as the JavaScript interface. post() sends a JSON message
 * through that object's postMessage. call() then waits for the reply whose responseId matches the
 * callbackId post() chose. lastMessage() reads both replies and app-initiated messages back from
 * the last script the web view evaluated.
 */
package com.tapsdk.moment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.tapsdk.TapSession;
import com.tapsdk.moment.view.JavaScriptBridgeWebView;
import com.tapsdk.moment.view.MomentDialogFragment;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * The open moment dialog as its web page sees it: calls a native handler the way the page does
 * (window.TapMomentBridge.postMessage) and reads the answer the bridge sends back to the page.
 */
final class MomentPage {

    final Activity activity;
    final MomentDialogFragment dialog;
    final JavaScriptBridgeWebView web;
    private final Object bridge;
    /**
     * Each post() takes the next value, so the first callback id is cb1; call() rebuilds the id
     * from this counter right after posting.
     */
    private int nextId;

    private MomentPage(Activity activity) {
        this.activity = activity;
        dialog = (MomentDialogFragment) activity.getFragmentManager().findFragmentByTag("MomentDialogFragment");
        web = view("webview");
        bridge = shadowOf(web).getJavascriptInterface("TapMomentBridge");
    }

    /** The dialog MomentLauncher opened on its activity, once its page is loading. */
    static MomentPage open() {
        // All three lookups must succeed first, because the constructor dereferences the fragment,
        // its view and the web view without checks.
        TapSession.idleUntil(() -> {
            Activity activity = MomentLauncher.getActivity();
            MomentDialogFragment dialog = (MomentDialogFragment) activity.getFragmentManager()
                    .findFragmentByTag("MomentDialogFragment");
            return dialog != null && dialog.getView() != null && shadowOf((JavaScriptBridgeWebView) dialog.getView()
                    .findViewById(MomentUtils.getId(activity, "webview"))).getLastLoadedUrl() != null;
        });
        return new MomentPage(MomentLauncher.getActivity());
    }

    @SuppressWarnings("unchecked")
    <V extends View> V view(String id) {
        return (V) dialog.getView().findViewById(MomentUtils.getId(activity, id));
    }

    String loadedUrl() {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Posts {"handlerName","data","callbackId"} as the page does; the answer comes with answer(). */
    void post(String handler, Object data) throws Exception {
        JSONObject message = new JSONObject().put("handlerName", handler).put("callbackId", "cb" + (++nextId));
        if (data != null) {
            message.put("data", data);
        }
        // Looked up by reflection because the interface object is only held as Object;
        // setAccessible allows the call even when its class is not public.
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, message.toString());
        TapSession.idle(100);
    }

    /** Calls the handler and returns its answer ("responseData"), waiting for it. */
    Object call(String handler, Object data) throws Exception {
        post(handler, data);
        String id = "cb" + nextId;
        // A message that is not a reply, or one that cannot be parsed, gives an empty responseId,
        // so the wait goes on until this call's reply is the latest script.
        TapSession.idleUntil(() -> id.equals(lastMessage().optString("responseId")));
        return lastMessage().opt("responseData");
    }

    /** The last message the app sent to the page (an answer or a native call). */
    JSONObject lastMessage() {
        String script = shadowOf(web).getLastEvaluatedJavascript();
        int start = script == null ? -1 : script.indexOf("onTapMomentBridgeMessage(");
        if (start < 0) {
            return new JSONObject();
        }
        try {
            // Takes the text between the call's opening parenthesis and the last ')' in the
            // script; for example, onTapMomentBridgeMessage({...}) gives {...}.
            return new JSONObject(script.substring(start + "onTapMomentBridgeMessage(".length(), script.lastIndexOf(')')));
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
