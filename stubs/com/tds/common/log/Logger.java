// Stand-in for TapCommon's Logger: writes to android.util.Log.
package com.tds.common.log;

import android.util.Log;

public final class Logger {

    private static final Logger COMMON = new Logger("TdsCommon");

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getCommonLogger() {
        return COMMON;
    }

    public void i(String message) {
        Log.i(tag, message);
    }
}
