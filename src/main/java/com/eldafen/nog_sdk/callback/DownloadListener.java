/*
 * Receives a download's start, progress, completion with a file path, and errors.
 */
package com.eldafen.nog_sdk.callback;

public interface DownloadListener {
    /** 开始下载 */
    void onStart();
    /** 下载完成 */
    void onCompleted(String filePath);
    /** 出错 */
    void onError(String message);
    /** 下载中 */
    void onProgress(float progress);
}
