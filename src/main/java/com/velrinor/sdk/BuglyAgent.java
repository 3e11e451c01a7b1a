/*
 * Thin wrapper over Bugly's CrashReport. initSDK tags reports with the current login channel and
 * starts crash reporting on the application context, and postException forwards a custom exception
 * report, the shorter overload sending no extra info.
 */
package com.velrinor.sdk;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

public class BuglyAgent {

    public static void initSDK(Context context, String appId, boolean isDebug) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // getChannel returns null until a login has chosen a module, so initializing before login
        // leaves the channel unset.
        strategy.setAppChannel(SDKManager.getInstance().getChannel());
        CrashReport.initCrashReport(context.getApplicationContext(), appId, isDebug, strategy);
    }

    public static void postException(int categoryType, String crashType, String errorMessage,
            String stackTrace) {
        postException(categoryType, crashType, errorMessage, stackTrace, null);
    }

    public static void postException(int categoryType, String crashType, String errorMessage,
            String stackTrace, Map<String, String> extraInfo) {
        CrashReport.postException(categoryType, crashType, errorMessage, stackTrace, extraInfo);
    }
}
