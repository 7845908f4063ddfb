package com.norvitra.manager;

import android.text.TextUtils;
import com.norvitra.db.table.GatewayTable;
import com.norvitra.db.table.LoginTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.net.http.RequestManager;
import com.norvitra.net.http.bean.request.hard_update_req;
import com.norvitra.net.http.bean.result.categorys_get_res;
import com.norvitra.net.http.bean.result.data_object_res;
import com.norvitra.net.http.bean.result.hard_version_res;
import com.norvitra.net.http.callback.Callback;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.HomeEvent;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Each request method reads the stored login and user records, returns silently when no user is
 * logged in, then enqueues the call and reports the result only through bus events and toasts.
 * Nothing is returned to the caller, so an early return leaves listeners with no event at all.
 */
public class DeviceManager
        extends BaseManager
{
    private Logger logger = Logger.getLogger(DeviceManager.class);


    /**
     * 替换设备
     * @param deviceId    设备ID
     * @param deviceTable 替换的设备信息
     */
    public void replaceDevice(final String deviceId,
                              final DeviceTable deviceTable){
        //read
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        final UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable==null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }

        // This strips the first two characters of the caller's object in place, so "AB123" is sent
        // as "123". Types shorter than five characters, such as "AB12", are sent unchanged.
        // Calling again with the same table strips again while the length is still five or more,
        // so "XXABCDE" becomes "ABCDE" and then "CDE".
        if (deviceTable.deviceType!=null && deviceTable.deviceType.length()>=5) {
            deviceTable.deviceType = deviceTable.deviceType.substring(2);
        }
        Call<data_object_res> call =
                RequestManager.get().DeviceInterface().replaceDevice(userTable.userId, userTable.inAreaId, deviceId, deviceTable);
        call.enqueue(new Callback<data_object_res>()
        {
            @Override
            public void onRequest(){
                super.onRequest();

                // The log records the new device's mac alongside the id being replaced, before 77
                // is posted.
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

                // Success needs both an HTTP 2xx status and code 0 in the body. A 2xx with any
                // other code falls through to the failure path and shows "code:message".
                if (response.isSuccessful()) {
                    logger.e("设备#替换设备 响应:"+response.body().code+"-"+response.body().message);
                    if (response.body().code==0) {
                        // Only the success event carries deviceId. The request and failure events
                        // carry no id, so a listener tracking several replacements cannot tell
                        // which one failed.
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
                // This exact, case-sensitive match is the message OkHttp uses for a cancelled
                // call. A cancelled request returns with no toast and no failure event, so
                // listeners get neither 79 nor 78.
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
        final UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable==null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }

        logger.e("### "+gatewayTable.gateWayType);
        // This applies the same in-place two-character strip as replaceDevice, only when the
        // length is five or more. It mutates the caller's GatewayTable.
        if (gatewayTable.gateWayType!=null && gatewayTable.gateWayType.length()>=5) {
            gatewayTable.gateWayType = gatewayTable.gateWayType.substring(2);
        }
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
                        // The success event 55 carries neither gatewayId nor the updated table.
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
        // This defaults to the non-update event set 35/36/37.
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
        final UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable==null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }

        Call<data_object_res> call =
                RequestManager.get().DeviceInterface()
                        .changeDeviceGroup(userTable.userId, areaId, groupId, deviceId);
        call.enqueue(new Callback<data_object_res>()
        {
            @Override
            public void onRequest(){
                super.onRequest();
                logger.e("设备#修改设备编组信息 请求 deviceId "+deviceId+" groupId="+groupId);
                // isUpdate picks between two event sets. It gives 71/72/73 when true and 35/36/37
                // when false, for request/failure/success. Both sets must stay in step across
                // onRequest, onResponse and onFailure.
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
                        // On success the event also carries deviceId. The failure events 72/36
                        // carry no id.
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
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable==null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        // This overload needs a non-empty current area and returns silently without one. The
        // overload it calls reads the login records again.
        if (userTable==null) {
            return;
        }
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
        Call<categorys_get_res> call =
                RequestManager.get().DeviceInterface().getCategorys(userTable.userId, areaId, 1, 100);
        // This callback, unlike the others, is built with a name derived from userId and areaId
        // together with the call itself. Only this one overrides onCancel.
        call.enqueue(new Callback<categorys_get_res>(getMethodName(new String[]{userTable.userId, areaId}),call)
        {

            @Override
            public void onRequest(){
                super.onRequest();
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
                        logger.e("设备#获取设备大类 size:"+response.body().data.records.size());
                        // The success event carries the areaId that was asked for, so a listener
                        // can tell which area's list arrived. It reads data.records with no null
                        // check on data.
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
        Call<hard_version_res> call =
                RequestManager.get().DeviceInterface().getHardwareVersion(loginTable.userId, type, fwVersionNo, fwVersion);
        // No event is posted in onRequest here; listeners only see 83 on success or 84 on failure.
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
                        // The success event passes response data through as the hard version. Any
                        // checks on it are left to the listener.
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
        Call<data_object_res> call =
                RequestManager.get().DeviceInterface().updateHardware(loginTable.userId, gatewayTable.areaId, new hard_update_req(loginTable.userId, gatewayTable.gatWayId, fwId));
        // As with getHardVersion, no event is posted when the request starts. Only 85 on success
        // or 86 on failure is posted.
        call.enqueue(new Callback<data_object_res>()
        {
            @Override
            public void onRequest(){
                super.onRequest();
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
        // This requires a logged-in user and a non-empty current area. Otherwise it returns
        // without a request or event.
        getFilterGatewayList(userTable.inAreaId);
    }

}
