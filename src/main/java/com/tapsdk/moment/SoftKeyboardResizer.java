/*
 * Keeps input fields visible above the soft keyboard by resizing the first child of a frame
 * layout. A global layout listener measures the window's visible height on every layout pass. When
 * that height changes and more than a quarter of the root view is hidden, the child's height is
 * set to the visible height; otherwise it goes back to the full root height.
 */
package com.tapsdk.moment;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘弹出时，动态调整布局大小，避免软键盘盖住输入框
 */
public class SoftKeyboardResizer {
    private View contentView;
    private int visibleHeight;
    private FrameLayout.LayoutParams contentLayoutParams;

    /**
     * 为 activity 添加软键盘弹出时的自适应处理
     */
    public static void attachToActivity(Activity activity) {
        // Nothing is returned; the registered layout listener is what keeps the instance alive.
        new SoftKeyboardResizer(activity);
    }

    /**
     * 为 FrameLayout 添加软键盘弹出时的自适应处理
     */
    public static void attachToLayout(FrameLayout container) {
        new SoftKeyboardResizer(container);
    }

    private SoftKeyboardResizer(Activity activity) {
        // android.R.content 是 android 提供的用于获取 activity 根 View 的 ID。否则要一层层获得根 View
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayout();
            }
        });
        // The first child must have FrameLayout.LayoutParams, or this cast throws
        // ClassCastException.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private SoftKeyboardResizer(FrameLayout container) {
        contentView = container.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayout();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustLayout() {
        int visibleHeight = computeVisibleHeight();
        // Skipping an unchanged height stops the requestLayout below from setting off endless
        // adjustments; the stored height starts at 0, so the first pass always adjusts.
        if (visibleHeight == this.visibleHeight) {
            return;
        }

        int height = contentView.getRootView().getHeight();
        // Example: a root of 2000 with 1200 visible hides 800, which is more than 500, so the
        // child becomes 1200 tall; 1900 visible hides only 100 and restores 2000.
        int contentHeight = height - visibleHeight;

        // 通常键盘会占据超过 1/4 的屏幕，计算出遮挡的高度，并设置到 contentView 上
        if (contentHeight > (height / 4)) {
            contentLayoutParams.height = height - contentHeight;
        } else {
            contentLayoutParams.height = height;
        }
        contentView.requestLayout();
        this.visibleHeight = visibleHeight;
    }

    private int computeVisibleHeight() {
        // 需要调用 getWindowVisibleDisplayFrame() 获取实际可见区域的大小
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // 获取实际可见高度
        return rect.bottom - rect.top;
    }
}
