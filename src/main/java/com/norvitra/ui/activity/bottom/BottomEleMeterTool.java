/*
 * Shows a bottom-sheet screen for an electricity meter that belongs either to a device or to a VRV
 * node, picked by a boolean intent extra. Setup reads the extras, decodes the raw function strings
 * into DeviceStatus objects, and builds two spinners and a bar chart. Spinner changes, button
 * clicks and scan results are encoded as DeviceStatus commands and sent through DeviceManager.
 * Replies come back as Otto events, which replace the stored entity, redraw the text fields or
 * feed the chart. fromTime and toTime, the selected spinner positions and the last chart total are
 * shared by the request, event and redraw paths.
 */
package com.norvitra.ui.activity.bottom;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bigkoo.pickerview.TimePickerView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.constant.BaseConstance;
import com.norvitra.db.table.VrvNodeTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.ShareManager;
import com.norvitra.net.http.bean.result.electric_get_res;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ottobus.event.SceneEvent;
import com.norvitra.ui.activity.ScannerActivity;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.ui.view.MyMarkerView;
import com.norvitra.util.FormatUtil;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Runs in one of two modes held in isDevice. Device mode reads and writes mEntity. VRV mode reads
 * mVrvNode, but still sends every control command through mEntity's deviceId, with the node's
 * machineNo added to the encoded status.
 */
public class BottomEleMeterTool extends BaseActivity {
    /**
     * Intent extra keys: TYPE holds the mode flag, DATA the device and VRV the node. They are
     * written by the startActivity overloads and read in initSupport.
     */
    private final static String TYPE = "TYPE";
    private final static String DATA = "DATA";
    private final static String VRV = "VRV";

    Logger logger = Logger.getLogger(BottomEleMeterTool.class);
    /**
     * Opens the screen in device mode. The system transition is set to zero so only the sheet's
     * own slide-in animation plays.
     */
    public static void startActivity(BaseActivity activity, DeviceTable data) {
        final Intent it = new Intent(activity, BottomEleMeterTool.class);
        it.putExtra(TYPE, true);
        it.putExtra(DATA, data);
        activity.startActivity(it);
        activity.overridePendingTransition(0, 0);
    }
    /**
     * Opens the screen in VRV mode. The device is still needed as well as the node, because
     * commands are sent through the device.
     */
    public static void startActivity(BaseActivity activity, DeviceTable data, VrvNodeTable vrv) {
        final Intent it = new Intent(activity, BottomEleMeterTool.class);
        it.putExtra(TYPE, false);
        it.putExtra(DATA, data);
        it.putExtra(VRV, vrv);
        activity.startActivity(it);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Device mode like the first overload, but started for a result under the caller's request
     * code.
     */
    public static void startActivity(BaseActivity activity, DeviceTable data, int req) {
        final Intent it = new Intent(activity, BottomEleMeterTool.class);
        it.putExtra(TYPE,true);
        it.putExtra(DATA, data);
        activity.startActivityForResult(it, req);
        activity.overridePendingTransition(0, 0);
    }

    private DeviceTable mEntity;

    private Spinner mSpiIns;
    private Spinner mSpiMonth;
    private TextView mTvName;
    private TextView mTvPn;
    private LinearLayout mInside;
    private TextView mTvFrom;
    private TextView mTvTo;

    /**
     * Times are kept in milliseconds and sent to the server divided by 1000 as seconds. The time
     * picker keeps fromTime no later than toTime.
     */
    private long fromTime = FormatUtil.getToday0();
    private long toTime = FormatUtil.getToday24();
    /**
     * Holds the thirty interval labels, so list position p stands for an interval of p+1.
     */
    private List<String> insSpiList = new ArrayList<>();
    private SweetAlertDialog swtDialog;
    /**
     * Overwritten in initSupport. An intent without the TYPE extra reads as false, so it falls
     * into VRV mode.
     */
    private boolean isDevice = true;
    private VrvNodeTable mVrvNode;
    private TextView mTvEleTotal;
    private Animation animUpIn;
    private Animation animUpOut;
    private TextView mTvEleTimes;
    /**
     * Time of the last accepted initData run, used for its 5-second throttle.
     */
    private long lastCurrent = 0;

    @Override
    public int getLayout() {
        return R.layout.item_bottom_ele_meter;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();

    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2), ContextCompat.getColor(this, R.color.colorHomeBg));
        // Reads the mode first, because the VRV extra is only read when the mode is not device.
        isDevice = getIntent().getBooleanExtra(TYPE, false);
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
        if (!isDevice) {
            mVrvNode = (VrvNodeTable) getIntent().getSerializableExtra(VRV);
        }
        // Decodes the status right away so that code reading mEntity.mStatus or mVrvNode.mStatus
        // has decoded values to use.
        configStatus();
    }

    /**
     * Rebuilds mStatus from the raw function and value strings for whichever objects are present.
     * The event handlers call it again after replacing mEntity or mVrvNode, so that mStatus
     * matches the new raw values.
     */
    private void configStatus() {
        if (mVrvNode != null) {
            mVrvNode.mStatus = new DeviceStatus().decode(mVrvNode.functions, mVrvNode.functionValues);
        }
        if (mEntity != null) {
            mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
        }
    }

    private TextView mTvMeter1;
    private TextView mTvMeter2;
    private TextView mTvMeter3;
    private TextView mTvMeter4;
    private TextView mTvMeter5;
    private TextView mTvMeter6;
    private TextView mTvMeter7;
    private TextView mTvMeter8;

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDarl), ContextCompat.getColor(this, R.color.colorHomeBg));
        mInside = (LinearLayout) findViewById(R.id.bottom_inside);
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
        mTvName = (TextView) mInside.findViewById(R.id.bottom_outsite_name);
        mTvPn = (TextView) mInside.findViewById(R.id.bottom_meter_pn_value);


        mTvMeter1 = (TextView) mInside.findViewById(R.id.bottom_meter_text1);
        mTvMeter2 = (TextView) mInside.findViewById(R.id.bottom_meter_text2);
        mTvMeter3 = (TextView) mInside.findViewById(R.id.bottom_meter_text3);
        mTvMeter4 = (TextView) mInside.findViewById(R.id.bottom_meter_text4);

        mTvMeter5 = (TextView) mInside.findViewById(R.id.bottom_meter_text5);
        mTvMeter6 = (TextView) mInside.findViewById(R.id.bottom_meter_text6);
        mTvMeter7 = (TextView) mInside.findViewById(R.id.bottom_meter_text7);
        mTvMeter8 = (TextView) mInside.findViewById(R.id.bottom_meter_text8);

        mTvFrom = (TextView) mInside.findViewById(R.id.bottom_ele_meter_from);
        mTvTo = (TextView) mInside.findViewById(R.id.bottom_ele_meter_to);
        mTvEleTotal = (TextView) mInside.findViewById(R.id.item_eme_ele_total);
        mTvEleTimes = (TextView) mInside.findViewById(R.id.bottom_ele_meter_times);

        // Both spinners are bound before initBar runs and before the slide-in animation starts.
        initSpiInsData();
        initSpiMonthData();
        mTvPn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTvPn.getPaint().setAntiAlias(true);//抗锯齿

        initBar();
        mInside.startAnimation(animUpIn);
    }

    /**
     * Fills the interval spinner with the thirty labels "1"+day through "30"+day. A user selection
     * sends a new interval to the hardware.
     */
    public void initSpiInsData() {
        mSpiIns = (Spinner) mInside.findViewById(R.id.bottom_ele_meter_spinner_ins);

        insSpiList.clear();
        for (int i = 1; i <= 30; i++) {
            insSpiList.add(i + getString(R.string.public_day));
        }

        ArrayAdapter<String> roadAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner_textview, insSpiList);
        roadAdapter.setDropDownViewResource(R.layout.item_spinner_textview);
        mSpiIns.setAdapter(roadAdapter);
        mSpiIns.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // skip the first selection fired when the adapter is attached
                if(!isInit){
                    isInit = true;
                    return;
                }
                // updateInterval also sets this spinner's selection from the decoded state. The
                // equality checks below stop that programmatic selection from sending the same
                // value straight back.
                if (isDevice) {
                    if (position == mEntity.mStatus.getEleInterval() - 1) {//如果设置一样的值，不发送php
                        return;
                    }
                    // Position to interval is off by one. For example, position 4 becomes interval
                    // 5, and encode returns two strings passed as the command's two fields.
                    String[] statu = new DeviceStatus().setEleInterval(position+1).encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, statu[0], statu[1], null);

                } else {
                    if (position == mVrvNode.mStatus.getEleInterval() - 1) {//如果设置一样的值，不发送php
                        return;
                    }
                    // VRV branch: the machine number goes into the status, but the command is
                    // still addressed to mEntity's deviceId.
                    String[] statu = new DeviceStatus().setEleInterval(position+1).setMachineNo(mVrvNode.machineNo).encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, statu[0], statu[1], null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Turns an interval into a spinner index. Values below 1 are clamped so the index is never
     * negative, e.g. 0 gives index 0. Values above 30 pass through unchanged.
     */
    public void updateInterval(int inter) {
        if (inter < 1) {
            inter = 1;
        }
        mSpiIns.setSelection(inter - 1);
    }

    /**
     * Granularity spinner. Position 0 is year, 1 is month and 2 is day, and the position is sent
     * as a string. Each selection asks the server for a new series, whose reply arrives as a
     * DeviceEvent.
     */
    public void initSpiMonthData() {
        mSpiMonth = (Spinner) mInside.findViewById(R.id.bottom_ele_meter_spinner_month);
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.public_year));
        list.add(getString(R.string.public_month));
        list.add(getString(R.string.public_day));

        ArrayAdapter<String> roadAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner_textview, list);
        roadAdapter.setDropDownViewResource(R.layout.item_spinner_textview);
        mSpiMonth.setAdapter(roadAdapter);
        mSpiMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isDevice) {
                    // Both bounds are converted to whole seconds by integer division before being
                    // sent.
                    DeviceManager.getManager().getDeviceElectriesCharge(mEntity.deviceId, "" + position, "" + fromTime / 1000, "" + toTime / 1000);
                } else {
                    DeviceManager.getManager().getDeviceElectriesChargeVrv(mVrvNode.vrvId, "" + position, "" + fromTime / 1000, "" + toTime / 1000);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private BarChart barChart;
    private MyMarkerView barChartMarker;

    /**
     * One-time chart setup. Data is supplied later by setBarData. Horizontal scaling is allowed
     * and vertical scaling is not, so zooming only spreads the bars apart.
     */
    private void initBar() {
        barChart = (BarChart) findViewById(R.id.bottom_ele_meter_chart_bar);
        Description description = barChart.getDescription();
        description.setText("");
        description.setTextSize(10);
        barChart.setNoDataText(getString(R.string.ele_meter_nodata));
        barChart.setNoDataTextColor(getResources().getColor(R.color.colorPrimary));
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.animateY(400);
        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(true);
        barChart.setPinchZoom(true);
        barChart.setScaleYEnabled(false);
        barChart.setScaleXEnabled(true);

        barChartMarker = new MyMarkerView(this);
        barChart.setMarkerView(barChartMarker);
    }


    /**
     * barEntries is reused across calls and cleared each time. total is the sum of all bar values
     * and is shown by updataData.
     */
    List<BarEntry> barEntries = new ArrayList<>();
    private float total = 0;

    /**
     * Turns a list of EleBean values into the chart. The x position is each bar's index in the
     * list, not EleBean.name. An empty list leaves no entries and a total of 0.
     */
    private void setBarData(final List<EleBean> barValues, int color) {
        barEntries.clear();
        total = 0;

        boolean isSingle = false;
        if (barValues.size() == 1) {
            isSingle = true;
        }

        // The marker is given the single flag and the list before any padding is added.
        barChartMarker.setDatas(isSingle,barValues);

        // A lone value is padded with a zero bar on each side so it sits in the middle. For
        // example, [3.2] becomes [0, 3.2, 0] at x 0, 1 and 2.
        if (isSingle) {
            barValues.add(0, new EleBean(0, "", 0));
            barValues.add(new EleBean(1, "", 0));
        }
        for (int i = 0; i < barValues.size(); i++) {
            barEntries.add(i, new BarEntry(i, barValues.get(i).value));
            total = total + barValues.get(i).value;
        }

        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        int min = 0;
        int max = barEntries.size() - 1;

        // With several bars, the axis gets 0.3 of margin on each side. For example, 5 bars give
        // max 4, an axis from -0.3 to 4.3, and a visible range of 4.6, so the whole axis fits
        // before zooming. A padded single bar uses an axis of exactly 0 to 2.
        if (isSingle) {
            xAxis.setAxisMinimum(min);
            xAxis.setAxisMaximum(max);
        } else {
            xAxis.setAxisMinimum(min - 0.3f);
            xAxis.setAxisMaximum(max + 0.3f);
        }
        xAxis.setGranularity(1);
        barChart.setVisibleXRangeMinimum(min);
        if(isSingle){
            barChart.setVisibleXRangeMaximum(max);
        }else{
            barChart.setVisibleXRangeMaximum(max - min + 0.6f);
        }

        // Labels only whole x values, because zooming can ask for fractional ticks, which get an
        // empty string. The label is the bar's nick, and the padding bars have an empty nick, so
        // only the real bar is labelled.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                String name = "";
                final int position = (int) v;
                if (v % 1 != 0) {
                    return name;
                }
                if (position < barValues.size() && position >= 0) {
                    name = barValues.get(position).nick;
                }
                return name;
            }
        });

        YAxis rightYAxis = barChart.getAxisRight(); //获取右边的轴线
        rightYAxis.setDrawGridLines(false);//设置图表右边的y轴禁用网格线
        rightYAxis.setEnabled(true);
        rightYAxis.setDrawLabels(false);
        rightYAxis.setDrawAxisLine(false);

        YAxis leftYAxis = barChart.getAxisLeft(); //获取左边的轴线
        leftYAxis.setEnabled(true);
        leftYAxis.setDrawLabels(true);
        leftYAxis.setDrawAxisLine(true);
        leftYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftYAxis.setDrawGridLines(false); //设置y轴上的刻度线  和管线
        leftYAxis.setDrawGridLinesBehindData(true);//设置y轴网格线在数据的后面
        leftYAxis.setAxisMinimum(0);//设置Y轴的最小值
        leftYAxis.setSpaceBottom(0);//底部空间为0
        leftYAxis.setGridColor(Color.YELLOW);

        BarDataSet barDataSet = new BarDataSet(barEntries, getString(R.string.ele_meter_power_tip));
        barDataSet.setColor(color);

        BarData barData = new BarData(barDataSet);
        barData.setValueTextColor(color);
        barData.setDrawValues(true);
        barData.setValueTextSize(10f);
        // With a bar width of 0.4, the 0.3 axis margins leave room for half a bar plus a gap at
        // each end.
        barData.setBarWidth(0.4f);

        barChart.setData(barData);
        barChart.invalidate();
        barChart.setScaleX(1f);
        barChart.setScaleY(1f);

        // Refreshes the text fields so the total label shows the sum just computed.
        updataData();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed so it does not stay attached to a destroyed
        // activity.
        if (swtDialog != null && swtDialog.isShowing()) swtDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Calls within 5000 ms of the last accepted one return early. For example, runs at 10000
        // and 12000 ms skip the second, and one at 15000 goes through. The throttle also stops a
        // device-info reply (code 16), which calls initData, from requesting device info again
        // straight away.
        long now = System.currentTimeMillis();
        // refresh at most once every 5 seconds
        if(now - lastCurrent < 5000){
            return;
        }
        // Requests fresh info and a new series for the active mode, using the current granularity
        // and time range. The results arrive later through DeviceEvent.
        if (isDevice) {
            DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
            DeviceManager.getManager().getDeviceElectriesCharge(mEntity.deviceId, "" + mSpiMonth.getSelectedItemPosition(), "" + fromTime / 1000, "" + toTime / 1000);
        } else {
            DeviceManager.getManager().getDeviceVrvNodeInfo(mVrvNode.vrvId);
            DeviceManager.getManager().getDeviceElectriesChargeVrv(mVrvNode.vrvId, "" + mSpiMonth.getSelectedItemPosition(), "" + fromTime / 1000, "" + toTime / 1000);
        }
        // Shows the total from the chart currently drawn, not from the replies just requested.
        mTvEleTotal.setText(getString(R.string.ele_meter_power_title, "" + total));
        this.lastCurrent = now;
        updataData();
    }

    /**
     * Redraws every text field from the active mode's decoded status and the current time range.
     * It also resets the interval spinner through updateInterval.
     */
    @Override
    protected void updataData() {
        mTvName.setText(isDevice ? mEntity.name : mVrvNode.name);
        mTvPn.setText(isDevice ? mEntity.mStatus.getElePn() : mVrvNode.mStatus.getElePn());

        // The meter string array is spread over eight text views, so it must hold at least eight
        // elements.
        String[] meter = FormatUtil.getEleMeterString(isDevice ? mEntity.mStatus.getEleUsage() : mVrvNode.mStatus.getEleUsage());
        updateInterval(isDevice ? mEntity.mStatus.getEleInterval() : mVrvNode.mStatus.getEleInterval());
        mTvEleTimes.setText(getString(R.string.ele_meter_power_ele_times, isDevice ? mEntity.mStatus.getTramsformer() : mVrvNode.mStatus.getTramsformer()));
        mTvMeter1.setText(meter[0]);
        mTvMeter2.setText(meter[1]);
        mTvMeter3.setText(meter[2]);
        mTvMeter4.setText(meter[3]);
        mTvMeter5.setText(meter[4]);
        mTvMeter6.setText(meter[5]);
        mTvMeter7.setText(meter[6]);
        mTvMeter8.setText(meter[7]);

        mTvFrom.setText(FormatUtil.getEleData(fromTime));
        mTvTo.setText(FormatUtil.getEleData(toTime));
        mTvEleTotal.setText(getString(R.string.ele_meter_power_title, "" + total));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Encodes an interval of 0, a value outside the spinner's 1–30 choices, and sends it
            // for the active mode.
            case R.id.bottom_ele_meter_reading:
                final DeviceStatus sta = new DeviceStatus().setEleInterval(0);
                if (isDevice) {
                    String[] statu = sta.encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, statu[0], statu[1], null);

                } else {
                    sta.setMachineNo(mVrvNode.machineNo);
                    String[] statu = sta.encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, statu[0], statu[1], null);

                }
                break;
            // The from and to labels open the same picker; the argument says which bound to set.
            case R.id.bottom_ele_meter_from:
                initTimePicker(0);
                break;
            case R.id.bottom_ele_meter_to:
                initTimePicker(1);
                break;
            // Re-queries the series with the current granularity and the time range chosen in the
            // picker.
            case R.id.bottom_ele_meter_select:
                if (isDevice) {
                    DeviceManager.getManager().getDeviceElectriesCharge(mEntity.deviceId, "" + mSpiMonth.getSelectedItemPosition(), "" + fromTime / 1000, "" + toTime / 1000);
                } else {
                    DeviceManager.getManager().getDeviceElectriesChargeVrv(mVrvNode.vrvId, "" + mSpiMonth.getSelectedItemPosition(), "" + fromTime / 1000, "" + toTime / 1000);
                }
                break;
            case R.id.bottom_outsite:
            case R.id.bottom_OK:
                finishWithAnim();
                break;
            // Starts a scan with request code 900. The scanned text comes back in
            // onActivityResult.
            case R.id.bottom_meter_pn_value:
                ScannerActivity.scanString(this,900);
                break;
            default:
                break;
        }
    }

    /**
     * Opens a picker limited to the year 2000 through 2050; Calendar months are zero-based, so 1
     * is February. It shows year through hour, and its first date comes from ShareManager's end
     * date, not from fromTime or toTime.
     */
    private void initTimePicker(final int type) {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(2000, 1, 1);
        endDate.set(2050, 1, 1);
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Pulls the other bound along so the range never inverts. For example, with toTime
                // at 10:00 and a new fromTime of 12:00, toTime also becomes 12:00.
                if (type == 0) {
                    fromTime = date.getTime();
                    if (fromTime > toTime) {
                        toTime = fromTime;
                    }
                } else if (type == 1) {
                    toTime = date.getTime();
                    if (toTime < fromTime) {
                        fromTime = toTime;
                    }
                }
                // Only the labels change here. New data is fetched when the select button or the
                // granularity spinner is used.
                updataData();
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setLabel(getString(R.string.public_time_year), getString(R.string.public_time_month),
                        getString(R.string.public_time_day), getString(R.string.public_time_hour), "", "")
                .setRangDate(startDate, endDate)
                .build();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(ShareManager.getManager().getEndData());
        pvTime.setDate(calendar);
        pvTime.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 900:
                    // The scanned string from request 900 is sent as the meter's PN. In VRV mode
                    // the node's machine number is added.
                    String pn = data.getStringExtra("VALUE");
                    final DeviceStatus pnStatus = new DeviceStatus().setElePn(pn);
                    if (!isDevice) {
                        pnStatus.setMachineNo(mVrvNode.machineNo);
                    }
                    String[] status = pnStatus.encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status[0], status[1], null);
                    break;
                case 101:
                    // Codes 101 and 102 send an integer limit read from the VALUE extra.
                    // Integer.parseInt throws if that text is not a decimal integer.
                    status = new DeviceStatus().setOverVol(Integer.parseInt(data.getStringExtra("VALUE"))).encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status[0], status[1], null);
                    break;
                case 102:
                    status = new DeviceStatus().setUnderVol(Integer.parseInt(data.getStringExtra("VALUE"))).encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status[0], status[1], null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Plays the slide-out animation, then finishes after 180 ms with no system transition, so the
     * sheet's own animation is what the user sees.
     */
    public void finishWithAnim(){
        mInside.startAnimation(animUpOut);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        },180);
    }

    @Override
    public void onBackPressed() {
        finishWithAnim();
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            // Device info reply. Null payloads are dropped.
            case 16:
                final DeviceTable tempEntity = event.getDeviceInfo();
                if(tempEntity == null){
                    return;
                }
                // Without a link node, only a reply for this device is taken. initData runs before
                // mEntity is replaced, then the new entity is decoded and redrawn.
                if(!mEntity.mStatus.isHasLinkNode()){
                    if (!tempEntity.deviceId.equals(mEntity.deviceId)) {
                        return;
                    }
                    initData();
                    mEntity = tempEntity;
                    configStatus();
                    updataData();

                }else{
                    // With a link node, a reply for the linked node passes this check, but only
                    // this device's own reply replaces mEntity. The linked node's reply only
                    // reaches the dialog dismissal below.
                    if (!tempEntity.deviceId.equals(mEntity.deviceId) &&
                            !tempEntity.deviceId.equals(mEntity.mStatus.getLinkNode())) {
                        return;
                    }
                    if (tempEntity.deviceId.equals(mEntity.deviceId)) {
                        initData();
                        mEntity = tempEntity;
                        configStatus();
                        updataData();
                    }
                }
                if (isFont()) {
                    if (swtDialog != null) {
                        swtDialog.dismiss();
                    }
                }
                break;
            // Replaces mVrvNode with the event's node without comparing ids, then decodes and
            // redraws.
            case 61:
                mVrvNode = event.getVrvNode();
                configStatus();
                updataData();
                break;
            case 95: {
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                List<EleBean> list = new ArrayList<>();
                electric_get_res.ElectricBean electric = event.getElectric();
                // Builds bars from the two parallel lists: index i, label time[i] and value
                // parseFloat(value[i]). The value list must be at least as long as the time list,
                // and each value must parse as a float.
                for (int i = 0; i < electric.time.size(); i++) {
                    list.add(new EleBean(i, electric.time.get(i), Float.parseFloat(electric.value.get(i))));
                }
                setBarData(list, getResources().getColor(R.color.colorPrimary));
                break;
            }
            // Clears the chart by passing an empty list, which also resets total to 0.
            case 94: {
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                List<EleBean> list = new ArrayList<>();
                setBarData(list, getResources().getColor(R.color.colorPrimary));
                break;
            }
            // Replaces any showing waiting dialog with a new one. After WAITING_TIMEOUT it
            // switches to the timeout text and dismisses itself 1500 ms later.
            case 32:
                if (isFont()) {
                    if (swtDialog != null && swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                    swtDialog = new SweetAlertDialog(this, 5)
                            .setTitleText(getString(R.string.public_waiting))
                            .setCancancelable(true);
                    swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                    swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                        @Override
                        public void onError() {
                            swtDialog.setAutoDissmiss(1500);
                            swtDialog.setTitleText(getString(R.string.socket_time_out));
                            swtDialog.changeAlertType(1);
                        }
                    });
                    swtDialog.show();
                }
                break;
            // Closes the waiting dialog when isFont() is true.
            case 33:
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
            // A push for this device triggers a fresh info request, but only when isFont() is
            // true.
            case 7:
                if (mEntity != null) {
                    if (mEntity.deviceId.equals(event.getDeviceId())) {
                        if (isFont()) {
                            DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                        }
                    }
                }
                break;
            // A push for this device shows a toast, then closes the screen after 1500 ms so the
            // toast can be read.
            case 12:
                if (mEntity != null) {
                    if (mEntity.deviceId.equals(event.getDeviceId())) {
                        if (isFont()) {
                            ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            },1500);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void GroupEvent(GroupEvent event) {
        // Both codes trigger a fresh info request for the active mode.
        switch (event.getCode()) {
            case 14:
            case 18:
                if (isDevice) {
                    DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);

                } else {
                    DeviceManager.getManager().getDeviceVrvNodeInfo(mVrvNode.vrvId);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void SceneEvent(SceneEvent event) {
        // Both codes trigger a fresh info request for the active mode, the same as GroupEvent.
        switch (event.getCode()) {
            case 10:
            case 13:
                if (isDevice) {
                    DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);

                } else {
                    DeviceManager.getManager().getDeviceVrvNodeInfo(mVrvNode.vrvId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * One chart bar: name holds the index from the reply, nick the x-axis label and value the bar
     * height. As a non-static inner class, each instance keeps a reference to the activity.
     */
    public class EleBean {
        public int name;
        public String nick;
        public float value;

        public EleBean(int name, String nick, float value) {
            this.name = name;
            this.nick = nick;
            this.value = value;
        }
    }

    /**
     * Set by the interval spinner's first callback and never reset, so only that first callback is
     * skipped.
     */
    private boolean isInit = false;
}
