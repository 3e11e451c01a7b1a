/*
 * RelativeLayout whose background NorreDorHelper.createGradientDrawable builds from its layout
 * attributes; it has only the attribute constructor used when inflating from XML.
 */
package com.eldafen.nog_sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;

public class GradientRelativeLayout extends RelativeLayout {
    public GradientRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(NorreDorHelper.createGradientDrawable(context,attrs));
    }
}
