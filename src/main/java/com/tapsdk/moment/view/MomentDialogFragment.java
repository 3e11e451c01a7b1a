/*
 * Shows a full-screen web page inside a dialog and connects it to native features through a
 * JavaScript bridge. onCreateView reads the launch arguments and registers a connectivity
 * receiver. onViewCreated wires the views and bridge handlers, then on the next decor-view frame
 * loads the page built from the base URL, client id and extra path. Handlers answer page requests
 * for device info, tokens, account binding, dialogs, file data and closing, and post view changes
 * through MainHandler. File picks run through chooseFile, a permission request and
 * startActivityForResult, and come back through onActivityResult to whichever ValueCallback the
 * chrome client stored.
 */
package com.tapsdk.moment.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.tapsdk.moment.AccessTokenProvider;
import com.tapsdk.moment.ImageSaveHandler;
import com.tapsdk.moment.ImmersiveHelper;
import com.tapsdk.moment.MomentBuildConfig;
import com.tapsdk.moment.MomentLauncher;
import com.tapsdk.moment.MomentUtils;
import com.tapsdk.moment.SoftKeyboardResizer;
import com.tapsdk.moment.TapAccountProxy;
import com.tapsdk.moment.TapMoment;
import com.tapsdk.moment.notch.NotchManager;
import com.tapsdk.moment.tracking.EventDispatcher;
import com.tapsdk.moment.tracking.PackageChecker;
import com.tapsdk.moment.tracking.TapClientChecker;
import com.tds.common.isc.IscException;
import com.tds.common.isc.IscServiceManager;
import com.tds.common.permission.PermissionConfig;
import com.tds.common.permission.RequestPermissionCallback;
import com.tds.common.permission.TdsPermission;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.exceptions.FlowException;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.tds.common.reactor.schedulers.Schedulers;
import com.tds.common.utils.EngineUtil;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog's state is held in the fields below. webView and handler exist only between
 * onViewCreated and onDestroy, which is why most bridge handlers check them for null before use.
 */
public class MomentDialogFragment extends DialogFragment {
    /**
     * Request code that chooseFile passes to startActivityForResult. onActivityResult and
     * handleFileChooserResult both match on it before answering the stored file callbacks.
     */
    public static final int REQUEST_IMAGE_PICK = 10000;
    /**
     * A result with this code is delivered to contentCallback as its "content" extra. If reading
     * that extra throws, the callback receives an empty string instead.
     */
    private static final int REQUEST_CONTENT_PICK = 10001;
    /**
     * The five message codes below are handled by MainHandler.handleMessage. Each one changes a
     * view or the web cache on the main looper.
     */
    private static final int MSG_HIDE_CLOSE_BUTTON = 16;
    private static final int MSG_SHOW_CLOSE_BUTTON = 17;
    private static final int MSG_HIDE_LOADING = 20;
    private static final int MSG_SHOW_LOADING = 21;
    private static final int MSG_CLEAR_CACHE = 32;
    /**
     * Compared with Configuration.orientation values in applyOrientationLayout, where 1 is the
     * portrait value.
     */
    private static final int ORIENTATION_PORTRAIT = 1;
    /**
     * Set to null in onDestroy, so handlers and receivers that run late skip their work instead of
     * touching a destroyed view.
     */
    private JavaScriptBridgeWebView webView;
    private FrameLayout rootLayout;
    private RelativeLayout forumContainer;
    /**
     * Created once and reused if onCreateView runs again. It is registered there and unregistered
     * in onDestroyView.
     */
    private NetworkReceiver networkReceiver;
    /**
     * Shown only when the first load finds no network. NetworkReceiver reloads the page and
     * dismisses this dialog once a connection returns.
     */
    private ErrorDialog networkErrorDialog;
    private JavaScriptBridgeWebView.JsCallback contentCallback;
    private ImageButton closeButton;
    /**
     * At most one of these two callbacks is pending per pick. Each is set to null right after it
     * is answered, so the same callback is never answered twice.
     */
    private ValueCallback<Uri> singleFileCallback;
    private ValueCallback<Uri[]> multiFileCallback;
    private TTMGifView loadingView;
    /**
     * Built in onViewCreated on the main thread, so it posts to the main looper. It is null until
     * then.
     */
    private MainHandler handler;
    private String clientId = "";
    /**
     * Chosen by TapMoment.isCN in onCreateView. It stays null when the fragment has no arguments.
     */
    private String baseUrl;
    /**
     * -1 means no orientation to restore. When arguments exist, a missing "orientation" key yields
     * 0, and onDismiss applies any value greater than -1.
     */
    private int requestedOrientation = -1;
    /**
     * Computed once the dialog window exists. It moves the close button in portrait and is
     * reported to the page as NOTCH.
     */
    private boolean hasNotch = false;
    /**
     * Posted to the web view at most once, on the next onActivityResult, and then cleared.
     */
    private Runnable pendingRunnable;
    /**
     * When set, it overrides the default locale in the LANG field of the device info.
     */
    private Locale locale;
    /**
     * Built from the "data" argument. It backs getMomentConfig and getFileData, and it answers
     * intercepted resource requests.
     */
    private FilePicker filePicker;
    /**
     * Appended directly after "<base><clientId>/" when the page is loaded.
     */
    String extraUrl;
    private AccessTokenProvider tokenProvider;
    /**
     * True from the moment the chooser is launched until any activity result arrives. While true,
     * isWebViewShowing reports false.
     */
    private boolean chooserOpened = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before any bridge handler can ask for a token.
        tokenProvider = new AccessTokenProvider();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle data = getArguments();
        // Without arguments every field keeps its default: clientId "", baseUrl null and no
        // filePicker.
        if (data != null) {
            clientId = data.getString("client_id");
            if (data.getSerializable("locale") != null) {
                locale = (Locale) data.getSerializable("locale");
            }
            requestedOrientation = data.getInt("orientation", 0);

            if (TapMoment.isCN) {
                baseUrl = "https://tds-moment.taptap.com/";
            } else {
                baseUrl = "https://tds-moment.tap.io/";
            }

            extraUrl = data.getString("url_extra", "");
            String filePickerData = data.getString("data");
            if (filePickerData != null) {
                filePicker = new FilePicker(filePickerData);
            }
        }

        // Returning early also skips receiver registration, so there is nothing for onDestroyView
        // to unregister in that case.
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
        }
        // Paired with unregisterReceiver in onDestroyView. Each broadcast pushes the new network
        // state to the page.
        activity.registerReceiver(
                networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The layout, like every view id below, is resolved by resource name through MomentUtils.
        return inflater.inflate(
                MomentUtils.getLayoutId(getActivity(), "ttos_moment_fragment_moment"),
                container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Holds the fragment only weakly, so queued messages do not keep a closed dialog in
        // memory.
        handler = new MainHandler(this);

        webView = view.findViewById(MomentUtils.getId(getActivity(), "webview"));
        rootLayout = view.findViewById(MomentUtils.getId(getActivity(), "root"));
        forumContainer = view.findViewById(MomentUtils.getId(getActivity(), "sdk_fg_forum_container"));
        closeButton = view.findViewById(MomentUtils.getId(getActivity(), "close"));
        loadingView = view.findViewById(MomentUtils.getId(getActivity(), "loading"));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MomentDialogFragment.this.dismiss();
            }
        });

        SoftKeyboardResizer.attachToLayout(rootLayout);
        // Handlers are registered before the posted load below runs, so the page finds them on its
        // first bridge call.
        registerJsHandlers();
        // The custom prefix is joined to the existing user agent string with no separator between
        // them.
        webView
                .getSettings()
                .setUserAgentString("TapMomentAndroid/1.0.0.a" + webView.getSettings().getUserAgentString());

        final View rootView = activity.getWindow().getDecorView();

        // 让输入法顶起页面
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Posting to the decor view delays this work until the dialog window exists. The notch
        // check and the orientation layout both need that window.
        rootView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been removed before this frame runs, so the load
                        // is skipped.
                        if (!isAdded()) {
                            return;
                        }
                        hasNotch = NotchManager.getInstance().hasNotch(getDialog().getWindow());
                        applyOrientationLayout(getScreenOrientation());

                        // Example: clientId "abc" and extraUrl "feed" load "<base>abc/feed".
                        // baseUrl is part of the format string, so the client id is inserted where
                        // "%s" sits.
                        webView.loadUrl(String.format(baseUrl + "%s/", clientId) + extraUrl);
                        final Activity activity = getActivity();
                        int networkType = MomentUtils.getNetworkType(activity);
                        // A network type of 0 or less counts as offline, the same test
                        // NetworkReceiver uses. The load has already started, and the dialog
                        // offers reload or close.
                        if (networkType <= 0) {
                            networkErrorDialog =
                                    new ErrorDialog(
                                            activity,
                                            hasNotch,
                                            new ErrorDialog.ErrorListener() {
                                                @Override
                                                public void onRetry() {
                                                    if (webView != null) {
                                                        webView.reload();
                                                    }
                                                }

                                                @Override
                                                public void onClose() {
                                                    dismiss();
                                                }
                                            });
                            networkErrorDialog.show();
                        }
                    }
                });
        // The loading animation stays visible until the page calls loadComplete.
        loadingView.setMovieResource(MomentUtils.getDrawableId(activity, "ttos_moment_loading"));
    }


    @Override
    public void onStart() {
        // Window attributes are applied before super.onStart shows the dialog, so the first frame
        // is already full screen.
        applyWindowFlags();
        super.onStart();
        getDialog()
                .setOnKeyListener(
                        new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(
                                    DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                                // Only the key-up of Back is routed. When the web view cannot go
                                // back, false lets the dialog handle Back itself.
                                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                                    return MomentDialogFragment.this.handleBackPressed();
                                } else {
                                    return false;
                                }
                            }
                        });

        if (webView != null) {
            // The page receives enterForeground here and enterBackground in onStop, once for each
            // start and stop.
            webView.dispatchEvent("enterForeground");
        }
    }

    // 从保存的状态恢复时直接关闭对话框
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.d("moment", "onViewStateRestored data=" + savedInstanceState);
        // State is null on a fresh show, so only a system-recreated instance is closed. The debug
        // line logs the bundle either way.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            webView.dispatchEvent("enterBackground");
        }
    }

    /**
     * Returns true when Back was used to go to the previous page in the web view's history.
     * Otherwise it returns false so the caller can close the dialog.
     */
    public boolean handleBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Binds each bridge name to a handler. Handlers reply through the JsCallback with a token
     * string, a JSON object, or one of the three error JSON shapes built at the bottom of the
     * class.
     */
    private void registerJsHandlers() {
        // Lets page media start playing without a user gesture.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.registerHandler(
                "supportHandlers",
                new JavaScriptBridgeWebView.JsHandler() {
                    @Override
                    public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                        // Replies {"name":[...registered handler names...]}. If building the array
                        // fails, it replies with an empty object.
                        JSONObject handlers = new JSONObject();
                        try {
                            JSONArray names = new JSONArray();
                            for (String name : webView.getRegisteredHandlerNameList()) {
                                names.put(name);
                            }
                            handlers.put("name", names);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callback.onCallback(handlers);
                    }
                });
        webView.registerHandler(
                "loadComplete",
                new JavaScriptBridgeWebView.JsHandler() {
                    @Override
                    public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                        // The message goes through MainHandler so the visibility change runs on
                        // the main looper.
                        if (handler != null) {
                            Message msg = handler.obtainMessage(MSG_HIDE_LOADING);
                            handler.sendMessage(msg);
                        }
                    }
                });

        webView.registerHandler(
                "showCloseButton",
                new JavaScriptBridgeWebView.JsHandler() {
                    @Override
                    public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                        if (handler != null) {
                            Message msg = handler.obtainMessage(MSG_SHOW_CLOSE_BUTTON);
                            handler.sendMessage(msg);
                        }
                    }
                });
        webView.registerHandler(
                "hideCloseButton",
                new JavaScriptBridgeWebView.JsHandler() {
                    @Override
                    public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                        // Needs a JSONObject with an int "duration" in milliseconds. Example: a
                        // duration of 3000 hides the button now and shows it 3000 ms later. A
                        // missing duration only prints the JSONException.
                        if (data instanceof JSONObject && handler != null) {
                            try {
                                final int duration = ((JSONObject) data).getInt("duration");
                                handler.postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                // Clearing all pending messages makes the newest
                                                // call win over an earlier show timer. It also drops
                                                // any queued loading or clear-cache message.
                                                handler.removeCallbacksAndMessages(null);
                                                Message msg = handler.obtainMessage(MSG_HIDE_CLOSE_BUTTON);
                                                handler.sendMessage(msg);
                                                msg = handler.obtainMessage(MSG_SHOW_CLOSE_BUTTON);
                                                handler.sendMessageDelayed(msg, duration);
                                            }
                                        }, 0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

        webView.registerHandler(
                "openBrowser",
                new JavaScriptBridgeWebView.JsHandler() {
                    @Override
                    public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                        try {
                            String to = (String) data;
                            if (to.length() > 0) {
                                String prefix = "tapitk://browser/external";
                                if (to.contains(prefix)) {
                                    String url = to.replace(prefix + "?to=", "");
                                    String decodeData = MomentUtils.base64Decode(url);
                                    if (decodeData.length() > 0) {
                                        Uri uri = Uri.parse(decodeData);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        webView.registerHandler(
                "getDeviceInfo",
                new JavaScriptBridgeWebView.JsHandler() {
                    @Override
                    public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                        // Replies with the JSON string from buildDeviceInfo, or "{}" if building
                        // it failed.
                        String info = buildDeviceInfo();
                        callback.onCallback(info);
                    }
                });

        webView.registerHandler(
                "clearCache",
                new JavaScriptBridgeWebView.JsHandler() {
                    @Override
                    public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                        if (handler != null) {
                            Message msg = handler.obtainMessage(MSG_CLEAR_CACHE);
                            handler.sendMessage(msg);
                        }
                    }
                });

        webView.registerHandler(
                "getAccessToken",
                new JavaScriptBridgeWebView.JsHandler() {
                    @Override
                    public void handle(Object data, final JavaScriptBridgeWebView.JsCallback callback) {
                        if (handler != null) {
                            // Replies with the raw token on success. It replies
                            // {"err":"failed","msg":...} when the token is empty or the fetch
                            // fails.
                            tokenProvider.fetchAccessToken(false, new AccessTokenProvider.TokenCallback() {
                                @Override
                                public void onSuccess(String token) {
                                    if (TextUtils.isEmpty(token)) {
                                        callback.onCallback(buildErrMsgJson("failed", "empty access token"));
                                    } else {
                                        callback.onCallback(token);
                                    }
                                }

                                @Override
                                public void onError(FlowException e) {
                                    // Falls back to a fixed text when the exception carries no
                                    // message.
                                    String msg = !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "unKnow error";
                                    callback.onCallback(buildErrMsgJson("failed", msg));
                                }
                            });
                        }
                    }
                });
        webView.registerHandler(
                "bindTapAccount",
                new JavaScriptBridgeWebView.JsHandler() {
                    @Override
                    public void handle(Object data, final JavaScriptBridgeWebView.JsCallback callback) {
                        if (handler != null) {
                            // Needs the account SDK and a JSONObject that has a "tip" key; the
                            // key's value is not read. Otherwise it replies {"err":"no xdsdk"}.
                            if (TapAccountProxy.isTapSdkAvailable()
                                    && data instanceof JSONObject && ((JSONObject) data).has("tip")) {
                                try {
                                    TapAccountProxy.openBindTapDialog(new TapAccountProxy.TapCallback() {
                                        @Override
                                        public void onResult(int code, String message) {
                                            // Code 0 means binding succeeded, so the current token
                                            // is fetched and returned. -2 is reported as a cancel,
                                            // and any other code as a failure carrying the SDK's
                                            // message.
                                            if (code == 0) {
                                                TapAccountProxy.getCurrentTapToken(false, new TapAccountProxy.TapCallback() {
                                                    @Override
                                                    public void onResult(int code, String message) {
                                                        if (code == 0) {
                                                            callback.onCallback(message);
                                                        } else {
                                                            callback.onCallback(buildErrMsgJson("failed", message));
                                                        }
                                                    }
                                                });
                                            } else if (code == -2) {
                                                callback.onCallback(buildErrMsgJson("cancel", "取消绑定"));
                                            } else {
                                                callback.onCallback(buildErrMsgJson("failed", message));
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    // Catches exceptions thrown while opening the bind dialog and
                                    // reports them as a failure.
                                    callback.onCallback(buildErrMsgJson("failed", e.getLocalizedMessage()));
                                }
                            } else {
                                callback.onCallback(buildErrJson("no xdsdk"));
                            }
                        }
                    }
                });
        webView.registerHandler(
                "getPrivateUserInfo",
                new JavaScriptBridgeWebView.JsHandler() {
                    @Override
                    public void handle(Object data, final JavaScriptBridgeWebView.JsCallback callback) {
                        if (handler != null) {
                            // Replies with the user info string on code 0, with
                            // {"err":"failed","msg":...} on any other code, and with {"err":"no
                            // xdsdk"} when the SDK is absent.
                            if (TapAccountProxy.isTapSdkAvailable()) {
                                TapAccountProxy.getCurrentUserInfo(new TapAccountProxy.TapCallback() {
                                    @Override
                                    public void onResult(int code, String message) {
                                        if (code == 0) {
                                            callback.onCallback(message);
                                        } else {
                                            callback.onCallback(buildErrMsgJson("failed", message));
                                        }
                                    }
                                });
                            } else {
                                callback.onCallback(MomentDialogFragment.this.buildErrJson("no xdsdk"));
                            }
                        }
                    }
                });
        webView.registerHandler(
                "getMomentConfig",
                new JavaScriptBridgeWebView.JsHandler() {
                    @Override
                    public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                        // When no "data" argument was given, no reply is ever sent.
                        if (filePicker != null) {
                            callback.onCallback(filePicker.getData());
                        }
                    }
                });
        webView.registerHandler(
                "getFileData",
                new JavaScriptBridgeWebView.JsHandler() {
                    @Override
                    public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                        if (filePicker != null) {
                            // Expects a JSONObject with a required "id" and optional "offset"
                            // (default 0) and "limit" (default 10000). A null result is sent as ""
                            // inside {"data":...}. A missing id prints the JSONException and sends
                            // no reply.
                            final JSONObject jsonObject = (JSONObject) data;
                            try {
                                String key = jsonObject.getString("id");
                                final int offset = jsonObject.optInt("offset", 0);
                                final int limit =
                                        jsonObject.optInt("limit", 10000);
                                String fileData = filePicker.getFileData(key, offset, limit);
                                fileData = fileData == null ? "" : fileData;
                                JSONObject fileObject = new JSONObject();
                                fileObject.put("data", fileData);
                                callback.onCallback(fileObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        webView.registerHandler(
                "closeMoment",
                new JavaScriptBridgeWebView.JsHandler() {
                    @Override
                    public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                        final JSONObject jsonObject = (JSONObject) data;
                        // State 0 maps to the cancel event and 2 to the fail event. Any other
                        // value, for example 1, keeps the success event.
                        final int state = jsonObject.optInt("state", 0);
                        final String msg = jsonObject.optString("message", "");

                        String event = "publish_success.moment.taptap.action";

                        switch (state) {
                            case 0:
                                event = "publish_cancel.moment.taptap.action";
                                break;
                            case 2:
                                event = "publish_fail.moment.taptap.action";
                                break;
                        }

                        // Only the event name is passed to EventDispatcher. The dialog closes in
                        // every case, even without an activity.
                        if (getActivity() != null) {
                            Intent intent = new Intent(event);
                            intent.putExtra("message", msg);
                            EventDispatcher.getInstance().trackEvent(event);
                        }
                        MomentDialogFragment.this.dismiss();
                    }
                });


        webView.registerHandler("sendCertification", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                try {
                    // Decoding chain: base64 (NO_WRAP) to bytes, bytes to a string, URL-decoding
                    // as UTF-8, then a JSON object with "name" and "idCard". The pair is forwarded
                    // only when the SDK is available. No reply is sent, and any failure is only
                    // printed.
                    String jsonBase64 = (String) data;
                    byte[] decode = android.util.Base64.decode(jsonBase64.getBytes(), android.util.Base64.NO_WRAP);
                    String decodeStr = new String(decode);
                    String realNameJsonStr = URLDecoder.decode(decodeStr, "utf-8");
                    JSONObject jsonObject = new JSONObject(realNameJsonStr);
                    String name = jsonObject.getString("name");
                    String idCard = jsonObject.getString("idCard");
                    if (TapAccountProxy.isTapSdkAvailable()) {
                        TapAccountProxy.sendRealNameInfo(name, idCard);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        webView.registerHandler("longClick", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                if (data instanceof JSONObject) {
                    // ImageSaveHandler saves from the page's JSON. Its result is reported back to
                    // the page through the "toast" handler with a localized message, a 2000 ms
                    // duration and a success or fail type.
                    ImageSaveHandler saveHandler = ImageSaveHandler.create((JSONObject) data, new ImageSaveHandler.SaveCallback() {
                        @Override
                        public void onSaved(boolean success) {
                            JSONObject object = new JSONObject();
                            try {
                                String message = success ? "save_success" : "save_fail";
                                object.put("message", MomentUtils.getLocalizedString(message));
                                object.put("duration", 2000);
                                object.put("type", success ? "success" : "fail");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (webView != null) {
                                webView.callHandler("toast", object);
                            }
                        }
                    });
                    saveHandler.handle(getActivity());
                }
            }
        });

        webView.registerHandler("alert", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, final JavaScriptBridgeWebView.JsCallback callback) {
                if (data instanceof JSONObject) {
                    JSONObject object = (JSONObject) data;
                    // Missing fields become empty strings, and a missing cancelable becomes false.
                    String title = object.optString("title");
                    String content = object.optString("content");
                    String positive = object.optString("positive");
                    String negative = object.optString("negative");
                    final boolean cancelable = object.optBoolean("cancelable");
                    AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(title, content, positive, negative, cancelable, new AlertDialogFragment.AlertListenerAdapter() {
                        @Override
                        public void onCancel() {
                            super.onCancel();
                            try {
                                // Cancel replies {"negative":"onNegative"} and confirm replies
                                // {"positive":"onPositive"}, so the page can tell which button was
                                // used.
                                callback.onCallback(new JSONObject().put("negative", "onNegative"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            try {
                                callback.onCallback(new JSONObject().put("positive", "onPositive"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Shown with the host activity's fragment manager, so getActivity() must not
                    // be null when the page calls this handler.
                    alertDialogFragment.show(getActivity().getFragmentManager(), AlertDialogFragment.TAG);
                }
            }
        });

        webView.registerHandler("loginByTap", new JavaScriptBridgeWebView.JsHandler() {
            // Calls closer than 500 ms apart are dropped without a reply.
            private final long throttleInterval = 500L;
            private long lastClickTime;

            private boolean isRapidClick() {
                long now = System.currentTimeMillis();
                long timeDiff = now - lastClickTime;
                // The timestamp is updated even for dropped calls. Example: calls at 1000, 1300
                // and 1600 ms each come 300 ms after the last, so the second and third are both
                // dropped. The first call passes because lastClickTime starts at 0, and a
                // difference of exactly 0 is not dropped.
                lastClickTime = now;
                if (timeDiff > 0 && timeDiff < throttleInterval) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void handle(Object data, final JavaScriptBridgeWebView.JsCallback callback) {
                if (isRapidClick()) {
                    return; // 防抖动
                }
                tokenProvider.fetchCurrentToken(new AccessTokenProvider.TokenCallback() {
                    @Override
                    public void onSuccess(String accessToken) {
                        // An existing token means the user is already logged in. It is reported as
                        // an error, and no login is started.
                        if (!TextUtils.isEmpty(accessToken)) {
                            callback.onCallback(buildErrJson("accessToken not empty"));
                            return;
                        }
                        try {
                            // The login service is looked up by name through IscServiceManager. It
                            // is called with the activity, "innerapp" and the requested scope, and
                            // returns an Observable that is cast here.
                            Observable loginObservable = (Observable) IscServiceManager.service("TapLogin")
                                    .method("login").call(getActivity(), "innerapp", new String[]{"public_profile"});
                            // Login work runs on a new thread, while the result and error
                            // callbacks run on the main thread.
                            loginObservable
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Intent>() {
                                        @Override
                                        public void call(Intent data) {
                                            // The token from the result Intent is sent back
                                            // unwrapped and recorded in the login-success tracking
                                            // event.
                                            String token = data.getStringExtra("token");
                                            callback.onCallback(token);
                                            Map<String, String> map = new HashMap<String, String>();
                                            map.put("token", token);
                                            EventDispatcher.getInstance().trackEvent("login_success.moment.taptap.action", map);
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            // Both login errors and exceptions thrown while
                                            // starting the login reply {"err":message}.
                                            callback.onCallback(buildErrJson(throwable.getMessage()));
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onCallback(buildErrJson(e.getMessage()));
                        }
                    }

                    @Override
                    public void onError(FlowException e) {
                        callback.onCallback(buildErrJson(e.getMessage()));
                    }
                });
            }
        });

        webView.registerHandler("getTapToken", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, final JavaScriptBridgeWebView.JsCallback callback) {
                // This handler and the two that follow reply with the
                // {"error","error_description"} shape rather than {"err",...}. A -2 code is
                // reported with a fixed cancel-login text.
                if (handler != null) {
                    if (TapAccountProxy.isTapSdkAvailable()) {
                        TapAccountProxy.getTapToken(new TapAccountProxy.TapCallback() {
                            @Override
                            public void onResult(int code, String message) {
                                if (code == 0) {
                                    callback.onCallback(message);
                                } else {
                                    String errMsg = code == -2 ? "取消登录" : message;
                                    callback.onCallback(buildErrorJson("failed", errMsg));
                                }

                            }
                        });
                    } else {
                        callback.onCallback(buildErrorJson("no xdsdk", "no xdsdk"));
                    }
                } else {
                    callback.onCallback(buildErrorJson("failed", "handler empty"));
                }
            }
        });

        webView.registerHandler("checkBindTap", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, final JavaScriptBridgeWebView.JsCallback callback) {
                // Each check replies with an error itself when it fails, so the nested ifs need no
                // else branch.
                if (checkHandlerAvailable(callback)) {
                    if (checkXdSdkAvailable(callback)) {
                        if (data instanceof JSONObject) {
                            // data must be a JSONObject, which is passed through to the proxy. Any
                            // other type replies "accessToken format error".
                            TapAccountProxy.validateTapToken((JSONObject) data, new TapAccountProxy.TapCallback() {
                                @Override
                                public void onResult(int code, String message) {
                                    if (code == 0) {
                                        callback.onCallback(message);
                                    } else {
                                        callback.onCallback(buildErrorJson("failed", message));
                                    }
                                }
                            });
                        } else {
                            callback.onCallback(buildErrorJson("failed", "accessToken format error"));
                        }
                    }
                }
            }
        });

        webView.registerHandler("bindTapTap", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, final JavaScriptBridgeWebView.JsCallback callback) {
                if (checkHandlerAvailable(callback)) {
                    if (checkXdSdkAvailable(callback)) {
                        if (data instanceof JSONObject) {
                            // Same flow as checkBindTap, but the JSON is passed to bindTapAccount.
                            TapAccountProxy.bindTapAccount((JSONObject) data, new TapAccountProxy.TapCallback() {
                                @Override
                                public void onResult(int code, String message) {
                                    if (code == 0) {
                                        callback.onCallback(message);
                                    } else {
                                        callback.onCallback(buildErrorJson("failed", message));
                                    }
                                }
                            });
                        } else {
                            callback.onCallback(buildErrorJson("failed", "accessToken format error"));
                        }
                    }
                }
            }
        });

        webView.registerHandler("reportError", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, final JavaScriptBridgeWebView.JsCallback callback) {
                // The data's string form is handed to the login service's error handler and also
                // printed. No reply is sent.
                if (checkHandlerAvailable(callback)) {
                    try {
                        IscServiceManager.service("TapLogin")
                                .method("handleLoginError")
                                .call(data.toString());
                    } catch (IscException e) {
                        e.printStackTrace();
                    }
                    System.out.println(data);
                }
            }
        });

        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                        super.doUpdateVisitedHistory(view, url, isReload);
                    }

                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public WebResourceResponse shouldInterceptRequest(
                            WebView view, WebResourceRequest request) {
                        // Only API 21 takes the request overload path directly. On other levels
                        // super is called, whose default implementation passes the URL string to
                        // the overload below, so both paths reach filePicker.generateWebResponse.
                        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP) {
                            return super.shouldInterceptRequest(view, request);
                        } else {
                            if (filePicker != null) {
                                String uri = request.getUrl().toString();
                                WebResourceResponse result = filePicker.generateWebResponse(uri);
                                if (result != null) {
                                    return result;
                                }
                            }
                            return super.shouldInterceptRequest(view, request);
                        }
                    }

                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                        if (filePicker != null) {
                            WebResourceResponse result = filePicker.generateWebResponse(url);
                            // A null result lets the WebView fetch the URL normally.
                            if (result != null) {
                                return result;
                            }
                        }
                        return super.shouldInterceptRequest(view, url);
                    }
                });
        webView.setWebChromeClient(
                new WebChromeClient() {
                    private CustomViewCallback customViewCallback;
                    private View customView;

                    @Override
                    public boolean onCreateWindow(
                            WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                        // A new window gets a WebView that is never added to the layout. Its first
                        // navigation is sent to an external ACTION_VIEW intent and cancelled, so
                        // window-opening links leave the dialog.
                        WebView newWebView = new WebView(view.getContext());
                        newWebView.setWebViewClient(
                                new WebViewClient() {
                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        startActivity(intent);
                                        return true;
                                    }
                                });
                        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                        transport.setWebView(newWebView);
                        // Sending the message hands the new WebView back to the page's window
                        // request. Returning true tells the WebView a window was supplied.
                        resultMsg.sendToTarget();
                        return true;
                    }

                    // Stores the single-Uri callback that onActivityResult later answers. With no
                    // accept type, chooseFile defaults to images.
                    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                        singleFileCallback = uploadMsg;
                        chooseFile(null);
                    }

                    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                        singleFileCallback = uploadMsg;
                        chooseFile(new String[]{acceptType});
                    }

                    @SuppressWarnings("UnusedDeclaration")
                    public void openFileChooser(
                            ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                        singleFileCallback = uploadMsg;
                        chooseFile(new String[]{acceptType});
                    }

                    @Override
                    public boolean onShowFileChooser(
                            WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                        // Returning true promises that multiFileCallback will be answered, either
                        // in handleFileChooserResult or with null on permission denial. Only the
                        // first accept type is used.
                        multiFileCallback = filePathCallback;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            chooseFile(fileChooserParams.getAcceptTypes());
                        }
                        return true;
                    }

                    @Override
                    public void onShowCustomView(View view, final CustomViewCallback callback) {
                        super.onShowCustomView(view, callback);
                        // A second custom view while one is showing is refused at once, so there
                        // is only ever one overlay.
                        if (customView != null) {
                            callback.onCustomViewHidden();
                            return;
                        }

                        // The custom view is placed over the root layout while the web view and
                        // forum container are hidden. The callback is kept so the view can be
                        // released in onHideCustomView.
                        customView = view;
                        rootLayout.addView(customView);

                        webView.setVisibility(View.GONE);
                        forumContainer.setVisibility(View.GONE);
                        customView.setVisibility(View.VISIBLE);
                        customView.bringToFront();
                        customViewCallback = callback;
                    }

                    @Override
                    public void onHideCustomView() {
                        if (customView == null) {
                            return;
                        }
                        rootLayout.removeView(customView);
                        webView.setVisibility(View.VISIBLE);
                        forumContainer.setVisibility(View.VISIBLE);
                        // The WebView is told the custom view is gone only after the normal views
                        // are visible again.
                        customViewCallback.onCustomViewHidden();
                        customView = null;
                        super.onHideCustomView();
                    }
                });
        webView.setOnKeyListener(
                new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Returning false leaves every key event to the WebView's default
                        // handling.
                        return false;
                    }
                });
    }

    /**
     * Replies {"err":"no handler"} and returns false when onViewCreated has not yet created the
     * handler.
     */
    private boolean checkHandlerAvailable(JavaScriptBridgeWebView.JsCallback callback) {
        if (handler == null) {
            callback.onCallback(MomentDialogFragment.this.buildErrJson("no handler"));
            return false;
        }
        return true;
    }

    /**
     * Replies {"err":"no xdSDk"} when the account SDK is missing. Pages must match this exact
     * spelling, which differs from the "no xdsdk" used by other handlers.
     */
    private boolean checkXdSdkAvailable(JavaScriptBridgeWebView.JsCallback callback) {
        if (!TapAccountProxy.isTapSdkAvailable()) {
            callback.onCallback(MomentDialogFragment.this.buildErrJson("no xdSDk"));
            return false;
        }
        return true;
    }

    private void chooseFile(final String[] acceptTypes) {
        TdsPermission.with(this)
                .forwardSetting(new PermissionConfig(
                        MomentUtils.getLocalizedString("access_album_permission"),
                        MomentUtils.getLocalizedString("upload_hit"),
                        MomentUtils.getLocalizedString("to_open")
                ))
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new RequestPermissionCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            if (acceptTypes != null && acceptTypes.length > 0) {
                                intent.setType(acceptTypes[0]);
                            } else {
                                intent.setType("image/*");
                            }
                            Intent chooser = Intent.createChooser(intent, "Image Chooser");
                            // Started from the fragment, so the result returns to this fragment's
                            // onActivityResult with REQUEST_IMAGE_PICK.
                            startActivityForResult(chooser, REQUEST_IMAGE_PICK);
                            chooserOpened = true;
                        } else {
                            if (singleFileCallback != null) {
                                singleFileCallback.onReceiveValue(null);
                                singleFileCallback = null;
                            }
                            if (multiFileCallback != null) {
                                multiFileCallback.onReceiveValue(null);
                                multiFileCallback = null;
                            }
                        }
                    }
                });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Reset for every request code, since any result means the picker activity has closed.
        chooserOpened = false;
        if (pendingRunnable != null) {
            webView.post(pendingRunnable);
            pendingRunnable = null;
        }

        if (requestCode == REQUEST_IMAGE_PICK) {
            // Results nobody is waiting for are ignored.
            if (singleFileCallback == null && multiFileCallback == null) {
                return;
            }

            Uri result =
                    intent == null || resultCode != Activity.RESULT_OK
                            ? null
                            : intent.getData(); // 如果非 Activity.RESULT_OK，则视为取消或失败。
            // The multi-file callback wins when both are set. It reads the intent itself,
            // including any ClipData.
            if (multiFileCallback != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (singleFileCallback != null) {
                singleFileCallback.onReceiveValue(result);
                singleFileCallback = null;
            }
        }else if(requestCode == REQUEST_CONTENT_PICK && contentCallback != null){
            try {
                // A missing intent or extras throws, and the catch still answers contentCallback
                // with an empty string.
                String content = intent.getExtras().getString("content");
                contentCallback.onCallback(content);
            }catch (Exception e){
                contentCallback.onCallback("");
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_IMAGE_PICK || multiFileCallback == null) {
            return;
        }
        Uri[] results = null;
        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                // ClipData items are read first, but a non-null data string replaces them.
                // Example: three picks with only ClipData give three URIs, while a single pick
                // with data gives one. A cancel or a null intent sends null.
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        multiFileCallback.onReceiveValue(results);
        multiFileCallback = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientationLayout(newConfig.orientation);
        notifyDeviceStatusChanged();
    }

    /**
     * Makes the dialog window full screen, transparent, edge to edge and hardware accelerated. It
     * runs in onStart and again one second after each orientation layout.
     */
    private void applyWindowFlags() {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParams = window.getAttributes();
                // From API 28 the layout extends into the short-edge display cutout, and the
                // stable and fullscreen system UI flags let content sit under the status bar.
                layoutParams.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(layoutParams);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            window.setAttributes(layoutParams);
            // ImmersiveHelper is applied last, after all attributes are set.
            ImmersiveHelper.setImmersive(window);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView, which happens only when an activity was
        // present.
        if (getActivity() != null && networkReceiver != null) {
            getActivity().unregisterReceiver(networkReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Handler messages are cleared before the web view is destroyed, so no queued message
        // touches it afterwards.
        contentCallback = null;
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            // The web view is detached from its parent and its history cleared before destroy().
            // Setting the field to null makes later null checks in handlers and receivers skip it.
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        // Records the disappear event after teardown.
        EventDispatcher.getInstance().trackEvent("disappear.moment.taptap.action");
    }

    /**
     * Positions the close button for the orientation. Example at density 3.0: portrait with a
     * notch gives a 90 px top margin, and landscape gives an 87 px right and end margin (29 dp).
     * Other orientation values change nothing but still reapply window flags, and any exception is
     * only printed.
     */
    private void applyOrientationLayout(int orientation) {
        try {
            float density = getActivity().getResources().getDisplayMetrics().density;
            if (orientation == ORIENTATION_PORTRAIT) {
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
                if (hasNotch) {
                    layoutParams.setMargins(0, (int) (30 * density), (int) (density * 0f), 0);
                } else {
                    layoutParams.setMargins(0, (int) (density * 0f), (int) (density * 0f), 0);
                }
                layoutParams.setMarginEnd((int) (density * 0f));
                closeButton.setLayoutParams(layoutParams);
                FrameLayout.MarginLayoutParams webViewLayoutParams =
                        (FrameLayout.MarginLayoutParams) webView.getLayoutParams();
                webViewLayoutParams.topMargin = 0;
                webView.setLayoutParams(webViewLayoutParams);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
                layoutParams.setMargins(0, (int) (density * 0f), (int) (density * 29f), 0);
                layoutParams.setMarginEnd((int) (density * 29f));
                closeButton.setLayoutParams(layoutParams);
                FrameLayout.MarginLayoutParams webViewLayoutParams =
                        (FrameLayout.MarginLayoutParams) webView.getLayoutParams();
                webViewLayoutParams.topMargin = 0;
                webView.setLayoutParams(webViewLayoutParams);
            }
            Log.d("moment", "config changed");
            // 延迟重新设置窗口属性
            webView.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            applyWindowFlags();
                        }
                    },
                    1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyDeviceStatusChanged() {
        // Pushes the same JSON that getDeviceInfo returns to the page's deviceStatusDidChange
        // handler.
        String deviceStatus = buildDeviceInfo();
        Log.d("Moment", "deviceStatusDidChange = " + deviceStatus);
        webView.callHandler("deviceStatusDidChange", deviceStatus);
    }

    /**
     * Builds the device status JSON that the page reads. Any exception, such as a missing battery
     * intent, leaves the result as "{}".
     */
    private String buildDeviceInfo() {
        // This freshly measured value is only logged. The NOTCH field below uses the cached
        // hasNotch.
        boolean notch = NotchManager.getInstance().hasNotch(getDialog().getWindow());
        Log.e(MomentDialogFragment.class.getSimpleName(), "Notch " + notch);

        String deviceInfo = "{}";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("PN", "TapTap");
            jsonObject.put("VN", MomentBuildConfig.MODULE_VERSION);

            // LANG is the full locale string of the launch locale, if one was given, while LOC is
            // always the country of the device default locale.
            Locale loc = locale == null ? Locale.getDefault() : locale;
            jsonObject.put("LANG", loc.toString());

            Locale defaultLocale = Locale.getDefault();
            jsonObject.put("LOC", defaultLocale.getCountry());
            jsonObject.put("PLT", "Android");
            jsonObject.put("MANUFACTURER", Build.MANUFACTURER);
            jsonObject.put("MODEL", Build.MODEL);
            // VERSION_RELEASE holds the SDK level as a decimal string, for example "33", not the
            // release name.
            jsonObject.put(
                    "VERSION_RELEASE", String.format(Locale.getDefault(), "%d", Build.VERSION.SDK_INT));
            jsonObject.put("CPU_ARCHITECTURE", getCpuAbi());

            int orientation = getScreenOrientation();
            jsonObject.put("ORIENTATION", String.valueOf(orientation));
            jsonObject.put("NOTCH", hasNotch);
            jsonObject.put("VERSION_CODE", MomentBuildConfig.VERSION_CODE);

            if (TapClientChecker.isAvailable(getActivity())) {
                jsonObject.put("HAS_TAPTAP_CLIENT", PackageChecker.isInstalled(getActivity(), "com.taptap"));
            }


            // Registering a null receiver for ACTION_BATTERY_CHANGED only reads the sticky battery
            // intent; nothing stays registered.
            Intent batteryStatusIntent = getActivity().getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Percent is level divided by scale, truncated by the int cast below. Example: level 7
            // and scale 8 give 87.5, sent as 87.
            float batteryPct = (float) level / scale * 100;
            int status = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            int batteryStatus = 0;
            // Charging maps to 1 and full to 2. Discharging, not charging and unknown states all
            // stay 0.
            switch (status) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    batteryStatus = 1;
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    batteryStatus = 2;
                    break;
            }

            jsonObject.put("BATTERY_STATUS", batteryStatus);
            jsonObject.put("BATTERY_LEVEL", (int) batteryPct);
            jsonObject.put("NETWORK_TYPE", MomentUtils.getNetworkType(getActivity()));

            deviceInfo = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    private int getScreenOrientation() {
        // Returns the current Configuration orientation value, for example 1 for portrait.
        return getResources().getConfiguration().orientation;
    }

    @SuppressWarnings("deprecation")
    public static String getCpuAbi() {
        String abi = "unKnow";
        if (Build.VERSION.SDK_INT >= 21) {
            for (String supportedAbi : Build.SUPPORTED_ABIS) {
                if (supportedAbi != null) {
                    abi = supportedAbi;
                    break;
                }
            }
        } else if (Build.CPU_ABI != null) {
            abi = Build.CPU_ABI;
        }
        if (abi.contains("arm")) {
            abi = "arm";
        } else if (abi.contains("x86")) {
            abi = "x86";
        }
        return abi;
    }

    /**
     * Runs on every connectivity broadcast. A restored connection reloads the page and closes the
     * offline dialog, and in every case the page receives {"state":type}.
     */
    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = MomentUtils.getNetworkType(context);
            if (type > 0 && networkErrorDialog != null && networkErrorDialog.isShowing()) {
                if (webView != null) {
                    webView.reload();
                }
                networkErrorDialog.dismiss();
            }
            if (webView != null) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("state", type);
                    Log.d("Moment", " networkStateChanged =" + obj);
                    webView.callHandler("networkStateChanged", obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Produces {"error":...,"error_description":...}. It is used only by getTapToken, checkBindTap
     * and bindTapTap, and it falls back to "{}" if building fails.
     */
    private String buildErrorJson(String error, String errorDescription) {
        String msgJson = "{}";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", error);
            jsonObject.put("error_description", errorDescription);
            msgJson = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgJson;
    }

    /**
     * Produces {"err":...,"msg":...}. Example: buildErrMsgJson("failed","empty access token")
     * gives {"err":"failed","msg":"empty access token"}.
     */
    private String buildErrMsgJson(String err, String msg) {
        String msgJson = "{}";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("err", err);
            jsonObject.put("msg", msg);
            msgJson = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgJson;
    }

    /**
     * Produces {"err":...}. Example: buildErrJson("no xdsdk") gives {"err":"no xdsdk"}.
     */
    private String buildErrJson(String err) {
        String msgJson = "{}";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("err", err);
            msgJson = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgJson;
    }

    /**
     * Applies the bridge's view requests on the main looper. Messages that arrive after the
     * fragment has been collected do nothing.
     */
    private static class MainHandler extends Handler {
        private final WeakReference<MomentDialogFragment> fragmentRef;

        MainHandler(MomentDialogFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MomentDialogFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case MSG_HIDE_CLOSE_BUTTON:
                    if (fragment != null) {
                        fragment.closeButton.setVisibility(View.INVISIBLE);
                    }
                    break;
                case MSG_SHOW_CLOSE_BUTTON:
                    if (fragment != null) {
                        fragment.closeButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case MSG_HIDE_LOADING:
                    if (fragment != null) {
                        fragment.loadingView.setVisibility(View.INVISIBLE);
                    }
                    break;
                case MSG_SHOW_LOADING:
                    if (fragment != null) {
                        fragment.loadingView.setVisibility(View.VISIBLE);
                    }
                    break;
                case MSG_CLEAR_CACHE:
                    if (fragment != null) {
                        // Clears the web cache including disk files, then all cookies. Below API
                        // 21 this goes through CookieSyncManager; from 21 it uses the asynchronous
                        // removeAllCookies, whose result is not used.
                        fragment.webView.clearCache(true);
                        if (Build.VERSION.SDK_INT < 21) {
                            CookieSyncManager.getInstance().startSync();
                            CookieManager cookieManager = CookieManager.getInstance();
                            cookieManager.removeAllCookie();
                            cookieManager.removeSessionCookie();
                            CookieSyncManager.getInstance().stopSync();
                            CookieSyncManager.getInstance().sync();
                        } else {
                            CookieManager.getInstance().removeAllCookies(new ValueCallback() {
                                @Override
                                public void onReceiveValue(Object value) {
                                    Boolean success = (Boolean) value;
                                }
                            });
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The runnable runs once, on the web view's queue, after the next activity result of any kind.
     */
    public void setPendingRunnable(Runnable runnable) {
        pendingRunnable = runnable;
    }

    /**
     * True only while the dialog is showing, no chooser is open and the web view is visible. A
     * custom view such as full-screen video hides the web view, so this returns false then.
     */
    public boolean isWebViewShowing() {
        return getDialog() != null
                && getDialog().isShowing()
                && !chooserOpened
                && webView != null
                && webView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Restores the launcher activity's requested orientation on dismiss, except under the
        // Unity engine or when the value is -1.
        if (requestedOrientation > -1 && !EngineUtil.isUnity()) {
            MomentLauncher.getActivity().setRequestedOrientation(requestedOrientation);
        }
    }

    /**
     * Forwards any broadcast it receives to notifyDeviceStatusChanged. It holds the fragment
     * weakly so it does nothing once the fragment is gone.
     */
    private static class DeviceStatusReceiver extends BroadcastReceiver {

        private final WeakReference<MomentDialogFragment> fragmentRef;

        public DeviceStatusReceiver(MomentDialogFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            MomentDialogFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.notifyDeviceStatusChanged();
        }
    }
}
