/*
 * Builds a confirm/cancel alert as a DialogFragment. Its texts and cancelability travel in the
 * arguments Bundle, while the callback is set directly on the instance. newInstance packs the
 * Bundle, onCreateView inflates a layout looked up by name, and onViewCreated wires the clicks,
 * fills the texts and configures the dialog window. Every click on confirm, cancel or the close
 * icon goes through onClick, which reports to the listener and then dismisses.
 */
package com.tapsdk.moment.view;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapsdk.moment.ImmersiveHelper;
import com.tapsdk.moment.MomentUtils;
import com.tapsdk.moment.R;

/**
 * Alert Dialog
 */
public class AlertDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "a";

    /**
     * autoDismiss is stored under "cancelable" and controls back-key, outside-touch and cancel
     * behaviour. It does not control dismissal after a button click, which always happens.
     */
    public static AlertDialogFragment newInstance(String title, String message, String confirm, String cancel,
                                                  boolean autoDismiss, AlertListenerAdapter listener) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", message);
        args.putString("positive", confirm);
        args.putString("negative", cancel);
        args.putBoolean("cancelable", autoDismiss);

        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * Not kept in the Bundle, so a fragment recreated by the system through its no-argument
     * constructor has no listener, and its clicks only dismiss.
     */
    private AlertListenerAdapter listener;

    public void setListener(AlertListenerAdapter listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, MomentUtils.getStyleId(getActivity(), "AlertDialogStyle"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(MomentUtils.getLayoutId(getActivity(), "ttos_moment_dialog_alert"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvContent = view.findViewById(MomentUtils.getId(getActivity(), "tv_alert_content"));
        TextView tvCancel = view.findViewById(MomentUtils.getId(getActivity(), "tv_negative"));
        TextView tvConfirm = view.findViewById(MomentUtils.getId(getActivity(), "tv_positive"));
        TextView tvTitle = view.findViewById(MomentUtils.getId(getActivity(), "tv_alert_title"));
        View ivClose = view.findViewById(R.id.iv_alert_close);

        ivClose.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // The click listeners are attached before this check, so even without arguments each
        // button still dismisses the dialog.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }


        String title = arguments.getString("title");
        String message = arguments.getString("content");
        String confirm = arguments.getString("positive");
        String cancel = arguments.getString("negative");

        tvTitle.setText(title);
        tvContent.setText(message);

        // An empty or null confirm text falls back to the localized "dialog_confirm" string.
        if (!TextUtils.isEmpty(confirm)) {
            tvConfirm.setText(arguments.getString("positive"));
        } else {
            tvConfirm.setText(MomentUtils.getLocalizedString("dialog_confirm"));
        }

        // With no cancel text, the cancel button is set to GONE and the confirm button gets a 35dp
        // bottom margin instead.
        if (!TextUtils.isEmpty(cancel)) {
            tvCancel.setText(arguments.getString("negative"));
        } else {
            tvCancel.setVisibility(View.GONE);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvConfirm.getLayoutParams();
            lp.bottomMargin = MomentUtils.dpToPx(getActivity(), 35);
            tvConfirm.setLayoutParams(lp);
        }

        // Defaults to true when the key is absent. False makes the dialog ignore outside touches
        // and cancel requests.
        boolean cancelable = arguments.getBoolean("cancelable", true);
        getDialog().setCancelable(cancelable);
        getDialog().setCanceledOnTouchOutside(cancelable);
        // Returning true consumes the back key, so a non-cancelable dialog stays open on back.
        // Other keys pass through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return !cancelable;
                } else {
                    return false;
                }
            }
        });

        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();

        ImmersiveHelper.setImmersive(window);


        //添加不可聚焦Flag
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // The window is added to the screen without focus. This listener clears the flag once the
        // dialog is shown, so it can take input from then on.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //清除不可聚焦Flag
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (getActivity() == null) {
            return;
        }
        // Both the negative button and the close icon map to onCancel. A click on any other view
        // only dismisses.
        if (listener != null) {
            if (view.getId() == MomentUtils.getId(getActivity(), "tv_negative")) {
                listener.onCancel();
            } else if (view.getId() == MomentUtils.getId(getActivity(), "tv_positive")) {
                listener.onConfirm();
            } else if (view.getId() == MomentUtils.getId(getActivity(), "iv_alert_close")) {
                listener.onCancel();
            }
        }
        // Runs after the callback, whether or not a listener is set.
        dismiss();
    }

    /**
     * alert callbacks
     */
    public interface AlertListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * alert callback adapter
     */
    public static abstract class AlertListenerAdapter implements AlertListener {
        /**
         * Both callbacks do nothing by default, so a subclass overrides only the one it needs.
         */
        @Override
        public void onConfirm() {

        }

        @Override
        public void onCancel() {

        }
    }
}
