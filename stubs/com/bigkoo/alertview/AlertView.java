// Stand-in for the AlertView dialog library (not on Maven Central), shown as an
// android.app.AlertDialog.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {

    public enum Style {
        Alert
    }

    private static final int CANCEL_POSITION = -1;

    private final String title;
    private final String msg;
    private final String cancel;
    private final List<String> items = new ArrayList<>();
    private final Context context;
    private final OnItemClickListener onItemClickListener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        // Destructive items are merged with the others here and look the same, unlike the real
        // AlertView, which shows destructive items in red.
        if (destructive != null) {
            items.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            items.addAll(Arrays.asList(others));
        }
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Shows the dialog; it closes only through one of its items, which is reported to the listener.
     * Up to three entries (items, then cancel) become the dialog's buttons, left to right; more
     * become a list.
     */
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setCancelable(false);
        List<String> labels = new ArrayList<>(items);
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            positions.add(i);
        }
        if (cancel != null) {
            labels.add(cancel);
            positions.add(CANCEL_POSITION);
        }
        if (labels.size() <= 3) {
            builder.setMessage(msg);
            int[] buttons = {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE,
                    DialogInterface.BUTTON_NEUTRAL};
            for (int i = 0; i < labels.size(); i++) {
                final int position = positions.get(i);
                DialogInterface.OnClickListener click = (dialog, which) -> onClick(position);
                if (buttons[i] == DialogInterface.BUTTON_NEGATIVE) {
                    builder.setNegativeButton(labels.get(i), click);
                } else if (buttons[i] == DialogInterface.BUTTON_POSITIVE) {
                    builder.setPositiveButton(labels.get(i), click);
                } else {
                    builder.setNeutralButton(labels.get(i), click);
                }
            }
        } else {
            builder.setItems(labels.toArray(new String[0]),
                    (dialog, which) -> onClick(positions.get(which)));
        }
        builder.show();
    }

    private void onClick(int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, position);
        }
    }
}
