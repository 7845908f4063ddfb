/*
 * Shows one share record: who it was shared to or from, when it ends, and the devices, groups or
 * scenes it covers, listed through a ShareItemAdapter. The record arrives as a serialized
 * LocalShareEntity intent extra, so mEntity must be set by initSupport before initView's listener,
 * initData or updataData use it. initData draws the rows from the entity's raw Gson map lists,
 * then asks ShareManager for fresh share info. Otto ShareEvents then either close the screen (code
 * 6) or swap in updated info for the same shareId and redraw (code -3). The bottom button marks
 * the share cancelled or returned through ShareManager.changeShare.
 */
package com.norvitra.ui.activity.share;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.GroupTable;
import com.norvitra.db.table.LocalShareEntity;
import com.norvitra.db.table.SceneTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.ShareManager;
import com.norvitra.ottobus.event.ShareEvent;
import com.norvitra.ui.adapter.ShareItemAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.view.dialog.CommomDialog;
import com.norvitra.util.FormatUtil;
import com.norvitra.util.Logger;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ShareDetailActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(ShareDetailActivity.class);
    /**
     * Intent extra key shared by startActivity, which stores the entity, and initSupport, which
     * reads it back.
     */
    private static final String ENTITY = "ENTITY";

    private TextView mTvTitle;
    private TextView mTvTo;
    private TextView mTvEndtime;
    private TextView mTvList;
    private TextView mTvReturn;

    private RecyclerView   recyclerView;
    private LinearLayoutManager layoutManager;


    /**
     * The share on screen; updataData rebuilds its devices, groups and scenes lists, and a code -3
     * ShareEvent for the same shareId replaces it.
     */
    private LocalShareEntity mEntity;
    /**
     * Copied once from the intent entity and not refreshed when mEntity is replaced, so updataData
     * keeps choosing its branch by the original share type.
     */
    private int              shareType;

    @Override
    public int getLayout() {
        return R.layout.activity_share_detail;
    }


    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // If the extra is missing, getSerializableExtra returns null and the next line throws a
        // NullPointerException.
        mEntity = (LocalShareEntity) getIntent().getSerializableExtra(ENTITY);
        shareType = mEntity.shareType;
    }

    public static void startActivity(BaseActivity mActivity, LocalShareEntity entity){
        Intent intent = new Intent(mActivity,ShareDetailActivity.class);
        intent.putExtra(ENTITY,entity);
        mActivity.startActivity(intent);
        // Passing 0 for both animations switches off the transition, matching the back button in
        // onClick.
        mActivity.overridePendingTransition(0,0);
    }
    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        //标题设置
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.share_manager_title);

        mTvTitle = findViewById(R.id.share_detail_title);
        mTvTo = findViewById(R.id.share_detail_to);
        mTvEndtime = findViewById(R.id.share_detail_endTime);
        mTvList = findViewById(R.id.share_detail_list);
        mTvReturn =findViewById(R.id.share_detail_return);
        recyclerView = findViewById(R.id.share_detail_recycler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShareItemAdapter(this);
        recyclerView.setAdapter(adapter);
        // onSelect does nothing here; a scene row opens ShareSceneMusicActivity with this share's
        // id and receiver contact.
        adapter.setListener(new ShareItemAdapter.DeviceAddListener() {
            @Override
            public void onSelect() {

            }

            @Override
            public void onSceneClick(SceneTable table) {
                ShareSceneMusicActivity.startActivity(ShareDetailActivity.this,mEntity.shareId,mEntity.receiverUserContact,table);
            }

        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Shows a count of 0 until updataData sets the real count.
        mTvList.setText(getString(R.string.share_detail_list_device, 0));
        updataData();
        // The fresh share info is not returned here; this screen redraws only when a ShareEvent
        // arrives.
        ShareManager.getManager().getShareInfo(mEntity.shareId);
    }

    @Override
    protected void updataData() {
        //判断可操作性
        setRight(mEntity.goalDeviceWidth > 0 ||
                mEntity.goalDeviceHeight > 0, getResources().getString(R.string.share_detail_screen));
        //判断来源
        mEntity.roleType = mEntity.sourceUserId.equals(LoginManager.getManager().readUserInfo().userId)?0:1;

        mTvTitle.setText(getString(mEntity.roleType == 0 ? R.string.share_detail_to : R.string.share_detail_from));
        mTvTo.setText(mEntity.roleType == 0 ? mEntity.receiverUserContact : mEntity.sourceUserContact);
        // endTime is in seconds; multiplying by the long literal 1000L keeps the product in long,
        // so 2000000000 seconds gives 2000000000000 ms instead of an int overflow.
        mTvEndtime.setText(getTime(mEntity.endTime*1000L));
        // Provisional count from shareTypeId; each parsing branch below overwrites it with the
        // number of rows it built.
        mTvList.setText(getString(R.string.share_detail_list_device,mEntity.shareTypeId != null ? mEntity.shareTypeId.size():0));
        mTvReturn.setText(getString(mEntity.roleType == 0 ? R.string.share_detail_cancel : R.string.share_detail_return));
        List data;
        // Type 6 holds several blocks in dataList, each DataBean tagged with its own type, instead
        // of one data list.
        if(shareType == 6){
            ArrayList<LocalShareEntity.DataBean> multiData = mEntity.dataList;
            // With no dataList the header texts stay set but no rows are given to the adapter.
            if(null == multiData){
                return;
            }
            // Rebuilt on every redraw, so rows are not appended twice.
            this.mEntity.groups.clear();
            this.mEntity.scenes.clear();
            for(int i = 0;i<multiData.size();i++){
                // This local shadows the field, which is why the field is written as this.mEntity
                // inside the loop.
                LocalShareEntity.DataBean mEntity = multiData.get(i);
                data = mEntity.data;
                switch (mEntity.type){
                    // Type 2 blocks are groups; each element is a Gson LinkedTreeMap whose numeric
                    // values are cast to Double and converted with FormatUtil.Double2Int.
                    case 2:
                        for(int j = 0;j<data.size();j++){
                            LinkedTreeMap map = (LinkedTreeMap) data.get(j);
                            GroupTable group = new GroupTable();
                            group.groupId = (String) map.get("groupId");
                            group.areaId = (String) map.get("areaId");
                            group.name = (String) map.get("name");
                            group.seqNo = FormatUtil.Double2Int((Double) map.get("seqNo")) ;
                            group.status = FormatUtil.Double2Int((Double) map.get("status")) ;
                            group.switchStatus = FormatUtil.Double2Int((Double) map.get("switchStatus"));
                            group.groupModeCount = FormatUtil.Double2Int((Double) map.get("groupModeCount"));
                            group.deviceCount = FormatUtil.Double2Int((Double) map.get("deviceCount"));
                            this.mEntity.groups.add(group);
                        }
                        break;
                    // Type 4 blocks are scenes, parsed the same way as groups.
                    case 4:
                        for(int j= 0;j<data.size();j++){
                            LinkedTreeMap map = (LinkedTreeMap) data.get(j);
                            SceneTable scene = new SceneTable();
                            scene.sceneId = (String) map.get("sceneId");
                            scene.areaId = (String) map.get("areaId");
                            scene.name = (String) map.get("name");
                            scene.sceneType = FormatUtil.Double2Int((Double) map.get("sceneType"));
                            scene.seqNo = FormatUtil.Double2Int((Double) map.get("seqNo"));
                            scene.status = FormatUtil.Double2Int((Double) map.get("status"));
                            this.mEntity.scenes.add(scene);
                        }
                        break;
                    // Any other block type is skipped and adds no rows.
                    default:

                }
            }
            // The count is the sum of both lists, e.g. 2 scenes and 3 groups show 5.
            mTvList.setText(getString(R.string.share_detail_list_object, this.mEntity.scenes.size() + this.mEntity.groups.size()));

            // Scenes go first and groups second; setMultiData receives them in that order.
            List<List> datas = new ArrayList<>();
            datas.add(this.mEntity.scenes);
            datas.add(this.mEntity.groups);
            // The loop's local has gone out of scope, so mEntity here is the field again.
            adapter.setMultiData(mEntity.shareType,datas,true);
        }else{
            // Single-type shares keep one list in data; dataType picks its parser: 1 devices, 2
            // groups, 4 scenes.
            data = mEntity.data;
            if(null == data){
                return;
            }
            // All three lists are emptied so that repeated redraws, from the dialog or from
            // ShareEvents, do not add rows twice.
            mEntity.devices.clear();
            mEntity.groups.clear();
            mEntity.scenes.clear();

            switch (mEntity.dataType) {
                case 1:
                    for(int i = 0;i<data.size();i++){
                        // Devices read only string fields, so no Double conversion is needed.
                        DeviceTable device = new DeviceTable();
                        LinkedTreeMap map = (LinkedTreeMap) data.get(i);
                        device.deviceId = (String) map.get("deviceId");
                        device.name = (String) map.get("name");
                        device.descrip = (String) map.get("descrip");
                        device.deviceCategory =(String) map.get("deviceCategory");
                        device.deviceType = (String) map.get("deviceType");
                        device.mac = (String) map.get("mac");
                        device.gatewayId = (String) map.get("gatewayId");
                        mEntity.devices.add(device);
                    }
                    adapter.setData(mEntity.dataType,mEntity.devices,true);
                    mTvList.setText(getString(R.string.share_detail_list_device,mEntity.devices.size()));
                    break;
                case 2:
                    for(int i = 0;i<data.size();i++){
                        LinkedTreeMap map = (LinkedTreeMap) data.get(i);
                        GroupTable group = new GroupTable();
                        group.groupId = (String) map.get("groupId");
                        group.areaId = (String) map.get("areaId");
                        group.name = (String) map.get("name");
                        group.seqNo = FormatUtil.Double2Int((Double) map.get("seqNo")) ;
                        group.status = FormatUtil.Double2Int((Double) map.get("status")) ;
                        group.switchStatus = FormatUtil.Double2Int((Double) map.get("switchStatus"));
                        group.groupModeCount = FormatUtil.Double2Int((Double) map.get("groupModeCount"));
                        group.deviceCount = FormatUtil.Double2Int((Double) map.get("deviceCount"));
                        mEntity.groups.add(group);
                    }
                    adapter.setData(mEntity.dataType, mEntity.groups, true);
                    mTvList.setText(getString(R.string.share_detail_list_group, mEntity.groups.size()));
                    break;
                case 4:
                    for(int i= 0;i<data.size();i++){
                        LinkedTreeMap map = (LinkedTreeMap) data.get(i);
                        SceneTable scene = new SceneTable();
                        scene.sceneId = (String) map.get("sceneId");
                        scene.areaId = (String) map.get("areaId");
                        scene.name = (String) map.get("name");
                        scene.sceneType = FormatUtil.Double2Int((Double) map.get("sceneType"));
                        scene.seqNo = FormatUtil.Double2Int((Double) map.get("seqNo"));
                        scene.status = FormatUtil.Double2Int((Double) map.get("status"));
                        mEntity.scenes.add(scene);
                    }
                    adapter.setData(mEntity.dataType,mEntity.scenes,true);
                    mTvList.setText(getString(R.string.share_detail_list_scene, mEntity.scenes.size()));
                    break;
                // For any other dataType no rows are set and the count from shareTypeId stays on
                // screen.
                default:
            }
        }
    }
    private ShareItemAdapter adapter;

    private String getTime(long time){
        // 格式化时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy" + (getString(R.string.public_time_year) + "MM" + getString(R.string.public_time_month) + "dd" + getString(R.string.public_time_day)) + " HH" + (getString(R.string.public_time_hour) + "mm" + getString(R.string.public_time_min_end)));
        // Format.format takes an Object, so the millisecond value is boxed to a Long, which
        // SimpleDateFormat accepts as a Number.
        String stime = simpleDateFormat.format(Long.valueOf(time));
        return stime;
    }

    @Override
    public void onClick(View v) {
        Timestamp time = new Timestamp(System.currentTimeMillis());
        time.getTime();
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                overridePendingTransition(0,0);
                break;
            case R.id.share_detail_return:
                // The confirm dialog opens only when an entity is loaded.
                if(null != mEntity){
                    new CommomDialog(ShareDetailActivity.this, R.style.dialog, getString(R.string.share_ask_cancel), new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm){
                                dialog.dismiss();
                                LocalShareEntity entity = mEntity;
                                // Status 3 is written when the sender cancels and 4 when the
                                // receiver returns the share; entity is the same object as
                                // mEntity, so the field changes too before changeShare sends it.
                                entity.status = (mEntity.roleType == 0 ? 3 : 4);
                                ShareManager.getManager().changeShare(entity);
                            }
                            // Runs on both confirm and dismiss, redrawing from the current
                            // mEntity.
                            updataData();

                        }
                    }).setTitle(getString(R.string.public_please_sure)).show();
                }
                break;
            case R.id.toolbar_right:
                // Reached only when setRight in updataData offered the screen action.
                ShareScreenActivity.startActivity(this,mEntity);
                break;
        }
    }

    @Subscribe
    public void ShareEvent(ShareEvent event){
        switch (event.getCode()){
            case 6:
                finish();
                break;
            case -3:
                // Info for a different shareId is ignored, but the screen redraws anyway from the
                // current entity.
                if (mEntity.shareId.equals(event.getShareInfo().shareId)) {
                    mEntity = event.getShareInfo();
                }
                updataData();
                break;
        }
    }

}
