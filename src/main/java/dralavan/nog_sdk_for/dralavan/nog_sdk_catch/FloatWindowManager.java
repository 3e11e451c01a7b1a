/*
 * Holds one floating menu view and a popup menu attached to it, as a lazily created singleton.
 * show() inflates the menu layout and creates a FloatMenuView. Each move callback toggles the
 * popup: if it is showing it is dismissed, otherwise a new one is placed on the side given by
 * isRight, with the matching background, and a HideTimer is started. Menu items open
 * AccountInfoDialog or RechargeRecordDialog when the context is an Activity, then dismiss the
 * popup. The static dismiss() clears the popup and the timer and resets the float view.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_catch;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.util.NOGUtils;

import dralavan.nog_sdk_for.dralavan.nog_sdk_break.AccountInfoDialog;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.RechargeRecordDialog;

public class FloatWindowManager {

    public PopupWindow popupWindow;
    public CountDownTimer hideTimer;

    public FloatMenuView floatMenuView = null;

    public static FloatWindowManager instance;

    /**
     * Created on the first call; later calls return the same manager, so popupWindow, hideTimer
     * and floatMenuView are shared by all callers.
     */
    public static FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    public void show(Context context) {
        View menuView = View.inflate(context, R.layout.nog_sdk_float_view, null);
        // 106 dp is converted to pixels for the current density and given to FloatMenuView as the
        // menu width.
        int menuWidth = NOGUtils.dp2px(context, 106);
        LinearLayout llMenu = menuView.findViewById(R.id.ll_menu);
        // Each show() replaces floatMenuView, and dismiss() resets only the latest one.
        floatMenuView = new FloatMenuView(context, menuWidth);
        floatMenuView.setOnMoveListener(new FloatMenuView.OnMoveListener() {
            @Override
            public void onMove(boolean isRight) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    dismiss(FloatWindowManager.this, true);
                } else {
                    // A new PopupWindow is built on every opening but reuses the same inflated
                    // menuView, so the click listeners set below stay attached.
                    popupWindow = new PopupWindow(context);
                    popupWindow.setContentView(menuView);
                    popupWindow.setClippingEnabled(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    //设置浮层视图
                    if (isRight) {
                        llMenu.setBackgroundResource(R.mipmap.nog_sdk_icon_float_right);
                        // The x offset is the float view's width plus 7 dp from the chosen edge.
                        // For example, a 120 px wide view at density 2 gives 120 + 14 = 134 px.
                        popupWindow.showAtLocation(floatMenuView, Gravity.RIGHT, floatMenuView.getWidth() + NOGUtils.dp2px(context, 7), 0);
                    } else {
                        llMenu.setBackgroundResource(R.mipmap.nog_sdk_icon_float_bg);
                        popupWindow.showAtLocation(floatMenuView, Gravity.LEFT, floatMenuView.getWidth() + NOGUtils.dp2px(context, 7), 0);
                    }
                    // The timer is built once and kept until dismiss() clears it, and it is
                    // started again on each opening.
                    if (hideTimer == null) {
                        hideTimer = new HideTimer(FloatWindowManager.this, 4 * 1000, 1000);
                    }
                    hideTimer.start();
                }
            }
        });

        //自定义账号信息
        menuView.findViewById(R.id.ll_custom_account_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a non-Activity context these menu items do nothing, and the popup stays
                // open.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    AccountInfoDialog accountInfoDialog = new AccountInfoDialog();
                    accountInfoDialog.showDialog(activity.getFragmentManager(), "AccountInfoDialog");
                    dismiss(FloatWindowManager.this, true);
                }
            }
        });
        //点击充值记录
        menuView.findViewById(R.id.ll_custom_recharge_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    RechargeRecordDialog rechargeRecordDialog = new RechargeRecordDialog();
                    rechargeRecordDialog.showDialog(activity.getFragmentManager(), "RechargeRecordDialog");
                    dismiss(FloatWindowManager.this, true);
                }
            }
        });
    }

    /**
     * Does nothing when no popup is stored, so the timer and float view are left as they are.
     * isReset decides whether floatMenuView.reset() runs, and every call shown passes true.
     */
    public static void dismiss(FloatWindowManager manager, boolean isReset) {
        PopupWindow popupWindow = manager.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Clearing the field makes the next move callback take the branch that creates and
            // shows a new popup.
            manager.popupWindow = null;
            FloatMenuView floatMenuView = manager.floatMenuView;
            if (floatMenuView != null && isReset) {
                floatMenuView.reset();
            }
            CountDownTimer hideTimer = manager.hideTimer;
            if (hideTimer != null) {
                hideTimer.cancel();
                manager.hideTimer = null;
            }
        }
    }
}
