/*
 * Receives a download's start, byte progress against the total, the saved path, or failure text.
 */
package com.norvitra.net.http.download;

/** 文件下载进度回调（在主线程调用） */
public interface DownloadListener {
    void onStart();

    void onProgress(long currentLength, long totalLength);

    void onFinish(String path);

    void onFail(String errorInfo);
}
