// Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk, not on Maven Central) express (banner)
// ad: render() draws a plain coloured view of the requested size; onAdShow fires when that view is
// attached to a window.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {

    public interface AdInteractionListener {
        void onAdDismiss();

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /**
     * Interaction type reported with clicks and shows (a plain landing page).
     */
    private static final int INTERACTION_TYPE_BROWSER = 2;

    private final Context context;
    private final AdSlot adSlot;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;
    private View adView;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
    }

    /**
     * Carousel interval of the real SDK; the stand-in shows a single view.
     */
    public void setSlideIntervalTime(int intervalMs) {
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Rendering always succeeds here and reports the size asked for in the AdSlot, so onRenderFail
     * is never called; the real SDK calls it when rendering fails.
     */
    public void render() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (adView == null) {
                    adView = createView();
                }
                if (listener != null) {
                    listener.onRenderSuccess(adView, adSlot.expressViewWidth, adSlot.expressViewHeight);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }

    private View createView() {
        final View view = new View(context);
        view.setBackgroundColor(Color.rgb(255, 200, 0));
        view.setLayoutParams(new ViewGroup.LayoutParams((int) adSlot.expressViewWidth,
                (int) adSlot.expressViewHeight));
        // A click here only reports to the listener and opens nothing, unlike the real ad, which
        // opens its landing page.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, INTERACTION_TYPE_BROWSER);
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow(v, INTERACTION_TYPE_BROWSER);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
