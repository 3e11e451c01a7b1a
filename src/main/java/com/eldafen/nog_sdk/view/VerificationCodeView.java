/*
 * Builds a horizontal row of EditText boxes at construction and wires each to a BoxWatcher and a
 * BoxKeyListener that know its index. Each box holds at most one digit, so the code is the boxes'
 * texts joined in child order. The watcher reports every change, moves focus forward after a digit
 * and reports completion from the last box, while the key listener moves focus back on delete. The
 * listener may be null, and every call to it is guarded.
 */
package com.eldafen.nog_sdk.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.util.NOGUtils;

/**
 * A row of one-digit boxes for an SMS code. Typing moves on to the next box, delete on an empty
 * box goes back one, and the listener hears the whole code once every box is filled.
 */
public class VerificationCodeView extends LinearLayout {

    /** Number of boxes. */
    public int boxCount = 6;
    /** Background of a box in its normal state. */
    public int boxBackground = R.drawable.nog_sdk_code_box_bg;
    /**
     * Set directly or through setOnCodeFinishListener; null means nobody is told.
     */
    public OnCodeFinishListener listener;

    public VerificationCodeView(Context context) {
        super(context);
        // Field initializers have run by now, so init sees boxCount as 6; changing boxCount or
        // boxBackground later does not rebuild the boxes.
        init(context);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Each box is 40 by 40 dp with 4 dp on both sides, so neighbours sit 8 dp apart and a row
        // of six takes 288 dp.
        int size = NOGUtils.dp2px(context, 40);
        int gap = NOGUtils.dp2px(context, 4);
        for (int i = 0; i < boxCount; i++) {
            EditText box = new EditText(context);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = gap;
            params.rightMargin = gap;
            box.setLayoutParams(params);
            box.setGravity(Gravity.CENTER);
            box.setPadding(0, 0, 0, 0);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The one-character limit is what lets getCode's length count the filled boxes.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setBackgroundResource(boxBackground);
            box.addTextChangedListener(new BoxWatcher(i));
            box.setOnKeyListener(new BoxKeyListener(i));
            addView(box);
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }

    /** Gives every box the same background, e.g. the error frame while shaking. */
    public void setAllEditTextBg(int backgroundRes) {
        // Goes over every child, so it expects the boxes to be the only children.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(backgroundRes);
        }
    }

    /** The digits typed so far, in box order. */
    public String getCode() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            // Empty boxes add nothing, so with digits only in the first and third boxes the result
            // is two characters and no longer shows their positions.
            code.append(((EditText) getChildAt(i)).getText());
        }
        return code.toString();
    }

    private final class BoxWatcher implements TextWatcher {
        private final int index;

        BoxWatcher(int index) {
            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The code is read after the edit, so onTextChange sees the new digit or the deletion.
            String code = getCode();
            if (listener != null) {
                listener.onTextChange(VerificationCodeView.this, code);
            }
            // A cleared box, whether by the key listener or the user, is reported but neither
            // moves focus nor completes.
            if (s.length() == 0) {
                return;
            }
            // Focus moves forward even when the next box already holds a digit; only the last box
            // can report completion.
            if (index + 1 < getChildCount()) {
                getChildAt(index + 1).requestFocus();
            } else if (code.length() == getChildCount() && listener != null) {
                listener.onComplete(VerificationCodeView.this, code);
            }
        }
    }

    private final class BoxKeyListener implements OnKeyListener {
        private final int index;

        BoxKeyListener(int index) {
            this.index = index;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on the key press, not its release, and only when this box is already empty
            // and is not the first.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && ((EditText) v).length() == 0 && index > 0) {
                EditText previous = (EditText) getChildAt(index - 1);
                // Clearing the previous box fires its watcher, which reports the shorter code but
                // stops there because that text is empty.
                previous.setText("");
                previous.requestFocus();
                // Returning true consumes the delete so the empty box does not handle it too.
                return true;
            }
            return false;
        }
    }

    /**
     * Both methods default to doing nothing.
     */
    public interface OnCodeFinishListener {
        /** Any box changed; code holds the digits typed so far. */
        default void onTextChange(View view, String code) {
        }

        /** Every box holds a digit. */
        default void onComplete(View view, String code) {
        }
    }
}
