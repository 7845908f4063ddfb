/*
 * Drives a list screen where the user picks one or more device functions for a motion and sets a
 * target value for each, collecting the result in a DeviceStatus. setData loads the function rows,
 * builds the parallel selection and first-use lists, and can restore an earlier motion by decoding
 * it into the status. The layout for each row is chosen from its functionType, and
 * onBindViewHolder wires that layout's controls so that every change writes straight into the
 * shared status. The row click handler applies the selection rules, then markItem writes default
 * values for newly selected rows and clearNotSelect erases fields of rows that are not selected.
 * getStatus runs that same clearing once more and returns the status to the caller.
 */
package com.norvitra.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.flowlayout.FlowLayoutManager;
import com.skydoves.colorpickerview.ColorListener;
import com.norvitra.R;
import com.norvitra.db.table.DeviceMotionTable;
import com.norvitra.db.table.FunctionTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.ui.view.ColorPickerView;
import com.norvitra.ui.view.RoundImageView;
import com.norvitra.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceMotionConfigAdapter extends BaseAdapter {
    /**
     * Used for string lookups, dp conversion in measureHeight, building the nested FlowAdapters,
     * and as the owner of the machine-number wheel dialog.
     */
    private BaseActivity mContext;
    /**
     * Rows in display order. setData replaces this list with the caller's list, and every
     * position-based list below is indexed against it.
     */
    private List<FunctionTable> mFunctionList = new ArrayList<>();

    /**
     * Selection flag for each row, at the same index as mFunctionList. setData sizes it to the row
     * count, and the click handler keeps at least one entry true.
     */
    private List<Boolean> mBooleans=new ArrayList<>();
    /**
     * Per-row flag meaning "defaults not yet applied". While it is true, markItem writes the row's
     * start value into the status, then sets it to false so later rebinds keep user edits.
     * clearNotSelect sets it back to true when the row is deselected.
     */
    private List<Boolean> mInits=new ArrayList<>();
    /**
     * When true, several function rows may stay selected at once, and markItem fills defaults only
     * for rows whose mInits flag is set. When false, each new selection deselects the others.
     */
    private boolean isMutilFunc=false;

    /**
     * Shared result object. setData creates it or decodes it, and the bind listeners, markItem,
     * clearNotSelect and setMachineNo all write into it. It is null until setData has run.
     */
    private DeviceStatus mStatus;

    /**
     * Choices for the machine-number wheel: "ALL" followed by "0" to "63", 65 entries in all,
     * rebuilt on each setData that has rows.
     */
    private List<String> mOptionsItems = new ArrayList<>();

    /**
     * Chooses the alternative color layout and the grid picker for type "4" rows. Only the second
     * constructor can set it.
     */
    private boolean is1_7Light=false;

    /**
     * Sixteen hex color strings handed to the custom picker for is1_7Light rows. getColorIndex
     * searches this array to find which entry to focus.
     */
    String[] colors = new String[]{"#800000",
            "#FF0000", "#FF8000", "#FFFF00", "#80FF00", "#008000", "#00FF00", "#00FF80",
            "#00FFFF", "#0080FF", "#000080", "#0000FF", "#8000FF", "#FF00FF", "#FF0080", "#FFFFFF"};

    /**
     * Leaves is1_7Light false, so color rows use the continuous color picker with a brightness
     * seek bar.
     */
    public DeviceMotionConfigAdapter(BaseActivity context) {
        this.mContext = context;
    }

    /**
     * Same as the single-argument constructor, but also fixes whether color rows use the grid
     * picker layout.
     */
    public DeviceMotionConfigAdapter(BaseActivity context,boolean is1_7Light) {
        this.mContext = context;
        this.is1_7Light=is1_7Light;
    }

    /**
     * Maps the wheel's "ALL" option to "255", so "ALL" is stored as 255 and "12" is stored as
     * "12". It then rebinds every row, which lets the type "34" label show "ALL" again. mStatus
     * must already exist, so setData has to run first.
     */
    public void setMachineNo(String text) {
        String s="ALL".equals(text)?"255":text;
        mStatus.setMachineNo(s);
        notifyDataSetChanged();
    }


    /**
     * type 2 adds a leading NONE row. serializable can be a saved DeviceMotionTable or DeviceTable
     * whose first motion restores both the selection and the values. Any other object, or null,
     * leaves the defaults in place. Calling it again throws away the earlier status and selection.
     */
    public void setData(List<FunctionTable> mFunctionList,int type,boolean isMutilFunc, Serializable serializable) {
        this.mFunctionList = mFunctionList;
        this.isMutilFunc=isMutilFunc;

        // A fresh status replaces any previous one. The restore branches below may swap it again
        // for a decoded instance.
        mStatus = new DeviceStatus();

        // The NONE row uses functionType "0" and a 0 to 0 range, and takes its category and type
        // codes from the current first row. isWY later reads those codes from row 0, and the copy
        // keeps them available there.
        if(type==2){
            FunctionTable mFunctionTable0 = new FunctionTable();
            mFunctionTable0.functionType = "0";
            mFunctionTable0.functionName = "NONE";
            mFunctionTable0.valueStart = "0";
            mFunctionTable0.valueEnd = "0";
            if (this.mFunctionList != null && this.mFunctionList.size() > 0) {
                mFunctionTable0.categoryCode= this.mFunctionList.get(0).categoryCode;
                mFunctionTable0.typeCode= this.mFunctionList.get(0).typeCode;
            }
            // The NONE row is inserted into the caller's own list object, because the reference
            // was stored above rather than copied, so the caller sees the added row as well.
            this.mFunctionList.add(0, mFunctionTable0);
        }

        // Both flag lists are rebuilt to match the row count: nothing selected, and every row
        // still waiting for defaults.
        mBooleans.clear();
        mInits.clear();
        for (int i=0;i<this.mFunctionList.size();i++) {
            mBooleans.add(false);
            mInits.add(true);
        }
        // When this check passes and there is at least one row, row 0 starts selected as a
        // default. A restored motion further down can clear that default.
        if (!this.mFunctionList.contains(true)) {//默认选中第一项
            if (this.mFunctionList.size() > 0){
                mBooleans.set(0, true);
            }
        }
        // An empty row list stops here, so the machine-number options stay unchanged and no
        // refresh is sent. getItemCount then reports zero rows.
        if (this.mFunctionList.size() <= 0) return;


        // When the first row is the power switch, the status starts with power off. That choice is
        // what its OFF/ON selector shows first.
        if ("1".equals(this.mFunctionList.get(0).functionType)) {
            mStatus.setOpen(false);
        }

        mOptionsItems.clear();
        mOptionsItems.add("ALL");
        for (int i = 0; i < 64; i++) {
            mOptionsItems.add(i + "");
        }

        // Restore from a saved motion. The first motion's function string can name several
        // function types joined by "|", and each type that matches a row gets selected.
        if(serializable instanceof DeviceMotionTable){
            DeviceMotionTable table=(DeviceMotionTable)serializable;
            String motion=null;
            if (table != null && table.motions != null && table.motions.size() > 0) {
                // Replaces mStatus with the object that decode returns for the saved function and
                // value strings, so the bound controls show the saved values.
                mStatus = mStatus.decode(table.motions.get(0).function, table.motions.get(0).value);
                motion=table.motions.get(0).function;
            }

            String[] functions=null;
            if(!TextUtils.isEmpty(motion)){
                // For example, "3|4" gives ["3", "4"]. An empty or missing function string leaves
                // functions null, and the selection stays at its default.
                functions=motion.split("\\|");
            }
            if(functions!=null) {
                for (int t = 0; t < functions.length; t++) {
                    for (int i = 0; i < this.mFunctionList.size(); i++) {
                        if (this.mFunctionList.get(i).functionType.equals(functions[t])) {
                            // The default selection of row 0 is cleared only while mInits(0) is
                            // still true. If row 0 itself matched an earlier token, its flag is
                            // already false and it stays selected. Each token then selects its
                            // first matching row and marks it as holding restored values, so
                            // markItem will not overwrite them.
                            if (mInits.get(0)) {
                                mBooleans.set(0, false);//取消默认选中的第一项
                                mInits.set(0, true);
                            }
                            mBooleans.set(i, true);
                            mInits.set(i, false);
                            break;
                        }
                    }
                }
            }
        }

        // Restore from a device record. Its first motion's function is compared whole, without
        // splitting, and every row with that functionType becomes selected in place of the default
        // row 0.
        if(serializable instanceof DeviceTable){
            DeviceTable table=(DeviceTable)serializable;
            if (table != null && table.motions != null && table.motions.size() > 0) {
                mStatus = mStatus.decode(table.motions.get(0).function, table.motions.get(0).value);
            }
            // The loop bound is the mBooleans size, which setData made equal to the row count, so
            // indexing mFunctionList by t stays in range.
            if (table.motions != null && table.motions.size() > 0 && this.mFunctionList.size()>0&&this.mBooleans.size()>0) {
                for (int t = 0; t < this.mBooleans.size(); t++) {
                    if (this.mFunctionList.get(t).functionType.equals(table.motions.get(0).function)) {
                        mBooleans.set(0, false);
                        mInits.set(0, true);
                        mBooleans.set(t, true);
                        mInits.set(t, false);
                    }
                }
            }

        }


        // Rebinds every row so the checkboxes and controls reflect the new selection and status.
        notifyDataSetChanged();

    }

    /**
     * viewType is the layout resource id returned by getItemViewType, so it can be inflated
     * directly without a second lookup.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new Holder(view);
    }

    /**
     * Returns a layout id rather than a small type number. Rows sharing a layout can recycle each
     * other's holders. Each layout must contain the view ids that the matching case in
     * onBindViewHolder looks up.
     */
    @Override
    public int getItemViewType(int position) {
        switch (this.mFunctionList.get(position).functionType) {
            case "0"://NONE
                return R.layout.item_device_motion_config_none;
            case "1"://开关
                return R.layout.item_device_motion_config_line;
            case "2"://色温
                return R.layout.item_device_motion_config_value;
            case "3"://亮度
                return R.layout.item_device_motion_config_value;
            case "4"://颜色
                // Only the color row depends on the constructor flag. Both layouts must contain
                // the text and image views that the color case looks up.
                if(is1_7Light){
                    return R.layout.item_device_motion_config_1_7_color;
                }else{
                    return R.layout.item_device_motion_config_color;
                }

            case "5"://帘子停
                return R.layout.item_device_motion_config_empty;
            case "6"://模式
                return R.layout.item_device_motion_config_line;
            case "7"://风速
                return R.layout.item_device_motion_config_wind_speed;
            case "8"://风向
                return R.layout.item_device_motion_config_line;
            case "9"://风感应
                return R.layout.item_device_motion_config_empty;//风感应
            case "10"://人感应
                return R.layout.item_device_motion_config_empty;//人感应
            case "11"://自动风感应
                return R.layout.item_device_motion_config_empty;//自动风感应
            case "12"://播放状态
                return R.layout.item_device_motion_config_line;
            case "13"://当前电量
                return R.layout.item_device_motion_config_empty;//当前电量
            case "14"://电池电量
                return R.layout.item_device_motion_config_empty;//电池电量
            case "15"://蓝牙
                return R.layout.item_device_motion_config_empty;//蓝牙
            case "16"://CO2浓度
                return R.layout.item_device_motion_config_empty;//CO2浓度
            case "17"://帘子开度
                return R.layout.item_device_motion_config_value;
            case "18"://人体传感
                return R.layout.item_device_motion_config_line;

            case "19"://湿度大小
                return R.layout.item_device_motion_config_than_value;
            case "20"://温度小范围
                return R.layout.item_device_motion_config_tempure;
            case "21"://占用(0/1)
                return R.layout.item_device_motion_config_empty;
            case "22"://空气质量
                return R.layout.item_device_motion_config_empty;
            case "23"://摇头
                return R.layout.item_device_motion_config_empty;
            case "24"://转矩电流
                return R.layout.item_device_motion_config_empty;
            case "25"://String
                return R.layout.item_device_motion_config_empty;
            case "26"://温度大小
                return R.layout.item_device_motion_config_than_value;
            case "27"://快速烘干
                return R.layout.item_device_motion_config_empty;
            case "28"://变频冷控制
                return R.layout.item_device_motion_config_value;
            case "29"://除湿控制
                return R.layout.item_device_motion_config_value;
            case "30"://变频暖控制
                return R.layout.item_device_motion_config_value;
            case "31"://蜂鸣控制
                return R.layout.item_device_motion_config_empty;
            case "32"://门磁
                return R.layout.item_device_motion_config_line;
            case "33"://雷达测距
                return R.layout.item_device_motion_config_value;
            case "34"://机号
                return R.layout.item_device_motion_config_machine_no;
            case "35"://设备版本号
                return R.layout.item_device_motion_config_empty;
            case "36"://电量百分比
                return R.layout.item_device_motion_config_value;
            case "38"://普通灯
                return R.layout.item_device_motion_config_value;
            // Unlisted types, including "37", get the empty layout, and onBindViewHolder has no
            // case for them.
            default:
                return R.layout.item_device_motion_config_empty;

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Holder mHolder = (Holder) holder;
        final FunctionTable function = mFunctionList.get(position);
        // Read before any listener is set up, so the checkbox matches the stored flag for this
        // row.
        boolean isCheck = mBooleans.get(position);

        // Shared click handler for the row's checkbox and its clickable area. It toggles this row
        // under the selection rules, re-applies defaults through markItem, then rebinds the whole
        // list.
        View.OnClickListener mItemSelectListener=new View.OnClickListener() {
            // Joins row 0's categoryCode and typeCode and tests the result against a fixed set of
            // keys. When it matches, rows of type "2" and "3" are not cleared when the other one
            // of the pair is chosen.
            private boolean isWY() {
                String type = mFunctionList.get(0).categoryCode + "" + mFunctionList.get(0).typeCode;
                return "AD003".equals(type)
                        ||"AD007".equals(type)
                        ||"AD011".equals(type)
                        ||"AE003".equals(type)
                        ||"AE007".equals(type)
                        ||"AE011".equals(type)
                        ||"AF003".equals(type)
                        ||"AF008".equals(type)
                        ||"AF012".equals(type)
                        ||"AG003".equals(type)
                        ||"AG007".equals(type)
                        ||"AG011".equals(type)
                        ||"AH003".equals(type)
                        ||"AH007".equals(type)
                        ||"AH011".equals(type)
                        ||"AV002".equals(type)
                        ||"AW002".equals(type)
                        ||"AX002".equals(type)
                        ||"AY001".equals(type);
            }

            @Override
            public void onClick(View v) {
                // The requested new state: true means the user is selecting this row, false means
                // deselecting it.
                boolean isChecked=!mBooleans.get(position);
                // Selecting NONE ("0") or the power switch ("1") clears every other row, even in
                // multi-function mode.
                boolean clear="0".equals(function.functionType)||"1".equals(function.functionType);
                // Rows "28", "29" and "30" form a group where only one may be chosen at a time,
                // even in multi mode.
                boolean singler="28".equals(function.functionType)||"30".equals(function.functionType)||"29".equals(function.functionType);
                if (isChecked) {

                    // The clicked row is set before the loop, so the noneSelected test below
                    // already sees it when the clicked row is NONE.
                    mBooleans.set(position, true);
                    for (int i = 0; i < mBooleans.size(); i++) {
                        // Machine-number rows ("34") stay selected while NONE is not the selected
                        // first row. Clicking NONE clears them through the normal rules, because
                        // noneSelected is then true.
                        if (i >= 1) {
                            //未选择NONE时机号保持选中
                            boolean noneSelected = "0".equals(mFunctionList.get(0).functionType) && mBooleans.get(0);
                            if (i < mFunctionList.size() && "34".equals(mFunctionList.get(i).functionType) && !noneSelected) {
                                mBooleans.set(i, true);
                                continue;
                            }
                        }
                        // The clicked row is never cleared by its own loop.
                        if (i != position) {
                            // On devices that match isWY, a type "2" or "3" row is cleared only
                            // when the clicked row is neither "2" nor "3". Picking brightness then
                            // keeps color temperature selected.
                            if (isWY()&&("2".equals(mFunctionList.get(i).functionType)||"3".equals(mFunctionList.get(i).functionType))) {

                                if(!"2".equals(mFunctionList.get(position).functionType)&&!"3".equals(mFunctionList.get(position).functionType)){

                                    // Single mode, or a NONE/power click, clears the row. In multi
                                    // mode only NONE and power rows are cleared, so they cannot be
                                    // combined with other functions.
                                    if(!isMutilFunc||clear) {
                                        mBooleans.set(i, false);
                                    }else{
                                        if("0".equals(mFunctionList.get(i).functionType)||"1".equals(mFunctionList.get(i).functionType)){//先选了开关再选了这个其余的记得清空掉
                                            mBooleans.set(i, false);
                                        }
                                    }

                                }

                            } else {
                                // Same rules as above for all other rows. Example in multi mode:
                                // with power and brightness selected, clicking color clears power
                                // and keeps brightness.
                                if(!isMutilFunc||clear) {
                                    mBooleans.set(i, false);
                                }else{
                                    if("0".equals(mFunctionList.get(i).functionType)||"1".equals(mFunctionList.get(i).functionType)){//先选了开关再选了这个其余的记得清空掉
                                        mBooleans.set(i, false);
                                    }else if(singler){
                                        if("28".equals(mFunctionList.get(i).functionType)||"30".equals(mFunctionList.get(i).functionType)||"29".equals(mFunctionList.get(i).functionType)){
                                            mBooleans.set(i, false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // In single mode, calls clearAll on the status before the markItem pass below
                    // writes values for the rows that remain selected.
                    if (!isMutilFunc) {
                        mStatus.clearAll();
                    }
                } else {
                    // Deselecting is allowed only when more than one row is selected, so the last
                    // selected row can never be unchecked.
                    int count = 0;
                    for (int i = 0; i < mBooleans.size(); i++) {
                        if (mBooleans.get(i)) count++;
                    }
                    if (count > 1) mBooleans.set(position, false);
                }

                // markItem applies defaults for each selected row. In single mode it re-applies
                // them on every click, while in multi mode it skips rows whose values were already
                // set.
                for (int i = 0; i < mBooleans.size(); i++) {
                    if (mBooleans.get(i)) {
                        markItem(i);
                    }
                }
                notifyDataSetChanged();
            }
        };

        // Both the checkbox and its surrounding area trigger the same toggle, so the outcome does
        // not depend on which one is tapped.
        mHolder.mChk.setOnClickListener(mItemSelectListener);
        mHolder.mLiChk.setOnClickListener(mItemSelectListener);

        if (mHolder.mChk != null) mHolder.mChk.setChecked(isCheck);
        // The value controls are shown only for selected rows. Deselected rows collapse to their
        // checkbox line.
        if (mHolder.mLiBase != null) {
            mHolder.mLiBase.setVisibility(mBooleans.get(position) ? View.VISIBLE : View.GONE);
        }

        // Each case fills in the inflated layout for this row type. Types with no controls only
        // get the checkbox handling above.
        switch (function.functionType) {
            case "0"://NONE
                break;
            case "1"://开关
                // Nested flow list with OFF at index 0 and ON at index 1. The chosen index maps
                // back to a boolean in the status.
                mHolder.mTvName.setText(mContext.getString(R.string.device_motion_power));
                RecyclerView mRvPower = mHolder.root.findViewById(R.id.item_device_motion_config_recyc_line);
                FlowLayoutManager flowPower = new FlowLayoutManager();
                mRvPower.setLayoutManager(flowPower);
                FlowAdapter mFlowPower = new FlowAdapter(mContext);
                mRvPower.setAdapter(mFlowPower);
                final List<String> powerList = new ArrayList<>();
                powerList.add("OFF");
                powerList.add("ON");

                // Sizes the nested list from the item count before it receives data, so the row
                // reserves room for every chip.
                measureHeight(mRvPower,powerList);

                mFlowPower.setData(powerList);
                // Shows the current power state as the preselected chip: index 1 when open,
                // otherwise index 0.
                mFlowPower.setSelectItem(powerList.get(mStatus.isOpen() ? 1 : 0));
                mFlowPower.setListener(new FlowAdapter.onFlowSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        mStatus.setOpen(position == 1);
                    }
                });
                break;
            case "2"://色温
                mHolder.mTvName.setText(mContext.getString(R.string.device_motion_color_tempure));
                final SeekBar mSeekColorTempure = mHolder.root.findViewById(R.id.item_device_motion_config_value_seek);
                final TextView mTvColorTempure = mHolder.root.findViewById(R.id.item_device_motion_config_value_tv);
                // The seek bar runs from 0 to end minus start, and the real value is start plus
                // progress. For example, a range of "10" to "90" gives a maximum of 80, and a
                // stored 35 shows progress 25.
                mSeekColorTempure.setMax(Integer.parseInt(function.valueEnd) - Integer.parseInt(function.valueStart));//设置区间是多少；
                final int start = Integer.parseInt(function.valueStart);
                mSeekColorTempure.setProgress(mStatus.getColorTempure() - start);
                mTvColorTempure.setText(mStatus.getColorTempure() + "");

                TextView mTvProgressTemperature1=mHolder.root.findViewById(R.id.bottom_curtain_progress1);
                TextView mTvProgressTemperature2=mHolder.root.findViewById(R.id.bottom_curtain_progress2);
                TextView mTvProgressTemperature3=mHolder.root.findViewById(R.id.bottom_curtain_progress3);
                // Three preset buttons set the value to 30, 50 or 70 through the seek bar, the
                // status and the label together.
                mTvProgressTemperature1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the preset is at or below start, the bar is pinned at 0, while the
                        // status and the label still take the preset itself.
                        mSeekColorTempure.setProgress(30-start<=0?0:30-start);
                        mStatus.setColorTempure(30);
                        mTvColorTempure.setText("30");
                    }
                });
                mTvProgressTemperature2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSeekColorTempure.setProgress(50-start<=0?0:50-start);
                        mStatus.setColorTempure(50);
                        mTvColorTempure.setText("50");
                    }
                });
                mTvProgressTemperature3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSeekColorTempure.setProgress(70-start<=0?0:70-start);
                        mStatus.setColorTempure(70);
                        mTvColorTempure.setText("70");
                    }
                });

                // Only user drags are written back. Programmatic setProgress calls from presets or
                // binding do not pass fromUser, so they do not write here twice.
                mSeekColorTempure.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            mStatus.setColorTempure(start + progress);
                            mTvColorTempure.setText("" + (start + progress));
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                break;
            case "3"://亮度
                mHolder.mTvName.setText(mContext.getString(R.string.device_motion_light));
                final SeekBar mSeekLight = mHolder.root.findViewById(R.id.item_device_motion_config_value_seek);
                final TextView mTvLight = mHolder.root.findViewById(R.id.item_device_motion_config_value_tv);
                mSeekLight.setMax(Integer.parseInt(function.valueEnd) - Integer.parseInt(function.valueStart));//设置区间是多少；
                final int start1 = Integer.parseInt(function.valueStart);
                mSeekLight.setProgress(mStatus.getLight() - start1);
                mTvLight.setText(mStatus.getLight() + "");

                TextView mTvProgressLight1=mHolder.root.findViewById(R.id.bottom_curtain_progress1);
                TextView mTvProgressLight2=mHolder.root.findViewById(R.id.bottom_curtain_progress2);
                TextView mTvProgressLight3=mHolder.root.findViewById(R.id.bottom_curtain_progress3);
                mTvProgressLight1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSeekLight.setProgress(30-start1<=0?0:30-start1);
                        mStatus.setLight(30);
                        mTvLight.setText("30");
                    }
                });
                mTvProgressLight2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSeekLight.setProgress(50-start1<=0?0:50-start1);
                        mStatus.setLight(50);
                        mTvLight.setText("50");
                    }
                });
                mTvProgressLight3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSeekLight.setProgress(70-start1<=0?0:70-start1);
                        mStatus.setLight(70);
                        mTvLight.setText("70");
                    }
                });

                mSeekLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            mStatus.setLight(start1 + progress);
                            mTvLight.setText("" + (start1 + progress));
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                break;
            case "4"://颜色
                // One-element arrays let the anonymous listeners below replace the current color,
                // since captured locals must be final. nowColor holds the picked base color and
                // progColor holds its dimmed version.
                final String[] nowColor = {mStatus.getColor()};
                String[] progColor={mStatus.getColor()};
                // Grid picker branch: a palette entry is chosen directly with no dimming step, and
                // each pick is stored in the status at once.
                if(is1_7Light){
                    ColorPickerView mColorPicer7 = mHolder.root.findViewById(R.id.item_device_motion_config_1_7_color);
                    final TextView mTvColor=mHolder.root.findViewById(R.id.item_device_motion_config_text);
                    final RoundImageView mImageColor=mHolder.root.findViewById(R.id.item_device_motion_config_color_img);

                    mTvColor.setText(nowColor[0]);
                    mImageColor.setBackgroundColor(Color.parseColor(nowColor[0]));

                    mColorPicer7.setEnabled(true);
                    // Highlights the palette entry equal to the current color. A color missing
                    // from the palette highlights entry 0.
                    mColorPicer7.setFocus(getColorIndex(nowColor[0]));
                    mColorPicer7.setColors(4,4, colors, new ColorPickerView.ColorPickListener() {
                        @Override
                        public void onPickColor(int position, String color) {
                            // Upper-cased so the shown and stored string uses the same case as the
                            // palette entries.
                            nowColor[0]=color.toUpperCase();

                            mTvColor.setText(nowColor[0]);
                            mImageColor.setBackgroundColor(Color.parseColor(nowColor[0]));
                            mStatus.setColor(nowColor[0]);
                        }
                    });
                }else{
                    com.skydoves.colorpickerview.ColorPickerView mColorPicker = mHolder.root.findViewById(R.id.item_device_motion_config_color_p);
                    final SeekBar mColorSeek = mHolder.root.findViewById(R.id.item_device_motion_config_color_seek);
                    final TextView mTvColor=mHolder.root.findViewById(R.id.item_device_motion_config_text);
                    final RoundImageView mImageColor=mHolder.root.findViewById(R.id.item_device_motion_config_color_img);

                    mTvColor.setText(nowColor[0]);
                    mImageColor.setBackgroundColor(Color.parseColor(nowColor[0]));

                    // The dimming bar becomes visible after a color is selected. Dragging updates
                    // only the preview, and releasing hides the bar and stores the dimmed color.
                    SeekBar.OnSeekBarChangeListener o = new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            mColorSeek.setVisibility(View.GONE);
                            mStatus.setColor(progColor[0]);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Scales the selected base color by the bar position, reading 0 to 100
                            // as a percent. progColor keeps the latest result for
                            // onStopTrackingTouch.
                            progColor[0] = getSeekColor(nowColor[0], mColorSeek.getProgress());
                            Log.e("LOGGER", progColor[0] + "");
                            mImageColor.setBackgroundColor(Color.parseColor(progColor[0]));
                            mTvColor.setText(progColor[0]);
                        }
                    };
                    mColorSeek.setOnSeekBarChangeListener(o);

                    // onColorFocus only previews the color under the cursor. onColorSelected
                    // stores it as the status color.
                    ColorListener mColorListener = new ColorListener() {
                        @Override
                        public void onColorSelected() {
                            // Resetting the bar to 100 starts the dimming at the undimmed base
                            // color, and the base color is stored at once.
                            mColorSeek.setVisibility(View.VISIBLE);
                            mColorSeek.setProgress(100);
                            mStatus.setColor(nowColor[0]);
                        }

                        @Override
                        public void onColorFocus(int focusColor) {
                            mColorSeek.setVisibility(View.GONE);
                            // Hides any dimming bar left over from an earlier selection and
                            // converts the focused ARGB int to a "#RRGGBB" string for display.
                            nowColor[0] = intColor2HexColor(focusColor).toUpperCase();
                            mTvColor.setText(nowColor[0]);
                            mImageColor.setBackgroundColor(Color.parseColor(nowColor[0]));
                        }
                    };
                    mColorPicker.setColorListener(mColorListener);
                }
                break;
            case "5"://帘子停
                break;
            case "6"://模式
                mHolder.mTvName.setText(mContext.getString(R.string.device_motion_mode));
                RecyclerView mRvMode = mHolder.root.findViewById(R.id.item_device_motion_config_recyc_line);
                FlowLayoutManager flowMode = new FlowLayoutManager();
                mRvMode.setLayoutManager(flowMode);
                FlowAdapter mFlowMode = new FlowAdapter(mContext);
                mRvMode.setAdapter(mFlowMode);
                final List<String> modeList = new ArrayList<>();
                modeList.add(mContext.getString(R.string.aircon_mode_cold));
                modeList.add(mContext.getString(R.string.aircon_mode_dry));
                modeList.add(mContext.getString(R.string.aircon_mode_hot));
                modeList.add(mContext.getString(R.string.aircon_mode_wind));

                measureHeight(mRvMode,modeList);

                mFlowMode.setData(modeList);
                // The stored mode is used directly as an index into the four mode chips, so it
                // must be between 0 and 3.
                mFlowMode.setSelectItem(modeList.get(mStatus.getMode()));
                mFlowMode.setListener(new FlowAdapter.onFlowSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        mStatus.setMode(position);
                    }
                });
                break;
            case "7"://风速
                TextView mTvSpeed = mHolder.root.findViewById(R.id.item_device_motion_config_wind_speed_tip);
                final SeekBar mSkSpeed = mHolder.root.findViewById(R.id.item_device_motion_config_wind_speed_seek);

                String textSpeed = "";
                // Values 0 to 3 get fixed labels. Any other value leaves the tip empty.
                switch (mStatus.getWindSpeed()) {
                    case 0:
                        textSpeed = "自动";
                        break;
                    case 1:
                        textSpeed = "一档";
                        break;
                    case 2:
                        textSpeed = "二档";
                        break;
                    case 3:
                        textSpeed = "三档";
                        break;
                    default:
                        break;
                }
                mTvSpeed.setText(textSpeed);
                // The wind speed is used as the raw progress, with no offset.
                mSkSpeed.setProgress(mStatus.getWindSpeed());
                mSkSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            mStatus.setWindSpeed(progress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Rebinds only this row once the drag ends, which refreshes the speed
                        // label from the updated status.
                        notifyItemChanged(position);
                    }
                });
                break;
            case "8"://风向
                mHolder.mTvName.setText(mContext.getString(R.string.device_motion_wind_direction));
                RecyclerView mRvWindDirection = mHolder.root.findViewById(R.id.item_device_motion_config_recyc_line);
                FlowLayoutManager flowWindDirection = new FlowLayoutManager();
                mRvWindDirection.setLayoutManager(flowWindDirection);
                FlowAdapter mFlowWindDirection = new FlowAdapter(mContext);
                mRvWindDirection.setAdapter(mFlowWindDirection);
                final List<String> windDirectionList = new ArrayList<>();
                windDirectionList.add(mContext.getString(R.string.device_motion_wind_direction_lr));
                windDirectionList.add(mContext.getString(R.string.device_motion_wind_direction_ud));

                measureHeight(mRvWindDirection,windDirectionList);

                mFlowWindDirection.setData(windDirectionList);
                // The stored direction indexes a two-item list, so only 0 and 1 are valid.
                mFlowWindDirection.setSelectItem(windDirectionList.get(mStatus.getWindDirection()));
                mFlowWindDirection.setListener(new FlowAdapter.onFlowSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        mStatus.setWindDirection(position);
                    }
                });
                break;
            case "9"://风感应
                break;
            case "10"://人感应
                break;
            case "11"://自动风感应
                break;
            case "12"://播放状态
                mHolder.mTvName.setText(mContext.getString(R.string.device_motion_runstate));
                RecyclerView mRvRun = mHolder.root.findViewById(R.id.item_device_motion_config_recyc_line);
                FlowLayoutManager flowRun = new FlowLayoutManager();
                mRvRun.setLayoutManager(flowRun);
                FlowAdapter mFlowRun = new FlowAdapter(mContext);
                mRvRun.setAdapter(mFlowRun);
                final List<String> runList = new ArrayList<>();
                runList.add(mContext.getResources().getString(R.string.device_motion_runstate_pause));
                runList.add(mContext.getResources().getString(R.string.device_motion_runstate_run));
                measureHeight(mRvRun,runList);
                mFlowRun.setData(runList);
                // The stored play state indexes the pause/run pair, so it must be 0 or 1.
                mFlowRun.setSelectItem(runList.get(mStatus.getPlay()));
                mFlowRun.setListener(new FlowAdapter.onFlowSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        mStatus.setPlay(position);
                    }
                });
                break;
            case "13"://当前电量
                break;
            case "14"://电池电量
                break;
            case "15"://蓝牙
                break;
            case "16"://CO2浓度
                break;
            case "17"://帘子开度
                mHolder.mTvName.setText(mContext.getString(R.string.device_motion_curtain_open));
                final SeekBar mSeekCurtainOpen = mHolder.root.findViewById(R.id.item_device_motion_config_value_seek);
                final TextView mTvCurtainOpen = mHolder.root.findViewById(R.id.item_device_motion_config_value_tv);
                TextView mTvProgress1=mHolder.root.findViewById(R.id.bottom_curtain_progress1);
                TextView mTvProgress2=mHolder.root.findViewById(R.id.bottom_curtain_progress2);
                TextView mTvProgress3=mHolder.root.findViewById(R.id.bottom_curtain_progress3);

                // The curtain opening is used as the raw progress, with no start offset and no
                // setMax here, so the layout's own maximum applies.
                mSeekCurtainOpen.setProgress(mStatus.getCurtainOpen());
                mTvCurtainOpen.setText(mStatus.getCurtainOpen() + "%");

                mTvProgress1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSeekCurtainOpen.setProgress(30);
                        mStatus.setCurtainOpen(30);
                        mTvCurtainOpen.setText("30%");
                    }
                });
                mTvProgress2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSeekCurtainOpen.setProgress(50);
                        mStatus.setCurtainOpen(50);
                        mTvCurtainOpen.setText("50%");
                    }
                });
                mTvProgress3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSeekCurtainOpen.setProgress(70);
                        mStatus.setCurtainOpen(70);
                        mTvCurtainOpen.setText("70%");
                    }
                });

                mSeekCurtainOpen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            mStatus.setCurtainOpen(progress);
                            mTvCurtainOpen.setText(progress + "%");
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                break;
            case "18"://人体传感
                mHolder.mTvName.setText(mContext.getString(R.string.device_motion_body_sensor));
                RecyclerView mRvBodySensor = mHolder.root.findViewById(R.id.item_device_motion_config_recyc_line);
                FlowLayoutManager flowBodySensor = new FlowLayoutManager();
                mRvBodySensor.setLayoutManager(flowBodySensor);
                FlowAdapter mFlowBodySensor = new FlowAdapter(mContext);
                mRvBodySensor.setAdapter(mFlowBodySensor);
                final List<String> bodySensorList = new ArrayList<>();
                bodySensorList.add(mContext.getString(R.string.device_motion_body_sensor_none));
                bodySensorList.add(mContext.getString(R.string.device_motion_body_sensor_has));

                measureHeight(mRvBodySensor,bodySensorList);

                mFlowBodySensor.setData(bodySensorList);
                mFlowBodySensor.setSelectItem(bodySensorList.get(mStatus.getBodyCatch() ? 1 : 0));
                mFlowBodySensor.setListener(new FlowAdapter.onFlowSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        mStatus.setBodyCatch(position == 1);
                    }
                });
                break;
            case "19"://湿度大小
                mHolder.mTvName.setText(mContext.getString(R.string.device_motion_humidity));
                RecyclerView mRvRealHum = mHolder.root.findViewById(R.id.item_device_motion_config_recyc_line);
                final SeekBar mSeekHumidity = mHolder.root.findViewById(R.id.item_device_motion_config_value_seek);
                final TextView mTvHumidity = mHolder.root.findViewById(R.id.item_device_motion_config_value_tv);
                FlowLayoutManager flowRealHum = new FlowLayoutManager();
                mRvRealHum.setLayoutManager(flowRealHum);
                FlowAdapter mFlowRealHum = new FlowAdapter(mContext);
                mRvRealHum.setAdapter(mFlowRealHum);
                final List<String> realHumList = new ArrayList<>();
                realHumList.add(mContext.getString(R.string.public_than_less));
                realHumList.add(mContext.getString(R.string.public_than_allow));
                realHumList.add(mContext.getString(R.string.public_than_more));

                measureHeight(mRvRealHum,realHumList);

                mFlowRealHum.setData(realHumList);
                // A negative comparison value, which can come from a cleared or decoded status,
                // shows as the first chip (index 0).
                mFlowRealHum.setSelectItem(realHumList.get(mStatus.getThan()<0?0:mStatus.getThan()));
                mFlowRealHum.setListener(new FlowAdapter.onFlowSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        mStatus.setThan(position);
                    }
                });

                mSeekHumidity.setMax(Integer.parseInt(function.valueEnd) - Integer.parseInt(function.valueStart));//设置区间是多少；
                final int start3 = Integer.parseInt(function.valueStart);
                // The humidity getter's value is cast to int after subtracting start, so any
                // fractional part is dropped when it becomes progress.
                mSeekHumidity.setProgress((int) (mStatus.getHumidity() - start3));
                mTvHumidity.setText(mStatus.getHumidity() + "%");
                mSeekHumidity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            mStatus.setHumidity(start3 + progress);
                            mTvHumidity.setText((start3 + progress) + "%");
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                break;
            case "20"://温度小范围
                TextView mTvTemture = mHolder.root.findViewById(R.id.item_device_motion_config_tempure_tip);
                final SeekBar mSkTempure = mHolder.root.findViewById(R.id.item_device_motion_config_tempure_seek);
                // Range works as in the slider rows, and the stored temperature is clamped into it
                // before it is displayed.
                mSkTempure.setMax(Integer.parseInt(function.valueEnd) - Integer.parseInt(function.valueStart));
                final int start2 = Integer.parseInt(function.valueStart);
                int end = Integer.parseInt(function.valueEnd);
                // Example: start 16, end 30 and a stored 35 give 30, so progress is 14 and the
                // label reads "30℃". A stored 10 would give 16.
                int tem = mStatus.getTempure() <= start2 ? start2 : mStatus.getTempure();
                tem = tem >= end ? end : tem;
                mSkTempure.setProgress(tem - start2);
                // The label is taken from the bar's actual progress rather than the stored
                // temperature, so it matches the clamped position.
                mTvTemture.setText((mSkTempure.getProgress() + start2) + "℃");
                mSkTempure.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            mStatus.setTempure(start2 + progress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Rebinds this row on release so the ℃ label shows the new temperature.
                        // The label is not updated while dragging.
                        notifyItemChanged(position);
                    }
                });
                break;
            case "21"://占用(0/1)
                break;
            case "22"://空气质量
                break;
            case "23"://摇头
                break;
            case "24"://转矩电流
                break;
            case "25"://String
                break;
            case "26"://温度大小
                mHolder.mTvName.setText(mContext.getString(R.string.device_motion_real_tempure));
                RecyclerView mRvRealTem = mHolder.root.findViewById(R.id.item_device_motion_config_recyc_line);
                final SeekBar mSeekRealTem = mHolder.root.findViewById(R.id.item_device_motion_config_value_seek);
                final TextView mTvRealTem = mHolder.root.findViewById(R.id.item_device_motion_config_value_tv);
                FlowLayoutManager flowRealTem = new FlowLayoutManager();
                mRvRealTem.setLayoutManager(flowRealTem);
                FlowAdapter mFlowRealTem = new FlowAdapter(mContext);
                mRvRealTem.setAdapter(mFlowRealTem);
                final List<String> realTemList = new ArrayList<>();
                realTemList.add(mContext.getString(R.string.public_than_less));
                realTemList.add(mContext.getString(R.string.public_than_allow));
                realTemList.add(mContext.getString(R.string.public_than_more));

                measureHeight(mRvRealTem,realTemList);

                mFlowRealTem.setData(realTemList);
                // Shares the comparison value with the humidity row, so both rows read and write
                // the same than field of the status.
                mFlowRealTem.setSelectItem(realTemList.get(mStatus.getThan()<0?0:mStatus.getThan()));
                mFlowRealTem.setListener(new FlowAdapter.onFlowSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        mStatus.setThan(position);
                    }
                });
                mSeekRealTem.setMax(Integer.parseInt(function.valueEnd) - Integer.parseInt(function.valueStart));//设置区间是多少；
                final int start4 = Integer.parseInt(function.valueStart);
                // Same offset mapping as the other sliders, with the value truncated to int before
                // subtracting start.
                mSeekRealTem.setProgress((int) (mStatus.getRealTimeTempure() - start4));
                mTvRealTem.setText(mStatus.getRealTimeTempure() + "");
                mSeekRealTem.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            mStatus.setRealTimeTempure(start4 + progress);
                            mTvRealTem.setText((start4 + progress) + "");
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                break;
            case "27"://快速烘干
                break;
            case "28"://变频冷控制
                mHolder.mTvName.setText(mContext.getString(R.string.device_motion_tempure_clod));
                final SeekBar mSeekClod = mHolder.root.findViewById(R.id.item_device_motion_config_value_seek);
                final TextView mTvClod = mHolder.root.findViewById(R.id.item_device_motion_config_value_tv);
                // Same start/end offset mapping as the color temperature slider. The "28", "29"
                // and "30" rows each write their own status field.
                mSeekClod.setMax(Integer.parseInt(function.valueEnd) - Integer.parseInt(function.valueStart));//设置区间是多少；
                final int start5 = Integer.parseInt(function.valueStart);
                mSeekClod.setProgress(mStatus.getClodTempure() - start5);
                mTvClod.setText(mStatus.getClodTempure() + "");
                mSeekClod.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            mStatus.setClodTempure(start5 + progress);
                            mTvClod.setText((start5 + progress) + "");
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                break;
            case "29"://除湿控制
                mHolder.mTvName.setText(mContext.getString(R.string.device_motion_tempure_dry));
                final SeekBar mSeekDry = mHolder.root.findViewById(R.id.item_device_motion_config_value_seek);
                final TextView mTvDry = mHolder.root.findViewById(R.id.item_device_motion_config_value_tv);
                mSeekDry.setMax(Integer.parseInt(function.valueEnd) - Integer.parseInt(function.valueStart));//设置区间是多少；
                final int start6 = Integer.parseInt(function.valueStart);
                mSeekDry.setProgress(mStatus.getDryTempure() - start6);
                mTvDry.setText(mStatus.getDryTempure() + "");
                mSeekDry.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            mStatus.setDryTempure(start6 + progress);
                            mTvDry.setText((start6 + progress) + "");
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                break;
            case "30"://变频暖控制
                mHolder.mTvName.setText(mContext.getString(R.string.device_motion_tempure_hot));
                final SeekBar mSeekHot = mHolder.root.findViewById(R.id.item_device_motion_config_value_seek);
                final TextView mTvHot = mHolder.root.findViewById(R.id.item_device_motion_config_value_tv);
                mSeekHot.setMax(Integer.parseInt(function.valueEnd) - Integer.parseInt(function.valueStart));//设置区间是多少；
                final int start7 = Integer.parseInt(function.valueStart);
                mSeekHot.setProgress(mStatus.getHotTempure() - start7);
                mTvHot.setText(mStatus.getHotTempure() + "");
                mSeekHot.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            mStatus.setHotTempure(start7 + progress);
                            mTvHot.setText((start7 + progress) + "");
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                break;
            case "31"://蜂鸣控制
                break;
            case "32"://门磁
                mHolder.mTvName.setText(mContext.getString(R.string.device_motion_gate_magnetic));
                RecyclerView mRvGateMagnetic = mHolder.root.findViewById(R.id.item_device_motion_config_recyc_line);
                FlowLayoutManager flowGateMagnetic = new FlowLayoutManager();
                mRvGateMagnetic.setLayoutManager(flowGateMagnetic);
                FlowAdapter mFlowGateMagnetic = new FlowAdapter(mContext);
                mRvGateMagnetic.setAdapter(mFlowGateMagnetic);
                final List<String> gateMagneticList = new ArrayList<>();
                gateMagneticList.add(mContext.getString(R.string.device_motion_gate_magnetic_none));
                gateMagneticList.add(mContext.getString(R.string.device_motion_gate_magnetic_has));

                measureHeight(mRvGateMagnetic,gateMagneticList);

                mFlowGateMagnetic.setData(gateMagneticList);
                mFlowGateMagnetic.setSelectItem(gateMagneticList.get(mStatus.getGateSensor() ? 1 : 0));
                mFlowGateMagnetic.setListener(new FlowAdapter.onFlowSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        mStatus.setGateSensor(position == 1);
                    }
                });
                break;
            case "33"://雷达测距
                mHolder.mTvName.setText(mContext.getString(R.string.device_motion_radar_distance));
                final SeekBar mSeekRadarDistance = mHolder.root.findViewById(R.id.item_device_motion_config_value_seek);
                final TextView mTvRadarDistance = mHolder.root.findViewById(R.id.item_device_motion_config_value_tv);
                mSeekRadarDistance.setMax(Integer.parseInt(function.valueEnd) - Integer.parseInt(function.valueStart));//设置区间是多少；
                final int start8 = Integer.parseInt(function.valueStart);
                mSeekRadarDistance.setProgress(mStatus.getRadarDistanceLevel() - start8);
                mTvRadarDistance.setText(mStatus.getRadarDistanceLevel() + "");
                mSeekRadarDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            mStatus.setRadarDistanceLevel(start8 + progress);
                            mTvRadarDistance.setText((start8 + progress) + "");
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                break;
            case "34"://机号
                final TextView spiMechineNo=mHolder.root.findViewById(R.id.item_device_motion_config_picker);
                // The status value 255 is shown as "ALL", which matches the wheel's first option
                // and the mapping in setMachineNo.
                spiMechineNo.setText(mStatus.getMachineNo() == 255 ? "ALL" : mStatus.getMachineNo() + "");
                spiMechineNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Copies the 65 options into an array for the wheel, starting it at the
                        // current number or "ALL".
                        String[] wheel=new String[0];
                        wheel=mOptionsItems.toArray(wheel);
                        _Dialog.showWheel(mContext,wheel,mContext.getString(R.string.public_machine_no),mStatus.getMachineNo()==255?"ALL":mStatus.getMachineNo()+"",R.color.toolbarBackColorDar2,908);
                    }
                });
                break;
            case "35"://设备版本号
                break;
            case "36"://电量百分比
                mHolder.mTvName.setText(mContext.getString(R.string.device_motion_battery));
                final SeekBar mSeekBattery = mHolder.root.findViewById(R.id.item_device_motion_config_value_seek);
                final TextView mTvBattery = mHolder.root.findViewById(R.id.item_device_motion_config_value_tv);
                mSeekBattery.setMax(Integer.parseInt(function.valueEnd) - Integer.parseInt(function.valueStart));//设置区间是多少；
                final int start9 = Integer.parseInt(function.valueStart);
                // Same offset mapping as the other sliders, with the battery value stored as start
                // plus progress.
                mSeekBattery.setProgress(mStatus.getBattery() - start9);
                mTvBattery.setText(mStatus.getBattery() + "");
                mSeekBattery.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            mStatus.setBattery(start9 + progress);
                            mTvBattery.setText((start9 + progress) + "");
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                break;
            case "38"://普通灯
                mHolder.mTvName.setText(mContext.getString(R.string.public_white_light));
                final SeekBar mSeekWhite = mHolder.root.findViewById(R.id.item_device_motion_config_value_seek);
                final TextView mTvWhite = mHolder.root.findViewById(R.id.item_device_motion_config_value_tv);
                mSeekWhite.setMax(Integer.parseInt(function.valueEnd) - Integer.parseInt(function.valueStart));//设置区间是多少；
                final int start10 = Integer.parseInt(function.valueStart);
                // Same slider and preset handling as brightness, writing to the white-brightness
                // field instead.
                mSeekWhite.setProgress(mStatus.getWhiteBrigness() - start10);
                mTvWhite.setText(mStatus.getWhiteBrigness() + "");

                TextView mTvProgressWhite1=mHolder.root.findViewById(R.id.bottom_curtain_progress1);
                TextView mTvProgressWhite2=mHolder.root.findViewById(R.id.bottom_curtain_progress2);
                TextView mTvProgressWhite3=mHolder.root.findViewById(R.id.bottom_curtain_progress3);
                mTvProgressWhite1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSeekWhite.setProgress(30-start10<=0?0:30-start10);
                        mStatus.setWhiteBrigness(30);
                        mTvWhite.setText("30");
                    }
                });
                mTvProgressWhite2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSeekWhite.setProgress(50-start10<=0?0:50-start10);
                        mStatus.setWhiteBrigness(50);
                        mTvWhite.setText("50");
                    }
                });
                mTvProgressWhite3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSeekWhite.setProgress(70-start10<=0?0:70-start10);
                        mStatus.setWhiteBrigness(70);
                        mTvWhite.setText("70");
                    }
                });

                mSeekWhite.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            mStatus.setWhiteBrigness(start10 + progress);
                            mTvWhite.setText((start10 + progress) + "");
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                break;
        }
    }

    /**
     * Linear search of the palette by exact string, so case matters. A miss returns 0, the first
     * entry.
     */
    private int getColorIndex(String color){
        for(int i=0;i<colors.length;i++){
            if(colors[i].equals(color))return i;
        }
        return 0;
    }

    /**
     * Reserves 70dp per line of six chips, rounding up. For example, 2 items give 1 line (70dp), 6
     * items give 1 line, and 7 items give 2 lines (140dp).
     */
    private void measureHeight(RecyclerView recyclerView,List<String> data){
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        int line = data.size() / 6;
        if (data.size() % 6 != 0) line++;
        lp.height = CommonUtil.dip2px(mContext, 70 * line);
        recyclerView.setLayoutParams(lp);
    }

    /**
     * Writes the default value for one selected row into the status. The default is mostly the
     * row's valueStart, parsed as an int.
     */
    private void markItem(int position) {
        FunctionTable function = mFunctionList.get(position);
        // In single mode the default is rewritten on every call. In multi mode it is written only
        // while the row's mInits flag is set. Example: in multi mode brightness starts at 10, the
        // user drags it to 55, and a later click on another row leaves 55 in place.
        if(!isMutilFunc|| (isMutilFunc &&mInits.get(position))) {
            switch (function.functionType) {
                case "0"://NONE
                    mStatus.setNone();
                    break;
                case "1"://开关
                    // The power default is on only when valueStart is exactly "1".
                    mStatus.setOpen("1".equals(function.valueStart));
                    break;
                case "2"://色温
                    mStatus.setColorTempure(Integer.parseInt(function.valueStart));
                    break;
                case "3"://亮度
                    mStatus.setLight(Integer.parseInt(function.valueStart));
                    break;
                case "4"://颜色
                    // Color rows always default to white, whatever their range values are.
                    mStatus.setColor("#FFFFFF");
                    break;
                case "5"://帘子停
                    break;
                case "6"://模式
                    mStatus.setMode(Integer.parseInt(function.valueStart));
                    break;
                case "7"://风速
                    mStatus.setWindSpeed(Integer.parseInt(function.valueStart));
                    break;
                case "8"://风向
                    mStatus.setWindDirection(Integer.parseInt(function.valueStart));
                    break;
                case "9"://风感应
                    break;
                case "10"://人感应
                    break;
                case "11"://自动风感应
                    break;
                case "12"://播放状态
                    break;
                case "13"://当前电量
                    break;
                case "14"://电池电量
                    break;
                case "15"://蓝牙
                    break;
                case "16"://CO2浓度
                    break;
                case "17"://帘子开度
                    mStatus.setCurtainOpen(Integer.parseInt(function.valueStart));
                    break;
                case "18"://人体传感
                    mStatus.setBodyCatch(false);
                    break;
                case "19"://湿度大小
                    // Comparison-type rows reset the shared than value to 0 along with their start
                    // value.
                    mStatus.setThan(0);
                    mStatus.setHumidity(Integer.parseInt(function.valueStart));
                    break;
                case "20"://温度小范围
                    mStatus.setTempure(Integer.parseInt(function.valueStart));
                    break;
                case "21"://占用(0/1)
                    break;
                case "22"://空气质量
                    break;
                case "23"://摇头
                    break;
                case "24"://转矩电流
                    break;
                case "25"://String
                    break;
                case "26"://温度大小
                    mStatus.setThan(0);
                    mStatus.setRealTimeTempure(Integer.parseInt(function.valueStart));
                    break;
                case "27"://快速烘干
                    break;
                case "28"://变频冷控制
                    mStatus.setClodTempure(Integer.parseInt(function.valueStart));
                    break;
                case "29"://除湿控制
                    mStatus.setDryTempure(Integer.parseInt(function.valueStart));
                    break;
                case "30"://变频暖控制
                    mStatus.setHotTempure(Integer.parseInt(function.valueStart));
                    break;
                case "31"://蜂鸣控制
                    break;
                case "32"://门磁
                    mStatus.setGateSensor(false);
                    break;
                case "33"://雷达测距
                    break;
                case "34"://机号
                    // The machine number defaults to 255, which shows as "ALL".
                    mStatus.setMachineNo("255");
                    break;
                case "35"://设备版本号
                    break;
                case "36"://电量百分比
                    mStatus.setBattery(Integer.parseInt(function.valueStart));
                    break;
                case "38"://普通灯
                    mStatus.setWhiteBrigness(Integer.parseInt(function.valueStart));
                    break;
            }
            // Marks the defaults as applied, so in multi mode later clicks keep what the user has
            // set.
            mInits.set(position, false);

            // Runs after every selected row, so fields of rows deselected by the same click are
            // erased at once.
            clearNotSelect();
        }
    }

    /**
     * A null list counts as no rows, which keeps the view empty until setData supplies rows.
     */
    @Override
    public int getItemCount() {
        return mFunctionList != null ? mFunctionList.size() : 0;
    }

    /**
     * Returns the shared live status instance after erasing the fields of every unselected row.
     * Changes made by the caller therefore reach the adapter's own state.
     */
    public DeviceStatus getStatus() {
        if (mFunctionList == null) {

            return mStatus;
        }
        if (mBooleans == null) {

            return mStatus;
        }

        // Needed because edits made after the last click might otherwise leave values of
        // deselected rows in the status.
        clearNotSelect();

        return mStatus;
    }

    /**
     * For each unselected row, calls the matching clear method on the status, where a matching
     * clear call exists, and sets its mInits flag back to true. Rows without a field only reset
     * the flag, and unknown types are skipped.
     */
    private void clearNotSelect() {
        for (int i = 0; i < mBooleans.size(); i++) {
            if (!mBooleans.get(i)) {
                switch (mFunctionList.get(i).functionType) {
                    case "0"://NONE
                        // NONE has no status field, so only its flag is reset, which lets markItem
                        // call setNone again when NONE is chosen again.
                        mInits.set(i, true);
                        break;
                    case "1"://开关
                        mStatus.clearPower();
                        mInits.set(i, true);
                        break;
                    case "2"://色温
                        mStatus.clearColorTempure();
                        mInits.set(i, true);
                        break;
                    case "3"://亮度
                        mStatus.clearLight();
                        mInits.set(i, true);
                        break;
                    case "4"://颜色
                        mStatus.clearColor();
                        mInits.set(i, true);
                        break;
                    case "5"://帘子停
                        mInits.set(i, true);
                        break;
                    case "6"://模式
                        mStatus.clearMode();
                        mInits.set(i, true);
                        break;
                    case "7"://风速
                        mStatus.clearWindSpeed();
                        mInits.set(i, true);
                        break;
                    case "8"://风向
                        mStatus.clearWindDirection();
                        mInits.set(i, true);
                        break;
                    case "9"://风感应
                        mInits.set(i, true);
                        break;
                    case "10"://人感应
                        mInits.set(i, true);
                        break;
                    case "11"://自动风感应
                        mInits.set(i, true);
                        break;
                    case "12"://播放状态
                        mInits.set(i, true);
                        break;
                    case "13"://当前电量
                        mInits.set(i, true);
                        break;
                    case "14"://电池电量
                        mInits.set(i, true);
                        break;
                    case "15"://蓝牙
                        mInits.set(i, true);
                        break;
                    case "16"://CO2浓度
                        mInits.set(i, true);
                        break;
                    case "17"://帘子开度
                        mStatus.clearCurtainOpen();
                        mInits.set(i, true);
                        break;
                    case "18"://人体传感
                        mStatus.clearBodyCatch();
                        mInits.set(i, true);
                        break;
                    case "19"://湿度大小
                        mStatus.clearHumidity();
                        mInits.set(i, true);
                        break;
                    case "20"://温度小范围
                        mStatus.clearTempure();
                        mInits.set(i, true);
                        break;
                    case "21"://占用(0/1)
                        mInits.set(i, true);
                        break;
                    case "22"://空气质量
                        mInits.set(i, true);
                        break;
                    case "23"://摇头
                        mInits.set(i, true);
                        break;
                    case "24"://转矩电流
                        mInits.set(i, true);
                        break;
                    case "25"://String
                        mInits.set(i, true);
                        break;
                    case "26"://温度大小
                        mStatus.clearRealTimeTempure();
                        mInits.set(i, true);
                        break;
                    case "27"://快速烘干
                        mInits.set(i, true);
                        break;
                    case "28"://变频冷控制
                        mStatus.clearClodTempure();
                        mInits.set(i, true);
                        break;
                    case "29"://除湿控制
                        mStatus.clearDryTempure();
                        mInits.set(i, true);
                        break;
                    case "30"://变频暖控制
                        mStatus.clearHotTempure();
                        mInits.set(i, true);
                        break;
                    case "31"://蜂鸣控制
                        mInits.set(i, true);
                        break;
                    case "32"://门磁
                        mStatus.clearGateSensor();
                        mInits.set(i, true);
                        break;
                    case "33"://雷达测距
                        mInits.set(i, true);
                        break;
                    case "34"://机号
                        mStatus.clearMachineNo();
                        mInits.set(i, true);
                        break;
                    case "35"://设备版本号
                        mInits.set(i, true);
                        break;
                    case "36"://电量百分比
                        mStatus.clearBattery();
                        mInits.set(i, true);
                        break;
                    case "38"://普通灯
                        mStatus.clearWhiteBrigness();
                        mInits.set(i, true);
                        break;
                }
            }
        }
    }

    /**
     * Builds an upper-case "#RRGGBB" string from a color int and drops the alpha channel. Example:
     * red 10, green 200, blue 5 give "#0AC805".
     */
    private String intColor2HexColor(int srcColor) {

        StringBuffer sb = new StringBuffer();
        String R = Integer.toHexString(Color.red(srcColor));
        String G = Integer.toHexString(Color.green(srcColor));
        String B = Integer.toHexString(Color.blue(srcColor));
        // toHexString gives no leading zero, so single-digit channels are padded to keep every
        // channel two characters wide.
        R = R.length() == 1 ? "0" + R : R;
        G = G.length() == 1 ? "0" + G : G;
        B = B.length() == 1 ? "0" + B : B;
        sb.append("#");
        sb.append(R);
        sb.append(G);
        sb.append(B);
        return sb.toString().toUpperCase();
    }

    /**
     * Multiplies each channel of a "#RRGGBB" color by prog percent, truncating each result.
     * Example: "#FF8000" at 50 gives 127, 64 and 0, which becomes "#7f4000". The hex letters come
     * out lower case, unlike intColor2HexColor.
     */
    private String getSeekColor(String inputColor, int prog) {

        int[] rgb = new int[]{
                (Color.parseColor(inputColor) & 0xff0000) >> 16,
                (Color.parseColor(inputColor) & 0x00ff00) >> 8,
                (Color.parseColor(inputColor) & 0x0000ff)};

        // The product of the channel, prog and 0.01 is cast down to int, so any fraction is
        // dropped. prog 100 returns the channels unchanged, and prog 0 gives "#000000".
        rgb[0] = (int) (rgb[0] * prog * 0.01);
        rgb[1] = (int) (rgb[1] * prog * 0.01);
        rgb[2] = (int) (rgb[2] * prog * 0.01);
        rgbFormat2(rgb[0]);
        return "#" + rgbFormat2(rgb[0]) + rgbFormat2(rgb[1]) + rgbFormat2(rgb[2]);
    }

    /**
     * Two-digit lower-case hex for one channel value, with a zero added in front below 16.
     * Example: 7 gives "07".
     */
    private String rgbFormat2(int color) {
        String ss = Integer.toHexString(color);
        if (ss.length() < 2) {
            ss = "0" + ss;
        }
        return ss;
    }


    /**
     * Caches the views that every row layout shares. The type-specific views are looked up from
     * root during each bind.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private final View root;
        private LinearLayout mLiChk;
        private CheckBox mChk;
        private ViewGroup mLiBase;
        private TextView mTvName;

        public Holder(View itemView) {
            super(itemView);
            this.root = itemView;
            // The tappable area around the checkbox. The click handler is attached to it on every
            // bind.
            mLiChk = itemView.findViewById(R.id.item_device_motion_config_li_check);
            mChk = itemView.findViewById(R.id.item_device_motion_config_check);//选中的勾
            mTvName = itemView.findViewById(R.id.item_device_motion_config_name);
            // The container for a row's value controls, which the bind code shows or hides to
            // match the selection.
            mLiBase = itemView.findViewById(R.id.item_device_motion_config_object);//选中的那一地方
        }
    }
}
