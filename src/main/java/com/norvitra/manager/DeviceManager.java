/*
 * Sends device, gateway, VRV-node, music, fault and batch-control requests to the server, and
 * turns each outcome into events on the shared bus. It also does three local reads of the
 * added-device table. Most request methods first read the login and user records from LoginManager
 * and return silently if either is missing or the login has no userId; they then build a Retrofit
 * call through RequestManager and enqueue it with an anonymous Callback. The callbacks post a
 * numbered start, success or failure event, and post HomeEvent(9800) when the response or its body
 * is null. Shared state is the singleton, which init() must create before getManager() returns it,
 * and the runDeviceDelay timestamp used by the two control methods.
 */
package com.norvitra.manager;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.norvitra.db.table.GatewayTable;
import com.norvitra.db.table.LoginTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.db.table.device.DeviceAddTable;
import com.norvitra.db.table.device.DeviceAddTable_Table;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.net.http.RequestManager;
import com.norvitra.net.http.bean.result.data_device_add_res;
import com.norvitra.net.http.bean.result.data_object_res;
import com.norvitra.net.http.callback.Callback;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.HomeEvent;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import com.norvitra.net.http.bean.request.hard_update_req;
import com.norvitra.net.http.bean.result.categorys_get_res;
import com.norvitra.net.http.bean.result.hard_version_res;
import com.norvitra.net.http.bean.result.devices_area_get_res;
import com.norvitra.net.http.bean.result.devices_group_get_res;
import com.norvitra.net.http.bean.result.gateway_filter_res;
import com.norvitra.net.http.bean.result.gateways_filter_res;
import com.norvitra.db.table.VrvNodeTable;
import com.norvitra.net.http.bean.result.device_get_res;
import com.norvitra.net.http.bean.result.switch_mode_get_res;
import com.norvitra.net.http.bean.result.vrv_node_get_res;
import com.norvitra.net.http.bean.result.vrv_nodes_get_res;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.R;
import com.norvitra.db.table.SwitchModeTable;
import com.norvitra.net.http.bean.request.control_req;
import com.norvitra.net.http.bean.result.function_get_res;
import com.norvitra.ui.base.X2Application;
import com.zjj.spinnerlibrary.model.SpinnerModel;
import com.norvitra.net.http.bean.request.bind_controller_member_req;
import com.norvitra.net.http.bean.result.electric_get_res;
import com.norvitra.net.http.bean.result.menber_data_res;
import com.norvitra.net.http.bean.result.unlock_res;
import com.norvitra.net.http.bean.request.bind_scene_music_req;
import com.norvitra.net.http.bean.request.device_faults_device_res;
import com.norvitra.net.http.bean.request.one_key_req;
import com.norvitra.net.http.bean.result.multi_info_res;
import com.norvitra.net.http.bean.result.multi_types_res;
import com.norvitra.net.http.bean.result.musics_get_res;
import com.norvitra.db.table.TimingTable;
import com.norvitra.db.table.device.FaultInfo;
import com.norvitra.net.http.bean.request.device_fault_report_req;
import com.norvitra.net.http.bean.request.device_faults_res;
import com.norvitra.net.http.bean.request.sort_req;
import com.norvitra.net.http.bean.result.fw_version_get_res;
import com.norvitra.net.http.bean.result.vrv_id_get_res;
import com.norvitra.ottobus.event.UserEvent;

public class DeviceManager extends BaseManager {

    /**
     * Every request, response code, failure message and cancel below is written through this
     * logger at error level, so the log shows each call's full path.
     */
    private Logger logger = Logger.getLogger(DeviceManager.class);


    /**
     * Holds the single shared instance. It is created only by init() and handed out by
     * getManager().
     */
    private static DeviceManager mIns;

    /**
     * Creates the instance only while mIns is null, so repeated calls return the same object.
     * Nothing here synchronizes two first calls made at once.
     */
    public static DeviceManager init() {
        if (mIns == null) {
            mIns = new DeviceManager();
        }
        return mIns;
    }


    /**
     * Never creates the instance. It returns null until init() has run at least once, so callers
     * that chain a method onto it depend on init() having run earlier.
     */
    public static DeviceManager getManager() {
        return mIns;
    }

    /**
     * Holds the time, from System.currentTimeMillis(), of the most recent call to deviceControl or
     * deviceVrvControl, whether accepted or refused. It starts at 0, so the first control call
     * always passes the 500 ms check. Both methods share this one value, so a VRV control sent 300
     * ms after a plain control is refused as well.
     */
    long runDeviceDelay = 0;


    /**
     * Reads every row of the local DeviceAddTable through DBFlow on the calling thread. No server
     * call is made and no event is posted; the list comes straight from queryList().
     */
    public List<DeviceAddTable> readAddDeviceList() {
        List<DeviceAddTable> list = new Select().from(DeviceAddTable.class).queryList();
        return list;
    }

    public List<DeviceAddTable> readAddDeviceListFromType(String deviceCategory, String deviceType) {
        // The two conditions given to where() are joined with AND, so a row is returned only when
        // both deviceCategory and deviceType equal the arguments exactly. Nothing here trims or
        // changes case first.
        List<DeviceAddTable> list = new Select().from(DeviceAddTable.class).where(DeviceAddTable_Table.deviceCategory.is(deviceCategory), DeviceAddTable_Table.deviceType.is(deviceType)).queryList();
        return list;
    }

    public int countAddDeviceList() {
        // Counts by loading the whole table and taking the list size, so every row is read just to
        // count it. An empty table gives 0.
        int count = 0;
        List<DeviceAddTable> list = new Select().from(DeviceAddTable.class).queryList();
        count = list.size();
        return count;
    }


    /**
     * Registers a gateway in the user's current area (inAreaId), with gatewayTable as the request
     * body. Events: DeviceEvent(-1) from onRequest, 1 when the body code is 0, and 0 carrying a
     * message on any other answer. An exception whose message is "Canceled" posts nothing.
     */
    public void addGateway(final GatewayTable gatewayTable) {
        // The login record only gates the call. The user record supplies the userId and inAreaId
        // that are sent. Any early return here posts no event at all, so a screen waiting for a
        // start or end event never receives one.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        if (userInfo == null) {
            return;
        }

        // The userId sent is the user record's, not loginInfo.userId. The login record's userId is
        // used only for the non-empty check above.
        Call<data_device_add_res> call = RequestManager.get().DeviceInterface().addGateway(userInfo.userId, userInfo.inAreaId, gatewayTable);
        call.enqueue(new Callback<data_device_add_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#添加网关 请求 areaId " + userInfo.inAreaId);
                BusProvider.getInstance().post(new DeviceEvent(-1));
            }

            @Override
            public void onResponse(Call<data_device_add_res> call, Response<data_device_add_res> response) {
                super.onResponse(call, response);
                // A null response or a null body is reported only as HomeEvent(9800). No
                // DeviceEvent is posted, so listeners waiting for DeviceEvent 1 or 0 get nothing
                // in that case.
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                // Success needs both an HTTP 2xx status and a body code of 0. A 2xx with a
                // non-zero code, or any non-2xx status, falls through to the failure handling
                // below.
                if (response.isSuccessful()) {
                    logger.e("设备#添加网关 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(1));
                        return;
                    }
                }
                // For BD002/BD003 gateways the failure reason comes in the first data entry
                if ("BD002".equals(gatewayTable.gateWayCategory+gatewayTable.gateWayType)||
                    "BD003".equals(gatewayTable.gateWayCategory+gatewayTable.gateWayType)) {
                    // This branch only changes what is logged. For the two listed category and
                    // type pairs (gateWayCategory and gateWayType joined, such as "BD" plus
                    // "002"), the text comes from the body. The toast and the event that follow
                    // are the same for every gateway type.
                    String msg = "";
                    // A null or empty data list leaves msg as an empty string instead of failing.
                    // Only the first entry's message is read, even when several are present.
                    if(response.body().data!=null && response.body().data.size()>0) {
                        msg = response.body().data.get(0).message;
                    }
                    logger.e("设备#添加网关 失败:" + msg);
                }else {
                    logger.e("设备#添加网关 失败:" + response.message());
                }
                // HTTP success with a bad business code shows "code:message" from the body. An
                // HTTP error shows the status message from response.message().
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                // The failure event carries the body's message when HTTP succeeded, and otherwise
                // the HTTP status message. This is the same text as the toast, without the code
                // prefix.
                BusProvider.getInstance().post(new DeviceEvent(0).setMessage(response.isSuccessful() ? response.body().message : response.message()));
            }

            @Override
            public void onFailure(Call<data_device_add_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#添加网关 错误:" + t.getMessage());
                // A throwable whose message is exactly "Canceled" ends here without a toast or an
                // event. A listener that saw the -1 start event then gets no closing event.
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(0));
            }

            @Override
            public void onCancel(String key) {
                // Overrides the Callback base's cancel hook. Here it logs the key and shows it in
                // a toast, but posts no DeviceEvent.
                super.onCancel(key);
                logger.e("设备#添加网关 请求 cancel key:" + key);
                ToastUtil.getManager().showLong("cancel:" + key);
            }
        });

    }


    /**
     * Deletes one gateway from the current area. Events are 38 on request, 40 on success and 39 on
     * failure; none of them carries the gateway id.
     */
    public void deleteGateway(final GatewayTable gatewayTable) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        if (userInfo == null) {
            return;
        }

        // The endpoint takes a list of ids, so the single gatWayId is wrapped in a new list. This
        // method never sends more than one id.
        List<String> list = new ArrayList<String>();
        list.add(gatewayTable.gatWayId);
        // The userInfo local is not declared final but is read inside the callback. That works
        // because it is effectively final: it is never reassigned.
        Call<data_object_res> call = RequestManager.get().DeviceInterface().deleteGateway(userInfo.userId, userInfo.inAreaId, list);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#删除网关 请求 areaId " + userInfo.inAreaId);
                BusProvider.getInstance().post(new DeviceEvent(38));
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
                    logger.e("设备#删除网关 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(40));
                        return;
                    }
                }
                logger.e("设备#删除网关 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                // Every failure path, whether a bad code or an HTTP error, ends with the same
                // event 39 and no message attached. The toast above is the only place the reason
                // appears.
                BusProvider.getInstance().post(new DeviceEvent(39));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#删除网关 错误 " + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(39));
            }

            @Override
            public void onCancel(String key) {
                super.onCancel(key);
                logger.e("设备#删除网关 请求 cancel key:" + key);
                ToastUtil.getManager().showLong("cancel:" + key);
            }
        });
    }

    /**
     * Adds a batch of devices to the current area in one request. The entries in the list are
     * changed in place before sending, so a caller that keeps the same objects sees the shortened
     * deviceType values afterwards.
     */
    public void addDevice(List<DeviceAddTable> deviceTable) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        // Logs each entry's name on its own line before any type is trimmed. This is a trace of
        // what the caller passed.
        for(DeviceAddTable dt:deviceTable) {
            logger.e(dt.name);
        }
        // Long device types are sent without their first two characters
        for(DeviceAddTable dt:deviceTable) {
            // The threshold is 5 characters: "AM007" becomes "007", while a 4-character "A007" is
            // left as it is. A trimmed 5-character type drops to 3 characters, so calling
            // addDevice again on the same list does not trim it a second time. Each entry needs a
            // non-null deviceType, because length() is called without a check.
            if (dt.deviceType.length()>=5) {
                dt.deviceType = dt.deviceType.substring(2);
            }
        }
        // The whole list is the body, so the server sees every device in one call. The response's
        // data list is used only for the 300100 case below.
        Call<data_device_add_res> call = RequestManager.get().DeviceInterface().addDevice(userInfo.userId, userInfo.inAreaId, deviceTable);
        call.enqueue(new Callback<data_device_add_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#添加设备 请求 userId:"+userInfo.userId+" inAreaId:"+userInfo.inAreaId);
                ToastUtil.getManager().showLong("添加中...");
                BusProvider.getInstance().post(new DeviceEvent(2));
            }

            @Override
            public void onResponse(Call<data_device_add_res> call, Response<data_device_add_res> response) {
                super.onResponse(call, response);
                if (response == null) {
                    // Unlike most methods, this one also shows a server-error toast for a null
                    // response or null body, and not only HomeEvent(9800).
                    ToastUtil.getManager().showLong("服务端异常！");
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    ToastUtil.getManager().showLong("服务端异常！");
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#添加设备 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(4));
                        return;
                    }
                }
                logger.e("设备#添加设备 失败:" + response.message());
                if (response.isSuccessful()) {
                    // Code 300100 is the only business error that posts failure event 3, with the
                    // body's data list attached through setDeviceAddErrors. Any other code, and
                    // any HTTP error, only shows a toast and posts no DeviceEvent from this
                    // handler.
                    if (response.body().code == 300100) {
                        BusProvider.getInstance().post(new DeviceEvent(3).setDeviceAddErrors(response.body().data));
                    } else {
                        ToastUtil.getManager().showLong(response.body().code+":"+response.body().message);
                    }
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
            }

            @Override
            public void onFailure(Call<data_device_add_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#添加设备 错误 :" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                // A network failure posts event 3 without the error list, so listeners must allow
                // that list to be absent.
                BusProvider.getInstance().post(new DeviceEvent(3));
            }
        });
    }

    /**
     * Deletes the given device ids from the current area in one call. Events are 5 on request, 7
     * on success and 6 on failure.
     */
    public void deleteDevice(final List<String> ids) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        if (userInfo == null) {
            return;
        }

        // The ids list is sent as given; nothing is checked or copied here.
        Call<data_object_res> call = RequestManager.get().DeviceInterface().deleteDevices(userInfo.userId, userInfo.inAreaId, ids);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#删除设备 请求 areaId " + userInfo.inAreaId);
                BusProvider.getInstance().post(new DeviceEvent(5));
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
                    logger.e("设备#删除设备 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // The success event carries only ids.get(0), so ids must be non-empty once
                        // the call succeeds. When several ids are deleted, listeners learn only
                        // the first one.
                        BusProvider.getInstance().post(new DeviceEvent(7).setDeviceId(ids.get(0)));
                        return;
                    }
                }
                logger.e("设备#删除设备 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(6));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#删除设备 错误 " + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(6));
            }
        });
    }

    /**
     * Sends edited fields for one device, with deviceId in the path and deviceTable as the body.
     * Events are 8 on request, 10 with the id on success and 9 on failure.
     */
    public void changeDevice(final String deviceId, final DeviceTable deviceTable) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        // This is the same trimming as in addDevice, but it checks for null: a null type or one
        // shorter than 5 characters is sent unchanged, while "AM007" goes out as "007". The
        // caller's table is changed in place.
        if (deviceTable.deviceType!=null && deviceTable.deviceType.length()>=5) {
            deviceTable.deviceType = deviceTable.deviceType.substring(2);
        }
        // The path id comes from the deviceId argument, not from any field of deviceTable, so the
        // two need not agree.
        Call<data_object_res> call = RequestManager.get().DeviceInterface().changeDeviceInfo(userInfo.userId, userInfo.inAreaId, deviceId, deviceTable);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#修改设备信息 请求 deviceId " + deviceId+" presetValue="+deviceTable.presetValue);
                BusProvider.getInstance().post(new DeviceEvent(8));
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
                    logger.e("设备#修改设备信息 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(10).setDeviceId(deviceId));
                        return;
                    }
                }
                logger.e("设备#修改设备信息 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(9));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#修改设备信息 错误: " + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(9));
            }
        });
    }


    /**
     * 替换网关
     */
    public void replaceGateway(final String gatewayId, final GatewayTable gatewayTable) {
        // Replaces the gateway given by gatewayId with the one described by gatewayTable, in the
        // user's current area. Events are 74 on request, 76 with gatewayId on success and 75 on
        // failure.
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        // gateWayType is trimmed like the device types: 5 or more characters lose the first two, a
        // null or shorter value is kept. The change is made in place on the caller's object.
        if (gatewayTable.gateWayType!=null && gatewayTable.gateWayType.length()>=5) {
            gatewayTable.gateWayType = gatewayTable.gateWayType.substring(2);
        }
        // The old gateway's id goes in the path and the new gateway's data in the body. The start
        // log shows the new mac next to the old id.
        Call<data_object_res> call = RequestManager.get().DeviceInterface().replaceGateway(userInfo.userId, userInfo.inAreaId, gatewayId, gatewayTable);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#替换网关 请求 gatewayId " + gatewayId + " ,new GatewayMac " + gatewayTable.mac);
                BusProvider.getInstance().post(new DeviceEvent(74));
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
                    logger.e("设备#替换网关 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(76).setDeviceId(gatewayId));
                        return;
                    }
                }
                logger.e("设备#替换网关 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(75));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#替换网关 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(75));
            }
        });
    }




    /**
     * 替换设备
     * @param deviceId    设备ID
     * @param deviceTable 替换的设备信息
     */
    public void replaceDevice(final String deviceId,
                              final DeviceTable deviceTable){
        //read
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        // Replaces one device: deviceId names the old device, and deviceTable describes the new
        // one. Only userTable's fields are sent; loginTable serves only the checks above.
        final UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable==null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        if (userTable == null) {
            return;
        }

        // This trim matches changeDevice: null-safe, a 5-character minimum, and done in place on
        // the caller's table.
        if (deviceTable.deviceType!=null && deviceTable.deviceType.length()>=5) {
            deviceTable.deviceType = deviceTable.deviceType.substring(2);
        }
        // Events are 77 on request, 79 with deviceId on success and 78 on failure. The success
        // event repeats the old id passed in, not anything read from the response.
        Call<data_object_res> call =
                RequestManager.get().DeviceInterface().replaceDevice(userTable.userId, userTable.inAreaId, deviceId, deviceTable);
        call.enqueue(new Callback<data_object_res>()
        {
            @Override
            public void onRequest(){
                super.onRequest();

                logger.e("设备#替换设备 请求 deviceId "+deviceId+" ,new DeviceMac "+deviceTable.mac);
                BusProvider.getInstance().post(new DeviceEvent(77));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response){
                super.onResponse(call, response);
                //when has error
                if (response==null) {
                    //service exception
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body()==null) {
                    //service exception
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }

                if (response.isSuccessful()) {
                    logger.e("设备#替换设备 响应:"+response.body().code+"-"+response.body().message);
                    if (response.body().code==0) {
                        BusProvider.getInstance().post(new DeviceEvent(79).setDeviceId(deviceId));
                        return;
                    }
                }

                logger.e("设备#替换设备 失败:"+response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code+":"+response.body().message);
                }
                else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(78));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t){
                super.onFailure(call, t);
                logger.e("设备#替换设备 错误: "+t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    //cancel
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());

                BusProvider.getInstance().post(new DeviceEvent(78));
            }

        });
    }

    /**
     * 修改网关信息
     * @param gatewayId 网关id
     * @param gatewayTable 待修改的网关
     */
    public void changeGateway(final String gatewayId,
                              final GatewayTable gatewayTable){
        //read
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        // Edits one gateway's stored information. Events are 53 on request, 55 on success and 54
        // on failure; the success event carries no id, so a listener must remember which gateway
        // it asked about.
        final UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable==null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        if (userTable == null) {
            return;
        }

        // Logs the type before the trim, so the log shows what the caller passed rather than what
        // is sent.
        logger.e("### "+gatewayTable.gateWayType);
        if (gatewayTable.gateWayType!=null && gatewayTable.gateWayType.length()>=5) {
            gatewayTable.gateWayType = gatewayTable.gateWayType.substring(2);
        }
        // gatewayId is in the path and the trimmed gatewayTable in the body, with the user's
        // current area.
        Call<data_object_res> call =
                RequestManager.get().DeviceInterface()
                        .changeGateway(userTable.userId, userTable.inAreaId, gatewayId, gatewayTable);
        call.enqueue(new Callback<data_object_res>()
        {
            @Override
            public void onRequest(){
                super.onRequest();
                logger.e("设备#修改网关信息 请求 deviceId "+gatewayId);
                BusProvider.getInstance().post(new DeviceEvent(53));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response){
                super.onResponse(call, response);
                //when has error
                if (response==null) {
                    //service exception
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body()==null) {
                    //service exception
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }

                if (response.isSuccessful()) {
                    logger.e("设备#修改网关信息 响应:"+response.body().code+"-"+response.body().message);
                    if (response.body().code==0) {
                        BusProvider.getInstance().post(new DeviceEvent(55));
                        return;
                    }
                }

                logger.e("设备#修改网关信息 失败:"+response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code+":"+response.body().message);
                }
                else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(54));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t){
                super.onFailure(call, t);
                logger.e("设备#修改网关信息 错误: "+t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    //cancel
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());

                BusProvider.getInstance().post(new DeviceEvent(54));
            }

        });
    }

    /**
     * 修改设备编组信息
     * @param areaId   区域id
     * @param deviceId 设备id
     * @param groupId  设备编组id
     */
    public void changeDeviceGroup(final String areaId, final String deviceId,
                                  final String groupId){
        // Delegates with isUpdate false, so this form always reports through the 35, 36 and 37
        // event set.
        changeDeviceGroup(areaId, deviceId, groupId, false);
    }

    /**
     * 修改设备编组信息
     * @param areaId
     * @param deviceId
     * @param groupId
     * @param isUpdate 决定发送的事件类型
     */
    public void changeDeviceGroup(final String areaId, final String deviceId,
                                  final String groupId,
                                  final boolean isUpdate){
        //read
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        // Unlike most methods, the area sent is the caller's areaId, not the user's inAreaId. Only
        // the userId comes from the user record.
        final UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable==null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        if (userTable == null) {
            return;
        }

        // The interface takes userId, areaId, groupId, deviceId. That differs from this method's
        // own order (areaId, deviceId, groupId), so swapping arguments here would send the ids in
        // the wrong slots.
        Call<data_object_res> call =
                RequestManager.get().DeviceInterface()
                        .changeDeviceGroup(userTable.userId, areaId, groupId, deviceId);
        call.enqueue(new Callback<data_object_res>()
        {
            @Override
            public void onRequest(){
                super.onRequest();
                logger.e("设备#修改设备编组信息 请求 deviceId "+deviceId+" groupId="+groupId);
                // isUpdate picks one of two event sets: start 71 or 35, success 73 or 37, failure
                // 72 or 36. The same request can therefore serve two different kinds of listener.
                BusProvider.getInstance().post(new DeviceEvent(
                        isUpdate?71:35));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response){
                super.onResponse(call, response);
                //when has error
                if (response==null) {
                    //service exception
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body()==null) {
                    //service exception
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }

                if (response.isSuccessful()) {
                    logger.e("设备#修改设备编组信息 响应:"+response.body().code+"-"+response.body().message);
                    if (response.body().code==0) {
                        // Only the success event carries deviceId. The start and failure events of
                        // both sets carry nothing extra.
                        BusProvider.getInstance().post(new DeviceEvent(
                                isUpdate?73:37).setDeviceId(
                                deviceId));
                        return;
                    }
                }


                logger.e("设备#修改设备编组信息 失败:"+response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code+":"+response.body().message);
                }
                else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(
                        new DeviceEvent(
                                isUpdate?72:36));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t){
                super.onFailure(call, t);
                logger.e("设备#修改设备编组信息 错误 "+t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    //cancel
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());

                BusProvider.getInstance().post(new DeviceEvent(
                        isUpdate?72:36));
            }

        });
    }

    /**
     * 获取全部分类信息
     */
    public void getDevicesCategory(){
        //read
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        // Needs a non-empty inAreaId and then passes it to the one-argument overload, which reads
        // the login and user records again.
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable==null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        if (userTable==null) {
            return;
        }
        // An empty area returns before any request, so no event 11 is posted.
        if (TextUtils.isEmpty(userTable.inAreaId)) {
            return;
        }
        getDevicesCategory(userTable.inAreaId);
    }

    /**
     * 获取分类信息
     * @param areaId 搜索区域id
     */
    public void getDevicesCategory(final String areaId){
        //read
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        // Fetches categories for the given area. It does not check the area itself, so an empty
        // areaId from a direct caller is sent as it is.
        final UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable==null) {
            return;
        }
        if (userTable==null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        // Asks for page 1 with a page size of 100. Categories past the first 100 are not requested
        // here.
        Call<categorys_get_res> call =
                RequestManager.get().DeviceInterface().getCategorys(userTable.userId, areaId, 1, 100);
        // This Callback is built with a key string from getMethodName over userId and areaId, plus
        // the call itself. Most callbacks in this class use the no-argument constructor instead.
        call.enqueue(new Callback<categorys_get_res>(getMethodName(new String[]{userTable.userId, areaId}),call)
        {

            @Override
            public void onRequest(){
                super.onRequest();
                // The log prints the user's inAreaId, which can differ from the areaId actually
                // requested when a caller passes another area.
                logger.e("设备#获取设备大类 请求 areaId "+userTable.inAreaId);
                BusProvider.getInstance().post(new DeviceEvent(11));
            }

            @Override
            public void onResponse(Call<categorys_get_res> call, Response<categorys_get_res> response){
                super.onResponse(call, response);
                //when has error
                if (response==null) {
                    //service exception
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body()==null) {
                    //service exception
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }

                if (response.isSuccessful()) {
                    logger.e("设备#获取设备大类 响应:"+response.body().code+"-"+response.body().message);
                    if (response.body().code==0) {
                        // When the code is 0, both data and data.records must be non-null, since
                        // size() is called for the log before the event is posted.
                        logger.e("设备#获取设备大类 size:"+response.body().data.records.size());
                        // The success event carries the requested areaId next to the list, so a
                        // listener can tell which area's categories arrived.
                        BusProvider.getInstance().post(new DeviceEvent(13).setCategoryList(
                                response.body().data.records).setAreaId(areaId));
                        return;
                    }
                }

                logger.e("设备#获取设备大类 失败:"+response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code+":"+response.body().message);
                }
                else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(12));
            }

            @Override
            public void onFailure(Call<categorys_get_res> call, Throwable t)
            {
                super.onFailure(call, t);
                logger.e("设备#获取设备大类 错误:"+t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    //cancel
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(12));
            }

            @Override
            public void onCancel(String id)
            {
                super.onCancel(id);
                logger.e("设备#获取设备大类 cancel");
                // Cancellation shows the id in a toast but posts neither event 12 nor 13.
                ToastUtil.getManager().showLong("cancel:"+id);
            }
        });
    }

    /**
     * 获取硬件版本信息
     * @param type 类型
     * @param fwVersionNo 固件版本号
     * @param fwVersion 固件版本
     */
    public void getHardVersion( final int type, final int fwVersionNo,
                                final String fwVersion){
        //read
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        // Asks for version information for the given type, version number and version string. It
        // sends loginTable.userId and no area.
        final UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable==null) {
            return;
        }
        if (userTable==null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        // This Callback has no onRequest event, so listeners see only 83 with the data on success
        // or 84 on failure.
        Call<hard_version_res> call =
                RequestManager.get().DeviceInterface().getHardwareVersion(loginTable.userId, type, fwVersionNo, fwVersion);
        call.enqueue(new Callback<hard_version_res>()
        {
            @Override
            public void onRequest(){
                super.onRequest();
                logger.e("设备#获取固件版本信息 请求");
            }

            @Override
            public void onResponse(Call<hard_version_res> call,
                                   Response<hard_version_res> response){
                super.onResponse(call, response);
                //when has error
                if (response==null) {
                    //service exception
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body()==null) {
                    //service exception
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }

                if (response.isSuccessful()) {
                    logger.e("设备#获取固件版本信息 响应:"+response.body().code+"-"+response.body().message);
                    if (response.body().code==0) {
                        BusProvider.getInstance().post(new DeviceEvent(83).setHardVersion(response.body().data));
                        return;
                    }
                }

                logger.e("设备#获取固件版本信息 失败:"+response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code+":"+response.body().message);
                }
                else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(84));
            }

            @Override
            public void onFailure(Call<hard_version_res> call, Throwable t)
            {
                super.onFailure(call, t);
                logger.e("设备#获取固件版本信息 错误:"+t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    //cancel
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(84));
            }

        });
    }

    /**
     * 网关升级
     * @param gatewayTable 需要升级的网关
     * @param fwId 更新id
     */
    public void updateHardware(final GatewayTable gatewayTable, final String fwId){
        //read
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        // Requests a firmware update for one gateway using the update id fwId.
        final UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable==null) {
            return;
        }
        if (userTable==null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        // The path uses the gateway's own areaId, not the user's current area. The body is a
        // hard_update_req built from userId, the gateway's gatWayId and fwId.
        Call<data_object_res> call =
                RequestManager.get().DeviceInterface().updateHardware(loginTable.userId, gatewayTable.areaId, new hard_update_req(loginTable.userId, gatewayTable.gatWayId, fwId));
        call.enqueue(new Callback<data_object_res>()
        {
            @Override
            public void onRequest(){
                super.onRequest();
                // No start event is posted. Listeners see only 85 on success or 86 on failure, and
                // neither names the gateway.
                logger.e("设备#更新固件版本 请求");
            }

            @Override
            public void onResponse(Call<data_object_res> call,
                                   Response<data_object_res> response){
                super.onResponse(call, response);
                //when has error
                if (response==null) {
                    //service exception
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body()==null) {
                    //service exception
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }

                if (response.isSuccessful()) {
                    logger.e("设备#更新固件版本 响应:"+response.body().code+"-"+response.body().message);
                    if (response.body().code==0) {
                        BusProvider.getInstance().post(new DeviceEvent(85));
                        return;
                    }
                }

                logger.e("设备#更新固件版本 失败:"+response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code+":"+response.body().message);
                }
                else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(86));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t)
            {
                super.onFailure(call, t);
                logger.e("设备#更新固件版本 错误:"+t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    //cancel
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(86));
            }

        });
    }

    /**
     * 按当前区域获取网关列表
     */
    public void getFilterGatewayList(){
        //read
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        // Requires a non-empty inAreaId before delegating, so an empty area posts nothing.
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable==null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        if (userTable==null) {
            return;
        }
        if (TextUtils.isEmpty(userTable.inAreaId)) {
            return;
        }
        getFilterGatewayList(userTable.inAreaId);
    }


    /**
     * 获取当前区域内网关列表
     */
    public void getFilterGatewayList(String areaId) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        if (userInfo == null) return;
        // Both filter arguments are null, and the request asks for page 1 with a size of 500. At
        // most 500 gateways come back, in one list.
        Call<gateways_filter_res> call = RequestManager.get().DeviceInterface().filterGateway(userInfo.userId, areaId, null, null, 1, 500);
        call.enqueue(new Callback<gateways_filter_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                // The log shows the user's inAreaId even when the overload was called with another
                // areaId.
                logger.e("设备#获取当前区域网关列表 请求 areaId " + userInfo.inAreaId);
                BusProvider.getInstance().post(new DeviceEvent(23));
            }

            @Override
            public void onResponse(Call<gateways_filter_res> call, Response<gateways_filter_res> response) {
                super.onResponse(call, response);
                if (null == response) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (null == response.body()) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#获取当前区域网关列表 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("设备#获取当前区域网关列表 size:" + response.body().data.records.size());
                        // Event 25 carries data.records, which must be non-null when the code is 0
                        // because its size is logged first.
                        BusProvider.getInstance().post(new DeviceEvent(25).setGatewayList(response.body().data.records));
                        return;
                    }
                }
                logger.e("设备#获取当前区域网关列表 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(24));
            }

            @Override
            public void onFailure(Call<gateways_filter_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取当前区域网关列表 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(24));
            }
        });
    }

    /**
     * 获取当前区域内网关详情
     *
     * @param gatewayId 根据当前网关id获取网关详情
     */
    public void getGatewayInfo(String gatewayId) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        if (userInfo == null) return;
        // Looks up one gateway in the user's current area. Events are 26 on request, 28 with the
        // response data on success and 27 on failure.
        Call<gateway_filter_res> call = RequestManager.get().DeviceInterface().getGatewayInfo(userInfo.userId, userInfo.inAreaId, gatewayId);
        call.enqueue(new Callback<gateway_filter_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取网关信息 请求 gatewayId " + gatewayId);
                BusProvider.getInstance().post(new DeviceEvent(26));
            }

            @Override
            public void onResponse(Call<gateway_filter_res> call, Response<gateway_filter_res> response) {
                super.onResponse(call, response);
                if (null == response) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (null == response.body()) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#获取网关信息 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(28).setGatewayInfo(response.body().data));
                        return;
                    }
                }
                logger.e("设备#获取网关信息 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(27));
            }

            @Override
            public void onFailure(Call<gateway_filter_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取网关信息 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(27));
            }
        });
    }


    //////////////////////////////////////区域设备获取///////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取当前区域内设备
     *
     * @param category  设备大类
     * @param gatewayId 网关id
     */
    public void getDeviceListFromArea(String category, String gatewayId, int page) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        if (userInfo == null) return;
        // The three nulls leave the other filters unset. The page size is fixed at 100, and only
        // the page number comes from the caller.
        Call<devices_area_get_res> call = RequestManager.get().DeviceInterface().getDevicesForArea(
                userInfo.userId, userInfo.inAreaId, gatewayId, category, null, null, null, page, 100);
        // The key string given to the Callback lists userId, area, gatewayId and category; the
        // page number is not part of it.
        call.enqueue(new Callback<devices_area_get_res>(getMethodName(new String[]{userInfo.userId, userInfo.inAreaId, gatewayId, category}), call) {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取当前区域内设备列表 请求 areaId " + userInfo.inAreaId);
                BusProvider.getInstance().post(new DeviceEvent(17));
            }

            @Override
            public void onResponse(Call<devices_area_get_res> call, Response<devices_area_get_res> response) {
                super.onResponse(call, response);
                if (null == response) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (null == response.body()) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#获取当前区域内设备列表 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("设备#获取当前区域内设备列表 size:" + response.body().data.records.size());
                        // Events 17, 18 and 19 are shared with getDeviceListFromFilter, so the
                        // number alone does not tell which method answered. Only the category
                        // attached here helps a listener match the result.
                        BusProvider.getInstance().post(new DeviceEvent(19)
                                .setCategory(category)
                                .setResultDevice(response.body().data));
                        return;
                    }
                }
                logger.e("设备#获取当前区域内设备列表 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(18));
            }

            @Override
            public void onFailure(Call<devices_area_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取当前区域内设备列表 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(18));
            }
        });

    }

    /**
     * Delegates with status set to null, so the filter request is sent without a status condition.
     */
    public void getDeviceListFromFilter(String category, String type, String gatewayId, String coordinatorId, String blurry, int page, int limit) {
        this.getDeviceListFromFilter(category, type, gatewayId, null, coordinatorId, blurry, page, limit);
    }

    /**
     * 根据条件，获取指定区域内设备
     *
     * @param category      设备大类
     * @param type          设备小类
     * @param gatewayId     网关id
     * @param status        设备状态
     * @param blurry        模糊搜索字段
     * @param coordinatorId 协调器id
     */
    public void getDeviceListFromFilter(String category, String type, String gatewayId, String status, String coordinatorId, String blurry, int page, int limit) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        if (userInfo == null) return;
        // The argument order for the interface is userId, area, gatewayId, status, coordinatorId,
        // blurry, category, type, two nulls, page, limit. This differs from the order of this
        // method's parameters.
        Call<devices_area_get_res> call = RequestManager.get().DeviceInterface().getDevicesForFilter(
                userInfo.userId, userInfo.inAreaId, gatewayId, status, coordinatorId, blurry, category, type, null, null, page, limit);
        // The key string leaves out status, page and limit, so two calls that differ only in those
        // parts build the same key.
        call.enqueue(new Callback<devices_area_get_res>(getMethodName(new String[]{userInfo.userId, userInfo.inAreaId, gatewayId, coordinatorId, blurry, category, type}), call) {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#筛选当前区域内设备列表 请求 areaId " + userInfo.inAreaId);
                BusProvider.getInstance().post(new DeviceEvent(17));
            }

            @Override
            public void onResponse(Call<devices_area_get_res> call, Response<devices_area_get_res> response) {
                super.onResponse(call, response);
                if (null == response) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (null == response.body()) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#筛选当前区域内设备列表 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("设备#筛选当前区域内设备列表 size:" + response.body().data.records.size());
                        BusProvider.getInstance().post(new DeviceEvent(19)
                                .setCategory(category)
                                .setResultDevice(response.body().data));
                        return;
                    }
                }
                logger.e("设备#筛选当前区域内设备列表 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(18));
            }

            @Override
            public void onFailure(Call<devices_area_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#筛选当前区域内设备列表 错误：" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(18));
            }
        });
    }

    /**
     * 获取指定区域内设备
     *
     * @param category  设备大类
     * @param gatewayId 网关id
     * @param isYun     是否云端设备
     */
    public void getDeviceList(String areaId, String category, String gatewayId, Integer isYun, int page) {
        // Delegates with type null and a limit of 20. That 20 still rises to 300 below whenever
        // isYun is non-null.
        this.getDeviceList(areaId, category, null, gatewayId, isYun, page, 20);
    }

    /**
     * 获取指定区域内设备
     *
     * @param category 设备大类
     * @param type     设备小类
     * @param gateway  网关id
     * @param isYun    是否云端设备
     */
    public void getDeviceList(String areaId, String category, String type, String gateway, Integer isYun, int page, Integer limit) {
        // The area is the caller's areaId, not the user's inAreaId, and every failure path posts
        // 48.
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        if (userInfo == null) return;
        // Here the trim threshold is more than 3 characters, not 5. "AM007" becomes "007", a
        // 4-character "AB07" becomes "07", and a 3-character "007" is kept. The trimmed value is
        // what is sent and what the success event reports.
        if (type != null && type.length() > 3) {
            type = type.substring(2);
        }
        // A non-null isYun raises the limit to 300 and also requires a category. With an empty
        // category the method returns before any request, and posts nothing.
        if (isYun != null) {
            limit = 300;
            if (TextUtils.isEmpty(category)) return;
        }
        // A non-empty type also overrides the caller's limit with 300. For example, the short
        // overload with isYun null keeps 20, while the same call with isYun 1 asks for 300.
        if (!TextUtils.isEmpty(type)) {
            limit = 300;
        }
        Call<devices_area_get_res> call = RequestManager.get()
                .DeviceInterface()
                .getDevicesForArea(userInfo.userId, areaId, gateway, category, type, null, isYun, page, limit);
        // type was reassigned above, so the anonymous callback needs this effectively final copy
        // to read it.
        String finalType = type;
        call.enqueue(new Callback<devices_area_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取指定区域内设备 请求 areaId " + areaId);
                BusProvider.getInstance().post(new DeviceEvent(47));
            }

            @Override
            public void onResponse(Call<devices_area_get_res> call, Response<devices_area_get_res> response) {
                super.onResponse(call, response);
                if (null == response) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (null == response.body()) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#获取指定区域内设备 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("设备#获取指定区域内设备 size:" + response.body().data.records.size());
                        DeviceEvent event = new DeviceEvent(49)
                                .setCategory(category)
                                .setType(finalType)
                                .setResultDevice(response.body().data);
                        // isYun is attached only when it is non-null, so listeners must allow the
                        // event's isYun to be unset.
                        if (isYun != null) {
                            event.setIsYun(isYun);
                        }
                        BusProvider.getInstance().post(event);
                        return;
                    }
                }
                logger.e("设备#获取指定区域内设备 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(48));
            }

            @Override
            public void onFailure(Call<devices_area_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取指定区域内设备 错误：" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(48));
            }
        });
    }


    //////////////////////////////////////编组设备获取///////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取编组内设备
     *
     * @param groupId       编组id
     * @param gatewayId     网关id
     * @param coordinatorId 协调器id
     */
    public void getDeviceListFromGroup(String areaId, String groupId, int category, String gatewayId, String coordinatorId, String blurry, int page) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        if (userInfo == null) return;
        // category is sent as category + 1, so a caller's 0 reaches the server as 1. The page size
        // is fixed at 100.
        Call<devices_group_get_res> call = RequestManager.get().DeviceInterface()
                .getDevicesForGroup(userInfo.userId, areaId, groupId, category + 1, gatewayId, coordinatorId, blurry, page, 100);
        // The key string uses the same shifted category, built with "" + (category + 1), so it
        // matches the value actually sent.
        call.enqueue(new Callback<devices_group_get_res>(getMethodName(new String[]{userInfo.userId, areaId, groupId, "" + (category + 1), gatewayId, coordinatorId, blurry}), call) {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取编组内设备列表 请求 groupId " + groupId);
                // Events are 20 on request, 22 with the result on success and 21 on failure, and
                // none of them carries the group id.
                BusProvider.getInstance().post(new DeviceEvent(20));
            }

            @Override
            public void onResponse(Call<devices_group_get_res> call, Response<devices_group_get_res> response) {
                super.onResponse(call, response);
                if (null == response) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (null == response.body()) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#获取编组内设备列表 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("设备#获取编组内设备列表 size:" + response.body().data.records.size());
                        BusProvider.getInstance().post(new DeviceEvent(22).setResultDevice(response.body().data));
                        return;
                    }
                }
                logger.e("设备#获取编组内设备列表 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(21));
            }

            @Override
            public void onFailure(Call<devices_group_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取编组内设备列表 错误 " + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(21));
            }
        });
    }

    //////////////////////////////////////设备信息获取///////////////////////////////////////////////////////////////////////////////////////////////////

    public void getDeviceInfo(String deviceId) {
        // Delegates with mac set to null. The lookup therefore works only with a non-empty
        // deviceId other than "0"; otherwise the overload returns and posts nothing.
        this.getDeviceInfo(deviceId, null);
    }


    //获取设备详情
    public void getDeviceInfo(final String deviceId, final String mac) {
        // Only the login record is read here, because every value sent comes from loginInfo.userId
        // and the arguments.
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        Call<device_get_res> call;
        // Two ways to look up a device. A non-empty deviceId other than "0" is looked up by id,
        // with mac null. For an empty or "0" id, a non-empty mac is required and both are sent, so
        // ("0", mac) looks up by mac while ("0", "") returns with no event.
        if (!TextUtils.isEmpty(deviceId) && !deviceId.equals("0")) {
            call = RequestManager.get().DeviceInterface().getDeviceInfo(loginInfo.userId, deviceId, null);
        } else {
            if (TextUtils.isEmpty(mac)) {
                return;
            }

            call = RequestManager.get().DeviceInterface().getDeviceInfo(loginInfo.userId, deviceId, mac);
        }
        // The key string includes mac, which is null on the id path.
        call.enqueue(new Callback<device_get_res>(getMethodName(new String[]{loginInfo.userId, deviceId, mac}), call) {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取设备详情 请求 deviceId :" + deviceId + ",mac:" + mac);
                // The start and failure events carry both deviceId and mac. A listener can match
                // them to the request whichever lookup was used.
                BusProvider.getInstance().post(new DeviceEvent(14).setDeviceMacAndId(deviceId, mac));
            }

            @Override
            public void onResponse(Call<device_get_res> call, Response<device_get_res> response) {
                super.onResponse(call, response);

                // These nested checks replace the early returns used elsewhere. Both inner paths
                // return, so only a null response or a null body reaches the HomeEvent(9800) at
                // the end.
                if (response != null) {
                    if (response.body() != null) {
                        //请求成功
                        if (response.isSuccessful()) {
                            logger.e("设备#获取设备详情 响应:" + response.body().code + "-" + response.body().message);
                            if (response.body().code == 0) {
                                DeviceTable table = response.body().data;

                                // A fresh DeviceStatus decodes the table's funtion and
                                // funtionValue into mStatus before the post. Listeners therefore
                                // get the table with its status already set, and deviceControl
                                // later reads mStatus for BD001 and BD002.
                                DeviceStatus status = new DeviceStatus();
                                table.mStatus = status.decode(table.funtion, table.funtionValue);

                                BusProvider.getInstance().post(new DeviceEvent(16)
                                        .setDeviceInfo(table));
                                return;
                            }
                        }
                        logger.e("设备#获取设备详情 失败:" + response.message());

                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }

                        BusProvider.getInstance().post(new DeviceEvent(15).setDeviceMacAndId(deviceId, mac));
                        return;
                    }
                }
                BusProvider.getInstance().post(new HomeEvent(9800));
            }

            @Override
            public void onFailure(Call<device_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取设备详情 错误：" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }

                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(15).setDeviceMacAndId(deviceId, mac));
            }
        });
    }

    //获取VRV设备下子节点列表
    public void getDeviceVrvNodeList(final String deviceId) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        // Requests page 1 with up to 70 child nodes of one device in the user's current area.
        Call<vrv_nodes_get_res> call = RequestManager.get().DeviceInterface().getDeviceVrvNodes(userInfo.userId, userInfo.inAreaId, deviceId, 1, 70);

        call.enqueue(new Callback<vrv_nodes_get_res>(getMethodName(new String[]{userInfo.userId, userInfo.inAreaId, deviceId}), call) {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取VRV设备下子节点列表 请求 deviceId " + deviceId);
                BusProvider.getInstance().post(new DeviceEvent(56));
            }

            @Override
            public void onResponse(Call<vrv_nodes_get_res> call, Response<vrv_nodes_get_res> response) {
                super.onResponse(call, response);

                if (response != null) {
                    if (response.body() != null) {
                        //请求成功
                        if (response.isSuccessful()) {
                            logger.e("设备#获取VRV设备下子节点列表 响应:" + response.body().code + "-" + response.body().message);
                            if (response.body().code == 0) {
                                // With code 0 but a null data or null records, the handler returns
                                // without posting any event. Listeners see only the start event 56
                                // in that case.
                                if (response.body().data == null) {
                                    return;
                                }
                                if (response.body().data.records == null) {
                                    return;
                                }
                                logger.e("设备#获取VRV设备下子节点列表 size:" + response.body().data.records.size());
                                //调整结构
                                vrv_nodes_get_res.NodeList list = response.body().data;
                                // Both new NodeLists copy every paging field of the response
                                // unchanged. Their total and size therefore describe the whole
                                // result, not each half.
                                vrv_nodes_get_res.NodeList vrvList = new vrv_nodes_get_res.NodeList();
                                vrv_nodes_get_res.NodeList aqList = new vrv_nodes_get_res.NodeList();
                                vrvList.current = list.current;
                                aqList.current = list.current;
                                vrvList.pages = list.pages;
                                aqList.pages = list.pages;
                                vrvList.searchCount = list.searchCount;
                                aqList.searchCount = list.searchCount;
                                vrvList.size = list.size;
                                aqList.size = list.size;
                                vrvList.total = list.total;
                                aqList.total = list.total;
                                vrvList.records = new ArrayList<>();
                                aqList.records = new ArrayList<>();

                                for (int i = 0; i < list.records.size(); i++) {
                                    VrvNodeTable node =list.records.get(i);
                                    // A node whose deviceCategory is "AQ" goes to aqList; every
                                    // other node goes to vrvList, including one with a null
                                    // category. Order within each list follows the response. For
                                    // example, categories AQ, null, AQ give an aqList of 2 and a
                                    // vrvList of 1, while both keep the original total.
                                    if("AQ".equals(node.deviceCategory)){
                                        aqList.records.add(node);
                                    }else {
                                        vrvList.records.add(node);
                                    }
                                }

                                // Two events go out in order: 58 with the non-AQ list first, then
                                // 9058 with the AQ list.
                                BusProvider.getInstance().post(new DeviceEvent(58).setVrvNodeListPage(vrvList));
                                BusProvider.getInstance().post(new DeviceEvent(9058).setVrvNodeListPage(aqList));
                                return;
                            }else if(response.body().code == 300102){
                                vrv_nodes_get_res.NodeList list = new vrv_nodes_get_res.NodeList();
                                list.records = new ArrayList<>();

                                BusProvider.getInstance().post(new DeviceEvent(58)
                                        .setVrvNodeListPage(list));
                                BusProvider.getInstance().post(new DeviceEvent(9058)
                                        .setVrvNodeListPage(list));
                                return;
                            }
                        }
                        logger.e("设备#获取VRV设备下子节点列表 失败:" + response.message());

                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }

                        BusProvider.getInstance().post(new DeviceEvent(57));
                        return;
                    }
                }
                BusProvider.getInstance().post(new HomeEvent(9800));
            }

            @Override
            public void onFailure(Call<vrv_nodes_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取VRV设备下子节点列表 错误：" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(57));
            }
        });
    }

    //获取VRV设备下子节点详情
    public void getDeviceVrvNodeInfo(final String vrvId) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        // Looks up one child node by vrvId in the current area. Events are 59 on request, 61 with
        // the node on success and 60 on failure.
        Call<vrv_node_get_res> call = RequestManager.get().DeviceInterface().getDeviceVrvNodeInfo(userInfo.userId, userInfo.inAreaId, vrvId);

        call.enqueue(new Callback<vrv_node_get_res>(getMethodName(new String[]{userInfo.userId, userInfo.inAreaId, vrvId}), call) {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取VRV设备下子节点详情 请求 vrvId " + vrvId);
                BusProvider.getInstance().post(new DeviceEvent(59));
            }

            @Override
            public void onResponse(Call<vrv_node_get_res> call, Response<vrv_node_get_res> response) {
                super.onResponse(call, response);

                if (response != null) {
                    if (response.body() != null) {
                        //请求成功
                        if (response.isSuccessful()) {
                            logger.e("设备#获取VRV设备下子节点详情 响应:" + response.body().code + "-" + response.body().message);
                            if (response.body().code == 0) {
                                // This logs the data object itself, not a size.
                                logger.e("设备#获取VRV设备下子节点详情 size:" + response.body().data);
                                BusProvider.getInstance().post(new DeviceEvent(61).setVrvNode(response.body().data));
                                return;
                            }
                        }
                        logger.e("设备#获取VRV设备下子节点详情 失败:" + response.message());

                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }

                        BusProvider.getInstance().post(new DeviceEvent(60));
                        return;
                    }
                }
                BusProvider.getInstance().post(new HomeEvent(9800));
            }

            @Override
            public void onFailure(Call<vrv_node_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取VRV设备下子节点详情 错误： " + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }

                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(60));
            }
        });
    }

    //绑定VRV设备下主机编号
    public void bindDeviceVrvNode(final VrvNodeTable table) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        // Sends the whole VrvNodeTable as the body. The key string uses table.toString().
        Call<data_object_res> call = RequestManager.get().DeviceInterface().bindVrvNodes(userInfo.userId, userInfo.inAreaId, table);

        call.enqueue(new Callback<data_object_res>(getMethodName(new String[]{userInfo.userId, userInfo.inAreaId, table.toString()}), call) {
            @Override
            public void onRequest() {
                super.onRequest();
                // machineNos must be non-null, because toString() is called on it when the request
                // starts.
                logger.e("设备#设置VRV设备机器号 请求 machineNos: " + table.machineNos.toString());
                BusProvider.getInstance().post(new DeviceEvent(62));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);

                if (response != null) {
                    if (response.body() != null) {
                        //请求成功
                        if (response.isSuccessful()) {
                            logger.e("设备#设置VRV设备机器号 响应:" + response.body().code + "-" + response.body().message);
                            if (response.body().code == 0) {
                                // The success event 64 carries nothing, so the caller's own table
                                // is the only record of what was bound.
                                BusProvider.getInstance().post(new DeviceEvent(64));
                                return;
                            }
                        }
                        logger.e("设备#设置VRV设备机器号 失败:" + response.message());

                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }

                        BusProvider.getInstance().post(new DeviceEvent(63));
                        return;
                    }
                }
                BusProvider.getInstance().post(new HomeEvent(9800));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#设置VRV设备机器号 错误：" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(63));
            }
        });
    }

    //修改VRV节点信息
    public void changeDeviceVrvNode(final VrvNodeTable table) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        // vrvId goes in the path and in the body, and the success event 98 reuses it as the device
        // id.
        Call<data_object_res> call = RequestManager.get().DeviceInterface().changeVrvNodes(userInfo.userId, userInfo.inAreaId, table.vrvId, table);

        call.enqueue(new Callback<data_object_res>(getMethodName(new String[]{userInfo.userId, userInfo.inAreaId, table.vrvId, table.toString()}), call) {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#修改VRV节点信息 请求");
                BusProvider.getInstance().post(new DeviceEvent(96));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);
                if (response != null) {
                    if (response.body() != null) {
                        //请求成功
                        if (response.isSuccessful()) {
                            logger.e("设备#修改VRV节点信息 响应:" + response.body().code + "-" + response.body().message);
                            if (response.body().code == 0) {
                                BusProvider.getInstance().post(new DeviceEvent(98).setDeviceId(table.vrvId));
                                return;
                            }
                        }
                        logger.e("设备#修改VRV节点信息 失败:" + response.message());

                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }

                        BusProvider.getInstance().post(new DeviceEvent(97));
                        return;
                    }
                }
                BusProvider.getInstance().post(new HomeEvent(9800));

            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#修改VRV节点信息 错误：" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(97));
            }
        });
    }

    //获取随意贴信息
    public void getSwitchDevices(final String deviceId, final int key) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        // key is an int sent as given; the key string below adds it as key+"".
        Call<switch_mode_get_res> call = RequestManager.get().DeviceInterface().getSwitchDevices(userInfo.userId, userInfo.inAreaId, deviceId, key);

        call.enqueue(new Callback<switch_mode_get_res>(getMethodName(new String[]{userInfo.userId, userInfo.inAreaId, deviceId, key+""}), call) {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取随意贴信息 请求 deviceId " + deviceId);
                BusProvider.getInstance().post(new DeviceEvent(41));
            }

            @Override
            public void onResponse(Call<switch_mode_get_res> call, Response<switch_mode_get_res> response) {
                super.onResponse(call, response);

                if (response != null) {
                    if (response.body() != null) {
                        //请求成功
                        if (response.isSuccessful()) {
                            logger.e("设备#获取随意贴信息 响应:" + response.body().code + "-" + response.body().message);
                            if (response.body().code == 0) {
                                //解析data
                                response.body().decodeData(response.body().data);

                                // modeTable is read only after decodeData has been handed the raw
                                // data, so that call must stay ahead of this post.
                                BusProvider.getInstance().post(new DeviceEvent(43)
                                        .setSwitchMode(response.body().modeTable));
                                return;
                            }
                        }
                        logger.e("设备#获取随意贴信息 失败:" + response.message());

                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }

                        BusProvider.getInstance().post(new DeviceEvent(42));
                        return;
                    }
                }
                BusProvider.getInstance().post(new HomeEvent(9800));
            }

            @Override
            public void onFailure(Call<switch_mode_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取随意贴信息 错误：" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }

                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(42));
            }
        });
    }



    //============================设备modle=====================================

    /**
     * 绑定随意贴
     */
    public void bindSwitchDevices(SwitchModeTable switchMode) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        if (userInfo == null) return;

        // Binds the given SwitchModeTable in the current area. Events are 44 on request, 46 on
        // success and 45 on failure, and none carries an id.
        Call<data_object_res> call = RequestManager.get().DeviceInterface().bindSwitchDevices(userInfo.userId, userInfo.inAreaId, switchMode);
        // The key string uses switchMode.toString(), so switchMode must be non-null. Its deviceId
        // is read again for the start log.
        call.enqueue(new Callback<data_object_res>(getMethodName(new String[]{userInfo.userId, userInfo.inAreaId, switchMode.toString()}), call) {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#绑定随意贴 请求 deviceId " + switchMode.deviceId);
                BusProvider.getInstance().post(new DeviceEvent(44));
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
                    logger.e("设备#绑定随意贴 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        //请求成功
                        BusProvider.getInstance().post(new DeviceEvent(46));
                        return;
                    }
                }
                //请求失败
                logger.e("设备#绑定随意贴 失败:" + response.message());
                if (response.isSuccessful())
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                else
                    ToastUtil.getManager().showLong(response.message());
                BusProvider.getInstance().post(new DeviceEvent(45));

            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#绑定随意贴 错误：" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(45));
            }
        });
    }


    //==============================网关=======================

    /**
     * 修改网关状态
     */
    public void changeGatewayNetwork(String objectType, String objectId, int workStatus) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        if (userInfo == null) return;

        // workStatus is turned into a string by concatenation, so 1 becomes "1". objectType and
        // objectId pass through unchanged.
        Call<data_object_res> call = RequestManager.get().DeviceInterface().changeGatewayStatus(userInfo.userId, userInfo.inAreaId, objectType, objectId, workStatus + "");
        call.enqueue(new Callback<data_object_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#修改网关工作状态 请求 objectType " + objectType + "  objectId " + objectId);
                // All three events (29, 31 and 30) carry objectId as the gateway id, so listeners
                // can match the gateway whose state changed.
                BusProvider.getInstance().post(new DeviceEvent(29).setGatewayId(objectId));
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
                    logger.e("设备#修改网关工作状态 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        //请求成功
                        BusProvider.getInstance().post(new DeviceEvent(31).setGatewayId(objectId));
                        return;
                    }
                }
                //请求失败
                logger.e("设备#修改网关工作状态 失败:" + response.message());
                if (response.isSuccessful())
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                else
                    ToastUtil.getManager().showLong(response.message());
                BusProvider.getInstance().post(new DeviceEvent(30).setGatewayId(objectId));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#修改网关工作状态 错误：" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(30).setGatewayId(objectId));
            }
        });
    }

    //==============================网关end=======================

    public void deviceControl(DeviceTable entity, final String deviceId, final String function, final String funcionValue, final String preSetValue) {
        long fillter = System.currentTimeMillis();
        // Worked example with runDeviceDelay at 1,000: a call at 1,300 is 300 ms later, so it is
        // refused and the mark moves to 1,300. Another at 1,700 is only 400 ms after that, so it
        // is refused too. A call goes through only after a gap of at least 500 ms since the last
        // attempt.
        if (fillter - runDeviceDelay < 500) {
            runDeviceDelay = fillter;
            ToastUtil.getManager().showShort(X2Application.getApp().getResources().getString(R.string.public_busy));
            return;
        }
        // The mark moves before verifySocket and the login checks. An attempt that stops at those
        // still counts toward the next 500 ms.
        runDeviceDelay = fillter;
        // When verifySocket() returns true, nothing is sent and no event is posted.
        if(verifySocket()){
            return;
        }

        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        if (userInfo == null) return;
        // -1 marks "not yet chosen". The two switch statements below fill it in, and anything
        // still unchosen ends as 0.
        int type = -1;

        // The key is the category and the type joined, so category "AM" with type "007" matches
        // "AM007". A type that still has its prefix would never match these cases.
        switch (entity.deviceCategory + entity.deviceType) {
            case "AM007":
                type = 1;
                break;
            case "AM011":
                type = 0;
                break;
            case "AM010":
                type = 3;
                break;
            case "BD001":
            case "BD002":
                // BD001 and BD002 get 5 only when mStatus reports both isHasEleInterval and
                // isHasElePn. mStatus must be non-null for these two codes. Otherwise type stays
                // -1, and the category step gives 4.
                if(entity.mStatus.isHasEleInterval() && entity.mStatus.isHasElePn()){
                    type = 5;
                }
                break;
        }
        // Only a type still at -1 reaches the category step. AM011, set to 0 explicitly, stays 0,
        // and AM007 stays 1. For example, BD001 without both flags goes from -1 to 4, while an AM
        // device with any other type ends at 0.
        if (type == -1) {
            switch (entity.deviceCategory) {
                case "BB":
                case "BA":
                case "BC":
                case "BD":
                    type = 4;
                    break;
            }
        }
        if (type == -1) {
            type = 0;
        }

        // control_req takes function, funcionValue, preSetValue and the chosen type, in that
        // order.
        Call<data_object_res> call = RequestManager.get().DeviceInterface().deviceControl(userInfo.userId, userInfo.inAreaId, deviceId, new control_req(function, funcionValue, preSetValue, type));
        call.enqueue(new Callback<data_object_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#设备控制 请求 deviceId " + deviceId + " function " + function + " funcionValue " + funcionValue + " preSetValue " + preSetValue);
                // Events 32, 34 and 33 each carry deviceId and are shared with deviceVrvControl,
                // so the number alone does not tell plain and VRV control apart.
                BusProvider.getInstance().post(new DeviceEvent(32).setDeviceId(deviceId));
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
                    logger.e("设备#设备控制 响应:" + response.body().code + "-" + response.body().message+",deviceId:"+deviceId);
                    if (response.body().code == 0) {
                        //请求成功
                        BusProvider.getInstance().post(new DeviceEvent(34).setDeviceId(deviceId));
                        return;
                    }
                }
                //请求失败
                logger.e("设备#设备控制 失败:" + response.message());
                if (response.isSuccessful())
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                else
                    ToastUtil.getManager().showLong(response.message());
                BusProvider.getInstance().post(new DeviceEvent(33).setDeviceId(deviceId));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#设备控制 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(33).setDeviceId(deviceId));
            }
        });
    }



    //=======================VRV=======================

    public void deviceVrvControlModel(DeviceTable entity, String deviceId, String function, String funcionValue, List<SpinnerModel> machineNos) {
        // Keeps only the checked spinner entries and passes their values, in list order, as
        // machine numbers. With none checked, the method it calls shows a toast and returns.
        List<String> nodes = new ArrayList<>();
        for (int i = 0; i < machineNos.size(); i++) {
            if (machineNos.get(i).isChecked()) {
                nodes.add(machineNos.get(i).getValue());
            }
        }
        deviceVrvControl(entity, deviceId, function, funcionValue, nodes);
    }

    public void deviceVrvControl(DeviceTable entity, final String deviceId, final String function, final String funcionValue, final List<String> machineNos) {
        // The empty-selection check comes before the debounce. An empty selection therefore does
        // not move runDeviceDelay.
        if (machineNos.size() <= 0) {
            ToastUtil.getManager().showShort(X2Application.getApp().getResources().getString(R.string.public_no_select_vrv));
            return;
        }
        // This is the same 500 ms gate as in deviceControl, using the same shared timestamp.
        long fillter = System.currentTimeMillis();
        if (fillter - runDeviceDelay < 500) {
            runDeviceDelay = fillter;
            ToastUtil.getManager().showShort(X2Application.getApp().getResources().getString(R.string.public_busy));
            return;
        }
        runDeviceDelay = fillter;
        if(verifySocket()){
            return;
        }
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        if (userInfo == null) return;

        // type starts at 0. Unlike deviceControl, the category switch always runs afterwards, so
        // any BB, BA, BC or BD device ends as 4 whatever its full code: BD001 gives 4 here, never
        // 5. AM007 gives 1, AM010 gives 3, and the rest give 0.
        int type = 0;
        switch (entity.deviceCategory + entity.deviceType) {
            case "AM007":
                type = 1;
                break;
            case "AM011":
                type = 0;
                break;
            case "AM010":
                type = 3;
                break;
        }
        switch (entity.deviceCategory) {
            case "BB":
            case "BA":
            case "BC":
            case "BD":
                type = 4;
                break;
        }

        // This control_req constructor takes function, value, type, the constant 1 and the
        // machine-number list, with no preset value.
        Call<data_object_res> call = RequestManager.get().DeviceInterface().deviceControl(userInfo.userId, userInfo.inAreaId, deviceId, new control_req(function, funcionValue, type, 1, machineNos));
        call.enqueue(new Callback<data_object_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#VRV设备控制 请求 deviceId " + deviceId + " function " + function + " funcionValue " + funcionValue);
                BusProvider.getInstance().post(new DeviceEvent(32).setDeviceId(deviceId));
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
                    logger.e("设备#VRV设备控制 响应:" + response.body().code + "-" + response.body().message+",deviceId:"+deviceId);
                    if (response.body().code == 0) {
                        //请求成功
                        BusProvider.getInstance().post(new DeviceEvent(34).setDeviceId(deviceId));
                        return;
                    }
                }
                //请求失败
                logger.e("设备#VRV设备控制 失败:" + response.message());
                if (response.isSuccessful())
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                else
                    ToastUtil.getManager().showLong(response.message());
                BusProvider.getInstance().post(new DeviceEvent(33).setDeviceId(deviceId));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#VRV设备控制 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(33).setDeviceId(deviceId));

            }
        });
    }


    public void getDeviceFunctions(String deviceCategory, String deviceType,int functionType) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) return;
        if (userInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;

        // Functions are requested by category, type and functionType for the user; no area is
        // sent.
        Call<function_get_res> call = RequestManager.get().DeviceInterface().getDeviceFunctions(userInfo.userId, deviceCategory, deviceType,functionType);
        call.enqueue(new Callback<function_get_res>(getMethodName(new String[]{userInfo.userId, deviceCategory, deviceType,functionType+""}), call) {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取设备功能列表 请求 userId " + userInfo.userId);
                BusProvider.getInstance().post(new DeviceEvent(65));
            }

            @Override
            public void onResponse(Call<function_get_res> call, Response<function_get_res> response) {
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
                    logger.e("设备#获取设备功能列表 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        //请求成功
                        logger.e("设备#获取设备功能列表 size:"+response.body().data.list.size());
                        // combinationType equal to 1 sets the multi-function flag, and any other
                        // value clears it. data.list must be non-null, since its size is logged
                        // first.
                        BusProvider.getInstance().post(new DeviceEvent(67)
                                .setMutilFunc(response.body().data.combinationType==1)
                                .setFunctions(response.body().data.list));
                        return;
                    }
                }
                //请求失败
                logger.e("设备#获取设备功能列表 失败:" + response.message());
                if (response.isSuccessful())
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                else
                    ToastUtil.getManager().showLong(response.message());
                BusProvider.getInstance().post(new DeviceEvent(66));
            }

            @Override
            public void onFailure(Call<function_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取设备功能列表 错误：" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(66));
            }

            @Override
            public void onCancel(String tag) {
                super.onCancel(tag);
                logger.e("设备#获取设备功能列表 cancel");
                // Cancellation shows the tag in a toast and posts neither 66 nor 67.
                ToastUtil.getManager().showLong("cancel:" + tag);
            }
        });
    }

    public void getElectriesCharge(final String label, String category, String type, String begin, String end) {
        LoginTable loginState = LoginManager.getManager().readLoginInfo();
        final UserTable loginInfo = LoginManager.getManager().readUserInfo();

        if (loginState == null) {
            return;
        }

        if (loginInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(loginState.userId)) {
            return;
        }

        // Area-level statistics: the constant "4" is sent with inAreaId in the id slot, along with
        // category, type, begin, end and a trailing "1".
        Call<electric_get_res> call = RequestManager.get()
                .DeviceInterface()
                .getElectricCharge(loginInfo.userId, "4", loginInfo.inAreaId, category, type, begin, end, "1");
        // The callback is built into a local and enqueued at the end. Its key string repeats every
        // value sent, in the same order.
        Callback<electric_get_res> callback = new Callback<electric_get_res>(getMethodName(new String[]{loginInfo.userId, "4", loginInfo.inAreaId,
                category, type, begin, end, "1"}), call) {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取设备用电量统计 请求 userId " + loginInfo.userId);
                BusProvider.getInstance().post(new DeviceEvent(68));
            }

            @Override
            public void onResponse(Call<electric_get_res> call, Response<electric_get_res> response) {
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
                    logger.e("设备#获取设备用电量统计 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("设备#获取设备用电量统计 size:" + response.body().data);
                        // label never goes to the server. It is attached only to the success event
                        // 70, so a caller that runs several queries can tell their results apart.
                        BusProvider.getInstance().post(new DeviceEvent(70).setLabel(label).setElectric(response.body().data));
                        return;
                    }

                }

                logger.e("设备#获取设备用电量统计 失败:" + response.message());

                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }

                BusProvider.getInstance().post(new DeviceEvent(69));
            }

            @Override
            public void onFailure(Call<electric_get_res> call, Throwable throwable) {
                super.onFailure(call, throwable);
                logger.e("设备#获取设备用电量统计 错误:" + throwable.getMessage());
                if ("Canceled".equals(throwable.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(throwable.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(69));
            }

            @Override
            public void onCancel(String message) {
                super.onCancel(message);
                logger.e("设备#获取设备用电量统计 cancel");
                ToastUtil.getManager().showLong("cancel:" + message);
            }
        };
        call.enqueue(callback);
    }


    public void getDeviceElectriesCharge(String deviceId, String type, String begin, String end) {
        LoginTable loginState = LoginManager.getManager().readLoginInfo();
        final UserTable loginInfo = LoginManager.getManager().readUserInfo();

        if (loginState == null) {
            return;
        }

        if (loginInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(loginState.userId)) {
            return;
        }

        // Per-device version of the statistics query: "6" with deviceId, a null category and a
        // trailing "0".
        Call<electric_get_res> call = RequestManager.get()
                .DeviceInterface()
                .getElectricCharge(loginInfo.userId, "6", deviceId, null, type, begin, end, "0");
        // The key string leaves out the null category and the trailing "0", keeping only userId,
        // "6", deviceId, type, begin and end.
        Callback<electric_get_res> callback = new Callback<electric_get_res>(getMethodName(new String[]{loginInfo.userId, "6", deviceId,
                type, begin, end}), call) {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取指定设备用电量统计 请求 userId " + loginInfo.userId);
                BusProvider.getInstance().post(new DeviceEvent(93));
            }

            @Override
            public void onResponse(Call<electric_get_res> call, Response<electric_get_res> response) {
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
                    logger.e("设备#获取指定设备用电量统计 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("设备#获取指定设备用电量统计 size:" + response.body().data);
                        // Events 93, 94 and 95 are shared with getDeviceElectriesChargeVrv and
                        // carry no label or id. A listener cannot tell the two queries apart by
                        // event alone.
                        BusProvider.getInstance().post(new DeviceEvent(95).setElectric(response.body().data));
                        return;
                    }
                }

                logger.e("设备#获取指定设备用电量统计 失败:" + response.message());

                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }

                BusProvider.getInstance().post(new DeviceEvent(94));
            }

            @Override
            public void onFailure(Call<electric_get_res> call, Throwable throwable) {
                super.onFailure(call, throwable);
                logger.e("设备#获取指定设备用电量统计 错误:" + throwable.getMessage());
                if ("Canceled".equals(throwable.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(throwable.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(94));
            }

            @Override
            public void onCancel(String message) {
                super.onCancel(message);
                logger.e("设备#获取指定设备用电量统计 cancel");
                ToastUtil.getManager().showLong("cancel:" + message);
            }
        };
        call.enqueue(callback);
    }


    public void getDeviceElectriesChargeVrv(String deviceId, String type, String begin, String end) {
        LoginTable loginState = LoginManager.getManager().readLoginInfo();
        final UserTable loginInfo = LoginManager.getManager().readUserInfo();

        if (loginState == null) {
            return;
        }

        if (loginInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(loginState.userId)) {
            return;
        }

        // Identical to the per-device query except that the constant is "7".
        Call<electric_get_res> call = RequestManager.get()
                .DeviceInterface()
                .getElectricCharge(loginInfo.userId, "7", deviceId, null, type, begin, end, "0");
        Callback<electric_get_res> callback = new Callback<electric_get_res>(getMethodName(new String[]{loginInfo.userId, "7", deviceId,
                type, begin, end}), call) {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取指定vrv设备用电量统计 请求 userId " + loginInfo.userId);
                BusProvider.getInstance().post(new DeviceEvent(93));
            }

            @Override
            public void onResponse(Call<electric_get_res> call, Response<electric_get_res> response) {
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
                    logger.e("设备#获取指定vrv设备用电量统计 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("设备#获取指定vrv设备用电量统计 size:" + response.body().data);
                        BusProvider.getInstance().post(new DeviceEvent(95).setElectric(response.body().data));
                        return;
                    }
                }

                logger.e("设备#获取指定vrv设备用电量统计 失败:" + response.message());

                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }

                BusProvider.getInstance().post(new DeviceEvent(94));
            }

            @Override
            public void onFailure(Call<electric_get_res> call, Throwable throwable) {
                super.onFailure(call, throwable);
                logger.e("设备#获取指定vrv设备用电量统计 错误:" + throwable.getMessage());
                if ("Canceled".equals(throwable.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(throwable.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(94));
            }

            @Override
            public void onCancel(String message) {
                super.onCancel(message);
                logger.e("设备#获取指定vrv设备用电量统计 cancel");
                ToastUtil.getManager().showLong("cancel:" + message);
            }
        };
        call.enqueue(callback);
    }

    public void getUnlockHistory(String mac, long begin, long end) {
        LoginTable loginState = LoginManager.getManager().readLoginInfo();
        final UserTable loginInfo = LoginManager.getManager().readUserInfo();

        if (loginState == null) {
            return;
        }

        if (loginInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(loginState.userId)) {
            return;
        }

        // begin and end are divided by 1000 with integer division before being turned into
        // strings, so 1,234,999 becomes "1234". The request asks for page 1 with a size of 500.
        Call<unlock_res> call = RequestManager.get()
                .DeviceInterface()
                .getUnLockHistory(loginInfo.userId, loginInfo.inAreaId, mac, "" + begin / 1000, "" + end / 1000, 1, 500);
        // The key string uses the same divided values, so it matches what was sent.
        Callback<unlock_res> callback = new Callback<unlock_res>(getMethodName(new String[]{loginInfo.userId, loginInfo.inAreaId, mac, "" + begin / 1000, "" + end / 1000}), call) {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取解锁记录 请求 userId " + loginInfo.userId);
                BusProvider.getInstance().post(new DeviceEvent(80));
            }

            @Override
            public void onResponse(Call<unlock_res> call, Response<unlock_res> response) {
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
                    logger.e("设备#获取解锁记录 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("设备#获取解锁记录 size:" + response.body().data);
                        BusProvider.getInstance().post(new DeviceEvent(82).setUnlockHistory(response.body().data));
                        return;
                    }
                }

                logger.e("设备#获取解锁记录 失败:" + response.message());

                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }

                BusProvider.getInstance().post(new DeviceEvent(81));
            }

            @Override
            public void onFailure(Call<unlock_res> call, Throwable throwable) {
                super.onFailure(call, throwable);
                logger.e("设备#获取解锁记录 错误:" + throwable.getMessage());
                if ("Canceled".equals(throwable.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(throwable.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(81));
            }

            @Override
            public void onCancel(String message) {
                super.onCancel(message);
                logger.e("设备#获取解锁记录 cancel");
                ToastUtil.getManager().showLong("cancel:" + message);
            }
        };
        call.enqueue(callback);
    }

    public void getTouchAirLinks(String mac) {
        LoginTable loginState = LoginManager.getManager().readLoginInfo();
        final UserTable loginInfo = LoginManager.getManager().readUserInfo();

        if (loginState == null) {
            return;
        }

        if (loginInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(loginState.userId)) {
            return;
        }

        // loginState.userId is sent here, whereas most methods send the user record's userId. The
        // user record supplies only inAreaId.
        Call<menber_data_res> call = RequestManager.get()
                .DeviceInterface()
                .getTouchAirLinks(loginState.userId, loginInfo.inAreaId, mac);
        Callback<menber_data_res> callback = new Callback<menber_data_res>(getMethodName(new String[]{loginState.userId, loginInfo.inAreaId, mac}), call) {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取空调触控板绑定信息 请求 userId " + loginInfo.userId);
                BusProvider.getInstance().post(new DeviceEvent(87));
            }

            @Override
            public void onResponse(Call<menber_data_res> call, Response<menber_data_res> response) {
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
                    logger.e("设备#获取空调触控板绑定信息 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // data.controllerMembers must be non-null when the code is 0, since its
                        // size is logged first.
                        logger.e("设备#获取空调触控板绑定信息 size:" + response.body().data.controllerMembers.size());
                        BusProvider.getInstance().post(new DeviceEvent(88).setMemberLink(response.body().data));
                        return;
                    }
                }

                logger.e("设备#获取空调触控板绑定信息 失败:" + response.message());

                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }

                BusProvider.getInstance().post(new DeviceEvent(89));
            }

            @Override
            public void onFailure(Call<menber_data_res> call, Throwable throwable) {
                super.onFailure(call, throwable);
                logger.e("设备#获取空调触控板绑定信息 错误:" + throwable.getMessage());
                if ("Canceled".equals(throwable.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(throwable.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(89));
            }

            @Override
            public void onCancel(String message) {
                super.onCancel(message);
                logger.e("设备#获取空调触控板绑定信息 cancel");
                ToastUtil.getManager().showLong("cancel:" + message);
            }
        };
        call.enqueue(callback);
    }

    public void bindTouchAirLink(int action, String controllerId, List<bind_controller_member_req.Nodes> nodes) {
        LoginTable loginState = LoginManager.getManager().readLoginInfo();
        final UserTable loginInfo = LoginManager.getManager().readUserInfo();

        if (loginState == null) {
            return;
        }

        if (loginInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(loginState.userId)) {
            return;
        }

        // The body is a bind_controller_member_req built from controllerId, action and the nodes
        // list. Events are 90 on request, 91 on success and 92 on failure.
        Call<data_object_res> call = RequestManager.get()
                .DeviceInterface()
                .bindTouchAirLink(loginState.userId, loginInfo.inAreaId, new bind_controller_member_req(controllerId, action, nodes));
        // The key string holds userId, area, controllerId and action, but not the nodes.
        Callback<data_object_res> callback = new Callback<data_object_res>(getMethodName(new String[]{loginState.userId, loginInfo.inAreaId, controllerId, "" + action}), call) {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#空调触控板绑定 请求 userId " + loginInfo.userId);
                BusProvider.getInstance().post(new DeviceEvent(90));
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
                    logger.e("设备#空调触控板绑定 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(91));
                        return;
                    }
                }

                logger.e("设备#空调触控板绑定 失败:" + response.message());

                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }

                BusProvider.getInstance().post(new DeviceEvent(92));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable throwable) {
                super.onFailure(call, throwable);
                logger.e("设备#空调触控板绑定 错误:" + throwable.getMessage());
                if ("Canceled".equals(throwable.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(throwable.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(92));
            }

            @Override
            public void onCancel(String message) {
                super.onCancel(message);
                logger.e("设备#空调触控板绑定 cancel");
                ToastUtil.getManager().showLong("cancel:" + message);
            }
        };
        call.enqueue(callback);
    }


    /**
     * 设备#绑定场景音乐
     *
     * @param appPlaceId 共享ID
     * @param sceneId    情景id
     * @param songIds    音乐id
     */
    public void bindSceneMusic(final String appPlaceId, final String sceneId, final List<String> songIds) {

        // There is no login check. The request body alone carries the ids: type fixed at 1, typeId
        // the scene, songId the list and shareId the appPlaceId.
        bind_scene_music_req req = new bind_scene_music_req();
        req.type = 1;
        req.typeId = sceneId;
        req.songId = songIds;
        req.shareId = appPlaceId;

        Call<data_object_res> call = RequestManager.get().DeviceInterface().bindMusic(req);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                // songIds must be non-null, since its size is logged when the request starts.
                logger.e("设备#绑定场景音乐 请求 songIds.size():" + songIds.size());
                BusProvider.getInstance().post(new DeviceEvent(99));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> res) {
                super.onResponse(call, res);
                if (res == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (res.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (res.isSuccessful()) {
                    logger.e("设备#绑定场景音乐 响应:" + res.body().code + "-" + res.body().message);
                    if (res.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(101));
                        return;
                    }
                }
                logger.e("设备#绑定场景音乐 失败:" + res.message());
                if (res.isSuccessful()) {
                    ToastUtil.getManager().showLong(res.body().code + ":" + res.body().message);
                } else {
                    ToastUtil.getManager().showLong(res.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(100));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#绑定场景音乐 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(100));
            }
        });
    }

    /**
     * 设备#获取场景可绑定音乐列表
     */
    public void getAllSceneMusic(String placeId) {
        // There is no login check and only placeId is sent. Events are 105 on request, 107 with
        // the list on success and 106 on failure.
        Call<musics_get_res> call = RequestManager.get().DeviceInterface().getAllMusic(placeId);
        call.enqueue(new Callback<musics_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取场景可绑定音乐 请求");
                BusProvider.getInstance().post(new DeviceEvent(105));
            }

            @Override
            public void onResponse(Call<musics_get_res> call, Response<musics_get_res> res) {
                super.onResponse(call, res);
                if (res == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (res.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (res.isSuccessful()) {
                    logger.e("设备#获取场景可绑定音乐 响应:" + res.body().code + "-" + res.body().message);
                    if (res.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(107).setMusicList(res.body().data));
                        return;
                    }
                }
                logger.e("设备#获取场景可绑定音乐 失败:" + res.message());
                if (res.isSuccessful()) {
                    ToastUtil.getManager().showLong(res.body().code + ":" + res.body().message);
                } else {
                    ToastUtil.getManager().showLong(res.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(106));
            }

            @Override
            public void onFailure(Call<musics_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取场景可绑定音乐 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(106));
            }
        });
    }

    /**
     * 设备#获取场景已绑定音乐列表
     *
     * @param districtId 场景ID
     * @param placeId    共享ID
     */
    public void getBindingSceneMusic(String districtId, String placeId) {
        // The login and user records are only checked; nothing from them is sent.
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        // Only districtId and placeId are sent. Events 102, 104 and 103 use the same setMusicList
        // as getAllSceneMusic, but under different numbers.
        Call<musics_get_res> call = RequestManager.get().DeviceInterface().getBindingMusic(districtId, placeId);
        call.enqueue(new Callback<musics_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取场景已绑定音乐 请求");
                BusProvider.getInstance().post(new DeviceEvent(102));
            }

            @Override
            public void onResponse(Call<musics_get_res> call, Response<musics_get_res> res) {
                super.onResponse(call, res);
                if (res == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (res.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (res.isSuccessful()) {
                    logger.e("设备#获取场景已绑定音乐 响应:" + res.body().code + "-" + res.body().message);
                    if (res.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(104).setMusicList(res.body().data));
                        return;
                    }
                }
                logger.e("设备#获取场景已绑定音乐 失败:" + res.message());
                if (res.isSuccessful()) {
                    ToastUtil.getManager().showLong(res.body().code + ":" + res.body().message);
                } else {
                    ToastUtil.getManager().showLong(res.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(103));
            }

            @Override
            public void onFailure(Call<musics_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取场景已绑定音乐 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(103));
            }
        });
    }

    /**
     * 设备#获取批量控制分类列表
     *
     * @param type   切换的进入类型
     * @param typeId 分类id
     */
    public void getMultiDeviceList(String type, String typeId) {
        // Level names are sent as their numeric code; anything else is sent unchanged
        if ("PLACE".equals(type.toUpperCase())) {
            type = "1";
        } else if ("BUILDING".equals(type.toUpperCase())) {
            type = "2";
        } else if ("FLOOR".equals(type.toUpperCase())) {
            type = "3";
        } else if ("AREA".equals(type.toUpperCase())) {
            type = "4";
        } else if ("GROUP".equals(type.toUpperCase())) {
            type = "5";
        }
        // The mapping runs before the login checks, so type must be non-null even when the method
        // returns next. For example, "Floor" becomes "3", while "ROOM" goes out unchanged as
        // "ROOM".
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        // Events are 108 on request, 110 with the list on success and 109 on failure.
        Call<multi_types_res> call = RequestManager.get().DeviceInterface().getMultiDeviceList(userInfo.userId, type, typeId);
        call.enqueue(new Callback<multi_types_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取批量控制分类列表 请求");
                BusProvider.getInstance().post(new DeviceEvent(108));
            }

            @Override
            public void onResponse(Call<multi_types_res> call, Response<multi_types_res> res) {
                super.onResponse(call, res);
                if (res == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (res.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (res.isSuccessful()) {
                    logger.e("设备#获取批量控制分类列表 响应:" + res.body().code + "-" + res.body().message);
                    if (res.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(110).setMultiList(res.body().data));
                        return;
                    }
                }
                logger.e("设备#获取批量控制分类列表 失败:" + res.message());
                if (res.isSuccessful()) {
                    ToastUtil.getManager().showLong(res.body().code + ":" + res.body().message);
                } else {
                    ToastUtil.getManager().showLong(res.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(109));
            }

            @Override
            public void onFailure(Call<multi_types_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取批量控制分类列表 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(109));
            }
        });
    }

    /**
     * 设备#获取批量控制分类详情
     *
     * @param batchCategoryName 切换的分类名称
     * @param batchControlId    切换的批量控制分类ID
     * @param gwDeviceCode      所选择的场所网关唯一识别码
     * @param type              切换的进入类型
     * @param typeId            切换的区域ID
     */
    public void getMultiDeviceInfo(String batchCategoryName, String batchControlId, String gwDeviceCode, String type, String typeId) {
        // typeCode defaults to 0. That 0 is kept for a null or empty type and for any name outside
        // the five, so "Building" gives 2 and "ROOM" gives 0. Unlike getMultiDeviceList, unknown
        // names are not passed through.
        int typeCode = 0;
        if (!TextUtils.isEmpty(type)) {
            if ("PLACE".equals(type.toUpperCase())) {
                typeCode = 1;
            } else if ("BUILDING".equals(type.toUpperCase())) {
                typeCode = 2;
            } else if ("FLOOR".equals(type.toUpperCase())) {
                typeCode = 3;
            } else if ("AREA".equals(type.toUpperCase())) {
                typeCode = 4;
            } else if ("GROUP".equals(type.toUpperCase())) {
                typeCode = 5;
            }
        }
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        // The interface order is userId, batchControlId, gwDeviceCode, typeCode, typeId,
        // batchCategoryName, unlike this method's parameter order.
        Call<multi_info_res> call = RequestManager.get().DeviceInterface()
                .getMultiDeviceInfo(userInfo.userId, batchControlId, gwDeviceCode, typeCode, typeId, batchCategoryName);
        call.enqueue(new Callback<multi_info_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取批量控制分类详情 请求");
                BusProvider.getInstance().post(new DeviceEvent(111));
            }

            @Override
            public void onResponse(Call<multi_info_res> call, Response<multi_info_res> res) {
                super.onResponse(call, res);
                if (res == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (res.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (res.isSuccessful()) {
                    logger.e("设备#获取批量控制分类详情 响应:" + res.body().code + "-" + res.body().message);
                    if (res.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(113).setMultiInfo(res.body().data));
                        return;
                    }
                }
                logger.e("设备#获取批量控制分类详情 失败:" + res.message());
                if (res.isSuccessful()) {
                    ToastUtil.getManager().showLong(res.body().code + ":" + res.body().message);
                } else {
                    ToastUtil.getManager().showLong(res.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(112));
            }

            @Override
            public void onFailure(Call<multi_info_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取批量控制分类详情 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(112));
            }
        });
    }

    /**
     * 设备#一键批量控制
     *
     * @param batchControlId 切换的批量控制分类ID
     * @param type           切换的进入类型
     * @param typeId         切换的区域ID
     */
    public void oneKeyControl(String batchControlId, int type, String typeId, String[] multiStatus) {
        // multiStatus must hold at least two strings: index 0 is decoded as the function and index
        // 1 as its value. The other overload then encodes the result again.
        oneKeyControl(batchControlId, type, typeId, new DeviceStatus().decode(multiStatus[0], multiStatus[1]));
    }

    public void oneKeyControl(String batchControlId, int type, String typeId, DeviceStatus multiStatus) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        // Index 0 of the encode() result goes to funcitonType and index 1 to functionValue. type
        // and typeId fill tatgetType and tatgetId unchanged.
        String[] strings = multiStatus.encode();
        one_key_req req = new one_key_req();
        req.userId = userInfo.userId;
        req.batchControlCategoryId = batchControlId;
        req.tatgetType = type;
        req.tatgetId = typeId;
        req.funcitonType = strings[0];
        req.functionValue = strings[1];
        Call<data_object_res> call = RequestManager.get().DeviceInterface().oneKeyControl(req);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#一键批量控制 请求");
                // Events are 114 on request, 116 on success and 115 on failure.
                BusProvider.getInstance().post(new DeviceEvent(114));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> res) {
                super.onResponse(call, res);
                if (res == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (res.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (res.isSuccessful()) {
                    logger.e("设备#一键批量控制 响应:" + res.body().code + "-" + res.body().message);
                    if (res.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(116));
                        return;
                    }
                }
                logger.e("设备#一键批量控制 失败:" + res.message());
                if (res.isSuccessful()) {
                    ToastUtil.getManager().showLong(res.body().code + ":" + res.body().message);
                } else {
                    ToastUtil.getManager().showLong(res.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(115));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#一键批量控制 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(115));
            }
        });
    }

    /**
     * 设备#获取故障设备列表
     *
     * @param userId 用户ID
     * @param type   类型
     * @param typeId 各层级对应的ID
     */
    public void getFaultDevice(String userId, int type, String typeId, boolean isHistory) {
        // userId comes from the caller rather than LoginManager, and there are no checks.
        // isHistory becomes 1 or 0, and the argument order is userId, typeId, type, state.
        Call<device_faults_device_res> call = RequestManager.get().DeviceInterface().getFaultDevice(userId, typeId, type, isHistory ? 1 : 0);
        call.enqueue(new Callback<device_faults_device_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取故障设备列表 请求");
                BusProvider.getInstance().post(new DeviceEvent(120));
            }

            @Override
            public void onResponse(Call<device_faults_device_res> call, Response<device_faults_device_res> res) {
                super.onResponse(call, res);
                if (res == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (res.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (res.isSuccessful()) {
                    logger.e("设备#获取故障设备列表 响应:" + res.body().code + "-" + res.body().message);
                    if (res.body().code == 0) {
                        // The success event carries isHistory back, so one listener can tell
                        // current faults from history.
                        BusProvider.getInstance().post(new DeviceEvent(122).setFaultDevice(res.body().data).setIsHistory(isHistory));
                        return;
                    }
                }
                logger.e("设备#获取故障设备列表 失败:" + res.message());
                if (res.isSuccessful()) {
                    ToastUtil.getManager().showLong(res.body().code + ":" + res.body().message);
                } else {
                    ToastUtil.getManager().showLong(res.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(121));
            }

            @Override
            public void onFailure(Call<device_faults_device_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取故障设备列表 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(121));
            }
        });
    }

    /**
     * 获取故障信息列表
     */
    public void getFaultList(String userId, int type, String id, boolean isHistory) {
        // isHistory becomes 1 or 0, as in getFaultDevice. The interface order is userId, id, type,
        // state.
        int state = isHistory ? 1 : 0;
        Call<device_faults_res> call;
        call = RequestManager.get().DeviceInterface()
                .getFaultList(userId, id, type, state);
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
                    if (response.body().code == 0) {
                        // A null data list is replaced with an empty one. Listeners on 119
                        // therefore always get a list, never null.
                        if (response.body().data == null) {
                            response.body().data = new ArrayList<>();
                        }
                        BusProvider.getInstance().post(new DeviceEvent(119)
                                .setFaultList(response.body().data).setIsHistory(isHistory));
                        return;
                    }
                }

                logger.e("设备#获取故障信息列表 失败:" + response.message());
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
        // The request is built from the fault's areaId, hostId and machineNo. The last field is
        // "1" only when machineNo equals 255 and "0" for any other value, so 3 gives "0".
        device_fault_report_req postEntity = new device_fault_report_req(
                deviceEntity.areaId, deviceEntity.hostId,
                deviceEntity.machineNo, deviceEntity.machineNo == 255 ? "1" : "0");
        // userId comes from the caller and there are no login checks. Events are 123 on request,
        // 125 on success and 124 on failure.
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
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        if (userInfo == null) return;
        // Sends userId, inAreaId and vrvId. Only the response's code and message are read, never
        // its data.
        Call<vrv_id_get_res> call = RequestManager.get().DeviceInterface()
                .deleteVrvNode(userInfo.userId, userInfo.inAreaId, vrvId);
        call.enqueue(new Callback<vrv_id_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#删除VRV节点 请求 areaId "+userInfo.inAreaId);
                BusProvider.getInstance().post(new DeviceEvent(9005));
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
                        // Request, success and failure here all use the 9000-range numbers.
                        // Listeners need all three to follow this call.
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
        // Reports the whole list in one request under the caller's userId, with no login checks.
        // Events are 126 on request, 128 on success and 127 on failure.
        Call<data_object_res> call;
        call = RequestManager.get().DeviceInterface()
                .postFaultInfo(userId, postEntityList);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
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
        // Looks up firmware by the caller's userId and mac. Events are 506 on request, 508 on
        // success and 507 on failure.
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
                        // The success event carries nothing from the body. A listener learns only
                        // that the answer came back with code 0.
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
        // areaId and gateId come from the caller, not from the user record. Events are 500 on
        // request, 502 on success and 501 on failure.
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
                // The outer condition already requires code 0. A 2xx with another code therefore
                // skips the response log and goes to the failure path, where the toast still shows
                // that code.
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
        // The TimingTable is sent as the schedule and enable is passed as given. Events are 503 on
        // request, 505 on success and 504 on failure.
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
        // Builds a sort_req from objectType and the list of id and position pairs. The call goes
        // through UserInterface rather than DeviceInterface.
        sort_req req = new sort_req();
        req.objectType = type;
        req.seqList = sorts;
        Call<data_object_res> call = RequestManager.get().UserInterface()
                .sort(userId, req);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#排序 请求");
                // This method reports through UserEvent 601, 603 and 602 instead of DeviceEvent,
                // so device listeners do not see it.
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
                // HTTP errors and bad codes both end with UserEvent 602 and no reason attached;
                // the toast is the only place the reason appears.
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
