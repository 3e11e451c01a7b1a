/*
 * Shows a non-cancellable loading dialog with a rotating image after a delay, through one shared
 * instance. showLoading stores the context and posts message 1 to LoadingHandler. When the message
 * arrives, the handler builds and shows a dialog and adds it to mLoaders. stopLoading removes
 * pending messages, clears the context and cancels every tracked dialog, so a stop before the
 * delay runs out means no dialog appears. Each showLoading call posts its own message, so repeated
 * calls can show several dialogs, all closed by one stopLoading.
 */
package com.eldafen.nog_sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.ImageView;

import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.util.NOGUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;

public class NOGLoading {
    public final ArrayList<AppCompatDialog> mLoaders = new ArrayList<>();
    /**
     * Created on the thread of the first getInstance call; Handler's no-argument constructor takes
     * the current thread's Looper and throws if there is none, so the first call must come from a
     * Looper thread such as the main thread.
     */
    public final LoadingHandler mHandler = new LoadingHandler(this);
    public Context mContext;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile NOGLoading instance;

    public static NOGLoading getInstance(){
        if (instance == null){
            synchronized (NOGLoading.class){
                if (instance == null){
                    instance = new NOGLoading();
                }
            }
        }
        return instance;
    }
    public boolean isShow(){
        // True from the first shown dialog until stopLoading clears the list, even if a dialog was
        // closed some other way.
        return mLoaders.size() > 0;
    }
    public void showLoading(Context contex){
        this.mContext = contex;
        // Message 1 fires after 500 ms. The context is read only when it fires, so a later call's
        // context replaces this one.
        mHandler.sendEmptyMessageDelayed(1,500);
    }
    public void showLoading(Context contex,long delayMillis){
        this.mContext = contex;
        mHandler.sendEmptyMessageDelayed(1,delayMillis);
    }
    /**
     * Pending show messages are removed first so no dialog appears after the stop, and the context
     * is let go. Then shown dialogs are cancelled and the list is emptied.
     */
    public void stopLoading(){
        try {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mContext = null;
            for (AppCompatDialog loader : mLoaders) {
                if (loader != null && loader.isShowing())
                    loader.cancel();
            }
            mLoaders.clear();
        }catch(Exception e){
            NorreDorHelper.logError("try异常:  "+e);
        }
    }

    public static class LoadingHandler extends Handler{
        public final WeakReference<NOGLoading> loadingRef;
        public LoadingHandler(NOGLoading loading) {
            super();
            loadingRef = new WeakReference<>(loading);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NOGLoading loader = loadingRef.get();
            if (msg.what == 1) {
                try {
                    // A null context means stopLoading has run since the message was posted, so no
                    // dialog is built.
                    if(loader.mContext == null){
                        return;
                    }
                    AppCompatDialog loadingView = new AppCompatDialog(loader.mContext, R.style.dialog);
                    loadingView.setCancelable(false);//点击外部是否可以取消
                    View norreDorView = View.inflate(loader.mContext, R.layout.nog_sdk_loading_layout, null);
                    ImageView imageView = norreDorView.findViewById(R.id.ls_sdk_loding);

                    NOGUtils.startRotateAnimation(imageView);
                    loadingView.setContentView(norreDorView);
                    // Tracked before showing so that stopLoading can cancel it.
                    loader.mLoaders.add(loadingView);
                    loadingView.show();
                }catch(Exception e){
                    NorreDorHelper.logError("try异常:  "+e);
                }
            }
        }
    }
}
