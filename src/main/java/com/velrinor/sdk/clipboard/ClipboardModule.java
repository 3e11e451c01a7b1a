/*
 * Exposes one action, getClipboardData, which reads the first item of the system clipboard as text
 * and answers through the callback.
 */
package com.velrinor.sdk.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.velrinor.sdk.BaseModule;
import com.velrinor.sdk.callback.ResultCallback;

/**
 * Reads the clipboard for the game (SDKManager.setClipboardData writes it). Answers 0 with the
 * text, or "" when the clipboard holds none; 1 when it cannot be read.
 */
public class ClipboardModule extends BaseModule {

    public static final String ACTION_GET_CLIPBOARD_DATA = "getClipboardData";

    @Override
    public String getChannelName() {
        return "clipboard";
    }

    @Override
    public boolean canInvoke(String action) {
        return ACTION_GET_CLIPBOARD_DATA.equals(action);
    }

    @Override
    public void invoke(String action, String data, ResultCallback callback) {
        // Other actions return without calling the callback, so only actions that canInvoke
        // accepts ever get an answer.
        if (!ACTION_GET_CLIPBOARD_DATA.equals(action)) {
            return;
        }
        try {
            ClipboardManager clip = (ClipboardManager) activity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clip.getPrimaryClip();
            CharSequence text = null;
            if (clipData != null && clipData.getItemCount() > 0) {
                // coerceToText also turns a uri or intent item into text, so a clip that is not
                // plain text still yields a string.
                text = clipData.getItemAt(0).coerceToText(activity);
            }
            callback.onResult(0, text != null ? text.toString() : "");
        } catch (Exception e) {
            // Any failure, including a missing clipboard service, answers 1 with null data.
            callback.onResult(1, null);
        }
    }
}
