package com.tapsdk.bootstrap.h;

import android.net.Uri;

import com.tds.common.net.EventListener;

import java.io.IOException;

public class HostEventListener extends EventListener {
    @Override
    public void callEnd(String url) {
        String host = Uri.parse(url).getHost();
        HostManager.getInstance().onCallEnd(host);
    }

    @Override
    public void callFailed(String url, IOException e) {
        String host = Uri.parse(url).getHost();
        HostManager.getInstance().onCallFailed(host);
    }
}
