package dralavan.nog_sdk_for.dralavan.nog_sdk_void.nog_sdk_for;

import com.eldafen.nog_sdk.util.PollingCheck;

import dralavan.nog_sdk_for.dralavan.nog_sdk_new$nog_sdk_extends;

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
     * A null callback does nothing. A non-positive startTime marks a first report and only starts
     * the clock. Later calls fire the callback once at least 4 minutes (240000 ms) have passed
     * since startTime.
     */
    public static void reportIfDue(GameTimeReporter reporter, ReportCallback callback) {
        if (callback != null) {
            long now = System.currentTimeMillis();
            if (reporter.startTime <= 0) {        //首次上传，不做根据间隔判断时长
                reporter.startTime = now;
            } else {
                long interval = 4 * (60 * 1000L);
                if (now - reporter.startTime >= interval) { //再次上传,判断间隔是否大于4分钟
                    ((nog_sdk_new$nog_sdk_extends) callback).dralavan();
                }
            }
        }
    }

    public interface ReportCallback {
    }
}
