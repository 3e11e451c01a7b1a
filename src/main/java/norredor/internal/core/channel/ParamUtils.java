/*
 * Wraps SdkHelper so channel code sees no nulls: missing meta-data becomes empty text, and numeric
 * text is trimmed before it is parsed.
 */
package norredor.internal.core.channel;

import android.content.Context;

import dralavan.nog_sdk_for.dralavan.nog_sdk_final.SdkHelper;

public final class ParamUtils {

    private ParamUtils() {
    }

    /** A manifest meta-data string of the app, or "" when absent. */
    public static String getMetaData(Context context, String key) {
        String value = SdkHelper.getMetaData(context, key);
        // Empty text lets callers concatenate or compare the value without a null check.
        return value == null ? "" : value;
    }

    /** The whole number a text holds; null or other text gives 0. */
    public static int toInt(String value) {
        // A null value goes on as null, where trim would throw.
        return SdkHelper.toInt(value == null ? null : value.trim());
    }
}
