/*
 * Lets the user pick a scene action's delay as hours, minutes and seconds, and returns it on the
 * passed TimingTable or on a new one. The launcher passes the entity and a list position. initData
 * turns the entity's triggerTiming seconds into the millisecond field endTime, which seeds an
 * embedded wheel picker. Each wheel scroll feeds the picked time back into endTime and the tip
 * text, so there is no separate confirm step. Saving writes endTime back as seconds, stamps fixed
 * type values, and returns the entity with the unchanged position; leaving any other way returns
 * RESULT_CANCELED.
 */
package com.norvitra.ui.activity.scene;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.norvitra.R;
import com.norvitra.db.table.TimingTable;
import com.norvitra.ui.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SceneActionDelayActivity extends BaseActivity {

    /**
     * Intent extra key under which startActivity passes the TimingTable to edit.
     */
    private static final String SCENCE_ENTITY = "SCENCE";
    /**
     * Extra key for the caller's list position; it is used in both the launch intent and the
     * result, so the caller can tell which item was edited.
     */
    private static String POSITION = "position";
    private TimePickerView timePicker;
    private FrameLayout mFlTimePickerContainer;
    private TextView mTvTimeTip;
    /**
     * Chosen delay in milliseconds, kept between 0 and 43199000 by the picker range; it is
     * converted to and from whole seconds on the entity.
     */
    private long endTime;
    private SimpleDateFormat sdf;
    private TimingTable mEntity;
    private int mPosition;

    @Override
    public int getLayout() {
        return R.layout.activity_scence_term_delay;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initSupport() {
        // Default result, so leaving through onBackPressed reports cancellation; only the save
        // branch replaces it.
        setResult(RESULT_CANCELED);
        mEntity = (TimingTable) getIntent().getSerializableExtra(SCENCE_ENTITY);
        mPosition = getIntent().getIntExtra(POSITION, 0);
        // With no entity extra a fresh TimingTable is edited, so the screen can also create a new
        // delay action.
        if (mEntity == null) {
            mEntity = new TimingTable();
        }
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.scene_action_delay_title);
        setRight(true, getString(R.string.public_save));

        mTvTimeTip = findViewById(R.id.scene_term_time_tip);
        mFlTimePickerContainer = findViewById(R.id.scene_term_time_picker);
    }

    /**
     * Builds the picker inside mFlTimePickerContainer. It needs endTime and sdf already set, since
     * it seeds the wheels from endTime and formats the tip with getTime.
     */
    private void initTimePicker() {

        Calendar startData = Calendar.getInstance();
        // The calendars use GMT so that epoch millis map directly to a time of day: Date(0) reads
        // 00:00:00 and the offsets need no local-zone correction.
        startData.setTimeZone(TimeZone.getTimeZone("GMT"));
        startData.setTime(new Date(0));

        Calendar endData = Calendar.getInstance();
        endData.setTimeZone(TimeZone.getTimeZone("GMT"));
        // 43199000 ms is 43199 s, which reads 11:59:59 in GMT and is the latest delay the wheels
        // allow.
        endData.setTime(new Date(43199000));

        Calendar selectData = Calendar.getInstance();
        selectData.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Preselects the stored delay; for example, triggerTiming 90 gives endTime 90000, and the
        // wheels start at 00:01:30.
        selectData.setTime(new Date(endTime));


        timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Rebuilds the delay from the picked time-of-day fields: 1 h 2 min 3 s gives
                // 3600000 + 120000 + 3000 = 3723000 ms. The largest value, 11:59:59, stays well
                // inside int range.
                endTime = date.getHours() * 60 * 60 * 1000 + date.getMinutes() * 60 * 1000 + date.getSeconds() * 1000;
                mTvTimeTip.setText(getString(R.string.scene_delay_picker_tip, getTime(new Date(endTime))));
            }
        })
                .setLayoutRes(R.layout.layout_time_pickerview, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final WheelView hourView = v.findViewById(R.id.hour);
                        final WheelView minView = v.findViewById(R.id.min);
                        final WheelView secView = v.findViewById(R.id.second);

                        // Each wheel pushes its new value through returnData, so onTimeSelect
                        // updates endTime and the tip as soon as the wheel stops. timePicker is
                        // assigned only after build() returns, hence the null check.
                        hourView.setOnItemSelectedListener(new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index) {
                                if (timePicker != null) {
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
                        secView.setOnItemSelectedListener(new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index) {
                                if (timePicker != null) {
                                    timePicker.returnData();
                                }
                            }
                        });

                    }
                })
                .setType(new boolean[]{false, false, false, true, true, true})
                .setLabel("", "", "", getString(R.string.public_time_hour), getString(R.string.public_time_min), getString(R.string.public_time_sec))
                .isCenterLabel(true)
                .setDividerColor(0xFFB4B4B4)
                .setContentSize(20)
                .setRangDate(startData, endData)
                .setDate(selectData)
                .setDecorView(mFlTimePickerContainer)
                .setBgColor(getResources().getColor(R.color.colorWhite))
                .setOutSideCancelable(false)
                .build();
        // Neither outside taps nor the back key may dismiss the picker, since it is the screen's
        // only input; show(false) displays it without animation.
        timePicker.setKeyBackCancelable(false);
        timePicker.show(false);

        // Replaces the placeholder tip set in initData with the preselected delay.
        mTvTimeTip.setText(getString(R.string.scene_delay_picker_tip, getTime(new Date(endTime))));

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // triggerTiming is in seconds; the 1000L literal makes the multiplication long.
        endTime = mEntity.triggerTiming * 1000L;
        mTvTimeTip.setText(getString(R.string.scene_delay_picker_tip, "00:00:00"));

        sdf = new SimpleDateFormat("HH:mm:ss");
        initTimePicker();
        updataData();
    }


    /**
     * Formats a millisecond delay as HH:mm:ss. The GMT zone makes 3723000 render as 01:02:03
     * instead of being shifted by the device zone. It needs sdf, which initData creates.
     */
    private String getTime(Date date) {
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(date);
    }

    /**
     * 更新UI
     */
    @Override
    protected void updataData() {

    }

    /**
     * 单击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_right:
                // Integer division keeps whole seconds; the picker's values are already whole
                // seconds.
                mEntity.triggerTiming = endTime / 1000;
                // Fixed values stamped on every saved delay entity, whatever it held before.
                mEntity.repeatType = 4;
                mEntity.objectType = 3;
                Intent it = new Intent();
                // The result reuses the "entity" key and POSITION, so the caller can replace the
                // item at the same index.
                it.putExtra("entity", mEntity);
                it.putExtra(POSITION, mPosition);
                setResult(RESULT_OK, it);
                onBackPressed();

                break;
        }
    }

    /**
     * 活动开启器
     *
     * @param timingTable 定时对象
     */
    public static void startActivity(BaseActivity activity, TimingTable timingTable, int position, int reqCode) {
        // Opens the editor for a result under reqCode with a fade transition; a null timingTable
        // makes the screen start from a new entity.
        Intent it = new Intent(activity, SceneActionDelayActivity.class);
        it.putExtra(SCENCE_ENTITY, timingTable);
        it.putExtra(POSITION, position);
        activity.startActivityForResult(it, reqCode);
        activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * 返回按键添加动画
     */
    @Override
    public void onBackPressed() {
        // finish() is followed by the fade override, so back, the toolbar back button and save all
        // leave with the same animation.
        finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }


}
