// Stand-in for TapCommon's net EventListener: told when a TdsHttp call ends or fails.
package com.tds.common.net;

import java.io.IOException;

public abstract class EventListener {

    public void callEnd(String url) {
    }

    public void callFailed(String url, IOException e) {
    }
}
