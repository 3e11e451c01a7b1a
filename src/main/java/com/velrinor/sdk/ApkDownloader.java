/*
 * Downloads an update package and hands it to the system installer, reporting each step to a
 * ResultCallback with the RESULT_* codes. download parses the JSON params and checks the file
 * name, and showUpdateDialog lets the player update or quit. After a storage permission grant, a
 * progress dialog opens and requestApkByHttp streams the body into the Downloads directory through
 * writeResponseToFile, which installs once the file reaches full length. A DownloadManager path
 * with a completion receiver and status query leads to the same installApk step. params, callback
 * and progressDialog are instance fields shared by all these async steps.
 */
package com.velrinor.sdk;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.velrinor.sdk.beans.DownloadParams;
import com.velrinor.sdk.callback.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.MyApplication;

public class ApkDownloader {

    /**
     * Result codes passed as the first argument of callback.onResult. RESULT_PROGRESS carries a
     * map of currentBytes and totalBytes, and the parse failure in download carries a message
     * string; the other results carry null.
     */
    public static final int RESULT_START = 0;
    public static final int RESULT_PROGRESS = 1;
    public static final int RESULT_COMPLETE = 2;
    public static final int RESULT_PAUSED = 3;
    public static final int RESULT_FAILED = 4;
    public static final int RESULT_PERMISSION_DENIED = 5;

    private static final String TAG = "ApkDownloader";

    private AppActivity activity;
    private DownloadManager downloadManager;
    private long downloadId;
    /**
     * Set in showUpdateDialog and read by the later dialog, HTTP, receiver and install callbacks,
     * so they always hold the values of the most recent download call.
     */
    private DownloadParams params;
    private ResultCallback callback;
    /**
     * Created by showProgressDialog before requestApkByHttp runs; the HTTP callbacks dereference
     * it, so that order must hold.
     */
    private ProgressDialog progressDialog;

    public ApkDownloader(AppActivity activity) {
        this.activity = activity;
    }

    /**
     * Malformed JSON leaves params null. Like a fileName that fails isInsideDownloadDir, this
     * reports RESULT_FAILED at once without showing any dialog, and callback must not be null.
     */
    public void download(String paramsJson, ResultCallback callback) {
        DownloadParams params = null;
        try {
            params = new Gson().fromJson(paramsJson, DownloadParams.class);
        } catch (Exception e) {
            // ignore
        }
        if (params != null && isInsideDownloadDir(params.fileName)) {
            showUpdateDialog(params, callback);
        } else {
            Log.e(TAG, "downloadAPK, invalid params");
            callback.onResult(RESULT_FAILED, "invalid params");
        }
    }

    /**
     * Resolves both the Downloads directory and the joined name to canonical paths, then requires
     * the target to sit strictly below the base. With base /sdcard/Download, "game.apk" passes,
     * while "../game.apk" resolves to /sdcard/game.apk and fails. The appended separator stops
     * "../Download2/x" from passing on the bare prefix /sdcard/Download. A null name or an
     * IOException while resolving also returns false.
     */
    private static boolean isInsideDownloadDir(String fileName) {
        if (fileName == null) {
            return false;
        }
        try {
            File base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Stores params and callback first, because the button handler and every later step read them
     * from the fields. Button index 1 starts the update and any other index finishes the activity.
     * A refused permission shows a toast and reports RESULT_PERMISSION_DENIED.
     */
    private void showUpdateDialog(DownloadParams params, ResultCallback callback) {
        this.params = params;
        this.callback = callback;
        AlertView alertView = new AlertView("通知", "发现新版是否更新?", null, null,
                new String[] {"退出游戏", "开始更新"}, activity, AlertView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) { // 开始更新
                            activity.requestPermission(
                                    "android.permission.WRITE_EXTERNAL_STORAGE",
                                    new ResultCallback() {
                                        @Override
                                        public void onResult(int code, Object arg) {
                                            if (code == 0) {
                                                // The dialog must exist before the request starts,
                                                // since the HTTP callbacks update and cancel
                                                // progressDialog.
                                                showProgressDialog();
                                                requestApkByHttp();
                                            } else {
                                                Log.e(TAG, "download permission failed");
                                                Toast.makeText(activity, "权限请求失败，请通过权限后重试", Toast.LENGTH_SHORT).show();
                                                ApkDownloader.this.callback
                                                        .onResult(RESULT_PERMISSION_DENIED, null);
                                            }
                                        }
                                    });
                        } else { // 退出游戏
                            activity.finish();
                        }
                    }
                });
        alertView.show();
    }

    /**
     * Hands the download to the system DownloadManager rather than OkHttp. The file lands at the
     * same path that getApkPath returns, and the notification shows only when params.notify is
     * true. completeReceiver is registered after enqueue so that the completion broadcast triggers
     * queryDownloadStatus, and RESULT_START is sent once the request is queued.
     */
    private void startDownloadManager() {
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(params.url));
        request.setAllowedOverRoaming(false);
        String mimeString = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(params.url));
        request.setMimeType(mimeString);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(params.notify
                ? DownloadManager.Request.VISIBILITY_VISIBLE
                : DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, params.fileName);
        if (params.title != null && !params.title.isEmpty()) {
            request.setTitle(params.title);
        }
        if (params.desc != null && !params.desc.isEmpty()) {
            request.setDescription(params.desc);
        }

        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // downloadId is kept so that queryDownloadStatus reads only this request's row.
        downloadId = downloadManager.enqueue(request);
        activity.registerReceiver(completeReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        callback.onResult(RESULT_START, null);
    }

    /**
     * Reads the first row for downloadId and maps the DownloadManager status to a result code.
     * Paused, running and failed report at once, while pending reports nothing. Success reports
     * RESULT_COMPLETE and then installs the file at getApkPath. An empty cursor reports nothing.
     */
    private void queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    Log.e(TAG, ">>>下载暂停");
                    callback.onResult(RESULT_PAUSED, null);
                    break;
                case DownloadManager.STATUS_PENDING:
                    Log.e(TAG, ">>>下载延迟");
                    break;
                case DownloadManager.STATUS_RUNNING:
                    Log.e(TAG, ">>>正在下载");
                    int downloadSize = cursor
                            .getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int totalSize = cursor
                            .getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    Map<String, Integer> progressResult = new HashMap<>();
                    progressResult.put("currentBytes", downloadSize);
                    progressResult.put("totalBytes", totalSize);
                    callback.onResult(RESULT_PROGRESS, progressResult);
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    Log.e(TAG, ">>>下载完成");
                    callback.onResult(RESULT_COMPLETE, null);
                    String apkPath = getApkPath();
                    Log.e(TAG, ">>>下载完成 " + apkPath);
                    File apkFile = new File(apkPath);
                    installApk(apkFile);
                    break;
                case DownloadManager.STATUS_FAILED:
                    Log.e(TAG, ">>>下载失败");
                    callback.onResult(RESULT_FAILED, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reacts to every ACTION_DOWNLOAD_COMPLETE broadcast; the query filtered by downloadId is what
     * ties it to this download.
     */
    private BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            queryDownloadStatus();
        }
    };


    /**
     * Same location as the DownloadManager destination, under the directory that
     * isInsideDownloadDir already checked fileName against.
     */
    private String getApkPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath() + File.separator + params.fileName;
    }

    /**
     * The request is enqueued, so both OkHttp callbacks run off the main thread and use
     * runOnUiThread for dialog, toast and callback work.
     */
    private void requestApkByHttp() {

        //创建OKhttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient();
        //创建一个Request
        final Request request = new Request.Builder()
                .url(params.url)
                .build();
        //new call
        Call call = okHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.e("TAG-失败", e.toString());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.cancel();
                        Toast.makeText(activity, "网络请求失败！", Toast.LENGTH_SHORT).show();
                        callback.onResult(RESULT_FAILED, null);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                Log.e("TAG-下载成功", response.code() + "---" + response.body().toString());
                // A non-2xx reply such as 404 is closed and rerouted through onFailure as
                // IOException "HTTP 404", so it shares the cancel, toast and RESULT_FAILED
                // handling.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // 下载
                String savePath = getApkPath();
                // The body is written on this OkHttp callback thread, not the UI thread.
                File file = new File(savePath);
                writeResponseToFile(response, file);
            }
        });
    }

    /**
     * Copies the body in 2048-byte chunks, and after each chunk posts a UI update that derives the
     * percentage from the bytes on disk: 51200 of 204800 bytes gives 51200*100/204800 = 25. When
     * the file length equals the content length and the dialog is still showing, it sets 100,
     * cancels and installs. Cancelling hides the dialog, so later posts fail the isShowing check
     * and installApk runs once.
     */
    private void writeResponseToFile(final Response response, final File file) {
        InputStream is = response.body().byteStream();
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog
                                .setProgress((int) (file.length() * 100 / response.body().contentLength()));
                        if (file.length() == response.body().contentLength()
                                && progressDialog.isShowing()) {
                            progressDialog.setProgress(100);
                            progressDialog.cancel();
                            installApk(file);
                        }
                    }
                });

            }

            fos.flush();
            fos.close();
            is.close();
        } catch (IOException e) {
            // The stream closes inside the try are skipped on error, so the response and output
            // stream are closed here before RESULT_FAILED is posted to the UI thread.
            response.close();
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ignored) {
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setProgress(0);
                    progressDialog.cancel();
                    Toast.makeText(activity, "下载失败！", Toast.LENGTH_SHORT).show();
                    callback.onResult(RESULT_FAILED, null);
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Builds a horizontal 0–100 dialog that the back key cannot dismiss and stores it in
     * progressDialog for the HTTP callbacks; the returned value is that same object.
     */
    private ProgressDialog showProgressDialog() {
        TextView loadingText = new TextView(activity);
        loadingText.setText("正在更新");
        loadingText.setPadding(0, 40, 0, 0);
        loadingText.setGravity(Gravity.CENTER);
        loadingText.setTextColor(Color.parseColor("#5d9eff"));
        loadingText.setTextSize(23f);
        // 线形
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置风格为水平进度条
        dialog.setMax(100);//设置进度的最大值
        dialog.setCancelable(false); // 设置ProgressDialog 是否可以按退回按键取消
        dialog.setProgress(0);
        dialog.setTitle("正在更新");
        progressDialog = dialog;
        dialog.show();
        return dialog;
    }

    /**
     * Asks for read storage permission before launching the installer. A missing file reports
     * RESULT_FAILED. On API 24 and up the file is shared as a FileProvider content URI whose
     * authority is the package name plus ".fileprovider", and older versions pass a file URI
     * directly. A refused permission reports RESULT_PERMISSION_DENIED.
     */
    private void installApk(final File apkFile) {
        activity.requestPermission("android.permission.READ_EXTERNAL_STORAGE", new ResultCallback() {
            @Override
            public void onResult(int code, Object arg) {
                if (code == 0) {
                    if (!apkFile.exists()) {
                        ApkDownloader.this.callback.onResult(RESULT_FAILED, null);
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    //兼容7.0
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
                        Uri apkUri = FileProvider.getUriForFile(activity, MyApplication.getApplication().getPackageName() + ".fileprovider", apkFile);
                        //Granting Temporary Permissions to a URI
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    }
                    activity.startActivity(intent);
                } else {
                    Log.e(TAG, "install permission failed");
                    ApkDownloader.this.callback.onResult(RESULT_PERMISSION_DENIED, null);
                }
            }
        });
    }
}
