package com.tapsdk.moment.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tapsdk.moment.MomentUtils;
import com.tds.common.utils.UIUtils;

/**
 * Shows a small centred loading spinner: a translucent, title-less dialog whose 24dp square window
 * holds only an animated loading image. Touches outside it do not close it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(createContentView());
        // Only outside touches are affected; setCancelable is not called here.
        setCanceledOnTouchOutside(false);
    }

    private View createContentView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        // The layout, the spinner filling it and the window all use the same 24dp size, so the
        // spinner covers the whole window.
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(UIUtils.dp2px(getContext(), 24), UIUtils.dp2px(getContext(), 24)));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        lp.gravity = Gravity.CENTER;
        TTMGifView movieView = new TTMGifView(getContext());
        movieView.setMovieResource(MomentUtils.getDrawableId(getContext(), "ttos_moment_loading"));
        linearLayout.addView(movieView, lp);

        // adjust window size
        Window window = getWindow();
        if (window != null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);// we must before setContentView
            WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
            // Starts from the current window attributes and overrides only size and gravity,
            // keeping the theme's other settings.
            wlp.copyFrom(getWindow().getAttributes());
            wlp.width = UIUtils.dp2px(getContext(), 24);
            wlp.height = UIUtils.dp2px(getContext(), 24);
            wlp.gravity = Gravity.CENTER;
            // A transparent background leaves only the spinner visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(wlp);
        }
        return linearLayout;
    }

}
