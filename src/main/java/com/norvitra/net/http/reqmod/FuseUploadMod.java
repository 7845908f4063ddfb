/*
 * Declares two uploads whose replies are raw ResponseBody values, which the caller has to read and
 * close.
 */
package com.norvitra.net.http.reqmod;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/** 文件上传接口，响应为 base_res 的 JSON 文本（路径见 stubs/server/API.md） */
public interface FuseUploadMod {
    /**
     * Multipart form: the file part supplies its own form name and content.
     */
    @Multipart
    @POST("user/avatar")
    Call<ResponseBody> uploadAvatar(@Query("userId") String userId, @Part MultipartBody.Part file);

    /** body 为调用方组好的 multipart 表单 */
    @POST("fuse/upload")
    Call<ResponseBody> uploadFuse(@Body RequestBody body);
}
