// Stand-in for TapCommon's TapDBConfig: the analytics settings inside TapConfig (off unless enabled).
package com.tds.common.entities;

public class TapDBConfig {

    private String channel;
    private String gameVersion;
    private boolean enable;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
