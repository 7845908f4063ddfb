package com.norvitra.manager;

import android.text.TextUtils;
import com.norvitra.db.table.LoginTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.net.http.RequestManager;
import com.norvitra.net.http.bean.request.bind_controller_member_req;
import com.norvitra.net.http.bean.result.data_object_res;
import com.norvitra.net.http.bean.result.electric_get_res;
import com.norvitra.net.http.bean.result.menber_data_res;
import com.norvitra.net.http.bean.result.unlock_res;
import com.norvitra.net.http.callback.Callback;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.HomeEvent;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Issues device requests for the logged-in user and reports every outcome on the event bus, never
 * through a return value. Each request posts a "started" DeviceEvent, then one success or one
 * failure DeviceEvent; a missing response or body posts HomeEvent(9800) instead.
 */
public class DeviceManager extends BaseManager {
    private Logger logger = Logger.getLogger(DeviceManager.class);

    /**
     * Fetches the electricity statistics for the user's current area. Results arrive as
     * DeviceEvent(70), failures as DeviceEvent(69). The label is not sent to the server; it is
     * only copied onto the success event so a subscriber can tell which request the data answers.
     */
    public void getElectriesCharge(final String label, String category, String type, String begin, String end) {
        LoginTable loginState = LoginManager.getManager().readLoginInfo();
        final UserTable loginInfo = LoginManager.getManager().readUserInfo();

        // With no login record, no user record or an empty userId on the login record, the method
        // returns without sending anything and without posting any event, so a waiting screen gets
        // no reply.
        if (loginState == null) {
            return;
        }

        if (loginInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(loginState.userId)) {
            return;
        }

        // The request carries the user record's userId, while the guard above checks the login
        // record's userId.
        Call<electric_get_res> call = RequestManager.get()
                .DeviceInterface()
                .getElectricCharge(loginInfo.userId, "4", loginInfo.inAreaId, category, type, begin, end, "1");
        // The callback key is built from exactly the values sent, so a change to the request
        // arguments should be mirrored here.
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

                // Retrofit gives a null body() for any non-2xx response, so HTTP errors normally
                // end here as HomeEvent(9800), not as the method's own failure event.
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }

                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }

                // Success needs both an HTTP 2xx and code 0 in the body; a 2xx with any other code
                // falls through to the failure path below.
                if (response.isSuccessful()) {
                    logger.e("设备#获取设备用电量统计 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("设备#获取设备用电量统计 size:" + response.body().data);
                        BusProvider.getInstance().post(new DeviceEvent(70).setLabel(label).setElectric(response.body().data));
                        return;
                    }

                }

                logger.e("设备#获取设备用电量统计 失败:" + response.message());

                // A 2xx that reached this point carries a server code other than 0, so that code
                // and its message are shown, for example "1001:some text".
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
                // OkHttp reports a cancelled call with the message "Canceled". It is ignored here,
                // so a deliberate cancel shows no toast and posts no failure event.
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
        // The call runs asynchronously; this method returns before any callback runs.
        call.enqueue(callback);
    }


    /**
     * Fetches statistics for one device. It shares events 93/94/95 with
     * getDeviceElectriesChargeVrv and sets no label, so a subscriber cannot tell which of the two
     * produced a result.
     */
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

        // Category is sent as null, so the key below holds only six values: the null category and
        // the trailing "0" are left out.
        Call<electric_get_res> call = RequestManager.get()
                .DeviceInterface()
                .getElectricCharge(loginInfo.userId, "6", deviceId, null, type, begin, end, "0");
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
                        // No label is set, so only the data tells this result apart from other 95
                        // events.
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


    /**
     * Same request and events as getDeviceElectriesCharge, except for "7" in place of "6". That
     * value is also part of the key, so the two calls never share a key for the same device and
     * range.
     */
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

    /**
     * begin and end are milliseconds. They go out as whole seconds; results arrive as
     * DeviceEvent(82), failures as DeviceEvent(81).
     */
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

        // Integer division drops the milliseconds, e.g. 1700000000999 becomes "1700000000". The
        // last two arguments are fixed at 1 and 500, whatever range is asked for.
        Call<unlock_res> call = RequestManager.get()
                .DeviceInterface()
                .getUnLockHistory(loginInfo.userId, loginInfo.inAreaId, mac, "" + begin / 1000, "" + end / 1000, 1, 500);
        // The key uses the converted second values, so two ranges that differ by less than a
        // second produce the same key. The fixed 1 and 500 are left out of it.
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

    /**
     * Fetches the members linked to a touch panel, identified by mac. Results arrive as
     * DeviceEvent(88) carrying the data, failures as DeviceEvent(89).
     */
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

        // Here the login record's userId is sent, the same one the guard checked, while the log
        // line still prints the user record's userId.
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
                        // The success path reads data.controllerMembers directly, so it expects
                        // the server to send data and a member list whenever code is 0.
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

    /**
     * Sends the given action with the node list for one controller. DeviceEvent(91) reports
     * success and DeviceEvent(92) failure; neither carries a payload, so subscribers must fetch
     * the links again to see the result.
     */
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

        Call<data_object_res> call = RequestManager.get()
                .DeviceInterface()
                .bindTouchAirLink(loginState.userId, loginInfo.inAreaId, new bind_controller_member_req(controllerId, action, nodes));
        // The key holds controllerId and action but not the nodes, so two calls that differ only
        // in their node lists produce the same key.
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

}
