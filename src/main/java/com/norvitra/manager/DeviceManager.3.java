package com.norvitra.manager;

import android.text.TextUtils;
import com.norvitra.db.table.LoginTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.net.http.RequestManager;
import com.norvitra.net.http.bean.result.devices_area_get_res;
import com.norvitra.net.http.bean.result.devices_group_get_res;
import com.norvitra.net.http.bean.result.gateway_filter_res;
import com.norvitra.net.http.bean.result.gateways_filter_res;
import com.norvitra.net.http.callback.Callback;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.HomeEvent;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 设备相关数据请求集合
 */
public class DeviceManager extends BaseManager {
    private Logger logger = Logger.getLogger(DeviceManager.class);

    /**
     * 获取当前区域内网关列表
     */
    public void getFilterGatewayList(String areaId) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        // Only the login record is checked here, yet the request uses the user record's id. Both
        // records must be present for the call to go out.
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        // This always requests page 1 with up to 500 gateways. A larger list is cut off at 500.
        Call<gateways_filter_res> call = RequestManager.get().DeviceInterface().filterGateway(userInfo.userId, areaId, null, null, 1, 500);
        call.enqueue(new Callback<gateways_filter_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                // This logs the user's current area, which can differ from the areaId actually
                // sent.
                logger.e("设备#获取当前区域网关列表 请求 areaId " + userInfo.inAreaId);
                // Event 23 marks the start, 25 carries the gateway list, and 24 reports failure.
                BusProvider.getInstance().post(new DeviceEvent(23));
            }

            @Override
            public void onResponse(Call<gateways_filter_res> call, Response<gateways_filter_res> response) {
                super.onResponse(call, response);
                // Retrofit leaves body() null for non-2xx responses. A null response or body takes
                // this path, which posts HomeEvent(9800) and not the failure DeviceEvent(24).
                // Listeners waiting on 24 are not notified here.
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
                    // Only code 0 counts as success. A 2xx response with any other code falls
                    // through to the failure path and shows "code:message".
                    if (response.body().code == 0) {
                        logger.e("设备#获取当前区域网关列表 size:" + response.body().data.records.size());
                        // The records list goes to listeners as returned. Nothing is posted
                        // besides this on success.
                        BusProvider.getInstance().post(new DeviceEvent(25).setGatewayList(response.body().data.records));
                        return;
                    }
                }
                logger.e("设备#获取当前区域网关列表 失败:" + response.message());
                // Reaching here with a successful response means the body code was non-zero.
                // Otherwise the HTTP status message is shown.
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
                // A failure whose message is "Canceled" is dropped silently, with no toast and no
                // failure event. This keeps an intentionally cancelled call from showing up as an
                // error. It still gets logged above.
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
        // The area comes from the stored user record, not from a parameter.
        Call<gateway_filter_res> call = RequestManager.get().DeviceInterface().getGatewayInfo(userInfo.userId, userInfo.inAreaId, gatewayId);
        call.enqueue(new Callback<gateway_filter_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取网关信息 请求 gatewayId " + gatewayId);
                // Event 26 marks the start, 28 carries the gateway info, and 27 reports failure.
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
        // Area listing always uses a page size of 100, with the area taken from the user record.
        Call<devices_area_get_res> call = RequestManager.get().DeviceInterface().getDevicesForArea(
                userInfo.userId, userInfo.inAreaId, gatewayId, category, null, null, null, page, 100);
        // The key covers the user, area, gateway and category, but not the page number.
        call.enqueue(new Callback<devices_area_get_res>(getMethodName(new String[]{userInfo.userId, userInfo.inAreaId, gatewayId, category}), call) {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取当前区域内设备列表 请求 areaId " + userInfo.inAreaId);
                // Event 17 marks the start, 19 carries the device page, and 18 reports failure.
                // The filtered listing posts the same three events, so listeners cannot tell the
                // two sources apart.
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
                        // The category is attached so listeners can match the returned page to the
                        // category they asked for.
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

    public void getDeviceListFromFilter(String category, String type, String gatewayId, String coordinatorId, String blurry, int page, int limit) {
        // This overload sends no status filter.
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
        Call<devices_area_get_res> call = RequestManager.get().DeviceInterface().getDevicesForFilter(
                userInfo.userId, userInfo.inAreaId, gatewayId, status, coordinatorId, blurry, category, type, null, null, page, limit);
        // The status and page are not part of this key. Requests that differ only in those share
        // the same key.
        call.enqueue(new Callback<devices_area_get_res>(getMethodName(new String[]{userInfo.userId, userInfo.inAreaId, gatewayId, coordinatorId, blurry, category, type}), call) {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#筛选当前区域内设备列表 请求 areaId " + userInfo.inAreaId);
                // The filtered listing shares event 17, 19 and 18 with getDeviceListFromArea.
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
        // Defaults are no type and a page size of 20. The page size may still be raised to 300 in
        // the full overload.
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
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        // A type longer than three characters loses its first two characters before it is sent, so
        // "ab12" goes out as "12". A type of exactly three characters is sent unchanged.
        if (type != null && type.length() > 3) {
            type = type.substring(2);
        }
        // Cloud-device queries always use a page size of 300, whatever limit the caller passed.
        // Without a category, the method returns before any request, and no event is posted.
        if (isYun != null) {
            limit = 300;
            if (TextUtils.isEmpty(category)) return;
        }
        // A non-empty type also forces the page size to 300. This check sees the type after it has
        // been shortened above.
        if (!TextUtils.isEmpty(type)) {
            limit = 300;
        }
        // Unlike the listings above, this one uses the areaId passed in, not the user's current
        // area.
        Call<devices_area_get_res> call = RequestManager.get()
                .DeviceInterface()
                .getDevicesForArea(userInfo.userId, areaId, gateway, category, type, null, isYun, page, limit);
        // The type is reassigned above, so the anonymous callback can only capture it through this
        // final copy. The event carries this shortened type, not the caller's original.
        String finalType = type;
        call.enqueue(new Callback<devices_area_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取指定区域内设备 请求 areaId " + areaId);
                // Event 47 marks the start, 49 carries the result, and 48 reports failure.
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
                        // isYun is set on the event only when the caller gave one, so listeners
                        // can tell cloud queries from plain ones.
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
        Call<devices_group_get_res> call = RequestManager.get().DeviceInterface()
                .getDevicesForGroup(userInfo.userId, areaId, groupId, category + 1, gatewayId, coordinatorId, blurry, page, 100);
        // The callback key is built from the same filter values as the request, but the page
        // number is not part of it. Two pages with the same filters therefore share one key.
        call.enqueue(new Callback<devices_group_get_res>(getMethodName(new String[]{userInfo.userId, areaId, groupId, "" + (category + 1), gatewayId, coordinatorId, blurry}), call) {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取编组内设备列表 请求 groupId " + groupId);
                // Event 20 marks the start, 22 carries the group's devices, and 21 reports
                // failure.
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
                        // Unlike the area listings, no category is attached to this event.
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
        this.getDeviceInfo(deviceId, null);
    }

}
