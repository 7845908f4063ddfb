/*
 * Retrofit declarations for areas: list by role, read, create, update, delete, a voice bind,
 * transfer and transfer history. Each method only builds a Call; Retrofit sends it when it is
 * executed or enqueued.
 */
package com.norvitra.net.http.reqmod;

import com.norvitra.db.table.AreaTable;
import com.norvitra.net.http.bean.request.bindZY_req;
import com.norvitra.net.http.bean.request.transmit_req;
import com.norvitra.net.http.bean.result.area_get_res;
import com.norvitra.net.http.bean.result.areas_get_res;
import com.norvitra.net.http.bean.result.bean.transmit_history_res;
import com.norvitra.net.http.bean.result.data_object_res;
import com.norvitra.net.http.bean.result.data_string_res;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** 区域模块接口（路径见 stubs/server/API.md） */
public interface AreaMod {
    /**
     * Both userId and roleType are Strings, so either one is left out of the query when null.
     */
    @GET("area/list")
    Call<areas_get_res> getAreas(@Query("userId") String userId, @Query("roleType") String roleType);

    @GET("area/info")
    Call<area_get_res> getAreaInfo(@Query("userId") String userId, @Query("areaId") String areaId);

    @POST("area/create")
    Call<area_get_res> createArea(@Query("userId") String userId, @Body AreaTable area);

    /**
     * Targets the area by areaId alone; no userId is sent, unlike create and delete.
     */
    @POST("area/update")
    Call<data_object_res> changeArea(@Query("areaId") String areaId, @Body AreaTable area);

    @POST("area/delete")
    Call<data_string_res> deleteArea(@Query("userId") String userId, @Query("areaId") String areaId);

    @POST("area/voice/bind")
    Call<data_object_res> bindZY(@Query("areaId") String areaId, @Body bindZY_req req);

    /**
     * Transfer details travel in transmit_req; only userId is in the query.
     */
    @POST("area/transmit")
    Call<data_object_res> transmitArea(@Query("userId") String userId, @Body transmit_req req);

    @GET("area/transmit/history")
    Call<transmit_history_res> getTransmitHistory(@Query("userId") String userId);
}
