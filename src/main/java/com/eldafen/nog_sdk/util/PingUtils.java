/*
 * Keeps a heartbeat with the SDK server while a game is being played. startGamePing(true) clears
 * pending messages, and three seconds later PingHandler posts to /sdk/api/ping and then schedules
 * itself again every PING_TIME. startGamePing(false) clears that schedule and posts once to
 * /sdk/api/stop/ping. Each ping result goes to the listener set by addLsCallbackListener, read at
 * the moment the reply arrives, and getInstance supplies the single shared instance.
 */
package com.eldafen.nog_sdk.util;

import android.os.Handler;
import android.os.Message;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import sdk.core.base.net.RequestBuilder;
import sdk.core.base.net.callback.RequestCallBack;

/**
 * 服务器心跳通信工具类
 *
 */
public class PingUtils {

    /**
     * 实例
     */
    public static volatile PingUtils instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static PingUtils getInstance() {
        if (null == instance) {
            synchronized (PingUtils.class) {
                if (null == instance) {
                    instance = new PingUtils();
                }
            }
        }

        return instance;
    }

    /**
     * 心跳包时间间隔
     */
    public static final long PING_TIME = 2 * 60 * 1000;

    /**
     * 心跳处理器
     */
    public final PingHandler mHandler = new PingHandler(this);

    /**
     * 事件回调
     */
    public NOGCallbackListener callbackListener;

    /**
     * 设置心跳结果回调
     *
     * @param callbackListener callbackListener
     */
    public void addLsCallbackListener(NOGCallbackListener<String> callbackListener) {
        // Replaces any earlier listener; with null, ping results are no longer reported.
        this.callbackListener = callbackListener;
    }

    /**
     * 启动（上报开始游戏时间）/停止（统计游戏时间长度 并停止心跳通信）
     *
     * @param start true启动，false停止
     */
    public void startGamePing(boolean start) {
        // Clearing first means repeated start calls never stack timers, and a stop call cancels
        // any ping that is still pending.
        mHandler.removeCallbacksAndMessages(null);
        if (start) { // 游玩
            // The first ping goes out three seconds after start; later ones follow every
            // PING_TIME, which is 2 * 60 * 1000 = 120000 ms.
            mHandler.sendEmptyMessageDelayed(1, 3 * 1000);
        } else { // 停止游玩
            HashMap<String, Object> parmas = new HashMap<>();
            parmas.put("gameId", NORREDORManage.getInstance().getKeGameId());
            parmas.put("uid", NORREDORManage.getInstance().getUid());

            RequestBuilder http = new RequestBuilder();
            http.addParams(parmas)
                    .build()
                    .postRaw("/sdk/api/stop/ping", new RequestCallBack<String>() {
                        // The reply to the stop request is ignored in all three outcomes, and no
                        // listener is told.
                        @Override
                        public void onError(int code, String msg, String content) {
                        }

                        @Override
                        public void onError(Throwable ex) {
                        }

                        @Override
                        public void onSuccess(String result, int code, String msg) {
                        }
                    });
        }
    }

    /**
     * 定时发送ping包
     */
    public static class PingHandler extends Handler {

        public final WeakReference<PingUtils> mPingUtils;

        private PingHandler(PingUtils pingUtils) {
            // The handler refers to its owner only weakly, so on its own it does not keep the
            // PingUtils alive.
            mPingUtils = new WeakReference<>(pingUtils);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final PingUtils pingUtils = mPingUtils.get();
            // Once the owner has been collected the message is dropped and no further ping is
            // scheduled.
            if (null == pingUtils) {
                return;
            }

            // Only what == 1 is handled, the code used both by startGamePing and by the
            // rescheduling below.
            if (msg.what == 1) {

                /////////////////////////////////////////////////////////// 发送ping包
                HashMap<String, Object> parmas = new HashMap<>();
                parmas.put("gameId", NORREDORManage.getInstance().getKeGameId());
                parmas.put("uid", NORREDORManage.getInstance().getUid());

                RequestBuilder http = new RequestBuilder();
                http.addParams(parmas)
                        .build()
                        .postRaw("/sdk/api/ping", new RequestCallBack<String>() {
                            @Override
                            public void onError(int code, String msg, String content) {
                                // The listener is read when the reply arrives, not when the ping
                                // was sent, so a listener set in between still gets this result.
                                NOGCallbackListener callbackListener = pingUtils.callbackListener;
                                if (callbackListener != null) {
                                    callbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "统计游戏时长失败: " + msg, content);
                                }
                            }

                            @Override
                            public void onError(Throwable ex) {
                                NOGCallbackListener callbackListener = pingUtils.callbackListener;
                                if (callbackListener != null) {
                                    callbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "统计游戏时长失败: " + ex.toString(), "");
                                }
                            }

                            @Override
                            public void onSuccess(String result, int code, String msg) {
                                NOGCallbackListener callbackListener = pingUtils.callbackListener;
                                if (callbackListener != null) {
                                    callbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, "统计游戏时长成功: " + msg, result);
                                }
                            }
                        });

                /////////////////////////////////////////////////////////// 等待下一个ping包
                if (pingUtils.mHandler != null) {
                    // The next ping is scheduled right after sending, without waiting for the
                    // reply, so the interval runs from one send to the next whatever the reply
                    // takes.
                    pingUtils.mHandler.removeCallbacksAndMessages(null);
                    pingUtils.mHandler.sendEmptyMessageDelayed(1, PING_TIME);
                }
            }
        }

    }

}
