/*
 * Serves 100000 seeded random bytes from a loopback HttpServer and drives downloadApk through each
 * outcome. The outcomes are a refused file name, a denied storage permission, a granted permission
 * with download and install intent, and three failing downloads. The server is stopped in finally,
 * so a failed assertion does not leave it listening. At the end, the file in the public Download
 * folder must hold exactly the served bytes.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

/**
 * downloadApk: the update dialog, the storage permission (asked of the user on the system's
 * screen), the download from an HTTP server on this machine into the public Download folder, and
 * the install intent.
 */
public class ApkDownloadTest extends AppTest {

    @Test
    public void downloadsIntoDownloadFolderAndInstalls() throws Exception {
        byte[] apk = new byte[100000];
        // The fixed seed 3 gives the same bytes on every run; their content only matters for the
        // final byte comparison.
        new Random(3).nextBytes(apk);
        // Port 0 makes the system pick a free port, which is read back below to build the URL.
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        files.start();
        try {
            String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/game.apk";
            // A file name with ".." is refused with code 4 at once, within the single script
            // answer() expects.
            assertEquals(js(1, "{\"code\":4,\"data\":\"invalid params\"}"),
                    answer("downloadApk", "{\"url\":\"" + url + "\",\"fileName\":\"../game.apk\"}", "1"));

            StartSession.phone();
            bridge.callAndCollect("downloadApk", "{\"url\":\"" + url + "\",\"fileName\":\"game.apk\"}", "2");
            click("开始更新");
            Bridge.idle(100);
            // Denying on the system's permission screen makes the download answer code 5.
            assertEquals("denied android.permission.WRITE_EXTERNAL_STORAGE", Host.run(activity, "deny"));
            assertEquals(js(2, "{\"code\":5}"), awaitScript(2));

            bridge.callAndCollect("downloadApk", "{\"url\":\"" + url + "\",\"fileName\":\"game.apk\"}", "3");
            click("开始更新");
            Bridge.idle(100);
            assertEquals("allowed android.permission.WRITE_EXTERNAL_STORAGE", Host.run(activity, "allow"));
            // once downloaded, installing asks to read it
            Bridge.idleUntil(() -> !"no permission asked for".equals(Host.run(activity, "allow")), 15000);
            Intent install;
            // Permission-request intents are queued ahead of the install intent and are skipped
            // here to reach it.
            do {
                install = shadowOf(activity).getNextStartedActivity();
            } while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(install.getAction()));
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The install intent points at the file through the app's file provider under the
            // download path.
            assertEquals("content://com.velrinor.wonderisland.fileprovider/download/game.apk",
                    install.getData().toString());
            // a file the server hasn't, a folder that isn't there, no server: each answers 4
            String[][] failing = {{url.replace("game", "old"), "game.apk"}, {url, "old/game.apk"},
                    {"http://127.0.0.1:1/game.apk", "game.apk"}};
            for (int i = 0; i < failing.length; i++) {
                bridge.callAndCollect("downloadApk",
                        "{\"url\":\"" + failing[i][0] + "\",\"fileName\":\"" + failing[i][1] + "\"}", "" + (4 + i));
                click("开始更新");
                // The message names the URL and file name, so a failure shows which case went
                // wrong.
                assertEquals(failing[i][0] + " " + failing[i][1], js(4 + i, "{\"code\":4}"), awaitScript(3 + i));
            }
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "game.apk");
            // This runs after the failing cases, so it also shows that the failed download to the
            // same name left the earlier file intact.
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        } finally {
            files.stop(0);
        }
    }
}
