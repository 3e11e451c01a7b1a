/*
 * Date helpers that use the device's default time zone. They format a millisecond timestamp as
 * year-month-day, report the zone's standard offset in whole hours, and test whether a timestamp
 * falls on the current local calendar day.
 */
package com.xm.xmcommon.util;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间工具类
 * <p>
 */
public class XMDateUtil {
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 格式化为yyyy-MM-dd 日期
     * @param time long型时间戳
     * @return yyyy-MM-dd
     */
    public static synchronized String formatYMD(long time) {
        return sdf.format(new Date(time));
    }

    /**
     * 获取当前时区信息
     * @return 相对UTC的小时偏移
     */
    public static String getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        // getRawOffset leaves out daylight saving, and integer division truncates toward zero. For
        // example, +5:30 (19800000 ms) gives "5", and −3:30 gives "-3".
        return String.valueOf(tz.getRawOffset() / 1000 / 60 / 60);
    }

    /**
     * 判断一个时间戳是否是当天
     * @param time 时间戳
     * @return 是否当天
     */
    public static boolean isToday(long time) {
        Time nowTime = new Time();
        nowTime.setToNow();
        Time otherTime = new Time();
        otherTime.set(time);
        // Both values are broken down in local time and compared field by field. Two timestamps an
        // hour apart across local midnight therefore count as different days.
        return otherTime.year == nowTime.year && otherTime.month == nowTime.month && otherTime.monthDay == nowTime.monthDay;
    }
}
