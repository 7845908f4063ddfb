/*
 * Hosts a home screen with a banner, a two-page pager (the group page first, then the scene page)
 * kept in step with a tab bar, a header whose title names the user's current area, and a bottom
 * bar for deleting or reordering groups. Edit mode follows a flag held by SettingManager.
 * setEditor re-reads that flag and restyles the header, pager and bottom bar, so each path here
 * that clears the flag calls setEditor straight after. Otto bus events for login, socket, user,
 * area, update, scene and push reach the @Subscribe handlers, which refresh the area list and
 * title or show status snackbars and dialogs, mostly only while isFont() holds. An area is picked
 * through a popup opened with request code 903, and the choice comes back through
 * onActivityResult.
 */
package com.norvitra.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.constant.BaseConstance;
import com.norvitra.db.table.AreaTable;
import com.norvitra.db.table.GroupTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.manager.AreaManager;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.GroupManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.net.http.bean.request.sort_req;
import com.norvitra.net.socket.SocketManager;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.AreaEvent;
import com.norvitra.ottobus.event.LoginEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ottobus.event.SceneEvent;
import com.norvitra.ottobus.event.SocketEvent;
import com.norvitra.ottobus.event.UpdateEvent;
import com.norvitra.ottobus.event.UserEvent;
import com.norvitra.ui.activity.bottom.BottomVoiceTool;
import com.norvitra.ui.adapter.MyFragmentStatePagerAdapter;
import com.norvitra.ui.adapter.WebBannerAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.base.BaseFragment;
import com.norvitra.ui.fragment.sonview.HomePagerViewGroup;
import com.norvitra.ui.fragment.sonview.HomePagerViewScene;
import com.norvitra.ui.view.NoScrollViewPager;
import com.norvitra.ui.view.X2SnackBar;
import com.norvitra.ui.view.banner.BannerLayout;
import com.norvitra.ui.view.dialog.CommomDialog;
import com.norvitra.ui.view.dialog.SocketDialog;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SubHomeActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(SubHomeActivity.class);
    private LinearLayout mBottomEdit;
    private TextView mHomeTitle;
    private BannerLayout banner;
    private ImageView mHomeLeft, mHomeRight;
    private LinearLayout mHomeHead;
    /**
     * Banner image URLs. initData must fill this list before initBander hands it to the adapter.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Areas the user can pick. AreaEvent replaces this list and login or socket failures clear it.
     * updateTitle and onActivityResult both read it.
     */
    private List<AreaTable> areaEntities = new ArrayList<>();
    /**
     * The unsubscribe dialog stays stored here while it is open, so checkAccount shows at most one
     * at a time. It is reset to null once the user resolves it.
     */
    private CommomDialog mCancelDialog;

    /**
     * Both microphone and contacts access must be granted before the voice tool starts.
     */
    private String[] recPermission = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS};


    @Override
    public int getLayout() {
        return R.layout.activity_subhome;
    }

    @Override
    public void initSupport() {

    }


    private ViewPagerIndicator mIndicatorLine;
    private TabLayout mTabLayout;

    @Override
    protected void initView() {
        banner = (BannerLayout) findViewById(R.id.main_banner);
        mIndicatorLine = (ViewPagerIndicator) findViewById(R.id.main_indicator);
        mBottomEdit = (LinearLayout) findViewById(R.id.bottom_edit);
        mHomeHead = (LinearLayout) findViewById(R.id.frag_home_head);
        mHomeTitle = (TextView) findViewById(R.id.frag_home_title);
        mHomeLeft = (ImageView) findViewById(R.id.frag_home_left);
        mHomeRight = (ImageView) findViewById(R.id.frag_home_right);

        // Opens the area picker only outside edit mode, only when an area list exists, and only
        // when verify(...) returns false. Request code 903 is what onActivityResult matches on.
        mHomeTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SettingManager.getManager().isHomeGroupEdited()) {
                    return;
                }
                if (areaEntities == null) {
                    return;
                }
                if (SettingManager.getManager().verify(SubHomeActivity.this, 1, null)) {
                    return;
                }
                _PopWindow.show(SubHomeActivity.this, R.color.toolbarBackColor, 903);
            }
        });

        // In edit mode the left icon is a cancel button that leaves edit mode. Otherwise it acts
        // as back.
        mHomeLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SettingManager.getManager().isHomeGroupEdited()) {
                    SettingManager.getManager().setHomeGroupEdit(false);
                    setEditor();
                } else {
                    onBackPressed();
                }
            }
        });

        // Select-all toggle, active only in edit mode on the group page. It posts UpdateEvent(3)
        // when not everything is selected and UpdateEvent(4) when everything is. UpdateEvent(5)
        // later refreshes this icon's selected state.
        mHomeRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SettingManager.getManager().isHomeGroupEdited()) return;
                if (pagers.get(mHomeViewpager.getCurrentItem()) instanceof HomePagerViewGroup) {
                    HomePagerViewGroup page = (HomePagerViewGroup) pagers.get(mHomeViewpager.getCurrentItem());
                    if (!page.getmHomeAdapter().isAllSelect()) {
                        BusProvider.getInstance().post(new UpdateEvent(3));
                    } else {
                        BusProvider.getInstance().post(new UpdateEvent(4));
                    }
                }
            }
        });
        // The tab layout must exist before initViewPager, because the pager's page-change listener
        // is bound to mTabLayout.
        initTabLayout();
        initViewPager();
    }

    private void initTabLayout() {
        mTabLayout = (TabLayout) findViewById(R.id.home_scene_tab);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                // While editing, any tab choice is forced back to tab 0, the group page, and the
                // pager is not moved.
                if (SettingManager.getManager().isHomeGroupEdited()) {
                    mTabLayout.getTabAt(0).select();
                    return;
                }
                int position = mTabLayout.getSelectedTabPosition();
                mHomeViewpager.setCurrentItem(position, true);
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private List<BaseFragment> pagers;
    private MyFragmentStatePagerAdapter mHomePagerAdapter;
    private NoScrollViewPager mHomeViewpager;
    private FloatingActionButton mTalkingHelper;

    /**
     * Page order matters: index 0 is HomePagerViewGroup and index 1 is HomePagerViewScene. The tab
     * handler and the instanceof checks elsewhere rely on this order.
     */
    private void initViewPager() {
        pagers = new ArrayList<>();
        pagers.add(new HomePagerViewGroup());
        pagers.add(new HomePagerViewScene());
        mTalkingHelper = (FloatingActionButton) findViewById(R.id.talking_helper);
        mHomeViewpager = (NoScrollViewPager) findViewById(R.id.home_scene_viewPager);
        mHomeViewpager.setCanScroll(true);
        FragmentManager fm = getSupportFragmentManager();
        mHomePagerAdapter = new MyFragmentStatePagerAdapter(fm, pagers);
        mHomeViewpager.setAdapter(mHomePagerAdapter);
        // The limit equals the page count (2), so neither fragment is torn down when the user
        // swipes between them.
        mHomeViewpager.setOffscreenPageLimit(pagers.size());
        // Keeps the selected tab in step when the pager is swiped. The tab listener does the
        // reverse.
        mHomeViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.mTabLayout));

        mTalkingHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is registered before the request, so the voice tool opens only
                // after every permission in recPermission is granted.
                setPermissionCallback(new PermissionCallback() {
                    @Override
                    public void allPermissionGranted() {
                        BottomVoiceTool.startActivity(SubHomeActivity.this);
                    }
                });
                requestPermission(recPermission);
            }
        });
    }

    private void updateTalking() {
        // INVISIBLE rather than GONE keeps the button's space in the layout when talking is off.
        mTalkingHelper.setVisibility((SettingManager.getManager().isTalking() ? View.VISIBLE : View.INVISIBLE));
    }


    /**
     * set Banner Adapter and data
     */
    private void initBander() {
        // The item click listener is left empty, so tapping a banner image does nothing.
        WebBannerAdapter webBannerAdapter = new WebBannerAdapter(this, images);
        webBannerAdapter.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        banner.setAdapter(webBannerAdapter);
    }

    /**
     * Fills the banner image list and sets up the banner.
     */
    @Override
    protected void initData() {
        // Paths are appended to BaseConstance.BaseUrl to form full image URLs.
        images.add(BaseConstance.BaseUrl + "public/uploads/20181018/f9c0fdf17f94bafa8356509ece696b03.jpg");
        images.add(BaseConstance.BaseUrl + "public/uploads/20181105/26bb8b81e12e144d55051dfec0144259.png");
        images.add(BaseConstance.BaseUrl + "public/uploads/20181018/57c453c730998980b5f98c29d2996631.png");

        // Runs after the list is filled so the adapter starts with all three images.
        initBander();
    }

    @Override
    protected void updataData() {
    }


    /**
     * Handles clicks on the bottom edit bar.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_edit_delete:
                // Deletion needs at least one selected group. With none selected, a toast is shown
                // and no dialog appears.
                if (SettingManager.getManager().getHomeSelect().size() > 0)
                    new CommomDialog(this, R.style.dialog, getString(R.string.group_manager_delete_mutile), new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                                // Stops if no user info is stored, because the delete needs the
                                // user's current area id.
                                if (LoginManager.getManager().readUserInfo() == null) return;
                                GroupManager.getManager().deleteGroup(LoginManager.getManager().readUserInfo().inAreaId, SettingManager.getManager().getHomeSelect());
                            }
                        }
                    }).setTitle(getString(R.string.public_please_sure)).show();
                else
                    ToastUtil.getManager().showShort(getString(R.string.group_manager_not_selectt));
                break;
            case R.id.bottom_edit_save:
                saveSort();
                break;
        }
    }

    /**
     * Starts from the default "my home" label. When logged in, it looks for the area whose id
     * matches the user's inAreaId, or "0" if no user info is stored, and a later match overwrites
     * an earlier one. With an empty area list the default label stays.
     */
    private void updateTitle() {
        String name = getString(R.string.my_home);
        if (LoginManager.getManager().isLogin()) {
            for (AreaTable area : areaEntities) {
                if (area.areaId.equals(LoginManager.getManager().readUserInfo() != null ? LoginManager.getManager().readUserInfo().inAreaId : "0")) {
                    name = area.name;
                }
            }
        }
        mHomeTitle.setText(name);
    }

    /**
     * 设置编辑模式
     */
    public void setEditor() {
        // UpdateEvent(2) goes out only when the flag is already cleared, meaning edit mode is
        // being left.
        if (!SettingManager.getManager().isHomeGroupEdited()) {
            BusProvider.getInstance().post(new UpdateEvent(2));
        }
        // Every visual below is chosen from the same flag, so calling setEditor again after any
        // change to the flag brings the screen back in line with it.
        ultimateBar.setColorBar(SettingManager.getManager().isHomeGroupEdited() ? ContextCompat.getColor(this, R.color.colorHomeBg) : ContextCompat.getColor(this, R.color.toolbarBackColor), ContextCompat.getColor(this, R.color.colorHomeBg));
        mHomeHead.setBackgroundColor(SettingManager.getManager().isHomeGroupEdited() ? getResources().getColor(R.color.colorWhite) : getResources().getColor(R.color.colorPrimary));
        mHomeTitle.setTextColor(SettingManager.getManager().isHomeGroupEdited() ? getResources().getColor(R.color.colorBlack) : getResources().getColor(R.color.colorWhite));
        mHomeTitle.setGravity(SettingManager.getManager().isHomeGroupEdited() ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        mHomeLeft.setImageResource(SettingManager.getManager().isHomeGroupEdited() ? R.drawable.ic_general_cancel : R.drawable.ic_general_back);
        mHomeRight.setVisibility(SettingManager.getManager().isHomeGroupEdited() ? View.VISIBLE : View.GONE);
        // Passing the negated flag means the edit bar is visible only in edit mode.
        setBottonLayoutShow(!SettingManager.getManager().isHomeGroupEdited());
        if (SettingManager.getManager().isHomeGroupEdited()) {
            // Swiping is locked while editing so the selection stays on the group page. The title
            // then shows a selection count that starts at 0 and is updated by UpdateEvent(5).
            mHomeViewpager.setCanScroll(false);
            mHomeTitle.setText(getResources().getString(R.string.public_select_count, 0));
        } else {
            mHomeViewpager.setCanScroll(true);
            updateTitle();
        }
    }

    /**
     * 操作底部隐藏显示
     */
    public void setBottonLayoutShow(boolean isShow) {
        // The argument works inversely: true hides the edit bar and false shows it.
        mBottomEdit.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the status bar to the non-edit colors on every resume.
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColor), ContextCompat.getColor(this, R.color.colorHomeBg));
        updateTalking();

        // When logged in without a live socket, getHost starts the connection again. Socket
        // progress then comes back through SocketEvent.
        if (LoginManager.getManager().isLogin())
            if (!SocketManager.getManager().isConnect()) LoginManager.getManager().getHost();
        // The area list is fetched only while the title still shows the default label, that is,
        // while no current area has been resolved yet.
        if (getString(R.string.my_home).equals(mHomeTitle.getText().toString()))
            AreaManager.getManager().getAreaList();
        updateTitle();
        checkAccount();
    }

    /**
     * 检查退订,如退订就弹窗
     */
    public void checkAccount() {
        // Acts only when the stored user has pushShieldStatus 1. Because mCancelDialog is checked
        // twice, a second call while the dialog is open does nothing.
        if (LoginManager.getManager().readUserInfo() != null && LoginManager.getManager().readUserInfo().pushShieldStatus == 1) {
            if (mCancelDialog == null) {
                synchronized (this) {
                    if (mCancelDialog == null) {
                        mCancelDialog = new CommomDialog(this).setContent(getString(R.string.unsubscribe_notice2)).setPositiveButton(getString(R.string.unsubscribe_recall)).setNegativeButton(getString(R.string.general_switch_account)).setOnCloseListener(new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                // Confirm asks once more before restoring pushes. Negative clears
                                // the login and resets the field so a later check can show the
                                // dialog again.
                                if (confirm) {
                                    new CommomDialog(SubHomeActivity.this).setContent(getString(R.string.unsubscribe_recall_ask)).setOnCloseListener(new CommomDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(final Dialog dialog, boolean confirm) {
                                            if (confirm) {
                                                // Both dialogs are closed and the field is cleared
                                                // before the change request goes out. Only userId
                                                // and pushShieldStatus 0 are set on the request
                                                // bean.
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
                                    LoginManager.getManager().clearLogin();
                                    mCancelDialog = null;
                                }
                            }
                        });
                        mCancelDialog.show();
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For code 903 the popup returns the chosen position in the "value" extra, with 0 as the
        // default. That index is looked up in areaEntities, and the area's id becomes the user's
        // current area.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 903) {
                AreaTable table = areaEntities.get(data.getIntExtra("value", 0));
                LoginManager.getManager().changeInArea(table.areaId);
            }
        }
    }


    //    ==================================App-Event================================================
    @Subscribe
    public void LoginEvent(LoginEvent event) {
        switch (event.getCode()) {
            // Codes -3 and -4 empty the area list, so updateTitle falls back to the default label.
            case -3:
            case -4:
                areaEntities.clear();
                updateTitle();
                break;
        }
    }

    @Subscribe
    public void SocketEvent(SocketEvent event) {
        switch (event.getCode()) {
            // Shows the validating snackbar only if none exists yet. On timeout it switches to a
            // timeout message and dismisses itself.
            case 0:
                if (!isFont()) return;
                if (snack == null) {
                    snack = X2SnackBar.make(SubHomeActivity.this).setDuration(2).setState(-2).setBackColor(getResources().getColor(R.color.colorPrimary)).setTextColor(getResources().getColor(R.color.colorHomeBg)).setText(getString(R.string.socket_validate)).setTimeOut(BaseConstance.WAITING_TIMEOUT).addTimeOutListener(new X2SnackBar.TimeOutListener() {
                        @Override
                        public void onTimeOut() {
                            snack.setState(0).setText(getString(R.string.socket_time_out)).dismiss();
                        }
                    }).show();
                }
                break;
            // Success closes any snackbar or retry dialog and then reloads the user info.
            case 2:
                if (!isFont()) return;
                if (snack != null)
                    snack.setState(1).setText(getString(R.string.socket_success)).dismiss();
                if (socketDialog != null) socketDialog.dismiss();
                LoginManager.getManager().getUserInfo();
                break;
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 12:
                if (!isFont()) return;
                String tip = getString(R.string.socket_fail);
                // Each of these codes maps to its own message. For example, code 3 shows
                // socket_time_out. After the message, the area list is cleared and the title
                // reverts to the default label.
                switch (event.getCode()) {
                    case 1:
                    case 12:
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
                }
                if (snack != null) snack.setState(2).setText(tip).dismiss();
                areaEntities.clear();
                updateTitle();
                break;
            // No socket is available: any snackbar is closed and a fresh retry dialog replaces an
            // old one. Its button calls getHost again.
            case 11:
                if (!isFont()) return;
                if (snack != null) snack.dismiss();
                if (socketDialog != null) socketDialog.dismiss();
                socketDialog = new SocketDialog(SubHomeActivity.this, R.style.dialog, getString(R.string.public_no_socket), new SocketDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        LoginManager.getManager().getHost();
                    }
                }).setTitle(getString(R.string.public_please_sure)).setCanCanOutSide(true);
                socketDialog.show();
                break;
            case -1:
                if (!isFont()) return;
                // The existing snackbar is reused when there is one. This connecting state waits
                // twice WAITING_TIMEOUT before reporting a timeout.
                if (snack == null) snack = X2SnackBar.make(SubHomeActivity.this);
                snack.setState(-2).setDuration(2).setBackColor(getResources().getColor(R.color.colorPrimary)).setTextColor(getResources().getColor(R.color.colorHomeBg)).setText(getString(R.string.socket_connecting)).setTimeOut(BaseConstance.WAITING_TIMEOUT * 2L).addTimeOutListener(new X2SnackBar.TimeOutListener() {
                    @Override
                    public void onTimeOut() {
                        snack.setState(0).setText(getString(R.string.socket_time_out)).dismiss();
                    }
                }).show();
                break;
        }
    }

    private SocketDialog socketDialog;
    X2SnackBar snack = null;

    @Subscribe
    public void UserEvent(UserEvent event) {
        // Every case here returns early unless isFont() holds.
        if (!isFont()) return;
        switch (event.getCode()) {
            // Code 1 reloads the areas and runs the unsubscribe check again.
            case 1:
                AreaManager.getManager().getAreaList();
                checkAccount();
                break;
            case 4:
                // Once the server accepts the push-restore change, the stored user record is set
                // to status 0 and saved, so checkAccount stops showing the dialog.
                if (event.getNowAction() == UserEvent.Action.CHG_PUSH_SHIELD_STATUS_OFF) {
                    UserTable userTable = LoginManager.getManager().readUserInfo();
                    if (userTable != null) {
                        userTable.pushShieldStatus = 0;
                        userTable.update();
                    }
                }
                break;
            case 16:
                updateTitle();
                break;
            // Shows a progress dialog and replaces one already on screen. If it is still open
            // after WAITING_TIMEOUT, it turns into an error and closes itself 1500 ms later. Code
            // 603 closes it early.
            case 601:
                if (swtDialog != null && swtDialog.isShowing()) swtDialog.dismiss();
                swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(getString(R.string.public_posting)).setCancancelable(true);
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
                if (swtDialog != null) swtDialog.dismiss();
                break;
            case 602:
                // Reloads the group list for the current area, using "0" when no user info is
                // stored.
                GroupManager.getManager().getGroupList(LoginManager.getManager().readUserInfo() != null ? LoginManager.getManager().readUserInfo().inAreaId : "0");
                break;
        }
    }

    private SweetAlertDialog swtDialog;

    @Subscribe
    public void AreaEvent(AreaEvent event) {
        switch (event.getCode()) {
            case 0:
            case 1:
                // The list is replaced rather than merged, so the picker and the title always use
                // the latest areas held by AreaManager.
                areaEntities = AreaManager.getManager().readAreaList();
                updateTitle();
                break;
        }
    }

    @Subscribe
    public void UpdateEvent(UpdateEvent event) {
        switch (event.getCode()) {
            case 1:
                setEditor();
                break;
            case 5:
                // Updates the select-all icon and the "n selected" title only while editing on the
                // group page.
                if (SettingManager.getManager().isHomeGroupEdited()) {
                    if (pagers.get(mHomeViewpager.getCurrentItem()) instanceof HomePagerViewGroup) {
                        HomePagerViewGroup page = (HomePagerViewGroup) pagers.get(mHomeViewpager.getCurrentItem());
                        mHomeRight.setSelected(page.getmHomeAdapter().isAllSelect());
                        mHomeTitle.setText(getResources().getString(R.string.public_select_count, SettingManager.getManager().getHomeSelect().size()));
                    }
                }
                break;
        }
    }

    @Subscribe
    public void SceneEvent(SceneEvent event) {
        switch (event.getCode()) {
            // Shows an "activating" snackbar, closing any earlier one first. It times out after
            // WAITING_TIMEOUT. Codes 17 and 12 later resolve it as success or failure.
            case 11:
                if (!isFont()) return;
                if (snack != null) snack.dismiss();
                snack = X2SnackBar.make(SubHomeActivity.this).setState(-2).setDuration(2).setBackColor(getResources().getColor(R.color.colorPrimary)).setTextColor(getResources().getColor(R.color.colorHomeBg)).setText(getString(R.string.scene_activiting)).setTimeOut(BaseConstance.WAITING_TIMEOUT).addTimeOutListener(new X2SnackBar.TimeOutListener() {
                    @Override
                    public void onTimeOut() {
                        snack.setState(0).setText(getString(R.string.socket_time_out)).dismiss();
                    }
                }).show();
                break;
            case 17:
                if (!isFont()) return;
                if (snack != null)
                    snack.setState(1).setText(getString(R.string.scene_has_active)).dismiss();
                break;
            case 12:
                if (!isFont()) return;
                if (snack != null)
                    snack.setState(2).setText(event.getRunScene().name + getString(R.string.scene_not_active)).dismiss();
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        switch (event.getCode()) {
            // A push with code 8002 resolves the scene snackbar as a success, the same way as
            // SceneEvent 17.
            case 8002:
                if (!isFont()) return;
                if (snack != null)
                    snack.setState(1).setText(getString(R.string.scene_has_active)).dismiss();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode. Only a second press outside edit mode closes the screen.
        if (SettingManager.getManager().isHomeGroupEdited()) {
            SettingManager.getManager().setHomeGroupEdit(false);
            setEditor();
            return;
        }
        super.onBackPressed();
    }

    //    ======================================共用处理===============================================
    public void saveSort() {
        // Acts only while editing on the group page. On the scene page, edit mode stays on and
        // nothing is sent.
        if (SettingManager.getManager().isHomeGroupEdited()) {
            if (pagers.get(mHomeViewpager.getCurrentItem()) instanceof HomePagerViewGroup) {
                HomePagerViewGroup page = (HomePagerViewGroup) pagers.get(mHomeViewpager.getCurrentItem());
                List<GroupTable> list = page.getmHomeAdapter().getItems();
                if (list.size() > 0) {
                    List<sort_req.Sort> sorts = new ArrayList<>();
                    // Each group's sequence number is its position in the adapter. For example,
                    // groups shown as A, B, C are sent as A=0, B=1, C=2.
                    for (int i = 0; i < list.size(); i++) {
                        sort_req.Sort t = new sort_req.Sort();
                        t.objectId = list.get(i).groupId;
                        t.seqNo = i;
                        sorts.add(t);
                    }
                    // An empty list sends nothing, but edit mode is still left below.
                    DeviceManager.getManager().sortItems(1, LoginManager.getManager().readUserInfo().userId, sorts);
                }
                SettingManager.getManager().setHomeGroupEdit(false);
                setEditor();
            }
        }
    }

    /**
     * Starts this screen from another BaseActivity with a fade-in and fade-out transition.
     */
    public static void startActivity(BaseActivity activity) {
        Intent it = new Intent(activity, SubHomeActivity.class);
        activity.startActivity(it);
        activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }
}
