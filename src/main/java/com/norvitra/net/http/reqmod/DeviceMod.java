/*
 * Retrofit declarations for gateways, devices, VRV nodes, faults, batch (one-key) control and
 * scene music; each method only builds a Call, and nothing goes out until it is executed or
 * enqueued. Most calls put userId and areaId in the query and send a table or request object as
 * the body through the Retrofit converter. Retrofit omits a @Query whose value is null, so String
 * and Integer parameters can be left out by passing null. Primitive int parameters such as page
 * and limit are always written, so 0 cannot stand for absent.
 */
package com.norvitra.net.http.reqmod;

import com.norvitra.db.table.GatewayTable;
import com.norvitra.db.table.SwitchModeTable;
import com.norvitra.db.table.TimingTable;
import com.norvitra.db.table.VrvNodeTable;
import com.norvitra.db.table.device.DeviceAddTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.net.http.bean.request.bind_controller_member_req;
import com.norvitra.net.http.bean.request.bind_scene_music_req;
import com.norvitra.net.http.bean.request.control_req;
import com.norvitra.net.http.bean.request.device_fault_report_req;
import com.norvitra.net.http.bean.request.device_faults_device_res;
import com.norvitra.net.http.bean.request.device_faults_res;
import com.norvitra.net.http.bean.request.hard_update_req;
import com.norvitra.net.http.bean.request.one_key_req;
import com.norvitra.net.http.bean.result.categorys_get_res;
import com.norvitra.net.http.bean.result.data_device_add_res;
import com.norvitra.net.http.bean.result.data_object_res;
import com.norvitra.net.http.bean.result.device_get_res;
import com.norvitra.net.http.bean.result.devices_area_get_res;
import com.norvitra.net.http.bean.result.devices_group_get_res;
import com.norvitra.net.http.bean.result.electric_get_res;
import com.norvitra.net.http.bean.result.function_get_res;
import com.norvitra.net.http.bean.result.fw_version_get_res;
import com.norvitra.net.http.bean.result.gateway_filter_res;
import com.norvitra.net.http.bean.result.gateways_filter_res;
import com.norvitra.net.http.bean.result.hard_version_res;
import com.norvitra.net.http.bean.result.menber_data_res;
import com.norvitra.net.http.bean.result.multi_info_res;
import com.norvitra.net.http.bean.result.multi_types_res;
import com.norvitra.net.http.bean.result.musics_get_res;
import com.norvitra.net.http.bean.result.switch_mode_get_res;
import com.norvitra.net.http.bean.result.unlock_res;
import com.norvitra.net.http.bean.result.vrv_id_get_res;
import com.norvitra.net.http.bean.result.vrv_node_get_res;
import com.norvitra.net.http.bean.result.vrv_nodes_get_res;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** 设备、网关、VRV 节点、故障、一键控制、音乐接口（路径见 stubs/server/API.md） */
public interface DeviceMod {
    // ---- 网关 ----
    @POST("gateway/add")
    Call<data_device_add_res> addGateway(@Query("userId") String userId, @Query("areaId") String areaId, @Body GatewayTable gateway);

    /**
     * Ids travel in the body as a list, so several gateways go in one call; an empty list still
     * produces a request.
     */
    @POST("gateway/delete")
    Call<data_object_res> deleteGateway(@Query("userId") String userId, @Query("areaId") String areaId, @Body List<String> gatewayIds);

    /**
     * Same parameters and types as replaceGateway; only the path differs, so swapping the two
     * methods changes the server action without any compile error.
     */
    @POST("gateway/update")
    Call<data_object_res> changeGateway(@Query("userId") String userId, @Query("areaId") String areaId,
                                        @Query("gatewayId") String gatewayId, @Body GatewayTable gateway);

    @POST("gateway/replace")
    Call<data_object_res> replaceGateway(@Query("userId") String userId, @Query("areaId") String areaId,
                                         @Query("gatewayId") String gatewayId, @Body GatewayTable gateway);

    /**
     * Everything is in the query and there is no body; a null workStatus or objectId is dropped
     * from the URL rather than sent empty.
     */
    @POST("gateway/status")
    Call<data_object_res> changeGatewayStatus(@Query("userId") String userId, @Query("areaId") String areaId,
                                              @Query("objectType") String objectType, @Query("objectId") String objectId,
                                              @Query("workStatus") String workStatus);

    /**
     * Paged search: status and blurry are omitted when null, while page and limit are always sent,
     * for example page=1&limit=20 with only userId and areaId beside them.
     */
    @GET("gateway/list")
    Call<gateways_filter_res> filterGateway(@Query("userId") String userId, @Query("areaId") String areaId,
                                            @Query("status") String status, @Query("blurry") String blurry,
                                            @Query("page") int page, @Query("limit") int limit);

    /**
     * Reads one gateway by gatewayId within userId and areaId; no body.
     */
    @GET("gateway/info")
    Call<gateway_filter_res> getGatewayInfo(@Query("userId") String userId, @Query("areaId") String areaId,
                                            @Query("gatewayId") String gatewayId);

    /**
     * Reboot with no body, whereas setRebootGateway also sends a TimingTable body and an enable
     * flag.
     */
    @POST("gateway/reboot")
    Call<data_object_res> rebootGateway(@Query("userId") String userId, @Query("areaId") String areaId,
                                        @Query("gatewayId") String gatewayId);

    /**
     * Mixes a TimingTable body with an int enable query value, which is written even when it is 0.
     */
    @POST("gateway/reboot/timing")
    Call<data_object_res> setRebootGateway(@Query("userId") String userId, @Query("areaId") String areaId,
                                           @Query("gatewayId") String gatewayId, @Body TimingTable timing,
                                           @Query("enable") int enable);

    /**
     * Firmware is looked up by gateway mac, not by gatewayId or areaId.
     */
    @GET("gateway/firmware")
    Call<fw_version_get_res> getFwVersion(@Query("userId") String userId, @Query("mac") String mac);

    /**
     * type and versionNo are ints and always sent, while version is a String and disappears from
     * the query when null.
     */
    @GET("gateway/firmware/latest")
    Call<hard_version_res> getHardwareVersion(@Query("userId") String userId, @Query("type") int type,
                                              @Query("versionNo") int versionNo, @Query("version") String version);

    /**
     * The update request is entirely in hard_update_req; only userId and areaId are query values.
     */
    @POST("gateway/firmware/update")
    Call<data_object_res> updateHardware(@Query("userId") String userId, @Query("areaId") String areaId, @Body hard_update_req req);

    // ---- 设备 ----
    @POST("device/add")
    Call<data_device_add_res> addDevice(@Query("userId") String userId, @Query("areaId") String areaId, @Body List<DeviceAddTable> devices);

    /**
     * Batch delete like deleteGateway: a list of device ids in the body.
     */
    @POST("device/delete")
    Call<data_object_res> deleteDevices(@Query("userId") String userId, @Query("areaId") String areaId, @Body List<String> deviceIds);

    /**
     * Shares its signature with replaceDevice; only the path tells an edit from a replacement.
     */
    @POST("device/update")
    Call<data_object_res> changeDeviceInfo(@Query("userId") String userId, @Query("areaId") String areaId,
                                           @Query("deviceId") String deviceId, @Body DeviceTable device);

    @POST("device/replace")
    Call<data_object_res> replaceDevice(@Query("userId") String userId, @Query("areaId") String areaId,
                                        @Query("deviceId") String deviceId, @Body DeviceTable device);

    /**
     * No body: group and device ids are both query values, so each call names exactly one
     * deviceId.
     */
    @POST("device/group")
    Call<data_object_res> changeDeviceGroup(@Query("userId") String userId, @Query("areaId") String areaId,
                                            @Query("groupId") String groupId, @Query("deviceId") String deviceId);

    /**
     * The command itself is the control_req body; deviceId picks the target in the query.
     */
    @POST("device/control")
    Call<data_object_res> deviceControl(@Query("userId") String userId, @Query("areaId") String areaId,
                                        @Query("deviceId") String deviceId, @Body control_req req);

    /**
     * No areaId here; deviceId and mac are both optional in the URL, each dropped when null.
     */
    @GET("device/info")
    Call<device_get_res> getDeviceInfo(@Query("userId") String userId, @Query("deviceId") String deviceId, @Query("mac") String mac);

    /**
     * Unlike most list calls, limit and isYunBind are Integer, so passing null leaves them out;
     * page stays a primitive and is always sent. Example: page 1 with limit and isYunBind null
     * yields only page=1 plus the non-null strings.
     */
    @GET("device/list")
    Call<devices_area_get_res> getDevicesForArea(@Query("userId") String userId, @Query("areaId") String areaId,
                                                 @Query("gatewayId") String gatewayId, @Query("category") String category,
                                                 @Query("type") String type, @Query("status") String status,
                                                 @Query("isYunBind") Integer isYunBind,
                                                 @Query("page") int page, @Query("limit") Integer limit);

    /**
     * Returns the same devices_area_get_res as getDevicesForArea but adds coordinatorId, blurry
     * and groupId filters, and here limit is a required int.
     */
    @GET("device/filter")
    Call<devices_area_get_res> getDevicesForFilter(@Query("userId") String userId, @Query("areaId") String areaId,
                                                   @Query("gatewayId") String gatewayId, @Query("status") String status,
                                                   @Query("coordinatorId") String coordinatorId, @Query("blurry") String blurry,
                                                   @Query("category") String category, @Query("type") String type,
                                                   @Query("groupId") String groupId, @Query("isYunBind") Integer isYunBind,
                                                   @Query("page") int page, @Query("limit") int limit);

    /**
     * relation is a primitive int, so some value, 0 when the caller sets none, is sent on every
     * call.
     */
    @GET("device/group/list")
    Call<devices_group_get_res> getDevicesForGroup(@Query("userId") String userId, @Query("areaId") String areaId,
                                                   @Query("groupId") String groupId, @Query("relation") int relation,
                                                   @Query("gatewayId") String gatewayId, @Query("coordinatorId") String coordinatorId,
                                                   @Query("blurry") String blurry, @Query("page") int page, @Query("limit") int limit);

    /**
     * Category list scoped to an area, paged with int page and limit.
     */
    @GET("device/category/list")
    Call<categorys_get_res> getCategorys(@Query("userId") String userId, @Query("areaId") String areaId,
                                         @Query("page") int page, @Query("limit") int limit);

    /**
     * No areaId; category and type are omitted when null, while functionType never is.
     */
    @GET("device/function/list")
    Call<function_get_res> getDeviceFunctions(@Query("userId") String userId, @Query("category") String category,
                                              @Query("type") String type, @Query("functionType") int functionType);

    /**
     * begin, end and summary go out exactly as the caller formats them; nothing here checks them,
     * and there is no paging.
     */
    @GET("device/electric")
    Call<electric_get_res> getElectricCharge(@Query("userId") String userId, @Query("scope") String scope,
                                             @Query("objectId") String objectId, @Query("category") String category,
                                             @Query("type") String type, @Query("begin") String begin,
                                             @Query("end") String end, @Query("summary") String summary);

    /**
     * Unlock history is keyed by device mac within an area, narrowed by the begin and end strings,
     * with int paging.
     */
    @GET("device/unlock/list")
    Call<unlock_res> getUnLockHistory(@Query("userId") String userId, @Query("areaId") String areaId, @Query("mac") String mac,
                                      @Query("begin") String begin, @Query("end") String end,
                                      @Query("page") int page, @Query("limit") int limit);

    /**
     * buttonKey is an int, so it is always sent alongside deviceId.
     */
    @GET("device/switch")
    Call<switch_mode_get_res> getSwitchDevices(@Query("userId") String userId, @Query("areaId") String areaId,
                                               @Query("deviceId") String deviceId, @Query("buttonKey") int buttonKey);

    /**
     * The binding is carried wholly by the SwitchModeTable body.
     */
    @POST("device/switch/bind")
    Call<data_object_res> bindSwitchDevices(@Query("userId") String userId, @Query("areaId") String areaId, @Body SwitchModeTable mode);

    /**
     * Looks up by mac within an area; no body.
     */
    @GET("device/touch")
    Call<menber_data_res> getTouchAirLinks(@Query("userId") String userId, @Query("areaId") String areaId, @Query("mac") String mac);

    /**
     * Posts a bind_controller_member_req body; unlike getTouchAirLinks, no mac goes in the query.
     */
    @POST("device/touch/bind")
    Call<data_object_res> bindTouchAirLink(@Query("userId") String userId, @Query("areaId") String areaId,
                                           @Body bind_controller_member_req req);

    // ---- VRV 节点 ----
    @GET("vrv/list")
    Call<vrv_nodes_get_res> getDeviceVrvNodes(@Query("userId") String userId, @Query("areaId") String areaId,
                                              @Query("deviceId") String deviceId, @Query("page") int page, @Query("limit") int limit);

    /**
     * Single node read by vrvId; no deviceId is needed.
     */
    @GET("vrv/info")
    Call<vrv_node_get_res> getDeviceVrvNodeInfo(@Query("userId") String userId, @Query("areaId") String areaId, @Query("vrvId") String vrvId);

    /**
     * Posts to vrv/add although the method is named bindVrvNodes; the node itself is the body.
     */
    @POST("vrv/add")
    Call<data_object_res> bindVrvNodes(@Query("userId") String userId, @Query("areaId") String areaId, @Body VrvNodeTable node);

    /**
     * vrvId in the query picks the node; the VrvNodeTable body carries the node data.
     */
    @POST("vrv/update")
    Call<data_object_res> changeVrvNodes(@Query("userId") String userId, @Query("areaId") String areaId,
                                         @Query("vrvId") String vrvId, @Body VrvNodeTable node);

    /**
     * The reply is parsed as vrv_id_get_res, not the data_object_res used by the other vrv writes.
     */
    @POST("vrv/delete")
    Call<vrv_id_get_res> deleteVrvNode(@Query("userId") String userId, @Query("areaId") String areaId, @Query("vrvId") String vrvId);

    // ---- 故障 ----
    @GET("fault/list")
    Call<device_faults_res> getFaultList(@Query("userId") String userId, @Query("id") String id,
                                         @Query("type") int type, @Query("history") int history);

    /**
     * Takes typeId where getFaultList takes id; type and history are ints and always sent.
     */
    @GET("fault/device/list")
    Call<device_faults_device_res> getFaultDevice(@Query("userId") String userId, @Query("typeId") String typeId,
                                                  @Query("type") int type, @Query("history") int history);

    /**
     * Reports a list of faults in one call; only userId is in the query.
     */
    @POST("fault/report")
    Call<data_object_res> postFaultInfo(@Query("userId") String userId, @Body List<device_fault_report_req> faults);

    /**
     * Single fault update using the same request type as each element of postFaultInfo.
     */
    @POST("fault/update")
    Call<data_object_res> changeFaultInfo(@Query("userId") String userId, @Body device_fault_report_req fault);

    // ---- 一键控制 ----
    @GET("batch/list")
    Call<multi_types_res> getMultiDeviceList(@Query("userId") String userId, @Query("type") String type, @Query("typeId") String typeId);

    /**
     * type is an int and always sent; batchControlId, gwDeviceCode, typeId and batchCategoryName
     * are dropped when null.
     */
    @GET("batch/info")
    Call<multi_info_res> getMultiDeviceInfo(@Query("userId") String userId, @Query("batchControlId") String batchControlId,
                                            @Query("gwDeviceCode") String gwDeviceCode, @Query("type") int type,
                                            @Query("typeId") String typeId, @Query("batchCategoryName") String batchCategoryName);

    /**
     * No query parameters at all, not even userId; everything has to be inside one_key_req.
     */
    @POST("batch/control")
    Call<data_object_res> oneKeyControl(@Body one_key_req req);

    // ---- 场景音乐 ----
    @GET("music/list")
    Call<musics_get_res> getAllMusic(@Query("placeId") String placeId);

    /**
     * Shares musics_get_res with getAllMusic but filters by districtId as well as placeId; neither
     * call sends userId.
     */
    @GET("music/bound")
    Call<musics_get_res> getBindingMusic(@Query("districtId") String districtId, @Query("placeId") String placeId);

    /**
     * Body-only call: the binding is fully described by bind_scene_music_req.
     */
    @POST("music/bind")
    Call<data_object_res> bindMusic(@Body bind_scene_music_req req);
}
