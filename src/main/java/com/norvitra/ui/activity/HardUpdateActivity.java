/*
 * Shows the installed and latest firmware versions of a gateway or device and lets the user start
 * a gateway firmware update. Callers launch it through one of the two startActivity overloads,
 * which put a type flag (0 gateway, 1 device) and the serialized entity into the Intent;
 * initSupport reads them back. For a gateway, initData asks DeviceManager for the latest firmware
 * record, and the reply arrives as a bus event that stores mHardTable and re-runs updataData.
 * Confirming the dialog passes the record's firmwareId to DeviceManager.updateHardware, and a
 * later event shows a toast and closes the screen.
 */
package com.norvitra.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.GatewayTable;
import com.norvitra.db.table.HardUpdateTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.base.X2Application;
import com.norvitra.ui.view.dialog.CommomDialog;
import com.norvitra.util.ToastUtil;

/**
 * 固件更新
 */
public class HardUpdateActivity extends BaseActivity{

	/**
	 * Intent extra keys shared by both startActivity overloads and initSupport; the same keys must
	 * be used on both sides for the type and entity to be read back.
	 */
	private static String TYPE = "TYPE";
	private static String ENTITY = "ENTITY";

	//0网关 1：设备
	private int mType;

	private TextView mTvVersionNow;
	private TextView mTvVersionLast;
	private TextView mTvNewVersion;
	private Button mBtnUpdate;

	/**
	 * Latest firmware record from the bus event. It stays null until that event arrives, which
	 * keeps the update button disabled; it is also what the release-notes screen receives.
	 */
	private HardUpdateTable mHardTable;
    private GatewayTable mGateway;
	private DeviceTable mDevice;

	public static void startActivity(Context mContext,GatewayTable gateway){
		Intent intent = new Intent();
		intent.setClass(mContext, HardUpdateActivity.class);
		intent.putExtra(TYPE, 0);
		intent.putExtra(ENTITY, gateway);
		mContext.startActivity(intent);
	}

	public static void startActivity(Context mContext,DeviceTable device){
		Intent intent = new Intent();
		intent.setClass(mContext, HardUpdateActivity.class);
		intent.putExtra(TYPE, 1);
		intent.putExtra(ENTITY, device);
		mContext.startActivity(intent);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_hardupdate;
	}

	@Override
	protected void initSupport() {
		// A missing TYPE extra defaults to 0, so such an Intent is handled as a gateway.
		mType = getIntent().getIntExtra(TYPE, 0);
		if(mType==0){
			mGateway = (GatewayTable) getIntent().getSerializableExtra(ENTITY);
		}else if(mType==1){
			mDevice = (DeviceTable) getIntent().getSerializableExtra(ENTITY);
		}
	}

	@Override
	public void initView() {

		ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));

		toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
		toolbar_back.setSelected(true);
		toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
		toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

		setTitle(R.string.hard_title);
		setRight(false, null);

		mTvNewVersion = (TextView) findViewById(R.id.hard_update_txt_version);

		mTvVersionNow = (TextView) findViewById(R.id.hard_update_version_now);

		mTvVersionLast = (TextView) findViewById(R.id.hard_update_version_last);

		mBtnUpdate = (Button) findViewById(R.id.hard_update);
	}

	@Override
	protected void initData() {
		updataData();
		if(mType==0){
			// Only a gateway queries for the latest firmware, so for a device mHardTable is never
			// filled here and its button stays hidden and disabled.
			DeviceManager.getManager().getHardVersion(2,mGateway.fwNewVersionNo,mGateway.fwNewVersion);
		}
	}

	@Override
	protected void updataData() {

		if(mType==0){
			findViewById(R.id.device_info_frameware_arror).setVisibility(View.VISIBLE);
			mTvNewVersion.setText(mGateway.fwNewVersion);
			mTvVersionNow.setText(mGateway.fwVersion);
			mTvVersionLast.setText(mGateway.fwNewVersion);
			mBtnUpdate.setVisibility(mType==0?View.VISIBLE:View.GONE);
			// Every refresh first disables the button and re-enables it only when a firmware
			// record is present and the new version number is higher, e.g. installed 3 and new 4
			// enables it, while 4 and 4 leaves it disabled.
			mBtnUpdate.setEnabled(false);
			if(mHardTable!=null){
				if(mGateway.fwNewVersionNo>mGateway.fwVersionNo){
					mBtnUpdate.setEnabled(true);
				}
			}
		}else{
			findViewById(R.id.device_info_frameware_arror).setVisibility(View.GONE);
			mTvNewVersion.setText(mDevice.fwNewVersion);
			// An empty installed version on a device is shown as "0" instead of a blank field.
			mTvVersionNow.setText(TextUtils.isEmpty(mDevice.fwVersion)?"0":mDevice.fwVersion);
			mTvVersionLast.setText(mDevice.fwNewVersion);
			mBtnUpdate.setVisibility(mType==0?View.VISIBLE:View.GONE);
			mBtnUpdate.setEnabled(false);
			if(mHardTable!=null){
				if(mDevice.fwNewVersionNo>mDevice.fwVersionNo){
					mBtnUpdate.setEnabled(true);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.toolbar_back:
			finish();
			break;
		case R.id.hard_update:
			// The update and release-notes actions apply to gateways only; for a device the click
			// does nothing.
			if(mType!=0) return;
			new CommomDialog(HardUpdateActivity.this,R.style.dialog,getString(R.string.hard_update_update_sure), new CommomDialog.OnCloseListener() {
				@Override
				public void onClick(Dialog dialog, boolean confirm) {
					if (confirm){
					    dialog.dismiss();
						// The dialog is dismissed before the update request goes out; the firmware
						// id comes from the record delivered by the bus event.
						DeviceManager.getManager().updateHardware(mGateway,mHardTable.firmwareId);
					}
				}
			}).setTitle(getString(R.string.public_please_sure)).show();
			break;
		case R.id.hard_update_last:
			if(mType!=0) return;
			HardUpdateReaderActivity.startActivity(this,mHardTable);
			break;
		}
	}

	@Subscribe
	public void DeviceEvent(DeviceEvent event) {
		switch (event.getCode()) {
			// hardware version received
			case 83:
				// Storing the record before calling updataData lets the refresh see it and
				// re-evaluate whether the update button can be enabled.
				mHardTable = event.getHardVersion();
				updataData();
				break;
			// hardware update started
			case 85:
				ToastUtil.getManager().showShort(getString(R.string.hard_update_update_ing));
				// Finishing is posted on the application's main handler 1000 ms later, so the
				// toast is on screen before the activity closes.
				X2Application.getApp().getMainHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 1000);
				break;
			default:
				break;
		}
	}
}
