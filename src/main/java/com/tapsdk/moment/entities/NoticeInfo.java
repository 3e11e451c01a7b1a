package com.tapsdk.moment.entities;

import org.json.JSONObject;

/**
 * Unread notice counts: {"app_notice_num":n,"user_notice_num":m}.
 */
public class NoticeInfo {

    public final int appNoticeNum;
    public final int userNoticeNum;

    public NoticeInfo(JSONObject json) {
        appNoticeNum = json.optInt("app_notice_num");
        userNoticeNum = json.optInt("user_notice_num");
    }
}
