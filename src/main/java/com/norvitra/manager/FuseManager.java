/*
 * Sends the requests that list, create, change and delete places, buildings and floors, list the
 * areas of a floor, and upload an image. None of them returns a result; each reports its outcome
 * as an event on the shared bus. Every method except uploadFuse first reads the stored login and
 * user records through LoginManager and returns quietly when they are missing. Each then enqueues
 * a call whose callback posts a FuseEvent when the request starts, a success event that may carry
 * a page, list or id, and a failure event after a toast. A null response or body posts
 * HomeEvent(9800) instead. The one instance made by init owns the list of running uploads that
 * clearUploadFuse cancels.
 */
package com.norvitra.manager;

import android.text.TextUtils;

import com.norvitra.db.table.BuildingTable;
import com.norvitra.db.table.FloorTable;
import com.norvitra.db.table.LoginTable;
import com.norvitra.db.table.PlaceTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.net.http.RequestManager;
import com.norvitra.net.http.RequestUpManager;
import com.norvitra.net.http.bean.result.base_res;
import com.norvitra.net.http.bean.result.data_object_res;
import com.norvitra.net.http.bean.result.fuse_areas_get_res;
import com.norvitra.net.http.bean.result.fuse_buildings_get_res;
import com.norvitra.net.http.bean.result.fuse_floors_get_res;
import com.norvitra.net.http.bean.result.fuse_places_get_res;
import com.norvitra.net.http.bean.upload.ProgressRequestBody;
import com.norvitra.net.http.bean.upload.UploadCallbacks;
import com.norvitra.net.http.callback.Callback;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.FuseEvent;
import com.norvitra.ottobus.event.HomeEvent;
import com.norvitra.util.GsonUtil;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The only instance state is the logger and uploadCallList. Every request method relies on
 * LoginManager.getManager() already returning a manager, and on BusProvider and ToastUtil being
 * ready, because each method calls them without checks.
 */
public class FuseManager extends BaseManager {

    /**
     * Set once by init and never reset in this class. Until init has run it is null, and
     * getManager returns that null.
     */
    private static FuseManager mIns;

    /**
     * These are the values for the imgType argument of uploadFuse. They are sent unchanged as the
     * numberEnum form field, so any change to the text changes what the server receives.
     */
    public static String FUSE_TYPE_PLACE = "ONE";
    public static String FUSE_TYPE_BUILDING = "TWO";
    public static String FUSE_TYPE_FLOOR = "THREE";
    public static String FUSE_TYPE_AREA = "FOUR";
    public static String FUSE_TYPE_GROUP = "FIVES";

    private Logger logger = Logger.getLogger(FuseManager.class);

    /**
     * Upload calls are added in onRequest so clearUploadFuse can cancel them. An entry leaves the
     * list in onResponse, onFailure or onCancel.
     */
    private List<Call<ResponseBody>> uploadCallList = new ArrayList<>();

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     * The upload list lives on this one object, so uploads started through it can be cancelled
     * through any later reference to it.
     */
    public static FuseManager init() {
        if (mIns == null) {
            mIns = new FuseManager();
        }
        return mIns;
    }

    /**
     * Unlike init, this never creates the instance. A call made before init returns null, and
     * calling any request method on that null throws NullPointerException.
     */
    public static FuseManager getManager() {
        return mIns;
    }

    // 取消上传
    public void clearUploadFuse() {
        // This only asks each tracked call to cancel. The entries leave the list later, in that
        // call's own callbacks, so the list can still hold them right after this returns. An
        // upload whose onRequest has not yet run is not in the list, so this loop does not reach
        // it.
        for (Call<ResponseBody> call : uploadCallList) {
            call.cancel();
        }
    }

    /**
     * @param imgType: ONE: place  TWO: building  THREE: floor  FOUR: area FIVES: group
     */
    public void uploadFuse(String imgType, String paramName, String imgParamId, File img, int reqCode) {
        // A form-type multipart body carries the three text fields and the file part below in one
        // request.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // Wraps the file so its upload reports progress. Each update posts FuseEvent(49) with the
        // percentage and the caller's reqCode, so listeners can match progress to the upload that
        // started it when several are running.
        ProgressRequestBody imgFile = new ProgressRequestBody(img, "image/*", new UploadCallbacks() {
            @Override
            public void onProgressUpdate(int percentage) {
                BusProvider.getInstance().post(new FuseEvent(49).setReqCode(reqCode).setProgress(percentage));
            }

            // Nothing is posted when the bytes finish sending. The upload result comes only from
            // onResponse, onFailure or onCancel, once the server has answered or the call has
            // ended.
            @Override
            public void onFinish() {
            }
        });

        // Nothing here checks imgType, imgParamId or paramName; each value is sent under its field
        // name exactly as given. imgType is meant to be one of the FUSE_TYPE constants, as the
        // javadoc above lists.
        builder.addFormDataPart("numberEnum", imgType);
        builder.addFormDataPart("objectId", imgParamId);
        builder.addFormDataPart("paramName", paramName);

        builder.addFormDataPart("imgFile", "img.png", imgFile);

        RequestBody reqBody = builder.build();

        // The upload goes through RequestUpManager, while every other method in this class goes
        // through RequestManager.
        Call<ResponseBody> call = RequestUpManager.get().UploadInterface().uploadFuse(reqBody);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onRequest() {
                super.onRequest();
                // Logs the request body and then posts FuseEvent(45) with reqCode. Only after that
                // is the call added to the upload list.
                logger.e("区域整合#图片上传 请求：" + call.request().body().toString());
                // event
                BusProvider.getInstance().post(new FuseEvent(45).setReqCode(reqCode));
                uploadCallList.add(call);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                // The call is removed before any check, so every outcome below leaves the list
                // without this call, including the early HomeEvent returns.
                uploadCallList.remove(call);
                // A null response posts HomeEvent(9800) and nothing else. No toast is shown and no
                // FuseEvent(47) is posted, so a listener waiting on this reqCode receives no
                // upload result.
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                // Retrofit leaves body() null for any non-2xx response. Such HTTP errors therefore
                // also end here with HomeEvent(9800) rather than reaching the toast further down.
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        // string() reads and consumes the whole body, and it can throw
                        // IOException. When it does, the catch only prints the stack trace, and
                        // control falls through to the shared failure path after the try.
                        String body = response.body().string();
                        // Only code and message are needed, so the body is parsed as base_res
                        // whatever the upload endpoint returns besides them. For example, code 0
                        // logs and posts FuseEvent(46). Code 7 toasts "7:" plus the message and
                        // posts FuseEvent(47).
                        base_res res = (base_res) GsonUtil.getInstance().Json2Bean(body, base_res.class);
                        if (res.code == 0) {
                            logger.e("区域整合#图片上传 成功：" + res.message);
                            // event
                            BusProvider.getInstance().post(new FuseEvent(46).setReqCode(reqCode));
                        } else {
                            logger.e("区域整合#图片上传 失败：" + res.code + "-" + res.message);
                            ToastUtil.getManager().showLong(res.code + ":" + res.message);
                            // event
                            BusProvider.getInstance().post(new FuseEvent(47).setReqCode(reqCode));
                        }
                        // Both server outcomes return here. Only a body that could not be read, or
                        // a response that is not successful, falls through to the toast below.
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // No parsed server code exists on this path, so the log and the toast use
                // response.message(), the HTTP status text, and then FuseEvent(47) is posted.
                logger.e("区域整合#图片上传 失败：" + response.message());
                ToastUtil.getManager().showLong(response.message());
                // event
                BusProvider.getInstance().post(new FuseEvent(47).setReqCode(reqCode));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                // The call is removed before the cancel check, so a cancelled upload also leaves
                // the list even though nothing else is reported from here.
                uploadCallList.remove(call);
                logger.e("区域整合#图片上传 错误:" + t.getMessage());

                // OkHttp fails a cancelled call with the message "Canceled". Returning here stops
                // a cancel from showing an error toast or posting FuseEvent(47). Any other
                // failure, such as a lost connection, toasts the throwable's message and posts 47.
                if ("Canceled".equals(t.getMessage())) return;

                ToastUtil.getManager().showLong(t.getMessage());
                // event
                BusProvider.getInstance().post(new FuseEvent(47).setReqCode(reqCode));
            }

            @Override
            public void onCancel(String key) {
                // The toast shows the raw key handed in by the base callback, as "cancel:"
                // followed by that key. Listeners that track this upload by reqCode get
                // FuseEvent(48).
                super.onCancel(key);
                // Posts 48, then drops the call from uploadCallList.
                logger.e("区域整合#图片上传 请求 取消 key:" + key);
                ToastUtil.getManager().showLong("cancel:" + key);
                // event
                BusProvider.getInstance().post(new FuseEvent(48).setReqCode(reqCode));

                // 清除当前的call
                uploadCallList.remove(call);
            }
        });
    }

    /** place*/
    public void getPlaceList(int pageNo) {
        // Both records are read before any check. The guards below return when there is no login
        // record, when its userId is empty, or when there is no user record. No event is posted on
        // these returns, so a screen waiting for FuseEvent(0), 1 or 2 hears nothing.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();

        // 未登录
        if (loginInfo == null) return;

        // 获取用户ID
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        if (userInfo == null) return;

        // The guard checks loginInfo.userId, but the request carries userInfo.userId. The page
        // size is fixed at 20, and pageNo is passed through unchanged without any range check.
        Call<fuse_places_get_res> call = RequestManager.get().FuseInterface().getPlaceList(userInfo.userId, pageNo, 20);
        // Every request method below uses this same callback shape. onRequest posts a start event.
        // onResponse posts a success or failure event. onFailure posts the same failure event
        // unless the call was cancelled. onCancel only logs and toasts.
        call.enqueue(new Callback<fuse_places_get_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域整合#获取位置列表 请求 userId " + userInfo.userId);
                // FuseEvent(0) marks the start of a place list request. Exactly one of
                // FuseEvent(1), FuseEvent(2) or HomeEvent(9800) follows, or nothing at all if the
                // call is cancelled.
                BusProvider.getInstance().post(new FuseEvent(0));
            }

            @Override
            public void onResponse(Call<fuse_places_get_res> call, Response<fuse_places_get_res> response) {
                super.onResponse(call, response);
                // A null response, or a null body, posts HomeEvent(9800) and not FuseEvent(2). A
                // place-list screen that only listens for FuseEvent therefore sees neither a
                // result nor an error.
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                // Success needs both an HTTP 2xx status and a body code of 0. Only then is the
                // page in data attached to FuseEvent(1) and the method returns.
                if (response.isSuccessful()) {
                    logger.e("区域整合#获取位置列表 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new FuseEvent(1).setPlacePage(response.body().data));
                        return;
                    }
                }

                // This is reached for a 2xx response whose body code is not 0. The log always uses
                // the HTTP status text. The toast uses the body instead: code 12 with message "x"
                // shows "12:x". FuseEvent(2) follows in every case.
                logger.e("区域整合#获取位置列表 失败 :" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new FuseEvent(2));
            }

            @Override
            public void onFailure(Call<fuse_places_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域整合#获取位置列表 错误： " + t.getMessage());
                // A cancelled call is recognised by OkHttp's "Canceled" message and stops here. It
                // shows no toast and posts no FuseEvent(2), so only onCancel reports it.
                if ("Canceled".equals(t.getMessage())) return;

                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new FuseEvent(2));
            }

            @Override
            public void onCancel(String key) {
                // No FuseEvent is posted for a cancel. A screen that shows a spinner after
                // FuseEvent(0) gets no event that tells it to stop.
                super.onCancel(key);
                logger.e("区域整合#获取位置列表 请求 cancel key:" + key);
                ToastUtil.getManager().showLong("cancel:" + key);
            }
        });

    }

    public void createPlace(PlaceTable place){
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();

        // 未登录
        if (loginInfo == null) return;

        // 获取用户ID
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        if (userInfo == null) return;

        // A fresh PlaceTable receives only the six fields copied below, so other fields set on
        // place are not sent. place itself must not be null, or the first copy throws
        // NullPointerException.
        PlaceTable placeTable = new PlaceTable();

        placeTable.placeName = place.placeName;
        placeTable.phone = place.phone;
        placeTable.local = place.local;
        placeTable.address = place.address;
        placeTable.descrip = place.descrip;
        placeTable.star = place.star;

        // Sends userInfo.userId together with the copy. The callback posts 6 on start, 7 with the
        // returned id on success, and 8 on failure.
        Call<data_object_res> call = RequestManager.get().FuseInterface().createPlace(userInfo.userId, placeTable);
        call.enqueue(new Callback<data_object_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域整合#添加位置 请求 userId " + userInfo.userId);
                BusProvider.getInstance().post(new FuseEvent(6));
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
                    logger.e("区域整合#添加位置 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // data is cast to String and attached as the object id. A null data gives
                        // a null id. Data of any other type makes the cast throw
                        // ClassCastException inside the callback, and no event is posted.
                        BusProvider.getInstance().post(new FuseEvent(7).setObjectId((String)response.body().data));
                        return;
                    }
                }

                logger.e("区域整合#添加位置 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new FuseEvent(8));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域整合#添加位置 错误 " + t.getMessage());

                if ("Canceled".equals(t.getMessage())) return;

                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new FuseEvent(8));
            }

            @Override
            public void onCancel(String key) {
                super.onCancel(key);
                logger.e("区域整合#添加place 请求 cancel key:" + key);
                ToastUtil.getManager().showLong("cancel:" + key);
            }
        });
    }

    /**
     * Uses the same six-field copy as createPlace, so the same fields reach the server. placeId
     * selects the place to change and is not checked for null or empty.
     */
    public void changePlace(String placeId, PlaceTable place){
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();

        // 未登录
        if (loginInfo == null) return;

        // 获取用户ID
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        if (userInfo == null) return;

        PlaceTable placeTable = new PlaceTable();

        placeTable.placeName = place.placeName;
        placeTable.phone = place.phone;
        placeTable.local = place.local;
        placeTable.address = place.address;
        placeTable.descrip = place.descrip;
        placeTable.star = place.star;

        // Sends loginInfo.userId, where createPlace and deletePlace send userInfo.userId. The
        // guards above make sure both records exist and that loginInfo.userId is not empty.
        Call<data_object_res> call = RequestManager.get().FuseInterface().changePlace(loginInfo.userId, placeId, placeTable);
        call.enqueue(new Callback<data_object_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域整合#修改位置 请求 userId " + userInfo.userId + " placeId " + placeId);
                // Events 9, 10 and 11 mark start, success and failure. The success event carries
                // no data, so a listener that needs the updated place must request it again.
                BusProvider.getInstance().post(new FuseEvent(9));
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
                    logger.e("区域整合#修改位置 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new FuseEvent(10));
                        return;
                    }
                }

                logger.e("区域整合#修改位置 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new FuseEvent(11));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域整合#修改位置 错误 " + t.getMessage());

                if ("Canceled".equals(t.getMessage())) return;

                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new FuseEvent(11));
            }

            @Override
            public void onCancel(String key) {
                super.onCancel(key);
                logger.e("区域整合#修改位置 请求 cancel key:" + key);
                ToastUtil.getManager().showLong("cancel:" + key);
            }
        });
    }

    public void deletePlace(String placeId){
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();

        // 未登录
        if (loginInfo == null) return;

        // 获取用户ID
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        if (userInfo == null) return;

        // placeId goes out as a single value, while deleteBuilding and deleteFloor wrap their id
        // in a list. The result is posted as 12 on start, 13 on success and 14 on failure.
        Call<data_object_res> call = RequestManager.get().FuseInterface().deletePlace(userInfo.userId, placeId);
        call.enqueue(new Callback<data_object_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域整合#删除位置 请求 userId " + userInfo.userId + " placeId " + placeId);
                BusProvider.getInstance().post(new FuseEvent(12));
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
                    logger.e("区域整合#删除位置 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new FuseEvent(13));
                        return;
                    }
                }

                logger.e("区域整合#删除位置 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new FuseEvent(14));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域整合#删除位置 错误：" + t.getMessage());

                if ("Canceled".equals(t.getMessage())) return;

                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new FuseEvent(14));
            }

            @Override
            public void onCancel(String key) {
                super.onCancel(key);
                logger.e("区域整合#删除位置 请求 cancel key:" + key);
                ToastUtil.getManager().showLong("cancel:" + key);
            }
        });
    }

    /** building*/
    public void getBuildingList(String placeId, int pageNo) {
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();

        // 未登录
        if (loginInfo == null) return;

        // 获取用户ID
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        if (userInfo == null) return;

        // Requests buildings under placeId, 20 per page, using the same user id as getPlaceList.
        // The callback posts 15 on start, 16 with the page from data, and 17 on failure.
        Call<fuse_buildings_get_res> call = RequestManager.get().FuseInterface().getBuildingList(userInfo.userId, placeId, pageNo, 20);
        call.enqueue(new Callback<fuse_buildings_get_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域整合#获取building列表 请求 placeId " + placeId);
                BusProvider.getInstance().post(new FuseEvent(15));
            }

            @Override
            public void onResponse(Call<fuse_buildings_get_res> call, Response<fuse_buildings_get_res> response) {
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
                    logger.e("区域整合#获取building列表 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new FuseEvent(16).setBuildingPage(response.body().data));
                        return;
                    }
                }

                logger.e("区域整合#获取building列表 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new FuseEvent(17));
            }

            @Override
            public void onFailure(Call<fuse_buildings_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域整合#获取building列表 错误:" + t.getMessage());

                if ("Canceled".equals(t.getMessage())) return;

                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new FuseEvent(17));
            }

            @Override
            public void onCancel(String key) {
                super.onCancel(key);
                logger.e("区域整合#获取building列表 请求 cancel key:" + key);
                ToastUtil.getManager().showLong("cancel:" + key);
            }
        });

    }

    public void createBuilding(BuildingTable building){
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();

        // 未登录
        if (loginInfo == null) return;

        // 获取用户ID
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        if (userInfo == null) return;

        // The caller's BuildingTable object is passed itself, not a copy as createPlace makes.
        // Whatever fields it carries therefore go to the request unchanged. The callback posts 21,
        // 22 with the id, and 23.
        Call<data_object_res> call = RequestManager.get().FuseInterface().createBuilding(userInfo.userId, building);
        call.enqueue(new Callback<data_object_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域整合#添加building 请求 userId " + userInfo.userId);
                BusProvider.getInstance().post(new FuseEvent(21));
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
                    logger.e("区域整合#添加building 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // This uses the same String cast as createPlace. Null data gives a null
                        // id, and any other type throws before FuseEvent(22) is posted.
                        BusProvider.getInstance().post(new FuseEvent(22).setObjectId((String)response.body().data));
                        return;
                    }
                }

                logger.e("区域整合#添加building 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new FuseEvent(23));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域整合#添加building 错误 " + t.getMessage());

                if ("Canceled".equals(t.getMessage())) return;

                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new FuseEvent(23));
            }

            @Override
            public void onCancel(String key) {
                super.onCancel(key);
                logger.e("区域整合#添加building 请求 cancel key:" + key);
                ToastUtil.getManager().showLong("cancel:" + key);
            }
        });
    }

    public void changeBuilding(String buildingId, BuildingTable building){
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();

        // 未登录
        if (loginInfo == null) return;

        // 获取用户ID
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        if (userInfo == null) return;

        // Like changePlace, this sends loginInfo.userId, and like createBuilding it passes the
        // building object itself. The callback posts 24 on start, 25 on success with no data, and
        // 26 on failure.
        Call<data_object_res> call = RequestManager.get().FuseInterface().changeBuilding(loginInfo.userId, buildingId, building);
        call.enqueue(new Callback<data_object_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域整合#修改building 请求 userId " + userInfo.userId + " buildingId " + buildingId);
                BusProvider.getInstance().post(new FuseEvent(24));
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
                    logger.e("区域整合#修改building 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new FuseEvent(25));
                        return;
                    }
                }

                logger.e("区域整合#修改building 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new FuseEvent(26));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域整合#修改building 错误 :" + t.getMessage());

                if ("Canceled".equals(t.getMessage())) return;

                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new FuseEvent(26));
            }

            @Override
            public void onCancel(String key) {
                super.onCancel(key);
                logger.e("区域整合#修改building 请求 cancel key:" + key);
                ToastUtil.getManager().showLong("cancel:" + key);
            }
        });
    }

    public void deleteBuilding(String buildingId){
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();

        // 未登录
        if (loginInfo == null) return;

        // 获取用户ID
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        if (userInfo == null) return;

        // The endpoint takes a list of ids, but this method always sends exactly one element
        // holding buildingId. buildingId may be null, since it is not checked.
        List<String> params = new ArrayList<>();
        params.add(buildingId);

        Call<data_object_res> call = RequestManager.get().FuseInterface().deleteBuilding(userInfo.userId, params);
        call.enqueue(new Callback<data_object_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域整合#删除building 请求 userId " + userInfo.userId + " buildingId " + buildingId);
                // Events 27, 28 and 29 mark start, success and failure of the building delete.
                BusProvider.getInstance().post(new FuseEvent(27));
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
                    logger.e("区域整合#删除building 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new FuseEvent(28));
                        return;
                    }
                }

                logger.e("区域整合#删除building 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new FuseEvent(29));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域整合#删除building 错误:" + t.getMessage());

                if ("Canceled".equals(t.getMessage())) return;

                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new FuseEvent(29));
            }

            @Override
            public void onCancel(String key) {
                super.onCancel(key);
                logger.e("区域整合#删除building 请求 cancel key:" + key);
                ToastUtil.getManager().showLong("cancel:" + key);
            }
        });
    }

    /** floor*/
    public void getFloorList(String buildingId, int pageNo) {
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();

        // 未登录
        if (loginInfo == null) return;

        // 获取用户ID
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        if (userInfo == null) return;

        // Requests floors under buildingId, 20 per page, with userInfo.userId. The callback posts
        // 30 on start, 31 with the page from data, and 32 on failure.
        Call<fuse_floors_get_res> call = RequestManager.get().FuseInterface().getFloorList(userInfo.userId, buildingId, pageNo, 20);
        call.enqueue(new Callback<fuse_floors_get_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域整合#获取floor列表 请求 userId " + userInfo.userId + " buildingId " + buildingId);
                BusProvider.getInstance().post(new FuseEvent(30));
            }

            @Override
            public void onResponse(Call<fuse_floors_get_res> call, Response<fuse_floors_get_res> response) {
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
                    logger.e("区域整合#获取floor列表 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new FuseEvent(31).setFloorPage(response.body().data));
                        return;
                    }
                }

                logger.e("区域整合#获取floor列表 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new FuseEvent(32));
            }

            @Override
            public void onFailure(Call<fuse_floors_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域整合#获取floor列表 错误 " + t.getMessage());

                if ("Canceled".equals(t.getMessage())) return;

                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new FuseEvent(32));
            }

            @Override
            public void onCancel(String key) {
                super.onCancel(key);
                logger.e("区域整合#获取floor列表 请求 cancel key:" + key);
                ToastUtil.getManager().showLong("cancel:" + key);
            }
        });

    }

    public void createFloor(FloorTable floor){
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();

        // 未登录
        if (loginInfo == null) return;

        // 获取用户ID
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        if (userInfo == null) return;

        // The FloorTable is passed itself, as createBuilding does. The callback posts 36 on start,
        // 37 with the String id cast from data, and 38 on failure.
        Call<data_object_res> call = RequestManager.get().FuseInterface().createFloor(userInfo.userId, floor);
        call.enqueue(new Callback<data_object_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域整合#添加floor 请求 userId " + userInfo.userId);
                BusProvider.getInstance().post(new FuseEvent(36));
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
                    logger.e("区域整合#添加floor 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new FuseEvent(37).setObjectId((String)response.body().data));
                        return;
                    }
                }

                logger.e("区域整合#添加floor 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new FuseEvent(38));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域整合#添加floor 错误: " + t.getMessage());

                if ("Canceled".equals(t.getMessage())) return;

                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new FuseEvent(38));
            }

            @Override
            public void onCancel(String key) {
                super.onCancel(key);
                logger.e("区域整合#添加floor 请求 cancel key:" + key);
                ToastUtil.getManager().showLong("cancel:" + key);
            }
        });
    }

    public void changeFloor(String floorId, FloorTable floor){
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();

        // 未登录
        if (loginInfo == null) return;

        // 获取用户ID
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        if (userInfo == null) return;

        // Sends loginInfo.userId like the other change methods, with floorId selecting the floor.
        // The callback posts 39 on start, 40 on success with no data, and 41 on failure.
        Call<data_object_res> call = RequestManager.get().FuseInterface().changeFloor(loginInfo.userId, floorId, floor);
        call.enqueue(new Callback<data_object_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域整合#修改floor 请求 userId " + userInfo.userId + " floorId " + floorId);
                BusProvider.getInstance().post(new FuseEvent(39));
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
                    logger.e("区域整合#修改floor 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new FuseEvent(40));
                        return;
                    }
                }

                logger.e("区域整合#修改floor 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new FuseEvent(41));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域整合#修改floor 错误:" + t.getMessage());

                if ("Canceled".equals(t.getMessage())) return;

                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new FuseEvent(41));
            }

            @Override
            public void onCancel(String key) {
                super.onCancel(key);
                logger.e("区域整合#修改floor 请求 cancel key:" + key);
                ToastUtil.getManager().showLong("cancel:" + key);
            }
        });
    }

    public void deleteFloor(String floorId){
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();

        // 未登录
        if (loginInfo == null) return;

        // 获取用户ID
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        if (userInfo == null) return;

        // Sends a one-element list holding floorId, in the same way as deleteBuilding. The
        // callback posts 42 on start, 43 on success and 44 on failure.
        List<String> params = new ArrayList<>();
        params.add(floorId);

        Call<data_object_res> call = RequestManager.get().FuseInterface().deleteFloor(userInfo.userId, params);
        call.enqueue(new Callback<data_object_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域整合#删除floor 请求 userId " + userInfo.userId + " floorId " + floorId);
                BusProvider.getInstance().post(new FuseEvent(42));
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
                    logger.e("区域整合#删除floor 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new FuseEvent(43));
                        return;
                    }
                }

                logger.e("区域整合#删除floor 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new FuseEvent(44));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域整合#删除floor 错误 " + t.getMessage());

                if ("Canceled".equals(t.getMessage())) return;

                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new FuseEvent(44));
            }

            @Override
            public void onCancel(String key) {
                super.onCancel(key);
                logger.e("区域整合#删除floor 请求 cancel key:" + key);
                ToastUtil.getManager().showLong("cancel:" + key);
            }
        });
    }

    /** AREA*/
    public void getAreaListFromFloor(String floorId) {
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();

        // 未登录
        if (loginInfo == null) return;

        // 获取用户ID
        if (TextUtils.isEmpty(loginInfo.userId)) return;
        if (userInfo == null) return;

        // Always asks for page 1 with size 500, and there is no pageNo argument, so a caller
        // cannot request a later page of areas. The callback posts 50 on start, 51 with the list,
        // and 52 on failure.
        Call<fuse_areas_get_res> call = RequestManager.get().FuseInterface().getAreaListFromFloor(userInfo.userId, floorId, 1, 500);
        call.enqueue(new Callback<fuse_areas_get_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域整合#获取楼层下区域列表 请求 userId " + userInfo.userId + " floorId " + floorId);
                BusProvider.getInstance().post(new FuseEvent(50));
            }

            @Override
            public void onResponse(Call<fuse_areas_get_res> call, Response<fuse_areas_get_res> response) {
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
                    logger.e("区域整合#获取楼层下区域列表 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // Here data is a list rather than a page, and it is attached with
                        // setAreaList.
                        BusProvider.getInstance().post(new FuseEvent(51).setAreaList(response.body().data));
                        return;
                    }
                }

                logger.e("区域整合#获取楼层下区域列表 失败:" + response.message());
                if (response.isSuccessful()) {
                    // Body code 300102 is treated as an empty result rather than an error. For
                    // example, a 2xx reply with code 300102 posts FuseEvent(51) with an empty list
                    // and returns, with no toast and no FuseEvent(52). Any other non-zero code
                    // shows "code:message" and posts 52.
                    if (response.body().code == 300102) {
                        // 没数据
                        logger.e("区域整合#获取楼层下区域列表 响应:" + "无数据");
                        // A new empty ArrayList is sent rather than null, so listeners on
                        // FuseEvent(51) can treat this case like a reply that contains zero areas.
                        BusProvider.getInstance().post(new FuseEvent(51).setAreaList(new ArrayList<>()));
                        return;
                    } else {
                        ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                    }
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new FuseEvent(52));
            }

            @Override
            public void onFailure(Call<fuse_areas_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域整合#获取楼层下区域列表 错误：" + t.getMessage());

                // As in the other methods, a cancelled call ends here with no toast and no
                // FuseEvent(52). Any other failure toasts its message and posts 52.
                if ("Canceled".equals(t.getMessage())) return;

                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new FuseEvent(52));
            }

            @Override
            public void onCancel(String key) {
                // A cancel is only logged and toasted as "cancel:" plus the key. No FuseEvent
                // follows FuseEvent(50) in that case.
                super.onCancel(key);
                logger.e("区域整合#获取楼层下区域列表 请求 cancel key:" + key);
                ToastUtil.getManager().showLong("cancel:" + key);
            }
        });

    }

}
