package norredor.internal.core.view.drawable;

import android.graphics.drawable.GradientDrawable;

public class CornerGradientDrawable extends GradientDrawable {

    /**
     * 自定义渐变色，边框，圆角的背景图drawable
     *
     * @param panelOrientation 各背景色渐变角度：horizontal,vertical
     * @param panelCornerRadii 圆角图形大小
     * @param bkColorStart     渐变背景色1
     * @param bkColorEnd       渐变背景色2
     * @param strokeWidth      边框厚度
     * @param strokeColor      边框颜色
     */
    public CornerGradientDrawable(Orientation panelOrientation, float[] panelCornerRadii, int bkColorStart, int bkColorEnd, int strokeWidth,
                                  int strokeColor) {
        super(panelOrientation, new int[]{bkColorStart, bkColorEnd});

        // Follows GradientDrawable.setCornerRadii: eight values, an x and y radius for each
        // corner.
        this.setCornerRadii(panelCornerRadii);
        this.setStroke(strokeWidth, strokeColor);
    }
}
