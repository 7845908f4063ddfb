package com.norvitra.manager;

import android.text.TextUtils;
import com.norvitra.R;
import com.norvitra.db.table.LoginTable;
import com.norvitra.db.table.SwitchModeTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.net.http.RequestManager;
import com.norvitra.net.http.bean.request.control_req;
import com.norvitra.net.http.bean.result.data_object_res;
import com.norvitra.net.http.bean.result.function_get_res;
import com.norvitra.net.http.callback.Callback;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.HomeEvent;
import com.norvitra.ui.base.X2Application;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;
import com.zjj.spinnerlibrary.model.SpinnerModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends device, gateway and VRV commands over HTTP and reports the progress of each one as events
 * on the bus. It shows server and network errors as toasts.
 */
public class DeviceManager extends BaseManager {

    private Logger logger = Logger.getLogger(DeviceManager.class);

    /**
     * Time in milliseconds of the last control attempt, accepted or rejected. deviceControl and
     * deviceVrvControl both read and write it for their 500 ms debounce.
     */
    long runDeviceDelay = 0;


    //============================设备modle=====================================

    /**
     * 绑定随意贴
     */
    public void bindSwitchDevices(SwitchModeTable switchMode) {
        // Does nothing when no login is stored or the stored userId is empty.
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;

        Call<data_object_res> call = RequestManager.get().DeviceInterface().bindSwitchDevices(userInfo.userId, userInfo.inAreaId, switchMode);
        call.enqueue(new Callback<data_object_res>(getMethodName(new String[]{userInfo.userId, userInfo.inAreaId, switchMode.toString()}), call) {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#绑定随意贴 请求 deviceId " + switchMode.deviceId);
                // Each request posts a start event here, then either a success or a failure event
                // (44, then 46 or 45). The exceptions are cancellation and a null response or
                // body.
                BusProvider.getInstance().post(new DeviceEvent(44));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                // In Retrofit a non-2xx response has a null body(), so HTTP errors end here with
                // HomeEvent(9800) and not with this request's failure event.
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                // Success needs both a 2xx status and code 0 in the body. A 2xx with any other
                // code shows "code:message" and posts failure event 45.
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
                // A cancelled call shows no toast and posts no failure event. The start event from
                // onRequest then has no matching end event.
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

        // The work status is sent as its decimal string, so 2 becomes "2".
        Call<data_object_res> call = RequestManager.get().DeviceInterface().changeGatewayStatus(userInfo.userId, userInfo.inAreaId, objectType, objectId, workStatus + "");
        call.enqueue(new Callback<data_object_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#修改网关工作状态 请求 objectType " + objectType + "  objectId " + objectId);
                // The start, success (31) and failure (30) events carry objectId so listeners can
                // tell which gateway they refer to.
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
        // The command is sent only if at least 500 ms have passed since the last control attempt.
        long fillter = System.currentTimeMillis();
        // The check and the timestamp are shared with deviceVrvControl, so a regular and a VRV
        // command also block each other. A rejected tap still moves the timestamp. With taps at 0,
        // 300 and 700 ms, the second fails (300 < 500), and the third fails too (700 - 300 = 400),
        // so tapping faster than every 500 ms keeps the busy toast showing.
        if (fillter - runDeviceDelay < 500) {
            runDeviceDelay = fillter;
            ToastUtil.getManager().showShort(X2Application.getApp().getResources().getString(R.string.public_busy));
            return;
        }
        runDeviceDelay = fillter;
        // When verifySocket() returns true, the command is dropped. The debounce timestamp has
        // already been updated.
        if(verifySocket()){
            return;
        }

        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        // -1 marks "not yet decided". The exact-model switch takes priority, then the category
        // switch, and 0 is the fallback.
        int type = -1;

        // The key joins category and type, so category "BD" with type "001" gives "BD001". BD001
        // and BD002 get 5 only when both status flags are set. Otherwise they fall through to the
        // category switch below and get 4.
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
                if(entity.mStatus.isHasEleInterval() && entity.mStatus.isHasElePn()){
                    type = 5;
                }
                break;
        }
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
        // Devices that match neither switch, including AM011, are sent with type 0.
        if (type == -1) {
            type = 0;
        }

        Call<data_object_res> call = RequestManager.get().DeviceInterface().deviceControl(userInfo.userId, userInfo.inAreaId, deviceId, new control_req(function, funcionValue, preSetValue, type));
        call.enqueue(new Callback<data_object_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#设备控制 请求 deviceId " + deviceId + " function " + function + " funcionValue " + funcionValue + " preSetValue " + preSetValue);
                // VRV control posts the same event numbers 32, 34 and 33 with the device id, so
                // listeners cannot tell the two kinds of command apart.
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
        // Only the values of checked spinner entries are passed on. If none are checked,
        // deviceVrvControl shows a toast and sends nothing.
        List<String> nodes = new ArrayList<>();
        for (int i = 0; i < machineNos.size(); i++) {
            if (machineNos.get(i).isChecked()) {
                nodes.add(machineNos.get(i).getValue());
            }
        }
        deviceVrvControl(entity, deviceId, function, funcionValue, nodes);
    }

    public void deviceVrvControl(DeviceTable entity, final String deviceId, final String function, final String funcionValue, final List<String> machineNos) {
        // The empty selection is rejected before the debounce, so a command with no units does not
        // use up the 500 ms window.
        if (machineNos.size() <= 0) {
            ToastUtil.getManager().showShort(X2Application.getApp().getResources().getString(R.string.public_no_select_vrv));
            return;
        }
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

        // Starts at 0, so unmatched devices and AM011 both send type 0.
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
        // Unlike deviceControl, this switch always runs, so categories BB/BA/BC/BD get 4 even if
        // the switch above matched. There is no type 5 here.
        switch (entity.deviceCategory) {
            case "BB":
            case "BA":
            case "BC":
            case "BD":
                type = 4;
                break;
        }

        // The VRV form of control_req also carries a fixed 1 and the list of selected unit values.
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
        // Unlike the other methods here, this one also stops when no user record is stored.
        if (userInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;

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
                        // combinationType 1 is reported as multi-function. Any other value is
                        // reported as single. The function list from data is passed on as it is.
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
                ToastUtil.getManager().showLong("cancel:" + tag);
            }
        });
    }
}
