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

/**
 * Singleton holding the device and gateway calls. Each call checks the login record, sends one
 * request, and reports progress over the bus: one event when the request starts, one on success,
 * and one on failure.
 */
public class DeviceManager extends BaseManager {

    private Logger logger = Logger.getLogger(DeviceManager.class);


    private static DeviceManager mIns;

    /**
     * Creates the instance lazily on first call. Later calls return the same object.
     */
    public static DeviceManager init() {
        if (mIns == null) {
            mIns = new DeviceManager();
        }
        return mIns;
    }


    /**
     * Returns null until init() has run at least once.
     */
    public static DeviceManager getManager() {
        return mIns;
    }

    long runDeviceDelay = 0;


    public List<DeviceAddTable> readAddDeviceList() {
        List<DeviceAddTable> list = new Select().from(DeviceAddTable.class).queryList();
        return list;
    }

    /**
     * Only rows matching both the category and the type are returned.
     */
    public List<DeviceAddTable> readAddDeviceListFromType(String deviceCategory, String deviceType) {
        List<DeviceAddTable> list = new Select().from(DeviceAddTable.class).where(DeviceAddTable_Table.deviceCategory.is(deviceCategory), DeviceAddTable_Table.deviceType.is(deviceType)).queryList();
        return list;
    }

    /**
     * Loads every stored row to count them, so this is the full table size.
     */
    public int countAddDeviceList() {
        int count = 0;
        List<DeviceAddTable> list = new Select().from(DeviceAddTable.class).queryList();
        count = list.size();
        return count;
    }


    /**
     * Returns silently, posting no event, when there is no login record or it has an empty userId.
     * The request itself sends the user record's userId and inAreaId, not the login record's.
     */
    public void addGateway(final GatewayTable gatewayTable) {
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }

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
                // A missing response or body posts only the HomeEvent and skips the device failure
                // event. Retrofit leaves body() null for non-2xx responses, so those also end
                // here.
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                // Success needs both a 2xx status and body code 0. A 2xx reply with any other code
                // falls through to the failure handling below.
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
                    String msg = "";
                    // The log message stays empty when data is null or has no entries.
                    if(response.body().data!=null && response.body().data.size()>0) {
                        msg = response.body().data.get(0).message;
                    }
                    logger.e("设备#添加网关 失败:" + msg);
                }else {
                    logger.e("设备#添加网关 失败:" + response.message());
                }
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                // The failure event carries the body message on a 2xx reply, otherwise the HTTP
                // status message.
                BusProvider.getInstance().post(new DeviceEvent(0).setMessage(response.isSuccessful() ? response.body().message : response.message()));
            }

            @Override
            public void onFailure(Call<data_device_add_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#添加网关 错误:" + t.getMessage());
                // A failure whose message is exactly "Canceled" counts as a cancelled call. It
                // gets no toast and no failure event.
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(0));
            }

            @Override
            public void onCancel(String key) {
                super.onCancel(key);
                logger.e("设备#添加网关 请求 cancel key:" + key);
                ToastUtil.getManager().showLong("cancel:" + key);
            }
        });

    }


    public void deleteGateway(final GatewayTable gatewayTable) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }

        // The delete endpoint takes a list of ids, so the single gateway id is wrapped in one.
        List<String> list = new ArrayList<String>();
        list.add(gatewayTable.gatWayId);
        Call<data_object_res> call = RequestManager.get().DeviceInterface().deleteGateway(userInfo.userId, userInfo.inAreaId, list);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                // Reads userInfo inside the callback, so userInfo must be final or effectively
                // final.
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
                    // Body code 0 means deleted. Any other code shows "code:message" and posts the
                    // failure event.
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
     * Unlike the other calls, failures in onResponse post no failure event except for code 300100.
     * Other failures only show a toast.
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
        for(DeviceAddTable dt:deviceTable) {
            logger.e(dt.name);
        }
        // Long device types are sent without their first two characters
        for(DeviceAddTable dt:deviceTable) {
            // Changes the caller's objects in place, so a list sent twice is stripped twice. For
            // example, "ABCDE" becomes "CDE", and a second pass leaves "CDE" unchanged. Types of
            // four characters or fewer are kept as they are.
            if (dt.deviceType.length()>=5) {
                dt.deviceType = dt.deviceType.substring(2);
            }
        }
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
                // Unlike the gateway calls, addDevice also tells the user about a missing response
                // or body.
                if (response == null) {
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
                    // Code 300100 hands the per-device error entries from data to listeners
                    // instead of toasting one message.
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
                // A cancelled call posts no failure event, so listeners stay in the started state.
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(3));
            }
        });
    }

    public void deleteDevice(final List<String> ids) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }

        // The list is sent as given. The success event below carries only its first id.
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
                        // Only the first id is attached, even when several devices were deleted.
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

    public void changeDevice(final String deviceId, final DeviceTable deviceTable) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        // A null type is sent unchanged. Otherwise the same rule as addDevice applies: five or
        // more characters lose the first two, in the caller's object.
        if (deviceTable.deviceType!=null && deviceTable.deviceType.length()>=5) {
            deviceTable.deviceType = deviceTable.deviceType.substring(2);
        }
        Call<data_object_res> call = RequestManager.get().DeviceInterface().changeDeviceInfo(userInfo.userId, userInfo.inAreaId, deviceId, deviceTable);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                // The log shows presetValue after any type stripping, because the request was
                // built from the changed object.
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
                        // The success event carries the id passed in, not one from the response.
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
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        // Strips gateWayType in the caller's GatewayTable with the same rule, for example "ABCDE"
        // becomes "CDE". A null type is left as it is.
        if (gatewayTable.gateWayType!=null && gatewayTable.gateWayType.length()>=5) {
            gatewayTable.gateWayType = gatewayTable.gateWayType.substring(2);
        }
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
                        // The event carries the id of the gateway being replaced, which is not a
                        // value taken from the response.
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


}
