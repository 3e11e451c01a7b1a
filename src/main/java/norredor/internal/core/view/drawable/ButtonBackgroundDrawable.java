/*
 * Builds a two-state button background. The pressed state draws a CornerGradientDrawable from
 * buttonPressedColors and the pressed orientation; every other state draws one from buttonBkcolor.
 * Both drawables share the stroke width, stroke color and corner radii.
 */
package norredor.internal.core.view.drawable;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class ButtonBackgroundDrawable extends StateListDrawable {

    /**
     * 自定义样式按钮背景图drawable
     *
     * @param buttonOrientation        bkcolor1,bkcolor2的渐变方向
     * @param buttonPressedOrientation 按下bkcolor1,bkcolor2的渐变方向
     * @param buttonStrokeWidth        边框厚度
     * @param buttonStrokeColor        边框颜色
     * @param buttonCornerRadius       圆角图形大小
     * @param buttonBkcolor            渐变背景色1,渐变背景色2
     * @param buttonPressedColors      按下渐变背景色1,渐变背景色2
     */
    public ButtonBackgroundDrawable(GradientDrawable.Orientation buttonOrientation, GradientDrawable.Orientation buttonPressedOrientation,
                                    int buttonStrokeWidth, int buttonStrokeColor, float[] buttonCornerRadius, int[] buttonBkcolor,
                                    int[] buttonPressedColors) {
        super();
        // Each color array must hold at least two entries; only indices 0 and 1 are read as the
        // gradient start and end.
        CornerGradientDrawable corGradUp = new CornerGradientDrawable(buttonOrientation, buttonCornerRadius,
                buttonBkcolor[0], buttonBkcolor[1], buttonStrokeWidth, buttonStrokeColor);
        CornerGradientDrawable corGradDown = new CornerGradientDrawable(buttonPressedOrientation, buttonCornerRadius,
                buttonPressedColors[0], buttonPressedColors[1], buttonStrokeWidth, buttonStrokeColor);
        // StateListDrawable uses the first entry whose state set matches, so the pressed entry
        // must come first. The empty set matches every state, and for a view in {state_pressed,
        // state_enabled} the pressed entry is chosen before the default is reached.
        addState(new int[]{android.R.attr.state_pressed}, corGradDown);
        addState(new int[]{}, corGradUp);

    }

}
