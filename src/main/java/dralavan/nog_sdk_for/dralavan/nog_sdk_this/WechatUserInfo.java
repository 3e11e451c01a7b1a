/*
 * Decodes a WeChat user profile from a JSON object into plain fields.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_this;

import static dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper.logError;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatUserInfo {
    public String country;
    public String unionid;
    public String province;
    public String city;
    public String openid;
    public int sex;
    public String nickname;
    public String headimgurl;
    public String privilege;

    /**
     * Missing keys become empty strings or 0. Invalid JSON is logged, and a record with null
     * strings and sex 0 is returned.
     */
    public static WechatUserInfo parse(String str) {
        WechatUserInfo userInfo = new WechatUserInfo();
        try {
            JSONObject jsonObject = new JSONObject(str);
            userInfo.country = jsonObject.optString("country");
            userInfo.unionid = jsonObject.optString("unionid");

            userInfo.province = jsonObject.optString("province");
            userInfo.city = jsonObject.optString("city");
            userInfo.openid = jsonObject.optString("openid");
            userInfo.sex = jsonObject.optInt("sex");
            userInfo.nickname = jsonObject.optString("nickname");
            userInfo.headimgurl = jsonObject.optString("headimgurl");
            userInfo.privilege = jsonObject.optString("privilege");

        } catch (JSONException e) {
            logError("try user 信息解析失败:  " + e);
        }
        return userInfo;
    }
}
