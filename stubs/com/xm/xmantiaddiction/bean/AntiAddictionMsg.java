// Stand-in for the XM anti-addiction SDK's message bean (outside SDK, no published artifact).
package com.xm.xmantiaddiction.bean;

/**
 * One anti-addiction state of the current user.
 * status: "1" not verified, "2" being verified, "3" minor, "4" adult, "5" verification failed.
 * overTime: "1" play time used up, "2" normal, "3" minors' closed hours, "4" closed to
 * unverified users.
 * onlineTime: seconds played in this session.
 */
public class AntiAddictionMsg {

    private String status;
    private String overTime;
    private long onlineTime;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }
}
