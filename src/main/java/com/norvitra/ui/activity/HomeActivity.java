/*
 * Runs the main screen: four tab fragments share one frame, a bottom bar switches between them,
 * and the activity reacts to Otto bus events about push, devices, users, login and the socket
 * connection. The list fragments and the index bottomSelectPosition must stay in step, because
 * showFragment, onResume, onActivityResult and onBackPressed all index the list with that
 * position. initView must build the bottom bar before the fragments, because showFragment ends in
 * updateBottomState, which uses the tab views. The activity also starts and stops PushService as
 * the socket state changes, and drives the update flow: a version check, a download on a worker
 * thread that reports into VersionDialog, and an install.
 */
package com.norvitra.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.app.hubert.guide.core.Controller;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.constant.BaseConstance;
import com.norvitra.db.table.UserTable;
import com.norvitra.manager.GroupManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.net.http.download.DownloadListener;
import com.norvitra.net.push.PushService;
import com.norvitra.net.socket.SocketManager;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.HomeEvent;
import com.norvitra.ottobus.event.LoginEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ottobus.event.SocketEvent;
import com.norvitra.ottobus.event.UserEvent;
import com.norvitra.ui.activity.device.DeviceInfoActivity;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.base.BaseFragment;
import com.norvitra.ui.base.X2Application;
import com.norvitra.ui.fragment.AutomationFragment;
import com.norvitra.ui.fragment.DeviceFragment;
import com.norvitra.ui.fragment.MeFragment;
import com.norvitra.ui.fragment.WebFragment;
import com.norvitra.ui.view.NotifyCreater;
import com.norvitra.ui.view.X2SnackBar;
import com.norvitra.ui.view.dialog.CommomDialog;
import com.norvitra.ui.view.dialog.SocketDialog;
import com.norvitra.ui.view.versionDialog.VersionDialog;
import com.norvitra.ui.view.versionDialog.VersionEntity;
import com.norvitra.util.CommonUtil;
import com.norvitra.util.Logger;
import com.norvitra.util.SPUtils;
import com.norvitra.util.ToastUtil;
import com.norvitra.util.VersionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class HomeActivity extends BaseActivity {

    /**
     * Key under which SPUtils stores the newest remote version code. The -5 login event writes it
     * with a third argument of 86400, and initData reads it back with the installed version code
     * as the default.
     */
    private static final String APK_VERSION = "APK_VERSION";
    private FragmentManager fm;
    Logger logger = Logger.getLogger(HomeActivity.class);
    /**
     * Filled in the order web, automation, device, me, so an index here is a tab position from 0
     * to 3.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private FrameLayout mFrameLayout;
    private LinearLayout mBottomLayout;
    private LinearLayout mBottomEdit;
    private Controller controler;
    /**
     * Index of the visible tab. It drives the bottom bar highlight, the MenuActivity start
     * argument and which fragment gets back presses, results and onResume.
     */
    private int bottomSelectPosition = 0;
    //主界面按钮
    private LinearLayout bIvMain;
    private TextView bTvMain;
    private LinearLayout bIvScene;
    private TextView bTvScene;
    private ImageView bIvCenter;
    private LinearLayout bIvDevice;
    private TextView bTvDevice;
    private LinearLayout bIvMe;
    private TextView bTvMe;
    /**
     * True from animation start to animation end; showAnimation skips starting a new rotation
     * while it is set.
     */
    private boolean isCenterShowLock = false;
    /**
     * Whether the center button sits at its rotated end state, which marks MenuActivity as opened.
     */
    private boolean isCenterMenuShow = false;
    /**
     * Created lazily by the socket handlers and reused afterwards, so later events restyle the
     * same bar.
     */
    private X2SnackBar snack = null;
    /**
     * Set by login codes -3 and -2 and cleared by every showFragment call. While it is set,
     * onResume switches back to tab 0.
     */
    private boolean signFreshLogout = false;
    private boolean deleteSigh = false;
    boolean castFlag = false;
    /**
     * Non-null while the push shield dialog exists; checkAccount uses it to avoid stacking a
     * second copy.
     */
    private CommomDialog mCancelDialog;
    private SweetAlertDialog swtDialog;

    private void testCase() {
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
        // Both translucent flags let the layout draw behind the status and navigation bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void initSupport() {
        // fm is needed by initFragment, showFragment and hideFragment, and every fragment
        // transaction here goes through it.
        fm = getSupportFragmentManager();
        setHasToolbar(false);
    }

    @Override
    protected void initView() {
        mFrameLayout = (FrameLayout) findViewById(R.id.home_frame);
        mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layour);
        mBottomEdit = (LinearLayout) findViewById(R.id.bottom_edit);
        //第一次進入
        initBottom(mBottomLayout);
        initFragment();
    }

    @Subscribe
    public void PushEvent(PushEvent data) {
        // Only code 8001 is handled, by showing its notify message as a short toast; every other
        // code is ignored.
        switch (data.getCode()) {
            case 8001:
                ToastUtil.getManager().showShort(data.getNotifyMessage());
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // Code 401 builds an intent for the gateway named in the event and posts it as a system
        // notification with the hardware update texts, so tapping it opens DeviceInfoActivity.
        switch (event.getCode()) {
            case 401:
                Intent it = DeviceInfoActivity.makeGatewayIntent(this, event.getGatewayId());
                NotifyCreater.showNotification(this, getString(R.string.hard_update_title), getString(R.string.hard_update_has_update), it);
                break;
        }
    }

    @Subscribe
    public void UserEvent(UserEvent event) {
        // Drops the event unless isFont() holds, so no dialog is created from this handler when
        // the check fails.
        if (!isFont())
            return;
        switch (event.getCode()) {
            case 601:
                // Any progress dialog still on screen is dismissed first, so at most one stays
                // visible before the new one replaces the field.
                if (swtDialog != null && swtDialog.isShowing()) {
                    swtDialog.dismiss();
                }

                swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                swtDialog.setTitleText(getString(R.string.public_posting)).setCancancelable(true);
                // If nothing closes the dialog within WAITING_TIMEOUT, onError turns it into an
                // error dialog with the timeout text that closes itself after 1500.
                swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        swtDialog.setAutoDissmiss(1500);
                        swtDialog.setTitleText(getString(R.string.socket_time_out));
                        swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
                swtDialog.show();
                break;
            case 603:
                // Code 603 closes the latest progress dialog whether or not it is still showing.
                if (swtDialog != null)
                    swtDialog.dismiss();
                break;
            case 4:
                // Mirrors the server change on the local user record: with pushShieldStatus set to
                // 0, checkAccount no longer opens the shield dialog on later resumes.
                if (event.getNowAction() == UserEvent.Action.CHG_PUSH_SHIELD_STATUS_OFF) {
                    UserTable userTable = LoginManager.getManager().readUserInfo();
                    if(userTable!=null){
                        userTable.pushShieldStatus = 0;
                        userTable.update();
                    }
                }
                break;
        }
    }

    @Subscribe
    public void showFrag(HomeEvent data) {
        // 9800 is not a tab position; it only shows the server error toast. Any other value goes
        // to showFragment, which ignores positions above the last index.
        if (data.getPosition() == 9800) {
            ToastUtil.getManager().showShort(getString(R.string.public_server_error));
            return;
        }
        showFragment(data.getPosition());
    }

    /**
     * 加载Frag
     */
    private void initFragment() {
        // Removes every BaseFragment the manager already holds, for example fragments restored
        // after the activity is recreated, so the fresh set added below does not stack over old
        // copies.
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment frag : fm.getFragments()) {
            if (frag instanceof BaseFragment) {
                transaction.hide(frag);
                transaction.remove(frag);
            }
        }
        transaction.commit();

        WebFragment main = new WebFragment();
        AutomationFragment scene = new AutomationFragment();
        DeviceFragment device = new DeviceFragment();
        MeFragment me = new MeFragment();

        // These fragments were just constructed, so isAdded() is false here and all four get
        // appended, in tab order.
        if (!main.isAdded())
            fragments.add(main);
        if (!scene.isAdded())
            fragments.add(scene);
        if (!device.isAdded())
            fragments.add(device);
        if (!me.isAdded())
            fragments.add(me);
        // All four go into home_frame in one transaction; showFragment(0) then hides all but the
        // first.
        FragmentTransaction tr = fm.beginTransaction();
        for (BaseFragment frag : fragments) {
            if (frag != null) {
                tr.add(R.id.home_frame, frag);
            }
        }
        tr.commit();
        showFragment(0);
    }

    /**
     * Ignores a position past the end of the list: with four fragments, showFragment(4) returns
     * because 4 > 3. Otherwise one transaction hides every fragment and shows the chosen one, then
     * the bottom bar is updated and signFreshLogout is cleared.
     */
    public void showFragment(int i) {
        if (i > fragments.size() - 1)
            return;
        FragmentTransaction tr = fm.beginTransaction();
        hideFragment(tr);
        BaseFragment frag = fragments.get(i);
        tr.show(frag);
        tr.commit();
        bottomSelectPosition = i;
        updateBottomState();
        signFreshLogout = false;
    }

    /**
     * Only queues hide operations on the caller's transaction; committing is left to the caller,
     * so hiding and showing land together.
     */
    public void hideFragment(FragmentTransaction trans) {
        for (BaseFragment frag : fragments) {
            if (frag != null) {
                trans.hide(frag);
            }
        }
    }

    @Override
    protected void initData() {
        // Looks for an update APK left by an earlier download in the app's private apk directory.
        File f = new File(this.getDir("apk", 0), "NorviTra.apk");
        if (f.exists() && f.isFile()) {
            // The default is the installed version code, so a missing stored value compares as not
            // newer. For example, installed 20 and stored 21 offers to install the cached file,
            // while stored 20 deletes it and asks LoginManager for version info again.
            int apkVersion = SPUtils.getInstance(this).getInt(APK_VERSION, VersionUtils.getVersionCode(this));
            if (apkVersion > VersionUtils.getVersionCode(this)) {
                // Opens the install-mode dialog with an empty VersionEntity and the path of the
                // cached file.
                versionAlert(true, new VersionEntity(), f.getPath());
            } else {
                f.delete();
                LoginManager.getManager().getVersion();
            }
        } else {
            LoginManager.getManager().getVersion();
        }
    }

    @Override
    protected void updataData() {

    }


    /**
     * Looks the tab views up inside the bottom layout passed in and then highlights the tab for
     * bottomSelectPosition, which is 0 on the first call.
     */
    private void initBottom(LinearLayout mBottomLayout) {
        bIvMain = (LinearLayout) mBottomLayout.findViewById(R.id.bottom_tab_main);
        bTvMain = (TextView) mBottomLayout.findViewById(R.id.bottom_txt_main);
        bIvScene = (LinearLayout) mBottomLayout.findViewById(R.id.bottom_tab_scene);
        bTvScene = (TextView) mBottomLayout.findViewById(R.id.bottom_txt_scene);
        bIvCenter = (ImageView) mBottomLayout.findViewById(R.id.bottom_img_center);
        bIvDevice = (LinearLayout) mBottomLayout.findViewById(R.id.bottom_tab_device);
        bTvDevice = (TextView) mBottomLayout.findViewById(R.id.bottom_txt_device);
        bIvMe = (LinearLayout) mBottomLayout.findViewById(R.id.bottom_tab_me);
        bTvMe = (TextView) mBottomLayout.findViewById(R.id.bottom_txt_me);
        updateBottomState();
    }

    /**
     * 修改按鍵狀態
     */
    public void updateBottomState() {
        // Clears every tab first, so exactly one tab ends up selected for positions 0 to 3 and
        // none for any other value.
        bTvMain.setSelected(false);
        bTvScene.setSelected(false);
        bTvDevice.setSelected(false);
        bTvMe.setSelected(false);
        bIvMain.setSelected(false);
        bIvScene.setSelected(false);
        bIvDevice.setSelected(false);
        bIvMe.setSelected(false);

        switch (bottomSelectPosition) {
            case 0:
                bIvMain.setSelected(true);
                bTvMain.setSelected(true);
                break;
            case 1:
                bIvScene.setSelected(true);
                bTvScene.setSelected(true);
                break;
            case 2:
                bIvDevice.setSelected(true);
                bTvDevice.setSelected(true);
                break;
            case 3:
                bIvMe.setSelected(true);
                bTvMe.setSelected(true);
                break;
        }
    }

    /**
     * 菜單在編輯的時候需要隱藏
     *
     * @param isShow
     */
    public void setBottonLayoutShow(boolean isShow) {
        // The tab bar and the edit bar are shown one at a time: true shows the tabs, false shows
        // the edit bar used while editing.
        mBottomLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mBottomEdit.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The scene tab, device tab and center button stop here when SettingManager.verify returns
        // true; the main and me tabs are never gated.
        switch (v.getId()) {
            case R.id.bottom_tab_main:
                showFragment(0);
                break;
            case R.id.bottom_edit_delete:
                // Deletion needs at least one selected group; an empty selection only shows a
                // toast.
                if (SettingManager.getManager().getHomeSelect().size() > 0) {
                    CommomDialog dialog = new CommomDialog(this, R.style.dialog, getString(R.string.group_manager_delete_mutile), new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                                // With no stored user there is no area id to delete from, so the
                                // confirmed action does nothing.
                                if (LoginManager.getManager().readUserInfo() == null)
                                    return;
                                // Deletes every group in the home selection, within the user's
                                // current inAreaId.
                                GroupManager.getManager().deleteGroup(LoginManager.getManager().readUserInfo().inAreaId,
                                        SettingManager.getManager().getHomeSelect());
                            }
                        }
                    });
                    dialog.setTitle(getString(R.string.public_please_sure)).show();
                } else
                    ToastUtil.getManager().showShort(getString(R.string.group_manager_not_selectt));
                break;
            case R.id.bottom_tab_scene:
                if (SettingManager.getManager().verify(this, 4, new Integer[]{2})) {
                    return;
                }
                showFragment(1);
                break;
            case R.id.bottom_img_center:
                // The center button passes null where the tabs pass an array holding 2 to verify.
                if (SettingManager.getManager().verify(this, 4, null)) {
                    return;
                }
                showAnimation();
                break;
            case R.id.bottom_tab_device:
                if (SettingManager.getManager().verify(this, 4, new Integer[]{2})) {
                    return;
                }
                showFragment(2);
                break;
            case R.id.bottom_tab_me:
                showFragment(3);
                break;
        }
    }

    /**
     * 旋轉動畫的效果
     */
    public void showAnimation() {
        float pivotX;
        float pivotY;
        // Pivot at the image centre, so the button turns in place rather than around its corner.
        pivotX = bIvCenter.getWidth() / 2.0f;
        pivotY = bIvCenter.getHeight() / 2.0f;
        RotateAnimation am;
        // The rotation runs 0 to 405 when opening and back from 405 to 0 when closing, so the
        // final angle depends on isCenterMenuShow.
        if (!isCenterMenuShow) {
            am = new RotateAnimation(0.0f, 405, pivotX, pivotY);//圖片旋轉的角度即旋轉邊框大小
        } else {
            am = new RotateAnimation(405, 0.0f, pivotX, pivotY);//圖片旋轉的角度即旋轉邊框大小
        }
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isCenterShowLock = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The open state flips only when the animation ends. On the first tap it goes from
                // false to true and MenuActivity starts with the current tab; on the rotation back
                // it goes to false and nothing starts.
                isCenterMenuShow = !isCenterMenuShow;
                isCenterShowLock = false;
                if (isCenterMenuShow) {
                    MenuActivity.startActivity(HomeActivity.this, bottomSelectPosition);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        am.setDuration(300);//時間
        am.setFillAfter(true);//動畫終止時停留在最後一幀～不然會回到沒有執行前的狀態
        am.setAnimationListener(listener);
        // A tap during the 300 ms rotation is ignored, because isCenterShowLock is still set from
        // onAnimationStart.
        if (!isCenterShowLock)
            bIvCenter.startAnimation(am);//開始動畫
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0x196 with RESULT_OK replays the animation, which rotates the button back
        // and clears isCenterMenuShow.
        if (requestCode == 0x196 && resultCode == Activity.RESULT_OK)
            showAnimation();
        // Results are forwarded only to the fragment of the selected tab, whatever the request
        // code.
        fragments.get(bottomSelectPosition).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void LoginEvent(LoginEvent event) {
        // Codes -4 and 100101 share a path: the snack is dismissed, login data is cleared and
        // every tracked activity except HomeActivity instances is finished. Only -4 shows the
        // kicked-out toast.
        switch (event.getCode()) {
            case -4:
            case 100101:
                if (snack != null) {
                    snack.dismiss();
                }
                if (event.getCode() == -4)
                    Toast.makeText(getApplicationContext(), R.string.public_kitout, Toast.LENGTH_SHORT).show();
                LoginManager.getManager().clearLogin();
                for (Activity a : getApp().activitys) {
                    if (!(a instanceof HomeActivity))
                        a.finish();
                }
                break;
            case -3: {
                // Code -3 marks the session for a return to tab 0 on the next resume and stops the
                // push service.
                signFreshLogout = true;
                doNotify(false);
                break;
            }
            case -5: {
                VersionEntity version = event.getVersionInfo();
                // Version info whose appName lacks the app's own name is ignored.
                if (!version.appName.contains("NorviTra"))
                    return;
                // Only a strictly higher remote version code is recorded for initData's cached-APK
                // check and shown in the download dialog.
                if (version.versionCode > VersionUtils.getVersionCode(this)) {
                    SPUtils.getInstance(this).setInt(APK_VERSION, version.versionCode, 86400);
                    versionAlert(false,version,null);
                }
                break;
            }
            case -2:
                // The flag is set before the isFont() check, so tab 0 is restored on resume even
                // when the user info refresh is skipped.
                signFreshLogout = true;
                if (!isFont())
                    return;
                LoginManager.getManager().getUserInfo();
                break;
        }
    }

    @Subscribe
    public void SocketEvent(SocketEvent event) {
        // The socket codes split three ways: 2 is connected, -1 and 0 show a waiting snack, and 1,
        // 3, 4, 5, 6, 11 and 12 stop push.
        switch (event.getCode()) {
            case 2:
                // Push is updated before the isFont() check, so the service follows a connection
                // even while the check fails.
                doNotify(true);
                if (!isFont()) return;
                if (snack != null) {
                    snack.setState(1).setText(getString(R.string.socket_success)).dismiss();
                }
                if (socketDialog != null) {
                    socketDialog.dismiss();
                }
                break;
            case -1:
                if (!isFont())
                    return;
                // For -1 the snack is restyled on every event and times out after twice
                // WAITING_TIMEOUT, then shows the timeout text and closes.
                if (snack == null)
                    snack = X2SnackBar.make(this);
                snack.setState(-2).setDuration(2).setBackColor(getResources().getColor(R.color.colorPrimary))
                        .setTextColor(getResources().getColor(R.color.colorHomeBg))
                        .setText(getString(R.string.socket_connecting))
                        .setTimeOut(BaseConstance.WAITING_TIMEOUT * 2L)
                        .addTimeOutListener(new X2SnackBar.TimeOutListener() {
                            @Override
                            public void onTimeOut() {
                                snack.setState(0)
                                        .setText(getString(R.string.socket_time_out)).dismiss();
                            }
                        }).show();
                break;
            case 0:
                if (!isFont())
                    return;
                // For 0 the snack is built and shown only when none exists yet; an existing snack
                // is left untouched.
                if (snack == null)
                    snack = X2SnackBar.make(this)
                            .setDuration(2)
                            .setState(-2)
                            .setBackColor(getResources().getColor(R.color.colorPrimary))
                            .setTextColor(getResources().getColor(R.color.colorHomeBg))
                            .setText(getString(R.string.socket_validate))
                            .setTimeOut(BaseConstance.WAITING_TIMEOUT)
                            .addTimeOutListener(new X2SnackBar.TimeOutListener() {
                                @Override
                                public void onTimeOut() {
                                    snack.setState(0).setText(getString(R.string.socket_time_out)).dismiss();
                                }
                            }).show();
                break;
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 12: {
                doNotify(false);
                if (!isFont())
                    return;
                // The generic failure text is the starting value, and each listed code replaces
                // it; 1 and 12 both show the disconnect text.
                String tip = getString(R.string.socket_fail);
                switch (event.getCode()) {
                    case 1:
                        tip = getString(R.string.socket_disconnect);
                        break;
                    case 3:
                        tip = getString(R.string.socket_time_out);
                        break;
                    case 4:
                        tip = getString(R.string.socket_login_fail);
                        break;
                    case 5:
                        tip = getString(R.string.socket_pacther_fail);
                        break;
                    case 6:
                        tip = getString(R.string.socket_pacther_error);
                        break;
                    case 12:
                        tip = getString(R.string.socket_disconnect);
                        break;
                }
                if (snack != null)
                    snack.setState(2).setText(tip).dismiss();
                break;
            }
            case 11:
                doNotify(false);
                if (!isFont())
                    return;
                if (snack != null)
                    snack.dismiss();
                // Closes every tracked activity except HomeActivity instances before the no-socket
                // dialog opens, leaving the home screen under it.
                for (Activity activity : X2Application.getApp().activitys) {
                    if (!(activity instanceof HomeActivity))
                        activity.finish();
                }
                if (socketDialog != null) socketDialog.dismiss();
                // Replaces any earlier socket dialog; its button calls getHost to start a new
                // connection attempt.
                socketDialog = new SocketDialog(this, R.style.dialog, getString(R.string.public_no_socket), new SocketDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        LoginManager.getManager().getHost();
                    }
                });
                socketDialog.setTitle(getString(R.string.public_please_sure)).setCanCanOutSide(true).show();
                break;
        }
    }

    /**
     * When called with true, push is made to match the current login. A running service for
     * another user is stopped and, only while the app is in the foreground, restarted for the
     * logged-in user. A running service with no login is stopped. A stopped service is started if
     * a login exists and the app is in the foreground. For example, a service running for user A
     * while login info now holds user B is stopped, then started for B. When called with false,
     * the service is stopped if it runs.
     */
    private void doNotify(boolean isLogin) {
        if (isLogin) {
            if (CommonUtil.isServiceRunning(this, PushService.class.getName())) {
                if (LoginManager.getManager().readLoginInfo() != null) {
                    if (!PushService.userId.equals(LoginManager.getManager().readLoginInfo().userId)) {
                        PushService.stopService(this);
                        if (CommonUtil.isAppOnForeground(this))
                            PushService.startService(this, LoginManager.getManager().readLoginInfo().userId);
                    }
                } else {
                    PushService.stopService(this);
                }
            } else {
                if (LoginManager.getManager().readLoginInfo() != null) {
                    if (CommonUtil.isAppOnForeground(this))
                        PushService.startService(this, LoginManager.getManager().readLoginInfo().userId);
                }
            }
        } else {
            if (CommonUtil.isServiceRunning(this, PushService.class.getName()))
                PushService.stopService(this);
        }
    }


    /**
     * Latest no-socket dialog, kept so a later success or no-socket event can dismiss it.
     */
    private SocketDialog socketDialog;

    @Override
    protected void onResume() {
        super.onResume();
        // A logged-in user without a live socket gets a new host lookup on every resume.
        if (LoginManager.getManager().isLogin() && !SocketManager.getManager().isConnect())
            LoginManager.getManager().getHost();
        // Only the fragment of the visible tab is told about the resume.
        fragments.get(bottomSelectPosition).onResume();
        if (signFreshLogout) {
            // showFragment clears signFreshLogout, so this switch back to tab 0 happens once per
            // flag.
            showFragment(0);
        }
        checkAccount();
    }

    public void checkAccount() {
        // Runs only when the stored user has pushShieldStatus 1 and no dialog exists. The check is
        // repeated inside the lock, so a second call that passed the first test does not build
        // another dialog.
        if (LoginManager.getManager().readUserInfo() != null && LoginManager.getManager().readUserInfo().pushShieldStatus == 1 && mCancelDialog == null) {
            synchronized (this) {
                if (mCancelDialog == null) {
                    mCancelDialog = new CommomDialog(this).setContent(getString(R.string.unsubscribe_notice2))
                            .setPositiveButton(getString(R.string.unsubscribe_recall)).setNegativeButton(getString(R.string.general_switch_account))
                            .setOnCloseListener(new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(final Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        // The positive choice asks for a second confirmation
                                        // before anything changes.
                                        new CommomDialog(HomeActivity.this).setContent(getString(R.string.unsubscribe_recall_ask))
                                                .setOnCloseListener(new CommomDialog.OnCloseListener() {
                                                    @Override
                                                    public void onClick(final Dialog dialog, boolean confirm) {
                                                        if (confirm) {
                                                            // On confirm both dialogs close and the field is
                                                            // reset. changeUserInfo is then sent with
                                                            // pushShieldStatus 0 and the
                                                            // CHG_PUSH_SHIELD_STATUS_OFF action, which the user
                                                            // handler above writes back to the local record.
                                                            mCancelDialog.dismiss();
                                                            mCancelDialog = null;
                                                            dialog.dismiss();
                                                            UserTable bean = new UserTable();
                                                            bean.userId = LoginManager.getManager().readUserInfo().userId;
                                                            bean.pushShieldStatus = 0;
                                                            LoginManager.getManager().changeUserInfo(bean, UserEvent.Action.CHG_PUSH_SHIELD_STATUS_OFF);
                                                        }
                                                    }
                                                }).show();
                                    } else {
                                        // The negative choice clears the login and resets the
                                        // field, so a later resume can prompt again if the stored
                                        // status is still 1.
                                        LoginManager.getManager().clearLogin();
                                        mCancelDialog = null;
                                    }
                                }
                            }).show();
                }
            }
        }
    }

    /**
     * Handle of the download in progress; re-download cancels it before starting another.
     */
    private Call<ResponseBody> verDown;

    /**
     * With isFile false, a mode 0 dialog offers a download of the remote entity. With isFile true,
     * a mode 2 dialog offers to install the file at path. Any earlier dialog is dismissed first,
     * and the worker threads capture the directory f and finalEntity.
     */
    public void versionAlert(boolean isFile, VersionEntity entity, String path){
        File f = this.getDir("apk", 0);
        VersionEntity finalEntity = entity;
        if (versionDialog != null)
            versionDialog.dismiss();
        if (!isFile) {
            versionDialog = new VersionDialog(this, 0)
                    .setVersionEntity(entity).setOnClickListener(new VersionDialog.VersionButtonListener() {
                        @Override
                        public void onCancelClick() {
                            versionDialog.dismiss();
                            versionDialog = null;
                        }

                        @Override
                        public void onDownloadClick() {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The download thread creates the apk directory, or empties it
                                    // when it already exists, before writing the new APK file.
                                    if (!f.exists() | !f.isDirectory()) {
                                        f.mkdirs();
                                    } else {
                                        for (File f1 : f.listFiles()) {
                                            f1.delete();
                                        }
                                    }
                                    File ver = new File(f, "NorviTra.apk");
                                    // Progress and the final path go to downloadListener, which
                                    // updates versionDialog.
                                    verDown = LoginManager.getManager().download(finalEntity.url, ver.getPath(), downloadListener);
                                }
                            }).start();
                        }

                        @Override
                        public void onInstallClick(String installPath) {
                            VersionUtils.install(HomeActivity.this, installPath);
                        }

                        @Override
                        public void onReDownloadClick() {
                            // Cancels any running call before restarting, so two downloads do not
                            // write the same file.
                            if (verDown != null)
                                verDown.cancel();
                            onDownloadClick();
                        }
                    });
        } else {
            versionDialog = new VersionDialog(this, 2)
                    .setVersionEntity(entity).setInstallPath(path).setOnClickListener(new VersionDialog.VersionButtonListener() {
                        @Override
                        public void onCancelClick() {
                            // Declining the cached install deletes the file, so initData will not
                            // offer it again.
                            File f = new File(HomeActivity.this.getDir("apk", 0), "NorviTra.apk");
                            f.delete();
                            versionDialog.dismiss();
                            versionDialog = null;
                        }

                        @Override
                        public void onDownloadClick() {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // In install mode the download path prepares the apk directory
                                    // the same way, then downloads to the same file name.
                                    if (!f.exists() | !f.isDirectory()) {
                                        f.mkdirs();
                                    } else {
                                        f.delete();
                                        f.mkdirs();
                                    }
                                    File ver = new File(f, "NorviTra.apk");
                                    verDown = LoginManager.getManager().download(finalEntity.url, ver.getPath(), downloadListener);
                                }
                            }).start();
                        }

                        @Override
                        public void onInstallClick(String installPath) {
                            VersionUtils.install(HomeActivity.this, installPath);
                        }

                        @Override
                        public void onReDownloadClick() {
                            if (verDown != null)
                                verDown.cancel();
                            onDownloadClick();
                        }
                    });
        }
        versionDialog.show();
    }

    /**
     * Shared by versionAlert, its button callbacks and downloadListener; set to null when the user
     * cancels.
     */
    private VersionDialog versionDialog;

    /**
     * Maps download callbacks onto dialog states: start switches to the download view, progress
     * passes index and total through, finish switches to install with the path and failure shows
     * the error view. Each callback uses versionDialog, so it must be set while a download runs.
     */
    DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onStart() {
            versionDialog.changeDownload();
        }

        @Override
        public void onProgress(long index, long total) {
            versionDialog.updateProgress(index, total);
        }

        @Override
        public void onFinish(String path) {
            versionDialog.changeInstall(path);
        }

        @Override
        public void onFail(String errorInfo) {
            versionDialog.changeError();
        }
    };

    @Override
    public void onBackPressed() {
        if (fragments != null) {
            // The visible tab's fragment sees the back press first; a true return consumes it, and
            // only otherwise does the activity handle it.
            if (fragments.get(bottomSelectPosition).onBackPressed())
                return;
        }
        super.onBackPressed();
    }
}
