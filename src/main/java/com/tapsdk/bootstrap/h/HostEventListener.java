/*
 * Reports each finished or failed HTTP call to HostManager, keyed by the URL reduced to scheme and
 * authority, so a success resets that host's weight and a failure may lower it.
 */
package com.tapsdk.bootstrap.h;

import android.net.Uri;

import com.tds.common.net.EventListener;

import java.io.IOException;

public class HostEventListener extends EventListener {
    @Override
    public void callEnd(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getScheme() + "://" + uri.getEncodedAuthority();
        HostManager.getInstance().onCallEnd(host);
    }

    @Override
    public void callFailed(String url, IOException e) {
        Uri uri = Uri.parse(url);
        String host = uri.getScheme() + "://" + uri.getEncodedAuthority();
        HostManager.getInstance().onCallFailed(host);
    }
}
