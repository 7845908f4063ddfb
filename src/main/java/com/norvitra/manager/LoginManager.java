/*
 * Keeps the signed-in user's session and sends the user-related HTTP requests. A login stores the
 * returned userId and token in the local LoginTable, and most later requests read that row first
 * and return early when it is missing. Each network method enqueues a Retrofit call and returns
 * nothing: results reach the rest of the app only as numeric LoginEvent, UserEvent, SocketEvent or
 * HomeEvent posts on the bus, plus toasts, so callers must subscribe to the bus rather than wait
 * on a return value. getHost and getHostManual turn the "ip:port" string from the server into a
 * SocketManager address and connect. download streams a response body to a file and posts the
 * listener callbacks to the main thread. The single instance exists only after init() has been
 * called.
 */
package com.norvitra.manager;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.norvitra.constant.BaseConstance;
import com.norvitra.db.table.AreaTable;
import com.norvitra.db.table.LoginTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.db.table.UserTable_Table;
import com.norvitra.db.table.device.DeviceAddTable;
import com.norvitra.net.http.RequestManager;
import com.norvitra.net.http.RequestUpManager;
import com.norvitra.net.http.bean.FilterBean;
import com.norvitra.net.http.bean.request.changePw_req;
import com.norvitra.net.http.bean.request.host_req;
import com.norvitra.net.http.bean.request.login_req;
import com.norvitra.net.http.bean.request.verify_req;
import com.norvitra.net.http.bean.result.base_res;
import com.norvitra.net.http.bean.result.data_boolean_res;
import com.norvitra.net.http.bean.result.data_object_res;
import com.norvitra.net.http.bean.result.friends_get_res;
import com.norvitra.net.http.bean.result.host_res;
import com.norvitra.net.http.bean.result.login_res;
import com.norvitra.net.http.bean.result.user_info_res;
import com.norvitra.net.http.bean.result.version_res;
import com.norvitra.net.http.callback.Callback;
import com.norvitra.net.http.callback.LoginCallback;
import com.norvitra.net.http.callback.UploadCallback;
import com.norvitra.net.http.download.DownloadListener;
import com.norvitra.net.http.reqmod.DownloadMod;
import com.norvitra.net.socket.SocketManager;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.HomeEvent;
import com.norvitra.ottobus.event.LoginEvent;
import com.norvitra.ottobus.event.SocketEvent;
import com.norvitra.ottobus.event.UserEvent;
import com.norvitra.ui.base.X2Application;
import com.norvitra.util.GsonUtil;
import com.norvitra.util.Logger;
import com.norvitra.util.MD5Util;
import com.norvitra.util.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 用户模块
 * 登录、获取分配Socket主机
 */
public class LoginManager extends BaseManager {

    private        Logger         logger = Logger.getLogger(LoginManager.class);

    /**
     * Shared instance, null until init() runs; getManager() does not create it, and getFriendList,
     * addFriend and changeUserInfo go through getManager(), so they need init() to have been
     * called first.
     */
    private static LoginManager mIns;
    
    /**
     * Lazily creates the instance on the first call, and every later call returns that same
     * object.
     */
    public static LoginManager init(){
        if (mIns == null)
            mIns = new LoginManager();
        return mIns;
    }
    
    public static LoginManager getManager(){
        return mIns;
    }

    //用户登录信息
    public LoginTable readLoginInfo(){
        // querySingle yields the first LoginTable row, or null when the table is empty. The rest
        // of the class treats the presence of any row as being logged in and reads userId and
        // token from it.
        LoginTable login = new Select().from(LoginTable.class).querySingle();
        return login;
    }

    //用户基本信息
    public UserTable readUserInfo() {
        // Looks up the cached user by the logged-in userId. It returns null both when no one is
        // logged in and when getUserInfo has not yet stored a UserTable row.
        final LoginTable loginTable = readLoginInfo();
        if (loginTable == null) return null;
        return new Select().from(UserTable.class).where(UserTable_Table.userId.is(loginTable.userId))
                .querySingle();
    }

    //用户 密码 登录请求
    public void login_User_Pass(String user, String pass) {
        // Login type 0 sends the password hashed by MD5Util. changePwdByPhone hashes a new
        // password the same way, so the server receives both in the same form.
        httpLogin(0, user, MD5Util.get_XiuXiang_Md5(pass));
    }

    //用户 验证码 登录请求
    public void login_User_Verify(String user, String code) {
        // Login type 1 sends the verification code unhashed.
        httpLogin(1, user, code);
    }

    //清除登录信息
    public void clearLogin() {
        // Ends the socket session before the local session rows are removed.
        SocketManager.getManager().logout();

        // Deletes the current login row through the model, then clears all four tables, LoginTable
        // included. Afterwards isLogin() is false and every method that needs readLoginInfo() or
        // readUserInfo() returns without sending a request.
        if (readLoginInfo() != null) readLoginInfo().delete();
        Delete.tables(LoginTable.class, UserTable.class, AreaTable.class, DeviceAddTable.class);
    }
    
    //登录
    public void httpLogin(int loginType, String loginCode1, String loginCode2)
    {
        // Turns login() callbacks into LoginEvent codes: -2 when the session row is saved, 3 when
        // saving fails, the server's own code on a logic failure, 2 when onTimeOut is called for a
        // non-2xx reply, and 5 on a transport error.
        login(loginType, loginCode1, loginCode2, new LoginCallback() {
            @Override
            public void onSuccess(login_res body)
            {
                // Only userId (taken from the body's useId field) and token are kept. They are the
                // values getHost, getHostManual, getUserInfo and the other session-bound requests
                // read back later.
                LoginTable loginTable = new LoginTable();
                loginTable.userId = body.data.useId;
                loginTable.token = body.data.token;

                // The event depends on save() succeeding: a login the server accepted still counts
                // as failed (3) if the row cannot be written locally.
                if (loginTable.save())
                    BusProvider.getInstance().post(new LoginEvent(-2));
                else
                    BusProvider.getInstance().post(new LoginEvent(3));
            }

            @Override
            public void onFailed(int code, String message)
            {
                BusProvider.getInstance().post(new LoginEvent(code));
            }

            @Override
            public void onTimeOut()
            {
                BusProvider.getInstance().post(new LoginEvent(2));
            }

            @Override
            public void onError(Call call)
            {
                BusProvider.getInstance().post(new LoginEvent(5));
            }
        });
        
        // enqueue() returns at once, so this "request started" event (-1) is posted before any
        // result event from the callback above.
        BusProvider.getInstance().post(new LoginEvent(-1));
    }

    //用户是否登录
    public boolean isLogin() {
        // Only checks for a local LoginTable row and does not ask the server whether the token is
        // still valid.
        return readLoginInfo() != null;
    }
    
    // 用户登录 请求
    public void login(int loginType, String user, String pass, final LoginCallback callback)
    {
        // The request carries the login type, the account, the password hash or code, and the app
        // UUID. The same UUID also goes into the host requests.
        final login_req req = new login_req(loginType, user, pass, X2Application.getApp().UUID);
        //网络请求
        final Call<login_res> call = RequestManager.get().UserInterface().login(req);
        call.enqueue(new Callback<login_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("登录#登录 请求：" + req.toString());
            }

            @Override
            public void onResponse(Call<login_res> call, Response<login_res> response)
            {
                super.onResponse(call, response);
                // A null response or null body posts HomeEvent(9800) and returns without calling
                // the LoginCallback, so httpLogin posts no result after its -1 event.
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }

                // Success needs both an HTTP 2xx status and body code 0; any other combination
                // falls through to the failure handling below.
                if (response.isSuccessful()) {
                    logger.e("登录#登录 响应：" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        callback.onSuccess(response.body());
                        return;
                    }
                }
                
                logger.e("登录#登录 失败:" + response.message());
                // Example: HTTP 200 with body code 1001 and message "m" calls onFailed(1001, "m")
                // and shows the toast "1001:m". A non-2xx reply calls onTimeOut and shows the HTTP
                // status message.
                if (response.isSuccessful()) {
                    callback.onFailed(response.body().code, response.body().message);
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    callback.onTimeOut();
                    ToastUtil.getManager().showLong(response.message());
                }
            }

            @Override
            public void onFailure(Call<login_res> call, Throwable t)
            {
                super.onFailure(call, t);
                logger.e("登录#登录 错误:" + t.getMessage());
                // A call cancelled through OkHttp fails with the message "Canceled". That case is
                // dropped silently: no toast and no callback, so no LoginEvent follows.
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                callback.onError(call);
            }

        });
    }

    //登录-获取Socket主机 请求
    public void getHost()
    {
        // A socket host can only be requested for a stored session; with no login row, nothing is
        // sent and no event is posted.
        final LoginTable loginInfo = readLoginInfo();
        if (loginInfo == null) return;

        // The userId is passed as its own argument, and the body carries the app UUID and the
        // stored token.
        final Call<host_res> call = RequestManager.get().UserInterface().getHost(loginInfo.userId,
                new host_req(X2Application.getApp().UUID, loginInfo.token));
        call.enqueue(new Callback<host_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("登录#分配Socket服务器 请求 userId[" + loginInfo.userId + "] UUID[" + X2Application.getApp().UUID + "]");
            }

            @Override
            public void onResponse(Call<host_res> call, Response<host_res> response)
            {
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
                    logger.e("登录#分配Socket服务器 响应:" + response.body().data);

                    // data 格式为 "ip:port"
                    if (response.body().code == 10002 || response.body().code == 0) {
                        final String[] strings = response.body().data.split(":");
                        // Exactly two parts are required; any other count falls through to the
                        // disconnect path. A literal "null" in either part only shows a toast and
                        // returns, without disconnecting and without posting a SocketEvent.
                        if (strings.length == 2) {
                            if (strings[0] == null || strings[1] == null || "null".equals(strings[0]) || "null".equals(strings[1])) {
                                ToastUtil.getManager().showLong("error ip:" + strings[0] + ",port:" + strings[1]);
                                return;
                            }
                            // The address and the current session row are handed to SocketManager
                            // before connect(), so the connection uses the host just assigned.
                            SocketManager.getManager().setAddress(strings[0], Integer.parseInt(strings[1]), readLoginInfo());
                            SocketManager.getManager().connect();
                            return;
                        }
                    }else if (response.body().code == 100101) {
                        BusProvider.getInstance().post(new LoginEvent(response.body().code));
                        logger.e("登录#分配Socket服务器 逻辑失败:" + response.body().message);
                        return;
                    }
                }
                // Reached for any other body code, a non-2xx status or a malformed address. It
                // shows a toast, disconnects the socket and posts SocketEvent(5). A transport
                // error below posts SocketEvent(6) instead, which lets subscribers tell a bad
                // reply from a failed call.
                logger.e("登录#分配Socket服务器 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }

                SocketManager.getManager().disConnect(new Exception("Socket get host IP failed!"));
                BusProvider.getInstance().post(new SocketEvent(5));
            }

            @Override
            public void onFailure(Call<host_res> call, Throwable t)
            {
                super.onFailure(call, t);
                logger.e("登录#分配Socket服务器 错误：" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                SocketManager.getManager().disConnect(new Exception("Socket get host IP error!"));
                BusProvider.getInstance().post(new SocketEvent(6));
            }

        });
    }

    //获取Socket主机-切换区域 请求
    public void getHostManual(final String targetAreaid)
    {
        // Same flow as getHost, except the request also names the target area.
        final LoginTable loginInfo = readLoginInfo();
        if (loginInfo == null) return;

        final Call<host_res> call = RequestManager.get().UserInterface().getHostManual(loginInfo.userId,
                new host_req(targetAreaid, X2Application.getApp().UUID, loginInfo.token));
        call.enqueue(new Callback<host_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("登录#切换区域后>>分配Socket服务器 请求 targetAreaId[" + targetAreaid + "] userId[" + loginInfo.userId + "] UUID[" + X2Application.getApp().UUID + "]");
            }

            @Override
            public void onResponse(Call<host_res> call, Response<host_res> response)
            {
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
                    logger.e("登录#切换区域后>>分配Socket服务器 响应：" + response.body().data);

                    if (response.body().code == 10002 || response.body().code == 0) {
                        // On code 0 or 10002, the cached user's inAreaId is updated before data is
                        // parsed. The local area therefore changes even when the address part then
                        // fails and the socket is disconnected.
                        UserTable table = readUserInfo();
                        table.inAreaId = targetAreaid;
                        table.update();

                        final String[] strings = response.body().data.split(":");
                        if (strings.length == 2) {
                            if (strings[0] == null || strings[1] == null || "null".equals(strings[0]) || "null".equals(strings[1])) {
                                ToastUtil.getManager().showLong("error ip:" + strings[0] + ",port:" + strings[1]);
                                return;
                            }
                            SocketManager.getManager().setAddress(strings[0], Integer.parseInt(strings[1]), readLoginInfo());
                            SocketManager.getManager().connect();
                            return;
                        }
                    }else if (response.body().code == 100101) {
                        BusProvider.getInstance().post(new LoginEvent(response.body().code));
                        logger.e("登录#切换区域后>>分配Socket服务器 逻辑失败：" + response.body().message);
                        return;
                    }
                }
                logger.e("登录#切换区域后>>分配Socket服务器 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }

                SocketManager.getManager().disConnect(new Exception("Socket get host IP failed!"));
                BusProvider.getInstance().post(new SocketEvent(5));
            }

            @Override
            public void onFailure(Call<host_res> call, Throwable t)
            {
                super.onFailure(call, t);
                logger.e("登录#切换区域后>>分配Socket服务器 错误 :" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                SocketManager.getManager().disConnect(new Exception("Socket get host IP error!"));
                BusProvider.getInstance().post(new SocketEvent(6));
            }

        });
    }

    //获取 APP 版本信息 请求
    public void getVersion() {
        // The argument 6 is passed to verifyVersion as given.
        final Call<version_res> call = RequestManager.get().UserInterface().verifyVersion(6);
        call.enqueue(new Callback<version_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("登录#获取版本信息 请求");
            }

            @Override
            public void onResponse(Call<version_res> call, Response<version_res> response) {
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
                    logger.e("登录#获取版本信息 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("登录#获取版本信息:" + response.body().data.toString());
                        // LoginEvent(-5) carries the version data to subscribers. Every failure
                        // path, transport errors included, posts LoginEvent(-6), except a
                        // cancelled call.
                        BusProvider.getInstance().post(new LoginEvent(-5).setVersionInfo(response.body().data));
                        return;
                    }
                }
                logger.e("登录#获取版本信息 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }

                BusProvider.getInstance().post(new LoginEvent(-6));
            }

            @Override
            public void onFailure(Call<version_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("登录#获取版本信息 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new LoginEvent(-6));
            }
        });
    }

    //获取 当前登录用户 基本信息 请求
    public void getUserInfo()
    {
        // Fetches the logged-in user's profile and caches it locally. It posts UserEvent(-1) when
        // the request starts, 1 once the row is written and 0 on failure.
        final LoginTable loginInfo = readLoginInfo();
        if (loginInfo == null) return;

        final Call<user_info_res> call = RequestManager.get().UserInterface().getUserInfo(loginInfo.userId);
        call.enqueue(new Callback<user_info_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("登录#获取用户信息 请求 userId:" + loginInfo.userId);
                BusProvider.getInstance().post(new UserEvent(-1));
            }

            @Override
            public void onResponse(Call<user_info_res> call, Response<user_info_res> response) {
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
                    logger.e("登录#获取用户信息 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("登录#获取用户信息 用户:" + response.body().data);
                        // Stores the profile as an upsert: update() if a cached row already exists
                        // for the logged-in userId, otherwise save(). If the write returns false,
                        // or data is null (toast only), no UserEvent follows the -1.
                        if (response.body().data != null) {
                            if (readUserInfo() != null) {
                                if (response.body().data.update())
                                    BusProvider.getInstance().post(new UserEvent(1));
                            } else {
                                if (response.body().data.save())
                                    BusProvider.getInstance().post(new UserEvent(1));
                            }
                        } else {
                            ToastUtil.getManager().showLong(response.body().message);
                        }
                        return;
                    }
                }
                logger.e("登录#获取用户信息 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }

                BusProvider.getInstance().post(new UserEvent(0));
            }

            @Override
            public void onFailure(Call<user_info_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("登录#获取用户信息 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new UserEvent(0));
            }
        });
    }

    //获取 指定userId 用户的基本信息 请求
    public void getTargetUserInfo(String userId) {
        // Fetches another user's profile without storing it. It posts UserEvent(17) on start, 19
        // with the data on success and 18 on failure.
        final Call<user_info_res> call = RequestManager.get().UserInterface().getUserInfo(userId);
        call.enqueue(new Callback<user_info_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("登录#获取指定用户信息 请求 userId:" + userId);
                BusProvider.getInstance().post(new UserEvent(17));
            }

            @Override
            public void onResponse(Call<user_info_res> call, Response<user_info_res> response) {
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
                    logger.e("登录#获取指定用户信息 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("登录#指定用户信息:" + response.body().data.toString());
                        BusProvider.getInstance().post(new UserEvent(19).setTargetUserInfo(response.body().data));
                        return;
                    }
                }
                logger.e("登录#获取指定用户信息 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }

                BusProvider.getInstance().post(new UserEvent(18));
            }

            @Override
            public void onFailure(Call<user_info_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("登录#获取指定用户信息 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new UserEvent(18));
            }
        });
    }

    //获取 当前用户 人脉列表 请求
    public void getFriendList(final String keyword) {
        // Needs the cached UserTable filled by getUserInfo, not just a login row. Page 1 with size
        // 500 is fixed, so one call returns at most 500 contacts for the given keyword.
        final UserTable userTable = getManager().readUserInfo();
        if (userTable == null) return;
        if (TextUtils.isEmpty(userTable.userId)) return;

        final Call<friends_get_res> call = RequestManager.get().UserInterface().getFriendList(userTable.userId, keyword, 1, 500);
        call.enqueue(new Callback<friends_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("用户#获取人脉列表 请求 userId:" + userTable.userId);
                BusProvider.getInstance().post(new UserEvent(23));
            }

            @Override
            public void onResponse(Call<friends_get_res> call, Response<friends_get_res> response) {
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
                    logger.e("登录#获取人脉列表 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("登录#获取人脉列表 size:" + response.body().data.records.size());
                        // UserEvent(25) carries the whole page object; 23 marks the start and 24 a
                        // failure.
                        BusProvider.getInstance().post(new UserEvent(25).setFrends(response.body().data));
                        return;
                    }
                }
                logger.e("登录#获取人脉列表 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);

                } else {
                    ToastUtil.getManager().showLong(response.message());
                }

                BusProvider.getInstance().post(new UserEvent(24));
            }

            @Override
            public void onFailure(Call<friends_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("登录#获取人脉列表 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;

                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new UserEvent(24));
            }
        });
    }

    //添加 当前用户 新人脉 请求
    public void addFriend(final friends_get_res.AddFriendBean keyword) {
        // Like getFriendList, it needs the cached UserTable with a non-empty userId.
        final UserTable userTable = getManager().readUserInfo();
        if (userTable == null) return;
        if (TextUtils.isEmpty(userTable.userId)) return;

        // Writes the current userId into the caller's bean before sending, so the object passed in
        // is changed.
        keyword.keyUserId = userTable.userId;
        final Call<friends_get_res> call = RequestManager.get().UserInterface().addFriend(userTable.userId, keyword);
        call.enqueue(new Callback<friends_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("用户#添加人脉 请求 userId:" + userTable.userId);
                BusProvider.getInstance().post(new UserEvent(26));
            }

            @Override
            public void onResponse(Call<friends_get_res> call, Response<friends_get_res> response) {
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
                    logger.e("登录#添加人脉 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // UserEvent(28) carries the returned data on success; 26 marks the start
                        // and 27 a failure.
                        BusProvider.getInstance().post(new UserEvent(28).setFrends(response.body().data));
                        return;
                    }
                }
                logger.e("登录#添加人脉 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }

                BusProvider.getInstance().post(new UserEvent(27));
            }

            @Override
            public void onFailure(Call<friends_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("登录#添加人脉 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;

                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new UserEvent(27));
            }
        });
    }
    
    //修改当前用户 基本信息 请求
    public void changeUserInfo(final UserTable bean, final UserEvent.Action action)
    {
        // Sends the caller's bean as the update. The local UserTable is not changed here;
        // subscribers get UserEvent(4) tagged with the caller's action so they can tell which edit
        // finished.
        final LoginTable loginInfo = getManager().readLoginInfo();
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;

        final Call<data_boolean_res> call = RequestManager.get().UserInterface().
                changeUserInfo(loginInfo.userId, bean);
        call.enqueue(new Callback<data_boolean_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("用户#修改用户信息 请求:" + bean.toString());
                BusProvider.getInstance().post(new UserEvent(2));
            }

            @Override
            public void onResponse(Call<data_boolean_res> call, Response<data_boolean_res> response) {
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
                    logger.e("用户#修改用户信息 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("用户#修改用户信息 结果：" + response.body().data);
                        BusProvider.getInstance().post(new UserEvent(4).setNowAction(action));
                        return;
                    }
                }
                logger.e("用户#修改用户信息 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }

                // UserEvent(2) marks the start and 3 a failure, from either a bad reply or a
                // transport error.
                BusProvider.getInstance().post(new UserEvent(3));
            }

            @Override
            public void onFailure(Call<data_boolean_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("用户#修改用户信息 错误：" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;

                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new UserEvent(3));
            }
        });
    }
    
    //切换用户所在区域 请求
    public void changeInArea(final String toAreaId)
    {
        // Reuses the user-update endpoint with a new UserTable in which only inAreaId is set.
        final LoginTable loginInfo = readLoginInfo();
        if (loginInfo == null) return;
        if (TextUtils.isEmpty(loginInfo.userId)) return;

        UserTable userInfo = new UserTable();
        userInfo.inAreaId = toAreaId;
        final Call<data_boolean_res> call = RequestManager.get().UserInterface().changeUserInfo(loginInfo.userId, userInfo);
        call.enqueue(new Callback<data_boolean_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("用户#切换用户所在区域 请求 toAreaId：" + toAreaId);
                BusProvider.getInstance().post(new UserEvent(14));
            }

            @Override
            public void onResponse(Call<data_boolean_res> call, Response<data_boolean_res> response) {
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
                    logger.e("用户#切换用户所在区域 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("用户#切换用户所在区域 结果：" + response.body().data);
                        // The cached row gets the new area only after the server returns code 0,
                        // and only if a cached row exists. UserEvent(16) is posted either way, 14
                        // marks the start and 15 a failure.
                        UserTable table = readUserInfo();
                        if (table != null) {
                            table.inAreaId = toAreaId;
                            table.update();
                        }
                        BusProvider.getInstance().post(new UserEvent(16));
                        return;
                    }
                }
                logger.e("用户#切换用户所在区域 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }

                BusProvider.getInstance().post(new UserEvent(15));
            }

            @Override
            public void onFailure(Call<data_boolean_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("用户#切换用户所在区域 错误：" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;

                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new UserEvent(15));
            }
        });
    }
    
    //获取 指定条件 用户信息 请求
    public void getFilterUserInfo(final String param, final String value) {
        // Looks a user up by a single param/value pair wrapped in FilterBean. It posts
        // UserEvent(20) on start, 22 with the data on success and 21 on failure.
        final Call<user_info_res> call = RequestManager.get().UserInterface().getFilterUserInfo(new FilterBean(param, value));
        call.enqueue(new Callback<user_info_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("登录#获取指定条件用户信息 请求:" + param + ":" + value);
                BusProvider.getInstance().post(new UserEvent(20));
            }

            @Override
            public void onResponse(Call<user_info_res> call, Response<user_info_res> response) {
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
                    logger.e("登录#获取指定条件用户信息 响应：" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new UserEvent(22).setTargetUserInfo(response.body().data));
                        return;
                    }
                }
                logger.e("登录#获取指定条件用户信息 失败：" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }

                BusProvider.getInstance().post(new UserEvent(21));
            }

            @Override
            public void onFailure(Call<user_info_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("登录#获取指定条件用户信息 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;

                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new UserEvent(21));
            }
        });
    }
    
    //上传用户头像 文件请求
    public void uploadUserAvatar(final String userId, final String path)
    {
        // The same UploadCallback is given to getPartFromPath, which lets it report onLoading
        // progress, and to enqueue, which lets it receive the response.
        final UploadCallback<ResponseBody> cb = new UploadCallback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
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
                    try {
                        // The endpoint returns a raw ResponseBody, so its text is read once with
                        // string() and parsed into base_res to check the code. An IOException
                        // while reading falls through to the generic failure path below, which
                        // posts UserEvent(6).
                        String res_str = response.body().string();
                        base_res base_res = (base_res) GsonUtil.getInstance().Json2Bean(res_str, base_res.class);
                        if (base_res.code == 0) {
                            logger.e("用户#上传头像 成功:" + res_str);
                            BusProvider.getInstance().post(new UserEvent(7));
                        } else {
                            logger.e("用户#上传头像 失败:" + res_str);
                            ToastUtil.getManager().showLong(base_res.code + ":" + base_res.message);
                            BusProvider.getInstance().post(new UserEvent(6));
                        }
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                logger.e("用户#上传头像 失败:" + response.message());
                ToastUtil.getManager().showLong(response.message());
                BusProvider.getInstance().post(new UserEvent(6));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("用户#上传头像 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;

                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new UserEvent(6));
            }

            @Override
            public void onLoading(String key, int size, long total, long speed) {
                super.onLoading(key, size, total, speed);
                // Progress is 100 * speed / total, truncated to int. For example, speed 2048 with
                // total 8192 gives 25.
                BusProvider.getInstance().post(new UserEvent(29)
                .setProgress((int) (100L * speed / total)));
            }
        };

        //网络请求
        Call<ResponseBody> call = RequestUpManager.get().UploadInterface().uploadAvatar(
                userId, RequestUpManager.get().getPartFromPath(path, cb));
        //添加请求队列并执行
        call.enqueue(cb);

        // UserEvent(5) is posted right after enqueue and carries the local path, so subscribers
        // know the file before the upload finishes. UserEvent(7) follows on success and 6 on
        // failure.
        logger.e("用户#上传头像 请求 userId[" + userId + "] path[" + path + "]");
        BusProvider.getInstance().post(new UserEvent(5).setAvatarPath(path));
    }
    
    //验证码 获取 请求
    public void VerifyGet(int businessType, int verifyType, String area, String phone) {
        // Requests a verification message. It posts UserEvent(8) on start, 10 on success and 9 on
        // failure.
        final verify_req verifyreq = new verify_req(businessType, verifyType, area, phone);

        final Call<data_boolean_res> call = RequestManager.get().UserInterface().verify(verifyreq);
        call.enqueue(new Callback<data_boolean_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("用户#获取验证短信 请求:" + verifyreq.toString());
                BusProvider.getInstance().post(new UserEvent(8));
            }

            @Override
            public void onResponse(Call<data_boolean_res> call, Response<data_boolean_res> response) {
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
                    logger.e("用户#获取验证短信 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("用户#获取验证短信 结果：" + response.body().data);
                        BusProvider.getInstance().post(new UserEvent(10));
                        return;
                    }
                }
                
                logger.e("用户#获取验证短信 失败:" + response.message());
                if (response.isSuccessful()) {
                    // This toast is shown before the 600103 check, so that code shows the toast
                    // and still posts the success event (10).
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                    // 600103 也按获取成功处理
                    if (response.body().code == 600103) {
                        BusProvider.getInstance().post(new UserEvent(10));
                        return;
                    }
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }

                BusProvider.getInstance().post(new UserEvent(9));
            }

            @Override
            public void onFailure(Call<data_boolean_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("用户#获取验证短信 错误" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;

                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new UserEvent(9));
            }
        });
    }
    
    //验证码 校验 请求
    public void VerifyCode(final int businessType, final String phone, final String code) {
        // businessType is sent as its decimal string, so 3 becomes "3". It posts UserEvent(11) on
        // start, 13 on success and 12 on failure.
        final Call<data_boolean_res> call = RequestManager.get().UserInterface().verifyCode("" + businessType, phone, code);
        call.enqueue(new Callback<data_boolean_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("用户#验证短信 请求 businessType[" + businessType + "] phone[" + phone + "]");
                BusProvider.getInstance().post(new UserEvent(11));
            }

            @Override
            public void onResponse(Call<data_boolean_res> call, Response<data_boolean_res> response) {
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
                    logger.e("用户#验证短信 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new UserEvent(13));
                        return;
                    }
                }
                logger.e("用户#验证短信 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }

                BusProvider.getInstance().post(new UserEvent(12));
            }

            @Override
            public void onFailure(Call<data_boolean_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("用户#验证短信 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;

                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new UserEvent(12));
            }
        });
    }
    
    //根据手机号 修改密码 请求
    public void changePwdByPhone(final String phone, final String pass) {
        // The new password is hashed with the same MD5Util call that login_User_Pass uses. It
        // posts UserEvent(30) on start, 32 on success and 31 on failure.
        final Call<data_object_res> call = RequestManager.get().UserInterface().changePwd(new changePw_req(phone, MD5Util.get_XiuXiang_Md5(pass)));
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("用户#用手机号修改密码 请求：" + phone);
                BusProvider.getInstance().post(new UserEvent(30));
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
                    logger.e("用户#用手机号修改密码 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("用户#用手机号修改密码 结果：" + response.body().data);
                        BusProvider.getInstance().post(new UserEvent(32));
                        return;
                    }
                }
                
                logger.e("用户#用手机号修改密码 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }

                BusProvider.getInstance().post(new UserEvent(31));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("用户#用手机号修改密码 错误" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;

                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new UserEvent(31));
            }
        });
    }

    //网络请求下载文件
    public Call<ResponseBody> download(String url, final String path, final DownloadListener downloadListener)
    {
        // A separate Retrofit instance is built on each call with its own single-thread executor.
        // Its callbacks, and the blocking file write they start, therefore run off the main
        // thread; only the listener calls are posted back to the main handler.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BaseConstance.BaseUrl)
                //回调执行所在的线程。
                .callbackExecutor(Executors.newSingleThreadExecutor()).build();

        // The returned Call lets the caller cancel the download later.
        DownloadMod downloadMod = retrofit.create(DownloadMod.class);
        Call<ResponseBody> call = downloadMod.download(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The response is passed on to the file writer as it is; writeResponseToDisk only
                // checks that the response and its body are non-null.
                logger.e("下载#创建下载任务：" + call.request().url().toString());
                writeResponseToDisk(path, response, downloadListener);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                logger.e("下载#创建下载 错误：" + throwable.getMessage());
                // Unlike the other listener calls, this one runs directly on the download executor
                // thread, not through the main handler.
                downloadListener.onFail("");
            }
        });

        return call;
    }

    /**
     * With no response or no body, nothing is written and onFail("") is posted to the main thread.
     */
    private void writeResponseToDisk(String path, Response<ResponseBody> response, DownloadListener downloadListener) {
        // 服务器返回的文件流。
        if (response != null && response.body() != null) {
            // contentLength() can be -1 when the server sends no length, and that value reaches
            // onProgress as the total unchanged.
            writeFileFromIS(new File(path), response.body().byteStream(), response.body().contentLength(), downloadListener);
        } else {
            X2Application.getApp().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    downloadListener.onFail("");
                }
            });
        }
    }

    // 将输入流写入文件
    private int sBufferSize = 8192;

    private void writeFileFromIS(final File file, final InputStream is, final long totalLength, final DownloadListener downloadListener) {
        // onStart is posted before any file work, so on the main looper it runs ahead of every
        // progress, finish or fail callback this method posts.
        X2Application.getApp().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                downloadListener.onStart();
                logger.e("下载#下载开始 ");
            }
        });

        // 创建文件
        if (!file.exists()) {
            // Missing parent directories are created first, then the file itself. If createNewFile
            // throws, onFail("createNewFile IOException") is posted and the input stream is closed
            // before returning, since the finally block below is not reached.
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                X2Application.getApp().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        logger.e("下载#下载失败 路径不存在");
                        downloadListener.onFail("createNewFile IOException");
                    }
                });
                try {
                    is.close();
                } catch (IOException ignored) {
                }
                return;
            }
        }


        long currentLength = 0;
        OutputStream os = null;

        try {
            // FileOutputStream opened without append truncates an existing file, so a repeated
            // download overwrites it rather than adding to it.
            os = new BufferedOutputStream(new FileOutputStream(file));
            byte data[] = new byte[sBufferSize];
            int len;
            // read() returns -1 only at end of stream and may return fewer than 8192 bytes. A
            // 20000-byte body therefore takes at least three reads and posts at least three
            // onProgress calls.
            while ((len = is.read(data, 0, sBufferSize)) != -1) {
                os.write(data, 0, len);
                currentLength += len;
                // The running total is copied into a final local because the Runnable must capture
                // a value that later loop passes do not change.
                final long finalCurrentLength = currentLength;

                X2Application.getApp().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        logger.e("下载#下载进度 " + finalCurrentLength + "/" + totalLength);
                        downloadListener.onProgress(finalCurrentLength, totalLength);
                    }
                });

            }

            // Runnables posted from one thread run in order, so onFinish reaches the listener
            // after every onProgress posted by the loop.
            X2Application.getApp().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    logger.e("下载#下载完成 " + file.getAbsolutePath());
                    downloadListener.onFinish(file.getAbsolutePath());
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            // A read or write error posts onFail("IOException") in place of onFinish.
            X2Application.getApp().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    logger.e("下载#下载失败 ");
                    downloadListener.onFail("IOException");
                }
            });
        } finally {
            // Both streams are closed whatever happened, each in its own try, so a failure closing
            // the input does not stop the output from being closed. Closing the
            // BufferedOutputStream flushes what is left in its buffer to the file.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

}
