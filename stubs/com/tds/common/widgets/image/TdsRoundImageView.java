// Stand-in for TapCommon's TdsRoundImageView: an ImageView drawn inside a circle.
package com.tds.common.widgets.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TdsRoundImageView extends ImageView {

    private final Path clip = new Path();

    public TdsRoundImageView(Context context) {
        super(context);
    }

    public TdsRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TdsRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
