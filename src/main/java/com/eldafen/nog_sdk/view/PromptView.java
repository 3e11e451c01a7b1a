/*
 * Provides a toast-style overlay. Each constructor inflates the toast layout into this frame, and
 * show displays a message that a posted hide task removes after a delay.
 */
package com.eldafen.nog_sdk.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.eldafen.nog_sdk.R;

public class PromptView extends FrameLayout {

    public GradientLinearlayout toastLayout;
    public GradientTextView toastText;
    /**
     * Kept as one field so that removeCallbacks in show can match and cancel the instance posted
     * earlier; a new method reference on each call would not be found.
     */
    public final Runnable hideTask = this::hide;

    public PromptView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PromptView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PromptView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public final void init(Context context) {
        View view = View.inflate(context, R.layout.nog_sdk_toast_layout, this);
        toastLayout = view.findViewById(R.id.ls_sdk_toast);
        toastText = view.findViewById(R.id.ls_sdk_toast_text);
    }

    /**
     * Null or empty text hides the toast at once. Otherwise the text shows for 1 second. A new
     * message cancels the earlier pending hide, so it gets its own full second.
     */
    public void show(String text){
        // Guards against a layout that lacks either id. Because hideTask is only posted after this
        // check, hide can rely on toastLayout being set.
        if (toastLayout == null || toastText == null){
            return;
        }
        if (TextUtils.isEmpty(text)){
            toastLayout.setVisibility(GONE);
        }else {
            toastText.setText(text);
            toastLayout.setVisibility(VISIBLE);
            toastLayout.removeCallbacks(hideTask);
            toastLayout.postDelayed(hideTask, 1000);
        }
    }

    private void hide(){
        toastLayout.setVisibility(GONE);
    }
}
