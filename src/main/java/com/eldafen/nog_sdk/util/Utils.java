/*
 * Null and emptiness checks that the SDK shares, with no state of their own.
 */
package com.eldafen.nog_sdk.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Small null/blank checks shared by the SDK.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * True for null, an empty char sequence, collection, map or array. Any other object counts as
     * present.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Arrays of any element type, primitive ones too, are measured through reflection: new
        // int[0] is empty, new int[1] is not.
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    /**
     * True when the text is null or holds only whitespace.
     */
    public static boolean isBlank(String text) {
        // trim removes leading and trailing characters up to and including a space, so "  " and
        // "\t" are blank while "a " is not.
        return text == null || text.trim().isEmpty();
    }

    /**
     * Same test as isBlank: true when the text is null or blank.
     */
    public static boolean isNullOrBlank(String text) {
        return isBlank(text);
    }
}
