/*
 * Encodes a bitmap as JPEG and lowers the quality in steps of ten until the bytes fit MAX_BYTES,
 * for use as share thumbnail data.
 */
package com.velrinor.sdk.wechat;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ThumbCompressor {
    // < 32K.
    public static final int MAX_BYTES = 32768;

    public static byte[] compress(Bitmap bitmap, boolean recycle) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        // The loop tries quality 100, 90, and so on down to 10, which is at most ten encodes. If
        // quality 10 still exceeds MAX_BYTES, that larger output is returned.
        while (baos.toByteArray().length > MAX_BYTES) {
            if (quality <= 10) {
                break;
            }
            quality -= 10;

            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        // Recycling comes after the last encode, so with recycle true the caller must not use the
        // bitmap afterwards.
        if (recycle) {
            bitmap.recycle();
        }

        final byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bytes;
    }
}
