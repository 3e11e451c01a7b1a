/*
 * Replacement span that draws its text over a rounded rectangle with per-corner radii, an optional
 * fill and an optional solid or dashed border. getSize measures the text plus padding and margins
 * and stores the result in width, which draw then reuses, so draw relies on getSize having run
 * first for the same text. With a border, drawing happens on a separate layer, so the CLEAR and
 * DST_OUT modes only touch that layer. Text is placed by one of three alignment modes and uses
 * textColor or, if that is unset, the paint's incoming color.
 */
package dralavan.nog_sdk_if.nog_sdk_if;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.text.style.ReplacementSpan;

/**
 * 作用：文字带背景Span
 */
public class RoundBackgroundSpan extends ReplacementSpan implements Cloneable{

    public RectF rect;
    public int width;
    public Rect textBounds = new Rect();
    public Paint.FontMetrics fontMetrics;
    public Path bgPath = new Path();
    public Path erasePath = new Path();

    public float paddingLeft = 0;
    public float paddingTop = 0;
    public float paddingRight = 0;
    public float paddingBottom = 0;

    public float marginLeft = 0;
    public float marginRight = 0;

    public float radiusTopLeft = 0;
    public float radiusTopRight = 0;
    public float radiusBottomRight = 0;
    public float radiusBottomLeft = 0;

    public int strokeColor = 0;
    public float strokeWidth = 0;
    public float dashOff = 0;
    public float dashOn = 0;

    public int bgColor = 0;

    public int textAlign = ALIGN_NORMAL;
    public int lastPaintColor = 0;
    public int textColor = 0;
    public Shader shader;


    public static final int ALIGN_NORMAL = 0;
    public static final int ALIGN_CENTER = 2;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so a copy shares rect, textBounds and both paths
        // with the original; if cloning throws, this same instance is returned instead.
        RoundBackgroundSpan span = this;
        try {
            span = (RoundBackgroundSpan) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return span;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        if (rect == null) {
            rect = new RectF();
        }
        // The incoming paint color is saved before the fill and stroke colors overwrite it, so it
        // can serve as the text color when none is set.
        lastPaintColor = paint.getColor();
        // The box is the measured width and the line's top-to-bottom height, minus padding; for
        // example x=10, width=60 and horizontal padding 4 give left 14 and right 66.
        rect.left = x + paddingLeft;
        rect.top = top + paddingTop;
        rect.right = x + width - paddingRight;
        rect.bottom = bottom - paddingBottom;

        // 有描边时在单独图层上绘制
        int restoreCount = -1;
        if (strokeWidth > 0) {
            restoreCount = canvas.saveLayer(null, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                    | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        }

        // The path field is reused across draws, so it is cleared before the new rounded rectangle
        // goes in; otherwise shapes from earlier draws would pile up.
        if (!bgPath.isEmpty()) {
            bgPath.reset();
        }

        // Each corner takes an x and a y radius, and equal pairs give circular corners, in the
        // order top-left, top-right, bottom-right, bottom-left.
        bgPath.addRoundRect(rect, new float[]{radiusTopLeft, radiusTopLeft, radiusTopRight, radiusTopRight,
                radiusBottomRight, radiusBottomRight, radiusBottomLeft, radiusBottomLeft}, Path.Direction.CW);

        // A bgColor of 0 means no fill.
        if (bgColor != 0) {
            shader = null;

            paint.setColor(bgColor);

            canvas.drawPath(bgPath, paint);
            paint.setShader(null);
        }

        if (strokeWidth > 0) {
            // A stroke is centered on the path edge. Before KitKat the canvas is clipped to the
            // box, so the outer half of the doubled stroke is never drawn; later versions erase
            // that half afterwards instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                canvas.clipPath(bgPath);
            }
            // 重绘描边
            paint.setStyle(Paint.Style.STROKE);
            // Doubling the width leaves a visible band of strokeWidth inside the box once the
            // outer half is cut off.
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setColor(strokeColor);

            if (bgColor != 0) {
                // With a fill present, the border band is first cleared out of the fill on this
                // layer before the border itself is drawn.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                canvas.drawPath(bgPath, paint);
            }
            paint.setXfermode(null);

            // A dash pattern is used only when both the on and off lengths are positive; otherwise
            // the border is solid.
            if (dashOff > 0 && dashOn > 0) {
                paint.setPathEffect(new DashPathEffect(new float[]{dashOn, dashOff}, 0));
            }
            canvas.drawPath(bgPath, paint);
            paint.setPathEffect(null);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

                if (!erasePath.isEmpty()) {
                    erasePath.reset();
                }
                // The rectangle reaches one pixel past the doubled stroke on every side.
                // Subtracting the rounded box leaves only the outside, and drawing it opaque with
                // DST_OUT wipes everything on the layer outside the box.
                erasePath.addRect(new RectF(x - strokeWidth - 1, top - strokeWidth - 1,
                        x + width + strokeWidth + 1, bottom + strokeWidth + 1), Path.Direction.CW);
                erasePath.op(erasePath, bgPath, Path.Op.DIFFERENCE);
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.FILL);

                canvas.drawPath(erasePath, paint);
                paint.setXfermode(null);
            }
        }
        if (restoreCount != -1) {
            canvas.restoreToCount(restoreCount);
        }

        paint.setStrokeWidth(0);
        // textColor is taken from the paint only while it is 0 and then kept, so the first draw's
        // paint color stays in use for later draws.
        if (textColor == 0) {
            textColor = lastPaintColor;
        }
        paint.setColor(textColor);

        // ALIGN_NORMAL uses the line baseline y. ALIGN_CENTER centers the glyphs in the box. Any
        // other value centers by the measured text bounds within the line height.
        if (textAlign == ALIGN_NORMAL) {
            canvas.drawText(text, start, end, x + marginLeft + paddingLeft, y, paint);
        } else if (textAlign == ALIGN_CENTER) {
            fontMetrics = paint.getFontMetrics();
            // ascent is negative, so the half-sum is the offset from baseline to glyph middle; for
            // example ascent -20 and descent 6 give -7, and a box centered at 30 puts the baseline
            // at 37, drawn 1.5 lower.
            float baseline = (fontMetrics.ascent + fontMetrics.descent) * 1f / 2;
            float tranY = rect.centerY() - baseline;
            canvas.drawText(text, start, end, x + marginLeft + paddingLeft, tranY + 1.5f, paint);
        } else {
            paint.getTextBounds(text.toString(), start, end, textBounds);
            // dModel is the line height the text bounds leave uncovered; for example a 40-high
            // line with 24-high bounds gives 16, so the baseline moves up by 8.
            int dModel = (bottom - top) - textBounds.height();
            canvas.drawText(text, start, end, x + marginLeft + paddingLeft, y - dModel / 2, paint);

        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

        // Only the horizontal size is reported and fm is left unchanged, so the line height comes
        // from the surrounding text; the truncated width is kept for draw.
        width = (int) (paint.measureText(text, start, end) + paddingLeft + paddingRight + marginLeft + marginRight);
        return width;
    }

}
