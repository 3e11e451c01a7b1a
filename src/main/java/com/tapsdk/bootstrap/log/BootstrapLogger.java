/*
 * Static helpers that write messages to Android's Log at info, debug, error and warn levels, all
 * under the tag "Bootstrap".
 */
package com.tapsdk.bootstrap.log;

import android.util.Log;

public class BootstrapLogger {
    private static final String TAG = "Bootstrap";

    public static void info(String msg){
        Log.i(TAG, msg);
    }
    public static void debug(String msg){
        Log.d(TAG, msg);
    }
    public static void error(String msg){
        Log.e(TAG, msg);
    }
    public static void warn(String msg){
        Log.w(TAG, msg);
    }
}
