package dralavan.nog_sdk_for.dralavan.nog_sdk_this;

import static dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper.logError;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureConfig {
    public boolean paymentEnabled;
    public boolean realNameAuth;
    public boolean antiAddictionDefault;
    public String realNameAuthType = "1";
    public long screenTime = 60L;
    public String paymentAndroidAli = "0";
    public String paymentAndroidWx = "0";
    public String wxPayReferer = "";

    /**
     * Fields the JSON omits keep their defaults: realNameAuthType "1", screenTime 60, both Android
     * payment values "0", and an empty wxPayReferer. antiAddictionDefault is true only for the
     * exact value "default". A JSON syntax error or a missing "features" object is logged and the
     * defaults are returned.
     */
    public static FeatureConfig parse(String str) {
        FeatureConfig config = new FeatureConfig();
        try {
            JSONObject jsonObject = new JSONObject(str).getJSONObject("features");
            config.paymentEnabled = jsonObject.optBoolean("payment");
            boolean loginEnabled = jsonObject.optBoolean("login");
            config.realNameAuth = jsonObject.optBoolean("realNameAuth");
            boolean accountBinding = jsonObject.optBoolean("accountBinding");
            config.antiAddictionDefault = "default".equals(jsonObject.optString("antiAddiction"));
            config.realNameAuthType = jsonObject.optString("realNameAuthType", "1");
            config.screenTime = jsonObject.optLong("screenTime", 60L);
            config.paymentAndroidAli = jsonObject.optString("paymentAndroidAli", "0");
            config.paymentAndroidWx = jsonObject.optString("paymentAndroidWx", "0");
            config.wxPayReferer = jsonObject.optString("wxPayReferer", "");
        } catch (JSONException e) {
            logError("模块配置解析失败:  "+e);
        }
        return config;
    }
}
