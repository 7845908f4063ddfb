package com.norvitra.manager;

import android.text.TextUtils;
import com.norvitra.db.table.LoginTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.net.http.RequestManager;
import com.norvitra.net.http.bean.request.bind_scene_music_req;
import com.norvitra.net.http.bean.request.device_faults_device_res;
import com.norvitra.net.http.bean.request.one_key_req;
import com.norvitra.net.http.bean.result.data_object_res;
import com.norvitra.net.http.bean.result.multi_info_res;
import com.norvitra.net.http.bean.result.multi_types_res;
import com.norvitra.net.http.bean.result.musics_get_res;
import com.norvitra.net.http.callback.Callback;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.HomeEvent;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Each public method enqueues one asynchronous Retrofit call and returns nothing. Results reach
 * listeners only through the bus as DeviceEvent codes in a fixed triple per call: started, failed,
 * succeeded (bind music 99/100/101, bound music 102/103/104, bindable music 105/106/107, batch
 * categories 108/109/110, batch detail 111/112/113, one-key control 114/115/116, fault devices
 * 120/121/122). A null response or body posts HomeEvent(9800) instead of the failure code.
 */
public class DeviceManager extends BaseManager {

    private Logger logger = Logger.getLogger(DeviceManager.class);

    /**
     * 设备#绑定场景音乐
     *
     * @param appPlaceId 共享ID
     * @param sceneId    情景id
     * @param songIds    音乐id
     */
    public void bindSceneMusic(final String appPlaceId, final String sceneId, final List<String> songIds) {

        bind_scene_music_req req = new bind_scene_music_req();
        // type is always 1 for this request; typeId carries the scene id and shareId the place
        // share id.
        req.type = 1;
        req.typeId = sceneId;
        req.songId = songIds;
        req.shareId = appPlaceId;

        Call<data_object_res> call = RequestManager.get().DeviceInterface().bindMusic(req);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                // songIds must be non-null, because its size is read when the request starts.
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
                // Retrofit leaves body() null for any non-2xx response, so HTTP errors end here
                // with HomeEvent(9800) and no DeviceEvent failure code (100). Listeners waiting on
                // 100 get nothing in that case.
                if (res.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (res.isSuccessful()) {
                    logger.e("设备#绑定场景音乐 响应:" + res.body().code + "-" + res.body().message);
                    // A 2xx response whose code is not 0 is still treated as a failure and falls
                    // through to the toast and failure event below.
                    if (res.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(101));
                        return;
                    }
                }
                logger.e("设备#绑定场景音乐 失败:" + res.message());
                if (res.isSuccessful()) {
                    // For a 2xx response the toast shows the server's code and message, for
                    // example code 3 with message "busy" shows "3:busy". Otherwise it shows the
                    // HTTP reason phrase.
                    ToastUtil.getManager().showLong(res.body().code + ":" + res.body().message);
                } else {
                    ToastUtil.getManager().showLong(res.message());
                }
                // The failure event is posted after the toast, on both the non-zero-code path and
                // the HTTP-error path.
                BusProvider.getInstance().post(new DeviceEvent(100));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#绑定场景音乐 错误:" + t.getMessage());
                // OkHttp reports a cancelled call as an IOException with the message "Canceled".
                // That case returns quietly with no toast and no failure event, so a screen that
                // cancels its own request is not told it failed.
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                // Any other network error is shown as its raw exception message before the failure
                // event is posted.
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(100));
            }
        });
    }

    /**
     * 设备#获取场景可绑定音乐列表
     */
    public void getAllSceneMusic(String placeId) {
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
                        // The success event carries the body's data list, which may be whatever
                        // the server sent, including null or empty.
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
        // The login and user records only gate the call; neither value is sent with the request.
        // If either is missing, or userId is empty, the method returns without posting any event,
        // so no request or failure code is ever seen.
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
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        // This early return posts nothing, so a listener that waits for 108/109/110 gets no answer
        // when the user is not logged in.
        if (loginInfo == null) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        // The request sends userInfo.userId, while the guard above checks loginInfo.userId.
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
        // An empty, null or unrecognised type is sent as 0. For example "floor" becomes 3 and
        // "Zone" stays 0.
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
        // multiStatus needs at least two elements, read as the pair (multiStatus[0],
        // multiStatus[1]); a shorter array throws ArrayIndexOutOfBoundsException before any
        // request is built.
        oneKeyControl(batchControlId, type, typeId, new DeviceStatus().decode(multiStatus[0], multiStatus[1]));
    }

    /**
     * type is the numeric level code here, not a level name; no mapping is done on it.
     */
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
        // encode() yields the same pair shape that decode() takes: element 0 is sent as the
        // function type and element 1 as the function value.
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
        // The interface takes typeId before type, the reverse of this method's parameters. The
        // boolean is sent as 1 for history and 0 otherwise.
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
                        // isHistory is carried on the success event so the listener can tell which
                        // list, current or history, the data belongs to.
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
}
