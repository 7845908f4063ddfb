/*
 * One GET taking its whole URL per call; the body streams unbuffered and must be closed.
 */
package com.norvitra.net.http.reqmod;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/** 按完整地址下载文件（流式，不整体读入内存） */
public interface DownloadMod {
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);
}
