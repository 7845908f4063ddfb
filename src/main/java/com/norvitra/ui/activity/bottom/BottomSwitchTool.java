/*
 * Shows a full-window bottom panel for one multi-gang switch device passed in the intent, with one
 * button per gang. initSupport reads the DeviceTable and derives the gang count from the
 * concatenated category and type, and that count fixes each button's width. updataData rebuilds
 * the button row from that count. A tap sends a switch command for that gang's key through
 * DeviceManager, and a long press opens SwitchBindListActivity for the same key. Otto
 * subscriptions replace the entity and rebuild the row, show or dismiss a waiting dialog, and
 * close the panel after a delay when the device is reported removed.
 */
package com.norvitra.ui.activity.bottom;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.constant.BaseConstance;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ui.activity.SwitchBindListActivity;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.util.Logger;
import com.norvitra.util.PxUtil;
import com.norvitra.util.ToastUtil;

public class BottomSwitchTool extends BaseActivity {
	private RelativeLayout mInside;
	private TextView mTvName;
	
	private LinearLayout mLiBaseSocket;
	private Animation animUpIn;
	private Animation animUpOut;
	
	private DeviceTable mEntity;
	
	private int splitCount;// 总开关
	private int splitWidth;// 分开关的宽度
	/**
	 * Total row width in dp, split evenly across gangs: 216 for one, 108 for two, 72 for three.
	 */
	private int baseWidth = 216;
	private SweetAlertDialog swtDialog;
	Logger logger = Logger.getLogger(BottomSwitchTool.class);

	/**
	 * The transition is set to 0,0, so the only motion comes from animUpIn, which initView starts
	 * on mInside.
	 */
	public static void startActivity(final BaseActivity activity,
			DeviceTable data) {
		Intent it = new Intent(activity, BottomSwitchTool.class);
		it.putExtra("data", data);
		activity.startActivity(it);
		activity.overridePendingTransition(0, 0);
	}

	public int getLayout() {
		return R.layout.item_bottom_device_switch;
	}

	@Override
	public void initBeforeLayout() {
		super.initBeforeLayout();
	}

	@Override
	protected void initSupport() {
		test();
		setHasToolbar(false);
		// -1 is MATCH_PARENT for both width and height, so the window covers the whole screen
		// behind the panel.
		getWindow().setLayout(-1, -1);
		ultimateBar.setColorBar(
				ContextCompat.getColor(this, R.color.toolbarBackColorDar2),
				ContextCompat.getColor(this, R.color.colorHomeBg));
		mEntity = (DeviceTable) getIntent().getSerializableExtra("data");
		if (mEntity == null)
			return;
		splitCount = 1;
		// The key is the two fields joined with no separator. Any combination not listed keeps the
		// default of one gang.
		switch (mEntity.deviceCategory + mEntity.deviceType) {
		case "AC001":
		case "AC003":
		case "AC005":
			splitCount = 1;
			break;
		case "AC002":
		case "AC004":
		case "AC006":
			splitCount = 2;
			break;
		case "AC007":
			splitCount = 3;
			break;
		default:
			break;
		}
		// Integer division, e.g. 216 / 3 = 72 dp per button.
		splitWidth = baseWidth / splitCount;
	}

	@Override
	protected void initView() {
		mInside = (RelativeLayout) findViewById(R.id.bottom_inside);
		mTvName = (TextView) findViewById(R.id.bottom_outsite_name);
		mLiBaseSocket = (LinearLayout) findViewById(R.id.switch_base_socket);
		animUpIn = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.push_bottom_in);
		animUpOut = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.push_bottom_out);
		mInside.startAnimation(animUpIn);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initData() {
		updataData();
	}

	@Override
	protected void updataData() {
		logger.e("mEntity：" + mEntity.name);
		mTvName.setText(mEntity.name);
		// updataData runs again when a code-16 event delivers a fresh entity, so the old buttons
		// are removed before the row is rebuilt.
		clearBotton();
		for (int i = 0; i < splitCount; i++) {
			addBotton(i);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_OK:
		case R.id.bottom_outsite:
			finishWithAnim();
			break;
		default:
			break;
		}
	}

	public void test() {
	}

	public void clearBotton() {
		mLiBaseSocket.removeAllViews();
	}

	/**
	 * The view is inflated without a parent, so its size comes only from the LayoutParams below.
	 * Drawables are single for one gang, left/right for two, and left/middle/right for three or
	 * more.
	 */
	public void addBotton(final int position) {
		View v = LayoutInflater.from(BottomSwitchTool.this).inflate(
				R.layout.item_switch_bottom, null);
		final ImageView mIv = (ImageView) v.findViewById(R.id.switch_button);
		// key sent to the device: single gang uses 2, double gang uses 1 and 3, otherwise position + 1
		final int cKey;
		if (position == 0) {
			if (splitCount == 1) {
				mIv.setImageResource(R.drawable.bg_switch_single_selector);
				cKey = 2;
			} else if (splitCount == 2) {
				mIv.setImageResource(R.drawable.bg_switch_double_left_selector);
				cKey = 1;
			} else {
				mIv.setImageResource(R.drawable.bg_switch_mutil_left_selector);
				cKey = position + 1;
			}
		} else {
			// The last button is the one where splitCount - position == 1, e.g. splitCount 3:
			// position 2 is right with key 3, and position 1 is middle with key 2.
			if (splitCount - position == 1) {
				if (splitCount == 2) {
					mIv.setImageResource(R.drawable.bg_switch_double_right_selector);
					cKey = 3;
				} else {
					mIv.setImageResource(R.drawable.bg_switch_mutil_right_selector);
					cKey = position + 1;
				}
			} else {
				mIv.setImageResource(R.drawable.bg_switch_mutil_middle_selector);
				cKey = position + 1;
			}
		}
		mIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The key is sent as a string, and encode returns the pair of command strings
				// passed as the two control arguments.
				String[] receiveCmd = new DeviceStatus().setSwitch(cKey + "")
						.encode();
				DeviceManager.getManager().deviceControl(mEntity,
						mEntity.deviceId, receiveCmd[0], receiveCmd[1], null);// 切换灯的开关
			}
		});
		mIv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				SwitchBindListActivity.startActivity(BottomSwitchTool.this,
						mEntity, cKey);
				// Returning true consumes the long press, so the tap listener does not also send a
				// switch command.
				return true;
			}
		});
		// Width is splitWidth converted from dp; height is a fixed 120 dp.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				PxUtil.dip2px(getApplicationContext(), splitWidth),
				PxUtil.dip2px(getApplicationContext(), 120));
		mLiBaseSocket.addView(v, params);
		v.setTag(position);
	}

	public void finishWithAnim() {
		mInside.startAnimation(animUpOut);
		// The 180 ms delay lets animUpOut play before finish, and the second 0,0 transition
		// suppresses the window exit animation.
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
		// The entity is replaced only when the event's device has the same deviceId, and the row
		// is then rebuilt from the new data.
		case 16:
			DeviceTable tempEntity = event.getDeviceInfo();
			if (mEntity != null && tempEntity != null
					&& tempEntity.deviceId.equals(mEntity.deviceId)) {
				mEntity = tempEntity;
				updataData();
				if (isFont()) {
					if (swtDialog != null) {
						swtDialog.dismiss();
					}
				}
			}
			break;
		case 32:
			if (isFont()) {
				if ((swtDialog != null) && swtDialog.isShowing()) {
					swtDialog.dismiss();
				}
				// Any dialog already showing is dismissed first, so swtDialog refers to a single
				// dialog. After WAITING_TIMEOUT, onError turns it into a timeout error that closes
				// itself after 1500 ms.
				swtDialog = new SweetAlertDialog(this,
						SweetAlertDialog.PROGRESS_TYPE).setTitleText(
						getString(R.string.public_waiting)).setCancancelable(
						true);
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
		case 34:
			if (isFont()) {
				if (swtDialog != null) {
					swtDialog.dismiss();
				}
			}
			break;
		default:
			break;
		}
	}

	@Subscribe
	public void PushEvent(PushEvent event) {
		switch (event.getCode()) {
		case 7:
			// Only events for this panel's device, and only when isFont() is true, request fresh
			// device info.
			if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId())) {
				if (isFont()) {
					DeviceManager.getManager()
							.getDeviceInfo(event.getDeviceId());
				}
			}
			break;
		case 12:
			if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId())) {
				if (isFont()) {
					ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
					// The toast is shown first, and the panel closes 1500 ms later, dismissing any
					// waiting dialog before finish.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (swtDialog != null && swtDialog.isShowing()) {
								swtDialog.dismiss();
							}
							finish();
						}
					}, 1500L);
				}
			}
			break;
		default:
			break;
		}
	}
}
