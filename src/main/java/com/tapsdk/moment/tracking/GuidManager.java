/*
 * Keeps a per-install GUID in a file, placed in external storage when both storage permissions are
 * granted and in the app's files directory otherwise. init must run first: it picks the directory,
 * opens SharedPreferences and creates the file. getGuid then returns a stored GUID or writes a
 * fresh random UUID to that file.
 */
package com.tapsdk.moment.tracking;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public enum GuidManager {

    INSTANCE;

    private static final String TAG = GuidManager.class.getSimpleName();
    private static final String GUID_KEY = "GUID";

    private File guidFile;
    private SharedPreferences preferences;

    public void init(Context context) {
        // 防止重复初始化
        if (preferences != null && guidFile != null && guidFile.exists()) {
            return;
        }

        String dirPath;
        if (hasStoragePermissions(context)) {
            // 如果有sd卡读取权限
            dirPath = Environment.getExternalStorageDirectory() + File.separator + TAG;
        } else {
            dirPath = context.getFilesDir() + File.separator + TAG;
        }

        preferences = context.getApplicationContext().
                getSharedPreferences(TAG, Context.MODE_PRIVATE);

        final File dir = new File(dirPath);
        try {
            // mkdir returns false for a directory that already exists, hence the exists fallback;
            // it creates only the final path segment.
            if (dir.mkdir() || dir.exists()) {
                // The GUID file lies in the directory chosen above.
                guidFile = new File(dirPath + File.separator + GUID_KEY);
                if (guidFile.exists() || guidFile.createNewFile()) {
                    // Calling getGuid here generates and writes a GUID when the file is new and
                    // empty.
                    Log.i(GUID_KEY, "GUID File Create Success:" + getGuid());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否有存储读写权限
     */
    private boolean hasStoragePermissions(Context context) {
        if (context == null) {
            return false;
        }
        int writePermission = context.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Process.myPid(), Process.myUid());

        int readPermission = context.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                Process.myPid(), Process.myUid());
        return writePermission == PackageManager.PERMISSION_GRANTED
                && readPermission == PackageManager.PERMISSION_GRANTED;
    }

    public String getGuid() {
        // SharedPreference中存储了GUID且不为空，则直接返回
        String guid = preferences.getString(GUID_KEY, readFile(guidFile.getAbsolutePath()));
        if (!TextUtils.isEmpty(guid)) {
            return guid;
        }

        // 生成GUID并写入文件
        guid = UUID.randomUUID().toString();

        // The new value goes only to the file and overwrites it; later calls read it back as the
        // preference default.
        writeFile(guidFile.getAbsolutePath(), guid);

        return guid;
    }

    private String readFile(String filePath) {
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(filePath))) {
            return bufferedReader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void writeFile(String filePath, String content) {
        try (FileWriter writer = new FileWriter(filePath)) {
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
