/*
 * Shows device electricity use. A pie chart splits five device types into equal slices, and
 * picking a slice requests 30 days of readings for that type and draws them as a 32-slot bar
 * chart. initView binds and configures both charts, and initData attaches the selection listener
 * and loads the fixed slice values. The Otto subscriber receives the readings as DeviceEvent code
 * 70. pieValues and pie_colors are shared state: the map's key order fixes each slice's position,
 * and that position picks the colour used for both the slice and its bars.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.manager.DeviceManager;
import com.norvitra.net.http.bean.result.electric_get_res;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.jessyan.autosize.internal.CancelAdapt;

public class CountPowerActivity extends BaseActivity implements CancelAdapt {
    private Logger logger = Logger.getLogger(CountPowerActivity.class);

    private PieChart pieChart;
    private BarChart barChart;
    /**
     * Five slice colours filled by initDevicePie and read both by the pie data set and by
     * setPower, so a device type's bars take the colour of its slice; initDevicePie must therefore
     * run before either of them.
     */
    private int[] pie_colors;
    /**
     * Raw map from device-type label to slice value; its key iteration order sets the slice order
     * and, in setPower, which colour a label gets. Values are stored as strings and read back
     * through toString, which is why the raw type still works with setDevicePieData's Map<String,
     * Float> parameter.
     */
    private HashMap pieValues = new HashMap<>();
    /**
     * Reused across redraws; setPowerBarData clears it and refills it with exactly 32 entries each
     * time.
     */
    List<BarEntry> barEntries = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_count_power;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {

    }

    public static void startActivity(BaseActivity baseActivity) {
        Intent it = new Intent(baseActivity, CountPowerActivity.class);
        baseActivity.startActivity(it);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.count_power_title);
        setRight(false, null);
        // Both chart views must be bound before initDevicePie and initPowerBar configure them.
        pieChart = findViewById(R.id.chart_pie);
        barChart = findViewById(R.id.chart_bar);
        this.initDevicePie();
        this.initPowerBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void initData() {
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                PieEntry pieEntry = (PieEntry) e;
                // Every label, listed or not, falls through to the same request: the label as
                // device type, then a window from 30 days ago (60*60*24*30 = 2,592,000 seconds) to
                // now, both as Unix seconds in strings.
                switch (pieEntry.getLabel()) {
                    case "网关":
                    case "开关":
                    case "回路盒":
                    case "智能灯泡":
                    case "空调":
                    default:
                        DeviceManager.getManager().getElectriesCharge(pieEntry.getLabel(), null, "2", System.currentTimeMillis() / 1000 - (60 * 60 * 24 * 30) + "", System.currentTimeMillis() / 1000 + "");
                        break;
                }
            }

            @Override
            public void onNothingSelected() {
                // Deselecting a slice empties the bar chart until another slice is picked.
                barChart.clear();
            }
        });
        // Each of the five device types gets the value 1, so the pie shows five equal slices
        // labelled by the string resources; two resources with the same text would collapse into
        // one key and one slice.
        pieValues.clear();
        pieValues.put(getString(R.string.public_gateway), "1");
        pieValues.put(getString(R.string.public_button), "1");
        pieValues.put(getString(R.string.public_box), "1");
        pieValues.put(getString(R.string.public_smart_light), "1");
        pieValues.put(getString(R.string.public_airc), "1");
        this.setDevicePieData(pieValues);//设备分组饼图
    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.toolbar_back:
                this.finish();
                break;
        }
    }


    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            // Code 70 carries the label and the electricity readings for one device type, which
            // setPower turns into bars.
            case 70:
                setPower(event.getLabel(), event.getElectric());
                break;
        }
    }

    private void setPower(String label, electric_get_res.ElectricBean electricBean) {
        // Re-applies the bar settings, including the one-second Y animation, before each new data
        // set, so every redraw animates.
        this.initPowerBar();
        List<EleBean> list = new ArrayList<>();
        // time and value are parallel lists read at the same index, so value must be at least as
        // long as time; each value is parsed with Float.parseFloat, so a non-numeric string throws
        // NumberFormatException.
        for (int i = 0; i < electricBean.time.size(); i++) {
            list.add(new EleBean(electricBean.time.get(i), Float.parseFloat(electricBean.value.get(i))));
        }
        // Finds the label's position in the same key order that setDevicePieData used to build the
        // slices. PieDataSet picks colours by entry index modulo the colour count, so this index
        // yields the slice's colour; an unknown label ends at index 5, and 5 % 5 = 0 picks the
        // first colour.
        int index = 0;
        for (Object key : pieValues.keySet()) {
            if (((String) key).equals(label)) break;
            ++index;
        }
        setPowerBarData(list, pie_colors[index % pie_colors.length]);
    }

    public void initDevicePie() {
        // One colour per slice; a sixth key would wrap back to the first colour.
        pie_colors = new int[]{
                Color.rgb(0, 200, 210),
                Color.rgb(55, 162, 218),
                Color.rgb(141, 120, 233),
                Color.rgb(255, 159, 127),
                Color.rgb(255, 219, 92)};

        pieChart.setCenterText(getString(R.string.public_device_total));//饼状图中间的文字
        pieChart.setUsePercentValues(false);//是否使用百分比
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.setRotationEnabled(false);//是否可以旋转

        pieChart.setHoleColor(Color.WHITE);//中间圆的颜色
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);//边缘半透明圆的透明度


        pieChart.setDrawCenterText(true);//设置中间的文字显示
        pieChart.setCenterTextSize(20);
        pieChart.setCenterTextColor(Color.rgb(108, 176, 223));

        Description description = pieChart.getDescription();
        description.setEnabled(false);
        if (description.isEnabled()) {
            description.setText("Assets View");
            pieChart.setHighlightPerTapEnabled(true);//设置点击是是否高亮
            pieChart.animateX(2000);//设置X轴上的动画时间
        }

        pieChart.setDrawEntryLabels(true);//设置输入标签
        pieChart.setEntryLabelColor(Color.GRAY);//设置输入值的文字颜色
        pieChart.setEntryLabelTextSize(10f);//设置输入值的文字的大小

        pieChart.setExtraOffsets(25, 0, 25, 0);//设置饼状图的上下左右的偏移位置
        pieChart.setDragDecelerationFrictionCoef(0.95f);//设置摩擦系数
        pieChart.setRotationAngle(120f);//设置图表旋转角度

        Legend legend = pieChart.getLegend();
        legend.setEnabled(true);//显示图例
        if (legend.isEnabled()) {
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setDrawInside(false);//是否绘制在图表里面
            legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
            legend.setFormToTextSpace(4f);
        }
    }

    private void setDevicePieData(Map<String, Float> valuePie) {
        List<PieEntry> pieEntries = new ArrayList<>();
        // Builds one PieEntry per map entry in the map's iteration order, parsing each value from
        // its toString, so a string such as "1" becomes 1.0f; a non-numeric value makes
        // Float.valueOf throw.
        Set<Map.Entry<String, Float>> entrySet = valuePie.entrySet();
        Iterator<Map.Entry<String, Float>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            pieEntries.add(new PieEntry(Float.valueOf(entry.getValue().toString()), entry.getKey().toString()));
        }
        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        dataSet.setSliceSpace(3f);//设置饼状之间的距离
        dataSet.setSelectionShift(5f);//设置饼状item被选中时候的变化距离
        dataSet.setColors(pie_colors);
        dataSet.setValueLinePart1OffsetPercentage(100f);//设置连接线的状态（开始点）
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setValueLineColor(Color.YELLOW);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);

        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new DefaultValueFormatter(0));//设置显示值格式,几位小数
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);
        pieChart.setData(pieData);
        // Clears any earlier highlight so no slice stays selected after the data is replaced.
        pieChart.highlightValues(null);
        pieChart.invalidate();
        pieChart.animateX(1000, Easing.EasingOption.EaseInOutQuad);//设置饼状图的动画显示
    }

    private void initPowerBar() {
        Description description = barChart.getDescription();
        description.setText("用电量统计");
        description.setTextSize(10f);
        description.setYOffset(500f);
        barChart.setNoDataText("no data.");
        barChart.setDoubleTapToZoomEnabled(false);//双击是否缩放
        barChart.animateY(1000);//设置Y轴动画
        barChart.setTouchEnabled(true);//设置是否可以触摸
        barChart.setDragEnabled(true);//设置是否可以拖动
        barChart.setPinchZoom(false);//设置是否可以双指缩放
        // Only Y scaling is allowed; X stays fixed so the 32 day slots keep their spacing.
        barChart.setScaleYEnabled(true);//设置是否可以沿着Y轴缩放
        barChart.setScaleXEnabled(false);//设置是否可以沿着X轴缩放
    }

    /**
     * Builds 32 zero bars at x = 0..31, then overwrites bar i with datas[i]. Items after the 32nd
     * are not plotted. For example, 30 items fill x = 0..29 and leave 30 and 31 at zero.
     */
    private void setPowerBarData(List<EleBean> datas, int pie_color) {
        barEntries.clear();
        barEntries.add(new BarEntry(0, 0));
        for (int i = 1; i <= 31; i++) barEntries.add(new BarEntry(i, 0));
        for (int i = 0; i < datas.size() && i < barEntries.size(); i++) {
            EleBean eleBean = datas.get(i);
            barEntries.set(i, new BarEntry(i, eleBean.value));
        }

        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawLabels(true);//设置是否显示X轴上的刻度值
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);//不显示网格
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(31);
        // Forcing exactly 32 labels between 0 and 31 puts one label on each whole day.
        xAxis.setLabelCount(32, true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Whole axis values print as integers, for example 7.0 becomes "7"; any fractional
                // position gets an empty label.
                if (value % 1 == 0) {
                    return ((int) value) + "";
                }
                return "";
            }
        });

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawGridLines(false);//不显示网格
        rightAxis.setEnabled(true);//设置是否可用
        rightAxis.setDrawLabels(false);//设置是否显示标签
        rightAxis.setDrawAxisLine(false);//设置是否画Y轴线

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setEnabled(true);//是否可用
        leftAxis.setDrawLabels(true);// 是否显示标签
        leftAxis.setDrawAxisLine(true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(false);//不显示网格
        leftAxis.setDrawGridLinesBehindData(true);
        // The Y range starts at 0 kWh and its top follows the largest bar.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setSpaceBottom(0f);
        leftAxis.setGridColor(Color.YELLOW);

        // Both the bar colour and the value-text colour come from the matching pie slice's colour.
        BarDataSet barDataSet = new BarDataSet(barEntries, "用电量 kW·h");//柱状表代表的意义
        barDataSet.setColor(pie_color);
        BarData data = new BarData(barDataSet);
        data.setValueTextColor(pie_color);//设置bar上的字的颜色
        data.setDrawValues(false);
        data.setValueTextSize(10f);
        // Each bar fills 0.2 of its one-unit slot, leaving wide gaps between days.
        data.setBarWidth(0.2f);
        barChart.setData(data);
    }


    /**
     * One reading: name holds the time string from the response and value the parsed amount; only
     * value reaches the chart, as the bar height at the reading's list position.
     */
    public class EleBean {
        public String name;
        public float value;

        public EleBean(String name, float value) {
            this.name = name;
            this.value = value;
        }
    }


}
