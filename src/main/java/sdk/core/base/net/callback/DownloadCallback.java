/*
 * Receives the Retrofit response of a file download and copies its body to disk. Failed or empty
 * responses and transport failures become listener.onError. A usable body is written on a new
 * thread named nog-download, first into a .part file beside the target, which is renamed over the
 * target only when the copy is complete. Every listener call is posted to the main looper through
 * post, so listeners never run on the copy thread.
 */
package sdk.core.base.net.callback;

import android.os.Handler;
import android.os.Looper;

import com.eldafen.nog_sdk.callback.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import sdk.core.base.net.request.HttpRequestImpl;

/**
 * Streams a downloaded body into a file. The copy runs on its own thread; progress, completion
 * and errors reach the listener on the main thread.
 */
public class DownloadCallback implements Callback<ResponseBody> {
    public final HttpRequestImpl request;
    public final DownloadListener listener;
    public final File outFile;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadCallback(HttpRequestImpl request, DownloadListener listener, File outFile) {
        this.request = request;
        this.listener = listener;
        this.outFile = outFile;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
        if (response == null || !response.isSuccessful() || response.body() == null) {
            // A null response is reported with code -1.
            int code = response == null ? -1 : response.code();
            post(() -> listener.onError("下载失败: " + code));
            return;
        }
        new Thread(() -> writeToFile(response.body()), "nog-download").start();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        post(() -> listener.onError("下载失败: " + t));
    }

    private void writeToFile(ResponseBody body) {
        File tmp = new File(outFile.getAbsolutePath() + ".part");
        // OkHttp gives -1 when the length is unknown; no progress is posted then, only completion
        // or an error.
        long total = body.contentLength();
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
            int read;
            int lastPercent = -1;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    // The value is a whole percent and is posted only when it changes, so there
                    // are at most 101 updates. With total 200000 and a first read of 8192 bytes,
                    // 819200 / 200000 gives 4 and onProgress(0.04). done * 100 is computed in long
                    // arithmetic.
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final float progress = percent / 100f;
                        post(() -> listener.onProgress(progress));
                    }
                }
            }
        } catch (IOException e) {
            // A failed copy leaves any existing outFile untouched.
            tmp.delete();
            post(() -> listener.onError("下载失败: " + e));
            return;
        } finally {
            body.close();
        }
        // The old file is removed only after the new copy is complete, because File.renameTo is
        // not guaranteed to replace an existing target.
        if (outFile.exists()) {
            outFile.delete();
        }
        if (!tmp.renameTo(outFile)) {
            tmp.delete();
            post(() -> listener.onError("下载失败: 无法保存文件"));
            return;
        }
        post(() -> listener.onCompleted(outFile.getAbsolutePath()));
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
