/*
 * Shows a full-window bottom panel for a temperature and humidity sensor, covering its power
 * state, preset and warning temperatures, and current temperature and humidity. configStatus
 * decodes funtion and funtionValue into mEntity.mStatus, and updataData copies that status into
 * the views. Tapping a temperature field opens a numeric editor through _Dialog with request code
 * 101 or 102. onActivityResult clamps the entry to -50..100, encodes it and sends it through
 * DeviceManager; the power row sends an inverted open flag the same way. Otto subscriptions
 * replace and re-decode the entity, manage a waiting dialog, request a refresh after group or
 * scene codes, and close the panel on removal.
 */
package com.norvitra.ui.activity.bottom;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.constant.BaseConstance;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ottobus.event.SceneEvent;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

public class BottomTemHumSensorTool extends BaseActivity {
	private LinearLayout mInside;
	private TextView mTvName;
	
	private LinearLayout mLiPower;
	private TextView     mTvPower;
	private EditText     mEdSetTem;
	private EditText     mEdWaringTem;
	private TextView     mTvTem;
	private TextView     mTvHum;
	private Animation animUpIn;
	private Animation animUpOut;
	
	
	private DeviceTable mEntity;
	/**
	 * Intent extra key shared by startActivity and initSupport.
	 */
	private static final String DATA = "DATA";
	private SweetAlertDialog swtDialog;
	Logger logger = Logger.getLogger(BottomTemHumSensorTool.class);

	/**
	 * The caller gets a result for req; initSupport sets it to RESULT_OK up front.
	 */
	public static void startActivity(final BaseActivity activity, DeviceTable data,int req) {
		Intent it = new Intent(activity, BottomTemHumSensorTool.class);
		it.putExtra(DATA, data);
		activity.startActivityForResult(it,req);
		activity.overridePendingTransition(0, 0);
	}

	public int getLayout() {
		return R.layout.item_bottom_tem_hum_sensor;
	}

	@Override
	public void initBeforeLayout() {
		super.initBeforeLayout();
	}

	@Override
	protected void initSupport() {
		// Set before anything else, so the caller sees RESULT_OK however the panel closes, back
		// press included.
		setResult(RESULT_OK);
		setHasToolbar(false);
		getWindow().setLayout(-1, -1);
		ultimateBar.setColorBar(
				ContextCompat.getColor(this, R.color.toolbarBackColorDar2),
				ContextCompat.getColor(this, R.color.colorHomeBg));
		mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
		if (mEntity == null)
			return;
		configStatus();
	}
	private void configStatus() {
		if(mEntity==null)return;
		// updataData reads only mStatus, so this must run after every replacement of mEntity, as
		// the code-16 handler does.
		mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
	}
	@Override
	protected void initView() {
		// Replaces the bar colors set in initSupport with R.color.toolbarBackColorDarl.
		ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDarl),
				ContextCompat.getColor(this, R.color.colorHomeBg));
		mInside = (LinearLayout) findViewById(R.id.bottom_inside);
		animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
		animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), 	R.anim.push_bottom_out);
		mTvName = (TextView) mInside.findViewById(R.id.bottom_outsite_name);
		mLiPower = (LinearLayout) mInside.findViewById(R.id.bottom_tem_hum_work);
		mTvPower = (TextView) mInside.findViewById(R.id.bottom_tem_hum_tv_work);
		mEdSetTem = (EditText) mInside.findViewById(R.id.bottom_tem_hum_set_tem);
		mEdWaringTem = (EditText) mInside.findViewById(R.id.bottom_tem_hum_waring_tem);
		mTvTem = (TextView) mInside.findViewById(R.id.bottom_tem_hum_now_tem);
		mTvHum = (TextView) mInside.findViewById(R.id.bottom_tem_hum_now_hum);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Unlike BottomSwitchTool, the slide-in runs on every resume, not once in initView.
		mInside.startAnimation(animUpIn);
	}
	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog's window is not left attached to the
		// destroyed activity.
		if (swtDialog != null && swtDialog.isShowing()) swtDialog.dismiss();
		super.onDestroy();
	}

	@Override
	protected void initData() {
		mTvName.setText(mEntity.name);
		updataData();
	}

	@Override
	protected void updataData() {
		mLiPower.setSelected(mEntity.mStatus.isOpen());
		mTvPower.setSelected(mEntity.mStatus.isOpen());
		// The power row, its label and the label text all follow the same isOpen flag.
		mTvPower.setText(getString(mEntity.mStatus.isOpen()?R.string.public_working:R.string.public_disable));
		mEdSetTem.setText(mEntity.mStatus.getPresetTempure()+"");
		mEdWaringTem.setText(mEntity.mStatus.getWarningTempure()+"");
		mTvTem.setText(mEntity.mStatus.getRealTimeTempure()+"");
		mTvHum.setText(mEntity.mStatus.getHumidity()+"");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_OK:
		case R.id.bottom_outsite:
			
			finishWithAnim();
			break;
		case R.id.bottom_tem_hum_set_tem:
			// The current field text is passed as the editor's starting value; 101 and 102 are the
			// request codes handled in onActivityResult.
			_Dialog.showEditorDialogNum(this, getString(R.string.tem_hum_set_preset), null, mEdSetTem.getText().toString(), R.color.toolbarBackColorDar2, 101);
			break;
		case R.id.bottom_tem_hum_waring_tem:
			_Dialog.showEditorDialogNum(this, getString(R.string.tem_hum_set_waring), null, mEdWaringTem.getText().toString(), R.color.toolbarBackColorDar2, 102);
			break;
		case R.id.bottom_tem_hum_work:
			// Sends the inverted open flag without touching the views; they change only when
			// updataData runs after a code-16 event.
			String[] receiveCmd=new DeviceStatus().setOpen(!mEntity.mStatus.isOpen()).encode();
			DeviceManager.getManager().deviceControl(mEntity,
					mEntity.deviceId, receiveCmd[0], receiveCmd[1], null);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled editor or an empty entry sends nothing.
		if(resultCode!=RESULT_OK||TextUtils.isEmpty(data.getStringExtra("VALUE"))){return;}
		int tempInt;
		switch (requestCode) {
		case 101:
			// The value is clamped to -50..100, e.g. an entry of 150 is sent as 100, and -80 as
			// -50.
			tempInt=Integer.parseInt(data.getStringExtra("VALUE"));
			if(tempInt<-50){tempInt=-50;}
			if(tempInt>100){tempInt=100;}
			String[] receiveCmd_101=new DeviceStatus()
			.setPresetTempure(tempInt)
			.encode();
			DeviceManager.getManager().deviceControl(mEntity,
					mEntity.deviceId, receiveCmd_101[0], receiveCmd_101[1], null);
			break;
		case 102:
			tempInt=Integer.parseInt(data.getStringExtra("VALUE"));
			if(tempInt<-50){tempInt=-50;}
			if(tempInt>100){tempInt=100;}
			// The status carries only the warning temperature, so the preset temperature is not
			// part of this command.
			String[] receiveCmd_102=new DeviceStatus()
			.setWarningTempure(tempInt)
			.encode();
			DeviceManager.getManager().deviceControl(mEntity,
					mEntity.deviceId, receiveCmd_102[0], receiveCmd_102[1], null);
			break;
		default:
			break;
		}
	}
	
	public void finishWithAnim() {
		 mInside.startAnimation(animUpOut);
		 // The 180 ms delay lets animUpOut play before finish, and 0,0 suppresses the exit
		 // transition.
		 handler.postDelayed(new Runnable() {
	
		  @Override
		  public void run() {
			   finish();
			   overridePendingTransition(0, 0);
	
		  }
		 }, 180L);
	
		}

	@Override
	public void onBackPressed() {
		finishWithAnim();
	}

	@Subscribe
	public void DeviceEvent(DeviceEvent event) {
		switch (event.getCode()) {
		case 16:
			DeviceTable tempEntity=event.getDeviceInfo();
			if(tempEntity==null)return;
			// Events for other devices are ignored. On a match, the new entity is decoded again
			// before the views refresh.
			if(!tempEntity.deviceId.equals(mEntity.deviceId))return;
			mEntity = tempEntity;
			configStatus();
			updataData();
			if(isFont()){if(swtDialog!=null)swtDialog.dismiss();}
			break;
		case 32:
			if(isFont()){
				if((swtDialog!=null)&&swtDialog.isShowing()){swtDialog.dismiss();}
				swtDialog=new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
						.setTitleText(getString(R.string.public_waiting))
						.setCancancelable(true);
				swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
				swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {

					@Override
					public void onError() {
						swtDialog.setAutoDissmiss(1500L);
				  		swtDialog.setTitleText(getString(R.string.socket_time_out));
						swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
					}
				});
				swtDialog.show();
			}
			break;
		case 33:
			// Only code 33 dismisses the dialog here; code 34 falls to default.
			if(isFont()){if(swtDialog!=null)swtDialog.dismiss();}
			break;
		default:
			break;
		}
	}
	
	@Subscribe
	public void GroupEvent(GroupEvent event){
		switch (event.getCode()) {
		// These group codes, like scene codes 10 and 13 below, request fresh info for this device
		// without checking isFont().
		case 14:
		case 18:
			DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
			break;
		default:
			break;
		}
	}
	
	@Subscribe
	public void SceneEvent(SceneEvent event){
		switch (event.getCode()) {
		case 10:
		case 13:
			DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
			break;
		default:
			break;
		}
	}
	@Subscribe
	public void PushEvent(PushEvent event) {
		switch (event.getCode()) {
			case 7:
				if(mEntity!=null&&mEntity.deviceId.equals(event.getDeviceId())){
					if(isFont()){
						DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
					}
				}
				break;
			case 12:
				// Only removal of this panel's device, and only when isFont() is true, closes it.
				// finish runs 1500 ms after the toast, and onDestroy dismisses any open dialog.
				if(mEntity!=null&&mEntity.deviceId.equals(event.getDeviceId())){
					if(isFont()){
						ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								finish();
							}
						},1500L);
						
						
					}
				}
				break;
			default:
				break;
		}
	}
}
