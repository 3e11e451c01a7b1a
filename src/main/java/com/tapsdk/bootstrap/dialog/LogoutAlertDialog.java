/*
 * Builds a two-button confirmation dialog on top of AbstractAlertDialog. newInstance stores the
 * title, body text and both button labels in the arguments Bundle and keeps the click callback in
 * a plain field. The base class asks getContentView for the body, leftEvent and rightEvent for the
 * buttons and getLayoutParams for the size. Each button handler notifies the callback first and
 * then dismisses.
 */
package com.tapsdk.bootstrap.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapsdk.bootstrap.R;
import com.tds.common.utils.ActivityUtils;
import com.tds.common.utils.UIUtils;
import com.tds.common.widgets.dialog.AbstractAlertDialog;

public class LogoutAlertDialog extends AbstractAlertDialog {

    public static final String TAG = "TDSLogoutAlertDialog";

    private static final String TITLE_KEY = "CONFIRM_TITLE";
    private static final String CONTENT_KEY = "CONFIRM_CONTENT";
    private static final String NEGATIVE_KEY = "CONFIRM_NEGATIVE";
    private static final String POSITIVE_KEY = "CONFIRM_POSITIVE";

    /**
     * Held only on this instance and not in the arguments, so a dialog the framework rebuilds
     * through the empty constructor has it null, and the button handlers then only dismiss.
     */
    private AlertClickCallback callback;


    public static LogoutAlertDialog newInstance(String title,
                                                String content,
                                                String negativeText,
                                                String positiveText,
                                                AlertClickCallback callback) {
        LogoutAlertDialog fragment = new LogoutAlertDialog();
        fragment.callback = callback;
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, title);
        bundle.putString(CONTENT_KEY, content);
        bundle.putString(NEGATIVE_KEY, negativeText);
        bundle.putString(POSITIVE_KEY, positiveText);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getContentView() {
        Activity attachedActivity = getActivity();
        // With no live activity the body is not inflated and null is returned.
        if (ActivityUtils.isActivityNotAlive(attachedActivity)) {
            return null;
        }

        Bundle bundle = getArguments();

        // Without arguments there are no texts to show, so the dialog closes itself.
        if (bundle == null) {
            dismiss();
            return null;
        }

        View contentView = LayoutInflater.from(attachedActivity).inflate(R.layout.bootstrap_logout_alert_content, null, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The body height is fixed at 150dp, overriding the WRAP_CONTENT set just above.
        layoutParams.height = UIUtils.dp2px(attachedActivity, 150);
        contentView.setLayoutParams(layoutParams);
        TextView titleView = contentView.findViewById(R.id.tv_alert_confirm_title);
        titleView.setText(bundle.getString(TITLE_KEY));
        TextView textView = contentView.findViewById(R.id.tv_alert_confirm_content);
        textView.setText(bundle.getString(CONTENT_KEY));
        // The close icon only dismisses; neither callback method is invoked.
        View closeWindow = contentView.findViewById(R.id.closeWindowImageView);
        closeWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return contentView;
    }

    @Override
    public Event leftEvent() {
        // The negative label becomes the left button, and a click on it goes through handleLeft.
        return new Event(getArguments().getString(NEGATIVE_KEY), (view) -> {
            handleLeft(view);
        });
    }

    private void handleLeft(View view) {
        if (callback != null) {
            callback.onLeftClick();
        }
        // Dismissal comes after the callback, so the callback runs while the dialog is still
        // showing.
        dismiss();
    }

    @Override
    public Event rightEvent() {
        return new Event(getArguments().getString(POSITIVE_KEY), (view) -> {
            handleRight(view);
        });
    }

    private void handleRight(View view) {
        if (callback != null) {
            callback.onRightClick();
        }
        dismiss();
    }

    @Override
    public int[] getLayoutParams() {

        // A {0, 0} size is returned when the activity is gone.
        int[] params = new int[]{0, 0};
        Activity attachedActivity = getActivity();
        if (ActivityUtils.isActivityNotAlive(attachedActivity)) {
            return params;
        }

        // The 335 by 75 dp size is converted to pixels for this activity.
        int width = UIUtils.dp2px(attachedActivity, 335);
        int height = UIUtils.dp2px(attachedActivity, 75);
        return new int[]{width, height};
    }
}
