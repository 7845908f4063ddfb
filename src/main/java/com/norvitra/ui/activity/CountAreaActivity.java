/*
 * Shows three pie charts, each split into an on and an off slice with fixed values. initView
 * styles the toolbar, finds the charts and gives each the same look through initDevicePie, which
 * also sets the shared slice colours. initData then builds a label-to-value map per chart and
 * hands it to setDevicePieData, which reads those colours, so initDevicePie must run first.
 * Nothing here fetches data, and updataData does nothing.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.norvitra.R;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * 区域统计
 */
public class CountAreaActivity extends BaseActivity implements CancelAdapt {

    private Logger logger = Logger.getLogger(CountAreaActivity.class);
    private PieChart pieChart1;
    private PieChart pieChart2;
    private PieChart pieChart3;
    /**
     * Two slice colours, primary then bottom-default. They are reassigned on each initDevicePie
     * call and read by setDevicePieData, and a data set with more slices cycles through them.
     */
    private int[] pie_colors;


    @Override
    public int getLayout() {
        return R.layout.activity_count_area;
    }

    //生命周期
    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {

    }

    public static void startActivity(BaseActivity activity) {
        Intent it = new Intent(activity, CountAreaActivity.class);
        activity.startActivity(it);
    }

    /**
     * Order matters: the initDevicePie calls fill pie_colors, which setDevicePieData reads later
     * in initData.
     */
    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.count_area_title);
        setRight(false, null);

        pieChart1 = (PieChart) findViewById(R.id.chart_pie1);
        pieChart2 = (PieChart) findViewById(R.id.chart_pie2);
        pieChart3 = (PieChart) findViewById(R.id.chart_pie3);

        initDevicePie(pieChart1);
        initDevicePie(pieChart2);
        initDevicePie(pieChart3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each block feeds one chart a fixed on and off value. The pairs 70/30, 45/55 and 60/40 each
     * sum to 100, so the raw values, shown without percent conversion, read as percentages.
     */
    @Override
    protected void initData() {
        {
            Map<String, String> data1 = new HashMap<>();
            data1.put(getString(R.string.public_on), "70");
            data1.put(getString(R.string.public_off), "30");
            setDevicePieData(pieChart1, data1);
        }
        {
            Map<String, String> data1 = new HashMap<>();
            data1.put(getString(R.string.public_on), "45");
            data1.put(getString(R.string.public_off), "55");
            setDevicePieData(pieChart2, data1);
        }
        {
            Map<String, String> data1 = new HashMap<>();
            data1.put(getString(R.string.public_on), "60");
            data1.put(getString(R.string.public_off), "40");
            setDevicePieData(pieChart3, data1);
        }
    }

    /**
     * Sets the look for one chart: a plain pie without a hole, with no tap highlight, rotation,
     * centre text, description or slice labels. The legend sits at the bottom right, outside the
     * chart, stacked vertically.
     */
    public void initDevicePie(PieChart pieChart) {
        pie_colors = new int[]{getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorBottomDefault)};

        pieChart.setCenterText("");
        pieChart.setUsePercentValues(false);
        pieChart.setDrawHoleEnabled(false);
        // 禁止点击高亮
        pieChart.setHighlightPerTapEnabled(false);
        // 是否允许圆环图转动
        pieChart.setRotationEnabled(false);
        // 中心圆的背景颜色
        pieChart.setHoleColor(Color.WHITE);
        // 半透明圆半径
        pieChart.setTransparentCircleRadius(61f);
        // 半透明圆颜色
        pieChart.setTransparentCircleColor(Color.WHITE);
        // 半透明圆不透明度
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setDrawCenterText(false);
        pieChart.setCenterTextSize(20f);
        pieChart.setCenterTextColor(Color.rgb(108, 176, 223));
        //描述标签
        Description description = pieChart.getDescription();
        description.setEnabled(false);
        if (description.isEnabled()) {
            description.setText("Assets View");
            pieChart.setHighlightPerTapEnabled(true);
            pieChart.animateX(2000);
        }
        pieChart.setDrawEntryLabels(false); //不绘制扇区标签
        pieChart.setEntryLabelColor(Color.GRAY);
        pieChart.setEntryLabelTextSize(10f);
        // Extra left and right offsets of 25 narrow the area the pie may fill, leaving room at the
        // sides.
        pieChart.setExtraOffsets(25, 0, 25, 0);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        // A starting angle of 120 degrees sets where the first slice begins, measured clockwise
        // from the right.
        pieChart.setRotationAngle(120f);

        Legend l = pieChart.getLegend();
        l.setEnabled(true);
        if (l.isEnabled()) {
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setOrientation(Legend.LegendOrientation.VERTICAL);
            l.setDrawInside(false);
            l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
            l.setFormToTextSpace(4f);
        }
    }

    /**
     * Turns a map of labels to numeric strings into pie slices, one per entry, then redraws and
     * animates the chart. Float.valueOf throws on a value that is not a number. Slice order, and
     * so the colour each label gets, follows HashMap iteration order rather than insertion order.
     */
    private void setDevicePieData(PieChart pieChart, Map<String, String> data) {
        Set<Map.Entry<String, String>> set = data.entrySet();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();
        List<PieEntry> entries = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry mapentry = iterator.next();
            entries.add(new PieEntry(Float.valueOf((String) mapentry.getValue()), (String) mapentry.getKey()));
        }
        // The set label is empty; the pie legend lists the slice labels.
        PieDataSet dataSet = new PieDataSet(entries, "");
        // A slice gap of 3 and a selection shift of 5; with tap highlight disabled, the shift is
        // not triggered by taps.
        dataSet.setSliceSpace(3);
        dataSet.setSelectionShift(5);
        dataSet.setColors(pie_colors);
        //指示线：
        // 设置第一个线部分偏移量百分比
        dataSet.setValueLinePart1OffsetPercentage(100);
        // 设置第一指示线长度(大于0)
        dataSet.setValueLinePart1Length(0.3f);
        // 设置第二条指示线(大于0)
        dataSet.setValueLinePart2Length(0.4f);
        // 设置指示线颜色
        dataSet.setValueLineColor(Color.YELLOW);
        // The leader-line settings above apply only to values placed outside a slice.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);//数值显示在扇区内

        PieData pieData = new PieData(dataSet);

        // Zero decimals, so 70.0 displays as 70.
        pieData.setValueFormatter(new DefaultValueFormatter(0));
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);
        pieChart.setData(pieData);

        // Clears any highlight left from earlier data before redrawing.
        pieChart.highlightValues(null);
        pieChart.invalidate();
        // Runs a one-second eased sweep each time new data is set.
        pieChart.animateX(1000, Easing.EasingOption.EaseInOutQuad);
    }

    @Override
    protected void updataData() {

    }

    /**
     * Only the back button is handled; it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }
}
