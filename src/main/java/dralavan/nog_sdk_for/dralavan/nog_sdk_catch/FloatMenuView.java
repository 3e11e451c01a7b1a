/*
 * Keeps one window-manager view in step with its LayoutParams: each position change edits
 * layoutParams.x or y and then goes through updateLayout. The constructor attaches the view and
 * arms halfHideTask. A press cancels that task and shows the ball whole, a drag moves the window
 * by the finger's offset, and a release either snaps to the side picked from the ball's centre or
 * counts as a tap. isRight is the shared state that sets both the visible and the half-hidden x,
 * and stickToEdge is the way back to the idle, timed state.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_catch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.eldafen.nog_sdk.util.NOGUtils;

/**
 * The float ball of the SDK menu. It adds itself to the window manager of the context it is built
 * with (an Activity, so it floats over that activity's window), can be dragged, snaps to the
 * nearer side edge when let go, and on a tap tells its OnMoveListener which edge it sits on.
 * While idle it slides half out of sight after a few seconds.
 */
public class FloatMenuView extends View {

    public interface OnMoveListener {
        void onMove(boolean isRight);
    }

    /**
     * How long the ball stays fully visible before it slides half out of sight.
     */
    public static final long HALF_HIDE_DELAY = 3000;

    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public OnMoveListener onMoveListener;
    public final int menuWidth;
    /**
     * Side of the square ball in pixels, 48dp at the screen's density; used as the window size and
     * in every edge computation.
     */
    public final int size;
    /**
     * The side edge the ball sticks to; it starts false (left) and changes only when a drag ends.
     */
    public boolean isRight;
    /**
     * True while the ball is slid half off-screen; showWhole clears it.
     */
    public boolean halfHidden;

    /**
     * Finger travel in pixels, from the system's ViewConfiguration, that a press may stay within
     * and still count as a tap.
     */
    private final int touchSlop;
    /**
     * The finger's raw screen position at ACTION_DOWN; moves are applied as offsets from it, so
     * the ball keeps the point where it was grabbed.
     */
    private float downRawX, downRawY;
    /**
     * The window position at ACTION_DOWN, read after showWhole has pulled a half-hidden ball back
     * in.
     */
    private int downX, downY;
    /**
     * True once the press has passed the slop; it decides on release between snapping and
     * clicking.
     */
    private boolean dragging;

    private final Runnable halfHideTask = new Runnable() {
        @Override
        public void run() {
            halfHidden = true;
            // Half of the ball goes past the edge: with a 1080px wide screen and a 144px ball, x
            // becomes 1008 on the right or -72 on the left.
            layoutParams.x = isRight ? screenWidth() - size / 2 : -size / 2;
            setAlpha(0.6f);
            updateLayout();
        }
    };

    public FloatMenuView(Context context, int menuWidth) {
        super(context);
        this.menuWidth = menuWidth;
        this.size = NOGUtils.dp2px(context, 48);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        GradientDrawable ball = new GradientDrawable();
        ball.setShape(GradientDrawable.OVAL);
        ball.setColor(Color.parseColor("#2874FF"));
        ball.setStroke(NOGUtils.dp2px(context, 3), Color.WHITE);
        setBackground(ball);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // FLAG_NOT_FOCUSABLE leaves key input to the activity's window, and FLAG_LAYOUT_NO_LIMITS
        // lets the window sit partly off-screen, which the negative or overhanging half-hide x
        // needs.
        layoutParams = new WindowManager.LayoutParams(size, size,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        // With LEFT and TOP gravity, x and y are offsets from the screen's top-left corner, which
        // all the position math here assumes.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        // The ball starts on the left edge, a third of the way down the screen.
        layoutParams.y = screenHeight() / 3;
        // TYPE_APPLICATION windows need an activity's window token, so the context must be an
        // Activity or addView fails.
        windowManager.addView(this, layoutParams);
        postDelayed(halfHideTask, HALF_HIDE_DELAY);
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Showing the ball whole before recording downX means a drag that starts from the
                // half-hidden state moves from the visible position.
                cancelHide();
                showWhole();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = layoutParams.x;
                downY = layoutParams.y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once either axis passes the slop the press stays a drag until release; smaller
                // jitter leaves it a tap.
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    // x is left unclamped during the drag, since the window may go partly
                    // off-screen, while y is kept between 0 and screenHeight - size: 0 to 1776 on
                    // a 1920px high screen with a 144px ball.
                    layoutParams.x = downX + (int) dx;
                    layoutParams.y = Math.max(0, Math.min(downY + (int) dy, screenHeight() - size));
                    updateLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // The side comes from the ball's centre: on a 1080px screen with a 144px ball,
                    // x=400 gives centre 472, not past 540, so left; x=500 gives 572, so right.
                    isRight = layoutParams.x + size / 2 > screenWidth() / 2;
                    stickToEdge(true);
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps the old isRight and just snaps back to that side.
                stickToEdge(true);
                return true;
            default:
                // Other actions, such as extra pointers, get the standard View handling.
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // With a listener no half-hide is scheduled, and ACTION_DOWN already cancelled the pending
        // one, so the ball stays whole until reset or stickToEdge runs.
        if (onMoveListener != null) {
            onMoveListener.onMove(isRight);
        } else {
            postDelayed(halfHideTask, HALF_HIDE_DELAY);
        }
        return true;
    }

    /**
     * Back to idle after the menu closes: fully visible at its edge, half hidden a little later.
     */
    public void reset() {
        stickToEdge(true);
    }

    /**
     * Stops the pending half-hide; called before the ball is taken out of the window.
     */
    public void cancelHide() {
        removeCallbacks(halfHideTask);
    }

    /**
     * Puts the ball fully visible on its side edge, within the current screen size (which changes
     * on rotation). With delayHide the half-hide is scheduled again.
     */
    public void stickToEdge(boolean delayHide) {
        // Cancelling first keeps at most one half-hide pending; without it a second postDelayed
        // would queue another run.
        cancelHide();
        // y is clamped again here because the screen height may have changed since the ball was
        // placed.
        layoutParams.y = Math.max(0, Math.min(layoutParams.y, screenHeight() - size));
        showWhole();
        if (delayHide) {
            postDelayed(halfHideTask, HALF_HIDE_DELAY);
        }
    }

    private void showWhole() {
        halfHidden = false;
        setAlpha(1f);
        // Fully on-screen x for the current side: 0 on the left, or 1080 - 144 = 936 on a 1080px
        // screen with a 144px ball.
        layoutParams.x = isRight ? screenWidth() - size : 0;
        updateLayout();
    }

    private void updateLayout() {
        // Skipped while the view is not in a window, since updateViewLayout throws for a view the
        // window manager does not hold.
        if (windowManager != null && getParent() != null) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    private int screenWidth() {
        // The metrics are read on every call, so positions follow the current orientation.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    private int screenHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
