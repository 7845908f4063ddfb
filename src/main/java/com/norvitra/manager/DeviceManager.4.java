package com.norvitra.manager;

import android.text.TextUtils;
import com.norvitra.db.table.LoginTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.db.table.VrvNodeTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.net.http.RequestManager;
import com.norvitra.net.http.bean.result.data_object_res;
import com.norvitra.net.http.bean.result.device_get_res;
import com.norvitra.net.http.bean.result.switch_mode_get_res;
import com.norvitra.net.http.bean.result.vrv_node_get_res;
import com.norvitra.net.http.bean.result.vrv_nodes_get_res;
import com.norvitra.net.http.callback.Callback;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.HomeEvent;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Every request here runs asynchronously and reports back only through bus events and toasts.
 * Nothing is returned to the caller. Each method returns silently, posting no event, when there is
 * no stored login or its userId is empty.
 */
public class DeviceManager extends BaseManager {
    private Logger logger = Logger.getLogger(DeviceManager.class);

    //获取设备详情
    public void getDeviceInfo(final String deviceId, final String mac) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        Call<device_get_res> call;
        // A deviceId of "0" counts as absent, like null or empty. Then the device is looked up by
        // mac alone. With a real id, mac is sent as null so only the id is used.
        if (!TextUtils.isEmpty(deviceId) && !deviceId.equals("0")) {
            call = RequestManager.get().DeviceInterface().getDeviceInfo(loginInfo.userId, deviceId, null);
        } else {
            // With neither a usable id nor a mac, no request is made and no event is posted.
            // Listeners waiting for a result get nothing.
            if (TextUtils.isEmpty(mac)) {
                return;
            }

            call = RequestManager.get().DeviceInterface().getDeviceInfo(loginInfo.userId, deviceId, mac);
        }
        call.enqueue(new Callback<device_get_res>(getMethodName(new String[]{loginInfo.userId, deviceId, mac}), call) {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取设备详情 请求 deviceId :" + deviceId + ",mac:" + mac);
                // The start event carries the same id and mac pair as the failure event, so a
                // listener can match the two.
                BusProvider.getInstance().post(new DeviceEvent(14).setDeviceMacAndId(deviceId, mac));
            }

            @Override
            public void onResponse(Call<device_get_res> call, Response<device_get_res> response) {
                super.onResponse(call, response);

                if (response != null) {
                    if (response.body() != null) {
                        //请求成功
                        if (response.isSuccessful()) {
                            logger.e("设备#获取设备详情 响应:" + response.body().code + "-" + response.body().message);
                            if (response.body().code == 0) {
                                DeviceTable table = response.body().data;

                                DeviceStatus status = new DeviceStatus();
                                // The status is decoded from funtion and funtionValue before
                                // posting, so subscribers receive the table with mStatus already
                                // set.
                                table.mStatus = status.decode(table.funtion, table.funtionValue);

                                BusProvider.getInstance().post(new DeviceEvent(16)
                                        .setDeviceInfo(table));
                                return;
                            }
                        }
                        logger.e("设备#获取设备详情 失败:" + response.message());

                        // A 2xx reply with a non-zero code shows that code and message. Otherwise
                        // the HTTP status message is shown.
                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }

                        // This failure event differs from the home-level event below. Only this
                        // one carries the id and mac pair.
                        BusProvider.getInstance().post(new DeviceEvent(15).setDeviceMacAndId(deviceId, mac));
                        return;
                    }
                }
                // This is reached when the response or its body is null. With Retrofit that
                // includes every non-2xx reply, since its body is null. This path posts a
                // home-level event instead of this request's failure event.
                BusProvider.getInstance().post(new HomeEvent(9800));
            }

            @Override
            public void onFailure(Call<device_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取设备详情 错误：" + t.getMessage());
                // A call cancelled through OkHttp fails with the message "Canceled". That case
                // shows no toast and posts no failure event. The same check appears in every
                // method of this class.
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
        // The request is keyed by the user record's id and area, not by the login record that was
        // checked above. The two trailing arguments are fixed for every caller.
        Call<vrv_nodes_get_res> call = RequestManager.get().DeviceInterface().getDeviceVrvNodes(userInfo.userId, userInfo.inAreaId, deviceId, 1, 70);

        // The tag is built from the same values as the request, so calls with different arguments
        // get different tags.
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
                                // A zero code with no data or no records returns without posting
                                // anything. Neither the list events nor the failure event follow
                                // the request event.
                                if (response.body().data == null) {
                                    return;
                                }
                                if (response.body().data.records == null) {
                                    return;
                                }
                                logger.e("设备#获取VRV设备下子节点列表 size:" + response.body().data.records.size());
                                //调整结构
                                vrv_nodes_get_res.NodeList list = response.body().data;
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
                                    // The match is exact and case-sensitive. A null category goes
                                    // to the VRV list.
                                    if("AQ".equals(node.deviceCategory)){
                                        aqList.records.add(node);
                                    }else {
                                        vrvList.records.add(node);
                                    }
                                }

                                // Both lists are always posted, in this order, even when one of
                                // them is empty.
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

                        // This failure event carries no data. Listeners cannot tell which deviceId
                        // it belongs to.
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
                                // This logs the data object itself, not a count.
                                logger.e("设备#获取VRV设备下子节点详情 size:" + response.body().data);
                                // The node is posted as returned. A zero code with null data still
                                // posts it.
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

                        // Server rejections and transport errors both end in this same failure
                        // event. Only the toast text tells them apart.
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
        // The table must not be null. It is sent as the request body and also turned into a string
        // for the tag below.
        Call<data_object_res> call = RequestManager.get().DeviceInterface().bindVrvNodes(userInfo.userId, userInfo.inAreaId, table);

        call.enqueue(new Callback<data_object_res>(getMethodName(new String[]{userInfo.userId, userInfo.inAreaId, table.toString()}), call) {
            @Override
            public void onRequest() {
                super.onRequest();
                // machineNos must be non-null when the request starts, or this log line throws.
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

                        // Binding reports only success or failure. No data from the reply reaches
                        // subscribers.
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
        // vrvId is sent separately from the table and is echoed in the success event.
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
                                // The success event carries the node's vrvId, so listeners can
                                // tell which node changed.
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
        Call<switch_mode_get_res> call = RequestManager.get().DeviceInterface().getSwitchDevices(userInfo.userId, userInfo.inAreaId, deviceId, key);

        // key is turned into a string so it can take part in the tag with the other arguments.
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

                                // Only modeTable is posted on success. The raw data is not passed
                                // on.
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

                        // A non-zero code, or a non-2xx reply with a body, ends here with the
                        // failure event after the toast.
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
}
