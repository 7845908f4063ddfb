/*
 * Lets the user build or edit a group mode: a name plus, for each device in a group, a list of
 * function/value motions. The mode is then sent to GroupManager. Intent extras supply the area id
 * and an optional GroupModeTable. A new mode loads the group's devices page by page through
 * DeviceManager, and each page arrives as DeviceEvent code 22. An existing mode is fetched through
 * GroupManager and arrives as GroupEvent code 29. Card taps open config screens, whose results
 * come back through onActivityResult into fillList, and fillAll can copy those motions to every
 * row of the same category and type.
 */
package com.norvitra.ui.activity.group;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.DeviceMotionTable;
import com.norvitra.db.table.DeviceMotions;
import com.norvitra.db.table.GroupModeTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.GroupManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.net.http.bean.result.bean.DeviceBean;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.activity.bottom.BottomColorPickTool;
import com.norvitra.ui.activity.device.DeviceMotionConfigActivity;
import com.norvitra.ui.activity.device.DeviceMotionPickTool;
import com.norvitra.ui.activity.device.VrvMotionConfigActivity;
import com.norvitra.ui.adapter.GroupModeAddAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.ui.view.dialog.CommomDialog;
import com.norvitra.util.Logger;
import com.norvitra.util.MyToast;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组模式
 */
public class GroupModeAddActivity extends BaseActivity {

    /**
     * Shows mEntity.modeName after each updataData; its current text also seeds the rename dialog.
     */
    private TextView mTvName;

    /**
     * Shows the number of device rows through the group_mode_add_tip format, starting at 0 before
     * any rows arrive.
     */
    private TextView mTvTip;

    private RecyclerView recyclerView;

    /**
     * Receives mEntity.deviceMotionEntityList on each updataData, and its card callbacks start
     * every edit of a row.
     */
    private GroupModeAddAdapter adapter;

    /**
     * Kept private, so callers set the area id only through startActivity; GROUPMODEID is public
     * and also names the extra that carries the mode.
     */
    private static final String AREAID = "AREAID";
    public static final String GROUPMODEID = "GROUPMODEID";

    /**
     * Passed unchanged to every DeviceManager and GroupManager call.
     */
    private String mAreaId;

    /**
     * The mode being edited. It is non-null after initSupport, and GroupEvent code 29 replaces it
     * as a whole.
     */
    private GroupModeTable mEntity;

    private Logger logger = Logger.getLogger(GroupModeAddActivity.class);

    /**
     * Only load-more is enabled on it; each load-more asks for the next device page.
     */
    private RefreshLayout refreshLayout;

    // 页数据
    private DeviceBean page;

    private String root;

    /**
     * Row whose card was tapped last. While it is set, fillList updates only the row with the same
     * deviceId; when it is null, fillList matches rows by category and type instead.
     */
    private DeviceMotionTable tempDevice;

    /**
     * Progress dialog shown on DeviceEvent code 20 and dismissed on codes 21 and 22 and in
     * onDestroy.
     */
    private SweetAlertDialog swtDialog;

    /**
     * The value -1 means fillList leaves a row's own compareType alone. Every card tap or double
     * tap resets it to -1.
     */
    private int compareType = -1;

    @Override
    public int getLayout() {
        return R.layout.activity_group_mode_add;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // The area id may be absent, in which case null is passed on to the manager calls.
        mAreaId = getIntent().getStringExtra(AREAID);
        mEntity = (GroupModeTable) getIntent().getSerializableExtra(GROUPMODEID);
        // A mode counts as new when it is missing, has an empty id or has the id "0". For example,
        // an entity with groupModeId "0" is kept, so its groupId is still used, and isNew becomes
        // true.
        if (mEntity == null || TextUtils.isEmpty(mEntity.groupModeId) || "0".equals(mEntity.groupModeId)) {
            isNew = true;
            if (mEntity == null) {
                // With no entity passed, the fresh table has no groupId, and that null goes into
                // the device list request.
                mEntity = new GroupModeTable();
            }
        }
    }

    /**
     * groupModeEntity may be null for a new mode; it travels as a Serializable extra and is read
     * back in initSupport.
     */
    public static void startActivity(BaseActivity activity, String areaId,GroupModeTable groupModeEntity) {
        Intent it = new Intent(activity, GroupModeAddActivity.class);
        it.putExtra(AREAID, areaId);
        it.putExtra(GROUPMODEID, groupModeEntity);
        activity.startActivity(it);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(GroupModeAddActivity.this, R.color.colorWhite),ContextCompat.getColor(GroupModeAddActivity.this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.group_mode_add_title);
        // The right toolbar button is the save action, which is handled by the toolbar_right case
        // in onClick.
        setRight(true,getString(R.string.public_save));

        mTvName = findViewById(R.id.group_mode_add_name);
        mTvTip = findViewById(R.id.group_mode_add_tip);
        recyclerView = findViewById(R.id.group_mode_add_recycle);

        // 初始化布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // 初始化渲染器
        adapter = new GroupModeAddAdapter(this);
        recyclerView.setAdapter(adapter);

        // 绑定点击事件
        adapter.setListener(new GroupModeAddAdapter.DeviceAdapterListener() {

            @Override
            public void onCardClick(int position, DeviceMotionTable deviceTable) {
                tempDevice = deviceTable;
                compareType = -1;
                if (isVrvDevice(tempDevice)){
                    VrvMotionConfigActivity.startActivity(GroupModeAddActivity.this,tempDevice,2,5009);
                }else {
                    DeviceMotionConfigActivity.startActivity(GroupModeAddActivity.this,tempDevice,2,5008);
                }
            }

            @Override
            public void onCardDoubleClick(int position, DeviceMotionTable device) {
                compareType = -1;
                for (int i=0;i<mEntity.deviceMotionEntityList.size();i++){
                    DeviceMotionTable entity = mEntity.deviceMotionEntityList.get(i);
                    if (entity != null && entity.deviceId.equals(device.deviceId)){
                        List<String[]> motions = new ArrayList<>();
                        for (int t =0;t<entity.motions.size();t++){
                            String[] ms = new String[]{entity.motions.get(t).function,entity.motions.get(t).value};
                            motions.add(ms);
                        }
                        fillAll(motions,device.deviceCategory, device.deviceType);
                    }
                }
            }
        });


        // 添加上拉加载事件
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; only pulling up at the end of the list triggers loadMore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    /**
     * Matches on category and type joined into one string; for example category "BD" with type
     * "002" gives "BD002" and returns true. A null part becomes the text "null" in the join, so it
     * never matches.
     */
    private boolean isVrvDevice(DeviceMotionTable tempDevice) {
        String deviceMix = tempDevice.deviceCategory+tempDevice.deviceType;
        switch (deviceMix){
            case "AM007":
            case "BA001":
            case "BB001":
            case "BC001":
            case "BD001":
            case "BD002":
            case "BD003":
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a progress dialog that is still showing before the activity's window goes
        // away.
        if (swtDialog != null && swtDialog.isShowing()) swtDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        mTvTip.setText(getString(R.string.group_mode_add_tip,0));
        // An id of "0" marks the mode as new in initSupport but is not empty, so such a mode still
        // takes the getModeInfo path here. Page 0 requests the group's first device page.
        if (TextUtils.isEmpty(mEntity.groupModeId)){
            // 这里需要去获取群组列表，获取里面包含的设备列表
            DeviceManager.getManager().getDeviceListFromGroup(mAreaId,mEntity.groupId,0,null,null,null,0);
        }else {
            // 这里需要去获取某个群组下的某个模式的列表
            GroupManager.getManager().getModeInfo(mAreaId,mEntity.groupId,mEntity.groupModeId);
        }
    }

    /**
     * page holds the last device page from DeviceEvent code 22. For example, with current 2 and
     * pages 3, it requests page 3; with current 3, it only stops the spinner.
     */
    private void loadMore() {
        if (page == null){
            refreshLayout.finishLoadMore();
            return;
        }
        if (page.current >= page.pages){
            refreshLayout.finishLoadMore();
            return;
        }
        DeviceManager.getManager().getDeviceListFromGroup(mAreaId,mEntity.groupId,0,null,null,null,page.current+1);
    }

    @Override
    protected void updataData() {
        if (refreshLayout != null){
            // Ends any load-more spinner once new data has been applied.
            refreshLayout.finishLoadMore();
        }
        // With no row list yet, the name and count stay as they were.
        if (mEntity.deviceMotionEntityList == null){
            return;
        }
        mTvName.setText(mEntity.modeName);
        // The adapter is given the same list instance that fillList and the event handlers change.
        adapter.setData(mEntity.deviceMotionEntityList);
        mTvTip.setText(getString(R.string.group_mode_add_tip,mEntity.deviceMotionEntityList.size()));
    }


    /**
     * 是否有修改数据
     */
    private boolean isChange = false;

    /***
     * 是否是一个新的mode
     */
    private boolean isNew = false;

    /**
     * 上一次点击的时间
     */
    private long lastTime = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.group_mode_add_rl_name: // 更改名称
                // Request code 9001 brings the edited name back to onActivityResult.
                _Dialog.showEditorDialog(GroupModeAddActivity.this,getString(R.string.public_setname),getString(R.string.group_add_sub),mTvName.getText().toString(),R.color.toolbarBackColorDar2, 9001);
                break;
            case R.id.toolbar_right:
                // 防止重复点击
                long currentTime = System.currentTimeMillis();
                // For example, taps at 1000 ms and 3500 ms are 2500 ms apart, so the second one
                // only shows the busy toast. lastTime is updated before the checks below, so a
                // save that stops early still starts the 3-second window.
                if (currentTime-lastTime<=3000){
                    ToastUtil.getManager().showShort(getString(R.string.public_busy));
                    return;
                }
                lastTime = currentTime;

                if (mEntity == null){
                    return;
                }
                if (mEntity.deviceMotionEntityList == null){
                    return;
                }
                if (mEntity.deviceMotionEntityList.size()<=0){
                    return;
                }

                // Takes a snapshot of the current row objects; codes 24 and 27 of GroupEvent copy
                // them back into the list.
                if (mDeviceMotions != null){
                    mDeviceMotions.clear();
                }else {
                    mDeviceMotions = new ArrayList<>();
                }

                int countMotion = 0;
                // Counts rows that have at least one motion whose function is neither empty nor
                // "0". A null motions list is replaced by an empty one first. For example, rows
                // [("0",v)] and [("f","1")] give a count of 1, so saving goes on; if every row
                // holds only "0" functions, a toast is shown instead.
                for (DeviceMotionTable table:mEntity.deviceMotionEntityList){
                    mDeviceMotions.add(table);
                    int countMotions = 0;
                    if (table.motions == null){
                        table.motions = new ArrayList<>();
                    }
                    for (DeviceMotions motions:table.motions){
                        if (!TextUtils.isEmpty(motions.function) && !"0".equals(motions.function)){
                            countMotions += 1;
                        }
                    }
                    if (countMotions<=0){
                        continue;
                    }
                    countMotion += 1;
                }

                if (countMotion<=0){
                    ToastUtil.getManager().showShort(getString(R.string.group_manager_ctrea_empty));
                    return;
                }



                // A new mode sends its name and groupId. When something was edited, it also sends
                // only the rows marked hasModify, or a null list if none are marked.
                if (isNew){ // 添加模式
                    GroupModeTable table = new GroupModeTable();
                    table.modeName = mEntity.modeName;
                    table.groupId = mEntity.groupId;
                    if (isChange){
                        List<DeviceMotionTable> dmts = new ArrayList<>();
                        if (mEntity != null){
                            for(int i=0; i<mEntity.deviceMotionEntityList.size(); i++){
                                DeviceMotionTable deviceMotionTable = mEntity.deviceMotionEntityList.get(i);
                                if (deviceMotionTable.hasModify){
                                    dmts.add(deviceMotionTable);
                                }
                            }
                        }
                        table.deviceMotionEntityList = dmts.size()>0?dmts:null;
                    }
                    GroupManager.getManager().addMode(mAreaId,mEntity.groupId,table);
                }else { // 更改模式
                    // An existing mode sends no name here, because a rename is sent on its own
                    // from the 9001 result. Only the changed rows go with the ids.
                    GroupModeTable table = new GroupModeTable();
                    table.groupId = mEntity.groupId;
                    table.groupModeId = mEntity.groupModeId;
                    if (isChange) {
                        List<DeviceMotionTable> dmts = new ArrayList<>();
                        if (mEntity != null) {
                            for (int i = 0; i < mEntity.deviceMotionEntityList.size(); i++) {
                                DeviceMotionTable deviceMotionTable = mEntity.deviceMotionEntityList.get(i);
                                if (deviceMotionTable.hasModify) {
                                    dmts.add(deviceMotionTable);
                                }
                            }
                        }
                        table.deviceMotionEntityList = dmts.size() > 0 ? dmts : null;
                    }
                    GroupManager.getManager().changeMode(mAreaId,mEntity.groupId,mEntity.groupModeId,table);
                }


                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result case builds encoded DeviceStatus pairs and passes null category and type to
        // fillList. Those updates therefore land on the row held in tempDevice.
        super.onActivityResult(requestCode, resultCode, data);
        int type;
        List<String[]> singleList = new ArrayList<>();
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 5009:
                    if (resultCode == RESULT_OK){
                        // Entries for which isHasNone is true are left out, so only the set
                        // statuses replace the row's motions.
                        ArrayList<DeviceStatus> result = (ArrayList<DeviceStatus>) data.getSerializableExtra("result");
                        // compareType stays set on the activity. fillList applies it to every row
                        // filled after this until another card is tapped.
                        compareType = data.getIntExtra("compareType",0);
                        for (int i=0;i<result.size();i++){
                            if (!result.get(i).isHasNone()){
                                singleList.add(result.get(i).encode());
                            }
                        }
                        fillList(singleList,null,null);
                    }
                    break;
                case 5008:
                    if (resultCode == RESULT_OK){
                        DeviceStatus result = (DeviceStatus) data.getSerializableExtra("result");
                        singleList.add(result.encode());
                        fillList(singleList,null,null);
                    }
                    break;
                case 1008:
                    // Values 1 and 2 become a closed or open status. Values 3 and 4 open
                    // DeviceMotionPickTool in modes 0 and 1, which reply with code 1009. Value 5
                    // opens the color picker with a fixed start color, which replies with code
                    // 1010.
                    switch (data.getIntExtra("VALUE",0)){
                        case 1:
                        case 2:
                            type = data.getIntExtra("VALUE",0);
                            DeviceStatus status = new DeviceStatus();
                            if (type == 0){
                                status.setNone();
                            }else if (type == 1){
                                status.setOpen(false);
                            }else if (type == 2){
                                status.setOpen(true);
                            }
                            singleList.add(status.encode());
                            fillList(singleList,null,null);
                            break;
                        case 3:
                            DeviceMotionPickTool.startActivity(GroupModeAddActivity.this,0,1009);
                            break;
                        case 4:
                            DeviceMotionPickTool.startActivity(GroupModeAddActivity.this,1,1009);
                            break;
                        case 5:
                            BottomColorPickTool.startActivity(GroupModeAddActivity.this,"#FF0000",1010);
                            break;
                    }
                    break;
                case 2008:
                    // Value 0 clears the status, 1 closes and 2 opens; any other value encodes an
                    // untouched DeviceStatus.
                    type = data.getIntExtra("VALUE",0);
                    DeviceStatus status = new DeviceStatus();
                    if (type == 0){
                        status.setNone();
                    }else if (type == 1){
                        status.setOpen(false);
                    }else if (type == 2){
                        status.setOpen(true);
                    }
                    singleList.add(status.encode());
                    fillList(singleList,null,null);
                    break;
                case 3008:
                    // Value 1 opens the picker in mode 7. Its 1009 reply then sets the curtain
                    // position when the returned type is 7.
                    switch (data.getIntExtra("VALUE",0)){
                        case 0:
                            DeviceStatus status3008 = new DeviceStatus();
                            status3008.setNone();
                            singleList.add(status3008.encode());
                            fillList(singleList,null,null);
                            break;
                        case 1:
                            DeviceMotionPickTool.startActivity(GroupModeAddActivity.this,7,1009);
                            break;
                    }
                    break;
                case 4009:
                    type = data.getIntExtra("type",0);
                    // "than" 0 sets a cold temperature and 1 a hot temperature from "data"; any
                    // other value encodes an untouched status.
                    int than = data.getIntExtra("than",0);
                    int value = data.getIntExtra("data",0);
                    DeviceStatus status0 = new DeviceStatus();
                    if (than == 0){
                        status0.setClodTempure(value);
                    }else if (than == 1){
                        status0.setHotTempure(value);
                    }
                    singleList.add(status0.encode());
                    fillList(singleList,null,null);
                    break;
                case 4008:
                    // Value 3 opens the picker in mode 8, and its reply comes back under code 4009
                    // as a temperature.
                    switch (data.getIntExtra("VALUE",0)){
                        case 0:
                        case 1:
                        case 2:
                            int type4008 = data.getIntExtra("VALUE",0);
                            DeviceStatus status4008 = new DeviceStatus();
                            if (type4008 == 0){
                                status4008.setNone();
                            }else if (type4008 == 1){
                                status4008.setOpen(false);
                            }else if (type4008 == 2){
                                status4008.setOpen(true);
                            }
                            singleList.add(status4008.encode());
                            fillList(singleList,null,null);
                            break;
                        case 3:
                            DeviceMotionPickTool.startActivity(GroupModeAddActivity.this,8, 4009);
                            break;
                    }
                    break;
                case 1009:
                    // Returned type 0 sets brightness, 1 sets color temperature and 7 sets the
                    // curtain position; any other type encodes an untouched status.
                    int type1009 = data.getIntExtra("type",0);
                    int value1009 = data.getIntExtra("data",0);
                    DeviceStatus status1009 = new DeviceStatus();
                    if (type1009 == 0){
                        status1009.setLight(value1009);
                    }else if (type1009 == 1){
                        status1009.setColorTempure(value1009);
                    } else if (type1009 == 7) {
                        status1009.setCurtainOpen(value1009);
                    }
                    singleList.add(status1009.encode());
                    fillList(singleList,null,null);
                    break;
                case 1010:
                    // The color string is stored as returned, with no check here.
                    String color = data.getStringExtra("data");
                    DeviceStatus status1010 = new DeviceStatus();
                    status1010.setColor(color);
                    singleList.add(status1010.encode());
                    fillList(singleList,null,null);
                    break;
                case 9001:
                    // A new mode keeps the name locally, and it is sent with addMode on save. An
                    // existing mode sends the name at once, using only its ids. tempName stays set
                    // so the next group event is handled as a rename reply.
                    if (isNew){
                        isChange = true;
                        mEntity.modeName = data.getStringExtra("VALUE");
                        updataData();
                        return;
                    }
                    tempName = data.getStringExtra("VALUE");
                    GroupModeTable table = new GroupModeTable();
                    table.groupModeId = mEntity.groupModeId;
                    table.groupId = mEntity.groupId;
                    table.modeName = tempName;
                    GroupManager.getManager().changeMode(mAreaId,mEntity.groupId,mEntity.groupModeId,table);
                    break;
            }
        }
    }

    /**
     * 更改数据源指定指令
     */
    private void fillList(List<String[]> functions,String category,String type){
        // 如果点击的信息为空，说明是需要填充全部，如果不空，则填充指定的一条
        for (int i=0;i<mEntity.deviceMotionEntityList.size();i++){
            DeviceMotionTable deviceMotionTable = mEntity.deviceMotionEntityList.get(i);
            if (tempDevice == null){ // 说明没有点中某个具体的ITEM
                if (category.equals(deviceMotionTable.deviceCategory)
                        && type.equals(deviceMotionTable.deviceType)){ // 说明选择的就是当前ITEM
                    // 填充数据
                    deviceMotionTable.motions.clear();
                    for (int t=0;t<functions.size();t++){
                        DeviceMotions deviceMotions = new DeviceMotions();
                        deviceMotions.function = functions.get(t)[0];
                        deviceMotions.value = functions.get(t)[1];
                        deviceMotionTable.motions.add(deviceMotions);
                    }
                    // 放置compareType
                    if (compareType != -1){
                        deviceMotionTable.compareType = compareType;
                    }
                    deviceMotionTable.hasModify = true;
                }
            }else {
                if (deviceMotionTable.deviceId.equals(tempDevice.deviceId)){
                    // 填充数据
                    deviceMotionTable.motions.clear();
                    for (int t=0;t<functions.size();t++){
                        DeviceMotions deviceMotions = new DeviceMotions();
                        deviceMotions.function = functions.get(t)[0];
                        deviceMotions.value = functions.get(t)[1];
                        deviceMotionTable.motions.add(deviceMotions);
                    }
                    // 放置compareType
                    if (compareType != -1){
                        deviceMotionTable.compareType = compareType;
                    }
                    deviceMotionTable.hasModify = true;
                    // Only a change to the first row leads to the fill-all prompt; edits to later
                    // rows stay on that row.
                    if (i == 0){
                        fillAll(functions,tempDevice.deviceCategory, tempDevice.deviceType);
                    }
                    // Stops at the first row with the tapped deviceId.
                    break;
                }
            }
        }
        // Marks the mode as edited, so the modified rows are included on save, and redraws the
        // list.
        isChange = true;
        updataData();
    }

    /**
     * 填充全部项目，需要提示
     */
    private void fillAll(final List<String[]> function, final String category, final String type){
        if (mEntity == null){
            return;
        }
        if (mEntity.deviceMotionEntityList == null){
            return;
        }
        if (mEntity.deviceMotionEntityList.size()<2){
            return;
        }
        new CommomDialog(GroupModeAddActivity.this, R.style.dialog,getString(R.string.group_mode_add_fill), new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm){
                    dialog.dismiss();
                    tempDevice = null;
                    fillList(function,category,type);
                }
            }
        }).setTitle(getString(R.string.public_please_sure)).show();
    }


    /**
     * 模式的名字
     */
    private String tempName;

    /**
     * 模式数据，用于当已有模式时，出错时返回的使用
     */
    private List<DeviceMotionTable> mDeviceMotions;

    /**
     * 监听群组的数据改变消息
     *
     * @param event 群组事件
     */
    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            case 23:
            case 26:
                if (!TextUtils.isEmpty(tempName)){
                    mEntity.modeName = tempName;
                    tempDevice = null;
                    tempName = "";
                    updataData();
                    MyToast.show(GroupModeAddActivity.this,getString(R.string.group_mode_name_update));
                }else {
                    finish();
                }
                break;
            case 24:
            case 27:
                tempDevice = null;
                if (!TextUtils.isEmpty(tempName)){
                    tempDevice = null;
                    tempName = "";
                    updataData();
                }else {
                    // 提交失败时，把数据重置回提交之前的状态
                    mEntity.deviceMotionEntityList.clear();
                    // The snapshot holds the same row objects, so any motion edits made on those
                    // rows remain in them.
                    mEntity.deviceMotionEntityList.addAll(mDeviceMotions);
                }
                break;
            case 29:
                // Replaces the whole mode, which drops the entity from the intent; isNew is not
                // recomputed.
                mEntity = event.getGroupModeInfo();
                updataData();
                break;
        }
    }

    /**
     * 设备刷新
     */
    @Subscribe
    public void DeviceEvent(DeviceEvent event){
        // Code 20 replaces any showing progress dialog with a new one, code 21 closes it, and code
        // 22 delivers a page of group devices.
        switch (event.getCode()){
            case 20:
                if (swtDialog != null && swtDialog.isShowing()){
                    swtDialog.dismiss();
                }
                swtDialog = new SweetAlertDialog(this,SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_waiting));
                swtDialog.show();
                break;
            case 21:
                if (swtDialog != null){
                    swtDialog.dismiss();
                }
                break;
            case 22:
                if (swtDialog != null){
                    swtDialog.dismiss();
                }
                if (mEntity == null){
                    return;
                }

                // Stored before the null check, so a null page also makes loadMore stop at once.
                page = event.getResultDevice();
                List<DeviceTable> list = new ArrayList<>();
                if (page == null){
                    return;
                }
                if (page.current == 1){
                    list.clear();
                }
                for (int i=0;i<page.records.size();i++){
                    list.add(page.records.get(i));
                }
                // Each device becomes a row with a single default motion from
                // SettingManager.getFunctions: element 0 is the function and element 1 the value.
                List<DeviceMotionTable> devices = new ArrayList<>();
                for (int i=0;i<list.size();i++){
                    DeviceTable device = list.get(i);
                    DeviceMotionTable bean = new DeviceMotionTable();
                    bean.deviceId = device.deviceId;
                    bean.deviceName= device.name;
                    bean.gateWaySsid = device.gateWaySsid;
                    String[] statu = SettingManager.getFunctions(device.deviceCategory,device.deviceType);
                    bean.motions.clear();
                    DeviceMotions deviceMotions = new DeviceMotions();
                    deviceMotions.function = statu[0];
                    deviceMotions.value = statu[1];
                    bean.motions.add(deviceMotions);
                    bean.deviceCategory = device.deviceCategory;
                    bean.deviceType = device.deviceType;
                    bean.groupModeCount = device.groupModeCount;
                    devices.add(bean);
                }

                if (mEntity.deviceMotionEntityList == null){
                    mEntity.deviceMotionEntityList = new ArrayList<>();
                }

                // Pages are appended, so rows from page 2 follow the rows from page 1 in the same
                // list.
                mEntity.deviceMotionEntityList.addAll(devices);
                updataData();
                break;
        }
    }



}
