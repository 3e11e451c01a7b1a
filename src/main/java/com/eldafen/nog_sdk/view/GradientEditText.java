/*
 * EditText whose background is a drawable that NorreDorHelper.createGradientDrawable builds from
 * the layout attributes. Only the constructors that receive an AttributeSet set it; the
 * context-only constructor keeps the default EditText background.
 */
package com.eldafen.nog_sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;

public class GradientEditText extends EditText {
    public GradientEditText(Context context) {
        super(context);
    }

    public GradientEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(NorreDorHelper.createGradientDrawable(context,attrs));
    }

    public GradientEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackground(NorreDorHelper.createGradientDrawable(context,attrs));
    }

    public GradientEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setBackground(NorreDorHelper.createGradientDrawable(context,attrs));
    }
}
