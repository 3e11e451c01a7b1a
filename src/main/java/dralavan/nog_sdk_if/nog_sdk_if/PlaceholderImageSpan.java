/*
 * Image span built around a null bitmap, whose constructor only subclasses or this package can
 * reach.
 */
package dralavan.nog_sdk_if.nog_sdk_if;

import android.graphics.Bitmap;
import android.text.style.ImageSpan;

/**
 * 作用：用于占位
 */
public class PlaceholderImageSpan extends ImageSpan {

    protected PlaceholderImageSpan() {
        super((Bitmap) null);
    }
}
