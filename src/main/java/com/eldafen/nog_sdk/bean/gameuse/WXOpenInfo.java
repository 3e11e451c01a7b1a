/*
 * Copies a WechatUserInfo profile field by field into a game-facing WXOpenInfo. A null profile
 * gives an empty instance, with null strings and sex 0, instead of null.
 */
package com.eldafen.nog_sdk.bean.gameuse;

import dralavan.nog_sdk_for.dralavan.nog_sdk_this.WechatUserInfo;

public class WXOpenInfo {
    public String country;

    public String city;

    public String unionid;

    public String openid;

    public String headimgurl;

    public String province;

    public int sex;

    public String nickname;

    public String privilege;

    public static WXOpenInfo openInfo(WechatUserInfo wxOpenDO) {
        if (wxOpenDO == null) {
            return new WXOpenInfo();
        }
        WXOpenInfo info = new WXOpenInfo();
        info.country = wxOpenDO.country;
        info.unionid = wxOpenDO.unionid;
        info.province = wxOpenDO.province;
        info.city = wxOpenDO.city;
        info.openid = wxOpenDO.openid;
        // sex is copied as the raw int, with no mapping to a label.
        info.sex = wxOpenDO.sex;
        info.nickname = wxOpenDO.nickname;
        info.headimgurl = wxOpenDO.headimgurl;
        info.privilege = wxOpenDO.privilege;
        return info;
    }
}
