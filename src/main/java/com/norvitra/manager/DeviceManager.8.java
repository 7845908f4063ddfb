package com.norvitra.manager;

import android.text.TextUtils;
import com.norvitra.db.table.LoginTable;
import com.norvitra.db.table.TimingTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.db.table.device.FaultInfo;
import com.norvitra.net.http.RequestManager;
import com.norvitra.net.http.bean.request.device_fault_report_req;
import com.norvitra.net.http.bean.request.device_faults_res;
import com.norvitra.net.http.bean.request.sort_req;
import com.norvitra.net.http.bean.result.data_object_res;
import com.norvitra.net.http.bean.result.fw_version_get_res;
import com.norvitra.net.http.bean.result.vrv_id_get_res;
import com.norvitra.net.http.callback.Callback;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.HomeEvent;
import com.norvitra.ottobus.event.UserEvent;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Each method here enqueues one HTTP call and returns nothing. Results reach callers only as bus
 * events: one is posted from onRequest, one on success and one on failure. Listeners must tell the
 * outcomes apart by the event number each method uses.
 */
public class DeviceManager extends BaseManager {

    private Logger logger = Logger.getLogger(DeviceManager.class);

    /**
     * 获取故障信息列表
     */
    public void getFaultList(String userId, int type, String id, boolean isHistory) {
        // isHistory is sent as state 1 when true and 0 when false. The same flag rides on the
        // success event, so receivers can tell which list arrived when both kinds are requested.
        int state = isHistory ? 1 : 0;
        Call<device_faults_res> call;
        call = RequestManager.get().DeviceInterface()
                .getFaultList(userId, id, type, state);
        // The call runs asynchronously, so this method returns before any response. A caller
        // cannot tell the outcome from the return.
        call.enqueue(new Callback<device_faults_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取故障信息列表 请求");
                BusProvider.getInstance().post(new DeviceEvent(117));

            }

            @Override
            public void onResponse(Call<device_faults_res> call, Response<device_faults_res> response) {
                super.onResponse(call, response);
                // A null response or a null body posts a HomeEvent, not this method's failure
                // DeviceEvent. Code that waits only for the failure event is not told about this
                // case.
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#获取故障信息列表 响应:" + response.body().code + "-" + response.body().message);
                    // Success needs both an HTTP 2xx status and a body code of 0. Any other code
                    // falls through to the failure path below, even when the HTTP call itself
                    // succeeded.
                    if (response.body().code == 0) {
                        // A null data list is replaced with an empty one, so subscribers can
                        // iterate without a null check. An empty result still counts as a success.
                        if (response.body().data == null) {
                            response.body().data = new ArrayList<>();
                        }
                        // The list travels on the event itself. Receivers share the body's list
                        // object.
                        BusProvider.getInstance().post(new DeviceEvent(119)
                                .setFaultList(response.body().data).setIsHistory(isHistory));
                        return;
                    }
                }

                logger.e("设备#获取故障信息列表 失败:" + response.message());
                // The toast text depends on why the call failed. If the HTTP call succeeded, it
                // shows the server's code and message joined by a colon. Otherwise it shows the
                // HTTP status message.
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }

                BusProvider.getInstance().post(new DeviceEvent(118));
            }

            @Override
            public void onFailure(Call<device_faults_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取故障信息列表 错误:" + t.getMessage());
                // This matches the message OkHttp gives a cancelled call. A cancelled call ends
                // silently, with no toast and no failure event, so a screen that saw the request
                // event gets no closing event.
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(118));
            }
        });
    }

    /**
     * 标记故障已解决
     */
    public void markFault(String userId, FaultInfo deviceEntity) {
        // Only machineNo 255 sends "1" as the last field; every other number sends "0". The other
        // fields are copied straight from the FaultInfo.
        device_fault_report_req postEntity = new device_fault_report_req(
                deviceEntity.areaId, deviceEntity.hostId,
                deviceEntity.machineNo, deviceEntity.machineNo == 255 ? "1" : "0");
        Call<data_object_res> call = RequestManager.get().DeviceInterface()
                .changeFaultInfo(userId, postEntity);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取故障标记解决 请求");
                BusProvider.getInstance().post(new DeviceEvent(123));

            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#获取故障标记解决 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(125));
                        return;
                    }
                }
                logger.e("设备#获取故障标记解决 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(124));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取故障标记解决 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(124));
            }
        });
    }

    /**
     * 删除VRV节点
     */
    public void deleteVrvNode(final String vrvId) {
        // The method returns without posting any event if there is no stored login or its userId
        // is empty. The request is then built from the stored user info's userId and inAreaId, not
        // from loginInfo.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        Call<vrv_id_get_res> call = RequestManager.get().DeviceInterface()
                .deleteVrvNode(userInfo.userId, userInfo.inAreaId, vrvId);
        call.enqueue(new Callback<vrv_id_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                // userInfo is captured by the callback, so the logged area is the one read when
                // the call was built.
                logger.e("设备#删除VRV节点 请求 areaId "+userInfo.inAreaId);
                BusProvider.getInstance().post(new DeviceEvent(5));
            }

            @Override
            public void onResponse(Call<vrv_id_get_res> call, Response<vrv_id_get_res> response) {
                super.onResponse(call, response);
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#删除VRV节点 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // Success and failure here use the 9000-range numbers, while onRequest
                        // posts a low number. Listeners need all three to follow this call.
                        BusProvider.getInstance().post(new DeviceEvent(9007));
                        return;
                    }
                }
                logger.e("设备#删除VRV节点 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(9006));
            }

            @Override
            public void onFailure(Call<vrv_id_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#删除VRV节点 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(9006));
            }
        });
    }

    /**
     * 批量上报故障
     * postEntityList 新故障
     */
    public void postFault(String userId, List<device_fault_report_req> postEntityList) {
        // The whole list goes out in one request. The server's answer gives a single success or
        // failure event for the batch, never one per entry.
        Call<data_object_res> call;
        call = RequestManager.get().DeviceInterface()
                .postFaultInfo(userId, postEntityList);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                // The log text is the same as markFault's. Only the posted event numbers show
                // which call produced a line.
                logger.e("设备#获取故障标记解决 请求");
                BusProvider.getInstance().post(new DeviceEvent(126));

            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#获取故障标记解决 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(128));
                        return;
                    }
                }
                logger.e("设备#获取故障标记解决 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(127));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取故障标记解决 错误: " + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(127));
            }
        });
    }

    /**
     * 获取网关的固件信息
     */
    public void getFwVersion(String userId, String mac) {
        // The firmware lookup is keyed by the gateway's mac.
        Call<fw_version_get_res> call = RequestManager.get().DeviceInterface()
                .getFwVersion(userId, mac);
        call.enqueue(new Callback<fw_version_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取固件版本信息 请求");
                BusProvider.getInstance().post(new DeviceEvent(506));

            }

            @Override
            public void onResponse(Call<fw_version_get_res> call, Response<fw_version_get_res> response) {
                super.onResponse(call, response);
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#获取固件版本信息 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // The success event carries nothing from the response body. Subscribers
                        // learn only that the call succeeded.
                        BusProvider.getInstance().post(new DeviceEvent(508));
                        return;
                    }
                }

                logger.e("设备#获取固件版本信息 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(507));
            }

            @Override
            public void onFailure(Call<fw_version_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取固件版本信息 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(507));
            }
        });
    }

    /**
     * 重启网关
     */
    public void rebootGateway(String userId, final String areaId, final String gateId) {
        // areaId and gateId are passed through unchecked. Validation is left to the server, whose
        // answer shows up only as the failure event and toast.
        Call<data_object_res> call = RequestManager.get().DeviceInterface()
                .rebootGateway(userId, areaId, gateId);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#重启网关 请求");
                BusProvider.getInstance().post(new DeviceEvent(500));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                // Here code == 0 is part of the outer condition. A non-zero code skips the
                // response log line and goes straight to the failure log, toast and event.
                if (response.isSuccessful() && response.body().code == 0) {
                    logger.e("设备#重启网关 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(502));
                        return;
                    }
                }

                logger.e("设备#重启网关 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(501));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#重启网关 错误 " + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(501));
            }
        });
    }

    /**
     * 设置网关定时重启
     */
    public void setRebootGateway(String userId, String areaId, String gateId, TimingTable timingTable, int enable) {
        // timingTable and enable are forwarded unchanged in the request. The success event does
        // not echo them back.
        Call<data_object_res> call = RequestManager.get().DeviceInterface()
                .setRebootGateway(userId, areaId, gateId, timingTable, enable);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#定时重启网关 请求");
                BusProvider.getInstance().post(new DeviceEvent(503));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#定时重启网关 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(505));
                        return;
                    }
                }

                logger.e("设备#定时重启网关 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(504));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#定时重启网关 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(504));
            }
        });
    }

    /**
     * 排序部分item
     *
     * @param userId userId
     * @param sorts  排序之后的ID-位置
     */
    public void sortItems(int type, String userId, List<sort_req.Sort> sorts) {
        // type becomes objectType and sorts become seqList unchanged. The list is expected to hold
        // the new position for each ID.
        sort_req req = new sort_req();
        req.objectType = type;
        req.seqList = sorts;
        // This call goes through UserInterface and posts UserEvent, not DeviceEvent. Listeners for
        // the sort result must subscribe to UserEvent.
        Call<data_object_res> call = RequestManager.get().UserInterface()
                .sort(userId, req);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#排序 请求");
                BusProvider.getInstance().post(new UserEvent(601));
            }

            @Override
            public void onResponse(Call<data_object_res> call,
                                   Response<data_object_res> response) {
                super.onResponse(call, response);
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#排序 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new UserEvent(603));
                        return;
                    }
                }
                logger.e("设备#排序 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new UserEvent(602));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#排序 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new UserEvent(602));
            }
        });
    }
}
