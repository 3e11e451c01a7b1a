/*
 * Installs a process-wide uncaught-exception handler that gathers game, device, user and
 * stack-trace details into a JSON string, hands it with session values to CrashService through an
 * Intent, then passes the crash to the handler that was installed before. The static helpers build
 * that stack trace: getFullStackTrace walks the cause chain, getStackFrameList renders one
 * throwable's own frames, and removeCommonFrames drops the frames a throwable shares with its
 * wrapper. Everything is static, and the only shared state is the captured previous handler and
 * the line separator.
 */
package com.eldafen.nog_sdk.util;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.eldafen.nog_sdk.service.CrashService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.StringTokenizer;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;

/**
 * 《crash信息记录》
 */

public final class CrashUtils {
    /**
     * Throws so that any instantiation fails, leaving the class as a holder of static members.
     */
    public CrashUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Read once, when the class is initialized, so it holds whatever handler was installed before
     * init replaced it.
     */
    public static final Thread.UncaughtExceptionHandler DEFAULT_UNCAUGHT_EXCEPTION_HANDLER =
            Thread.getDefaultUncaughtExceptionHandler();
    /**
     * Used both to split printed traces into lines and to join the report lines.
     */
    public static final String LINE_SEP = System.getProperty("line.separator");


    /**
     * Set the application to handle uncaught exception.
     */
    public static void init(final Application app) {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {

                // With no throwable there is nothing to report, so the crash goes straight to the
                // previous handler.
                if (e == null) {
                    DEFAULT_UNCAUGHT_EXCEPTION_HANDLER.uncaughtException(t, e);
                    return;
                }
                // The report is best effort: whatever it throws (a background service start, a
                // failing getter), the crash still reaches the previous handler.
                try {
                    //获取当前时间。
                    String time = NOGUtils.millis2String(System.currentTimeMillis());
                    //搜集崩溃信息，用Map封装后转成JSON。
                    HashMap<String, String> crashInfo = new LinkedHashMap<String, String>();

                    // The map keeps insertion order, so its entries iterate in the order they are
                    // put here.
                    crashInfo.put("gameId", NORREDORManage.getInstance().getKeGameId());
                    crashInfo.put("deviceModel", Build.MANUFACTURER + " " + Build.MODEL);
                    crashInfo.put("systemVersion", Build.VERSION.RELEASE);
                    crashInfo.put("gameIdVersion", NOGUtils.getAppVersionName());
                    crashInfo.put("sdkVersion", NOGUtils.getSDKVersion());
                    crashInfo.put("sdkUserId", String.valueOf(NORREDORManage.getInstance().getUid()));
                    crashInfo.put("systemType", "android");
                    crashInfo.put("exceptionTime", time);
                    crashInfo.put("exceptionReason", TextUtils.isEmpty(e.toString()) ? "" : e.toString());
                    crashInfo.put("exceptionStack", getFullStackTrace(e));
                    //渠道信息
                    crashInfo.put("channelId", NORREDORManage.getInstance().getChannelId());
                    String crash = NOGUtils.toJson(crashInfo);

                    //开启任务
                    Intent intent = new Intent(app, CrashService.class);
                    //错误信息及相关参数传递给服务
                    intent.putExtra("crash_info", TextUtils.isEmpty(crash) ? "" : crash);
                    intent.putExtra("game_id", NORREDORManage.getInstance().getKeGameId());
                    // A null or empty token is sent as an empty string, so the extra is never
                    // null.
                    intent.putExtra("accessToken", TextUtils.isEmpty(NORREDORManage.getInstance().getAccessToken()) ? "" : NORREDORManage.getInstance().getAccessToken());
                    intent.putExtra("uid", NORREDORManage.getInstance().getUid());
                    intent.putExtra("channelId", NORREDORManage.getInstance().getChannelId());
                    intent.putExtra("uniqueCode", TextUtils.isEmpty(NORREDORManage.getInstance().uniqueCode()) ? "" : NORREDORManage.getInstance().uniqueCode());
                    //服务端地址
                    intent.putExtra("base_url", NORREDORManage.getInstance().baseUrl());
                    app.startService(intent);
                    NorreDorHelper.logError("sdk 开启服务:  " + android.os.Process.myPid());
                    try {
                        // Pauses 200 ms after the service request, before the previous handler
                        // runs and the crash proceeds.
                        Thread.sleep(200);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } catch (Throwable report) {
                    report.printStackTrace();
                }
                // Reached whether the report succeeded or failed, so the previous handler always
                // gets the crash.
                DEFAULT_UNCAUGHT_EXCEPTION_HANDLER.uncaughtException(t, e);
            }
        });
    }

    /**
     * 获得完整的信息
     *
     * @param tr Throwable
     * @return Full stack trace info.
     */
    public static String getFullStackTrace(Throwable tr) {
        // tr must be non-null, because with an empty list get(last) below would fail.
        ArrayList<Throwable> throwables = new ArrayList<>();
        Throwable throwable = tr;
        // The contains check stops a cause chain that loops back on itself from being walked
        // forever.
        while (throwable != null && !throwables.contains(throwable)) {
            throwables.add(throwable);
            throwable = throwable.getCause();
        }
        int count = throwables.size();
        ArrayList<String> frames = new ArrayList<>();
        int last = count - 1;
        List<String> nextTrace = getStackFrameList(throwables.get(last));
        // Goes from the deepest cause back to tr: the deepest is printed with a plain header and
        // each later one with " Caused by: ". For A caused by B, the output is B and its trimmed
        // frames, then " Caused by: A" and all of A's frames.
        while (--count >= 0) {
            List<String> trace = nextTrace;
            // tr, at index 0, has no wrapper, so its frames are never trimmed.
            if (count != 0) {
                nextTrace = getStackFrameList(throwables.get(count - 1));
                removeCommonFrames(trace, nextTrace);
            }
            if (count == last) {
                frames.add(throwables.get(count).toString());
            } else {
                frames.add(" Caused by: " + throwables.get(count).toString());
            }
            frames.addAll(trace);
        }
        StringBuilder stackTrace = new StringBuilder();
        for (String element : frames) {
            stackTrace.append(element).append(LINE_SEP);
        }
        return stackTrace.toString();
    }

    /**
     * 得到堆栈
     *
     * @param tr Throwable
     * @return the stack frame list
     */
    public static List<String> getStackFrameList(final Throwable tr) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw, true);
        tr.printStackTrace(pw);
        String stacks = sw.toString();
        // StringTokenizer treats each separator character as a delimiter and skips empty tokens,
        // so "\r\n" still yields whole lines.
        final StringTokenizer st = new StringTokenizer(stacks, LINE_SEP);
        final List<String> list = new ArrayList<>();
        boolean startTrace = false;
        while (st.hasMoreTokens()) {
            final String token = st.nextToken();
            final int at = token.indexOf("at");
            // A frame line has only whitespace before its first "at"; a header like
            // "java.lang.IllegalStateException" contains "at" inside "State", but the text before
            // it is not blank.
            if (at != -1 && token.substring(0, at).trim().isEmpty()) {
                startTrace = true;
                list.add(token);
            } else if (startTrace) {
                break;
            }
        }
        return list;
    }

    /**
     * Remove common frames.
     *
     * @param causeFrames The frames of cause question.
     * @param wrapperFrames The frames of wrapper question.
     */
    public static void removeCommonFrames(final List<String> causeFrames,
                                          final List<String> wrapperFrames) {
        // Lists are compared from their ends, position by position, and the walk does not stop at
        // a mismatch. With cause [a,b,c] and wrapper [x,b,c], c and b are removed, leaving [a].
        int causeFrameIndex = causeFrames.size() - 1;
        int wrapperFrameIndex = wrapperFrames.size() - 1;
        while (causeFrameIndex >= 0 && wrapperFrameIndex >= 0) {
            final String causeFrame = causeFrames.get(causeFrameIndex);
            final String wrapperFrame = wrapperFrames.get(wrapperFrameIndex);
            if (causeFrame.equals(wrapperFrame)) {
                // Removing at the current index shifts only later entries, so the indices still to
                // be visited stay valid.
                causeFrames.remove(causeFrameIndex);
            }
            --causeFrameIndex;
            --wrapperFrameIndex;
        }
    }
}
