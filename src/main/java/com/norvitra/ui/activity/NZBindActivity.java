/*
 * Shows a filtered list of devices and lets the user bind one button key of the device that
 * launched this screen to a node chosen from a slide-up cover panel. The launcher passes that
 * device and the key through the Intent, and initSupport reads them back. Tapping a list item
 * toggles the cover and requests that device's node list. Otto DeviceEvent code 58 fills the cover
 * and code 19 fills the main list. Confirming builds a SwitchModeTable for DeviceManager. The
 * filter screen's result rewrites gatewayId, coordain and keyword and re-runs the query. isLock
 * and isVisiable are shared by the animation listeners, showAndHideCover and onClick.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.SwitchButtonTable;
import com.norvitra.db.table.SwitchModeTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.db.table.VrvNodeTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.net.http.bean.result.bean.DeviceBean;
import com.norvitra.net.http.bean.result.vrv_nodes_get_res;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.activity.bottom.BottomDeviceFilterTool;
import com.norvitra.ui.adapter.NzBindAdapter;
import com.norvitra.ui.adapter.NzBindCoverAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class NZBindActivity extends BaseActivity {
    /**
     * Intent extra names shared by startActivity and initSupport; both sides must use the same
     * keys or the values read back are null and 0.
     */
    private static final String KEY = "type";
    private static final String DEVICE = "DEVICE";
    private Logger logger = Logger.getLogger(NZBindActivity.class);
    private List<VrvNodeTable> nodeList;
    private DeviceBean deviceList;
    private NzBindAdapter nzBindAdapter;
    private NzBindCoverAdapter nzBindCoverAdapter;
    private RecyclerView mRecycler;
    private DeviceTable mEntity;
    /**
     * Button key being bound, taken from the Intent; it is 0 when the extra is missing.
     */
    private int key;
    private RelativeLayout mRlCover;
    private Animation animUpIn;
    private Animation animUpOut;
    private RecyclerView mCovreRecycler;
    /**
     * Last filter mode returned by the filter screen; it is sent back there so the filter screen
     * can show the current choice.
     */
    private int mMode = 0;
    private String mKeyword;
    /**
     * At most one of these three holds the filter text, chosen by mMode in onActivityResult; all
     * three are null until a filter is applied.
     */
    private String gatewayId;
    private String coordain;
    private String keyword;

    public static void startActivity(BaseActivity activity, DeviceTable entity, int keyData) {
        Intent it = new Intent(activity, NZBindActivity.class);
        // The entity goes in as a Serializable extra because initSupport reads it back with
        // getSerializableExtra.
        it.putExtra(DEVICE, entity);
        it.putExtra(KEY, keyData);
        activity.startActivity(it);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_switch_bind_nz;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DEVICE);
        key = getIntent().getIntExtra(KEY, 0);
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
        // Both listeners hold isLock for the whole animation, so showAndHideCover ignores taps
        // until the slide has finished.
        animUpIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isLock = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isLock = false;
            }
        });
        animUpOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isLock = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel is hidden only after the slide-out ends, so the animation stays
                // visible. Resetting isVisiable makes the next toggle take the show branch.
                if (mRlCover != null && isVisiable) {
                    mRlCover.setVisibility(View.GONE);
                    isVisiable = false;
                }
                isLock = false;
            }
        });
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.switch_bind_title);
        setRight(false, null);
        mRlCover = (RelativeLayout) findViewById(R.id.switch_nz_bind_key_pick);
        mRecycler = (RecyclerView) findViewById(R.id.switch_nz_bind_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        nzBindAdapter = new NzBindAdapter(this);
        mRecycler.setAdapter(nzBindAdapter);

        mCovreRecycler = (RecyclerView) findViewById(R.id.switch_nz_bind_cover_recycler);
        mCovreRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        nzBindCoverAdapter = new NzBindCoverAdapter(this);
        mCovreRecycler.setAdapter(nzBindCoverAdapter);

        // The cover opens at once but stays empty or stale until the node list arrives as event
        // code 58.
        nzBindAdapter.setListener(new NzBindAdapter.Callback() {
            @Override
            public void onOpenCover(DeviceTable table) {
                showAndHideCover();
                DeviceManager.getManager().getDeviceVrvNodeList(table.deviceId);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // updataData has an empty body here, so only the filtered query below loads data.
        updataData();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        // With no stored user or an empty inAreaId, no query is sent and the list keeps its
        // current contents.
        if (userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(userInfo.inAreaId)) {
            return;
        }
        // The filter fields come from the last filter result and are all null on first load.
        DeviceManager.getManager().getDeviceListFromFilter("BA", "002", gatewayId, coordain, keyword, 0, 300);
    }

    @Override
    protected void updataData() {

    }

    private void updateCoverNode() {
        nzBindCoverAdapter.setData(nodeList);
    }

    private void updateDevice() {
        nzBindAdapter.setData(deviceList.records);
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 58:
                vrv_nodes_get_res.NodeList nodeList = event.getVrvNodeList();
                // A null node list leaves the cover's current nodes in place.
                if (nodeList == null) {
                    return;
                }
                // The local variable shadows the field, so this. is needed to store the records
                // for the confirm handler.
                this.nodeList = nodeList.records;
                updateCoverNode();
                break;
            case 19:
                deviceList = event.getResultDevice();
                updateDevice();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.switch_nz_bind_key_pick_cancel:
                // This only starts the slide-out; the animUpOut listener hides the panel when it
                // ends.
                mRlCover.startAnimation(animUpOut);
                break;
            case R.id.switch_nz_bind_filter:
                // Request code 1111 is the one onActivityResult matches to apply the returned
                // filter.
                BottomDeviceFilterTool.startActivity(this, mMode, mKeyword, 1111);
                break;
            case R.id.switch_nz_bind_key_pick_sure:
                int selectPosition = nzBindCoverAdapter.getSelectPosition();
                // A negative position (nothing chosen) or an index past a changed list does
                // nothing, so the cover stays open. Example: selectPosition -1 breaks out here.
                if (nodeList == null || selectPosition < 0 || selectPosition >= nodeList.size()) {
                    break;
                }
                VrvNodeTable vrvNodeTable = nodeList.get(selectPosition);
                SwitchModeTable switchModeTable = new SwitchModeTable();
                // The binding's device and key come from the launching screen and the target from
                // the chosen node. A machineNo of 3, for example, is stored as the text "3".
                switchModeTable.deviceId = mEntity.deviceId;
                switchModeTable.buttonKey = key;
                switchModeTable.memberType = 7;
                switchModeTable.objectList = new ArrayList();
                SwitchButtonTable switchButtonTable = new SwitchButtonTable();
                switchButtonTable.objectId = vrvNodeTable.hostDeviceId;
                switchButtonTable.objectExt = String.valueOf(vrvNodeTable.machineNo);
                switchButtonTable.objectName = mEntity.name;
                switchButtonTable.objectDesc = mEntity.descrip;
                switchModeTable.objectList.add(switchButtonTable);
                DeviceManager.getManager().bindSwitchDevices(switchModeTable);
                // close the cover after binding
                mRlCover.startAnimation(animUpOut);
                break;
            default:
                break;
        }

    }

    /**
     * isVisiable tracks whether the cover is shown. isLock is true while either cover animation
     * runs.
     */
    private boolean isVisiable = false;
    private boolean isLock = false;

    private void showAndHideCover() {
        if (isLock) {
            return;
        }
        if (!isVisiable) {
            // The panel is made visible before the slide-in starts, because an animation on a GONE
            // view would not be seen.
            mRlCover.setVisibility(View.VISIBLE);
            isVisiable = true;
            mRlCover.startAnimation(animUpIn);
        } else {
            // Hiding is left to the animUpOut listener, which also clears isVisiable.
            mRlCover.startAnimation(animUpOut);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the filter fields keep their previous values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1111:
                    // A missing TYPE extra reads as 0, which treats the text as a gateway id.
                    mMode = data.getIntExtra("TYPE", 0);
                    mKeyword = data.getStringExtra("DATA");
                    // A mode outside -1..2 still updates mMode and mKeyword but leaves the three
                    // query fields unchanged.
                    switch (mMode) {
                        case -1: // clear all
                            gatewayId = null;
                            coordain = null;
                            keyword = null;
                            break;
                        case 0:
                            gatewayId = mKeyword;
                            coordain = null;
                            keyword = null;
                            break;
                        case 1:
                            gatewayId = null;
                            coordain = mKeyword;
                            keyword = null;
                            break;
                        case 2:
                            gatewayId = null;
                            coordain = null;
                            keyword = mKeyword;
                            break;
                    }
                    // Re-runs the filtered device query with the new fields; its result arrives as
                    // event code 19.
                    initData();
                    break;
                default:
                    break;
            }
        }
    }
}
