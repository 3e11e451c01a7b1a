package com.eldafen.nog_sdk.bean.gameuse;

import com.eldafen.nog_sdk.util.NORREDORManage;

import dralavan.nog_sdk_for.dralavan.nog_sdk_this.nog_sdk_int;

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

    public static UserInfo userInfo(nog_sdk_int userDTO) {
        // A null DTO gives an empty UserInfo rather than null: null strings, 0 numbers, false
        // bindWeixin. Phone is also left null in that case.
        if (userDTO == null) {
            return new UserInfo();
        }
        UserInfo info = new UserInfo();
        info.username = userDTO.nog_sdk_if;
        info.nickname = userDTO.nog_sdk_for;
        //手机号码
        info.phone = NORREDORManage.getInstance().getPhone();
        info.avatarUrl = userDTO.nog_sdk_new;
        info.regTime = userDTO.nog_sdk_try;
        info.loginTime = userDTO.nog_sdk_char;
        info.guestTag = userDTO.nog_sdk_else;
        info.verifyStatus = userDTO.nog_sdk_goto;
        info.code = userDTO.nog_sdk_this;
        info.bindWeixin = userDTO.nog_sdk_void;
        info.wxNickname = userDTO.nog_sdk_catch;
        info.wxHeadimageurl = userDTO.nog_sdk_class;
        info.userTag = userDTO.nog_sdk_final;
        info.channelId = userDTO.nog_sdk_float;
        info.userGameId = userDTO.nog_sdk_short;
        info.servToken = userDTO.nog_sdk_case;
        return info;
    }
}
