/*
 * Receives the result of one MediaDownloader.download call, once, after that call ends.
 */
package com.tapsdk.moment.media;

import java.io.File;

public interface DownloadCallback {

    /** Runs on the main thread; file is null when success is false. */
    void onDownloaded(boolean success, File file);
}
