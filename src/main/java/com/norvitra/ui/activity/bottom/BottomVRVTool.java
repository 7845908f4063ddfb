/*
 * Shows a bottom-sheet panel for one VRV air-conditioner device and its indoor nodes, and sends
 * control commands for the nodes the user selects. The DeviceTable arrives as an intent extra. Its
 * funtion/funtionValue strings are decoded through DeviceStatus into mStatus, which updataData
 * draws as power, temperature ring, mode, wind speed and wind direction. Device info and the node
 * list are requested from DeviceManager and come back through the Otto @Subscribe handlers, which
 * feed nodeList, updateVrvNode and a redraw. Selection changes in VrvAdapter run updateSelect,
 * which swaps the entity's function strings by selection size before redrawing. Every control
 * click encodes a DeviceStatus with one field set and sends it to the selected nodes through
 * deviceVrvControl; updataZero runs after a redraw and blanks the panel whenever more than one
 * node is selected.
 */
package com.norvitra.ui.activity.bottom;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.library.flowlayout.SpaceItemDecoration;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.constant.BaseConstance;
import com.norvitra.db.table.VrvNodeTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.net.http.bean.result.vrv_nodes_get_res;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ottobus.event.SceneEvent;
import com.norvitra.ui.activity.VRVConfigActivity;
import com.norvitra.ui.adapter.VrvAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.ui.view.HalfRoundProgressBar;
import com.norvitra.util.Logger;
import com.norvitra.util.PxUtil;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BottomVRVTool extends BaseActivity {

    /**
     * Intent extra key; startActivity writes the device under it and initSupport reads it back, so
     * both must use this same constant.
     */
    private static final String DATA = "DAT ";
    /**
     * Device shown on this screen; DeviceEvent code 16 replaces it with a fresh object for the
     * same deviceId, and updateSelect and updataData rewrite its funtion/funtionValue strings.
     */
    private DeviceTable mEntity;

    private TextView mTvName;
    private TextView mTvSelectAll;
    private TextView mTvTempure;
    private LinearLayout mLayoutSpeed;
    private ImageView mSpiSpeed;
    private LinearLayout mLayoutDirection;
    private ImageView mSpiDirection;

    private ImageView mIvClod;
    private ImageView mIvWarm;
    private ImageView mIvWind;
    private ImageView mIvDry;
    private ImageView mIvAuto;
    private ImageView mIvLock;
    private ImageView mIvPower;

    private TextView mTvClod;
    private TextView mTvWarm;
    private TextView mTvDry;
    private TextView mTvWind;
    private TextView mTvAuto;
    private TextView mTvLock;

    private TextView mTvSons;
    private TextView mTvSonsSelect;
    private LinearLayout mLiMachine;
    private RecyclerView mRecycler;

    private HalfRoundProgressBar mProgRing;
    private RelativeLayout mLiRing;
    private LinearLayout mLiMode;

    Logger logger = Logger.getLogger(BottomVRVTool.class);
    private LinearLayout mInside;
    private Animation animUpIn;
    private Animation animUpOut;
    private VrvAdapter mVrvAdapter;
    private GridLayoutManager mGridLayoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Nodes of the device, filled from DeviceEvent code 58; null until then, and updateVrvNode
     * does nothing while it is null.
     */
    private List<VrvNodeTable> nodeList;
    /**
     * Set only when exactly one selected machine number matches an entry of nodeList in
     * updateSelect, or directly by DeviceEvent code 61; null in every other case.
     */
    private VrvNodeTable mVrvNode = null;
    /**
     * Working setpoint for the plus and minus buttons, reseeded from the decoded status by
     * configStatus and updateConfig.
     */
    private int tempure;
    /**
     * Progress dialog opened by DeviceEvent code 32 and closed by codes 33 and 16.
     */
    private SweetAlertDialog swtDialog;
    /**
     * Last non-empty funtion/funtionValue pair of the device, saved by updateSelect so it can be
     * put back when the selection stops being a single node.
     */
    private String tempFunction;
    private String tempValue;

    /**
     * Passes the device as a Serializable extra and turns off the window transition, since
     * initView plays the slide-in animation on the inner layout instead.
     */
    public static void startActivity(
            BaseActivity activity, DeviceTable data) {
        Intent it = new Intent(activity, BottomVRVTool.class);
        it.putExtra(DATA, data);
        activity.startActivity(it);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_air_vrv;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);

        // Stretches the window to the full screen; a tap on the bottom_outsite view closes the
        // sheet in onClick.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2),
                ContextCompat.getColor(this, R.color.colorHomeBg));
        // With no extra the method returns before decoding, so mStatus is never set on this path.
        if ((mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA)) == null) {
            return;
        }

        configStatus();
    }

    /**
     * Decodes the entity's function strings into mStatus, which updataData reads, and takes the
     * setpoint from it.
     */
    private void configStatus() {
        if (mEntity == null) {
            return;
        }

        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
        tempure = mEntity.mStatus.getTempure();
    }
    /**
     * Same decode as configStatus; called again each time the entity's function strings change, so
     * mStatus and tempure follow them.
     */
    private void updateConfig() {
        if (mEntity == null) {
            return;
        }

        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
        tempure = mEntity.mStatus.getTempure();
    }

    @Override
    protected void initView() {

        mInside = (LinearLayout) findViewById(R.id.bottom_inside);
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
        // Slides the inner sheet up; finishWithAnim plays animUpOut on the same view.
        mInside.startAnimation(animUpIn);

        mLiRing = (RelativeLayout) mInside.findViewById(R.id.bottom_air_vrv_ring);
        mLiMode = (LinearLayout) mInside.findViewById(R.id.bottom_air_vrv_mode1);
        mTvName = (TextView) findViewById(R.id.bottom_outsite_name);
        mTvSelectAll = (TextView) findViewById(R.id.bottom_air_vrv_select_all);
        mTvTempure = (TextView) findViewById(R.id.bottom_air_vrv_set_tempure);
        mLayoutSpeed = (LinearLayout) findViewById(R.id.bottom_air_vrv_spi_layout);
        mSpiSpeed = (ImageView) findViewById(R.id.bottom_air_vrv_wind_speed);

        mProgRing = (HalfRoundProgressBar) findViewById(R.id.bottom_air_vrv_ring_prog);
        mLayoutDirection = (LinearLayout) findViewById(R.id.bottom_air_vrv_wind_direction_layout);
        mSpiDirection = (ImageView) findViewById(R.id.bottom_air_vrv_wind_direction);

        mIvClod = (ImageView) findViewById(R.id.bottom_air_vrv_img_clod);
        mTvClod = (TextView) findViewById(R.id.bottom_air_vrv_txt_clod);
        mIvWarm = (ImageView) findViewById(R.id.bottom_air_vrv_img_warm);
        mTvWarm = (TextView) findViewById(R.id.bottom_air_vrv_txt_warm);
        mIvDry = (ImageView) findViewById(R.id.bottom_air_vrv_img_dry);
        mTvDry = (TextView) findViewById(R.id.bottom_air_vrv_txt_dry);
        mIvWind = (ImageView) findViewById(R.id.bottom_air_vrv_img_wind);
        mTvWind = (TextView) findViewById(R.id.bottom_air_vrv_txt_wind);
        mIvAuto = (ImageView) findViewById(R.id.bottom_air_vrv_img_auto);
        mTvAuto = (TextView) findViewById(R.id.bottom_air_vrv_txt_auto);
        mIvLock = (ImageView) findViewById(R.id.bottom_air_vrv_img_lock);
        mTvLock = (TextView) findViewById(R.id.bottom_air_vrv_txt_lock);
        mIvPower = (ImageView) findViewById(R.id.bottom_air_vrv_power);

        mTvSons = (TextView) findViewById(R.id.bottom_air_vrv_sons);
        mTvSonsSelect = (TextView) findViewById(R.id.bottom_air_vrv_sons_select);
        mLiMachine = (LinearLayout) findViewById(R.id.bottom_outsite_machine);
        mRecycler = (RecyclerView) findViewById(R.id.bottom_air_vrv_recycler);
        // The grid sits inside the sheet, so nested scrolling is off and its height is set by
        // updateVrvNode, which lets setHasFixedSize hold.
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.setHasFixedSize(true);
        mRecycler.setFocusable(false);
        // Keeps up to 18 off-screen item views ready for reuse.
        mRecycler.setItemViewCacheSize(18);
        mGridLayoutManager = new GridLayoutManager(this, 3);
        mRecycler.setLayoutManager(mGridLayoutManager);
        itemDecoration = new SpaceItemDecoration(PxUtil.dip2px(BottomVRVTool.this, 6));
        mRecycler.addItemDecoration(itemDecoration);
        mVrvAdapter = new VrvAdapter(this);
        mRecycler.setAdapter(mVrvAdapter);
        // Taps and long taps do nothing here; only a change of selection matters, and it runs
        // updateSelect.
        mVrvAdapter.setOnItemClickListener(new VrvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, VrvNodeTable areaEntity) {
            }

            @Override
            public void onItemLongClick(int position, VrvNodeTable areaEntity) {

            }

            @Override
            public void onSelectChange() {
                updateSelect();
            }
        });
        // Asks DeviceManager for fresh device info; DeviceEvent code 16 is where a DeviceTable
        // with this deviceId replaces mEntity.
        DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
    }

    /**
     * Sizes the node grid, loads nodeList into the adapter and marks as selected every node that
     * some motion of the device points to; it needs mEntity, its motions and nodeList all
     * non-null.
     */
    private void updateVrvNode() {
        if (mEntity == null) {
            return;
        }
        // 解析选中的node
        if (mEntity.motions == null) {
            return;
        }
        if (nodeList == null) {
            return;
        }
        ViewGroup.LayoutParams lp = mLiMachine.getLayoutParams();
        // More than three nodes caps the grid at 282dp; otherwise the height is count times 84
        // plus 30 dp, so 2 nodes give 198dp, 0 nodes give 30dp, and 3 nodes give the same 282dp as
        // the cap.
        if (nodeList.size() > 3) {
            lp.height = PxUtil.dip2px(this, 282);
        } else {
            lp.height = PxUtil.dip2px(this, nodeList.size() * 84 + 30);
        }
        mLiMachine.setLayoutParams(lp);
        mVrvAdapter.setData(nodeList);

        // With no motions the adapter keeps whatever selection it already has.
        if (mEntity.motions.size() > 0) {
            List<VrvNodeTable> selectNode = new ArrayList<>();
            // For each node, every motion is decoded and its machine number, turned into a String
            // by the + "", is compared with the node's machineNo. Motions decoding to machine
            // numbers 1 and 3 against nodes "1", "2" and "3" select nodes "1" and "3". Each node
            // costs one decode per motion.
            for (int i = 0; i < nodeList.size(); i++) {
                boolean flag = false;
                for (int t = 0; t < mEntity.motions.size(); t++) {
                    String machineNo = new DeviceStatus().decode(mEntity.motions.get(t).function,
                            mEntity.motions.get(t).value).getMachineNo() + "";
                    if (machineNo.equals(nodeList.get(i).machineNo)) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    selectNode.add(nodeList.get(i));
                }
            }

            mVrvAdapter.setSelect(selectNode);

            // Select-all is highlighted when the selected count reaches the list size; with an
            // empty list, 0 >= 0 also highlights it.
            mTvSelectAll.setSelected(mVrvAdapter.getSelectNode().size() >= mVrvAdapter.getList().size());
        }

        mTvSons.setText(getString(R.string.aircon_value_vrv_sons, mVrvAdapter.getList().size()));
        mTvSonsSelect.setText(getString(R.string.aircon_value_vrv_sons_select,
                mVrvAdapter.getSelectNode().size()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the node list each time the screen comes back to the front; the reply is
        // handled as DeviceEvent code 58.
        DeviceManager.getManager().getDeviceVrvNodeList(mEntity.deviceId);
    }

    @Override
    protected void initData() {
        // Resets the selected-count label to 0 before the first draw; updataData needs mStatus to
        // be decoded already.
        mTvSonsSelect.setText(getString(R.string.aircon_value_vrv_sons_select, 0));

        updataData();
    }

    /**
     * Runs on every selection change in the adapter and chooses which function strings the panel
     * shows: the single selected node's own strings, or no strings when the selection has zero or
     * several nodes.
     */
    public void updateSelect() {
        mTvSelectAll.setSelected(mVrvAdapter.getSelectNode().size() >= mVrvAdapter.getList().size());
        mVrvNode = null;

        // The pair is saved only when both strings are non-empty, so the nulls written below for a
        // multiple selection never overwrite the saved copy.
        if (!TextUtils.isEmpty(mEntity.funtion) && !TextUtils.isEmpty(mEntity.funtionValue)) {
            tempFunction = mEntity.funtion;
            tempValue = mEntity.funtionValue;
        }

        // getSelectNode holds machine numbers as Strings. With exactly one selected, nodeList is
        // scanned for a matching machineNo; if several nodes match, the last one wins.
        if (mVrvAdapter.getSelectNode().size() == 1) {
            String leftMachionNo = mVrvAdapter.getSelectNode().get(0);
            if (nodeList != null && nodeList.size() > 0) {
                for (int i = 0; i < nodeList.size(); i++) {
                    // 找到selected node的数据
                    VrvNodeTable vrvNodeTable = nodeList.get(i);
                    if (vrvNodeTable.machineNo.equals(leftMachionNo)) {
                        mVrvNode = vrvNodeTable;
                    }
                }
            }
        } else {
            // Any other selection size restores the saved pair first; the branch below may still
            // clear it.
            mEntity.funtion = tempFunction;
            mEntity.funtionValue = tempValue;
        }

        // 单选情况下，设置选中的node的控制数据
        if (mVrvNode != null) {
            // The node's strings are used only if it has a non-empty vrvId; otherwise the entity
            // keeps the strings it already had.
            if (!TextUtils.isEmpty(mVrvNode.vrvId)) {
                mEntity.funtion = mVrvNode.functions;
                mEntity.funtionValue = mVrvNode.functionValues;

            }
        } else {
            // Zero or several nodes selected clears the strings. One selected machine number with
            // no match in nodeList leaves them unchanged.
            if (mVrvAdapter.getSelectNode().size() != 1) {
                mEntity.funtion = null;
                mEntity.funtionValue = null;
            }
        }

        mTvSonsSelect.setText(getString(R.string.aircon_value_vrv_sons_select,
                mVrvAdapter.getSelectNode().size()));

        // Order matters: decode the new strings into mStatus, draw from it, then let updataZero
        // overwrite the draw when more than one node is selected.
        updateConfig();

        updataData();
        updataZero();
    }

    /**
     * Blanks the panel for a multiple selection: "--℃", progress 0, power off, no mode
     * highlighted, speed and direction icons hidden, while the ring and mode rows stay visible. It
     * must run after updataData, whose output it overwrites.
     */
    public void updataZero() {
        if (mVrvAdapter.getSelectNode().size() > 1) {
            mTvTempure.setText("--℃");

            mLiRing.setVisibility(View.VISIBLE);
            mLiMode.setVisibility(View.VISIBLE);

            mSpiDirection.setVisibility(View.GONE);
            mSpiSpeed.setVisibility(View.GONE);
            mIvPower.setSelected(false);

            mProgRing.setProgress(0);

            mIvClod.setSelected(false);
            mTvClod.setSelected(false);
            mIvWarm.setSelected(false);
            mTvWarm.setSelected(false);
            mIvDry.setSelected(false);
            mTvDry.setSelected(false);
            mIvWind.setSelected(false);
            mTvWind.setSelected(false);
            mIvAuto.setSelected(false);
            mTvAuto.setSelected(false);
            mIvLock.setSelected(false);
            mTvLock.setSelected(false);
        }
    }
    @Override
    protected void updataData() {
        // 解析选中的node
        if (mVrvNode != null
                && (TextUtils.isEmpty(mEntity.funtion) || TextUtils.isEmpty(mEntity.funtionValue))) {
            mEntity.funtion = mVrvNode.functions;
            mEntity.funtionValue = mVrvNode.functionValues;
        }
        mTvName.setText(mEntity.name);

        // Wind icons, the temperature ring and the mode row are shown only while the decoded
        // status says the unit is on.
        mSpiDirection.setVisibility(mEntity.mStatus.isOpen() ? View.VISIBLE : View.GONE);
        mSpiSpeed.setVisibility(mEntity.mStatus.isOpen() ? View.VISIBLE : View.GONE);
        mSpiDirection.setEnabled(true);
        mSpiSpeed.setEnabled(true);

        mLiRing.setVisibility(mEntity.mStatus.isOpen() ? View.VISIBLE : View.GONE);
        mLiMode.setVisibility(mEntity.mStatus.isOpen() ? View.VISIBLE : View.GONE);

        mIvPower.setSelected(mEntity.mStatus.isOpen());

        mTvTempure.setText(getString(R.string.aircon_value, mEntity.mStatus.getTempure()));

        mProgRing.setProgress(mEntity.mStatus.getTempure());


        // Clears every mode highlight first, so a mode value outside 0 to 5 leaves none lit.
        mIvClod.setSelected(false);
        mTvClod.setSelected(false);
        mIvWarm.setSelected(false);
        mTvWarm.setSelected(false);
        mIvDry.setSelected(false);
        mTvDry.setSelected(false);
        mIvWind.setSelected(false);
        mTvWind.setSelected(false);
        mIvAuto.setSelected(false);
        mTvAuto.setSelected(false);
        mIvLock.setSelected(false);
        mTvLock.setSelected(false);

        // Mode numbers map as 0 to clod, 1 to dry, 2 to warm, 3 to wind, 4 to auto and 5 to lock,
        // the same table setMode uses when sending.
        switch (mEntity.mStatus.getMode()) {
            case 0:
                mIvClod.setSelected(true);
                mTvClod.setSelected(true);
                break;
            case 1:
                mIvDry.setSelected(true);
                mTvDry.setSelected(true);
                break;
            case 2:
                mIvWarm.setSelected(true);
                mTvWarm.setSelected(true);
                break;
            case 3:
                mIvWind.setSelected(true);
                mTvWind.setSelected(true);
                break;
            case 4:
                mIvAuto.setSelected(true);
                mTvAuto.setSelected(true);
                break;
            case 5:
                mIvLock.setSelected(true);
                mTvLock.setSelected(true);
                break;

            default:
                break;
        }

        // Direction 0 unselects the icon and 1 selects it; any other value leaves the previous
        // state.
        switch (mEntity.mStatus.getWindDirection()) {
            case 0:
                mSpiDirection.setSelected(false);
                break;
            case 1:
                mSpiDirection.setSelected(true);
                break;

            default:
                break;
        }
        // Speeds 0 to 3 map to the auto, low, mid and high icons, matching the values sent by the
        // spi buttons; any other value keeps the previous icon.
        switch (mEntity.mStatus.getWindSpeed()) {
            case 0:
                mSpiSpeed.setImageResource(R.drawable.ic_new_wind_auto_selector);
                break;
            case 1:
                mSpiSpeed.setImageResource(R.drawable.ic_new_wind_low_selector);
                break;
            case 2:
                mSpiSpeed.setImageResource(R.drawable.ic_new_wind_mid_selector);
                break;
            case 3:
                mSpiSpeed.setImageResource(R.drawable.ic_new_wind_high_selector);
                break;

            default:
                break;
        }
    }

    /**
     * Colours the temperature ring by power state and enables the temperature text only when
     * isOpen is true.
     */
    private void setPowerStatu(boolean isOpen) {
        mProgRing.setCricleProgressColor(Color.parseColor(isOpen ? "@color/colorPrimary" : "#a8a8a8"));
        mTvTempure.setEnabled(isOpen);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_OK:
            case R.id.bottom_outsite:
                finishWithAnim();
                break;

            case R.id.bottom_air_vrv_config:
                VRVConfigActivity.startActivity(this, mEntity);
                break;

            case R.id.bottom_air_vrv_power:
                // Power toggles against the icon's current state: a selected (on) icon sends open
                // false. Only the power field is set in the encoded status.
                String[] valuePower = new DeviceStatus().setOpen(!mIvPower.isSelected()).encode();
                DeviceManager.getManager().deviceVrvControl(mEntity, mEntity.deviceId,
                        valuePower[0], valuePower[1], mVrvAdapter.getSelectNode());
                break;
            case R.id.bottom_air_vrv_select_all:

                // Toggles select-all with the same size test as updateSelect; setSelect(null)
                // clears the selection. updataZero then blanks the panel if more than one node
                // ends up selected.
                boolean isSelectAll = mVrvAdapter.getSelectNode().size() >= mVrvAdapter.getList().size();

                if (isSelectAll) {
                    mTvSelectAll.setSelected(false);
                    mVrvAdapter.setSelect(null);
                } else {
                    mTvSelectAll.setSelected(true);
                    mVrvAdapter.setSelect(mVrvAdapter.getList());
                }
                updataZero();
                break;
            case R.id.bottom_air_vrv_set_plus:
                // Raises the setpoint by one but keeps it within the ring's min and max: with max
                // 30 and tempure 30 it stays 30 and is sent again, and with min 16 and tempure 10
                // it jumps to 16.
                if (tempure + 1 <= mProgRing.getMax() && tempure + 1 >= mProgRing.getMin()) {
                    tempure += 1;
                } else {
                    if (tempure + 1 > mProgRing.getMax()) {
                        tempure = mProgRing.getMax();
                    } else {
                        tempure = mProgRing.getMin();
                    }
                }
                // Sends only the temperature field, then redraws and blanks for a multiple
                // selection.
                String[] value = new DeviceStatus().setTempure(tempure).encode();
                DeviceManager.getManager().deviceVrvControl(mEntity, mEntity.deviceId,
                        value[0], value[1], mVrvAdapter.getSelectNode());
                updataData();
                updataZero();
                break;
            case R.id.bottom_air_vrv_set_sub:
                // Mirror of the plus button: lowers by one, clamping to min when it would fall
                // below and to max when tempure is already above it, so 40 with max 30 becomes 30.
                if (tempure - 1 >= mProgRing.getMin() && tempure - 1 <= mProgRing.getMax()) {
                    tempure -= 1;
                } else {
                    if (tempure - 1 < mProgRing.getMin()) {
                        tempure = mProgRing.getMin();
                    } else {
                        tempure = mProgRing.getMax();
                    }
                }
                String[] valueSub = new DeviceStatus().setTempure(tempure).encode();
                DeviceManager.getManager().deviceVrvControl(mEntity, mEntity.deviceId,
                        valueSub[0], valueSub[1], mVrvAdapter.getSelectNode());
                updataData();
                updataZero();
                break;

            case R.id.bottom_air_vrv_wind_direction:
                // The direction and speed pop-ups exclude each other: opening one hides the other,
                // and tapping the one already open closes both.
                if (mLayoutDirection.getVisibility() == View.VISIBLE) {
                    mLayoutSpeed.setVisibility(View.GONE);
                    mLayoutDirection.setVisibility(View.GONE);

                } else {
                    mLayoutSpeed.setVisibility(View.GONE);
                    mLayoutDirection.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.bottom_air_vrv_wind_direction_h:
                // Sends direction 0 (the _v button sends 1), then closes both pop-ups.
                String[] value7 = new DeviceStatus().setWindDirection(0).encode();
                DeviceManager.getManager().deviceVrvControl(mEntity, mEntity.deviceId,
                        value7[0], value7[1], mVrvAdapter.getSelectNode());
                mLayoutSpeed.setVisibility(View.GONE);
                mLayoutDirection.setVisibility(View.GONE);
                break;
            case R.id.bottom_air_vrv_wind_direction_v:
                String[] value8 = new DeviceStatus().setWindDirection(1).encode();
                DeviceManager.getManager().deviceVrvControl(mEntity, mEntity.deviceId,
                        value8[0], value8[1], mVrvAdapter.getSelectNode());
                mLayoutSpeed.setVisibility(View.GONE);
                mLayoutDirection.setVisibility(View.GONE);
                break;
            case R.id.bottom_air_vrv_wind_speed:
                if (mLayoutSpeed.getVisibility() == View.VISIBLE) {
                    mLayoutSpeed.setVisibility(View.GONE);
                    mLayoutDirection.setVisibility(View.GONE);
                } else {
                    mLayoutDirection.setVisibility(View.GONE);
                    mLayoutSpeed.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.bottom_air_vrv_spi_high:
                // Speed buttons send 3, 2, 1 and 0 for high, mid, low and auto, then close both
                // pop-ups.
                String[] value2 = new DeviceStatus().setWindSpeed(3).encode();
                DeviceManager.getManager().deviceVrvControl(mEntity, mEntity.deviceId,
                        value2[0], value2[1], mVrvAdapter.getSelectNode());
                mLayoutSpeed.setVisibility(View.GONE);
                mLayoutDirection.setVisibility(View.GONE);
                break;
            case R.id.bottom_air_vrv_spi_mid:
                String[] value3 = new DeviceStatus().setWindSpeed(2).encode();
                DeviceManager.getManager().deviceVrvControl(mEntity, mEntity.deviceId,
                        value3[0], value3[1], mVrvAdapter.getSelectNode());
                mLayoutSpeed.setVisibility(View.GONE);
                mLayoutDirection.setVisibility(View.GONE);
                break;
            case R.id.bottom_air_vrv_spi_low:
                String[] value4 = new DeviceStatus().setWindSpeed(1).encode();
                DeviceManager.getManager().deviceVrvControl(mEntity, mEntity.deviceId,
                        value4[0], value4[1], mVrvAdapter.getSelectNode());
                mLayoutSpeed.setVisibility(View.GONE);
                mLayoutDirection.setVisibility(View.GONE);
                break;
            case R.id.bottom_air_vrv_spi_auto:
                String[] value5 = new DeviceStatus().setWindSpeed(0).encode();
                DeviceManager.getManager().deviceVrvControl(mEntity, mEntity.deviceId,
                        value5[0], value5[1], mVrvAdapter.getSelectNode());
                mLayoutSpeed.setVisibility(View.GONE);
                mLayoutDirection.setVisibility(View.GONE);
                break;

            case R.id.bottom_air_vrv_clod:
            case R.id.bottom_air_vrv_warm:
            case R.id.bottom_air_vrv_dry:
            case R.id.bottom_air_vrv_wind:
            case R.id.bottom_air_vrv_auto:
            case R.id.bottom_air_vrv_lock:
                // All six mode buttons share setMode, which picks the mode number from the view
                // id.
                setMode(view.getId());
                break;

            default:
                break;
        }
    }


    /**
     * Only called from onClick with the six mode ids, so value is always set before it is sent;
     * the numbers follow the table in updataData.
     */
    private void setMode(int id) {
        String[] value = null;
        switch (id) {
            case R.id.bottom_air_vrv_clod:
                value = new DeviceStatus().setMode(0).encode();
                break;
            case R.id.bottom_air_vrv_warm:
                value = new DeviceStatus().setMode(2).encode();
                break;
            case R.id.bottom_air_vrv_dry:
                value = new DeviceStatus().setMode(1).encode();
                break;
            case R.id.bottom_air_vrv_wind:
                value = new DeviceStatus().setMode(3).encode();
                break;
            case R.id.bottom_air_vrv_auto:
                value = new DeviceStatus().setMode(4).encode();
                break;
            case R.id.bottom_air_vrv_lock:
                value = new DeviceStatus().setMode(5).encode();
                break;
            default:
                break;
        }

        DeviceManager.getManager().deviceVrvControl(mEntity, mEntity.deviceId,
                value[0], value[1], mVrvAdapter.getSelectNode());
    }

    public void finishWithAnim() {
        // Plays the slide-out, then finishes 180 ms later with the window transition turned off so
        // no second animation runs.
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
        // Back closes the sheet with the same slide-out as the OK and outside taps.
        finishWithAnim();
    }

    //=============otto事件通知===============
    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // Device events are ignored unless isFont() is true; the node list is refetched in
        // onResume once the screen is back.
        if (!isFont()) {
            return;
        }

        switch (event.getCode()) {
            case 16:
                DeviceTable tempEntity = event.getDeviceInfo();
                if (tempEntity == null) {
                    return;
                }

                // Info for another device is dropped.
                if (!tempEntity.deviceId.equals(mEntity.deviceId)) {
                    return;
                }

                mEntity = tempEntity;

                // When the fresh entity has no function strings, it falls back to the first
                // motion's function and value.
                if ((TextUtils.isEmpty(mEntity.funtion)
                        || TextUtils.isEmpty(mEntity.funtionValue))) {
                    // 设置默认为motions列表第一个值
                    if (mEntity.motions != null && mEntity.motions.size() > 0) {
                        mEntity.funtion = mEntity.motions.get(0).function;
                        mEntity.funtionValue = mEntity.motions.get(0).value;
                    }
                }

                // Order matters: decode the new strings, reset the count and draw (initData),
                // rebuild the node selection, then blank for a multiple selection.
                updateConfig();
                initData();

                updateVrvNode();
                updataZero();

                // 获取vrvNodeList
                DeviceManager.getManager().getDeviceVrvNodeList(mEntity.deviceId);

                if (isFont()) {
                    if (swtDialog != null) {
                        swtDialog.dismiss();
                    }
                }
                break;

            case 57:
                // Rebuilds the node selection from the current nodeList and motions without
                // fetching anything.
                updateVrvNode();
                break;

            case 58:
                vrv_nodes_get_res.NodeList page = event.getVrvNodeList();
                if (page == null) {
                    return;
                }

                // The page's records replace nodeList, then the grid and the selection are rebuilt
                // from them.
                nodeList = page.records;

                updateVrvNode();
                break;

            case 61:
                // Takes the node from the event as the single chosen node and redraws; mStatus is
                // not decoded again here.
                mVrvNode = event.getVrvNode();
                updataData();
                break;
            case 32:
                if (isFont()) {
                    // Replaces any showing dialog with a new progress dialog. setAutoError with
                    // WAITING_TIMEOUT arms the AutoListener, whose onError retitles the dialog
                    // with socket_time_out, turns it into an error dialog and dismisses it after
                    // 1500 ms.
                    if (swtDialog != null && swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                    swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                            .setTitleText(getString(R.string.public_waiting))
                            .setCancancelable(true);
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
                if (isFont()) {
                    // Closes the progress dialog if one was created.
                    if (swtDialog != null) {
                        swtDialog.dismiss();
                    }
                }
                break;
            default:

                break;
        }
    }

    //==============组通知=======================
    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            // Group codes 14 and 18 trigger a device-info refetch; this handler does not check
            // isFont().
            case 14:
            case 18:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
            default:
                break;
        }
    }

    //==============场景情景通知=======================
    @Subscribe
    public void SceneEvent(SceneEvent event) {
        switch (event.getCode()) {
            // Scene codes 10 and 13 trigger the same refetch as the group handler.
            case 10:
            case 13:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
            default:
                break;
        }
    }

    //==============推送通知=======================
    @Subscribe
    public void PushEvent(PushEvent event) {
        switch (event.getCode()) {
            case 7:
                // Push code 7 refetches info only for this device and only while the screen is in
                // front.
                if (mEntity != null
                        && mEntity.deviceId.equals(event.getDeviceId())
                        && isFont()) {
                    DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                }
                break;

            case 12:
                if (mEntity != null
                        && mEntity.deviceId.equals(event.getDeviceId())
                        && isFont()) {
                    // Push code 12 for this device shows a toast and finishes 1500 ms later,
                    // without the slide-out animation.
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

}
