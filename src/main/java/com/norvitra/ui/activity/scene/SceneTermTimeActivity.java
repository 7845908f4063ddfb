/*
 * Edits a timed scene trigger, made of a time of day and a repeat rule, and hands it back to the
 * caller as a TimingTable. startActivity sends the entity and a list position, and initSupport
 * reads them. initData then unpacks the stored seconds and repeat fields into endTime, selectSheet
 * and zdyCheckList and builds an hour/minute wheel. Wheel moves, sheet picks (request 120) and day
 * picks (request 121) update those fields, and updataData redraws the summary. Save writes them
 * back onto the same entity and returns it with the position as RESULT_OK; leaving any other way
 * returns RESULT_CANCELED.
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
import com.norvitra.db.table.AreaTable;
import com.norvitra.db.table.TimingTable;
import com.norvitra.manager.AreaManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SceneTermTimeActivity extends BaseActivity {

    private static final String SCENCE_ENTITY = "SCENCE";
    private static String POSITION = "position";

    //view
    private FrameLayout mFlTimePickerContainer;
    private TextView mTvTimeTip;
    private TextView mTvValue;
    private TimePickerView timePicker;
    private SimpleDateFormat sdf;

    //数据
    private TimingTable mEntity;
    private int mPosition;
    /**
     * Chosen time as milliseconds since midnight GMT; e.g. 08:30 is 30,600,000.
     */
    private long endTime;

    private String[] sheetList;
    /**
     * Labels for the custom-day multi-select. Index 0 is the week_7 string, so this order must
     * match the "7"-to-index-0 mapping used when customRepeatRate is parsed and saved.
     */
    private String[] zdyList;
    /**
     * One flag per entry of zdyList. All are on by default, so a new custom rule starts with every
     * day checked; the multi-select result replaces the whole array.
     */
    private boolean[] zdyCheckList = {true, true, true, true, true, true, true};
    /**
     * Index into sheetList and the value saved as repeatType; only 3 (custom) reads zdyCheckList.
     */
    private int selectSheet = 0;
    @Override
    public int getLayout() {
        return R.layout.activity_scence_term_time;
    }

    @Override
    protected void initSupport() {
        sheetList = new String[]{
                getString(R.string.pick_time_delay_once),
                getString(R.string.pick_time_delay_every_day),
                getString(R.string.pick_time_delay_work_day),
                getString(R.string.pick_time_delay_zdy)
        };
        zdyList = new String[]{
                getString(R.string.pick_time_week_7),
                getString(R.string.pick_time_week_1),
                getString(R.string.pick_time_week_2),
                getString(R.string.pick_time_week_3),
                getString(R.string.pick_time_week_4),
                getString(R.string.pick_time_week_5),
                getString(R.string.pick_time_week_6)
        };
        // Set first so that leaving by back without saving reports RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED);
        mEntity = (TimingTable) getIntent().getSerializableExtra(SCENCE_ENTITY);
        mPosition = getIntent().getIntExtra(POSITION, 0);
        // With no entity passed, a fresh TimingTable is edited, and its default field values seed
        // the picker and the repeat type.
        if (mEntity == null) {
            mEntity = new TimingTable();
        }
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite),
                ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        this.setTitle(getString(R.string.time_set_title));
        this.setRight(true, getString(R.string.public_save));
        mTvTimeTip = (TextView) findViewById(R.id.scene_term_time_tip);
        mFlTimePickerContainer = (FrameLayout) findViewById(R.id.scene_term_time_picker);
        mTvValue = (TextView) findViewById(R.id.scene_term_time_value);
    }

    private void initTimePicker() {
        //选中日期
        Calendar startData = Calendar.getInstance();
        // All three calendars use GMT on epoch day zero, so the picker works on a pure time of
        // day. The range runs from 0 to 86,399,000 ms (00:00:00 to 23:59:59), and endTime maps
        // straight onto it.
        startData.setTimeZone(TimeZone.getTimeZone("GMT"));
        startData.setTime(new Date(0));
        Calendar endData = Calendar.getInstance();
        endData.setTimeZone(TimeZone.getTimeZone("GMT"));
        endData.setTime(new Date(24 * 3600 * 1000L - 1000L));
        Calendar selectData = Calendar.getInstance();
        selectData.setTimeZone(TimeZone.getTimeZone("GMT"));
        selectData.setTime(new Date(endTime));
        //时间选择器
        timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Rebuilds milliseconds since midnight from the picked hour and minute and drops
                // seconds; e.g. 8 and 30 give 28,800,000 + 1,800,000 = 30,600,000. The largest
                // value, 23:59, is 86,340,000, well inside int range.
                endTime = date.getHours() * 3600 * 1000 + date.getMinutes() * 60 * 1000;
                mTvTimeTip.setText(getString(R.string.scene_time_picker_tip, getTime(new Date(endTime))));
            }
        }).setLayoutRes(R.layout.layout_time_pickerview, new CustomListener() {
            @Override
            public void customLayout(View v) {
                WheelView wva = (WheelView) v.findViewById(R.id.hour);
                final WheelView wvb = (WheelView) v.findViewById(R.id.min);
                wva.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        // timePicker is assigned only after build() returns, so the guard covers
                        // any callback before then. After that, each wheel stop makes the picker
                        // report through onTimeSelect, which keeps endTime and the tip current
                        // without a confirm step.
                        if (timePicker != null) timePicker.returnData();
                    }
                });
                wvb.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        if (timePicker != null) timePicker.returnData();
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
                .setBgColor(getResources().getColor(R.color.colorWhite))
                .setOutSideCancelable(false)
                .build();
        // Cancelling by an outside touch or the back key is off, so the embedded picker stays
        // inside mFlTimePickerContainer for the life of the screen.
        timePicker.setKeyBackCancelable(false);
        timePicker.show(false);
        //tip
        mTvTimeTip.setText(getString(R.string.scene_time_picker_tip, getTime(new Date(endTime))));
    }

    @Override
    protected void initData() {
        // The stored trigger is seconds since midnight; e.g. 30600 becomes 30,600,000 ms and is
        // shown as 08:30.
        endTime = mEntity.triggerTiming * 1000L;
        selectSheet = mEntity.repeatType;
        // Every flag is cleared first so that only the days listed in customRepeatRate end up
        // checked.
        if (selectSheet == 3) {
            // Custom days are comma-separated numbers, and "7" maps to index 0. Empty tokens are
            // skipped; a value outside 0..7 or any other non-number throws.
            String[] string = mEntity.customRepeatRate.split(",");
            for (int i = 0; i < zdyCheckList.length; i++) {
                zdyCheckList[i] = false;
            }
            for (int i = 0; i < string.length; i++) {
                if (string[i].isEmpty()) continue;
                int index = Integer.parseInt(string[i]);
                if (index == 7) {
                    zdyCheckList[0] = true;
                } else {
                    zdyCheckList[index] = true;
                }
            }
        }
        //tip
        mTvTimeTip.setText(getString(R.string.scene_time_picker_tip, "00:00"));
        // This must exist before initTimePicker runs, because that method calls getTime at its
        // end. This method also depends on initSupport for mEntity and on initView for the text
        // views.
        sdf = new SimpleDateFormat("HH:mm");
        initTimePicker();
        updataData();
    }

    private String getTime(Date date) {
        // Formatting in GMT matches the GMT-based endTime, so 30,600,000 prints "08:30" whatever
        // the device zone is.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String time = sdf.format(date);
        return time;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 120:
                    // The chosen sheet index. Values 0 to 2 are final and redrawn at once. Value 3
                    // opens the day multi-select, and the summary changes only when its result
                    // arrives under request 121.
                    selectSheet = data.getIntExtra("VALUE", 0);
                    switch (selectSheet) {
                        case 0:
                        case 1:
                        case 2:
                            updataData();
                            break;
                        case 3:
                            _Dialog.showMutileSheet(this, zdyList, zdyCheckList, null, R.color.toolbarBackColorDar2, 121);
                            break;
                    }
                    break;
                case 121:
                    // Replaces the flags outright. updataData reads zdyList[i] for each flag, so
                    // this array must be no longer than zdyList.
                    zdyCheckList = data.getBooleanArrayExtra("VALUE");
                    updataData();
                    break;
            }
        }
    }

    @Override
    protected void updataData() {
        // Custom rules list the checked day labels joined by a full-width comma. All other types
        // show their sheet label, so selectSheet must lie in 0..3.
        if (selectSheet == 3) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < zdyCheckList.length; i++) {
                if (zdyCheckList[i]) {
                    if (sb.length() > 0) {
                        sb.append("，");
                    }
                    sb.append(zdyList[i]);
                }
            }
            mTvValue.setText(sb.toString());
        } else {
            mTvValue.setText(sheetList[selectSheet]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scene_term_time_layout:
                _Dialog.showSheet(this, sheetList, null, R.color.toolbarBackColorDar2, 120);
                break;
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_right:
                // Milliseconds back to seconds; 30,600,000 saves as 30600.
                mEntity.triggerTiming = endTime / 1000;
                mEntity.repeatType = selectSheet;
                mEntity.objectType = 2;
                // Encodes the checked days as the comma list that initData parses. Index 0 is
                // written as "7" and the others as their index; e.g. flags at 0, 1 and 5 give
                // "7,1,5". No checked day gives an empty string.
                if (selectSheet == 3) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < zdyCheckList.length; i++) {
                        if (zdyCheckList[i]) {
                            if (sb.length() > 0) {
                                sb.append(",");
                            }
                            if (i == 0) {
                                sb.append("7");
                            } else {
                                sb.append(i);
                            }
                        }
                    }
                    mEntity.customRepeatRate = sb.toString();
                } else {
                    // Non-custom types store "0".
                    mEntity.customRepeatRate = "0";
                }
                //保存时增加时区字段
                AreaTable area = AreaManager.getManager().readAreaInfo(LoginManager.getManager().readUserInfo().inAreaId);
                if (area != null) mEntity.timeZone = area.timeZone;
                Intent it = new Intent();
                it.putExtra("entity", mEntity);
                it.putExtra(POSITION, mPosition);
                // The edited entity and the unchanged position go back together, so the caller can
                // tell which list item was edited.
                setResult(RESULT_OK, it);
                onBackPressed();
                break;
        }
    }

    /**
     * Opens this screen for a result under reqCode, with the same fade transition that is used on
     * exit.
     */
    public static void startActivity(BaseActivity activity, TimingTable timingtable, int position, int reqCode) {
        Intent it = new Intent(activity, SceneTermTimeActivity.class);
        it.putExtra(SCENCE_ENTITY, timingtable);
        it.putExtra(POSITION, position);
        activity.startActivityForResult(it, reqCode);
        activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void onBackPressed() {
        // Finishes with the fade animation; the back button and save both end here.
        finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }
}
