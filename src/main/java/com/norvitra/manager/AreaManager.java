/*
 * Keeps a local DBFlow cache of areas and wraps the area endpoints of RequestManager's
 * AreaInterface, reporting each call's progress as AreaEvent posts on BusProvider's bus. The read
 * methods query AreaTable rows synchronously. Every network method first checks a stored login or
 * user record, enqueues a Retrofit call, and in its callback posts a start code, a success code
 * with an optional payload, or a failure code after showing a toast. Only getAreaList, getAreaInfo
 * and deleteArea write to the cache, and transmitArea refreshes it by calling getAreaList after
 * success.
 */
package com.norvitra.manager;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;
import com.norvitra.db.LocalDatabase;
import com.norvitra.db.table.AreaTable;
import com.norvitra.db.table.AreaTable_Table;
import com.norvitra.db.table.LoginTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.net.http.RequestManager;
import com.norvitra.net.http.bean.request.bindZY_req;
import com.norvitra.net.http.bean.request.transmit_req;
import com.norvitra.net.http.bean.result.area_get_res;
import com.norvitra.net.http.bean.result.areas_get_res;
import com.norvitra.net.http.bean.result.bean.transmit_history_res;
import com.norvitra.net.http.bean.result.data_object_res;
import com.norvitra.net.http.bean.result.data_string_res;
import com.norvitra.net.http.callback.Callback;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.AreaEvent;
import com.norvitra.ottobus.event.HomeEvent;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 区域管理类
 * mIns是一个单例，负责管理区域信息，包括获取区域列表、读取所选区域信息、读取区域信息等。
 * AreaManager提供了一些方法，可以读取单个或多个区域信息、创建新区域、修改区域信息、删除区域、绑定对象到语音云，以及获取转交记录等。这些方法通过调用RequestManager的AreaInterface访问区域信息以及处理相关操作。
 * 请求的结果通过BusProvider以事件的形式发布。
 */
public class AreaManager extends BaseManager {
    /**
     * Single shared instance, created lazily by init. It stays null until init has run.
     */
    private static AreaManager mIns;
    private Logger logger = Logger.getLogger(AreaManager.class);

    /**
     * Creates the instance on the first call and returns that same one afterwards, so it has to
     * run before any code relies on getManager.
     */
    public static AreaManager init() {
        if (mIns == null) {
            mIns = new AreaManager();
        }
        return mIns;
    }

    /**
     * Returns the instance without creating it, so it yields null when init has not been called
     * yet.
     */
    public static AreaManager getManager() {
        return mIns;
    }

    /**
     * 读取区域信息列表
     */
    public List<AreaTable> readAreaList() {
        // Returns every cached AreaTable row with no filter. The rows are those last written by
        // getAreaList, minus any removed by deleteArea, so the list is empty until a list request
        // has succeeded.
        List<AreaTable> array = new Select().from(AreaTable.class)
                .queryList();
        return array;
    }

    /**
     * 读取所选区域信息
     */
    public AreaTable readSelectAreaInfo() {
        // Looks up the cached row whose areaId equals the user's inAreaId. With no stored user it
        // returns a new empty AreaTable rather than null. When the user exists but no row matches,
        // querySingle yields null, so callers must handle both outcomes.
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (null == userTable) return new AreaTable();
        AreaTable info = new Select().from(AreaTable.class)
                .where(AreaTable_Table.areaId.is(userTable.inAreaId))
                .querySingle();
        return info;
    }

    /**
     * Single-row lookup by areaId against the local cache only, returning null when the area is
     * not cached; deleteArea uses it to find the row to remove.
     */
    public AreaTable readAreaInfo(String areaId) {
        AreaTable info = new Select().from(AreaTable.class)
                .where(AreaTable_Table.areaId.is(areaId))
                .querySingle();
        return info;
    }

    /**
     * 获取区域列表
     */
    public void getAreaList() {
        // Both stored records are required: the login supplies the userId for the request, and the
        // user's inAreaId is compared against the returned list. If either is missing or empty,
        // the method returns silently and posts no event at all.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        if (userInfo == null) return;
        if (TextUtils.isEmpty(userInfo.inAreaId)) return;
        // Passes null as the role argument, where the overload below sends its roleType.
        Call<areas_get_res> call = RequestManager.get().AreaInterface().getAreas(loginInfo.userId, null);
        call.enqueue(new Callback<areas_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域#获取区域列表 请求 userId " + loginInfo.userId);
                // Start code -1; this method ends with 0 on success and 1 on failure.
                BusProvider.getInstance().post(new AreaEvent(-1));
            }

            @Override
            public void onResponse(final Call<areas_get_res> call, Response<areas_get_res> response) {
                super.onResponse(call, response);
                // A missing response or body is reported as HomeEvent(9800) instead of an
                // AreaEvent, so listeners waiting for 0 or 1 receive neither in that case.
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("区域#获取区域列表 响应:" + response.body().code + "-" + response.body().message);
                    // Only a successful HTTP response whose body code is 0 takes this branch; any
                    // other code falls through to the failure toast below.
                    if (response.body().code == 0) {
                        // The whole cache is cleared before the new rows are written, so areas the
                        // server no longer returns disappear locally; this also happens when the
                        // returned list is empty.
                        Delete.table(AreaTable.class);
                        logger.e("区域#获取区域列表 size:" + response.body().data.size());
                        if (response.body().data.size() > 0) {
                            // All returned rows are saved inside one database transaction, each
                            // through save with that transaction's wrapper.
                            FlowManager.getDatabase(LocalDatabase.class).executeTransaction(new ProcessModelTransaction.Builder<>(
                                    new ProcessModelTransaction.ProcessModel<AreaTable>() {
                                        @Override
                                        public void processModel(AreaTable areaTable, DatabaseWrapper wrapper) {
                                            areaTable.save(wrapper);
                                        }
                                    }).addAll(response.body().data).build());
                            // Linear search for the user's current area among the returned rows.
                            // Example: with inAreaId "a2" and returned ids "a1","a3", isHave stays
                            // false and changeInArea("a1") is called below. With "a1","a2" the
                            // loop stops at the second item and the current area is kept.
                            boolean isHave = false;
                            for (AreaTable item : response.body().data) {
                                if (userInfo.inAreaId.equals(item.areaId)) {
                                    isHave = true;
                                    break;
                                }
                            }
                            // 当前所在区域已不在列表中时切换到第一个区域
                            if (!isHave) {
                                LoginManager.getManager().changeInArea(response.body().data.get(0).areaId);
                            }
                        } else {
                            // With an empty list the user record is re-read, its inAreaId is set
                            // to "0" and stored, and only then is changeInArea("0") called.
                            UserTable info = LoginManager.getManager().readUserInfo();
                            info.inAreaId = "0";
                            info.update();
                            LoginManager.getManager().changeInArea("0");
                        }
                        // Success code 0 is posted only after the delete, save and area-change
                        // calls above, so listeners can then re-read readAreaList and
                        // readSelectAreaInfo.
                        BusProvider.getInstance().post(new AreaEvent(0));
                        return;
                    }
                }
                // Reached for a non-2xx response or a body code other than 0. A successful
                // response toasts the server's code and message, for example code 3 with message
                // "x" shows "3:x"; otherwise the HTTP message is shown.
                logger.e("区域#获取区域列表 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new AreaEvent(1));
            }

            @Override
            public void onFailure(final Call<areas_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域#获取区域列表 错误:" + t.getMessage());
                // OkHttp reports a cancelled call with the message "Canceled". Such calls end
                // silently with no toast and no AreaEvent, so a listener that saw -1 gets no
                // closing event.
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new AreaEvent(1));
            }
        });
    }

    /**
     * 获取区域列表 按角色
     *
     * @param roleType 角色
     */
    public void getAreaList(final String roleType) {
        // Only the login record is required here, because the result is not compared with the
        // user's current area.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        LoginManager.getManager().readUserInfo();
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        // roleType is passed as the second argument, which getAreaList() leaves null.
        Call<areas_get_res> call = RequestManager.get().AreaInterface().getAreas(loginInfo.userId, roleType);
        call.enqueue(new Callback<areas_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域#按角色获取区域列表 请求 userId " + loginInfo.userId);
                // Codes for this overload are -2 on start, -3 with the list on success and -4 on
                // failure, distinct from getAreaList's -1, 0 and 1, so listeners can tell the two
                // requests apart.
                BusProvider.getInstance().post(new AreaEvent(-2));
            }

            @Override
            public void onResponse(final Call<areas_get_res> call, Response<areas_get_res> response) {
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
                    logger.e("区域#按角色获取区域列表 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("区域#按角色获取区域列表 size:" + response.body().data.size());
                        // The list is handed to listeners inside the event and never written to
                        // the cache, so readAreaList still returns the last list stored by
                        // getAreaList().
                        BusProvider.getInstance().post(new AreaEvent(-3).setResultAreaList(response.body().data));
                        return;
                    }
                }
                logger.e("区域#按角色获取区域列表 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new AreaEvent(-4));
            }

            @Override
            public void onFailure(final Call<areas_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域#按角色获取区域列表 错误:" + t.getMessage());
                // Cancelled calls end without a toast or a -4 event.
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new AreaEvent(-4));
            }
        });
    }

    /**
     * 获取区域信息
     *
     * @param areaId 区域ID
     */
    public void getAreaInfo(final String areaId) {
        // Unlike the other requests, this one takes the userId from the stored user record rather
        // than the login record. A missing user or an empty userId aborts silently.
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (userInfo == null) return;
        if (TextUtils.isEmpty(userInfo.userId)) return;
        Call<area_get_res> call = RequestManager.get().AreaInterface().getAreaInfo(userInfo.userId, areaId);
        call.enqueue(new Callback<area_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域#获取区域详情 请求 userId:" + userInfo.userId + " areaId:" + areaId);
                // Start code -12; success posts 13 with the areaId and failure posts 14. bindZY
                // posts the same codes 13 and 14, carrying a type instead of an areaId.
                BusProvider.getInstance().post(new AreaEvent(-12));
            }

            @Override
            public void onResponse(final Call<area_get_res> call, Response<area_get_res> response) {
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
                    logger.e("区域#获取区域详情 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // The returned area is written with DBFlow's update, which changes a
                        // stored row with the same key rather than inserting one. The event then
                        // carries only the areaId, so listeners re-read the row through
                        // readAreaInfo.
                        response.body().data.update();
                        BusProvider.getInstance().post(new AreaEvent(13).setAreaId(areaId));
                        return;
                    }
                }
                logger.e("区域#获取区域详情 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                // Failure code 14, posted for a non-zero body code or a non-2xx response.
                BusProvider.getInstance().post(new AreaEvent(14));
            }

            @Override
            public void onFailure(final Call<area_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域#获取区域详情 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new AreaEvent(14));
            }
        });
    }

    /**
     * 创建区域
     *
     * @param req 请求参数
     */
    public void createArea(final AreaTable req) {
        // Sends req as given and needs only the login userId. Success does not touch the cache, so
        // the new area appears locally only after a later getAreaList.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        Call<area_get_res> call = RequestManager.get().AreaInterface().createArea(loginInfo.userId, req);
        call.enqueue(new Callback<area_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域#创建区域 请求 userId " + loginInfo.userId);
                // Codes are 6 on start, 7 on success and 8 on failure.
                BusProvider.getInstance().post(new AreaEvent(6));
            }

            @Override
            public void onResponse(final Call<area_get_res> call, Response<area_get_res> response) {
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
                    logger.e("区域#创建区域 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new AreaEvent(7));
                        return;
                    }
                }
                logger.e("区域#创建区域 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new AreaEvent(8));
            }

            @Override
            public void onFailure(final Call<area_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域#创建区域 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new AreaEvent(8));
            }
        });
    }

    /**
     * 修改区域
     *
     * @param req 请求参数
     */
    public void changeArea(final AreaTable req) {
        // The login record serves only as a guard and a log value here, while the request is keyed
        // by req.areaId.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        Call<data_object_res> call = RequestManager.get().AreaInterface().changeArea(req.areaId, req);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域#修改区域 请求 userId " + loginInfo.userId + " areaId " + req.areaId);
                // Start code 9, which transmitArea also posts on start; success posts 10 and
                // failure posts 11.
                BusProvider.getInstance().post(new AreaEvent(9));
            }

            @Override
            public void onResponse(final Call<data_object_res> call, Response<data_object_res> response) {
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
                    logger.e("区域#修改区域 响应:" + response.body().code + ":" + response.body().message);
                    if (response.body().code == 0) {
                        // The event carries the submitted req rather than data from the server,
                        // and the local cache is left unchanged.
                        BusProvider.getInstance().post(new AreaEvent(10).setArea(req));
                        return;
                    }
                }
                logger.e("区域#修改区域 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new AreaEvent(11));
            }

            @Override
            public void onFailure(final Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域#修改区域 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new AreaEvent(11));
            }
        });
    }

    /**
     * 删除区域
     *
     * @param areaId 区域ID
     */
    public void deleteArea(final String areaId) {
        // Needs the login userId, which is sent along with the areaId.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        Call<data_string_res> call = RequestManager.get().AreaInterface().deleteArea(loginInfo.userId, areaId);
        call.enqueue(new Callback<data_string_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域#删除区域 请求 areaId " + areaId);
                // Codes are 2 on start, 3 on success and 5 on failure.
                BusProvider.getInstance().post(new AreaEvent(2));
            }

            @Override
            public void onResponse(final Call<data_string_res> call, Response<data_string_res> response) {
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
                    logger.e("区域#删除区域 响应：" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // The local row is removed only after the server confirms, and the null
                        // check covers an area that was never cached. Other rows and the user's
                        // inAreaId are not adjusted here.
                        AreaTable info = readAreaInfo(areaId);
                        if (info != null) info.delete();
                        BusProvider.getInstance().post(new AreaEvent(3));
                        return;
                    }
                }
                logger.e("区域#删除区域 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new AreaEvent(5));
            }

            @Override
            public void onFailure(final Call<data_string_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域#删除区域 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new AreaEvent(5));
            }
        });
    }

    /**
     * 绑定对象到语音云
     *
     * @param areaId    区域ID
     * @param type      对象类型
     * @param deviceIds 对象ID列表
     * @param isBind    是否绑定
     */
    public void bindZY(final String areaId, final int type, List<String> deviceIds, boolean isBind) {
        // deviceIds and isBind go into the request body, with isBind sent as 1 for true and 0 for
        // false.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        Call<data_object_res> call = RequestManager.get().AreaInterface().bindZY(areaId,
                new bindZY_req(loginInfo.userId, areaId, type, deviceIds, isBind ? 1 : 0));
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域#绑定对象到语音云 请求 areaId:" + areaId + ",type:" + type);
                // Start code 12, success code 13 and failure code 14; the success event carries
                // the object type.
                BusProvider.getInstance().post(new AreaEvent(12));
            }

            @Override
            public void onResponse(final Call<data_object_res> call, Response<data_object_res> response) {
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
                    logger.e("区域#绑定对象到语音云 响应：" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new AreaEvent(13).setZhaoYunType(type));
                        return;
                    }
                }
                logger.e("区域#绑定对象到语音云 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                // The failure event for a bad response carries the type as well, matching the
                // success event.
                BusProvider.getInstance().post(new AreaEvent(14).setZhaoYunType(type));
            }

            @Override
            public void onFailure(final Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域#绑定对象到语音云 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new AreaEvent(14));
            }
        });
    }

    /**
     * 管理员地点转交
     *
     * @param type         类型
     * @param targetUserId 目标用户ID
     * @param areas        区域ID列表
     */
    public void transmitArea(int type, final String targetUserId, List<String> areas) {
        // The sender is the logged-in user. type, targetUserId and the area id list are packed
        // into one transmit_req, which is also logged in full on start.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        final transmit_req req = new transmit_req(type, loginInfo.userId, targetUserId, areas);
        Call<data_object_res> call = RequestManager.get().AreaInterface().transmitArea(loginInfo.userId, req);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域#管理员地点转交 请求 userId " + loginInfo.userId + " targetUserId " + targetUserId + " body: " + req.toString());
                // Codes are 9 on start, 16 on success and 17 on failure.
                BusProvider.getInstance().post(new AreaEvent(9));
            }

            @Override
            public void onResponse(final Call<data_object_res> call, Response<data_object_res> response) {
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
                    logger.e("区域#管理员地点转交 响应：" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // After posting 16, the area list is reloaded so that the cache and the
                        // current area follow the server's list after the transfer. That reload
                        // posts its own -1 and then 0 or 1, and it sends nothing when the stored
                        // user has no inAreaId.
                        BusProvider.getInstance().post(new AreaEvent(16));
                        getAreaList();
                        return;
                    }
                }
                logger.e("区域#管理员地点转交 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new AreaEvent(17));
            }

            @Override
            public void onFailure(final Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域#管理员地点转交 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new AreaEvent(17));
            }
        });
    }

    /**
     * 获取转交记录
     */
    public void getTransmitHistoryList() {
        // Needs the login userId. The history is delivered only through the event and is never
        // cached.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        Call<transmit_history_res> call = RequestManager.get().AreaInterface().getTransmitHistory(loginInfo.userId);
        call.enqueue(new Callback<transmit_history_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域#获取转交记录 请求 userId " + loginInfo.userId);
                // Codes are 18 on start, 19 with the history list on success and 20 on failure.
                BusProvider.getInstance().post(new AreaEvent(18));
            }

            @Override
            public void onResponse(final Call<transmit_history_res> call, Response<transmit_history_res> response) {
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
                    logger.e("区域#获取转交记录 响应：" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("区域#获取转交记录 size:" + response.body().data.size());
                        BusProvider.getInstance().post(new AreaEvent(19).setTransmitHistory(response.body().data));
                        return;
                    }
                }
                logger.e("区域#获取转交记录 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new AreaEvent(20));
            }

            @Override
            public void onFailure(final Call<transmit_history_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域#获取转交记录 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new AreaEvent(20));
            }
        });
    }
}
