/*
 * Decodes four withdrawal setting integers from a JSON object.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_this;

import static dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper.logError;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawConfig {
    public int aliScanWithdrawal;
    public int aliWithdrawal;
    public int wxScanWithdrawal;
    public int wxWithdrawal;

    /**
     * Missing keys read as 0. Invalid JSON is logged, and an all-zero config is returned.
     */
    public static WithdrawConfig parse(String str) {
        WithdrawConfig config = new WithdrawConfig();
        try {
            JSONObject jsonObject = new JSONObject(str);
            config.aliScanWithdrawal = jsonObject.optInt("aliScanWithdrawal");
            config.aliWithdrawal = jsonObject.optInt("aliWithdrawal");
            config.wxScanWithdrawal = jsonObject.optInt("wxScanWithdrawal");
            config.wxWithdrawal = jsonObject.optInt("wxWithdrawal");
        } catch (JSONException e) {
            logError("try 支付配置解析失败:  " + e);
        }
        return config;
    }
}
