/*
 * Sends the app's group and group-mode requests to the server through Retrofit and reports their
 * outcomes as events on the bus from BusProvider, not as return values. Each request method reads
 * the stored login and user records and returns silently when the login record or its user id is
 * missing. Otherwise it builds a call from RequestManager's GroupInterface and enqueues it. Its
 * callback posts one GroupEvent code from the onRequest hook, another when the body code is 0 and
 * a third on failure, while a missing response or body posts HomeEvent 9800. Two timestamp fields
 * throttle repeated power and mode-switch commands.
 */
package com.norvitra.manager;

import android.text.TextUtils;

import com.norvitra.R;
import com.norvitra.db.table.DeviceMotionTable;
import com.norvitra.db.table.DeviceMotions;
import com.norvitra.db.table.GroupModeTable;
import com.norvitra.db.table.GroupTable;
import com.norvitra.db.table.LoginTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.net.http.RequestManager;
import com.norvitra.net.http.bean.request.group_mode_req;
import com.norvitra.net.http.bean.request.group_power_req;
import com.norvitra.net.http.bean.result.data_object_res;
import com.norvitra.net.http.bean.result.group_get_res;
import com.norvitra.net.http.bean.result.groups_get_res;
import com.norvitra.net.http.bean.result.mode_get_res;
import com.norvitra.net.http.bean.result.modes_get_res;
import com.norvitra.net.http.callback.Callback;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ottobus.event.HomeEvent;
import com.norvitra.ui.base.X2Application;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shared manager created by init; every request method is an instance method that reads the stored
 * login and user records through LoginManager.getManager().
 */
public class GroupManager extends BaseManager {
    /**
     * Assigned only in init, so once it is created the same manager serves the rest of the
     * process.
     */
    private static GroupManager mIns;
    /**
     * Every log line starts with a fixed label for the group action, followed by request,
     * response, size, failure or error details.
     */
    private Logger logger = Logger.getLogger(GroupManager.class);

    /**
     * Creates the instance on the first call and hands back that same instance on every later
     * call.
     */
    public static GroupManager init() {
        if (mIns == null) {
            mIns = new GroupManager();
        }
        return mIns;
    }

    /**
     * Returns the instance without creating it, so it yields null until init has run once.
     */
    public static GroupManager getManager() {
        return mIns;
    }

    /**
     * Creates a group in the given area from groupTable; the onRequest hook posts GroupEvent 4,
     * success posts 5 and failure posts 6.
     */
    public void addGroup(final String areaId, GroupTable groupTable) {

        final LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        final UserTable userTable = LoginManager.getManager().readUserInfo();
        // Both checks look at the login record and leave without posting any event, so a caller
        // waiting for a result hears nothing when no user id is stored.
        if (loginTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        // The request carries the user id from the user record, while the guard above checked the
        // one in the login record.
        Call<data_object_res> call = RequestManager.get().GroupInterface().addGroup(userTable.userId, areaId, groupTable);
        // enqueue runs the request asynchronously, so this method returns at once and its results
        // reach callers only through the bus.
        call.enqueue(new Callback<data_object_res>() {

            // onRequest is a hook of the app's own Callback base class; this override logs the
            // area and posts GroupEvent 4 to announce the add request.
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("编组#添加编组 请求 areaId：" + areaId);
                BusProvider.getInstance().post(new GroupEvent(4));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);
                // A null response or null body is reported with HomeEvent 9800 rather than a group
                // event, so GroupEvent 6 is not posted in that case.
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }

                // Success needs both a successful HTTP status and a body code of 0; a successful
                // status with any other code falls through to the failure path below.
                if (response.isSuccessful()) {
                    logger.e("编组#添加编组 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new GroupEvent(5));
                        return;
                    }
                }
                // On the failure path, a successful status with a non-zero code shows the code and
                // the server message, so code 5 with message m shows "5:m"; otherwise the HTTP
                // status message is shown. GroupEvent 6 follows either way.
                logger.e("编组#添加编组 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new GroupEvent(6));
            }

            // Retrofit calls this for transport errors such as a lost connection or a timeout; the
            // error message is shown as a toast and GroupEvent 6 follows, the same code used for a
            // server-side failure.
            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("编组#添加编组 错误:" + t.getMessage());
                // OkHttp reports a call stopped by Call.cancel() as an IOException with the
                // message "Canceled". Such failures end here with no toast and no failure event,
                // so listeners get no final event for a cancelled request.
                if ("Canceled".equals(t.getMessage()))
                    return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new GroupEvent(6));
            }
        });
    }

    /**
     * Updates the group identified by groupId with groupTable; onRequest posts GroupEvent 7,
     * success posts 8 carrying groupId and failure posts 9. switchStatus is read only for the log
     * line.
     */
    public void changeGroup(final String groupId, final GroupTable groupTable) {
        final LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        final UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        Call<data_object_res> call = RequestManager.get().GroupInterface().changeGroup(userTable.userId, groupId, groupTable);
        call.enqueue(new Callback<data_object_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("编组#修改编组 请求 groupId:" + groupId
                        + " switchStatus:" + groupTable.switchStatus
                );
                BusProvider.getInstance().post(new GroupEvent(7));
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
                    logger.e("编组#修改编组 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // Only the success event carries groupId; the failure event 9 is posted
                        // without it.
                        BusProvider.getInstance().post(new GroupEvent(8).setGroupId(groupId));
                        return;
                    }
                }
                logger.e("编组#修改编组 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new GroupEvent(9));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("编组#修改编组 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage()))
                    return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new GroupEvent(9));
            }
        });
    }

    /**
     * Deletes the listed groups in areaId; onRequest posts GroupEvent 10, success posts 11 and
     * failure posts 12. ids must be non-null because onRequest calls toArray on it for the log.
     */
    public void deleteGroup(final String areaId, final List<String> ids) {
        final LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        final UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        // The ids list is passed to the request unchanged, so an empty list is still sent.
        Call<data_object_res> call = RequestManager.get().GroupInterface().deleteGroup(userTable.userId, areaId, ids);
        call.enqueue(new Callback<data_object_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("编组#删除编组 请求:" + Arrays.toString(ids.toArray()));
                BusProvider.getInstance().post(new GroupEvent(10));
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
                    logger.e("编组#删除编组 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new GroupEvent(11));
                        return;
                    }
                }
                logger.e("编组#删除编组 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new GroupEvent(12));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("编组#删除编组 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage()))
                    return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new GroupEvent(12));
            }
        });
    }

    /**
     * Passes null for isYun, which sends null for that request argument and leaves isYun unset on
     * the result event.
     */
    public void getGroupList(String areaId) {
        getGroupList(areaId, null);
    }

    /**
     * Fetches the groups of areaId; onRequest posts GroupEvent -1, success posts GroupEvent 0 with
     * areaId, the list and, when given, isYun, and failure posts 1.
     */
    public void getGroupList(final String areaId, final Boolean isYun) {
        final LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        final UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        // Unlike the other methods, this one also requires a user record with a non-empty
        // inAreaId, although the request itself uses the areaId argument and the login record's
        // user id.
        if (userTable == null) {
            return;
        }
        if (TextUtils.isEmpty(userTable.inAreaId)) {
            return;
        }
        Call<groups_get_res> call;
        // A non-null isYun becomes 1 for true and 0 for false, and null is passed as is; both
        // forms send the fixed arguments 1 and 500 after it.
        if (isYun != null) {
            call = RequestManager.get().GroupInterface().getGroupList(loginTable.userId, areaId, isYun ? 1 : 0, 1, 500);
        } else {
            call = RequestManager.get().GroupInterface().getGroupList(loginTable.userId, areaId, null, 1, 500);
        }
        call.enqueue(new Callback<groups_get_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("编组#获取编组列表 请求 areaId:" + areaId);
                BusProvider.getInstance().post(new GroupEvent(-1));
            }

            @Override
            public void onResponse(Call<groups_get_res> call, Response<groups_get_res> response) {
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
                    logger.e("编组#获取编组列表 响应 :" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // A missing data object or records list becomes an empty list, so
                        // GroupEvent 0 always carries a non-null list.
                        List<GroupTable> list = response.body().data == null || response.body().data.records == null ? new ArrayList<GroupTable>() : response.body().data.records;
                        logger.e("编组#获取编组列表 size:" + list.size());
                        // Joins each group's deviceIds with "|" into devices, so ["a","b","c"]
                        // gives "a|b|c"; the separator is added only before the second and later
                        // ids. A null deviceIds gives an empty string, which replaces any devices
                        // value the server sent.
                        for (GroupTable groupTable : list) {
                            StringBuilder devices = new StringBuilder();
                            if (groupTable.deviceIds != null) {
                                for (String deviceId : groupTable.deviceIds) {
                                    if (devices.length() > 0) {
                                        devices.append("|");
                                    }
                                    devices.append(deviceId);
                                }
                            }
                            groupTable.devices = devices.toString();
                        }
                        // isYun is copied onto the event only when it was given, so the call
                        // without the filter leaves the event's own default in place.
                        GroupEvent event = new GroupEvent(0);
                        if (isYun != null) {
                            event.setIsYun(isYun);
                        }
                        event.setAreaId(areaId);
                        event.setGroupList(list);
                        BusProvider.getInstance().post(event);
                        return;
                    }
                }
                logger.e("编组#获取编组列表 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new GroupEvent(1));
            }

            @Override
            public void onFailure(Call<groups_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("编组#获取编组列表 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage()))
                    return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new GroupEvent(1));
            }
        });
        Request request = call.request();
        request.headers();
    }

    /**
     * Loads one group's details; onRequest posts GroupEvent 2, success posts 34 with the group and
     * failure posts 3.
     */
    public void getGroupInfo(final String groupId) {
        final LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        final UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        Call<group_get_res> call = RequestManager.get().GroupInterface().getGroupInfo(userTable.userId, groupId);
        call.enqueue(new Callback<group_get_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("编组#获取编组信息 请求 groupId:" + groupId);
                BusProvider.getInstance().post(new GroupEvent(2));
            }

            @Override
            public void onResponse(Call<group_get_res> call, Response<group_get_res> response) {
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
                    logger.e("编组#获取编组信息 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        GroupTable groupTable = response.body().data;
                        // Here devices is rebuilt only when deviceIds is non-null, so, unlike
                        // getGroupList, a null list leaves devices as the server sent it.
                        if (groupTable.deviceIds != null) {
                            StringBuilder devices = new StringBuilder();
                            for (String deviceId : groupTable.deviceIds) {
                                if (devices.length() > 0) {
                                    devices.append("|");
                                }
                                devices.append(deviceId);
                            }
                            groupTable.devices = devices.toString();
                        }

                        BusProvider.getInstance().post(new GroupEvent(34).setGroupInfo(groupTable));
                        return;
                    }
                }
                logger.e("编组#获取编组信息 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new GroupEvent(3));
            }

            @Override
            public void onFailure(Call<group_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("编组#获取编组信息 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage()))
                    return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new GroupEvent(3));
            }
        });
    }

    /**
     * Time in milliseconds of the last status-change attempt that passed or was refused, shared by
     * all callers of changeGroupStatus; the initial 0 lets the first call through.
     */
    long runGroupDelay = 0;

    /**
     * 变更编组状态
     */
    public void changeGroupStatus(final String areaId, final String groupId, final boolean status) {
        // A call within 500 ms of the last stamp is refused with a busy toast and no event, and
        // the stamp is refreshed even on refusal, so rapid taps keep extending the wait. With
        // calls at 1000 (sent), 1300 and 1700 (both refused), the next call passes only from 2200
        // on.
        if (System.currentTimeMillis() - runGroupDelay < 500) {
            runGroupDelay = System.currentTimeMillis();
            ToastUtil.getManager().showShort(X2Application.getApp().getResources().getString(R.string.public_busy));
            return;
        }

        final LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        final UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        // group_power_req carries the requested on/off state; onRequest posts GroupEvent 13,
        // success posts 14 and failure posts 15.
        Call<data_object_res> call = RequestManager.get().GroupInterface().changeGroupStatus(userTable.userId, areaId, groupId, new group_power_req(status));
        call.enqueue(new Callback<data_object_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("编组#修改编组状态 请求 areaId:" + areaId + " groupId:" + groupId + " mStatus:" + status);
                BusProvider.getInstance().post(new GroupEvent(13));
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
                    logger.e("编组#修改编组状态 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new GroupEvent(14));
                        return;
                    }
                }
                logger.e("编组#修改编组状态 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new GroupEvent(15));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("编组#修改编组状态 错误");
                if ("Canceled".equals(t.getMessage()))
                    return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new GroupEvent(15));
            }
        });
        // The stamp is set only after a call has been enqueued; the early returns for a missing
        // login leave it unchanged.
        runGroupDelay = System.currentTimeMillis();
    }


    /**
     * Works like runGroupDelay but for mode switches, so a recent power change does not block a
     * mode change and a recent mode change does not block a power change.
     */
    long runGroupModeDelay = 0;

    /**
     * Switches the group to modeId and sends canGoback in a group_mode_req body; onRequest posts
     * GroupEvent 16, success posts 18 and failure posts 17. The 500 ms throttle and its stamp at
     * the end work as in changeGroupStatus.
     */
    public void replaceGroupMode(final String areaId, final String groupId, final String modeId, final boolean canGoback) {
        if (System.currentTimeMillis() - runGroupModeDelay < 500) {
            runGroupModeDelay = System.currentTimeMillis();
            ToastUtil.getManager().showShort(X2Application.getApp().getResources().getString(R.string.public_busy));
            return;
        }
        final LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        final UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        Call<data_object_res> call = RequestManager.get().GroupInterface().replaceGroupMode(userTable.userId, areaId, groupId, modeId, new group_mode_req(canGoback));
        call.enqueue(new Callback<data_object_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("编组#变更编组模式 请求 areaId:" + areaId + " groupId:" + groupId + " modeId:" + modeId + " canGoback:" + canGoback);
                BusProvider.getInstance().post(new GroupEvent(16));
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
                    logger.e("编组#变更编组模式 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new GroupEvent(18));
                        return;
                    }
                }
                logger.e("编组#变更编组模式 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new GroupEvent(17));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("编组#变更编组模式 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage()))
                    return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new GroupEvent(17));
            }
        });
        runGroupModeDelay = System.currentTimeMillis();
    }

    /**
     * Passes null for isYun, which selects the GroupInterface overload that has no such parameter.
     */
    public void getModeList(String areaId, String groupId) {
        getModeList(areaId, groupId, null);
    }

    /**
     * Fetches the modes of a group, and an empty groupId stops it before any event; onRequest
     * posts GroupEvent 19, success posts 20 with groupId, isYun and the list, and failure posts
     * 21.
     */
    public void getModeList(final String areaId, final String groupId, final Boolean isYun) {
        final LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        final UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        Call<modes_get_res> call;
        // A non-null isYun selects the overload with an extra 1 for true or 0 for false, while
        // null selects the shorter overload; both send the fixed arguments 1 and 500.
        if (isYun != null) {
            call = RequestManager.get().GroupInterface().getModeList(userTable.userId, areaId, groupId, isYun ? 1 : 0, 1, 500);
        } else {
            call = RequestManager.get().GroupInterface().getModeList(userTable.userId, areaId, groupId, 1, 500);
        }
        call.enqueue(new Callback<modes_get_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("编组#获取编组模式列表 请求 areaId:" + areaId + " groupId:" + groupId);
                BusProvider.getInstance().post(new GroupEvent(19));
            }

            @Override
            public void onResponse(Call<modes_get_res> call, Response<modes_get_res> response) {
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
                    logger.e("编组#获取编组模式列表 响应 :" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // As in getGroupList, missing data or records become an empty list, so
                        // event 20 never carries null.
                        List<GroupModeTable> list = response.body().data == null || response.body().data.records == null ? new ArrayList<GroupModeTable>() : response.body().data.records;
                        logger.e("编组#获取编组模式列表 size:" + list.size());
                        // isYun is set on the event even when it is null, unlike getGroupList,
                        // which skips it.
                        BusProvider.getInstance().post(new GroupEvent(20).setGroupId(groupId).setIsYun(isYun).setGroupModeList(list));
                        return;
                    }
                }
                logger.e("编组#获取编组模式列表 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new GroupEvent(21));
            }

            @Override
            public void onFailure(Call<modes_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("编组#获取编组模式列表 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage()))
                    return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new GroupEvent(21));
            }
        });
    }

    /**
     * Loads one mode's details; onRequest posts GroupEvent 28, success posts 29 with the mode and
     * failure posts 30.
     */
    public void getModeInfo(final String areaId, final String groupId, final String modeId) {
        final LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        final UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        Call<mode_get_res> call = RequestManager.get().GroupInterface().getModeInfo(userTable.userId, areaId, groupId, modeId);
        call.enqueue(new Callback<mode_get_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("编组#获取编组模式详情 请求 areaId:" + areaId + " groupId:" + groupId + " modeId:" + modeId);
                BusProvider.getInstance().post(new GroupEvent(28));
            }

            @Override
            public void onResponse(Call<mode_get_res> call, Response<mode_get_res> response) {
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
                    logger.e("编组#获取编组模式详情 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        GroupModeTable modeTable = response.body().data;
                        // Logs the device-action count as 0 when deviceMotionEntityList is null.
                        logger.e("编组#获取编组模式详情 deviceMotionSize:" + (modeTable.deviceMotionEntityList == null ? 0 : modeTable.deviceMotionEntityList.size()));
                        BusProvider.getInstance().post(new GroupEvent(29).setGroupModeInfo(modeTable));
                        return;
                    }
                }
                logger.e("编组#获取编组模式详情 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new GroupEvent(30));
            }

            @Override
            public void onFailure(Call<mode_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("编组#获取编组模式详情 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage()))
                    return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new GroupEvent(30));
            }
        });
    }

    /**
     * Creates a mode under groupId after cleaning and checking groupModeTable's device entries in
     * place, which changes the caller's list. A device over the user's limit stops the call with
     * GroupEvent 24, the same code as a server failure; a sent request posts 22 from onRequest,
     * then 23 or 24.
     */
    public void addMode(final String areaId, final String groupId, final GroupModeTable groupModeTable) {
        final LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        final UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        if (groupModeTable != null) {
            if (groupModeTable.deviceMotionEntityList != null) {
                Iterator<DeviceMotionTable> itera = groupModeTable.deviceMotionEntityList.iterator();
                while (itera.hasNext()) {
                    DeviceMotionTable dvt = itera.next();
                    // The count starts from the groupModeCount value reported on the entry.
                    int deviceModeCount = dvt.groupModeCount;
                    boolean flag = false;
                    // A single action with an empty function or function "0" sets the whole action
                    // list to null instead of filtering it, so [valid, "0"] ends as null motions.
                    if (dvt.motions != null) {
                        for (DeviceMotions mot : dvt.motions) {
                            if (TextUtils.isEmpty(mot.function) || "0".equals(mot.function)) {
                                flag = true;
                                break;
                            }
                        }
                    }
                    if (flag) {
                        dvt.motions = null;
                    }
                    // An entry with no actions and no saved action id (empty or "0") is removed
                    // and skips the limit check; an entry with no actions but a saved id stays and
                    // keeps its starting count.
                    if (dvt.motions == null || dvt.motions.size() <= 0) {
                        if (TextUtils.isEmpty(dvt.deviceMotionId) || "0".equals(dvt.deviceMotionId)) {
                            itera.remove();
                            continue;
                        }
                    } else {
                        // An entry with actions but no saved action id adds one to the device's
                        // count.
                        if (TextUtils.isEmpty(dvt.deviceMotionId) || "0".equals(dvt.deviceMotionId)) {
                            deviceModeCount += 1;
                        }
                    }
                    // With groupModeCount 3, valid actions and deviceMotionId "0", the count is 4;
                    // if bindGroupModeMax is 3, a toast names the device and no request is sent.
                    // Entries removed earlier in the loop stay removed.
                    if (deviceModeCount > userTable.bindGroupModeMax.intValue()) {
                        ToastUtil.getManager().showShort("[" + dvt.deviceName + "]:" + X2Application.getApp().getResources().getString(R.string.public_device_too_much));
                        BusProvider.getInstance().post(new GroupEvent(24));
                        return;
                    }
                }
            }
        }

        // Sends groupModeTable after the cleaning above, so entries may have been removed from it.
        Call<data_object_res> call = RequestManager.get().GroupInterface().addMode(userTable.userId, areaId, groupId, groupModeTable);
        call.enqueue(new Callback<data_object_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("编组#添加编组模式 请求 areaId " + areaId + " groupId " + groupId);
                BusProvider.getInstance().post(new GroupEvent(22));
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
                    logger.e("编组#添加编组模式 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new GroupEvent(23));
                        return;
                    }
                }
                logger.e("编组#添加编组模式 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new GroupEvent(24));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("编组#添加编组模式 错误 " + t.getMessage());
                if ("Canceled".equals(t.getMessage()))
                    return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new GroupEvent(24));
            }
        });
    }

    /**
     * Updates mode modeId after the same in-place cleaning and per-device limit check as addMode;
     * a device over the limit posts GroupEvent 27, the same code as a server failure. A sent
     * request posts 25 from onRequest, then 26 with groupId on success or 27 on failure.
     */
    public void changeMode(final String areaId, final String groupId, final String modeId, final GroupModeTable groupModeTable) {
        final LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        final UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        // Same steps as in addMode: actions are dropped if any has an empty or "0" function,
        // entries left with no actions and no saved id are removed, new entries with actions count
        // one more, and the total is compared with bindGroupModeMax.
        if (groupModeTable != null) {
            if (groupModeTable.deviceMotionEntityList != null) {
                Iterator<DeviceMotionTable> itera = groupModeTable.deviceMotionEntityList.iterator();
                while (itera.hasNext()) {
                    DeviceMotionTable dvt = itera.next();
                    int deviceModeCount = dvt.groupModeCount;
                    boolean flag = false;
                    if (dvt.motions != null) {
                        for (DeviceMotions mot : dvt.motions) {
                            if (TextUtils.isEmpty(mot.function) || "0".equals(mot.function)) {
                                flag = true;
                                break;
                            }
                        }
                    }
                    if (flag) {
                        dvt.motions = null;
                    }
                    if (dvt.motions == null || dvt.motions.size() <= 0) {
                        if (TextUtils.isEmpty(dvt.deviceMotionId) || "0".equals(dvt.deviceMotionId)) {
                            itera.remove();
                            continue;
                        }
                    } else {
                        if (TextUtils.isEmpty(dvt.deviceMotionId) || "0".equals(dvt.deviceMotionId)) {
                            deviceModeCount += 1;
                        }
                    }
                    if (deviceModeCount > userTable.bindGroupModeMax.intValue()) {
                        ToastUtil.getManager().showShort("[" + dvt.deviceName + "]:" + X2Application.getApp().getResources().getString(R.string.public_device_too_much));
                        BusProvider.getInstance().post(new GroupEvent(27));
                        return;
                    }
                }
            }
        }
        Call<data_object_res> call = RequestManager.get().GroupInterface().changeMode(userTable.userId, areaId, groupId, modeId, groupModeTable);
        call.enqueue(new Callback<data_object_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("编组#修改编组模式 请求 areaId:" + areaId + " groupId:" + groupId + " modeId:" + modeId);
                BusProvider.getInstance().post(new GroupEvent(25));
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
                    logger.e("编组#修改编组模式 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new GroupEvent(26).setGroupId(groupId));
                        return;
                    }
                }
                logger.e("编组#修改编组模式 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new GroupEvent(27));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("编组#修改编组模式 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage()))
                    return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new GroupEvent(27));
            }
        });
    }

    /**
     * Deletes the listed modes of a group; onRequest logs ids.size() and posts GroupEvent 31, so
     * ids must be non-null. Success posts 32 and failure posts 33.
     */
    public void deleteMode(final String areaId, final String groupId, final List<String> ids) {
        final LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        final UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        Call<data_object_res> call = RequestManager.get().GroupInterface().deleteMode(userTable.userId, areaId, groupId, ids);
        call.enqueue(new Callback<data_object_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("编组#删除编组模式 请求 size " + ids.size());
                BusProvider.getInstance().post(new GroupEvent(31));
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
                    logger.e("编组#删除编组模式 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new GroupEvent(32));
                        return;
                    }
                }
                logger.e("编组#删除编组模式 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new GroupEvent(33));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("编组#删除编组模式 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage()))
                    return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new GroupEvent(33));
            }
        });
    }


}
