/*
 * Retrofit declarations for a place, building and floor hierarchy, plus the areas under a floor.
 * Children are listed by their parent id (buildings by placeId, floors by buildingId, areas by
 * floorId), each with int page and limit that are always sent.
 */
package com.norvitra.net.http.reqmod;

import com.norvitra.db.table.BuildingTable;
import com.norvitra.db.table.FloorTable;
import com.norvitra.db.table.PlaceTable;
import com.norvitra.net.http.bean.result.data_object_res;
import com.norvitra.net.http.bean.result.fuse_areas_get_res;
import com.norvitra.net.http.bean.result.fuse_buildings_get_res;
import com.norvitra.net.http.bean.result.fuse_floors_get_res;
import com.norvitra.net.http.bean.result.fuse_places_get_res;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** 区域整合（地点/楼栋/楼层）接口（路径见 stubs/server/API.md） */
public interface FuseMod {
    @GET("fuse/place/list")
    Call<fuse_places_get_res> getPlaceList(@Query("userId") String userId, @Query("page") int page, @Query("limit") int limit);

    @POST("fuse/place/add")
    Call<data_object_res> createPlace(@Query("userId") String userId, @Body PlaceTable place);

    /**
     * placeId in the query selects the place; the PlaceTable body carries its data.
     */
    @POST("fuse/place/update")
    Call<data_object_res> changePlace(@Query("userId") String userId, @Query("placeId") String placeId, @Body PlaceTable place);

    /**
     * Places are deleted one at a time by query id, while buildings and floors are deleted in
     * batches through a body list.
     */
    @POST("fuse/place/delete")
    Call<data_object_res> deletePlace(@Query("userId") String userId, @Query("placeId") String placeId);

    @GET("fuse/building/list")
    Call<fuse_buildings_get_res> getBuildingList(@Query("userId") String userId, @Query("placeId") String placeId,
                                                 @Query("page") int page, @Query("limit") int limit);

    /**
     * No placeId query here, unlike getBuildingList; only userId and the BuildingTable body go
     * out.
     */
    @POST("fuse/building/add")
    Call<data_object_res> createBuilding(@Query("userId") String userId, @Body BuildingTable building);

    @POST("fuse/building/update")
    Call<data_object_res> changeBuilding(@Query("userId") String userId, @Query("buildingId") String buildingId,
                                         @Body BuildingTable building);

    @POST("fuse/building/delete")
    Call<data_object_res> deleteBuilding(@Query("userId") String userId, @Body List<String> buildingIds);

    @GET("fuse/floor/list")
    Call<fuse_floors_get_res> getFloorList(@Query("userId") String userId, @Query("buildingId") String buildingId,
                                           @Query("page") int page, @Query("limit") int limit);

    /**
     * Likewise no buildingId query; only userId and the FloorTable body.
     */
    @POST("fuse/floor/add")
    Call<data_object_res> createFloor(@Query("userId") String userId, @Body FloorTable floor);

    @POST("fuse/floor/update")
    Call<data_object_res> changeFloor(@Query("userId") String userId, @Query("floorId") String floorId, @Body FloorTable floor);

    /**
     * An empty id list still issues a request.
     */
    @POST("fuse/floor/delete")
    Call<data_object_res> deleteFloor(@Query("userId") String userId, @Body List<String> floorIds);

    /**
     * Lists areas, not floors: the reply is fuse_areas_get_res, paged like the other lists.
     */
    @GET("fuse/floor/areas")
    Call<fuse_areas_get_res> getAreaListFromFloor(@Query("userId") String userId, @Query("floorId") String floorId,
                                                  @Query("page") int page, @Query("limit") int limit);
}
