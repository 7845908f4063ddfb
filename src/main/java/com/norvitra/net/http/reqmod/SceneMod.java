/*
 * Retrofit declarations for scenes within an area: paged list, read, add, update, status change,
 * batch delete and run. Every call carries userId and areaId in the query.
 */
package com.norvitra.net.http.reqmod;

import com.norvitra.db.table.SceneTable;
import com.norvitra.net.http.bean.result.data_object_res;
import com.norvitra.net.http.bean.result.scene_get_res;
import com.norvitra.net.http.bean.result.scenes_get_res;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** 场景接口（路径见 stubs/server/API.md） */
public interface SceneMod {
    /**
     * sceneType and status are ints, so a value is sent even when the caller passes 0; name,
     * deviceId and isYunBind are omitted when null.
     */
    @GET("scene/list")
    Call<scenes_get_res> getSceneList(@Query("userId") String userId, @Query("areaId") String areaId,
                                      @Query("sceneType") int sceneType, @Query("status") int status,
                                      @Query("name") String name, @Query("deviceId") String deviceId,
                                      @Query("isYunBind") Integer isYunBind, @Query("page") int page, @Query("limit") int limit);

    @GET("scene/info")
    Call<scene_get_res> getSceneInfo(@Query("userId") String userId, @Query("areaId") String areaId, @Query("sceneId") String sceneId);

    @POST("scene/add")
    Call<data_object_res> createScene(@Query("userId") String userId, @Query("areaId") String areaId, @Body SceneTable scene);

    @POST("scene/update")
    Call<data_object_res> changeScene(@Query("userId") String userId, @Query("areaId") String areaId,
                                      @Query("sceneId") String sceneId, @Body SceneTable scene);

    /**
     * Sends a whole SceneTable just like changeScene, but to scene/status.
     */
    @POST("scene/status")
    Call<data_object_res> changeSceneStatu(@Query("userId") String userId, @Query("areaId") String areaId,
                                           @Query("sceneId") String sceneId, @Body SceneTable scene);

    /**
     * Scene ids go in a body list for batch deletion.
     */
    @POST("scene/delete")
    Call<data_object_res> deleteScene(@Query("userId") String userId, @Query("areaId") String areaId, @Body List<String> sceneIds);

    /**
     * No body; executeStatus is an int query value and always included.
     */
    @POST("scene/run")
    Call<data_object_res> runScene(@Query("userId") String userId, @Query("areaId") String areaId,
                                   @Query("sceneId") String sceneId, @Query("executeStatus") int executeStatus);
}
