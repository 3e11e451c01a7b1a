/*
 * Plain holder for a download request: the source url, the target file, the notification title and
 * text, and whether to notify.
 */
package com.velrinor.sdk.beans;

/**
 * downloadApk's JSON argument; fileName is relative to the public Download directory.
 */
public class DownloadParams {

    public String url;

    public String fileName;

    public String title;

    public String desc;

    public boolean notify;
}
