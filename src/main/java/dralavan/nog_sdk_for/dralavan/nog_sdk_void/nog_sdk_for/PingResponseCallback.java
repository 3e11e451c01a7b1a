/*
 * Handles the reply to one ping. A success clears the reporter's failure clock and passes the
 * server's answer on. Both error paths let GameTimeReporter.reportIfDue decide whether the
 * failures have lasted long enough to report.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_void.nog_sdk_for;

import static dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper.logInfo;

import com.google.gson.Gson;
import com.eldafen.nog_sdk.biz.realauth.bean.AntiAddictionBean;

import sdk.core.base.net.callback.RequestCallBack;

public class PingResponseCallback extends RequestCallBack<AntiAddictionBean> {
    public final GameTimeReporter reporter;
    public final GameTimeReporter.ReportCallback callback;
    public final int cmd;

    public PingResponseCallback(GameTimeReporter reporter, GameTimeReporter.ReportCallback callback, int cmd) {
        this.reporter = reporter;
        this.callback = callback;
        this.cmd = cmd;
    }

    @Override
    public void onSuccess(AntiAddictionBean antiAddiction, int code, String msg) {
        // A null body becomes an empty bean, so onReport never receives null.
        antiAddiction = antiAddiction == null ? new AntiAddictionBean() : antiAddiction;
        logInfo("statisticalGameTime=====上报时长成功：" + new Gson().toJson(antiAddiction));
        // Clearing startTime means the next failure starts a fresh 4-minute window.
        reporter.startTime = 0;
        if (callback != null) {
            callback.onReport(cmd, antiAddiction);
        }

    }

    @Override
    public void onError(int code, String msg, String response) {
        // A server error and a thrown error count alike as one failed ping.
        GameTimeReporter.reportIfDue(reporter, callback);
    }

    @Override
    public void onError(Throwable e) {
        GameTimeReporter.reportIfDue(reporter, callback);
    }
}
