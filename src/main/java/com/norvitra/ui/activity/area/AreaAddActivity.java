/*
 * Lets the user create a new area or edit an existing one. The intent extra IS_NEW picks the mode:
 * new mode starts from a blank AreaTable, and edit mode takes the passed table and asks
 * AreaManager for fresh info. The name, location, description and time zone editors are dialogs or
 * child activities. Each returns through onActivityResult under its own request code, and the
 * result is copied into areaEntity before updataData redraws the labels. Saving calls createArea
 * or changeArea, and deleting calls deleteArea. Their outcomes come back later as Otto events,
 * which show a progress dialog, refresh the entity or close the screen.
 */
package com.norvitra.ui.activity.area;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.AreaTable;
import com.norvitra.manager.AreaManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.ottobus.event.AreaEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ui.activity.GatewayListActivity;
import com.norvitra.ui.activity.SelectTimeZoneActivity;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.activity.group.GroupManagerActivity;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.view.dialog.CommomDialog;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

public class AreaAddActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(AreaAddActivity.class);

    /**
     * Extra keys shared by startActivity, which writes them, and initSupport, which reads them.
     */
    private static final String AREA = "AREA";
    private static final String IS_NEW = "IS_NEW";
    /**
     * Working copy that every editor writes into and updataData reads from; AreaEvene code 13
     * replaces it with the stored record.
     */
    private AreaTable areaEntity;
    private boolean isNew;

    private LinearLayout mLyCount;
    private LinearLayout mLyGroup;
    private LinearLayout mLyGateway;
    private TextView mTvLocal;
    private TextView mTvDescrip;
    private TextView mTvName;
    private TextView mTvDevice;
    private TextView mTvSave;
    private TextView mLyDelete;
    private TextView mTvTimeZone;

    /**
     * The last name (code 102) and raw location string (code 101) returned by the child screens.
     */
    private String name;
    private String local;

    @Override
    public int getLayout() {
        return R.layout.activity_area_add;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // A missing extra means edit mode, so every caller that omits IS_NEW must supply the AREA
        // extra.
        isNew = getIntent().getBooleanExtra(IS_NEW, false);
        if (isNew) {
            areaEntity = new AreaTable();
        } else {
            areaEntity = (AreaTable) getIntent().getSerializableExtra(AREA);
        }
    }

    /**
     * The table is put in the intent even when isNew is true, but initSupport ignores it in that
     * case.
     */
    public static void startActivity(BaseActivity activity, boolean isNew, AreaTable table) {
        Intent it = new Intent(activity, AreaAddActivity.class);
        it.putExtra(IS_NEW, isNew);
        it.putExtra(AREA, table);
        activity.startActivity(it);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));


        mTvName = (TextView) findViewById(R.id.area_add_txt_name);
        mTvLocal = (TextView) findViewById(R.id.area_add_txt_local);
        mTvDescrip = (TextView) findViewById(R.id.area_add_txt_descrip);
        mTvDevice = (TextView) findViewById(R.id.area_add_txt_count);
        mTvSave = (TextView) findViewById(R.id.toolbar_right);
        mTvTimeZone = (TextView) findViewById(R.id.area_add_txt_time_zone);
        mLyCount = ((LinearLayout) findViewById(R.id.area_add_count));
        mLyGroup = ((LinearLayout) findViewById(R.id.area_add_group));
        mLyDelete = ((TextView) findViewById(R.id.area_add_btn_delete));
        mLyGateway = ((LinearLayout) findViewById(R.id.area_add_gateway));

        // These rows act on an existing area (device count, groups, deletion, gateways), so they
        // are hidden until one exists.
        if (isNew) {
            mLyCount.setVisibility(View.GONE);
            mLyGroup.setVisibility(View.GONE);
            mLyDelete.setVisibility(View.GONE);
            mLyGateway.setVisibility(View.GONE);
            setTitle(R.string.area_add_title_add);
            setRight(true, R.string.area_add_create);
        } else {
            mTvName.setText(areaEntity.name);
            mTvLocal.setText(areaEntity.local);
            mTvDescrip.setText(areaEntity.descrip);
            mTvDevice.setText(getString(R.string.area_add_count_device, areaEntity.deviceCount));
            setTitle(R.string.area_add_title_change);
            setRight(true, R.string.area_add_save);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the progress dialog from outliving its window.
        if (swtDialog != null && swtDialog.isShowing()) swtDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Only an area with an id can be fetched; the refreshed record is picked up by AreaEvene
        // code 13, which calls updataData again.
        if (!TextUtils.isEmpty(areaEntity.areaId)) {
            AreaManager.getManager().getAreaInfo(areaEntity.areaId);
        }
        updataData();
    }

    @Override
    protected void updataData() {
        mTvLocal.setText(areaEntity.local);

        mTvDescrip.setText(areaEntity.descrip);

        mTvName.setText(areaEntity.name);

        // If the stored time zone has no match, the label keeps whatever text it already had.
        if (SettingManager.getManager().getTimeZone(areaEntity.timeZone) != null) {
            mTvTimeZone.setText(SettingManager.getManager().getTimeZone(areaEntity.timeZone).GMT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.area_add_name:
                String name = mTvName.getText().toString();
                // Request code 102 routes the edited text back to onActivityResult, where it
                // becomes the area name.
                _Dialog.showEditorDialog(this, getString(R.string.area_add_editor_title), null, name, R.color.toolbarBackColorDar2, 102);
                break;
            case R.id.area_add_local:
                // Code 101 returns a "local" string that onActivityResult splits into location and
                // description.
                AreaFindLocalActivity.startActivity(this, 101);
                break;
            case R.id.area_add_descrip:
                String descrip = mTvDescrip.getText().toString();
                _Dialog.showEditorDialog(this, getString(R.string.area_add_descrip_tip), null, descrip, R.color.toolbarBackColorDar2, 108);
                break;
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                // Validation reads the entity rather than the labels and reports only the first
                // missing field, checked in the order name, location, description.
                if (TextUtils.isEmpty(areaEntity.name)) {
                    ToastUtil.getManager().showShort(getString(R.string.area_add_name_hint));

                } else if (TextUtils.isEmpty(areaEntity.local)) {
                    ToastUtil.getManager().showShort(getString(R.string.area_add_descrip_hint));
                } else if (TextUtils.isEmpty(areaEntity.descrip)) {
                    ToastUtil.getManager().showShort(getString(R.string.area_add_desc_hint));
                } else {
                    if (isNew) {
                        AreaManager.getManager().createArea(areaEntity);

                    } else {
                        // Edits are stamped with the logged-in user's id before being sent;
                        // creation sends the entity unchanged.
                        areaEntity.userId = LoginManager.getManager().readUserInfo().userId;
                        AreaManager.getManager().changeArea(areaEntity);
                    }
                }
                break;
            case R.id.area_add_group:
                GroupManagerActivity.startActivity(this, areaEntity.areaId);
                break;
            case R.id.area_add_btn_delete:
                // Deletion is only requested after confirmation; success arrives as PushEvent code
                // 11, which closes the screen.
                new CommomDialog(this, R.style.dialog, getString(R.string.area_add_delete_sure, areaEntity.name),
                        new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    dialog.dismiss();
                                    AreaManager.getManager().deleteArea(areaEntity.areaId);
                                }
                            }
                        }).setTitle(getString(R.string.public_please_sure)).show();
                break;

            case R.id.area_add_time_zone:
                SelectTimeZoneActivity.startActivity(this, 103);
                break;

            case R.id.area_add_gateway:
                // The gateway list receives the current entity, and this screen closes instead of
                // staying underneath it.
                GatewayListActivity.startActivity(this,areaEntity);
                finish();
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 108:
                areaEntity.descrip = data.getStringExtra("VALUE");
                updataData();
                break;
            case 103:
                // Time zone results come back as a TimeZoneBean; only its gmt key is stored, and
                // updataData looks up the bean again to show its GMT text.
                SettingManager.TimeZoneBean bean = (SettingManager.TimeZoneBean) data.getSerializableExtra("VALUE");
                areaEntity.timeZone = bean.gmt;
                updataData();
                break;
            case 102:
                name = data.getStringExtra("VALUE");
                areaEntity.name = name;
                updataData();
                break;
            case 101:
                local = data.getStringExtra("local");
                // An empty result still falls through to updataData below, so the labels are
                // redrawn with unchanged values.
                if (!TextUtils.isEmpty(local)) {
                    // The first three "-" parts are the location, anything after them is the description
                    String[] loc = local.split("-");
                    // "A-B-C" gives three parts and clears the description, and "A-B-C-D" gives
                    // three location parts plus "D". String.split drops trailing empty parts, so
                    // "A-B-C-" also counts as three parts. Fewer than three parts, such as "A-B",
                    // leaves both fields untouched.
                    if (loc.length == 3) {
                        areaEntity.local = loc[0] + "-" + loc[1] + "-" + loc[2];
                        areaEntity.descrip = "";
                    } else if (loc.length == 4) {
                        areaEntity.local = loc[0] + "-" + loc[1] + "-" + loc[2];
                        areaEntity.descrip = loc[3];
                    } else if (loc.length > 4) {
                        areaEntity.local = loc[0] + "-" + loc[1] + "-" + loc[2];
                        // Text after the third part is kept whole with its dashes: for
                        // "A-B-C-D-E", the three parts and their three dashes take 6
                        // characters, so the description is "D-E".
                        areaEntity.descrip = local.substring(loc[0].length() + loc[1].length() + loc[2].length() + 3);
                    }
                }
                updataData();
                break;
        }

    }

    @Subscribe
    public void DeviceEvent(AreaEvent event) {
        switch (event.getCode()) {
            case 34:
                finish();
                break;

        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        // Code 11 ends a delete: it closes any progress dialog, reports success and finishes.
        switch (event.getCode()) {
            case 11:
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                ToastUtil.getManager().showShort(getString(R.string.area_add_delete_success));
                finish();
                break;
        }
    }

    /**
     * The single progress dialog, shared by AreaEvene code 3, PushEvent code 11 and onDestroy.
     */
    private SweetAlertDialog swtDialog;

    @Subscribe
    public void AreaEvene(AreaEvent event) {
        switch (event.getCode()) {
            // Codes 7 and 10 both close the screen.
            case 7:
            case 10:
                finish();
                break;
            case 3:
                // The dialog is only built when isFont() is true, and any dialog still showing is
                // dismissed first, so at most one is held in swtDialog.
                if(isFont()){
                    if (swtDialog != null && swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                    swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(getString(R.string.public_waiting));
                    // If the auto-error listener fires, the same dialog is switched to an error
                    // alert with the delete-failure text and given setAutoDissmiss(1500).
                    swtDialog.setAutoError(8000);
                    swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                        @Override
                        public void onError() {
                            swtDialog.setAutoDissmiss(1500);
                            swtDialog.setTitleText(getString(R.string.area_add_delete_fail)).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        }
                    });
                    swtDialog.show();
                }
                break;
            case 13:
                // Code 13 only applies to this screen's own area; the null check skips a new area
                // that has no id yet. The entity is then replaced by the record AreaManager has
                // stored.
                if(areaEntity.areaId != null && areaEntity.areaId.equals(event.getAreaId())){
                    areaEntity=AreaManager.getManager().readAreaInfo(event.getAreaId());
                    updataData();
                }
                break;
        }
    }
}
