/*
 * Lets the user choose what one key of a switch device controls. The device and key index come in
 * through the Intent. Each option button opens a picker with a numeric type. When a picker returns
 * RESULT_OK, onActivityResult wraps the device id, key, request code and returned list in a
 * SwitchModeTable and sends it through DeviceManager.bindSwitchDevices. DeviceEvent code 46 then
 * shows a success toast and closes the screen.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.SwitchModeTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

import java.util.ArrayList;

/**
 * 开关按键设置
 */
public class SwitchBindActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(SwitchBindActivity.class);
    /**
     * Extra names written by startActivity and read back in initSupport; the two must stay in
     * step.
     */
    private static final String DEVICE = "DEVICE";
    private static final String KEY = "type";

    private DeviceTable mEntity;
    private Button mBindNz;

    /**
     * Index of the key being configured; it defaults to 0 when the extra is absent.
     */
    private int key;

    public static void startActivity(BaseActivity activity, DeviceTable device,  int key) {
        Intent it = new Intent(activity, SwitchBindActivity.class);
        it.putExtra(DEVICE, device);
        it.putExtra(KEY, key);
        activity.startActivity(it);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_switch_bind;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // Callers are expected to use startActivity so that the DEVICE extra is present, because
        // initData and onActivityResult dereference mEntity.
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DEVICE);
        key = getIntent().getIntExtra(KEY, 0);
    }

    @Override
    protected void initView() {
        //设置状态栏背景色
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.switch_bind_title);
        setRight(true, getString(R.string.public_sure));

        mBindNz = (Button) findViewById(R.id.switch_bind_nz);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        //判断是否是农总
        mBindNz.setVisibility("BA002".equals(mEntity.deviceCategory + mEntity.deviceType) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back: {
                finish();
                break;
            }
            case R.id.switch_bind_scene: {
                // The numbers passed to the pickers match the memberType values the list screen
                // reads: 1 group, 2 scene, 3 device, 4 group mode.
                SwitchBindPickerActivity.startActivity(SwitchBindActivity.this, null, 2);
                break;
            }
            case R.id.switch_bind_group: {
                SwitchBindPickerActivity.startActivity(SwitchBindActivity.this, null, 1);
                break;
            }
            case R.id.switch_bind_group_mode: {
                SwitchPickerGroupActivity.startActivity(SwitchBindActivity.this, 4);
                break;
            }
            case R.id.switch_bind_device: {
                SwitchBindPickerActivity.startActivity(SwitchBindActivity.this, null, 3);
                break;
            }
            case R.id.switch_bind_nz: {
                NZBindActivity.startActivity(SwitchBindActivity.this, mEntity, key);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only on RESULT_OK. The request code is stored as memberType, so each
        // picker's request code must equal its binding type. The "list" extra is cast to a raw
        // ArrayList without a check.
        if (resultCode == RESULT_OK){
            SwitchModeTable table = new SwitchModeTable();
            table.deviceId = mEntity.deviceId;
            table.buttonKey = key;
            table.memberType = requestCode;
            table.objectList = (ArrayList) data.getSerializableExtra("list");
            // The server reply arrives as a DeviceEvent, handled below.
            DeviceManager.getManager().bindSwitchDevices(table);
        }
    }

    /**
     * Otto事件监听
     */
    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // Only code 46 is handled; any other code, including a failure, leaves the screen open
        // with no message.
        switch (event.getCode()) {
            case 46: {
                Toast.makeText(getApplicationContext(), R.string.switch_bind_success, Toast.LENGTH_SHORT).show();
                finish();
                break;
            }
            default: {
                break;
            }
        }
    }
}
