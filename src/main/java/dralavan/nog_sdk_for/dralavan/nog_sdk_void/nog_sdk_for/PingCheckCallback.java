package dralavan.nog_sdk_for.dralavan.nog_sdk_void.nog_sdk_for;

import static dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_goto;

import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.PollingCheck;

import java.util.HashMap;

/**
 * Polling check that reports play time by pinging /sdk/api/ping with the game id and uid.
 */
public class PingCheckCallback implements PollingCheck.CheckCallback {
    public final GameTimeReporter reporter;
    public final GameTimeReporter.ReportCallback callback;

    public PingCheckCallback(GameTimeReporter reporter, GameTimeReporter.ReportCallback callback) {
        this.reporter = reporter;
        this.callback = callback;
    }

    @Override
    public boolean onCheck(int cmd) {
        nog_sdk_goto("statisticalGameTime=====准备上报时长");
        HashMap<String, Object> map = new HashMap<>();
        map.put("gameId", NORREDORManage.getInstance().getKeGameId());
        map.put("uid", NORREDORManage.getInstance().getUid());
        new dralavan.nog_sdk_for.dralavan.nog_sdk_class.nog_sdk_if().dralavan(map).dralavan()
                .nog_sdk_if("/sdk/api/ping", new PingResponseCallback(reporter, callback, cmd));
        return false;
    }

    @Override
    public void onComplete() {

    }
}
