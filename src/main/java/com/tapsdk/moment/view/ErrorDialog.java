/*
 * Shows a full-screen network error dialog built entirely in code: a close button, an error image
 * and a tappable retry text. The constructor stores the listener and the notch flag. onCreate
 * builds the view tree once, and onStart makes the window fill the screen each time it starts.
 * Tapping the text shows a spinner and checks the network; on success the listener's onRetry runs
 * and the dialog closes, otherwise the error content comes back after a wait. The close button
 * calls onClose and dismisses.
 */
package com.tapsdk.moment.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tapsdk.moment.MomentUtils;

/**
 * error Dialog
 */
public class ErrorDialog extends Dialog {

    /**
     * May be null. In that case both callbacks are skipped and the dialog still closes.
     */
    private ErrorListener listener;

    /**
     * new instance
     *
     * @param hasNotch whether the screen has a notch
     * @param listener       listener
     */
    public ErrorDialog(Context context, boolean hasNotch, ErrorListener listener) {
        // hasNotch is read only when the content is built in onCreate. It takes effect at
        // the first show.
        super(context, MomentUtils.getStyleId(context, "dialog"));
        this.listener = listener;
        this.hasNotch = hasNotch;
    }

    /**
     * Field initializers run before the constructor body, so the value passed to the constructor
     * replaces this default.
     */
    private boolean hasNotch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (null != window) {

            // onStart runs on each show, so these window settings are reapplied every time.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(MomentUtils.getDrawableId(getContext(), "error_background"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams params = window.getAttributes();
                // SHORT_EDGES lets the window draw into the display cutout on the short edges, and
                // the two layout flags let content sit behind the system bars. Versions before P
                // skip both.
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(params);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    private View createContentView() {
        // create root Layout
        RelativeLayout rootLayout = new RelativeLayout(getContext());
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // In landscape the root view also carries the error background, which onStart already
        // gives the window.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rootLayout.setBackgroundResource(MomentUtils.getDrawableId(getContext(), "error_background"));
        }

        // create close Layout and add listener
        ImageView imgClose = new ImageView(getContext());
        imgClose.setBackgroundResource(MomentUtils.getDrawableId(getContext(), "ttos_moment_close"));
        RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(
                MomentUtils.dpToPx(getContext(), 60),
                MomentUtils.dpToPx(getContext(), 60));
        // The close button is a 60dp square pinned to the right of the root.
        imgLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // close button margin: right in landscape, top with a notch otherwise
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            imgLp.setMargins(0, 0, MomentUtils.dpToPx(getContext(), 30), 0);
        } else if (hasNotch) {
            imgLp.setMargins(0, MomentUtils.dpToPx(getContext(), 30), 0, 0);
        }

        imgClose.setLayoutParams(imgLp);
        rootLayout.addView(imgClose);
        // onClose fires before dismiss, so the listener sees the dialog while it is still showing.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
                dismiss();
            }
        });

        // create content layout
        final LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // A fixed 210x150dp box, centred in the root, holds the 140x120dp image and the text below
        // it.
        RelativeLayout.LayoutParams contentlp = new RelativeLayout.LayoutParams(MomentUtils.dpToPx(getContext(), 210), MomentUtils.dpToPx(getContext(), 150));
        contentlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.setLayoutParams(contentlp);

        // create net error Layout
        ImageView netErrorImg = new ImageView(getContext());
        LinearLayout.LayoutParams netErrorImgLp = new LinearLayout.LayoutParams(MomentUtils.dpToPx(getContext(), 140), MomentUtils.dpToPx(getContext(), 120));
        netErrorImg.setLayoutParams(netErrorImgLp);
        netErrorImg.setImageResource(MomentUtils.getDrawableId(getContext(), "network_error"));
        contentLayout.addView(netErrorImg);

        // create text layout and add listener
        final TextView netErrorText = new TextView(getContext());
        netErrorText.setTextSize(16);
        netErrorText.setText(MomentUtils.getLocalizedString("load_fail_hint"));
        netErrorText.setTextColor(Color.WHITE);
        // The refresh icon goes on the end side of the text, at its intrinsic size.
        Drawable refreshIcon = getContext().getResources().getDrawable(MomentUtils.getDrawableId(getContext(), "ic_refresh"));
        netErrorText.setCompoundDrawablePadding(MomentUtils.dpToPx(getContext(), 5));
        netErrorText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, refreshIcon, null);
        netErrorText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Copies the width and height into margin-capable params so the 5dp top margin can be set.
        ViewGroup.MarginLayoutParams marginLp = new ViewGroup.MarginLayoutParams(netErrorText.getLayoutParams());
        marginLp.topMargin = MomentUtils.dpToPx(getContext(), 5);
        netErrorText.setLayoutParams(marginLp);
        contentLayout.addView(netErrorText);

        // create loading layout, handle "retry" action
        final TTMGifView loadingView = new TTMGifView(getContext());
        RelativeLayout.LayoutParams loadingLp = new RelativeLayout.LayoutParams(MomentUtils.dpToPx(getContext(), 24), MomentUtils.dpToPx(getContext(), 24));
        loadingLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setMovieResource(MomentUtils.getDrawableId(getContext(), "ttos_moment_loading"));
        loadingView.setLayoutParams(loadingLp);
        loadingView.setVisibility(View.INVISIBLE);
        rootLayout.addView(loadingView);

        // Added after the spinner, so the content is drawn above it.
        rootLayout.addView(contentLayout);
        netErrorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a 500ms delay the error content is swapped for the spinner. If
                // getNetworkType returns a positive value, onRetry is called and the dialog
                // closes. Otherwise the spinner shows for 5s before the error content returns.
                netErrorText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A closed dialog, or one a former tap already retried, does nothing.
                        if (!isShowing()) {
                            return;
                        }
                        contentLayout.setVisibility(View.INVISIBLE);
                        loadingView.setVisibility(View.VISIBLE);
                        if (MomentUtils.getNetworkType(getContext()) > 0) {
                            if (listener != null) {
                                listener.onRetry();
                            }
                            dismiss();
                        } else {
                            // During this wait the content box is invisible, so the text cannot be
                            // tapped again until it returns.
                            final long delayMillis = 5000;
                            netErrorText.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    contentLayout.setVisibility(View.VISIBLE);
                                    loadingView.setVisibility(View.INVISIBLE);
                                }
                            }, delayMillis);
                        }
                    }
                }, 500);
            }
        });
        return rootLayout;
    }

    /**
     * error callbacks
     */
    public interface ErrorListener {
        /**
         * retry listener
         */
        void onRetry();

        /**
         * dialog close listener
         */
        void onClose();
    }
}
