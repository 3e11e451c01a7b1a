/*
 * EditText that shows a right-hand icon only while it has focus and holds text. In mode 0, tapping
 * the icon clears the field; in mode 1, it switches the input between hidden and visible password
 * and swaps the icon. An internal TextWatcher can lowercase input, forwards each change to the
 * single OnEditListener, and refreshes the icon after each edit. Focus changes also refresh the
 * icon and notify the listener.
 */
package com.eldafen.nog_sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.util.NOGUtils;

public class EditTextDeleteOrLook extends EditText implements View.OnFocusChangeListener{

    // 删除按钮的引用
    public Drawable drawable;
    // 控件是否有焦点
    public boolean focused = false;
    public Context context;
    public boolean lowerCase; // 自动变小写
    //0，清除按钮
    //1，开关眼睛按钮
    public int mode = 0;

    public EditTextDeleteOrLook(Context context) {
        super(context);
        // context must be set before init, which loads the default icon from it; this constructor
        // reads no attributes, so mode stays 0.
        this.context = context;
        init();
    }

    public EditTextDeleteOrLook(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EditTextDeleteOrLook(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public final void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Reads the icon and mode from the ETWithDelete attributes; an unset mode defaults to 0,
        // the clear button.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ETWithDelete);
        drawable = a.getDrawable(R.styleable.ETWithDelete_delSrc);
        mode = a.getInt(R.styleable.ETWithDelete_edit_text_type,0);
        a.recycle();
        // Runs after the attributes are read, so the default delete icon is used only when delSrc
        // supplied none.
        init();
    }

    public final void init() {
        if (drawable == null) {
            // 拿到右边的删除图标
            drawable = ContextCompat.getDrawable(context, R.mipmap.nog_sdk_icon_et_delete);

        }


        // Replaces any focus listener set before construction finishes.
        this.setOnFocusChangeListener(this);
        this.addTextChangedListener(textWatcher);

    }

    public static void refreshDrawable(final EditTextDeleteOrLook et) {
        et.updateDrawable();
    }

    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The watcher is removed before setText and added back after it, because setText would
            // otherwise call onTextChanged again without end.
            if (lowerCase) {
                removeTextChangedListener(textWatcher);
                String lowerText = s.toString().toLowerCase();
                setText(lowerText);
                // setText moves the cursor, so it is put back at the end.
                setSelection(lowerText.length());
                addTextChangedListener(textWatcher);
            }
            if (listener != null) {
                // start是文本开始的下标，before是文本变化前的长度，count是文本变化后的长度
                listener.onTextChanged(s,start,before,count);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // After every edit, the icon is shown or hidden to match the new length.
            refreshDrawable(EditTextDeleteOrLook.this);
        }
    };

    public final void updateDrawable() {
        // The icon's bounds are fixed at 16 by 14 dp whatever the image's own size; otherwise
        // every compound drawable is removed.
        if (length() > 0 && focused) {
            drawable.setBounds(0, 0, NOGUtils.dp2px(getContext(),16),
                    NOGUtils.dp2px(getContext(),14));
            setCompoundDrawables(null, null, drawable, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }


    /**
     * A single listener slot; assigning it replaces any earlier one.
     */
    public OnEditListener listener;
    /**
     * <p>内部回调的编辑框状态监听
     *
     */
    public interface OnEditListener{
        /**切换显示密码*/
        default void onLookToggle(){}
        /**焦点变化 有焦点为true 无焦点为false*/
        default void onFocusChanged(boolean hasFocus){}
        /** 清除 */
        default void onClear(){}
        /**
         * 在编辑框的输入内容变化的时候回调<br>
         * 因为是内部代理了textwatcher，所以该回调可以另外设置其他的textwatcher也能监听到
         */
        default void onTextChanged(CharSequence s, int start, int before, int count){}
    }


    /**
     * 监听手指触屏动作，主要是对准删除图标的 ACTION_UP 事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 按下抬起时
        if (drawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            // 是否点击在图标上
            int x = (int) event.getX();
            // x must fall in the strip between the text area's right edge and the right padding,
            // where the compound drawable is drawn. With no drawable shown, the strip is empty and
            // taps do nothing.
            boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight()))
                    && (x < (getWidth() - getPaddingRight()));
            int drawableHeight = drawable.getBounds().height();
            int y = (int) event.getY();
            // y must fall within the icon's height centred in the view; for example, a height of
            // 100 with a 40-high icon accepts 30 < y < 70.
            if (isInnerWidth && y > (getHeight() - drawableHeight) / 2
                    && y  < (getHeight() - drawableHeight) / 2 + drawableHeight) {
                if (mode == 0) {
                    // 隐藏删除按钮，
                    setText("");
                    if (listener != null) {
                        listener.onClear();
                    }
                } else if (mode == 1) {
                    // Only the two exact input-type values below are recognised; any other type
                    // leaves both the icon and the type unchanged.
                    int etType = getInputType();
                    if (listener != null) {
                        listener.onLookToggle();
                    }
                    if (etType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                        drawable = ContextCompat.getDrawable(context, R.mipmap.nog_sdk_icon_et_yes_look);
                        setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }else if (etType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                        drawable = ContextCompat.getDrawable(context, R.mipmap.nog_sdk_icon_et_no_look);
                        setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    // The cursor is moved back to the end after the type change, and
                    // updateDrawable shows the newly loaded icon with fixed bounds.
                    setSelection(getText().length());
                    updateDrawable();
                }
            }
        }
        // The event still goes to EditText, so normal cursor and focus handling continues.
        return super.onTouchEvent(event);
    }


    @Override
    public void onFocusChange(View v, boolean f) {
        this.focused = f;
        updateDrawable();
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // This View override runs even if another focus listener has replaced this one, and only
        // this path notifies listener.
        this.focused = focused;
        updateDrawable();
        if (listener != null) {
            listener.onFocusChanged(focused);
        }
    }

}
