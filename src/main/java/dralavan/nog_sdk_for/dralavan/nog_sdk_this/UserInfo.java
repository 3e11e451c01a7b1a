/*
 * Decodes one account record from a JSON object, and maps an anti-addiction message to a small
 * status code. parse reads each field with opt defaults, so a missing key yields an empty string,
 * 0 or false.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_this;

import static dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper.logError;
import static dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper.logInfo;

import com.eldafen.nog_sdk.util.NORREDORManage;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    public int uid;
    public String username;
    public String nickname;
    public String phone;
    public String avatarUrl;
    public long regTime;
    public String accessToken;
    public String servToken;
    public long loginTime;
    public int guestTag;
    public int verifyStatus;
    public int payMethod;
    public String code;
    public boolean bindWeixin;
    public boolean bindPhone;
    public String wxNickname;
    public String wxHeadImageUrl;
    public String uniqueCode;
    public int userTag;
    public String channelId;
    public int userGameId;
    public boolean registered;
    public String password;

    /**
     * Maps a null message to -1 and "3" to 1. "2" and "4" map to 2, "5" to -1, and any other
     * status to 0.
     */
    public static int antiAddictionStatus(AntiAddictionMsg msg) {
        if (msg == null) {
            return -1;
        }
        switch (msg.getStatus()) {
            case "3":
                return 1;
            case "2":
            case "4":
                return 2;
            case "5":
                return -1;
            default:
                return 0;
        }
    }

    /**
     * Three JSON keys differ from their fields: "isBindPhone", "isRegister" and "wxHeadimageurl".
     * If the text is not valid JSON, the object constructor throws first, so the error is logged
     * and every field keeps its Java default of null or 0.
     */
    public static UserInfo parse(String str) {
        UserInfo userInfo = new UserInfo();
        try {
            JSONObject jsonObject = new JSONObject(str);
            userInfo.uid = jsonObject.optInt("uid");
            userInfo.username = jsonObject.optString("username");
            userInfo.nickname = jsonObject.optString("nickname");
            userInfo.phone = jsonObject.optString("phone");
            userInfo.avatarUrl = jsonObject.optString("avatarUrl");
            userInfo.regTime = jsonObject.optLong("regTime");
            userInfo.accessToken = jsonObject.optString("accessToken");
            userInfo.servToken = jsonObject.optString("servToken");
            userInfo.loginTime = jsonObject.optLong("loginTime");
            userInfo.guestTag = jsonObject.optInt("guestTag");
            userInfo.verifyStatus = jsonObject.optInt("verifyStatus");
            userInfo.payMethod = jsonObject.optInt("payMethod");
            userInfo.code = jsonObject.optString("code");
            userInfo.bindWeixin = jsonObject.optBoolean("bindWeixin");
            userInfo.bindPhone = jsonObject.optBoolean("isBindPhone");
            userInfo.wxNickname = jsonObject.optString("wxNickname");
            userInfo.wxHeadImageUrl = jsonObject.optString("wxHeadimageurl");
            userInfo.uniqueCode = jsonObject.optString("uniqueCode");
            userInfo.userTag = jsonObject.optInt("userTag");
            userInfo.channelId = jsonObject.optString("channelId");
            userInfo.userGameId = jsonObject.optInt("userGameId");
            userInfo.registered = jsonObject.optBoolean("isRegister");
            userInfo.password = jsonObject.optString("password");
            // Only the username is logged, and only when logging is enabled.
            if (NORREDORManage.getInstance().isLog()) {
                // password and tokens stay out of the log
                logInfo("==UserBean===" + userInfo.username);
            }
        } catch (JSONException e2) {
            logError("try user 信息解析失败:  " + e2);
        }
        return userInfo;
    }
}
