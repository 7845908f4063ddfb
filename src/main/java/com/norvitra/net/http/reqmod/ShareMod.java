/*
 * Retrofit declarations for shares and their screensaver images. They cover a paged share list,
 * read, batch create, update and batch delete, and then reading, saving, uploading and deleting
 * screensaver images for one share. Each screensaver call carries userId, areaId and shareId in
 * the query.
 */
package com.norvitra.net.http.reqmod;

import com.norvitra.db.table.LocalShareEntity;
import com.norvitra.net.http.bean.result.data_object_res;
import com.norvitra.net.http.bean.result.screen_saver_data_res;
import com.norvitra.net.http.bean.result.screen_saver_upload_res;
import com.norvitra.net.http.bean.result.share_get_res;
import com.norvitra.net.http.bean.result.shares_get_res;

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/** 分享与屏保接口（路径见 stubs/server/API.md） */
public interface ShareMod {
    /**
     * roleType is an int and always sent; shareType, status and areaId are Strings and dropped
     * from the query when null.
     */
    @GET("share/list")
    Call<shares_get_res> getShareList(@Query("userId") String userId, @Query("roleType") int roleType,
                                      @Query("shareType") String shareType, @Query("status") String status,
                                      @Query("areaId") String areaId, @Query("page") int page, @Query("limit") int limit);

    @GET("share/info")
    Call<share_get_res> getShareInfo(@Query("userId") String userId, @Query("shareId") String shareId);

    /**
     * Several shares can be created in one call through the body list, all under the one areaId.
     */
    @POST("share/add")
    Call<data_object_res> createShare(@Query("userId") String userId, @Query("areaId") String areaId, @Body List<LocalShareEntity> shares);

    /**
     * shareId in the query picks the share; the body carries one LocalShareEntity.
     */
    @POST("share/update")
    Call<data_object_res> changeShare(@Query("userId") String userId, @Query("shareId") String shareId, @Body LocalShareEntity share);

    /**
     * No areaId; share ids go in a body list.
     */
    @POST("share/delete")
    Call<data_object_res> deleteShare(@Query("userId") String userId, @Body List<String> shareIds);

    @GET("share/screensaver")
    Call<screen_saver_data_res> getScreenSaver(@Query("userId") String userId, @Query("areaId") String areaId,
                                               @Query("shareId") String shareId);

    /**
     * The body type is the nested screen_saver_data_res.ScreenSaver, inside the same outer type
     * that getScreenSaver returns.
     */
    @POST("share/screensaver/save")
    Call<data_object_res> saveScreenSaver(@Query("userId") String userId, @Query("areaId") String areaId,
                                          @Query("shareId") String shareId, @Body screen_saver_data_res.ScreenSaver saver);

    @Multipart
    @POST("share/screensaver/upload")
    Call<screen_saver_upload_res> uploadScreenSaver(@Query("userId") String userId, @Query("areaId") String areaId,
                                                    @Query("shareId") String shareId, @Part MultipartBody.Part img);

    /**
     * Deletes one image, named by imgId in the query; no body.
     */
    @POST("share/screensaver/delete")
    Call<data_object_res> deleteScreenSaver(@Query("userId") String userId, @Query("areaId") String areaId,
                                            @Query("shareId") String shareId, @Query("imgId") String imgId);
}
