/*
 * Shows one device's unlock records for a single day, starting at today. A shared calendar holds
 * the selected day: the previous, next, today and picker controls move it, and pickDate or
 * pickToday copy it into Year, Month and Day. initData then asks DeviceManager for that day's
 * records and clears the list. The records arrive later on the event bus as a DeviceEvent with
 * code 82, which stores the page and redraws through updataData.
 */
package com.norvitra.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.manager.DeviceManager;
import com.norvitra.net.http.bean.result.unlock_res;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.adapter.UnlockHistoryAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.TimeUtil;

import java.util.Calendar;

/**
 * 开门记录
 */
public class ControlHistoryActivity extends BaseActivity {

    private RecyclerView mRlUnlock;
    private UnlockHistoryAdapter adapter;

    /**
     * Selected day, shown and queried; Month is 1-based, unlike Calendar.MONTH.
     */
    private int Year, Month, Day;        //显示日期

    private int todayYear, todayMonth, todayDay;        //当前日期

    /**
     * Single mutable calendar for the selected day; getBeforeDay and getAfterDay change it in
     * place.
     */
    private Calendar calendar;
    /**
     * Moment captured in initView; it is used to reset the calendar and as the picker's upper
     * limit.
     */
    private long todayCurrent;

    private TextView mTvTime;

    private String deviceId;

    /**
     * Latest result page; it is null between a request and its reply, which shows an empty list.
     */
    private unlock_res.UnlockList page;

    /**
     * Passes the device id under "DEVICE_ID", which initSupport reads back, and turns off the
     * transition animation.
     */
    public static void startActivity(BaseActivity activity, String deviceId) {
        Intent it = new Intent(activity, ControlHistoryActivity.class);
        it.putExtra("DEVICE_ID", deviceId);
        activity.startActivity(it);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_control_history;
    }

    @Override
    protected void initSupport() {
        deviceId = getIntent().getStringExtra("DEVICE_ID");
    }

    /**
     * Captures today's date and millis, sets up the list, and selects today so Year, Month and Day
     * are set for the first query.
     */
    @Override
    protected void initView() {
        calendar = Calendar.getInstance();
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.control_history_title);
        setRight(false, null);

        mTvTime = (TextView) findViewById(R.id.control_history_data_txt);

        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        todayCurrent = calendar.getTimeInMillis();

        mRlUnlock = (RecyclerView) findViewById(R.id.control_history_recycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRlUnlock.setLayoutManager(layoutManager);
        adapter = new UnlockHistoryAdapter(this);
        mRlUnlock.setAdapter(adapter);
        pickToday();
    }

    /**
     * Copies the calendar into the 1-based display fields; call it after every change to the
     * calendar.
     */
    private void pickDate() {
        Year = calendar.get(Calendar.YEAR);
        Month =  calendar.get(Calendar.MONTH) + 1;
        Day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Also rewinds the calendar itself, so later previous and next steps count from today.
     */
    private void pickToday() {
        calendar.setTimeInMillis(todayCurrent);
        Year = todayYear;
        Month = todayMonth;
        Day = todayDay;
    }

    /**
     * 昨一天
     */
    private static Calendar getBeforeDay(Calendar cl) {
        int day = cl.get(Calendar.DATE);
        // Relies on the lenient calendar to roll over: day 1 of a month becomes the last day of
        // the previous month, and day 1 of the first month becomes day 31 of the twelfth month of
        // the prior year.
        cl.set(Calendar.DATE, day - 1);
        return cl;
    }

    /**
     * 明一天
     */
    private static Calendar getAfterDay(Calendar cl) {
        int day = cl.get(Calendar.DATE);
        // The same rollover going forward: the last day of a month becomes day 1 of the next.
        cl.set(Calendar.DATE, day + 1);
        return cl;
    }

    /**
     * Requests the whole selected day, 00:00:00 to 23:59:59, then clears the shown list until the
     * reply event arrives.
     */
    @Override
    protected void initData() {
        // Month and Day are not zero-padded, so month 3 day 5 builds "-3-5" in the string passed
        // to TimeUtil.getTime.
        long srartTime = TimeUtil.getTime(Year + "-" + Month + "-" + Day + " 00:00:00");
        long endTime = TimeUtil.getTime(Year + "-" + Month + "-" + Day + " 23:59:59");
        page = null;
        DeviceManager.getManager().getUnlockHistory(deviceId, srartTime, endTime);
        updataData();
    }

    /**
     * Writes the date label and hands the page records to the adapter, or null for an empty list.
     */
    @Override
    protected void updataData() {
        mTvTime.setText(Year + " - " + Month + " - " + Day);
        if (page != null){
            adapter.setData(page.records);
        }else {
            adapter.setData(null);
        }
    }

    /**
     * Opens on today rather than on the selected day, with todayMonth - 1 converting back to
     * 0-based. It is capped at todayCurrent so later days cannot be picked, and a pick replaces
     * the calendar's date and reloads.
     */
    public void showDatePickerDialog(Activity activity) {
        // DatePickerDialog 的月份从0开始
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                activity, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is already 0-based like Calendar, so it goes in unchanged; pickDate
                // adds the 1 back.
                calendar.set(year, monthOfYear, dayOfMonth);
                pickDate();
                initData();
            }
        }, todayYear, todayMonth - 1, todayDay
        );
        datePickerDialog.getDatePicker().setMaxDate(todayCurrent);
        datePickerDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.control_history_data_last:
                calendar = getBeforeDay(calendar);
                pickDate();
                initData();
                break;
            case R.id.control_history_data_next:
                calendar = getAfterDay(calendar);
                pickDate();
                initData();
                break;
            case R.id.control_history_data_today:
                pickToday();
                initData();
                break;
            case R.id.control_history_data_picker:
                showDatePickerDialog(this);
                break;
        }
    }


    /**
     * Event bus handler: code 82 carries the unlock history page, and any other code is ignored.
     */
    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 82:
                page = event.getUnlockHistory();
                updataData();
                break;
        }
    }
}
