/*
 * Keeps shared state for play-time pings in a lazily created single instance. Its startTime is the
 * moment of the first failed ping since the last success, or 0 when there is none. Failed pings
 * call reportIfDue, and a successful one resets startTime to 0.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_void.nog_sdk_for;

import com.eldafen.nog_sdk.biz.realauth.bean.AntiAddictionBean;
import com.eldafen.nog_sdk.util.PollingCheck;

public class GameTimeReporter {
    public static GameTimeReporter instance;
    public PollingCheck pollingCheck;
    public long startTime;

    public static GameTimeReporter getInstance() {
        if (instance == null) {
            synchronized (GameTimeReporter.class) {
                if (instance == null) {
                    instance = new GameTimeReporter();
                }
            }
        }
        return instance;
    }

    /**
     * With a null callback nothing is recorded. Example: the first failure stores now; a failure 3
     * minutes later does nothing; one at 4 minutes or later calls onReportTimeout, as does each
     * later failure until a success clears startTime.
     */
    public static void reportIfDue(GameTimeReporter reporter, ReportCallback callback) {
        if (callback != null) {
            long now = System.currentTimeMillis();
            if (reporter.startTime <= 0) {        //首次上传，不做根据间隔判断时长
                reporter.startTime = now;
            } else {
                long interval = 4 * (60 * 1000L);
                if (now - reporter.startTime >= interval) { //再次上传,判断间隔是否大于4分钟
                    callback.onReportTimeout();
                }
            }
        }
    }

    public interface ReportCallback {
        /**
         * The ping has kept failing for 4 minutes or more.
         */
        void onReportTimeout();

        /**
         * A ping succeeded; cmd is the polling count and bean the server's play-time answer.
         */
        void onReport(int cmd, AntiAddictionBean bean);
    }
}
