/*
 * Wraps the scene HTTP endpoints (list, area list, detail, create, edit, on/off status, run and
 * delete) and turns each call's outcome into events on the shared bus instead of returning values.
 * Every public method first reads the stored login and user records and returns silently, posting
 * nothing, when the needed IDs are missing. It then enqueues one Retrofit call whose callback
 * posts a "started" SceneEvent, then either a success SceneEvent, a failure SceneEvent with a
 * toast, or HomeEvent(9800) when the response or its body is null. Screens tell the operations
 * apart only by the integer code passed to SceneEvent.
 */
package com.norvitra.manager;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.norvitra.R;
import com.norvitra.db.table.LoginTable;
import com.norvitra.db.table.SceneActionTable;
import com.norvitra.db.table.SceneTable;
import com.norvitra.db.table.SceneTermTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.net.http.RequestManager;
import com.norvitra.net.http.bean.result.data_object_res;
import com.norvitra.net.http.bean.result.scene_get_res;
import com.norvitra.net.http.bean.result.scenes_get_res;
import com.norvitra.net.http.callback.Callback;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.HomeEvent;
import com.norvitra.ottobus.event.SceneEvent;
import com.norvitra.ui.base.X2Application;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Process-wide manager reached through the static mIns reference; it keeps no scene data itself,
 * only the last run timestamp used to throttle runScene.
 */
public class SceneManager extends BaseManager {
    /**
     * Set once by init() and never cleared, so later init() calls return the same instance.
     */
    private static SceneManager mIns;
    private Logger logger = Logger.getLogger(SceneManager.class);

    /**
     * Lazily creates the single instance on first call; the null check is not synchronized, so the
     * first call should come from one thread.
     */
    public static SceneManager init() {
        if(mIns == null){
            mIns = new SceneManager();
        }
        return mIns;
    }

    /**
     * Returns mIns without creating it, so it yields null until init() has run at least once.
     */
    public static SceneManager getManager(){
        return mIns;
    }

    /**
     * 获取场景列表
     */
    public void getSceneList(int type) {
        // Both records are read fresh on every call, so a logout or area switch takes effect on
        // the next request without resetting this manager.
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable     userInfo  = LoginManager.getManager().readUserInfo();
        // Each guard returns without posting any SceneEvent, so a listener waiting for a result
        // gets nothing when the user is not logged in or has no current area.
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(userInfo.inAreaId)) {
            return;
        }
        // The list is always requested for the user's current inAreaId, with the fixed values 0,
        // three nulls, 1 and 500 filling the remaining parameters.
        Call<scenes_get_res> call = RequestManager.get().SceneInterface().getSceneList(
                loginInfo.userId,
                userInfo.inAreaId,
                type,
                0,
               null,null,null,
                1,
                500);
        // Each callback in this class follows the same shape: onRequest posts the start code,
        // onResponse posts the success or failure code, and onFailure posts the failure code
        // unless the call was cancelled.
        call.enqueue(new Callback<scenes_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("场景#获取场景列表 请求 userId " + loginInfo.userId + " areaId " + userInfo.inAreaId);
                // Code -1 marks the start of a list load; 1 is success and 0 is failure for this
                // request.
                BusProvider.getInstance().post(new SceneEvent(-1));
            }

            @Override
            public void onResponse(Call<scenes_get_res> call, Response<scenes_get_res> response) {
                super.onResponse(call, response);
                // A null response or body posts HomeEvent(9800) instead of a SceneEvent, so the
                // scene failure code 0 is not sent in this case.
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                // Success needs both a 2xx HTTP status and a body code of 0; any other combination
                // falls through to the shared failure handling below.
                if (response.isSuccessful()) {
                    logger.e("场景#获取场景列表 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // Clears every row of the scene, term and action tables on each successful
                        // load, before the event is posted; an empty records list still leaves all
                        // three tables empty.
                        Delete.tables(SceneTable.class, SceneTermTable.class, SceneActionTable.class);
                        // Assumes data and data.records are non-null whenever code is 0.
                        logger.e("场景#获取场景列表 size:" + response.body().data.records.size());
                        // The event carries the requested type with the records so a listener can
                        // tell which kind of list it received.
                        SceneEvent sceneEvent = new SceneEvent(1).setSceneType(type).setSceneList(response.body().data.records);
                        BusProvider.getInstance().post(sceneEvent);
                        return;
                    }
                }
                // Reached for non-2xx responses and for 2xx bodies with a non-zero code; the
                // latter shows "code:message", so a body with code 5 and message "busy" toasts
                // "5:busy".
                logger.e("场景#获取场景列表 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new SceneEvent(0));
            }

            @Override
            public void onFailure(Call<scenes_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("场景#获取场景列表 错误 " + t.getMessage());
                // A call cancelled through OkHttp fails with the message "Canceled"; that case
                // ends here with no toast and no failure event, so listeners are left in their
                // started state.
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new SceneEvent(0));
            }
        });
    }

    /**
     * 获取指定区域的场景列表，isYun 为 1 时结果放入 sceneList，否则放入 sceneNotList
     */
    public void getZhaoYunSceneList(String areaId,int type,Integer isYun) {
        // Unlike getSceneList, the area comes from the areaId argument; userInfo is only checked
        // for null and its inAreaId is not used.
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable     userInfo  = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(areaId)) {
            return;
        }
        // isYun fills the third optional slot that getSceneList leaves null, letting the server
        // filter the list by that flag.
        Call<scenes_get_res> call = RequestManager.get().SceneInterface().getSceneList(
                loginInfo.userId,
                areaId,
                type,
                0,
                null,null,isYun,
                1,
                500);
        call.enqueue(new Callback<scenes_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                // Tags its log lines "AI" to separate them from the plain list request, which
                // shares the same endpoint.
                logger.e("场景#AI获取场景列表 请求 userId " + loginInfo.userId + " areaId " + areaId);
                // Code 18 marks the start of this request, 20 is success and 19 is failure, so its
                // results never mix with getSceneList's -1, 1 and 0.
                BusProvider.getInstance().post(new SceneEvent(18));
            }

            @Override
            public void onResponse(Call<scenes_get_res> call, Response<scenes_get_res> response) {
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
                    logger.e("场景#AI获取场景列表 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("场景#AI获取场景列表 size:" + response.body().data.records.size());
                        // The area, type and flag are copied onto the event so a listener can
                        // match a result to the request that made it when several are in flight.
                        SceneEvent sceneEvent = new SceneEvent(20).setIsYun(isYun).setSceneType(type).setAreaId(areaId);
                        // isYun is unboxed here, so it must not be null; 1 puts the records in
                        // sceneList and any other value, such as 0, puts them in sceneNotList.
                        if(isYun==1){
                            // No local tables are cleared on this path, in contrast to
                            // getSceneList.
                            sceneEvent.setSceneList(response.body().data.records);
                        }else{
                            sceneEvent.setSceneNotList(response.body().data.records);
                        }
                        BusProvider.getInstance().post(sceneEvent);
                        return;
                    }
                }
                logger.e("场景#AI获取场景列表 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                // Failures post 19 after the same toast rules as the other requests.
                BusProvider.getInstance().post(new SceneEvent(19));
            }

            @Override
            public void onFailure(Call<scenes_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("场景#AI获取场景列表 错误 " + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new SceneEvent(19));
            }
        });
    }


    //获取场景信息
    public void getSceneInfo(String sceneId) {
        // Only the login ID and the user record's existence are checked; an empty inAreaId is
        // passed through to the request as is.
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable     userInfo  = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        Call<scene_get_res> call = RequestManager.get().SceneInterface().getSceneInfo(
                loginInfo.userId,
                userInfo.inAreaId,
                sceneId
        );
        call.enqueue(new Callback<scene_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("场景#获取场景信息 请求 userId:" + loginInfo.userId + " sceneId:" + sceneId);
                // Code 2 marks the start of a detail request; 4 is success and 3 is failure.
                BusProvider.getInstance().post(new SceneEvent(2));
            }

            @Override
            public void onResponse(Call<scene_get_res> call, Response<scene_get_res> response) {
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
                    logger.e("场景#获取场景信息 响应：" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // The detail travels in the event's sceneInfo; nothing is written to the
                        // local tables.
                        BusProvider.getInstance().post(new SceneEvent(4).setSceneInfo(response.body().data));
                        return;
                    }
                }
                logger.e("场景#获取场景信息 失败：" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new SceneEvent(3));
            }

            @Override
            public void onFailure(Call<scene_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("场景#获取场景信息 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new SceneEvent(3));
            }
        });
    }

    /**
     * 创建场景
     */
    public void createScene(SceneTable req) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable     userInfo  = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        // Derives sceneType from the terms: any term with termType 1 makes it 1, otherwise it
        // stays 0; for termTypes [2, 1, 0] the loop stops at index 1 and sets 1, and an empty list
        // gives 0.
        boolean isAuto = true;
        // req.sceneTermEntityList must be non-null, since size() is called on it directly.
        for(int i = 0;i<req.sceneTermEntityList.size();i++){
            if(req.sceneTermEntityList.get(i).termType == 1){
                isAuto = false;
                break;
            }
        }
        // The derived type overwrites any sceneType already set on req, so the caller's object is
        // changed before sending.
        req.sceneType = isAuto ? 0 : 1;
        // The area sent is the user's current inAreaId; req.areaId is left untouched here, unlike
        // in changeScene.
        Call<data_object_res> call = RequestManager.get().SceneInterface().createScene(
                loginInfo.userId,
                userInfo.inAreaId,
                req);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("场景#创建场景 请求 userId " + loginInfo.userId);
                // Code 5 marks the start of creation; 7 is success and 6 is failure, and no scene
                // data is carried in either.
                BusProvider.getInstance().post(new SceneEvent(5));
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
                    logger.e("场景#创建场景 响应：" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new SceneEvent(7));
                        return;
                    }
                }
                logger.e("场景#创建场景 失败：" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new SceneEvent(6));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("场景#创建场景 错误" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new SceneEvent(6));
            }
        });
    }

    /**
     * 修改场景
     */
    public void changeScene(SceneTable req) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable     userInfo  = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        // Same termType 1 rule as createScene, so an edited scene is reclassified from its current
        // terms on every save.
        boolean isAuto = true;
        for(int i = 0;i<req.sceneTermEntityList.size();i++){
            if(req.sceneTermEntityList.get(i).termType == 1){
                isAuto = false;
                break;
            }
        }
        req.sceneType = isAuto ? 0 : 1;
        // Writes the user's current area into req before the call, so both the path value and the
        // body carry it and any area already set on req is replaced.
        req.areaId = userInfo.inAreaId;
        Call<data_object_res> call = RequestManager.get().SceneInterface().changeScene(
                loginInfo.userId,
                req.areaId,
                req.sceneId,
                req
        );
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("场景#修改场景 请求 userId " + loginInfo.userId + " areaId " + req.areaId);
                // Code 8 marks the start of an edit; 10 is success and 9 is failure.
                BusProvider.getInstance().post(new SceneEvent(8));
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
                    logger.e("场景#修改场景 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new SceneEvent(10));
                        return;
                    }
                }
                logger.e("场景#修改场景 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new SceneEvent(9));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("场景#修改场景 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new SceneEvent(9));
            }
        });
    }

    /**
     * 设置场景开关状态
     */
    public void changeSceneStatus(SceneTable req) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable     userInfo  = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        // Only the area is rewritten here; sceneType is sent as it already stands on req, with no
        // term scan.
        req.areaId = userInfo.inAreaId;
        Call<data_object_res> call = RequestManager.get().SceneInterface().changeSceneStatu(
                loginInfo.userId,
                req.areaId,
                req.sceneId,
                req
        );
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("场景#修改场景开关状态 请求 userId " + loginInfo.userId + " areaId " + req.areaId);
                // Posts the same 8, 10 and 9 codes as changeScene, so a listener cannot tell a
                // status change from a full edit by code alone.
                BusProvider.getInstance().post(new SceneEvent(8));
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
                    logger.e("场景#修改场景开关状态 响应：" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new SceneEvent(10));
                        return;
                    }
                }
                logger.e("场景#修改场景开关状态 失败：" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new SceneEvent(9));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("场景#修改场景开关状态 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new SceneEvent(9));
            }
        });
    }

    /**
     * Time in milliseconds of the last accepted or throttled run request; 0 lets the first call
     * through.
     */
    long runSceneDelay = 0;
    /**
     * 运行场景
     */
    public void runScene(SceneTable req, boolean isOpen) {
        //控制频率
        if (System.currentTimeMillis() - runSceneDelay < 500) {
            // Refreshes the stamp even when rejecting, so taps spaced under 500 ms apart keep
            // being refused until a 500 ms gap occurs.
            runSceneDelay = System.currentTimeMillis();
            ToastUtil.getManager().showShort(X2Application.getApp().getResources().getString(R.string.public_busy));
            return;
        }
        // When verifySocket() returns true the run stops here without a toast, event or timestamp
        // update.
        if (verifySocket()) {
            return;
        }
        // Only the login record is needed; the area and scene IDs are taken from req as the caller
        // supplied them.
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        // executeStatus is derived from the type and the switch: sceneType 1 always sends 1; other
        // types send 3 when isOpen is true and 2 when false.
        if (req.sceneType == 1) {
            req.executeStatus = 1;
        } else {
            if (isOpen) {
                req.executeStatus = 3;
            } else {
                req.executeStatus = 2;
            }
        }
        Call<data_object_res> call = RequestManager.get().SceneInterface().runScene(
                loginInfo.userId,
                req.areaId,
                req.sceneId,
                req.executeStatus);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("场景#手动场景运行 请求 userId " + loginInfo.userId + " areaId " + req.areaId + " sceneId " + req.sceneId);
                // Code 11 marks the start of a run; 13 is success and 12 is failure.
                BusProvider.getInstance().post(new SceneEvent(11));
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
                    logger.e("场景#手动场景运行 响应：" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // Both outcomes attach req, carrying the executeStatus set above, so a
                        // listener can update the matching scene's switch.
                        BusProvider.getInstance().post(new SceneEvent(13).setScene(req));
                        return;
                    }
                }
                logger.e("场景#手动场景运行 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new SceneEvent(12).setScene(req));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("场景#手动场景运行 错误" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new SceneEvent(12).setScene(req));
            }
        });
        // Stamped right after enqueueing rather than on completion, so the 500 ms window counts
        // from the request, not from the server reply.
        runSceneDelay = System.currentTimeMillis();
    }

    /**
     * 删除场景
     */
    public void deleteScene(String sceneId) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable     userInfo  = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        // The endpoint takes a list of IDs, so the single sceneId is wrapped in a one-element
        // list.
        List<String> list = new ArrayList<>();
        list.add(sceneId);
        // The user ID passed here is read from the user record, while the guard above checks the
        // login record's userId.
        Call<data_object_res> call = RequestManager.get().SceneInterface().deleteScene(
                userInfo.userId,
                userInfo.inAreaId,
                list);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("场景#删除场景 请求 sceneId " + sceneId);
                // Code 14 marks the start of a deletion; 16 is success and 15 is failure, and no
                // local table rows are removed on either path.
                BusProvider.getInstance().post(new SceneEvent(14));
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
                    logger.e("场景#删除场景  响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new SceneEvent(16));
                        return;
                    }
                }
                logger.e("场景#删除场景 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new SceneEvent(15));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("场景#删除场景 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new SceneEvent(15));
            }
        });
    }



}
