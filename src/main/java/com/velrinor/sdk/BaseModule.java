/*
 * Base for SDK modules: attach keeps the given Context as the host activity by casting it to
 * AppActivity, so any other Context type throws ClassCastException.
 */
package com.velrinor.sdk;

import android.content.Context;

import com.velrinor.sdk.callback.Plugin;

import org.cocos2dx.javascript.AppActivity;

/**
 * SDK模块的基类，attach时保存宿主Activity
 */
public abstract class BaseModule implements Plugin {

    protected AppActivity activity;

    @Override
    public void attach(Context context) {
        activity = (AppActivity) context;
    }

}
