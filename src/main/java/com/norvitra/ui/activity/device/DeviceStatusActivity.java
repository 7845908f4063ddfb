/*
 * Lets the user pick one of three shut modes (1, 2 or 3, one per row) for a device and send it.
 * initSupport decodes the current mode from the device's funtion and funtionValue, and updataData
 * marks the matching row. Confirming encodes the mode and sends it through DeviceManager. When a
 * code-34 DeviceEvent arrives, the screen closes with RESULT_OK.
 */
package com.norvitra.ui.activity.device;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;

public class DeviceStatusActivity extends BaseActivity {

    private TextView mTvCheckBefore, mTvCheckOpen, mTvCheckClose;
    private DeviceTable mDevice;
    private DeviceStatus status;
    private static String DEVICE = "DEVICE";
    /**
     * Set only by the code-34 event; it decides whether returnStatus reports RESULT_OK.
     */
    private boolean isChange = false;

    public int getLayout() {
        return R.layout.activity_device_status;
    }

    public static void startActivity(BaseActivity context, DeviceTable device, int code) {
        Intent it = new Intent(context, DeviceStatusActivity.class);
        it.putExtra(DEVICE, device);
        context.startActivityForResult(it, code);
    }

    @Override
    protected void initSupport() {
        // The caller sees RESULT_CANCELED unless a code-34 event arrives.
        setResult(RESULT_CANCELED);
        mDevice = (DeviceTable) getIntent().getSerializableExtra(DEVICE);
        status = new DeviceStatus().decode(mDevice.funtion,mDevice.funtionValue);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        //back
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setRight(true, getString(R.string.public_sure));

        mTvCheckBefore = findViewById(R.id.device_status_before_check);
        mTvCheckOpen = findViewById(R.id.device_status_open_check);
        mTvCheckClose = findViewById(R.id.device_status_close_check);
    }

    /**
     * Ignores a null status or a mode that is already selected. Otherwise it stores the mode and
     * refreshes the rows. Only the local status changes; nothing is sent until the user confirms.
     */
    public void check(int position) {
        if (status == null) return;
        if (status.getShutMode() == position) return;

        status.setShutMode(position);

        updataData();
    }

    @Override
    protected void initData() {
        updataData();
    }

    @Override
    protected void updataData() {
        // Each row is selected only for its own mode, so a decoded mode outside 1–3 leaves all
        // three rows unselected.
        mTvCheckBefore.setSelected(status.getShutMode() == 1);
        mTvCheckOpen.setSelected(status.getShutMode() == 2);
        mTvCheckClose.setSelected(status.getShutMode() == 3);
    }

    public void returnStatus() {
        if (!isChange) {
            finish();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                returnStatus();
                break;
            case R.id.toolbar_right: {
                // A fresh DeviceStatus holding only the shut mode is encoded into two strings,
                // which deviceControl receives after the device id. The screen stays open until
                // the reply event arrives.
                String[] values = new DeviceStatus().setShutMode(status.getShutMode()).encode();
                DeviceManager.getManager().deviceControl(mDevice, mDevice.deviceId, values[0], values[1], null);
                break;
            }
            case R.id.device_status_before:
                check(1);
                break;
            case R.id.device_status_open:
                check(2);
                break;
            case R.id.device_status_close:
                check(3);
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            // Code 34 marks the change and closes through returnStatus with RESULT_OK.
            case 34:
                isChange = true;
                returnStatus();
                break;
        }
    }
}
