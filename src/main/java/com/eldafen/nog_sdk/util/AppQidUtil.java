/*
 * Keeps the app's clean channel id and a dated id in static fields, which read "default" until
 * initQid runs. initQid loads both from storage through NORREDORManage. When a value is absent it
 * creates and saves it, so the first run's values persist.
 */
package com.eldafen.nog_sdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 提供APP qid给调用SDK的APP
 */
public class AppQidUtil {
    /**
     * 保存的Key-安装时间
     */
    public static final String KEY_INSTALL_DATE = "install_date";

    /**
     * 干净的包 安装包
     */
    public static final String KEY_APP_CLEAN_QID = "app_clean_qid";

    /**
     * 原始qid加 安装日期 如qid：111，安装日期20190507，则acqid为111190507
     */
    public static final String KEY_APP_QID = "app_qid";

    public static String mQid = "default";// 包含安装日期 character qid

    public static String mCleanQid = "default";

    /**
     * 获取应用市场渠道号
     *
     * @param context:Activity Context
     * @return ：返回清洁渠道ID
     */
    public static String getActAppChannelName(Context context) {
        // With no context, the cached clean id is the fallback.
        if (context == null) {
            return mCleanQid;
        }
        String actChannel = AppInfoUtil.getChannelName(context);
        if (TextUtils.isEmpty(actChannel)) {
            actChannel = mCleanQid;
        }
        return actChannel;
    }

    /**
     * 获取应用相关的qid
     *
     * @return 如111190507，为包的QID值加6位安装日期，未初始化时为默认值
     */
    public static String getAppQid() {
        return mQid;
    }


    /**
     * 获取应用清洁qid无安装时间
     *
     * @return qid
     */
    public static String getCleanAppQid() {
        return mCleanQid;
    }

    public static void initQid(Context context) {
        String cleanQid = NORREDORManage.getInstance().getCleanAppQid(context);

        // An empty stored id is replaced by the channel name, and that name is saved.
        if (TextUtils.isEmpty(cleanQid)) {
            cleanQid = AppInfoUtil.getChannelName(context);
            NORREDORManage.getInstance().setCleanAppQid(context, cleanQid);
        }

        mCleanQid = cleanQid;

        String qid = NORREDORManage.getInstance().getAppQid(context);
        if (TextUtils.isEmpty(qid)) {


            // Only when no dated id is stored: today's date as yyMMdd is saved and appended to the
            // clean id, e.g. 111 and 190507 give 111190507.
            String installDate = new SimpleDateFormat("yyMMdd").format(new Date());
            NORREDORManage.getInstance().setInstallDate(context, installDate);

            qid = mCleanQid + installDate;
            NORREDORManage.getInstance().setAppQid(context, qid);

        }
        mQid = qid;
    }

}
