/*
 * Copies a user record from the SDK's internal UserInfo type into this game-facing UserInfo of the
 * same name, field by field. A null input yields an empty instance, with strings null, numbers 0
 * and bindWeixin false, rather than null. The phone number is the one field not taken from the
 * input record.
 */
package com.eldafen.nog_sdk.bean.gameuse;

import com.eldafen.nog_sdk.util.NORREDORManage;

public class UserInfo {
    // 账号
    public String username;
    // 昵称
    public String nickname;
    //手机号码
    public String phone;
    // 头像地址
    public String avatarUrl;
    // 注册时间
    public long regTime;
    // 上次登录时间
    public long loginTime;
    // 是否为游客
    public int guestTag;
    // 是否实名认证
    public int verifyStatus;
    // 验证码
    public String code;
    //是否绑定微信
    public boolean bindWeixin;
    //微信昵称
    public String wxNickname;
    //微信头像
    public String wxHeadimageurl;
    //用户标记
    public int userTag;
    //渠道id
    public String channelId;
    //用户游戏id
    public int userGameId;
    //业务服务token
    public String servToken;

    public static UserInfo userInfo(dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo userDTO) {
        if (userDTO == null) {
            return new UserInfo();
        }
        UserInfo info = new UserInfo();
        info.username = userDTO.username;
        info.nickname = userDTO.nickname;
        //手机号码
        info.phone = NORREDORManage.getInstance().getPhone();
        info.avatarUrl = userDTO.avatarUrl;
        info.regTime = userDTO.regTime;
        info.loginTime = userDTO.loginTime;
        info.guestTag = userDTO.guestTag;
        info.verifyStatus = userDTO.verifyStatus;
        info.code = userDTO.code;
        info.bindWeixin = userDTO.bindWeixin;
        info.wxNickname = userDTO.wxNickname;
        // The source field is wxHeadImageUrl; the two names differ only in letter case.
        info.wxHeadimageurl = userDTO.wxHeadImageUrl;
        info.userTag = userDTO.userTag;
        info.channelId = userDTO.channelId;
        info.userGameId = userDTO.userGameId;
        info.servToken = userDTO.servToken;
        return info;
    }
}
