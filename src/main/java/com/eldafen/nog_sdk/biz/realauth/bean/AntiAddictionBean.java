/*
 * Holds a player's anti-addiction timing values and converts them into an AntiAddictionMsg. The
 * message's status comes from the current verify status, not from the bean's own fields.
 */
package com.eldafen.nog_sdk.biz.realauth.bean;

import com.eldafen.nog_sdk.util.NORREDORManage;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;

import java.io.Serializable;

public class AntiAddictionBean implements Serializable {

    /**
     * Defaults to 1, the same over-time value the converter sends when no bean is given.
     */
    public int outtime = 1;
    public long gameTime;
    public long cts;
    public boolean isTimeOut;

    public static AntiAddictionMsg antiAddictionBeanToAntiAddictionMsg(AntiAddictionBean antiAddictionBean){
        AntiAddictionMsg antiAddictionMsg = new AntiAddictionMsg();
        int verifyStatus =  NORREDORManage.getInstance().verifyStatus();
        if (antiAddictionBean==null){
            antiAddictionMsg.setStatus("1");
            antiAddictionMsg.setOverTime("1");
            return antiAddictionMsg;
        }
        antiAddictionMsg.setOverTime(antiAddictionBean.getOuttime()+"");
        antiAddictionMsg.setOnlineTime(antiAddictionBean.getGameTime());
        // Verify status 0 becomes "1", 1 becomes "3" and 2 becomes "4", and any other value leaves
        // the status unset. For example, verify status 1 with outtime 1 gives status "3" and over
        // time "1".
        switch (verifyStatus){
            case 0:
                antiAddictionMsg.setStatus("1");
                break;
            case 1:
                antiAddictionMsg.setStatus("3");
                break;
            case 2:
                antiAddictionMsg.setStatus("4");
                break;
        }
        return antiAddictionMsg;
    }

    /**
     * Lazily stamps cts with the current time when it is zero or negative. The first read fixes
     * the value, and later reads return it unchanged.
     */
    public long getCts() {
        if (cts<=0){
            cts=System.currentTimeMillis();
        }
        return cts;
    }

    public void setCts(long cts) {
        this.cts = cts;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public int getOuttime() {
        return outtime;
    }

    public void setOuttime(int outtime) {
        this.outtime = outtime;
    }

    public boolean isTimeOut() {
        return isTimeOut;
    }

    public void setTimeOut(boolean timeOut) {
        isTimeOut = timeOut;
    }
}
