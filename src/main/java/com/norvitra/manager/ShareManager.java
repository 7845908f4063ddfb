/*
 * Wraps the share and screen-saver HTTP endpoints and holds the in-progress state of a share being
 * composed, through one static instance. Each network method enqueues a Retrofit call and reports
 * its progress only by posting ShareEvent codes, or HomeEvent(9800) when the response or its body
 * is null, on the bus; nothing is returned to the caller. Callers start a new share with init(),
 * which resets the collected targets, items and end date on the shared instance. Pages then fill
 * it through addTarget, setItemList, setEndData, setPlace and setLockItem, and read it back before
 * calling createShare.
 */
package com.norvitra.manager;

import android.text.TextUtils;

import com.norvitra.db.table.GroupTable;
import com.norvitra.db.table.LocalShareEntity;
import com.norvitra.db.table.LoginTable;
import com.norvitra.db.table.PlaceTable;
import com.norvitra.db.table.SceneTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.net.http.RequestManager;
import com.norvitra.net.http.bean.result.data_object_res;
import com.norvitra.net.http.bean.result.screen_saver_data_res;
import com.norvitra.net.http.bean.result.screen_saver_upload_res;
import com.norvitra.net.http.bean.result.share_get_res;
import com.norvitra.net.http.bean.result.shares_get_res;
import com.norvitra.net.http.callback.Callback;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.HomeEvent;
import com.norvitra.ottobus.event.ShareEvent;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Single shared instance whose mutable fields outlive each screen, so every caller of getManager()
 * sees the same targets and items.
 */
public class ShareManager extends BaseManager {
    /**
     * Created lazily by init(); getManager() returns null until init() has run at least once.
     */
    private static ShareManager mIns;
    private Logger logger = Logger.getLogger(ShareManager.class);

    /**
     * Chosen expiry of the share; null means getEndData falls back to a moment one day ahead.
     */
    private Date endData;
    /**
     * Recipients, kept free of entries that repeat an existing userId or imei by addTarget.
     */
    private List<UserTable> targetList = new ArrayList<>();
    /**
     * Item lists may be replaced by the caller's own list objects in setItemList, so they are not
     * always the ArrayLists created here.
     */
    private List<DeviceTable> deviceList = new ArrayList<>();
    private List<GroupTable> groupList = new ArrayList<>();
    private List<SceneTable> sceneList = new ArrayList<>();
    private List<PlaceTable> placeList = new ArrayList<>();
    /**
     * Single place returned by getPlace, wrapped in a one-element list.
     */
    private PlaceTable mFusePlace;

    /**
     * Selects which item lists setItemList filled and getItemList returns: 1 devices, 2 groups, 4
     * scenes, 6 scenes plus groups; any other value makes getItemList return an empty list.
     */
    private int mUserType = 1;
    /**
     * Plain flag stored and returned for callers; no method here reads it.
     */
    private boolean isLockItem = false;

    /**
     * Reuses the existing instance rather than making a new one, then resets targets, items and
     * end date so a new share starts empty; isLockItem, mUserType and mFusePlace keep their
     * earlier values.
     */
    public static ShareManager init() {
        if (mIns == null) mIns = new ShareManager();
        // clearTargetList already empties the device, group and scene lists, so the following
        // clearItemList call finds them empty.
        mIns.clearTargetList();
        mIns.clearItemList();
        mIns.setEndData(null);
        return mIns;
    }

    /**
     * Returns null if init() has never been called, so callers must init first.
     */
    public static ShareManager getManager() {
        return mIns;
    }

    //获取分享列表
    public void getShareList(int roleType, String shareType, String status, String areaId) {
        // Quietly returns without posting any event when no login record or user id exists, so a
        // listener waiting for ShareEvent(-1) gets nothing.
        LoginTable type = LoginManager.getManager().readLoginInfo();
        if (type == null)
            return;
        if (TextUtils.isEmpty(type.userId))
            return;
        // The logged-in user id is sent together with the caller's filters; the literal arguments
        // 1 and 500 follow areaId in the request.
        Call<shares_get_res> call = RequestManager.get().ShareInterface().getShareList(type.userId, roleType, shareType, status, areaId, 1, 500);
        // Callback methods run later, after this method has returned; onRequest is a hook of the
        // app's own Callback class and is overridden here to announce the start.
        call.enqueue(new Callback<shares_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("分享#获取分享列表 请求 userId " + type.userId);
                // Code -1 marks the list request as started; success posts 0 with the records and
                // the status filter, failure posts 1.
                BusProvider.getInstance().post(new ShareEvent(-1));
            }

            @Override
            public void onResponse(Call<shares_get_res> call, Response<shares_get_res> response) {
                super.onResponse(call, response);
                // A null response or a null body is reported as HomeEvent(9800) instead of a
                // ShareEvent, so share listeners see no end event in that case.
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                // Two failure levels are handled: a non-2xx HTTP status toasts the HTTP message,
                // while a 2xx with a non-zero body code toasts "code:message" from the body.
                if (response.isSuccessful()) {
                    logger.e("分享#获取分享列表 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("分享#获取分享列表 size:" + response.body().data.records.size());
                        // The status filter passed in is echoed on the event so a listener can
                        // tell which status list the records belong to.
                        BusProvider.getInstance().post(new ShareEvent(0).setStatu(status).setShareList(response.body().data.records));
                    } else {
                        logger.e("分享#获取分享列表 失败:" + response.message());
                        ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        BusProvider.getInstance().post(new ShareEvent(1));
                    }
                } else {
                    logger.e("分享#获取分享列表 失败:" + response.message());
                    ToastUtil.getManager().showLong(response.message());
                    BusProvider.getInstance().post(new ShareEvent(1));
                }
            }

            @Override
            public void onFailure(Call<shares_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("分享#获取分享列表 错误：" + t.getMessage());
                // A cancelled call ends silently, with no toast and no ShareEvent(1), so closing a
                // screen does not show an error.
                if ("Canceled".equals(t.getMessage()))
                    return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new ShareEvent(1));
            }
        });
    }

    //获取分享详情
    public void getShareInfo(String shareId) {
        // Same login guard as the list request: without a user id nothing is sent and no event is
        // posted.
        LoginTable type = LoginManager.getManager().readLoginInfo();
        if (type == null)
            return;
        if (TextUtils.isEmpty(type.userId))
            return;
        Call<share_get_res> call = RequestManager.get().ShareInterface().getShareInfo(type.userId, shareId);
        call.enqueue(new Callback<share_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("分享#获取分享详情 请求 userId " + type.userId);
                // Detail request codes: -2 started, -3 success carrying the returned data, -4 any
                // failure.
                BusProvider.getInstance().post(new ShareEvent(-2));
            }

            @Override
            public void onResponse(Call<share_get_res> call, Response<share_get_res> response) {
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
                    logger.e("分享#获取分享详情 响应：" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new ShareEvent(-3).setShareInfo(response.body().data));
                    } else {
                        logger.e("分享#获取分享详情 失败:" + response.message());
                        ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        BusProvider.getInstance().post(new ShareEvent(-4));
                    }
                } else {
                    logger.e("分享#获取分享详情 失败:" + response.message());
                    ToastUtil.getManager().showLong(response.message());
                    BusProvider.getInstance().post(new ShareEvent(-4));
                }
            }

            @Override
            public void onFailure(Call<share_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("分享#获取分享详情 错误 " + t.getMessage());
                if ("Canceled".equals(t.getMessage()))
                    return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new ShareEvent(-4));
            }
        });
    }

    /**
     * The userId argument, not the logged-in id, is sent to the server, yet a logged-in user id is
     * still required or the call is skipped; the readUserInfo result is not kept.
     */
    public void createShare(String userId, String areaId, List<LocalShareEntity> entity) {
        LoginTable type = LoginManager.getManager().readLoginInfo();
        LoginManager.getManager().readUserInfo();
        if (type == null)
            return;
        if (TextUtils.isEmpty(type.userId))
            return;
        // The whole list of LocalShareEntity objects is sent in a single request.
        Call<data_object_res> call = RequestManager.get().ShareInterface().createShare(userId, areaId, entity);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("分享#创建分享 请求 userId " + userId + " areaId " + areaId);
                // Create codes: 2 started, 3 success, 4 failure; success carries no data.
                BusProvider.getInstance().post(new ShareEvent(2));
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
                    logger.e("分享#创建分享 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new ShareEvent(3));
                    } else {
                        logger.e("分享#创建分享 失败:" + response.message());
                        ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        BusProvider.getInstance().post(new ShareEvent(4));
                    }
                } else {
                    logger.e("分享#创建分享 失败:" + response.message());
                    ToastUtil.getManager().showLong(response.message());
                    BusProvider.getInstance().post(new ShareEvent(4));
                }
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("分享#创建分享 错误 " + t.getMessage());
                if ("Canceled".equals(t.getMessage()))
                    return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new ShareEvent(4));
            }
        });
    }

    /**
     * Updates one share by entity.shareId under the logged-in user; entity must be non-null since
     * its shareId is read before the call is built.
     */
    public void changeShare(LocalShareEntity entity) {
        LoginTable type = LoginManager.getManager().readLoginInfo();
        LoginManager.getManager().readUserInfo();
        if (type == null)
            return;
        if (TextUtils.isEmpty(type.userId))
            return;
        Call<data_object_res> call = RequestManager.get().ShareInterface().changeShare(type.userId, entity.shareId, entity);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("分享#修改分享 请求 userId " + type.userId);
                // Change codes: 5 started, 6 success, 7 failure.
                BusProvider.getInstance().post(new ShareEvent(5));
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
                    logger.e("分享#修改分享 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new ShareEvent(6));
                    } else {
                        logger.e("分享#修改分享 失败:" + response.message());
                        ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        BusProvider.getInstance().post(new ShareEvent(7));
                    }
                } else {
                    logger.e("分享#修改分享 失败:" + response.message());
                    ToastUtil.getManager().showLong(response.message());
                    BusProvider.getInstance().post(new ShareEvent(7));
                }
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("分享#修改分享 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage()))
                    return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new ShareEvent(7));
            }
        });
    }

    /**
     * Deletes a single share by wrapping its id in a one-element list for an endpoint that takes a
     * list of ids.
     */
    public void deleteShare(LocalShareEntity entity) {
        LoginTable type = LoginManager.getManager().readLoginInfo();
        LoginManager.getManager().readUserInfo();
        if (type == null)
            return;
        if (TextUtils.isEmpty(type.userId))
            return;
        List<String> shareIds = new ArrayList<>();
        shareIds.add(entity.shareId);
        Call<data_object_res> call = RequestManager.get().ShareInterface().deleteShare(type.userId, shareIds);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("分享#删除 请求 userId " + type.userId);
                // Delete codes: 8 started, 9 success, 10 failure.
                BusProvider.getInstance().post(new ShareEvent(8));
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
                    logger.e("分享#删除 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // The deleted entity itself is attached to the success event, since the
                        // server answer carries no share, letting listeners drop that exact item
                        // from their list.
                        BusProvider.getInstance().post(new ShareEvent(9).setShareInfo(entity));
                    } else {
                        logger.e("分享#删除 失败:" + response.message());
                        ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        BusProvider.getInstance().post(new ShareEvent(10));
                    }
                } else {
                    logger.e("分享#删除 失败:" + response.message());
                    ToastUtil.getManager().showLong(response.message());
                    BusProvider.getInstance().post(new ShareEvent(10));
                }
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("分享#删除 错误 " + t.getMessage());
                if ("Canceled".equals(t.getMessage()))
                    return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new ShareEvent(10));
            }
        });
    }

    /**
     * Screen-saver calls take userId, areaId and shareId from the caller and do not check the
     * login record. Codes here: 20 started, 22 success with data, 21 failure.
     */
    public void getScreenSaver(String userId, String areaId, String shareId) {
        Call<screen_saver_data_res> call = RequestManager.get().ShareInterface().getScreenSaver(userId, areaId, shareId);
        call.enqueue(new Callback<screen_saver_data_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("分享#获取屏保信息 请求 shareId:" + shareId);
                BusProvider.getInstance().post(new ShareEvent(20));
            }

            @Override
            public void onResponse(Call<screen_saver_data_res> call, Response<screen_saver_data_res> response) {
                super.onResponse(call, response);
                // Any HTTP status other than 200 is treated as failure, with the numeric status in
                // the toast, for example "404-Not Found", before the body is read.
                if (response.code() != 200) {
                    logger.e("分享#获取屏保信息 响应:" + response.code() + "-" + response.message());
                    ToastUtil.getManager().showLong(response.code() + "-" + response.message());
                    BusProvider.getInstance().post(new ShareEvent(21));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("分享#获取屏保信息 响应：" + response.body().code + "-" + response.body().message);
                    // With status 200 the body code decides: 0 posts the screen data, anything
                    // else toasts the body code and message and posts 21.
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new ShareEvent(22).setScreenData(response.body().data));
                    } else {
                        logger.e("分享#获取屏保信息 失败: " + response.message());
                        ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        BusProvider.getInstance().post(new ShareEvent(21));
                    }
                } else {
                    logger.e("分享#获取屏保信息 失败: " + response.message());
                    ToastUtil.getManager().showLong(response.message());
                    BusProvider.getInstance().post(new ShareEvent(21));
                }
            }

            @Override
            public void onFailure(Call<screen_saver_data_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("分享#获取屏保信息 错误 " + t.getMessage());
                if ("Canceled".equals(t.getMessage()))
                    return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new ShareEvent(21));
            }
        });
    }

    /**
     * Sends one image file as multipart form data. Codes: 11 started, 13 success carrying the
     * upload result, 12 failure.
     */
    public void uploadScreenSaver(String userId, String areaId, String shareId, File file) {
        // The media type is fixed to image/jpg whatever the file's real format; the file is read
        // by OkHttp only when the request body is written, not here.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The form field is named "imgFiles" and the local file name is sent as the part's file
        // name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("imgFiles", file.getName(), requestFile);
        Call<screen_saver_upload_res> call = RequestManager.get().ShareInterface().uploadScreenSaver(userId, areaId, shareId, body);
        call.enqueue(new Callback<screen_saver_upload_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("分享#上传屏保图 请求 shareId:" + shareId);
                BusProvider.getInstance().post(new ShareEvent(11));
            }

            @Override
            public void onResponse(Call<screen_saver_upload_res> call, Response<screen_saver_upload_res> response) {
                super.onResponse(call, response);
                if (response.code() != 200) {
                    logger.e("分享#上传屏保图 响应:" + response.code() + "-" + response.message());
                    ToastUtil.getManager().showLong(response.code() + "-" + response.message());
                    BusProvider.getInstance().post(new ShareEvent(12));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("分享#上传屏保图 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // Upload result data travels on the event through setUpScreenData, kept
                        // apart from the fetched screen data set by setScreenData.
                        BusProvider.getInstance().post(new ShareEvent(13).setUpScreenData(response.body().data));
                    } else {
                        logger.e("分享#上传屏保图 失败:" + response.message());
                        ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        BusProvider.getInstance().post(new ShareEvent(12));
                    }
                } else {
                    logger.e("分享#上传屏保图 失败:" + response.message());
                    ToastUtil.getManager().showLong(response.message());
                    BusProvider.getInstance().post(new ShareEvent(12));
                }
            }

            @Override
            public void onFailure(Call<screen_saver_upload_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("分享#上传屏保图 错误 " + t.getMessage());
                if ("Canceled".equals(t.getMessage()))
                    return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new ShareEvent(12));
            }
        });
    }

    /**
     * Saves edited screen-saver settings in the ScreenSaver object; codes 14 started, 16 success,
     * 15 failure, with the same status-200 check as the fetch.
     */
    public void saveScreenSaver(String userId, String areaId, String shareId, screen_saver_data_res.ScreenSaver data) {
        Call<data_object_res> call = RequestManager.get().ShareInterface().saveScreenSaver(userId, areaId, shareId, data);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("分享#修改屏保信息 请求 shareId:" + shareId);
                BusProvider.getInstance().post(new ShareEvent(14));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);
                if (response.code() != 200) {
                    logger.e("分享#修改屏保信息 响应:" + response.code() + "-" + response.message());
                    ToastUtil.getManager().showLong(response.code() + "-" + response.message());
                    BusProvider.getInstance().post(new ShareEvent(15));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("分享#修改屏保信息 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new ShareEvent(16));
                    } else {
                        logger.e("分享#修改屏保信息 失败：" + response.message());
                        ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        BusProvider.getInstance().post(new ShareEvent(15));
                    }
                } else {
                    logger.e("分享#修改屏保信息 失败：" + response.message());
                    ToastUtil.getManager().showLong(response.message());
                    BusProvider.getInstance().post(new ShareEvent(15));
                }
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("分享#修改屏保信息 错误 " + t.getMessage());
                if ("Canceled".equals(t.getMessage()))
                    return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new ShareEvent(15));
            }
        });
    }

    /**
     * Removes one image by imgId from a share's screen saver; codes 17 started, 19 success, 18
     * failure.
     */
    public void deleteScreenSaver(String userId, String areaId, String shareId, String imgId) {
        Call<data_object_res> call = RequestManager.get().ShareInterface().deleteScreenSaver(userId, areaId, shareId, imgId);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("分享#删除屏保图 请求 shareId:" + shareId);
                BusProvider.getInstance().post(new ShareEvent(17));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);
                if (response.code() != 200) {
                    logger.e("分享#删除屏保图 响应:" + response.code() + "-" + response.message());
                    ToastUtil.getManager().showLong(response.code() + "-" + response.message());
                    BusProvider.getInstance().post(new ShareEvent(18));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("分享#删除屏保图 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new ShareEvent(19));
                    } else {
                        logger.e("分享#删除屏保图 失败:" + response.message());
                        ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        BusProvider.getInstance().post(new ShareEvent(18));
                    }
                } else {
                    logger.e("分享#删除屏保图 失败:" + response.message());
                    ToastUtil.getManager().showLong(response.message());
                    BusProvider.getInstance().post(new ShareEvent(18));
                }
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("分享#删除屏保图 错误 " + t.getMessage());
                if ("Canceled".equals(t.getMessage()))
                    return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new ShareEvent(18));
            }
        });
    }

    /**
     * Empties recipients, places and all item lists; if setItemList earlier stored a caller's
     * list, that caller's list is emptied too, since the same object is cleared.
     */
    public void clearTargetList() {
        targetList.clear();
        deviceList.clear();
        groupList.clear();
        sceneList.clear();
        placeList.clear();
    }

    /**
     * A target is skipped when any stored entry has a non-empty userId equal to its userId, or a
     * non-empty imei equal to its imei. For example, with stored {userId "a", imei ""}, adding
     * {userId "b", imei ""} is kept, while adding {userId "a"} is dropped.
     */
    public void addTarget(UserTable target) {
        for (UserTable data : targetList) {
            // Empty ids on a stored entry are ignored, so two entries that both lack a userId are
            // not counted as the same target.
            if (!TextUtils.isEmpty(data.userId)) {
                if (data.userId.equals(target.userId))
                    return;
            }
            if (!TextUtils.isEmpty(data.imei)) {
                if (data.imei.equals(target.imei))
                    return;
            }
        }
        // Appended at the end, so the list keeps the order in which targets were first added.
        targetList.add(target);
    }

    /**
     * Returns the live list, not a copy; changes by callers change this manager's state.
     */
    public List<UserTable> getTargetList() {
        return targetList;
    }

    /**
     * Leaves targets and places untouched, so the item kind can be changed without losing the
     * chosen recipients.
     */
    public void clearItemList() {
        deviceList.clear();
        groupList.clear();
        sceneList.clear();
    }

    //type 6: 场景和分组同时设置
    public void setItemList(int type, List<List> target) {
        // The type is stored even when it matches no branch, in which case no list changes and
        // getItemList then returns empty.
        mUserType = type;
        if (type == 1) {
            // The caller's list object is stored directly, not copied, so later edits by either
            // side are shared; target must hold at least one list, or get(0) throws.
            deviceList = target.get(0);
            groupList.clear();
            sceneList.clear();
        } else if (type == 2) {
            groupList = target.get(0);
            deviceList.clear();
            sceneList.clear();
        } else if (type == 4) {
            sceneList = target.get(0);
            deviceList.clear();
            groupList.clear();
        } else if (type == 6) {
            // Type 6 expects scenes at index 0 and groups at index 1, the same order getItemList
            // uses when it returns them.
            sceneList = target.get(0);
            groupList = target.get(1);
            deviceList.clear();
        }
    }

    /**
     * Builds a fresh outer list holding only the non-empty lists for the current type; the inner
     * lists are the stored ones, not copies.
     */
    public List<List> getItemList() {
        List<List> lists = new ArrayList<>();
        // For type 1 with no devices the result is an empty outer list, not a list holding an
        // empty list.
        if (mUserType == 1) {
            if (deviceList.size() > 0)
                lists.add(deviceList);
        } else if (mUserType == 2) {
            if (groupList.size() > 0)
                lists.add(groupList);
        } else if (mUserType == 4) {
            if (sceneList.size() > 0)
                lists.add(sceneList);
        } else if (mUserType == 6) {
            // For type 6 with scenes empty but groups present, groups end up at index 0, so the
            // result can hold one or two lists and its indexes do not always match setItemList's.
            if (sceneList.size() > 0)
                lists.add(sceneList);
            if (groupList.size() > 0)
                lists.add(groupList);
        }
        return lists;
    }

    public int getUserType() {
        return mUserType;
    }

    public void setEndData(Date date) {
        endData = date;
    }

    //未设置时默认为一天后
    public Date getEndData() {
        // The default is recomputed on each call: 24*60*60*1000 = 86,400,000 ms after the current
        // time, so two calls return slightly different moments and the default is never stored.
        if (endData == null)
            return new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
        return endData;
    }

    public boolean isLockItem() {
        return isLockItem;
    }

    public void setLockItem(boolean lockItem) {
        isLockItem = lockItem;
    }

    /**
     * Stores one place, replacing any earlier one; init() does not reset it.
     */
    public void setPlace(PlaceTable mPlace) {
        mFusePlace = mPlace;
    }

    /**
     * Always returns a new list of exactly one element, the stored place, which is null if
     * setPlace was never called.
     */
    public List<PlaceTable> getPlace() {
        List<PlaceTable> list = new ArrayList<>();
        list.add(mFusePlace);
        return list;
    }
}
