/*
 * download moves all network and file work to ThreadHelper's I/O thread, then reports exactly once
 * to the callback through ThreadHelper.runOnMain. StreamUtil copies the response body into a new
 * file named from the current time and an extension chosen from Content-Type. A non-2xx status, a
 * folder that cannot be created, or any exception yields false with no file.
 */
package com.tapsdk.moment.media;

import android.os.Environment;
import android.util.Log;

import com.tapsdk.moment.HttpClient;
import com.tapsdk.moment.MomentUtils;
import com.tapsdk.moment.StreamUtil;
import com.tapsdk.moment.ThreadHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Downloads an image into the public Pictures/TapMoment folder, where the gallery finds it.
 */
public final class MediaDownloader {

    private MediaDownloader() {
    }

    public static void download(final String url, final DownloadCallback callback) {
        ThreadHelper.runOnIo(new Runnable() {
            @Override
            public void run() {
                File file = null;
                boolean success = false;
                InputStream in = null;
                OutputStream out = null;
                try {
                    HttpURLConnection connection = HttpClient.openConnection(url);
                    // Integer division keeps only the hundreds digit, so statuses 200 to 299 pass
                    // (for example 204), while 304 or 404 do not.
                    if (connection.getResponseCode() / 100 == 2) {
                        File dir = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES), "TapMoment");
                        // isDirectory comes first so that mkdirs only runs when the folder is
                        // missing; if the folder cannot be made, nothing is written and success
                        // stays false.
                        if (dir.isDirectory() || dir.mkdirs()) {
                            // For example, a PNG response gives moment_<current millis>.png.
                            file = new File(dir, "moment_" + System.currentTimeMillis() + extension(connection.getContentType()));
                            in = connection.getInputStream();
                            out = new FileOutputStream(file);
                            StreamUtil.copy(in, out);
                            success = true;
                        }
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    Log.e("MediaDownloader", "download " + url + " failed: " + e);
                } finally {
                    MomentUtils.closeQuietly(in);
                    MomentUtils.closeQuietly(out);
                }
                final boolean downloaded = success;
                // A file that was created but not fully copied is never reported, because saved
                // stays null unless the copy finished.
                final File saved = success ? file : null;
                ThreadHelper.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloaded(downloaded, saved);
                    }
                });
            }
        });
    }

    private static String extension(String contentType) {
        if (contentType == null) {
            return ".jpg";
        }
        // Matching is by substring, so image/png with or without parameters gives .png, while
        // null, image/jpeg and any unmatched type give .jpg.
        if (contentType.contains("png")) {
            return ".png";
        }
        if (contentType.contains("gif")) {
            return ".gif";
        }
        if (contentType.contains("webp")) {
            return ".webp";
        }
        return ".jpg";
    }
}
