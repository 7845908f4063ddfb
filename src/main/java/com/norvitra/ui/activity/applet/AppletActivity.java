/*
 * Shows one mini-program share at a time (its QR code, area, name, validity window and hit count)
 * and lets the user cancel, delete, edit, enlarge or switch it. initData asks ShareManager for two
 * lists for the selected area: status "1" and statuses "0,2,3,4,5". ShareEvent code 0 stores each
 * reply in appletList or appletHistory. updataData draws shareEntity, defaulting to the first
 * entry of appletList and then of appletHistory. Cancel, delete and push events come back through
 * ShareEvent and PushEvent, which reset or refresh the lists before redrawing. The card screen is
 * started for request 103, and its saved image path is offered in a snackbar.
 */
package com.norvitra.ui.activity.applet;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;
import com.trycatch.mysnackbar.TSnackbar;
import com.norvitra.R;
import com.norvitra.db.table.LocalShareEntity;
import com.norvitra.manager.AreaManager;
import com.norvitra.manager.ShareManager;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ottobus.event.ShareEvent;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.view.SelectSharedDialog;
import com.norvitra.ui.view.X2SnackBar;
import com.norvitra.ui.view.dialog.CommomDialog;
import com.norvitra.util.FileProvider7;
import com.norvitra.util.Logger;
import com.norvitra.util.TimeUtil;

import java.io.File;
import java.util.List;

public class AppletActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(AppletActivity.class);
    private ImageView mIvQrCode;
    private TextView mTvAreaName;
    private TextView mTvShareName;
    private TextView mTvStart;
    private TextView mTvEnd;
    private TextView mTvCount;
    private TextView mTvShareing;
    private TextView mTvCancel;
    /**
     * The share currently on screen. It is kept across list refreshes by matching shareId, and it
     * is null when nothing is shown.
     */
    private LocalShareEntity shareEntity;
    private SelectSharedDialog selectSharedDialog;

    /**
     * Replies for status "1", which the screen labels as ongoing shares.
     */
    private List<LocalShareEntity> appletList;
    /**
     * Replies for statuses "0,2,3,4,5"; these are only used for the default selection when
     * appletList holds nothing.
     */
    private List<LocalShareEntity> appletHistory;

    @Override
    public int getLayout() {
        return R.layout.activity_applet;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {

    }

    public static void startActivity(BaseActivity context) {
        Intent intent = new Intent();
        intent.setClass(context, AppletActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.applet_title);
        setRight(true, R.string.applet_right);

        mIvQrCode = (ImageView) findViewById(R.id.applet_qrcode);
        mTvAreaName = (TextView) findViewById(R.id.applet_area_name);
        mTvShareName = (TextView) findViewById(R.id.applet_share_name);
        mTvStart = (TextView) findViewById(R.id.applet_start_time);
        mTvEnd = (TextView) findViewById(R.id.applet_end_time);
        mTvCount = (TextView) findViewById(R.id.applet_user_count);
        mTvShareing = (TextView) findViewById(R.id.applet_tv_shareing);
        mTvCancel = (TextView) findViewById(R.id.applet_cancel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Two requests go out, and their replies arrive separately through ShareEvent code 0, told
        // apart by getStatu. Either list can therefore be drawn before the other has arrived.
        ShareManager.getManager().getShareList(0, "3", "1", AreaManager.getManager().readSelectAreaInfo().areaId);
        ShareManager.getManager().getShareList(0, "3", "0,2,3,4,5", AreaManager.getManager().readSelectAreaInfo().areaId);
    }

    @Override
    protected void updataData() {
        // With no share in either list (none has arrived yet, or the last one was deleted) the screen
        // is blanked and the status and cancel views are hidden.
        if ((appletList == null || appletList.isEmpty()) && (appletHistory == null || appletHistory.isEmpty())) {
            shareEntity = null;
            mIvQrCode.setImageResource(0);
            mTvAreaName.setText("");
            mTvShareName.setText("");
            mTvStart.setText("");
            mTvEnd.setText("");
            mTvCount.setText("");

            mTvShareing.setVisibility(View.GONE);
            mTvCancel.setVisibility(View.GONE);
            return;
        }

        // An existing selection is kept; otherwise ongoing shares win over history, so with both
        // lists filled the first entry of appletList is shown.
        if (shareEntity == null) {
            if (appletList != null && appletList.size() > 0) {
                shareEntity = appletList.get(0);
            } else if (appletHistory != null && appletHistory.size() > 0) {
                shareEntity = appletHistory.get(0);
            }
        }

        if (shareEntity == null) {
            return;
        }
        mTvCancel.setVisibility(View.VISIBLE);


        Glide.with(this).load(shareEntity.appletsQRCode).into(mIvQrCode);
        mTvAreaName.setText(shareEntity.areaName);
        mTvShareName.setText(shareEntity.name);
        // Start and end are stored in seconds. Multiplying by 1000L does the product in long to
        // give milliseconds, for example 1500 becomes 1,500,000.
        mTvStart.setText(TimeUtil.getTimedate(shareEntity.startTime * 1000L));
        mTvEnd.setText(TimeUtil.getTimedate(shareEntity.endTime * 1000L));
        mTvCount.setText("" + shareEntity.appletsHitCount);

        mTvShareing.setVisibility(View.VISIBLE);
        // Status 1 shows the ongoing label with the view unselected and makes the button cancel.
        // Any other status shows the ended label, selects the view and turns the button into
        // delete.
        mTvShareing.setSelected(shareEntity.status != 1);
        mTvShareing.setText(getString(shareEntity.status == 1 ? R.string.share_manager_ing : R.string.share_manager_ed));
        mTvCancel.setText(getString(shareEntity.status == 1 ? R.string.applet_cancel : R.string.applet_delete));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 103 is the request code used when opening AppletCardActivity from the QR code.
                // On success, its result holds the saved image's file path under "path".
                case 103:
                    final String path = data.getStringExtra("path");
                    // Shows the path for four seconds, with an action that opens the saved image;
                    // both callback overrides only call super.
                    X2SnackBar.make(this).setDuration(4000).setBackColor( getResources().getColor(R.color.colorPrimary)).setTextColor( getResources().getColor(R.color.colorHomeBg)).setText(getString(R.string.save_file_tips, path)).setAction(getString(R.string.save_file_jump), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openAssignFolder(path);
                        }
                    }).setCallback(new TSnackbar.Callback() {
                        @Override
                        public void onDismissed(TSnackbar snackbar, int event) {
                            super.onDismissed(snackbar, event);
                        }

                        @Override
                        public void onShown(TSnackbar snackbar) {
                            super.onShown(snackbar);
                        }
                    }).show();
                    break;

                default:
                    break;
            }
        }
    }

    // 打开指定文件夹
    private void openAssignFolder(String path) {
        File file = new File(path);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FileProvider7.setIntentDataAndType(this, intent, "image/*", file, false);

        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.applet_cancel:
                // Taps before any share is loaded do nothing.
                if (shareEntity == null) return;
                if (shareEntity.status == 1) {
                    new CommomDialog(this, R.style.dialog, getString(R.string.share_ask_cancel), new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                                // temp refers to the same object as shareEntity, so setting status
                                // 3 also changes the share on screen before changeShare sends it.
                                LocalShareEntity temp = shareEntity;
                                temp.status = 3;
                                ShareManager.getManager().changeShare(temp);
                            }
                        }
                    }).setTitle(getString(R.string.public_please_sure)).show();
                } else {
                    new CommomDialog(this, R.style.dialog, getString(R.string.share_ask_delete), new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                                // The local lists drop the share when a ShareEvent with code 9
                                // names its shareId.
                                ShareManager.getManager().deleteShare(shareEntity);
                            }
                        }
                    }).setTitle(getString(R.string.public_please_sure)).show();
                }
                break;
            case R.id.applet_create:
                AppletCreateActivity.startActivity(this, null);
                break;
            case R.id.applet_qrcode:
                if (shareEntity == null) return;
                // The card receives the preformatted start and end strings as its from and to
                // texts, plus the QR image URL, and reports back under request 103.
                AppletCardActivity.startActivity(this, shareEntity.name, TimeUtil.getTimedate(shareEntity.startTime * 1000L), TimeUtil.getTimedate(shareEntity.endTime * 1000L), shareEntity.appletsQRCode, 103);
                break;
            case R.id.applet_share_name:
                if (shareEntity == null) return;
                // Opens the editor with the shown share, while applet_create passes null to start
                // a new one.
                AppletCreateActivity.startActivity(this, shareEntity);
                break;
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                // A choice from the dialog replaces the selection and redraws immediately. setList
                // hands the dialog both lists after show.
                selectSharedDialog = new SelectSharedDialog(this, new SelectSharedDialog.onSelectListener() {
                    @Override
                    public void onSelectPosition(LocalShareEntity entity) {
                        shareEntity = entity;
                        updataData();
                    }
                });
                selectSharedDialog.show();
                selectSharedDialog.setList(appletList, appletHistory);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void ShareEvent(ShareEvent event) {
        switch (event.getCode()) {
            case 0:
                if ("1".equals(event.getStatu())) {
                    // On the first ongoing-list reply since a reset, a selection that is not
                    // ongoing is dropped, so updataData can switch to the first ongoing share
                    // instead.
                    if (appletList == null && shareEntity != null && shareEntity.status != 1) {
                        shareEntity = null;
                    }
                    appletList = event.getShareList();
                } else {
                    appletHistory = event.getShareList();
                }
                // Swaps the selection for the fresh object with the same shareId from this reply,
                // so updated fields such as hit count and status are drawn. If no entry matches,
                // the old object stays.
                if (shareEntity != null && event.getShareList() != null) {
                    for (LocalShareEntity entity : event.getShareList()) {
                        if (shareEntity.shareId.equals(entity.shareId)) {
                            shareEntity = entity;
                            break;
                        }
                    }
                }
                updataData();
                break;
            // Codes 3 and 6 drop the selection and both lists, then refetch them. updataData then
            // runs again on the ShareEvent code 0 replies, in whatever order they arrive.
            case 3:
            case 6:
                shareEntity = null;
                appletList = null;
                appletHistory = null;
                ShareManager.getManager().getShareList(0, "3", "1", AreaManager.getManager().readSelectAreaInfo().areaId);
                ShareManager.getManager().getShareList(0, "3", "0,2,3,4,5", AreaManager.getManager().readSelectAreaInfo().areaId);
                break;
            case 9:
                // Removes the share named by getShareInfo from whichever list holds it and clears
                // the selection. updataData then falls back to the first remaining share or blanks
                // the screen. The break right after remove stops iterating over a list that was
                // just changed.
                shareEntity = null;
                LocalShareEntity info = event.getShareInfo();
                if (appletList != null) {
                    for (LocalShareEntity entity : appletList) {
                        if (info.shareId.equals(entity.shareId)) {
                            appletList.remove(entity);
                            break;
                        }
                    }
                }

                if (appletHistory != null) {
                    for (LocalShareEntity entity : appletHistory) {
                        if (info.shareId.equals(entity.shareId)) {
                            appletHistory.remove(entity);
                            break;
                        }
                    }
                }
                updataData();
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        switch (event.getCode()) {
            case 8:
                // Reacts only when ongoing shares are loaded and the pushed shareId is the one on
                // screen. In that case only the status "1" list is refetched, and its ShareEvent
                // reply rebinds and redraws the selection.
                if (appletList == null) return;
                if (appletList.size() <= 0) return;
                if (shareEntity != null && event.getShareId().equals(shareEntity.shareId)) {
                    ShareManager.getManager().getShareList(0, "3", "1", AreaManager.getManager().readSelectAreaInfo().areaId);
                }
                break;
        }
    }
}
