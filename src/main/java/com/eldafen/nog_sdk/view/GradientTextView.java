/*
 * Reads gradient, border and corner attributes from the GradientRound styleable, keeps them in
 * public fields, and builds a ButtonBackgroundDrawable from them as the view's background. The
 * constructor derives a two-color array, an eight-value radius array and an orientation. It passes
 * the same orientation and the same color array for both of the drawable's paired arguments.
 * setBgColor later swaps in a solid color but reuses the stored orientation, border and radii,
 * which the constructor has already set.
 */
package com.eldafen.nog_sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.eldafen.nog_sdk.R;

import norredor.internal.core.view.drawable.ButtonBackgroundDrawable;

public class GradientTextView extends AppCompatTextView {

    public int bgColor;
    public GradientDrawable.Orientation gradientOrientation;
    public int[] gradientColors;
    public int borderColor;
    public int borderWidth;
    /**
     * Eight values in GradientDrawable order: an x and a y radius each for top-left, top-right,
     * bottom-right and bottom-left.
     */
    public float[] cornerRadii;

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With a null attrs, as from the one-argument constructor, every read below falls back to
        // its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientRound);
        bgColor = typedArray.getColor(R.styleable.GradientRound_bgColor, 0);
        // The orientation is read as a string and mapped by parseOrientation; whether it is
        // present also decides below if the start and end colors are used.
        String gradientOrientationStr = typedArray.getString(R.styleable.GradientRound_bgGradientAngle);
        int startColor = typedArray.getColor(R.styleable.GradientRound_bgColorStart, bgColor);
        int endColor = typedArray.getColor(R.styleable.GradientRound_bgColorEnd, bgColor);
        typedArray.getColor(R.styleable.GradientRound_pressColor, 0);
        borderColor = typedArray.getColor(R.styleable.GradientRound_borderColor, 0);
        borderWidth = typedArray.getDimensionPixelOffset(R.styleable.GradientRound_borderWidth, 0);

        // Shared radius in pixels, defaulting to 1 when absent; each corner attribute falls back
        // to it, so a cornerRadius of 8 with only leftTopRadius set to 0 leaves just the top-left
        // corner square.
        int cornerWith = typedArray.getDimensionPixelOffset(R.styleable.GradientRound_cornerRadius, 1);
        int cornerLT = typedArray.getDimensionPixelOffset(R.styleable.GradientRound_leftTopRadius, cornerWith);
        int cornerRT = typedArray.getDimensionPixelOffset(R.styleable.GradientRound_rightTopRadius, cornerWith);
        int cornerRB = typedArray.getDimensionPixelOffset(R.styleable.GradientRound_rightBottomRadius, cornerWith);
        int cornerLB = typedArray.getDimensionPixelOffset(R.styleable.GradientRound_leftBottomRadius, cornerWith);
        // Recycled only after the last read; the array must not be touched after this.
        typedArray.recycle();

        float[] cornerRadii = new float[8];
        cornerRadii[0] = cornerRadii[1] = cornerLT;
        cornerRadii[2] = cornerRadii[3] = cornerRT;
        cornerRadii[4] = cornerRadii[5] = cornerRB;
        cornerRadii[6] = cornerRadii[7] = cornerLB;
        this.cornerRadii = cornerRadii;

        // Without an orientation string, the start and end colors are ignored and the fill is
        // solid bgColor. With one, a missing start or end color falls back to bgColor, so
        // TOP_BOTTOM with only bgColorStart red gives {red, bgColor}.
        if (!TextUtils.isEmpty(gradientOrientationStr)){
            gradientColors = new int[]{startColor, endColor};
        } else {
            gradientColors = new int[]{bgColor, bgColor};
        }
        gradientOrientation = parseOrientation(gradientOrientationStr);
        setBackground(new ButtonBackgroundDrawable(gradientOrientation, gradientOrientation, borderWidth,
                borderColor, cornerRadii, gradientColors, gradientColors));
    }

    /**
     * Overwrites the gradient with a solid color and builds a new background drawable, so a
     * gradient set through the start and end attributes is lost.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        gradientColors = new int[]{bgColor, bgColor};
        setBackground(new ButtonBackgroundDrawable(gradientOrientation, gradientOrientation, borderWidth,
                borderColor, cornerRadii, gradientColors, gradientColors));
    }


    /**
     * Null or empty input gives RIGHT_LEFT. Any unlisted string also gives RIGHT_LEFT, because
     * default sits before the RIGHT_LEFT case and falls through to it. Matching is exact and
     * case-sensitive, so "top_bottom" gives RIGHT_LEFT too.
     */
    public static GradientDrawable.Orientation parseOrientation(String orientationon) {
        if (TextUtils.isEmpty(orientationon))
            return GradientDrawable.Orientation.RIGHT_LEFT;
        switch (orientationon) {
            default:
            case "RIGHT_LEFT":
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case "TR_BL":
                return GradientDrawable.Orientation.TR_BL;
            case "BR_TL":
                return GradientDrawable.Orientation.BR_TL;
            case "TOP_BOTTOM":
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case "BL_TR":
                return GradientDrawable.Orientation.BL_TR;
            case "LEFT_RIGHT":
                return GradientDrawable.Orientation.LEFT_RIGHT;
            case "TL_BR":
                return GradientDrawable.Orientation.TL_BR;
            case "BOTTOM_TOP":
                return GradientDrawable.Orientation.BOTTOM_TOP;
        }
    }
}
