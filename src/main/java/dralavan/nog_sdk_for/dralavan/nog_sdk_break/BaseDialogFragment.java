/*
 * Base for the SDK's full-screen, non-cancelable dialogs: onCreateView styles the window, inflates
 * the subclass's getLayoutId layout, wires an optional toolbar and then calls the subclass's
 * initView, in that order. Subclasses supply the layout, the view setup and what a double back
 * press does, and may override the toolbar click hooks. Dialogs are shown through showDialog and
 * closed with dismissAllowingStateLoss, and a result listener attached with addLsCallbackListener
 * lets subclasses report outward.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;
import com.eldafen.nog_sdk.util.NOGUtils;
import com.eldafen.nog_sdk.view.GradientRelativeLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class BaseDialogFragment extends DialogFragment {

    //  储存Dialog实例
    public ArrayList<BaseDialogFragment> dialogs = new ArrayList<>();

    public Long clickTimeFlag;
    public NOGValueCallbackListener callbackListener;


    public TextView mBarTitle;
    public ImageView mBarLeft;
    public ImageView mBarRight;

    /**
     * Runs only when the layout contains the rl_rootBar group, and then expects the left, title
     * and right views to exist too; without it the mBar fields stay null, which the toolbar
     * helpers below check for.
     */
    private void initToolbar(View view) {
        GradientRelativeLayout mBarGroup = view.findViewById(R.id.rl_rootBar);
        if (mBarGroup != null) {
            mBarLeft = view.findViewById(R.id.ls_sdk_bar_left);
            mBarTitle = view.findViewById(R.id.ls_sdk_bar_title);
            mBarRight = view.findViewById(R.id.ls_sdk_bar_right);
            mBarLeft.setOnClickListener(v -> onToolbarLeft(v));
            mBarRight.setOnClickListener(v -> onToolbarRight(v));
        }
    }

    private void onToolbarLeft(View v) {
        toolbarLeftClick(v);
    }

    private void onToolbarRight(View v) {
        toolbarRightClick(v);
    }

    public void toolbarLeftClick(View v) {
    }

    public void toolbarRightClick(View v) {
    }


    /**
     * Called on the second back or menu press within 500 ms, from the key listener set in
     * onCreateView.
     */
    public abstract void listenerBackKey();

    public abstract int getLayoutId();

    public abstract void initView(View view, Bundle savedInstanceState);


    public void addLsCallbackListener(NOGValueCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    @Override
    public Context getContext() {
        // Before API 23 the framework fragment has no getContext, so the hosting activity is
        // returned instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return super.getContext();
        }

        return this.getActivity();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clickTimeFlag = new Long(hashCode());
        // Rescales display density for the hosting activity, with the landscape flag matching the
        // current orientation; an undefined orientation leaves the density unchanged.
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横向
            NOGUtils.setCustomDensity(this.getActivity(), true, 360);
        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖向
            NOGUtils.setCustomDensity(this.getActivity(), false, 360);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.windowAnimations = R.style.dialog_animation;
            // From API 28 the window may draw into a display cutout on the short edges, and the
            // decor view lays content out full screen with stable insets.
            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(layoutParams);
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Touching outside and the default back handling never dismiss the dialog; the key
        // listener below decides instead.
        setCancelable(false);
        View view = inflater.inflate(getLayoutId(), container);
        // The toolbar is wired before initView so subclasses can already use the mBar fields
        // there.
        initToolbar(view);
        initView(view, savedInstanceState);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            public long lastBackTime;

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Both keys count and every matching event is consumed. lastBackTime starts at 0
                // and is not updated when the action fires: events at 10000 and 10300 ms trigger
                // listenerBackKey on the second, and a third at 10400 triggers it again because it
                // is still measured against 10000.
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                    long currentTime = System.currentTimeMillis();
                    if ((currentTime - lastBackTime) > 500) {
                        lastBackTime = currentTime;
                    } else {
                        listenerBackKey();
                    }
                    return true;
                }
                return false;
            }
        });
        dialogs.add(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialogs.remove(this);
    }

    /**
     * Mirrors DialogFragment.show by setting its private dismissed and shown-by-me flags through
     * reflection, but commits with commitAllowingStateLoss so showing after the activity saved its
     * state does not throw. Calling it while already added does nothing; any failure, such as a
     * missing field, is only printed and the dialog is not shown.
     */
    public void showDialog(FragmentManager fragmentManager, String tag) {
        try {
            if (isAdded()) {
                return;
            }
            Field mDismissField = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissField.setAccessible(true);
            mDismissField.set(this, false);
            Field mShownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(this, true);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
            // Added at once, so that a second show before the next frame finds it added.
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean toolbarLeftIsShow() {
        if (mBarLeft == null) return false;
        return mBarLeft.getVisibility() == View.VISIBLE;
    }

    public void toolbarLeftShow(int v) {
        if (mBarLeft != null) mBarLeft.setVisibility(v);
    }

    public void toolbarRightShow(int v) {
        if (mBarRight != null) mBarRight.setVisibility(v);
    }

    public void toolbarTitle(String title) {
        // An empty or null title leaves the current text in place.
        if (mBarTitle != null && !TextUtils.isEmpty(title)) {
            mBarTitle.setText(title);
        }
    }
}
