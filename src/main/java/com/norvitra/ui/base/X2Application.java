/*
 * Application object holding the process-wide state: a static reference to itself, the main-thread
 * handler, the list of open activities and the install id. onCreate sets up only what is needed
 * before the first screen: the DBFlow database, settings and the toast helper. initBeforeStart
 * must run before the main flow uses the network or the managers. It loads or creates the install
 * id, then initialises the request layer, the business managers and finally the socket manager.
 */
package com.norvitra.ui.base;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.norvitra.db.LocalDatabase;
import com.norvitra.manager.AreaManager;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.DeviceMappingManager;
import com.norvitra.manager.FuseManager;
import com.norvitra.manager.GroupManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.MessageManager;
import com.norvitra.manager.OverManager;
import com.norvitra.manager.SceneManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.manager.ShareManager;
import com.norvitra.manager.TalkManager;
import com.norvitra.net.http.RequestManager;
import com.norvitra.net.http.RequestUpManager;
import com.norvitra.net.socket.SocketManager;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class X2Application extends Application {

    /**
     * Set in onCreate, so it is null before Application.onCreate has run.
     */
    private static X2Application mApp;
    private Logger logger = Logger.getLogger(X2Application.class);

    /**
     * 本机标识（每次安装固定，登录和 Socket 登录时上报）；initBeforeStart 之前为空
     */
    public String UUID = "";

    /**
     * 打开着的界面，BaseActivity 在 onCreate/onDestroy 中增删
     */
    public List<Activity> activitys = new ArrayList<>();

    private Handler mMainHandler;

    public static X2Application getApp() {
        return mApp;
    }

    /**
     * 启动页之前就要用到的：数据库、设置、Toast
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        // Created on the main looper and later passed to SocketManager.
        mMainHandler = new Handler(Looper.getMainLooper());
        // The database is set up first, before the managers that are initialised after it.
        FlowManager.init(this, LocalDatabase.class);
        SettingManager.init(this);
        ToastUtil.initManager(this);
    }

    public Handler getMainHandler() {
        return mMainHandler;
    }

    /**
     * 进入主流程前的初始化：本机标识、网络请求与各业务管理类。可重复调用，已初始化的保持不变。
     */
    public void initBeforeStart() {
        // The id is loaded only once per process; after that UUID is no longer empty and this
        // block is skipped.
        if (TextUtils.isEmpty(UUID)) {
            SharedPreferences sp = getSharedPreferences("app", MODE_PRIVATE);
            String id = sp.getString("uuid", "");
            if (TextUtils.isEmpty(id)) {
                // A random UUID with its four hyphens removed, leaving 32 hex characters.
                id = java.util.UUID.randomUUID().toString().replace("-", "");
                // commit writes synchronously, so the id is stored before this method goes on.
                sp.edit().putString("uuid", id).commit();
            }
            UUID = id;
            logger.d("UUID:" + UUID);
        }
        RequestManager.init();
        RequestUpManager.init();
        LoginManager.init();
        AreaManager.init();
        DeviceManager.init();
        GroupManager.init();
        SceneManager.init();
        ShareManager.init();
        FuseManager.init();
        OverManager.init();
        MessageManager.init(this);
        DeviceMappingManager.init(this);
        TalkManager.init(this);
        // The socket manager is initialised last and is given the main-thread handler created in
        // onCreate.
        SocketManager.initManager(mMainHandler);
    }
}
