/*
 * Shows a list of strings as tappable rows in a bottom sheet, each row with a download icon,
 * followed by a localized cancel row. newInstance stores the strings in the arguments Bundle and
 * keeps the new fragment in a static field, so dismissIfShowing can close it from anywhere.
 * onViewCreated builds the rows from the Bundle and then sets up the window.
 * onConfigurationChanged later resizes the same views for the new orientation. In landscape the
 * list and the cancel row are 355dp wide and centred; in portrait they fill the width.
 */
package com.tapsdk.moment.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapsdk.moment.ImmersiveHelper;
import com.tapsdk.moment.MomentUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class BottomSheetDialogFragment extends DialogFragment {

    public final static String TAG = "b";

    /**
     * Holds only the most recently created fragment. An earlier one that is still showing can no
     * longer be reached through dismissIfShowing.
     */
    private static BottomSheetDialogFragment instance;

    /**
     * new instance
     *
     * @param listener item click listener
     * @param value    item string array
     * @return instance
     */
    public static BottomSheetDialogFragment newInstance(ItemClickListener listener, String... value) {
        // The varargs array is stored as given. A call with no strings yields an empty array and a
        // sheet with only the cancel row.
        Bundle args = new Bundle();
        args.putStringArray("value", value);
        instance = new BottomSheetDialogFragment();
        instance.setArguments(args);
        instance.setListener(listener);
        return instance;
    }

    /**
     * Set directly rather than through the Bundle, so it is null after the system recreates the
     * fragment, and item taps then only dismiss.
     */
    private ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both are assigned in initViews and dereferenced by applyOrientation, which relies on
     * onViewCreated having run first.
     */
    private LinearLayout container;
    private TextView cancelView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, MomentUtils.getStyleId(getActivity(), "BottomSheetStyle"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireNonNull throws a NullPointerException at once if the fragment is not attached to
        // an activity.
        return inflater.inflate(MomentUtils.getLayoutId(Objects.requireNonNull(getActivity()), "ttos_moment_dialog_bottom_sheet"), container, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orientation = newConfig.orientation;
        // Rotation does not rebuild the view, so the width of the new orientation is applied here
        // to the existing views.
        applyOrientation(orientation);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments there is nothing to list, so the sheet closes at once.
        Bundle argument = getArguments();
        if (argument == null) {
            dismiss();
            return;
        }
        if (getActivity() == null) {
            return;
        }
        initViews(view, argument);
        setupWindow();
    }

    /**
     * Returns early when there is no dialog or window, leaving the dialog's default cancel
     * behaviour in place.
     */
    private void setupWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        //添加不可聚焦Flag
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // The window first appears without focus. Clearing the flag on show lets it take input
        // once it is visible.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //清除不可聚焦Flag
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        });

        ImmersiveHelper.setImmersive(window);

        // Unlike AlertDialogFragment, this sheet can always be cancelled by the back key and by
        // touching outside.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    private void initViews(View view, Bundle argument) {
        container = view.findViewById(MomentUtils.getId(getActivity(), "ll_container"));
        // The value array must be non-null, because Arrays.asList on a null array throws a
        // NullPointerException.
        final List<String> value = Arrays.asList(argument.getStringArray("value"));


        for (int i = 0; i < value.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView childView = createItemView(value.get(i), layoutParams);
            // Copied into a local so each click listener captures its own row's index. For
            // {"A","B"} the rows report (0,"A") and (1,"B").
            int position = i;
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener runs, so the callback sees it
                    // already closing.
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(position, value.get(position));
                    }
                }
            });
            container.addView(childView);
        }


        cancelView = view.findViewById(MomentUtils.getId(getActivity(), "tv_bottom_cancel"));

        cancelView.setText(MomentUtils.getLocalizedString("dialog_cancel"));

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Taps on the root view around the list also close the sheet.
        view.findViewById(MomentUtils.getId(getActivity(), "ll_root")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // The initial sizing repeats the landscape branch of applyOrientation. Portrait keeps the
        // widths from the inflated layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
            lp.width = MomentUtils.dpToPx(getActivity(), 355);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            container.setLayoutParams(lp);

            LinearLayout.LayoutParams lpCancel = (LinearLayout.LayoutParams) cancelView.getLayoutParams();
            lpCancel.width = MomentUtils.dpToPx(getActivity(), 355);
            cancelView.setLayoutParams(lpCancel);
            lpCancel.gravity = Gravity.CENTER_HORIZONTAL;
        }
    }

    private void applyOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
            lp.width = MomentUtils.dpToPx(getActivity(), 355);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            container.setLayoutParams(lp);

            LinearLayout.LayoutParams lpCancel = (LinearLayout.LayoutParams) cancelView.getLayoutParams();
            lpCancel.width = MomentUtils.dpToPx(getActivity(), 355);
            cancelView.setLayoutParams(lpCancel);
            lpCancel.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            // The layout params are changed in place, so requestLayout is needed for the new width
            // to take effect.
            container.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            container.requestLayout();
            cancelView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            cancelView.requestLayout();
        }
    }

    private TextView createItemView(String value, LinearLayout.LayoutParams layoutParams) {
        TextView childView = new TextView(getActivity());
        childView.setTextColor(Color.parseColor("#333333"));

        // The value from dpToPx is applied as raw pixels (COMPLEX_UNIT_PX), so no further scaling
        // is applied, including the user's font scale.
        childView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MomentUtils.dpToPx(getActivity(), 15));
        childView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        Drawable icon = getResources().getDrawable(MomentUtils.getDrawableId(getActivity(), "ttos_moment_download"));
        // setCompoundDrawables draws with the bounds set here, so the icon is 20dp square whatever
        // its intrinsic size.
        icon.setBounds(0, 0, MomentUtils.dpToPx(getActivity(), 20), MomentUtils.dpToPx(getActivity(), 20));
        childView.setCompoundDrawablePadding(MomentUtils.dpToPx(getActivity(), 15));
        childView.setCompoundDrawables(icon, null, null, null);
        childView.setPadding(MomentUtils.dpToPx(getActivity(), 20), 0, 0, 0);

        // Fills in the caller's params object: full width from the caller, 44dp tall from here.
        layoutParams.height = MomentUtils.dpToPx(getActivity(), 44);
        childView.setLayoutParams(layoutParams);
        childView.setText(value);
        return childView;
    }

    /**
     * dismiss dialog if it's showing
     */
    public static void dismissIfShowing() {
        // Acts only when the last created fragment has a dialog that is currently showing;
        // otherwise it does nothing.
        if (instance != null && instance.getDialog() != null && instance.getDialog().isShowing()) {
            instance.dismiss();
        }
    }

    /**
     * item click listener
     */
    public interface ItemClickListener {
        /**
         * item click
         *
         * @param position item index
         * @param value    item value
         */
        void onItemClick(int position, String value);
    }
}
