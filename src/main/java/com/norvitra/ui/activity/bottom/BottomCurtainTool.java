/*
 * Shows a full-screen bottom panel for one curtain device and sends its commands. The device
 * record arrives in the launching intent, and configStatus decodes it into a DeviceStatus.
 * updataData then shows that status on the seek bar, the curtain image and the alignment tips.
 * Taps turn into encoded control pairs sent through DeviceManager, and the panel's state drives
 * the buttons. Otto bus events replace the record, re-request device info, or show and hide a
 * waiting dialog.
 */
package com.norvitra.ui.activity.bottom;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.ui.view.CurtainImageView;
import com.norvitra.util.Logger;
import com.norvitra.util.PxUtil;
import com.norvitra.util.ToastUtil;

public class BottomCurtainTool extends BaseActivity {


	/**
	 * Intent extra key for the serialized DeviceTable: startActivity writes it and initSupport
	 * reads it back.
	 */
	private static final String DATA = "DATA";

	@Override
	public int getLayout() {
		return R.layout.item_bottom_device_curtain;
	}

	Logger logger = Logger.getLogger(BottomCurtainTool.class);

	/**
	 * Alignment states compared against mStatus.getCurtainAlign(); ALIGN_CANCEL and
	 * ALIGN_RUNNING_R are also sent as values through setCurtainAlign.
	 */
	private static final int ALIGN_CANCEL = 0;//不对码
	private static final int ALIGN_RUNNING_L = 1;//左单独对码中
	private static final int ALIGN_RUNNING_R = 2;//右单独对码中
	private static final int ALIGN_VIEW = 3;//最后提示对码状态

	private RelativeLayout mInside;
	private SeekBar mProgress;
	private TextView mProgressText;
	private CurtainImageView mCIV;
	private TextView mTvName;
	private TextView mTvAlignCancel;
	private TextView mTvTipLeft;
	private TextView mTvTipMid;
	private TextView mTvTipRight;

	private Animation animUpIn;
	private Animation animUpOut;

	/**
	 * Device being controlled; a matching DeviceEvent with code 16 replaces the whole object, and
	 * configStatus then rebuilds its mStatus.
	 */
	private DeviceTable mEntity;
	private SweetAlertDialog swtDialog;

	public static void startActivity(BaseActivity activity, DeviceTable data){
		Intent targetIntent = new Intent(activity, BottomCurtainTool.class);
		targetIntent.putExtra(DATA, data);
		activity.startActivity(targetIntent);
		// Zero transition resources turn off the system animation, so the slide-in started in
		// initView is the only motion.
		activity.overridePendingTransition(0, 0);
	}

	@Override
	public void initBeforeLayout() {
		super.initBeforeLayout();
	}


	@Override
	protected void initSupport() {
		setHasToolbar(false);

		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2),
				ContextCompat.getColor(this, R.color.colorHomeBg));

		// If the extra is missing the method returns before configStatus, leaving mEntity null;
		// updataData checks for that.
		mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
		if (mEntity == null){
			return;
		}
		configStatus();
	}

	private void configStatus(){
		if (mEntity == null){
			return;
		}
		// Decodes the funtion/funtionValue pair into the status that every handler reads; it runs
		// again after each record replacement so the status matches the new values.
		mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
	}

	@Override
	protected void initView() {
		mInside = (RelativeLayout) findViewById(R.id.bottom_inside);
		animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
		animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);

		mProgress = (SeekBar) findViewById(R.id.bottom_curtain_progress);
		mProgressText = (TextView) findViewById(R.id.bottom_curtain_progress_text);
		mCIV = (CurtainImageView) findViewById(R.id.bottom_curtain_img);
		mTvName = (TextView) findViewById(R.id.bottom_curtain_name);
		mTvAlignCancel = (TextView) findViewById(R.id.bottom_curtain_align_cancel);
		mTvTipLeft = (TextView) findViewById(R.id.bottom_curtain_tip_left);
		mTvTipMid = (TextView) findViewById(R.id.bottom_curtain_tip_mid);
		mTvTipRight = (TextView) findViewById(R.id.bottom_curtain_tip_right);

		// Slides the panel up from the bottom; finishWithAnim plays the matching slide-out.
		mInside.startAnimation(animUpIn);
		// Long press enters ALIGN_VIEW only when category plus type is not "AR002", the status
		// supports alignment, and no alignment is running. It changes local state only and sends
		// no command; returning true consumes the press in every case.
		mCIV.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if ("AR002".equals(mEntity.deviceCategory + mEntity.deviceType)){
					return true;
				}
				if (!mEntity.mStatus.isHasCurtainAlign()){
					return true;
				}
				if (mEntity.mStatus.getCurtainAlign() != ALIGN_CANCEL){
					return true;
				}
				mEntity.mStatus.setCurtainAlign(ALIGN_VIEW);
				updataData();
				return true;
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initData() {

		mTvName.setText(mEntity.name);

		updataData();
	}

	@Override
	protected void updataData() {
		if (mEntity == null){
			return;
		}
		if (mEntity.mStatus == null){
			return;
		}

		// Built fresh on each refresh: fades from 1 to 0.2 over 650 ms, reverses, and repeats
		// without end, to blink the middle tip while one side is aligning.
		Animation alphaAnimation = new AlphaAnimation(1, 0.2f);
		alphaAnimation.setDuration(650);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);

		// Maps each alignment state to which tips and the cancel label show; the middle tip blinks
		// only in the two running states.
		switch (mEntity.mStatus.getCurtainAlign()){
			case ALIGN_CANCEL:
				mTvAlignCancel.setVisibility(View.GONE);
				mTvTipLeft.setVisibility(View.GONE);
				mTvTipRight.setVisibility(View.GONE);
				mTvTipMid.setVisibility(View.GONE);
				mTvTipMid.clearAnimation();
				break;
			case ALIGN_RUNNING_L:
				mTvAlignCancel.setVisibility(View.GONE);
				mTvTipLeft.setVisibility(View.VISIBLE);
				mTvTipRight.setVisibility(View.GONE);
				mTvTipMid.setVisibility(View.VISIBLE);
				mTvTipLeft.setText(getString(R.string.curtain_align_running));
				mTvTipMid.startAnimation(alphaAnimation);
				break;
			case ALIGN_RUNNING_R:
				mTvAlignCancel.setVisibility(View.GONE);
				mTvTipLeft.setVisibility(View.GONE);
				mTvTipRight.setVisibility(View.VISIBLE);
				mTvTipMid.setVisibility(View.VISIBLE);
				mTvTipRight.setText(getString(R.string.curtain_align_running));
				mTvTipMid.startAnimation(alphaAnimation);
				break;
			case ALIGN_VIEW:
				mTvAlignCancel.setVisibility(View.VISIBLE);
				mTvTipLeft.setVisibility(View.VISIBLE);
				mTvTipRight.setVisibility(View.VISIBLE);
				mTvTipMid.setVisibility(View.GONE);
				mTvTipLeft.setText(getString(R.string.curtain_align_run));
				mTvTipRight.setText(getString(R.string.curtain_align_run));
				mTvTipMid.clearAnimation();
				break;
		}



		// The seek bar shows the open percentage and the image gets its complement, so open 30
		// draws the image at 70.
		mProgress.setProgress(mEntity.mStatus.getCurtainOpen());
		mCIV.setProgress(100 - mEntity.mStatus.getCurtainOpen());
		// Registered again on every refresh; only onStopTrackingTouch sends a command, so dragging
		// just moves the label.
		mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				markProgressText(seekBar, progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// encode() yields a two-element pair, passed as the function and value arguments
				// of deviceControl.
				String[] values = new DeviceStatus().setCurtainOpen(seekBar.getProgress()).encode();
				DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, values[0], values[1], null);
			}
		});
	}

	/**
	 * Centers the percentage label over the thumb, assuming 15 dp of track padding on each side.
	 * With left 0, width 330 px, 15 dp = 30 px, max 100, label width 40 and progress 50: length
	 * 270, 2.7 per step, x = 0 - 20 + 30 + 135 = 145.
	 */
	private void markProgressText(SeekBar seekBar, int progress){
		mProgressText.setText(String.valueOf(progress + "%"));
		float textWidth = mProgressText.getWidth();
		float l = seekBar.getLeft();
		float max = (float) Math.abs(seekBar.getMax());
		float dip2px = (float) PxUtil.dip2px(this, 15);
		float progressLen = (float) (seekBar.getWidth() - dip2px*2);
		float eachLen = progressLen / max;

		float pox = l - (textWidth/2) + dip2px + (eachLen * progress);

		mProgressText.setX(pox);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bottom_outsite:
			case R.id.bottom_OK:
				finishWithAnim();
				break;
			// In ALIGN_VIEW the open button sends align value 1 (ALIGN_RUNNING_L); otherwise it
			// opens fully to 100. It does nothing while either side is aligning.
			case R.id.bottom_curtain_open:
				//左右对码中
				if (mEntity.mStatus.getCurtainAlign() == ALIGN_RUNNING_L | mEntity.mStatus.getCurtainAlign() == ALIGN_RUNNING_R){
					return;
				}
				//查看对码结果
				if (mEntity.mStatus.getCurtainAlign() == ALIGN_VIEW){
					String[] values = new DeviceStatus().setCurtainAlign(1).encode();
					DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, values[0], values[1], null);
					return;
				}
				String[] values = new DeviceStatus().setCurtainOpen(100).encode();
				DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, values[0], values[1], null);
				break;
			// The middle button does nothing in ALIGN_VIEW and cancels alignment while one side is
			// running; otherwise it sends setPlay(0).
			case R.id.bottom_curtain_wait:
				//查看对码结果中
				if (mEntity.mStatus.getCurtainAlign() == ALIGN_VIEW){
					return;
				}
				//单独对码中
				if (mEntity.mStatus.getCurtainAlign() == ALIGN_RUNNING_L | mEntity.mStatus.getCurtainAlign() == ALIGN_RUNNING_R){
					String[] alignValues = new DeviceStatus().setCurtainAlign(ALIGN_CANCEL).encode();
					DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, alignValues[0], alignValues[1], null);
					return;
				}
				String[] values2 = new DeviceStatus().setPlay(0).encode();
				DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, values2[0], values2[1], null);
				break;
			// Mirrors the open button: in ALIGN_VIEW it starts right-side alignment, otherwise it
			// closes to 0.
			case R.id.bottom_curtain_close:
				//左右对码中
				if (mEntity.mStatus.getCurtainAlign() == ALIGN_RUNNING_L | mEntity.mStatus.getCurtainAlign() == ALIGN_RUNNING_R){
					return;
				}
				if (mEntity.mStatus.getCurtainAlign() == ALIGN_VIEW){
					String[] values3 = new DeviceStatus().setCurtainAlign(ALIGN_RUNNING_R).encode();
					DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, values3[0], values3[1], null);
					return;
				}
				String[] values3 = new DeviceStatus().setCurtainOpen(0).encode();
				DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, values3[0], values3[1], null);
				break;
			// Preset buttons move the bar at once and send the same value, without waiting for the
			// device to report it.
			case R.id.bottom_curtain_progress1:
				mProgress.setProgress(30);
				String[] value1 = new DeviceStatus().setCurtainOpen(30).encode();
				DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, value1[0], value1[1], null);
				break;
			case R.id.bottom_curtain_progress2:
				mProgress.setProgress(50);
				String[] value2 = new DeviceStatus().setCurtainOpen(50).encode();
				DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, value2[0], value2[1], null);
				break;
			case R.id.bottom_curtain_progress3:
				mProgress.setProgress(70);
				String[] value3 = new DeviceStatus().setCurtainOpen(70).encode();
				DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, value3[0], value3[1], null);
				break;
			// Leaves the alignment view only locally; no command is sent.
			case R.id.bottom_curtain_align_cancel:
				mEntity.mStatus.setCurtainAlign(ALIGN_CANCEL);
				updataData();
				break;
		}
	}

	/**
	 * Waits 180 ms so the slide-out can play before the activity finishes, again with no system
	 * transition.
	 */
	public void finishWithAnim(){
		mInside.startAnimation(animUpOut);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
				overridePendingTransition(0, 0);
			}
		}, 180);
	}

	@Override
	public void onBackPressed() {
		finishWithAnim();
	}

	@Subscribe
    public void DeviceEvent(DeviceEvent event) {

		// Code 16 carries a device record; only a record with the same deviceId is taken. Codes 32
		// and 33 show and dismiss the waiting dialog.
		switch (event.getCode()) {
			case 16:
				DeviceTable entity = event.getDeviceInfo();
				if (entity == null){
					return;
				}
				if (!entity.deviceId.equals(mEntity.deviceId)){
					return;
				}
				mEntity = entity;
				configStatus();
				updataData();
				// Removes any pending run before posting, so only one step loop runs at a time.
				mHandler.removeCallbacks(curtaionRun);
				mHandler.post(curtaionRun);
				if (isFont() && swtDialog != null) {
					swtDialog.dismiss();
				}
				break;
			case 32:
				if (isFont()){
					if (swtDialog != null && swtDialog.isShowing()){
						swtDialog.dismiss();
					}
					// Dismisses any showing dialog first, so at most one waiting dialog is open.
					// After WAITING_TIMEOUT the auto-error callback shows the timeout text as an
					// error and closes it after 1500 ms.
					swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(getString(R.string.public_waiting)).setCancancelable(true);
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
				}
				break;
			case 33:
				if (isFont() && swtDialog != null){
					swtDialog.dismiss();
				}
				break;
			default:
				break;
		}
    }

	@Subscribe
	public void PushEvent(PushEvent event) {
		// Code 7 for this device re-requests its info while isFont() holds. Code 12 shows a toast,
		// then finishes 1500 ms later so the toast stays visible.
		switch (event.getCode()) {
			case 7:
				if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId()) && isFont()){
					DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
				}
				break;
			// 设备已被删除
			case 12:
				if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId()) && isFont()){
					ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 1500);
				}
				break;
			default:
				break;
		}
	}

	@Subscribe
	public void GroupEvent(GroupEvent event) {
		// Group codes 14 and 18 re-request info for the current device; other codes are ignored.
		switch (event.getCode()){
			case 14:
			case 18:
				DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
				break;
		}
	}

	@Subscribe
	public void SceneEvent(SceneEvent event) {
		// Scene codes 10 and 13 do the same re-request; other codes are ignored.
		switch (event.getCode()){
			case 10:
			case 13:
				DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
				break;
		}
	}




	/**
	 * Main-thread handler that drives the curtaionRun stepping loop.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Moves the bar and image one unit every 20 ms toward getCurtainOpen(). For example, bar 40
	 * and reported 43 step through 41, 42 and 43; at 43 the equal branch returns without
	 * re-posting.
	 */
	private Runnable curtaionRun = new Runnable() {
		@Override
		public void run() {
			// Stops at either end of the range, so the loop never moves a bar sitting at 0 or 100.
			if (100 <= mProgress.getProgress() | 0 >= mProgress.getProgress()){
				mHandler.removeCallbacks(curtaionRun);
				return;
			}

			int progress = mProgress.getProgress();
			if (mEntity.mStatus.getCurtainOpen() > mProgress.getProgress()){
				progress ++;
			}else if (mEntity.mStatus.getCurtainOpen() < mProgress.getProgress()){
				progress --;
			}else {
				return;
			}
			mProgress.setProgress(progress);
			mCIV.setProgress(100 - progress);
			mHandler.postDelayed(this, 20);

		}
	};
}
