// Stand-in for TapCommon's AbstractAlertDialog: a content view above a left and a right button.
package com.tds.common.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Inflates tds_common_view_alert, puts getContentView() into its "container" and the two events
 * on tv_alert_negative (left) and tv_alert_positive (right). getLayoutParams() gives the dialog
 * width and its minimum height in px; 0 leaves a value to the layout.
 */
public abstract class AbstractAlertDialog extends SafeDialogFragment {

    public interface AlertClickCallback {
        void onRightClick();

        void onLeftClick();
    }

    public static class Event {
        public final String text;
        public final View.OnClickListener listener;

        public Event(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }

    public abstract View getContentView();

    public abstract Event leftEvent();

    public abstract Event rightEvent();

    public abstract int[] getLayoutParams();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, resource(getActivity(), "tds_common_DialogTheme", "style"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        View root = inflater.inflate(resource(context, "tds_common_view_alert", "layout"), container, false);
        View content = getContentView();
        if (content != null) {
            ((ViewGroup) root.findViewById(resource(context, "container", "id"))).addView(content);
        }
        bind((TextView) root.findViewById(resource(context, "tv_alert_negative", "id")), leftEvent());
        bind((TextView) root.findViewById(resource(context, "tv_alert_positive", "id")), rightEvent());
        root.setMinimumHeight(getLayoutParams()[1]);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        int width = getLayoutParams()[0];
        if (dialog != null && dialog.getWindow() != null && width > 0) {
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.width = width;
            dialog.getWindow().setAttributes(attributes);
        }
    }

    private static void bind(TextView button, Event event) {
        if (event == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(event.text);
        button.setOnClickListener(event.listener);
    }

    private static int resource(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
