/*
 * Holds small static string helpers. isEmpty treats only null and zero length as empty, so " " is
 * not empty.
 */
package com.xm.xmcommon.util;

/**
 * String checks of the common module.
 */
public class XMStringUtil {

    /** True for null or "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
