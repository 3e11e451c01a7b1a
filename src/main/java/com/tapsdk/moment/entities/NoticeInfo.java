/*
 * Reads both counts once when constructed; a missing key gives 0, and the values never change
 * afterwards.
 */
package com.tapsdk.moment.entities;

import org.json.JSONObject;

/**
 * Unread notice counts: {"appNoticeNum":n,"userNoticeNum":m}.
 */
public class NoticeInfo {

    public final int appNoticeNum;
    public final int userNoticeNum;

    public NoticeInfo(JSONObject json) {
        appNoticeNum = json.optInt("appNoticeNum");
        userNoticeNum = json.optInt("userNoticeNum");
    }
}
