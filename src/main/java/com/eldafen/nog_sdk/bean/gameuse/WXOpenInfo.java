package com.eldafen.nog_sdk.bean.gameuse;

import dralavan.nog_sdk_for.dralavan.nog_sdk_this.nog_sdk_new;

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

    public static WXOpenInfo openInfo(nog_sdk_new wxOpenDO) {
        // A null DTO gives an empty object rather than null. Fields stay null and sex stays 0, so
        // callers need no null check.
        if (wxOpenDO == null) {
            return new WXOpenInfo();
        }
        WXOpenInfo info = new WXOpenInfo();
        info.country = wxOpenDO.dralavan_4;
        info.unionid = wxOpenDO.nog_sdk_if;
        info.province = wxOpenDO.nog_sdk_for;
        info.city = wxOpenDO.nog_sdk_int;
        info.openid = wxOpenDO.nog_sdk_new;
        info.sex = wxOpenDO.nog_sdk_try;
        info.nickname = wxOpenDO.nog_sdk_byte;
        info.headimgurl = wxOpenDO.nog_sdk_case;
        info.privilege = wxOpenDO.nog_sdk_char;
        return info;
    }
}
