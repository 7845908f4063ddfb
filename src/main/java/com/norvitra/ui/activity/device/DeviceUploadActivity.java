/*
 * Shows the devices queued for adding in a two-column grid, lets the user rename or delete each
 * entry, and submits the whole queue when Finish is tapped. The launch extras choose a gateway or
 * a device as parent, and initSupport reads them before initData uses mParentDevice. With a device
 * parent, initData offers to move every queued entry under that parent if any entry names another
 * parentMac. Submission results come back as bus events. Code 3 flags the failing rows through
 * formatList, and code 4 clears DeviceAddTable and closes the screen. Renames go through an editor
 * dialog whose result returns with request code 10000 and is applied to tempDevice.
 */
package com.norvitra.ui.activity.device;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.flowlayout.SpaceItemDecoration;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.GatewayTable;
import com.norvitra.db.table.device.DeviceAddTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.net.http.bean.DeviceAddErrorBean;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.activity.ScannerActivity;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.adapter.DeviceUploadAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.view.RecycleScrollView;
import com.norvitra.ui.view.dialog.CommomDialog;
import com.norvitra.util.MyToast;
import com.norvitra.util.PxUtil;

import java.util.List;

public class DeviceUploadActivity extends BaseActivity {

    /**
     * PARENT and ISGATEWAY are the extra keys shared by the startActivity overloads and
     * initSupport; the object stored under PARENT is a GatewayTable or a DeviceTable depending on
     * ISGATEWAY.
     */
    private static String                   PARENT     = "PARENT";
    private static String                   ISGATEWAY  = "ISGATEWAY";
    private        DeviceUploadAdapter      adapter;
    /**
     * Assigned in initData; the adapter gets this same instance through formatList, and Finish
     * submits it, so edits to its elements show in both places.
     */
    private List<DeviceAddTable>            list;
    private DeviceTable                     mParentDevice;
    private GatewayTable                    mParentGate;
    private boolean                         isGateway;
    private TextView                        mTvFinish;
    /**
     * Last error list from event code 3, kept so that every initData reload (after a rename or
     * delete) reapplies the row flags.
     */
    private List<DeviceAddErrorBean>        errors;
    /**
     * Row picked in onItemClick that is waiting for the editor result with request code 10000; it
     * is cleared only after a successful update().
     */
    private DeviceAddTable                  tempDevice;

    @Override
    public int getLayout() {
        return R.layout.activity_device_upload;
    }

    public static void startActivity(BaseActivity activity, DeviceTable parent) {

        Intent it = new Intent(activity, DeviceUploadActivity.class);
        it.putExtra(ISGATEWAY, false);
        it.putExtra(PARENT, parent);
        activity.startActivity(it);
    }

    public static void startActivity(BaseActivity activity, GatewayTable parent) {

        Intent it = new Intent(activity, DeviceUploadActivity.class);
        it.putExtra(ISGATEWAY, true);
        it.putExtra(PARENT, parent);
        activity.startActivity(it);
    }

    /**
     * With no PARENT extra both parent fields stay null, so initData skips the parent check and a
     * rescan passes a null device to the scanner.
     */
    public static void startActivity(BaseActivity activity) {

        Intent it = new Intent(activity, DeviceUploadActivity.class);
        it.putExtra(ISGATEWAY, false);
        activity.startActivity(it);
    }

    @Override
    protected void initSupport() {
        // The assignment stores the flag and branches on it in one step; the PARENT extra is cast
        // to the matching type, so it must come from the overload that set that flag.
        if (isGateway = getIntent().getBooleanExtra(ISGATEWAY, false)) {
            mParentGate = (GatewayTable) getIntent().getSerializableExtra(PARENT);
        } else {
            mParentDevice = (DeviceTable) getIntent().getSerializableExtra(PARENT);
        }
    }

    @Override
    protected void initView() {

        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor
                (this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.device_upload_title);
        setRight(false, null);

        mTvFinish = findViewById(R.id.device_upload_finish);

        RecycleScrollView mRecycle = (RecycleScrollView) findViewById(R.id.device_upload_recycle);
        mRecycle.setNestedScrollingEnabled(false);
        mRecycle.setHasFixedSize(true);
        mRecycle.setFocusable(false);
        mRecycle.setItemViewCacheSize(18);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 2);
        mRecycle.setLayoutManager(mGridLayoutManager);
        RecyclerView.ItemDecoration itemDecoration = new SpaceItemDecoration(PxUtil.dip2px(this, 6));
        mRecycle.addItemDecoration(itemDecoration);
        adapter = new DeviceUploadAdapter(this);
        adapter.setListener(new DeviceUploadAdapter.ItemClickListener() {
            @Override
            public void onItemLongClick(int position, DeviceAddTable table) {

                // On confirm the row is deleted from its table and initData reloads the list, the
                // count label and the error flags.
                new CommomDialog(DeviceUploadActivity.this, R.style.dialog, getString(R.string.device_info_delete_sure, table.name), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            table.delete();
                            initData();
                        }
                        dialog.dismiss();
                    }
                }).setTitle(getString(R.string.public_please_sure)).show();
            }

            @Override
            public void onItemClick(int position, DeviceAddTable table) {
                tempDevice = table;
                // The current name is prefilled, and the edited value returns through
                // onActivityResult under request code 10000.
                _Dialog.showEditorDialog(DeviceUploadActivity.this, getString(R.string.device_upload_device_name_input), "", table.name, R.color.toolbarBackColorDar2, 10000);
            }
        });
        mRecycle.setAdapter(adapter);
    }

    @Override
    protected void initData() {

        // This replaces list with whatever readAddDeviceList returns, so flags set on earlier
        // objects are gone until formatList(errors) sets them again.
        list = DeviceManager.getManager().readAddDeviceList();
        adapter.setData(formatList(errors));

        mTvFinish.setText(getString(R.string.device_upload_finish, adapter.getItemCount()));

        // Example: with parent mac "A" and queued rows whose parentMac is "A" and "B", isDifferent
        // becomes true and the dialog appears; if every row has "A", no dialog is shown.
        if (!isGateway && mParentDevice != null) {
            boolean isDifferent = false;
            for (int i = 0; i < list.size(); i++) {
                DeviceAddTable table = list.get(i);
                if (!table.parentMac.equals(mParentDevice.mac)) {
                    isDifferent = true;
                }
            }

            if (isDifferent) {
                new CommomDialog(DeviceUploadActivity.this, R.style.dialog, getString(R.string.device_upload_fill_other), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            // No update() is called, so the new parentMac and coordinatorId live
                            // only in the list objects that Finish passes to addDevice; the next
                            // initData replaces them with a fresh read.
                            for (int i = 0; i < list.size(); i++) {
                                DeviceAddTable table = list.get(i);
                                table.parentMac = mParentDevice.mac;
                                table.coordinatorId = mParentDevice.deviceId;
                                list.set(i, table);
                            }
                        }
                    }
                }).setTitle(getString(R.string.public_please_sure)).show();
            }
        }
    }

    @Override
    protected void updataData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and data is read without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10000:
                    String v = data.getStringExtra("VALUE");
                    tempDevice.name = v;
                    // initData and clearing tempDevice run only when update() returns true;
                    // otherwise the new name stays only on the in-memory object.
                    if (tempDevice.update()) {
                        initData();
                        tempDevice = null;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.device_upload_finish:
                // Sends the entire list; the outcome arrives later as DeviceEvent code 3
                // (per-device errors) or code 4 (success).
                DeviceManager.getManager().addDevice(list);
                break;
            case R.id.device_upload_again:
                // The scanner reopens with the same kind of parent this screen was given, then
                // this screen closes without deleting the queued rows.
                if (isGateway) {
                    ScannerActivity.scanDevice(this, mParentGate, 0);
                } else {
                    ScannerActivity.scanDevice(this, mParentDevice, 0);
                }
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with queued rows needs confirmation; with an empty list the back press goes
        // through normally.
        if (list.size() > 0) {
            new CommomDialog(DeviceUploadActivity.this, R.style.dialog, getString(R.string.device_upload_yon_finish), new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        finish();
                    }
                    dialog.dismiss();
                }
            }).setTitle(getString(R.string.public_please_sure)).show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * @param event 返回添加的结果，进行显示
     */
    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // Events are dropped while isFont() returns false, so the error flags and the success
        // cleanup apply only when it is true.
        if (!isFont()) return;
        switch (event.getCode()) {
            case 3:
                errors = event.getDeviceAddError();
                adapter.setData(formatList(errors));
                break;
            case 4:
                MyToast.show(this, getString(R.string.device_detail_add_success));
                // Every row of DeviceAddTable is removed, not just the submitted ones, before the
                // screen closes.
                Delete.table(DeviceAddTable.class);
                finish();
                break;
        }
    }

    /**
     * Flags every row whose mac equals an error's data, setting isFocus and the error code. If one
     * mac has several errors, the last code wins. With non-null errors every row is unflagged first. The same list
     * instance is changed in place and returned. Null errors return the list unchanged.
     */
    private List<DeviceAddTable> formatList(List<DeviceAddErrorBean> errors ){

        // Example: rows with mac M1 and M2 and errors [{data M2, code 5}] give M1 isFocus false
        // and M2 isFocus true with focusCode 5; focusCode on unmatched rows keeps its old value.
        if( errors != null ){
            for (int k = 0; k < list.size(); k++) {
                list.get(k).isFocus = false;
            }
            for (int i = 0; i < errors.size(); i++) {
                DeviceAddErrorBean errorBean = errors.get(i);
                for (int k = 0; k < list.size(); k++) {
                    if (errorBean.data.equals(list.get(k).mac)) {
                        list.get(k).isFocus = true;
                        list.get(k).focusCode = errorBean.code;
                    }
                }
            }
        }
        return list;
    }
}
