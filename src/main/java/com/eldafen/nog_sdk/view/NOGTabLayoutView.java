package com.eldafen.nog_sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldafen.nog_sdk.R;

import norredor.internal.core.view.NogBaseView;

/**
 * A two-tab header with a back button. Tab 1 or tab 2 is marked by its underline, a dark color and
 * bold text.
 */
public class NOGTabLayoutView extends NogBaseView {

    public ImageView backView;
    public LinearLayout oneLayout;
    public LinearLayout twoLayout;
    public GradientTextView oneLine;
    public GradientTextView twoLine;
    public TextView oneTitle;
    public TextView twoTitle;
    public TabListener listener;

    public NOGTabLayoutView(Context context) {
        super(context);
    }

    public NOGTabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NOGTabLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_tablayout_view_layout;
    }

    @Override
    public void bindView(View view, AttributeSet attrs) {
        backView = view.findViewById(R.id.ls_sdk_tablayout_back);
        oneLayout = view.findViewById(R.id.ls_sdk_tablayout_ll_one);
        twoLayout = view.findViewById(R.id.ls_sdk_tablayout_ll_tow);
        oneLine = view.findViewById(R.id.ls_sdk_tablayout_one_line);
        twoLine = view.findViewById(R.id.ls_sdk_tablayout_tow_line);
        oneTitle = view.findViewById(R.id.ls_sdk_tablayout_one);
        twoTitle = view.findViewById(R.id.ls_sdk_tablayout_tow);
        oneLayout.setOnClickListener(v -> selectTab(this, 1));
        twoLayout.setOnClickListener(v -> selectTab(this, 2));
        backView.setOnClickListener(v -> {
            if (listener != null) listener.onBackClick();
        });
    }

    public void setTitles(TabType type) {
        // This does nothing until the views have been bound by bindView.
        if (oneTitle == null) return;
        if (type == TabType.REGISTER) {
            oneTitle.setText("手机注册");
            twoTitle.setText("账号注册");
        } else {
            oneTitle.setText("手机登录");
            twoTitle.setText("账号登录");
        }
        // Any change of titles resets the selection to the first tab, which also reports the first
        // title to the listener.
        updateTabs(1);
    }

    public static void selectTab(NOGTabLayoutView tabLayoutView, int index) {
        tabLayoutView.updateTabs(index);
    }

    public final void updateTabs(int index) {
        // This does nothing until the views are bound.
        if (oneLine == null) return;
        // Any index other than 1, such as 0 or 3, selects the second tab.
        if (index == 1) {
            oneLine.setVisibility(View.VISIBLE);
            twoLine.setVisibility(View.INVISIBLE);
            oneTitle.setTextColor(Color.parseColor("#343434"));
            twoTitle.setTextColor(Color.parseColor("#9A9A9A"));
            oneTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            twoTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            oneLine.setVisibility(View.INVISIBLE);
            twoLine.setVisibility(View.VISIBLE);
            oneTitle.setTextColor(Color.parseColor("#9A9A9A"));
            twoTitle.setTextColor(Color.parseColor("#343434"));
            oneTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            twoTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (listener != null) {
            // The listener gets the visible title text, not the index.
            listener.onTabSelected((index == 1 ? oneTitle : twoTitle).getText().toString());
        }
    }

    /**
     * Both methods are default no-ops, so an implementer overrides only the ones it needs.
     */
    public interface TabListener {
        default void onTabSelected(String title) {
        }

        default void onBackClick() {
        }
    }

    public enum TabType {
        LOGIN, REGISTER
    }
}
