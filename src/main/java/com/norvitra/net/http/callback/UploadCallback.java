package com.norvitra.net.http.callback;

/** 带上传进度的请求回调，进度由 UploadRequestBody 写出时报告 */
public abstract class UploadCallback<T> extends Callback<T> {

    /**
     * @param key   上传文件路径
     * @param size  UploadRequestBody 构造时传入的编号
     * @param total 总字节数
     * @param speed 已写出的字节数
     */
    public void onLoading(String key, int size, long total, long speed) {
    }
}
