package com.eldafen.nog_sdk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;

public class BitmapUtils {
    /**
     * 截屏并按边距裁剪
     *
     * @param view
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @return
     */
    public static Bitmap createBitmapFromView(View view, int left, int top, int right, int bottom) {
        // Margins must leave a positive size. For example, a 1080-wide view with left 20 and right
        // 40 gives 1020. A zero or negative size throws IllegalArgumentException, which
        // createBitmapSafely does not catch.
        Bitmap curBitmap = createBitmapFromView(view, 1.0f);
        if (curBitmap == null) {
            return null;
        }
        Bitmap targetBitmap = createBitmapSafely(view.getWidth() - left - right, view.getHeight() - top - bottom, Bitmap.Config.ARGB_8888, 1);
        if (targetBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(targetBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(curBitmap, new Rect(left, top, view.getWidth() - right, view.getHeight() - bottom)
                , new RectF(0, 0, view.getWidth() - right - left, view.getHeight() - bottom - top), null);
        // Detaches the canvas so it holds no reference to the returned bitmap.
        canvas.setBitmap(null);
        // an ImageView's bitmap is still in use by the view
        if (!(view instanceof ImageView)) {
            curBitmap.recycle();
        }
        return targetBitmap;
    }

    /**
     * On OutOfMemoryError it runs GC and retries up to retryCount more times; 1 means at most two
     * attempts. It returns null once retries run out.
     */
    public static Bitmap createBitmapSafely(int width, int height, @NonNull Bitmap.Config config, int retryCount) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (retryCount > 0) {
                System.gc();
                return createBitmapSafely(width, height, config, retryCount - 1);
            }
            return null;
        }
    }

    /**
     * 截屏
     *
     * @param view
     * @return
     */
    public static Bitmap createBitmapFromView(View view) {
        return createBitmapFromView(view, 1.0f);
    }

    /**
     * 截屏
     *
     * @param view
     * @param scale
     * @return
     */
    public static Bitmap createBitmapFromView(View view, float scale) {
        // A non-positive scale is only logged; drawing still goes ahead with it.
        if (scale <= 0) {
            NorreDorHelper.logInfo("screenshots bitmap scale size not less than 0");
        }
        // Returns the drawable's own bitmap, so callers must not recycle it. The scale is not
        // applied, and a drawable that is not a BitmapDrawable throws ClassCastException. An image
        // view with no drawable is drawn like any other view.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            Drawable drawable = ((ImageView) view).getDrawable();
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            view.clearFocus();
            // The bitmap takes the scaled view size. With scale 0.5, a 200x100 view gives 100x50.
            Bitmap bitmap = createBitmapSafely((int) (view.getWidth() * scale), (int) (view.getHeight() * scale), Bitmap.Config.ARGB_8888, 1);
            if (bitmap == null) {
                return null;
            }
            Canvas canvas = new Canvas(bitmap);
            // The white fill makes transparent areas of the view come out white rather than
            // transparent.
            canvas.drawColor(Color.WHITE);
            canvas.scale(scale, scale);
            view.draw(canvas);
            canvas.setBitmap(null);
            return bitmap;
        }
    }
}
