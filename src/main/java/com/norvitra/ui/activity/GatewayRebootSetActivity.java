/*
 * Edits a gateway's scheduled reboot, with the gateway passed in "DATA". The screen offers an
 * on/off switch, a weekday chosen from a sheet and an hour:minute set on an embedded wheel picker.
 * The time is held in endTime as milliseconds after GMT midnight and is converted from and to
 * timingEntity.triggerTiming seconds. The weekday is the index selectWeek 0–6, where 0 stands for
 * repeat rate "7". Saving writes these into the timing entity and calls
 * DeviceManager.setRebootGateway; DeviceEvent 505 or UserEvent 4 then closes the screen.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.kyleduo.switchbutton.SwitchButton;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.GatewayTable;
import com.norvitra.db.table.TimingTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.UserEvent;
import com.norvitra.ui.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 网关-定时重启设置
 */
public class GatewayRebootSetActivity extends BaseActivity {
	private SwitchButton mSwitch;
	private LinearLayout mLiSet;
	private TextView mTvWeekPicker,mTvPickerTitle;
	private FrameLayout mFlTimePickerContainer;

	//TimePicker
	private TimePickerView timePicker;
	private SimpleDateFormat sdf;
	/**
	 * Weekday labels indexed by selectWeek: index 0 holds the week_7 label and indices 1–6 hold
	 * week_1 to week_6, matching the rate taken modulo 7.
	 */
	private String[] zdyList;

	//传参
	private GatewayTable mGateway;
	/**
	 * Milliseconds after GMT midnight; for example 02:30 is 9,000,000.
	 */
	private long endTime;
	private int selectWeek = 0;

	//临时数据
	private UserTable userInfo;

	public static void startActivity(BaseActivity activity, GatewayTable gatewayTable) {
		Intent it = new Intent(activity, GatewayRebootSetActivity.class);
		it.putExtra("DATA", gatewayTable);
		activity.startActivity(it);
		activity.overridePendingTransition(0,0);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_gateway_reboot_set;
	}

	@Override
	protected void initSupport() {
		this.mGateway = (GatewayTable) getIntent().getSerializableExtra("DATA");
		// Read once here; its userId is sent with the save request.
		this.userInfo = LoginManager.getManager().readUserInfo();
		zdyList = new String[]{getString(R.string.pick_time_week_7),getString(R.string.pick_time_week_1),getString(R.string.pick_time_week_2),getString(R.string.pick_time_week_3),getString(R.string.pick_time_week_4),getString(R.string.pick_time_week_5),getString(R.string.pick_time_week_6)};

		// Guarantees a timing entity exists, so initData and the save path can dereference it
		// without null checks.
		if(mGateway.timingEntity == null) {
			mGateway.timingEntity = new TimingTable();
		}
	}

	@Override
	protected void initView() {
		ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite),ContextCompat.getColor(this, R.color.colorHomeBg));
		toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
		toolbar_back.setSelected(true);
		toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
		toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
		setTitle(R.string.device_info_reboot_timing);
		setRight(true,R.string.public_change);

		mSwitch = findViewById(R.id.gateway_reboot_switch);
		mLiSet = findViewById(R.id.gateway_reboot_set);
		mTvWeekPicker = findViewById(R.id.gateway_reboot_week);
		mTvPickerTitle = findViewById(R.id.gateway_reboot_picker_title);
		mFlTimePickerContainer = findViewById(R.id.gateway_reboot_picker);

		mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Hides the weekday and time controls while the switch is off; the switch state is
				// sent only when saving.
				mLiSet.setVisibility(isChecked?View.VISIBLE:View.GONE);
			}
		});
	}

	@Override
	protected void initData() {
		// Converts stored seconds to milliseconds: 9000 s gives 9,000,000 ms, which displays as
		// 02:30.
		endTime = mGateway.timingEntity.triggerTiming*1000;

		if(TextUtils.isEmpty(mGateway.timingEntity.customRepeatRate)) {
			// An unset rate defaults to "7", which maps to index 0.
			mGateway.timingEntity.customRepeatRate = "7";
		}

		// "7" % 7 gives 0 and "3" gives 3; a larger value wraps, so "9" gives 2, and non-numeric
		// text throws NumberFormatException.
		selectWeek = Integer.parseInt(mGateway.timingEntity.customRepeatRate)%7;
		sdf = new SimpleDateFormat("HH:mm");
		mSwitch.setChecked(mGateway.timingStatus == 1);
		initTimePicker();
		updataData();
	}
	//时间选择器
	private void initTimePicker() {
		//可选范围：00:00 - 23:59:59（GMT）
		Calendar startData = Calendar.getInstance();
		// Both range bounds use GMT on the epoch day, so the wheels run from 00:00 to 23:59.
		// 86,400,000 − 1000 = 86,399,000 ms, which is 23:59:59.
		startData.setTimeZone(TimeZone.getTimeZone("GMT"));
		startData.setTime(new Date(0));

		Calendar endData = Calendar.getInstance();
		endData.setTimeZone(TimeZone.getTimeZone("GMT"));
		endData.setTime(new Date(60*60*24*1000L-1000));

		//已设置的时间
		Calendar selectData = Calendar.getInstance();
		selectData.setTimeZone(TimeZone.getTimeZone("GMT"));
		// The saved offset is placed in the same GMT day, so the wheels open on the stored hour
		// and minute.
		selectData.setTime(new Date(endTime));

		(timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				// Keeps only hours and minutes and drops seconds; 7:45 becomes 7·3,600,000 +
				// 45·60,000 = 27,900,000.
				endTime = date.getHours()*60*60*1000+date.getMinutes()*60*1000;
				updataData();
			}
		})
				.setLayoutRes(R.layout.layout_time_pickerview, new CustomListener() {
					@Override
					public void customLayout(View v) {
						WheelView hourView = v.findViewById(R.id.hour);
						WheelView minView = v.findViewById(R.id.min);

						hourView.setOnItemSelectedListener(new OnItemSelectedListener() {
							@Override
							public void onItemSelected(int index) {
								// timePicker is assigned only once build() returns, so the null
								// check covers any selection before that.
								if (timePicker != null) {
									// Forces onTimeSelect on every wheel change, so endTime and
									// the title follow the wheels without a confirm step.
									timePicker.returnData();
								}
							}
						});

						minView.setOnItemSelectedListener(new OnItemSelectedListener() {
							@Override
							public void onItemSelected(int index) {
								if (timePicker != null) {
									timePicker.returnData();
								}
							}
						});
					}
				})
				.setType(new boolean[]{false, false, false, true, true, false})
				.setLabel("", "", "", getString(R.string.public_time_hour), getString(R.string.public_time_min_end), "")
				.isCenterLabel(true)
				.setDividerColor(0xffb4b4b4)
				.setContentSize(20)
				.setRangDate(startData, endData)
				.setDate(selectData)
				.setDecorView(mFlTimePickerContainer)
				.setBackgroundId(0)
				.setOutSideCancelable(false)
				.build()).setKeyBackCancelable(false);

		timePicker.show(false);
	}
	//时间格式化函数
	private String getTime(Date date){
		// Formats in GMT to match how endTime is stored, so 9,000,000 shows as "02:30" whatever
		// the device's time zone is.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.format(date);
	}

	@Override
	protected void updataData() {
		mTvWeekPicker.setText(zdyList[selectWeek]);
		// The title combines the weekday label and the HH:mm time, for example the week_3 label
		// followed by 02:30.
		mTvPickerTitle.setText(getString(R.string.device_info_reboot_title,zdyList[selectWeek]+getTime(new Date(endTime))));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.toolbar_back:
				finish();
				overridePendingTransition(0,0);
				break;
			case R.id.toolbar_right:
				//设置
				mGateway.timingEntity.triggerTiming = endTime/1000;
				mGateway.timingEntity.repeatType = 3;
				mGateway.timingEntity.objectType = 4;
				mGateway.timingEntity.objectId = mGateway.gatWayId;
				// Index 0 is stored as "7" rather than "0", so reading it back through % 7 gives 0
				// again.
				if(selectWeek == 0) {
					mGateway.timingEntity.customRepeatRate = "7";
				} else {
					mGateway.timingEntity.customRepeatRate = String.valueOf(selectWeek);
				}
				// The switch state is sent as 1 or 0, and the screen stays open until DeviceEvent
				// 505 arrives.
				DeviceManager.getManager().setRebootGateway(userInfo.userId,mGateway.areaId,mGateway.gatWayId,mGateway.timingEntity,mSwitch.isChecked()?1:0);
				break;
			case R.id.gateway_reboot_weeker:
				_Dialog.showSheet(this, zdyList, null, R.color.toolbarBackColorDar2,9881);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
				case 9881:
					// The sheet index is used directly as selectWeek because the sheet shows
					// zdyList in the same order; a missing value falls back to 0.
					selectWeek = data.getIntExtra("VALUE",0);
					updataData();
					break;
			}
		}
	}

	@Subscribe
	public void UserEvent(UserEvent event) {
		switch (event.getCode()) {
			case 4:
				finish();
				break;
		}
	}
	@Subscribe
	public void DeviceEvent(DeviceEvent event) {
		switch (event.getCode()) {
			case 505:
				//关闭
				finish();
				break;
		}
	}
}
