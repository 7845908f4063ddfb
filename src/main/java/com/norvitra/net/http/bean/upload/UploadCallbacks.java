/*
 * Two-method listener for an upload's percentage progress and its completion.
 */
package com.norvitra.net.http.bean.upload;

/** ProgressRequestBody 的进度回调 */
public interface UploadCallbacks {
    void onProgressUpdate(int percentage);

    void onFinish();
}
