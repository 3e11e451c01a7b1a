/*
 * Sends one ping per polling check. onCheck posts the current game id and uid to /sdk/api/ping and
 * hands the reply to a PingResponseCallback carrying the same reporter, callback and poll count.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_void.nog_sdk_for;

import static dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper.logInfo;

import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.PollingCheck;

import java.util.HashMap;

import sdk.core.base.net.RequestBuilder;

public class PingCheckCallback implements PollingCheck.CheckCallback {
    public final GameTimeReporter reporter;
    public final GameTimeReporter.ReportCallback callback;

    public PingCheckCallback(GameTimeReporter reporter, GameTimeReporter.ReportCallback callback) {
        this.reporter = reporter;
        this.callback = callback;
    }

    @Override
    public boolean onCheck(int cmd) {
        logInfo("statisticalGameTime=====准备上报时长");
        HashMap<String, Object> map = new HashMap<>();
        map.put("gameId", NORREDORManage.getInstance().getKeGameId());
        map.put("uid", NORREDORManage.getInstance().getUid());
        new RequestBuilder().addParams(map).build()
                .postRaw("/sdk/api/ping", new PingResponseCallback(reporter, callback, cmd));
        // The return value does not depend on the ping; success or failure is dealt with only in
        // PingResponseCallback.
        return false;
    }

    @Override
    public void onComplete() {

    }
}
