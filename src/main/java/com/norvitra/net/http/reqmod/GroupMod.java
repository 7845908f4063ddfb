/*
 * Retrofit declarations for groups and the modes inside a group: list, read, add, update, delete,
 * power change and running a mode. Groups are addressed by groupId in the query, and modes by
 * groupId plus modeId, with areaId sent on every mode call.
 */
package com.norvitra.net.http.reqmod;

import com.norvitra.db.table.GroupModeTable;
import com.norvitra.db.table.GroupTable;
import com.norvitra.net.http.bean.request.group_mode_req;
import com.norvitra.net.http.bean.request.group_power_req;
import com.norvitra.net.http.bean.result.data_object_res;
import com.norvitra.net.http.bean.result.group_get_res;
import com.norvitra.net.http.bean.result.groups_get_res;
import com.norvitra.net.http.bean.result.mode_get_res;
import com.norvitra.net.http.bean.result.modes_get_res;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** 编组与编组模式接口（路径见 stubs/server/API.md） */
public interface GroupMod {
    /**
     * isYunBind is an Integer, so null omits it; page and limit are ints and always sent.
     */
    @GET("group/list")
    Call<groups_get_res> getGroupList(@Query("userId") String userId, @Query("areaId") String areaId,
                                      @Query("isYunBind") Integer isYunBind, @Query("page") int page, @Query("limit") int limit);

    /**
     * Only userId and groupId; no areaId.
     */
    @GET("group/info")
    Call<group_get_res> getGroupInfo(@Query("userId") String userId, @Query("groupId") String groupId);

    @POST("group/add")
    Call<data_object_res> addGroup(@Query("userId") String userId, @Query("areaId") String areaId, @Body GroupTable group);

    /**
     * Identifies the group by groupId alone, without areaId, unlike addGroup.
     */
    @POST("group/update")
    Call<data_object_res> changeGroup(@Query("userId") String userId, @Query("groupId") String groupId, @Body GroupTable group);

    /**
     * Batch delete: group ids travel as a body list, and an empty list still issues a request.
     */
    @POST("group/delete")
    Call<data_object_res> deleteGroup(@Query("userId") String userId, @Query("areaId") String areaId, @Body List<String> groupIds);

    /**
     * The power change is the group_power_req body, not a query flag.
     */
    @POST("group/power")
    Call<data_object_res> changeGroupStatus(@Query("userId") String userId, @Query("areaId") String areaId,
                                           @Query("groupId") String groupId, @Body group_power_req req);

    /**
     * Same path as the next overload; this one never sends isYunBind.
     */
    @GET("group/mode/list")
    Call<modes_get_res> getModeList(@Query("userId") String userId, @Query("areaId") String areaId,
                                    @Query("groupId") String groupId, @Query("page") int page, @Query("limit") int limit);

    /**
     * isYunBind is a primitive int here, so it is always sent; to leave it out, call the overload
     * above instead of passing 0.
     */
    @GET("group/mode/list")
    Call<modes_get_res> getModeList(@Query("userId") String userId, @Query("areaId") String areaId,
                                    @Query("groupId") String groupId, @Query("isYunBind") int isYunBind,
                                    @Query("page") int page, @Query("limit") int limit);

    @GET("group/mode/info")
    Call<mode_get_res> getModeInfo(@Query("userId") String userId, @Query("areaId") String areaId,
                                   @Query("groupId") String groupId, @Query("modeId") String modeId);

    @POST("group/mode/add")
    Call<data_object_res> addMode(@Query("userId") String userId, @Query("areaId") String areaId,
                                  @Query("groupId") String groupId, @Body GroupModeTable mode);

    /**
     * modeId in the query selects the mode; the GroupModeTable body carries its data.
     */
    @POST("group/mode/update")
    Call<data_object_res> changeMode(@Query("userId") String userId, @Query("areaId") String areaId,
                                     @Query("groupId") String groupId, @Query("modeId") String modeId, @Body GroupModeTable mode);

    /**
     * Mode ids are batched in a body list, like deleteGroup.
     */
    @POST("group/mode/delete")
    Call<data_object_res> deleteMode(@Query("userId") String userId, @Query("areaId") String areaId,
                                     @Query("groupId") String groupId, @Body List<String> modeIds);

    /**
     * Despite the name, this posts to group/mode/run with both modeId and a group_mode_req body.
     */
    @POST("group/mode/run")
    Call<data_object_res> replaceGroupMode(@Query("userId") String userId, @Query("areaId") String areaId,
                                           @Query("groupId") String groupId, @Query("modeId") String modeId,
                                           @Body group_mode_req req);
}
