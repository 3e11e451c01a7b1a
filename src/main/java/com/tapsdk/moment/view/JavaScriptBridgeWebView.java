/*
 * Makes the WebView a two-way message channel. The page posts JSON text through the injected
 * PageBridge, which hops to the main thread and calls receive to find the named handler. Handler
 * answers and app-initiated calls are serialized to JSON, inlined into a script, and run by send
 * on the main thread. Handlers must be registered before the page posts to them, because a message
 * for an unknown name is only logged and dropped.
 */
package com.tapsdk.moment.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView the page talks to by messages.
 * <ul>
 * <li>page to app: window.TapMomentBridge.postMessage('{"handlerName":..,"data":..,"callbackId":..}');
 * the registered handler runs on the main thread and its answer goes back as
 * {"responseId":callbackId,"responseData":..} (no answer without a callbackId);</li>
 * <li>app to page: window.onTapMomentBridgeMessage({"handlerName":..,"data":..}) for callHandler,
 * and a window event of that name for dispatchEvent.</li>
 * </ul>
 * Object data arrives as a JSONObject, text as a String.
 */
public class JavaScriptBridgeWebView extends WebView {

    private static final String TAG = "JsBridge";
    private static final String BRIDGE_NAME = "TapMomentBridge";

    public interface JsHandler {
        void handle(Object data, JsCallback callback);
    }

    public interface JsCallback {
        void onCallback(Object data);
    }

    /**
     * Insertion order is kept for getRegisteredHandlerNameList; registering a name again replaces
     * the handler but keeps its original position.
     */
    private final Map<String, JsHandler> handlers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JavaScriptBridgeWebView(Context context) {
        super(context);
        setUp();
    }

    public JavaScriptBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setUp() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        // The object appears to the page as window.TapMomentBridge, and only methods marked
        // @JavascriptInterface are reachable.
        addJavascriptInterface(new PageBridge(), BRIDGE_NAME);
    }

    public void registerHandler(String name, JsHandler handler) {
        handlers.put(name, handler);
    }

    public List<String> getRegisteredHandlerNameList() {
        return new ArrayList<>(handlers.keySet());
    }

    public void callHandler(String name, Object data) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", name);
            // JSONObject.put with a null value removes the key, so callHandler(name, null) sends a
            // message with no data field.
            message.put("data", data);
        } catch (JSONException e) {
            Log.e(TAG, "callHandler " + name + ": " + e);
            return;
        }
        // The JSON text is a valid JavaScript object literal, so it is inlined as the argument.
        // The && guard turns the call into a no-op when the page has not yet defined the receiver,
        // and such a message is lost.
        send("window.onTapMomentBridgeMessage && window.onTapMomentBridgeMessage(" + message + ");");
    }

    public void dispatchEvent(String eventName) {
        // quote escapes the name into a JavaScript string literal, so quotes inside it cannot
        // break the script.
        send("window.dispatchEvent(new Event(" + JSONObject.quote(eventName) + "));");
    }

    private void send(final String script) {
        // WebView methods must run on the UI thread, so send can be called from any thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    private void receive(String text) {
        final JSONObject message;
        try {
            message = new JSONObject(text);
        } catch (JSONException e) {
            Log.e(TAG, "not a bridge message: " + text);
            return;
        }
        final String name = message.optString("handlerName");
        final String callbackId = message.optString("callbackId", null);
        final JsHandler handler = handlers.get(name);
        if (handler == null) {
            Log.w(TAG, "no handler " + name);
            return;
        }
        Object data = message.opt("data");
        // JSON null becomes Java null, so handlers only need a null check.
        final Object payload = data == JSONObject.NULL ? null : data;
        // The handler may answer later or not at all, and every call of the callback sends another
        // response with the same responseId.
        handler.handle(payload, new JsCallback() {
            @Override
            public void onCallback(Object answer) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", answer);
                } catch (JSONException e) {
                    Log.e(TAG, "answer of " + name + ": " + e);
                    return;
                }
                send("window.onTapMomentBridgeMessage && window.onTapMomentBridgeMessage(" + response + ");");
            }
        });
    }

    private class PageBridge {
        @JavascriptInterface
        public void postMessage(final String text) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    receive(text);
                }
            });
        }
    }
}
