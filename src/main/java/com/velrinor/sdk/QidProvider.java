/*
 * Returns a qid string for the context, taken from a() on the object that h.b returns. When that
 * object is null, or its value is empty or the text "null", it falls back to the default_qid
 * string resource. A null context returns null.
 */
package com.velrinor.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.c.a.a.c;
import com.c.a.a.h;
import com.velrinor.wonderisland.R;

/**
 * 获取qid，取不到时使用默认值
 */
public class QidProvider {

    public static String getQid(Context context) {
        if (context == null) {
            return null;
        }
        String qid = "";
        c sysInfo = h.b(context);
        if (sysInfo != null) {
            qid = sysInfo.a();
        }
        if (isEmptyValue(qid)) {
            qid = context.getString(R.string.default_qid);
        }
        return qid;
    }

    private static boolean isEmptyValue(String key) {
        return TextUtils.isEmpty(key) || "null".equals(key);
    }
}
