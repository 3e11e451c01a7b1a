/*
 * Connects the module framework to the WeChat OpenSDK for login, sharing and reading extra info
 * from messages opened in WeChat. attach creates and registers the API object that login, the
 * share methods and handleIntent all use, so it must run before them. Requests keep the caller's
 * callback in shared state: under a random state string for login, and under a transaction id for
 * shares. onResp later finds that callback and turns the WeChat error code into this module's
 * result code. onReq caches the extra info of an opened message and hands it to the callback left
 * by requestExtraInfo.
 */
package com.velrinor.sdk.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.velrinor.sdk.BaseModule;
import com.velrinor.sdk.JsonUtils;
import com.velrinor.sdk.beans.WxShareImgParams;
import com.velrinor.sdk.beans.WxShareMusicParams;
import com.velrinor.sdk.beans.WxShareParams;
import com.velrinor.sdk.beans.WxShareTextParams;
import com.velrinor.sdk.beans.WxShareVideoParams;
import com.velrinor.sdk.beans.WxShareWebParams;
import com.velrinor.sdk.callback.AccountModule;
import com.velrinor.sdk.callback.ResultCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class WxPlugin extends BaseModule implements AccountModule {
  public static final String TAG = "WxSDK";

  /**
   * Set in attach, so attach must run before login, any share or handleIntent.
   */
  private IWXAPI wxApi;

  /**
   * Kept after use, so every later onReq that brings extra info calls it again.
   */
  private ResultCallback getExtraInfoCallback;

  @Override
  public void attach(Context context) {
    super.attach(context);
    wxApi = WXAPIFactory.createWXAPI(activity, WxConstants.APP_ID, true);
    wxApi.registerApp(WxConstants.APP_ID);

    // Registers the app again each time WeChat broadcasts a refresh.
    activity.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        wxApi.registerApp(WxConstants.APP_ID);
      }
    }, new IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP));
  }

  /**
   * Callback and state of the pending login. handleAuthResp clears both together on every outcome,
   * and so does login when sendReq fails.
   */
  private ResultCallback loginCallback;
  private String loginState;

  @Override
  public void login(final ResultCallback loginCallback) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Random part keeps the state unguessable.
        loginState = buildTransaction("wechat_login") + UUID.randomUUID();
        WxPlugin.this.loginCallback = loginCallback;

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat echoes this state back in SendAuth.Resp, where handleAuthResp compares it with
        // loginState.
        req.state = loginState;
        Log.i(TAG, "login");

        // When sendReq returns false, no request went out, so the pending login is dropped and the
        // caller gets 201 at once.
        if (!wxApi.sendReq(req)) {
          loginState = null;
          WxPlugin.this.loginCallback = null;
          loginCallback.onResult(201, null);
        }
      }
    });
  }

  @Override
  public void logout(ResultCallback logoutCallback) {
    // No session is held here, so logout answers 0 at once without contacting WeChat.
    logoutCallback.onResult(0, null);
  }

  @Override
  public String getChannelName() {
    return "wxapp";
  }

  @Override
  public String getPlatform() {
    return "wx";
  }

  // region Actions.
  public static final String GET_EXTRA_INFO_ACTION = "getWxExtraInfo";
  /**
   * Action names accepted by canInvoke and dispatched by invoke.
   */
  public static final String SHARE_TEXT_ACTION = "wxShareText";
  public static final String SHARE_IMG_ACTION = "wxShareImg";
  public static final String SHARE_WEB_ACTION = "wxShareWeb";
  public static final String SHARE_MUSIC_ACTION = "wxShareMusic";
  public static final String SHARE_VIDEO_ACTION = "wxShareVideo";

  @Override
  public boolean canInvoke(String action) {
    // Must list the same actions as invoke's switch, or an action accepted here would get no
    // callback.
    switch (action) {
      case GET_EXTRA_INFO_ACTION:
      case SHARE_TEXT_ACTION:
      case SHARE_IMG_ACTION:
      case SHARE_WEB_ACTION:
      case SHARE_MUSIC_ACTION:
      case SHARE_VIDEO_ACTION:
        return true;
      default:
        return false;
    }
  }

  @Override
  public void invoke(String action, String params, final ResultCallback callback) {
    // An action outside these cases returns without calling the callback. Each share case parses
    // params with Gson and runs the share on the UI thread. If parsing throws or yields null, the
    // caller gets 10 on the calling thread.
    switch (action) {
      case GET_EXTRA_INFO_ACTION: {
        requestExtraInfo(callback);
        break;
      }
      case SHARE_TEXT_ACTION: {
        WxShareTextParams parsed = null;
        try {
          // Any exception while parsing leaves parsed null, which is reported as code 10.
          parsed = new Gson().fromJson(params, WxShareTextParams.class);
        } catch (Exception e) {
          //ignored.
        }

        if (parsed != null) {
          final WxShareTextParams validParams = parsed;
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              shareText(validParams, callback);
            }
          });
        } else {
          Log.e(TAG, "shareText, invalid params");
          callback.onResult(10, null);
        }
        break;
      }
      case SHARE_IMG_ACTION: {
        WxShareImgParams parsed = null;
        try {
          parsed = new Gson().fromJson(params, WxShareImgParams.class);
        } catch (Exception e) {
          //ignored.
        }

        if (parsed != null) {
          final WxShareImgParams validParams = parsed;
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              shareImg(validParams, callback);
            }
          });
        } else {
          Log.e(TAG, "shareImg, invalid params");
          callback.onResult(10, null);
        }
        break;
      }
      case SHARE_WEB_ACTION: {
        WxShareWebParams parsed = null;
        try {
          parsed = new Gson().fromJson(params, WxShareWebParams.class);
        } catch (Exception e) {
          //ignored.
        }

        if (parsed != null) {
          final WxShareWebParams validParams = parsed;
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              shareWeb(validParams, callback);
            }
          });
        } else {
          Log.e(TAG, "shareWeb, invalid params");
          callback.onResult(10, null);
        }
        break;
      }
      case SHARE_MUSIC_ACTION: {
        WxShareMusicParams parsed = null;
        try {
          parsed = new Gson().fromJson(params, WxShareMusicParams.class);
        } catch (Exception e) {
          //ignored.
        }

        if (parsed != null) {
          final WxShareMusicParams validParams = parsed;
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              shareMusic(validParams, callback);
            }
          });
        } else {
          Log.e(TAG, "shareMusic, invalid params");
          callback.onResult(10, null);
        }
        break;
      }
      case SHARE_VIDEO_ACTION: {
        WxShareVideoParams parsed = null;
        try {
          parsed = new Gson().fromJson(params, WxShareVideoParams.class);
        } catch (Exception e) {
          //ignored.
        }

        if (parsed != null) {
          final WxShareVideoParams validParams = parsed;
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              shareVideo(validParams, callback);
            }
          });
        } else {
          Log.e(TAG, "shareVideo, invalid params");
          callback.onResult(10, null);
        }
        break;
      }
    }
  }

  // endregion.

  public void handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
    // Passes an intent from WeChat to the API, which dispatches its requests and responses to
    // eventHandler.
    wxApi.handleIntent(intent, eventHandler);
  }

  // region Get extra.

  private String extraInfo;

  public void requestExtraInfo(ResultCallback callback) {
    // The callback replaces any earlier one. If extra info has already arrived, it answers now
    // with 0 and a map holding "extraInfo". Otherwise onReq answers later with the string itself.
    getExtraInfoCallback = callback;

    if (extraInfo != null) {
      Map<String, String> result = new HashMap<>();
      result.put("extraInfo", extraInfo);
      callback.onResult(0, result);
    }
  }

  // endregion.

  // region Share.

  private static final int DEFAULT_THUMB_SIZE = 150;

  public void shareText(WxShareTextParams params, ResultCallback callback) {
    // The text goes out as a plain text object, and the transaction prefix is "text".
    WXMediaMessage.IMediaObject mediaObject = new WXTextObject(params.text);
    sendMedia(params, mediaObject, "text", callback);
  }

  public void shareImg(WxShareImgParams params, final ResultCallback callback) {
    // With no thumbnail of its own, the image path is reused, so sendMedia loads the image a
    // second time and scales it down.
    if (TextUtils.isEmpty(params.thumbPath)) {
      params.thumbPath = params.imgPath;
    }

    final Bitmap bitmap = loadBitmap(params.imgPath);
    // A missing or undecodable image ends the share with 221 and the path under "errorAssetUrl";
    // nothing is sent.
    if (bitmap == null) {
      Map<String, String> error = new HashMap<>();
      error.put("errorAssetUrl", params.imgPath);
      callback.onResult(221, error);
      return;
    }
    WXMediaMessage.IMediaObject mediaObject = new WXImageObject(bitmap);
    // The bitmap is recycled right after the image object is built from it.
    bitmap.recycle();
    sendMedia(params, mediaObject, "img", callback);
  }

  public void shareWeb(WxShareWebParams params, ResultCallback callback) {
    WXMediaMessage.IMediaObject mediaObject = new WXWebpageObject(params.webUrl);
    sendMedia(params, mediaObject, "webpage", callback);
  }

  public void shareMusic(WxShareMusicParams params, ResultCallback callback) {
    // At least one of the two URLs must be non-empty. Otherwise the caller gets 10 and nothing is
    // sent.
    if (TextUtils.isEmpty(params.musicUrl) && TextUtils.isEmpty(params.musicLowBandUrl)) {
      callback.onResult(10, null);
      return;
    }

    WXMusicObject music = new WXMusicObject();
    music.musicLowBandUrl = params.musicLowBandUrl;
    music.musicUrl = params.musicUrl;
    sendMedia(params, music, "music", callback);
  }

  public void shareVideo(WxShareVideoParams params, ResultCallback callback) {
    // Same rule as for music: with both video URLs empty, the caller gets 10 and nothing is sent.
    if (TextUtils.isEmpty(params.videoUrl) && TextUtils.isEmpty(params.videoLowBandUrl)) {
      callback.onResult(10, null);
      return;
    }

    WXVideoObject video = new WXVideoObject();
    video.videoLowBandUrl = params.videoLowBandUrl;
    video.videoUrl = params.videoUrl;
    sendMedia(params, video, "video", callback);
  }

  // endregion.

  // region Utils.

  private String buildTransaction(String prefix) {
    // Yields the prefix followed by the current time in milliseconds, for example "img" plus the
    // millis, or the millis alone for a null prefix. The result keys transactionCallbacks and is
    // matched against resp.transaction in onResp.
    return (prefix == null) ? String.valueOf(System.currentTimeMillis()) : (prefix + System.currentTimeMillis());
  }

  private Bitmap loadBitmap(String url) {
    Bitmap bitmap = null;
    try {
      // A leading slash means an absolute file path, and anything else is opened from the app's
      // assets. An empty url throws StringIndexOutOfBoundsException and a null url throws
      // NullPointerException. Both are caught, so the method returns null, just as it does when
      // the file can't be read or the data can't be decoded.
      if (url.charAt(0) == '/') {
        bitmap = BitmapFactory.decodeFile(url);
      } else {
        InputStream in = activity.getAssets().open(url);
        bitmap = BitmapFactory.decodeStream(in);
        in.close();
      }
    } catch (IOException | RuntimeException e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  /**
   * Maps each share transaction id to its caller's callback. An entry is removed only when sendReq
   * fails.
   */
  private HashMap<String, ResultCallback> transactionCallbacks = new HashMap<>();

  private void sendRequest(SendMessageToWX.Req req, ResultCallback callback) {
    // Registered before sending so the response can be matched. If sendReq returns false, the
    // entry is taken back and the caller gets 201.
    transactionCallbacks.put(req.transaction, callback);

    if (!wxApi.sendReq(req)) {
      transactionCallbacks.remove(req.transaction);
      callback.onResult(201, null);
    }
  }

  private void sendMedia(WxShareParams shareParams, WXMediaMessage.IMediaObject mediaObject,
                         String type, ResultCallback callback) {
    WXMediaMessage msg = new WXMediaMessage();

    // An empty title or description is left unset on the message.
    if (!TextUtils.isEmpty(shareParams.title)) {
      msg.title = shareParams.title;
    }

    if (!TextUtils.isEmpty(shareParams.description)) {
      msg.description = shareParams.description;
    }

    // A thumbnail that fails to load is only logged, and the share still goes out without
    // thumbData.
    if (!TextUtils.isEmpty(shareParams.thumbPath)) {
      final Bitmap thumb = loadBitmap(shareParams.thumbPath);
      if (thumb == null) {
        Log.w(TAG, "share thumb invalid!");
      } else {
        // The thumbnail is scaled to a square; for example, a thumbSize of 0 or less gives 150 by
        // 150 regardless of the source aspect ratio. It is then JPEG-compressed toward
        // ThumbCompressor's 32768-byte limit.
        int thumbSize = shareParams.thumbSize > 0 ? shareParams.thumbSize : DEFAULT_THUMB_SIZE;
        final Bitmap scaledThumb = Bitmap.createScaledBitmap(thumb, thumbSize, thumbSize, true);
        // With recycle set to true, compress recycles the scaled copy, and the source thumb is
        // recycled on the next line.
        msg.thumbData = ThumbCompressor.compress(scaledThumb, true);
        thumb.recycle();
      }
    }

    msg.mediaObject = mediaObject;
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = buildTransaction(type);
    req.message = msg;
    // The scene is passed through exactly as the caller gave it.
    req.scene = shareParams.scene;

    sendRequest(req, callback);
  }

  // endregion.

  // region Callbacks.

  public void onReq(BaseReq req) {
    Log.d(TAG, "Wx.onReq, type: " + req.getType());
    // Only a message opened from WeChat carries extra info; any other request is logged and
    // ignored.
    if (req.getType() != ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX || !(req instanceof ShowMessageFromWX.Req)) {
      return;
    }

    ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
    // Cached so that a later requestExtraInfo can answer at once.
    extraInfo = showReq.message.messageExt;

    Log.i(TAG, "Wx.onReq, extInfo: " + extraInfo);
    if (getExtraInfoCallback != null) {
      // This passes the string itself, while requestExtraInfo wraps a cached value in a map.
      getExtraInfoCallback.onResult(0, extraInfo);
    }
  }

  public void onResp(BaseResp resp) {
    Log.d(TAG, "Wx.onResp, code: " + resp.errCode + ", str: " + resp.errStr + ", transaction: " + resp.transaction);

    // Auth responses are matched by login state, not by transaction, so they skip the lookup
    // below.
    if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
      handleAuthResp(resp);
      return;
    }

    ResultCallback callback = transactionCallbacks.get(resp.transaction);
    // A transaction with no registered callback is logged and dropped without any result.
    if (callback == null) {
      Log.w(TAG, "Wx.onResp, no cb with transaction: " + resp.transaction);
      return;
    }

    // Each listed WeChat error code maps to a fixed result code. Any other code gives 1.
    switch (resp.errCode) {
      case BaseResp.ErrCode.ERR_OK:
        callback.onResult(0, null);
        break;
      case BaseResp.ErrCode.ERR_COMM:
        callback.onResult(256, null);
        break;
      case BaseResp.ErrCode.ERR_USER_CANCEL:
        callback.onResult(2, null);
        break;
      case BaseResp.ErrCode.ERR_AUTH_DENIED:
        callback.onResult(253, null);
        break;
      case BaseResp.ErrCode.ERR_UNSUPPORT:
        callback.onResult(255, null);
        break;
      case BaseResp.ErrCode.ERR_SENT_FAILED:
        callback.onResult(254, null);
        break;
      case BaseResp.ErrCode.ERR_BAN:
        callback.onResult(257, null);
        break;
      default:
        callback.onResult(1, null);
        break;
    }
  }

  private void handleAuthResp(BaseResp resp) {
    // A response with no pending login, such as one arriving after a login has finished, is
    // dropped and any leftover state is cleared.
    if (loginCallback == null) {
      Log.w(TAG, "Wx.auth, no login cb");
      loginState = null;
      return;
    }

    // onResp routes only COMMAND_SENDAUTH responses here, which this cast relies on.
    final SendAuth.Resp authResp = (SendAuth.Resp) resp;

    // The state must equal the one sent by login. On a mismatch the caller gets 251, and the
    // pending login is cleared.
    if (!Objects.equals(loginState, authResp.state)) {
      Log.e(TAG, "Wx.auth, state check failed! raw: " + loginState + ", current: " + authResp.state);
      loginCallback.onResult(251, null);
      loginCallback = null;
      loginState = null;
      return;
    }

    // A cancel in WeChat answers 2 and a denial or any other error 1; no auth code came with them.
    if (authResp.errCode != BaseResp.ErrCode.ERR_OK) {
      loginCallback.onResult(authResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 2 : 1, null);
      loginCallback = null;
      loginState = null;
      return;
    }

    // On success the caller gets 0 with a map: "channel" holds "wxapp", and "data" holds the whole
    // auth response serialized to JSON by JsonUtils.
    Map<String, String> map = new HashMap<>();
    map.put("channel", getChannelName());
    map.put("data", JsonUtils.toJson(authResp));

    loginCallback.onResult(0, map);
    // Both fields are cleared after every outcome, so a repeated response finds no callback and is
    // ignored.
    loginCallback = null;
    loginState = null;
  }

  // endregion.
}
