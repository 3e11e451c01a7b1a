/*
 * Decodes the resource once with android.graphics.Movie. Each onDraw chooses the frame from the
 * time since the first draw, modulo the GIF duration, and requests the next frame while the view
 * is visible, so a new resource starts from its first frame.
 */
package com.tapsdk.moment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.tapsdk.moment.MomentUtils;

import java.io.InputStream;

/**
 * Plays a GIF resource in a loop, scaled to the view.
 */
public class TTMGifView extends View {

    private Movie movie;
    private long startTime;

    public TTMGifView(Context context) {
        super(context);
    }

    public TTMGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieResource(int resourceId) {
        InputStream in = getResources().openRawResource(resourceId);
        try {
            movie = Movie.decodeStream(in);
        } finally {
            MomentUtils.closeQuietly(in);
        }
        startTime = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        // A duration of 0 would make the modulo divide by zero, so 1000 ms is used instead; for
        // example, 2500 ms elapsed with a duration of 1000 shows the frame at 500.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - startTime) % duration));
        canvas.save();
        // x and y are scaled separately, so the aspect ratio is not kept: a 100x50 GIF in a
        // 200x200 view is scaled by 2 and 4.
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
