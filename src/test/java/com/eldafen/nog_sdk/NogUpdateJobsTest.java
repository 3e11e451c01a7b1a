/*
 * Tests update checking, install counting, and downloading and installing an APK through the SDK.
 * The check tests go through NogKit.call, which keeps the first answer. The download test serves
 * random bytes from a local HttpServer and records every DownloadListener event per download. It
 * runs three downloads in order: a refused path, a first fetch without install permission, and a
 * repeat with permission that reuses the file, so each step depends on what the step before left.
 */
package com.eldafen.nog_sdk;

import static com.eldafen.nog_sdk.NogKit.call;
import static com.eldafen.nog_sdk.NogKit.sdk;
import static com.eldafen.nog_sdk.NogKit.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.eldafen.nog_sdk.NogKit.Answer;
import com.eldafen.nog_sdk.bean.gameuse.AppUpdataBean;
import com.eldafen.nog_sdk.callback.DownloadListener;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.TestServers;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The game SDK's app update jobs: version check, install count, download and install.
 */
@RunWith(RobolectricTestRunner.class)
public class NogUpdateJobsTest {

    @BeforeClass
    public static void servers() {
        // No activity is started for the checks; only the servers are needed.
        TestServers.start();
    }

    @Test
    public void updateCheckAndInstallCount() {
        // The two arguments decide needUpdate: (0, 9) gets true and (1, 0) false from this server.
        Answer<AppUpdataBean> update = call(l -> sdk().appUpdateCheck(0, 9, l));
        assertEquals(update.toString(), NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, update.type);
        assertTrue(update.data.needUpdate);
        assertEquals(1, update.data.majorVersion);
        assertTrue(update.data.downloadUrl.endsWith("/download/app.apk"));
        assertFalse(NogKit.<AppUpdataBean>call(l -> sdk().appUpdateCheck(1, 0, l)).data.needUpdate);

        Answer<String> count = call(l -> sdk().updateVersionInstallCount(1, 0, l));
        assertEquals(count.toString(), NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, count.type);
        // The count arrives as the answer's string data.
        assertEquals("1", count.data);
    }

    @Test
    public void downloadChecksAndInstalls() throws Exception {
        byte[] apk = new byte[300000];
        // Seed 1 makes the bytes, and so the MD5, the same on every run; the test expects more
        // than one progress report for 300000 bytes.
        new Random(1).nextBytes(apk);
        String md5 = hex(MessageDigest.getInstance("MD5").digest(apk));
        // Counts requests; at the end it shows that only one download reached the server.
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, read back below for the URL.
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/files/game.apk", exchange -> {
            hits.incrementAndGet();
            // The full length is sent up front, so the download knows its size.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        files.start();
        try {
            // Built directly, without NogKit.start().
            Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
            String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/files/game.apk";
            Events outside = download(activity, url, "../game.apk", md5);
            // hits is still 1 at the end, so this refused name never reached the server.
            assertTrue(outside.error, outside.error.startsWith("文件路径无效"));

            // Without the right to install packages, the settings page is opened to ask for it.
            Events events = download(activity, url, "game.apk", md5);
            assertNull(events.error);
            File file = new File(events.completed);
            // Files land under download/ in the app's files dir.
            assertEquals(new File(activity.getFilesDir(), "download/game.apk").getCanonicalPath(), file.getCanonicalPath());
            assertEquals(apk.length, file.length());
            assertTrue(events.progress.size() > 1);
            // The last progress report is exactly 1.
            assertEquals(1f, events.progress.get(events.progress.size() - 1), 0f);
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(activity).getNextStartedActivity().getAction());
            sdk().checkInstall(activity, file.getPath());
            // getNextStartedActivity above consumed the settings intent, so null here means
            // checkInstall started nothing.
            assertNull(shadowOf(activity).getNextStartedActivity());

            // Granted: the same file again matches its MD5, is not fetched again and is installed.
            shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
            // Same name and MD5: the file already there is returned and installed at once.
            assertEquals(file.getPath(), download(activity, url, "game.apk", md5).completed);
            assertEquals(1, hits.get());
            Intent install = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());

            sdk().checkInstall(activity, file.getPath() + ".none");
            // A path that does not exist starts nothing.
            assertNull(shadowOf(activity).getNextStartedActivity());
            sdk().checkInstall(activity, file.getPath());
            // The install intent carries a content URI, not a file one.
            assertEquals("content", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        } finally {
            // Stopped with no delay, even when a step above failed.
            files.stop(0);
        }
    }

    /**
     * One download's events; each download() call makes a new one.
     */
    private static final class Events {
        final List<Float> progress = new ArrayList<>();
        String completed;
        String error;
        boolean started;
    }

    private static Events download(Activity activity, String url, String name, String md5) {
        Events events = new Events();
        sdk().appDownload(activity, url, name, md5, new DownloadListener() {
            @Override
            public void onStart() {
                events.started = true;
            }

            @Override
            public void onCompleted(String filePath) {
                events.completed = filePath;
            }

            @Override
            public void onError(String message) {
                events.error = message;
            }

            @Override
            public void onProgress(float progress) {
                events.progress.add(progress);
            }
        });
        idleUntil(() -> events.completed != null || events.error != null);
        // Waits for either end; started must be true in both, so even the refused path reports
        // onStart.
        assertTrue(events.started);
        return events;
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            // %02x gives two lowercase digits per byte, so the 16 MD5 bytes become 32 characters.
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }
}
