/*
 * Builds one scene action and hands it back to the screen that opened it. The top part shows a
 * fixed list of action kinds (run or open a scene, delay, group mode, alert owner and, once
 * devices load, group). Below it is a paged device list that can be filtered. Tapping a kind or a
 * device opens a sub-screen for a result, and onActivityResult fills the SceneActionTable from the
 * answer before returnEntity sends it back under "entity". Device pages arrive through an Otto
 * DeviceEvent subscription: the first page replaces the list and later pages are appended, while
 * loadMore asks for the next page until the last one.
 */
package com.norvitra.ui.activity.scene;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.DeviceMotionTable;
import com.norvitra.db.table.DeviceMotions;
import com.norvitra.db.table.GroupModeTable;
import com.norvitra.db.table.GroupTable;
import com.norvitra.db.table.SceneActionTable;
import com.norvitra.db.table.SceneTable;
import com.norvitra.db.table.TimingTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.net.http.bean.result.bean.DeviceBean;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.activity.bottom.BottomColorPickTool;
import com.norvitra.ui.activity.bottom.BottomDeviceFilterTool;
import com.norvitra.ui.activity.device.DeviceMotionConfigActivity;
import com.norvitra.ui.activity.device.DeviceMotionPickTool;
import com.norvitra.ui.activity.device.VrvMotionConfigActivity;
import com.norvitra.ui.adapter.DeviceAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景/定时器/组模式/设备 履行条件选择界面
 */

public class SceneActionActivity extends BaseActivity {
    /**
     * Intent extra key: startActivity stores the incoming SceneActionTable under it and
     * initSupport reads it back.
     */
    private static final String SCENCE_ENTITY = "SCENCE";

    /**
     * Container for the action-kind rows; addAction appends to it, and initData and updataData
     * clear it before rebuilding.
     */
    private LinearLayout mLiAction;

    /**
     * Request code for the single-value picker (brightness, colour temperature or curtain); its
     * answer becomes one motion on the chosen device.
     */
    private static final int REQUEST_LIGHT_VALUE = 1009;

    /**
     * Action being built; onClick sets actionType and each result branch fills its target fields
     * before returnEntity sends it back.
     */
    private SceneActionTable mEntity;

    /**
     * Device whose card was tapped; the device result branches copy its id, name, category and
     * type into the motion entity, so it must be set before those results arrive.
     */
    private DeviceTable tempDevice;

    @Override
    public int getLayout() {
        return R.layout.activity_scence_term_action_base;
    }

    @Override
    protected void initSupport() {
        // Starts as cancelled, so leaving without choosing anything reports RESULT_CANCELED; only
        // returnEntity replaces this with RESULT_OK.
        setResult(Activity.RESULT_CANCELED);
        mEntity = (SceneActionTable) getIntent().getSerializableExtra(SCENCE_ENTITY);
        // With no incoming extra, a blank entity is used so every branch still has an object to
        // fill.
        if (mEntity == null) {
            mEntity = new SceneActionTable();
        }
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.scene_action_title);
        setRight(false, null);
        // Rows are added to this container later, by addAction.
        mLiAction = findViewById(R.id.scene_term_action_base);


        mRecycleView = findViewById(R.id.scene_trem_recycle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new DeviceAdapter(this, true);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.setAdapter(adapter);
        adapter.setListener(new DeviceAdapter.DeviceAdapterListener() {
            @Override
            public void onCardClick(int position, DeviceTable deviceEntity) {
                // Kept for onActivityResult. VRV devices go to VrvMotionConfigActivity with
                // request 5009 (a list of statuses), while all others go to
                // DeviceMotionConfigActivity with request 5008 (one status).
                tempDevice = deviceEntity;
                /**
                 * 区分是VRV 还是其他设备
                 */
                if (SettingManager.getManager().isVrvDevice(tempDevice))
                    VrvMotionConfigActivity.startActivity(SceneActionActivity.this, tempDevice, 2, 5009);
                else
                    DeviceMotionConfigActivity.startActivity(SceneActionActivity.this, tempDevice, 2, 5008);

            }

            // Long click, settings, delete, move and regroup are left empty, so on this screen a
            // card reacts only to a plain tap.
            @Override
            public void onCardLongClick(int position, DeviceTable deviceEntity) {

            }

            @Override
            public void onCardSetting(int position, DeviceTable deviceEntity) {

            }

            @Override
            public void onCardDelete(int position, DeviceTable deviceEntity) {

            }

            @Override
            public void onCardMove(int oldPosition, int newPosition) {

            }

            @Override
            public void onCardReGroup(int position, DeviceTable deviceEntity) {

            }
        });
        adapter.showReGroup(false);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; the list grows only through load-more paging handled by
        // loadMore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    /**
     * Inflates one row, sets its title and icon, and tags the clickable view with mTag. onClick
     * casts that tag to int to choose the action kind, so tags must match the cases there (0 to
     * 5).
     */
    public void addAction(ActionBean bean, int mTag) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_scene_term_action_base, null);
        TextView textView = view.findViewById(R.id.scene_term_action_base_title);
        textView.setText(bean.title);

        ImageView imageView = view.findViewById(R.id.scene_term_action_base_img);
        imageView.setImageResource(bean.res);

        view.findViewById(R.id.scene_term_action_click).setTag(mTag);
        mLiAction.addView(view);
    }

    /**
     * Removes every row so the next rebuild does not duplicate them.
     */
    public void clearAction() {
        mLiAction.removeAllViews();
    }

    @Override
    protected void initData() {
        // Clears first so calling this again does not stack rows. Only tags 0 to 4 are added here;
        // the group row (tag 5) appears once updataData runs after device data arrives.
        clearAction();
        addAction(new ActionBean(getString(R.string.scene_link_title_run), R.drawable.ic_scene_action_click), 0);
        addAction(new ActionBean(getString(R.string.scene_link_title_open), R.drawable.ic_scene_action_scene), 1);
        addAction(new ActionBean(getString(R.string.public_delay), R.drawable.ic_scene_action_delay), 2);
        addAction(new ActionBean(getString(R.string.public_group_mode), R.drawable.ic_scene_action_group_mode), 3);
        addAction(new ActionBean(getString(R.string.public_alert_owner), R.drawable.ic_scene_action_alert), 4);
        // Requests the first batch of up to 100 devices with the current filter, using index 0;
        // the answer comes back later through DeviceEvent.
        DeviceManager.getManager().getDeviceListFromFilter(null, null, gatewayId, coordain, keyword, 0, 100);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.scene_trem_filter:
                // 过滤
                BottomDeviceFilterTool.startActivity(SceneActionActivity.this, mMode, mKeyword, 1111);
                break;
            case R.id.scene_term_action_click:
                // The row tag selects the action kind and actionType. For example, tag 4 sets
                // actionType 5 and returns at once with no sub-screen, while the other tags wait
                // for a sub-screen result.
                switch ((int) v.getTag()) {
                    case 0:
                        // Both scene rows use actionType 1 and request 120; they differ only in
                        // the boolean passed to SceneLinkActivity.
                        mEntity.actionType = 1;
                        SceneLinkActivity.startActivity(this, true, 120);
                        break;
                    case 1:
                        mEntity.actionType = 1;
                        SceneLinkActivity.startActivity(this, false, 120);
                        break;
                    case 2:
                        mEntity.actionType = 2;
                        // Delay picker opened with no preset entity; its answer returns as request
                        // 123.
                        SceneActionDelayActivity.startActivity(this, null, 0, 123);
                        break;
                    case 3:
                        mEntity.actionType = 3;
                        SceneActionGroupActivity.startActivity(this, 124);
                        break;
                    case 4:
                        mEntity.actionType = 5;
                        returnEntity();
                        break;
                    case 5:
                        mEntity.actionType = 6;
                        // Group picker without a mode; its answer returns as request 125 with the
                        // group and an on/off flag.
                        SceneActionGroupActivity.startActivityNoMode(this, 125);
                        break;
                }

                break;

        }
    }


    /**
     * Stores mEntity under "entity", sets RESULT_OK and closes the screen. Each branch that
     * completes an action ends here.
     */
    public void returnEntity() {
        Intent intent = new Intent();
        intent.putExtra("entity", mEntity);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * 响应请求
     */
    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);

        // Collects [function, value] pairs from DeviceStatus.encode(). Each pair becomes one
        // DeviceMotions on the motion entity, and only the first two elements of each array are
        // read.
        List<String[]> singleList = new ArrayList<>();

        // A cancelled sub-screen leaves this screen open. Any actionType already set in onClick
        // stays on mEntity.
        if (result != Activity.RESULT_OK)
            return;

        switch (request) {
            // Value choice for a device: 0 or 1 sets power directly, 2 brightness, 3 colour
            // temperature and 4 colour. Cases 2 to 4 open a further picker and return nothing yet.
            case 1008:
                int code;
                switch (data.getIntExtra("VALUE", 0)) {
                    case 0:
                    case 1:
                        code = data.getIntExtra("VALUE", 0);
                        mEntity.deviceMotionEntity = new DeviceMotionTable();
                        mEntity.actionType = 4;
                        mEntity.actionObjectId = mEntity.deviceMotionEntity.deviceId;

                        // 电源
                        DeviceStatus entity = new DeviceStatus();
                        // Example: VALUE 1 gives setOpen(true), which is encoded into a single
                        // power pair and becomes one motion.
                        if (code == 0) entity.setOpen(false);
                        else entity.setOpen(true);
                        singleList.add(entity.encode());

                        // A fresh DeviceMotionTable was created above, so the device fields come
                        // from tempDevice here.
                        mEntity.deviceMotionEntity.deviceId = tempDevice.deviceId;
                        mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                        mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                        mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;
                        // Converts each encoded pair into a DeviceMotions on the new motion
                        // entity.
                        for (int i = 0; i < singleList.size(); i++) {
                            DeviceMotions entity2 = new DeviceMotions();
                            entity2.function = singleList.get(i)[0];
                            entity2.value = singleList.get(i)[1];
                            mEntity.deviceMotionEntity.motions.add(entity2);
                        }

                        returnEntity();

                        break;
                    case 2:// 亮度
                        // Picker type 0 is brightness and type 1 colour temperature; both answer
                        // on REQUEST_LIGHT_VALUE, and the returned "type" tells them apart.
                        DeviceMotionPickTool.startActivity(this, 0, REQUEST_LIGHT_VALUE);
                        break;
                    case 3://色温
                        DeviceMotionPickTool.startActivity(this, 1, REQUEST_LIGHT_VALUE);
                        break;
                    case 4://颜色
                        // The colour sheet opens preset to "#FF0000"; the chosen colour returns as
                        // request 1010.
                        BottomColorPickTool.startActivity(SceneActionActivity.this, "#FF0000", 1010);
                        break;
                }
                break;
            case REQUEST_LIGHT_VALUE://控制亮度返回
                // "type" picks the field: 0 calls setLight, 1 setColorTempure and 7
                // setCurtainOpen. Any other type sets no field before the status is encoded.
                int type = data.getIntExtra("type", 0);
                int lightValue = data.getIntExtra("data", 0);
                mEntity.actionType = 4;
                mEntity.deviceMotionEntity = new DeviceMotionTable();
                DeviceStatus deviceStatus = new DeviceStatus();
                if (type == 0)
                    deviceStatus.setLight(lightValue);
                else if (type == 1)
                    deviceStatus.setColorTempure(lightValue);
                else if (type == 7)
                    deviceStatus.setCurtainOpen(lightValue);
                singleList.add(deviceStatus.encode());
                mEntity.deviceMotionEntity.deviceId = tempDevice.deviceId;
                mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;
                for (int i = 0; i < singleList.size(); i++) {
                    DeviceMotions entity = new DeviceMotions();
                    entity.function = singleList.get(i)[0];
                    entity.value = singleList.get(i)[1];
                    mEntity.deviceMotionEntity.motions.add(entity);
                }

                returnEntity();
                break;
            case 1010://设置rgb 颜色值
                // The colour string is stored through setColor and encoded as a single motion.
                String value = data.getStringExtra("data");
                mEntity.actionType = 4;
                mEntity.deviceMotionEntity = new DeviceMotionTable();
                DeviceStatus lightValue2 = new DeviceStatus();
                lightValue2.setColor(value);
                singleList.add(lightValue2.encode());

                mEntity.deviceMotionEntity.deviceId = tempDevice.deviceId;
                mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;
                for (int i = 0; i < singleList.size(); i++) {
                    DeviceMotions entity = new DeviceMotions();
                    entity.function = singleList.get(i)[0];
                    entity.value = singleList.get(i)[1];
                    mEntity.deviceMotionEntity.motions.add(entity);
                }

                returnEntity();

                break;

            // Scene result: actionValue takes the scene's executeStatus, and the object id and
            // name come from the scene.
            case 120:
                mEntity.sceneEntity = (SceneTable) data.getSerializableExtra("entity");
                mEntity.actionValue = mEntity.sceneEntity.executeStatus;
                mEntity.actionObjectId = mEntity.sceneEntity.sceneId;
                mEntity.actionName = mEntity.sceneEntity.name;

                returnEntity();


                break;
            // Group-mode result: only the entity and its groupModeId are set here; actionType 3
            // was set in onClick.
            case 124:
                mEntity.groupModeEntity = (GroupModeTable) data.getSerializableExtra("entity");
                mEntity.actionObjectId = mEntity.groupModeEntity.groupModeId;

                returnEntity();
                break;
            case 125:
                mEntity.groupEntity = (GroupTable) data.getSerializableExtra("entity");
                // Flag defaults to true when the extra is missing. For example, "code" false gives
                // actionValue 0, and true or missing gives 1.
                mEntity.actionValue = data.getBooleanExtra("code", true) ? 1 : 0;
                mEntity.actionObjectId = mEntity.groupEntity.groupId;

                returnEntity();
                break;
            // Delay result: only the timing entity is stored; actionType 2 was set in onClick.
            case 123:
                mEntity.timingEntity = (TimingTable) data.getSerializableExtra("entity");

                returnEntity();

                break;

            case 1111:
                // Mode picks which single filter is active: -1 clears all three, 0 uses the text
                // as gatewayId, 1 as coordain and 2 as keyword. Any other mode keeps the earlier
                // filter values.
                mMode = data.getIntExtra("TYPE", 0);
                mKeyword = data.getStringExtra("DATA");
                switch (mMode) {
                    case -1:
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
                // Queries again from index 0 with the new filter. The answer's first page replaces
                // the list in DeviceEvent.
                DeviceManager.getManager().getDeviceListFromFilter(null, null, gatewayId, coordain, keyword, 0, 100);

                break;
            case 2008:
                // Reuses the "code" variable declared under case 1008, because all cases of one
                // switch share a single scope. The branch then builds the same power motion as
                // values 0 and 1 there.
                code = data.getIntExtra("VALUE", 0);
                mEntity.deviceMotionEntity = new DeviceMotionTable();
                mEntity.actionType = 4;
                mEntity.actionObjectId = mEntity.deviceMotionEntity.deviceId;

                // 电源
                DeviceStatus entity = new DeviceStatus();
                if (code == 0) entity.setOpen(false);
                else entity.setOpen(true);
                singleList.add(entity.encode());

                mEntity.deviceMotionEntity.deviceId = tempDevice.deviceId;
                mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;
                for (int i = 0; i < singleList.size(); i++) {
                    DeviceMotions entity2 = new DeviceMotions();
                    entity2.function = singleList.get(i)[0];
                    entity2.value = singleList.get(i)[1];
                    mEntity.deviceMotionEntity.motions.add(entity2);
                }

                returnEntity();
                break;
            // Air-conditioning choice: 0 or 1 sets power directly; 2 opens picker type 8, which
            // answers as request 4009.
            case 4008:
                int hvacCode = data.getIntExtra("VALUE", 0);
                switch (hvacCode) {
                    case 1:
                    case 0:
                        // 电源

                        mEntity.deviceMotionEntity = new DeviceMotionTable();
                        mEntity.actionType = 4;
                        mEntity.actionObjectId = mEntity.deviceMotionEntity.deviceId;
                        DeviceStatus entity2 = new DeviceStatus();
                        if (hvacCode == 0) entity2.setOpen(false);
                        else entity2.setOpen(true);
                        singleList.add(entity2.encode());

                        mEntity.deviceMotionEntity.deviceId = tempDevice.deviceId;
                        mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                        mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                        mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;
                        for (int i = 0; i < singleList.size(); i++) {
                            DeviceMotions entity3 = new DeviceMotions();
                            entity3.function = singleList.get(i)[0];
                            entity3.value = singleList.get(i)[1];
                            mEntity.deviceMotionEntity.motions.add(entity3);
                        }

                        returnEntity();

                        break;

                    case 2:
                        DeviceMotionPickTool.startActivity(this, 8, 4009);
                        break;
                }

                break;
            case 4009:
                int type2 = data.getIntExtra("type", 0);
                // "than" selects the setpoint: 0 calls setClodTempure and 1 setHotTempure with the
                // returned value. Any other value encodes an untouched status.
                int than = data.getIntExtra("than", 0);
                int valueC = data.getIntExtra("data", 0);
                mEntity.actionType = 4;
                mEntity.deviceMotionEntity = new DeviceMotionTable();
                DeviceStatus deviceStatus2 = new DeviceStatus();
                if (than == 0)
                    deviceStatus2.setClodTempure(valueC);
                else if (than == 1)
                    deviceStatus2.setHotTempure(valueC);
                singleList.add(deviceStatus2.encode());
                mEntity.deviceMotionEntity.deviceId = tempDevice.deviceId;
                mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;
                for (int i = 0; i < singleList.size(); i++) {
                    DeviceMotions entity3 = new DeviceMotions();
                    entity3.function = singleList.get(i)[0];
                    entity3.value = singleList.get(i)[1];
                    mEntity.deviceMotionEntity.motions.add(entity3);
                }

                returnEntity();
                break;
            case 5008:
                // Generic device configuration returns one DeviceStatus; its encoded pair becomes
                // the single motion, and the action targets tempDevice's id.
                DeviceStatus status = (DeviceStatus) data.getSerializableExtra("result");

                mEntity.deviceMotionEntity = new DeviceMotionTable();
                mEntity.actionType = 4;
                mEntity.actionObjectId = tempDevice.deviceId;

                singleList.add(status.encode());

                mEntity.deviceMotionEntity.deviceId = tempDevice.deviceId;
                mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;
                for (int i = 0; i < singleList.size(); i++) {
                    DeviceMotions entity3 = new DeviceMotions();
                    entity3.function = singleList.get(i)[0];
                    entity3.value = singleList.get(i)[1];
                    mEntity.deviceMotionEntity.motions.add(entity3);
                }

                returnEntity();
                break;
            case 5009:
                // The VRV screen returns a list of statuses, and only those without isHasNone
                // become motions. For example, three statuses with one flagged give two motions.
                ArrayList<DeviceStatus> mVrvResult = (ArrayList<DeviceStatus>) data.getSerializableExtra("result");
                int flag = data.getIntExtra("compareType", -1);

                mEntity.deviceMotionEntity = new DeviceMotionTable();
                mEntity.actionType = 4;
                mEntity.actionObjectId = tempDevice.deviceId;

                for (int i = 0; i < mVrvResult.size(); i++) {
                    if (!mVrvResult.get(i).isHasNone())
                        singleList.add(mVrvResult.get(i).encode());
                }

                mEntity.deviceMotionEntity.deviceId = tempDevice.deviceId;
                mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;
                for (int i = 0; i < singleList.size(); i++) {
                    DeviceMotions entity3 = new DeviceMotions();
                    entity3.function = singleList.get(i)[0];
                    entity3.value = singleList.get(i)[1];
                    mEntity.deviceMotionEntity.motions.add(entity3);
                }

                // compareType -1 means the extra was absent, so the motion entity keeps its own
                // compareType.
                if (flag != -1)
                    mEntity.deviceMotionEntity.compareType = flag;

                returnEntity();
                break;
        }

    }

    /**
     * Launches this screen for a result with a fade transition; the built entity reaches the
     * caller's onActivityResult under the given request code.
     */
    public static void startActivity(BaseActivity context, SceneActionTable entity, int request) {
        Intent intent = new Intent(context, SceneActionActivity.class);
        intent.putExtra(SCENCE_ENTITY, entity);
        context.startActivityForResult(intent, request);
        context.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);

    }

    /**
     * Closes with the same fade as on opening; the result stays RESULT_CANCELED as set in
     * initSupport.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }


    /**
     * Title text and drawable resource for one action-kind row, consumed by addAction.
     */
    public class ActionBean {
        public ActionBean(String title, int res) {
            this.title = title;
            this.res = res;
        }

        String title;


        int res;
    }

    /**
     * Device records from every page loaded so far; DeviceEvent clears it for page 1 and appends
     * later pages.
     */
    List<DeviceTable> list = new ArrayList<>();
    /**
     * Filter mode passed to the filter sheet; -1 matches the "no filter" case in the 1111 branch.
     */
    private int mMode = -1;
    private String mKeyword;
    /**
     * At most one of gatewayId, coordain and keyword is non-null after a filter choice; all three
     * go to every device query.
     */
    private String gatewayId;
    private String coordain;
    private String keyword;
    private DeviceAdapter adapter;
    private RecyclerView mRecycleView;
    private RefreshLayout refreshLayout;
    /**
     * Last page descriptor received; loadMore compares its current with pages to decide whether to
     * ask for more.
     */
    private DeviceBean page;

    /**
     * Handles code 19 only, and ignores events that carry a category. Example: page 1 with 100
     * records replaces the list, and page 2 with 100 more appends, giving 200.
     */
    @Subscribe
    public void DeviceEvent(DeviceEvent event) {

        switch (event.getCode()) {
            case 19:
                String ct = event.getCategory();
                if (ct != null) {
                    return;
                }
                page = event.getResultDevice();
                if (page == null) {
                    return;
                }

                if (page.current == 1) {
                    list.clear();
                }

                list.addAll(page.records);
                updataData();
                break;
        }
    }

    @Override
    protected void updataData() {
        clearAction();
        addAction(new ActionBean(getString(R.string.scene_link_title_run), R.drawable.ic_scene_action_click), 0);
        addAction(new ActionBean(getString(R.string.scene_link_title_open), R.drawable.ic_scene_action_scene), 1);
        addAction(new ActionBean(getString(R.string.public_delay), R.drawable.ic_scene_action_delay), 2);
        addAction(new ActionBean(getString(R.string.public_group_mode), R.drawable.ic_scene_action_group_mode), 3);
        addAction(new ActionBean(getString(R.string.public_alert_owner), R.drawable.ic_scene_action_alert), 4);
        addAction(new ActionBean(getString(R.string.public_group), R.drawable.ic_scene_action_group), 5);

        refreshLayout.finishLoadMore();
        adapter.setData(list);
    }

    /**
     * Ends the spinner when no page has arrived yet or the last page is reached. Otherwise it
     * requests the next one; for example, current 2 of 3 pages requests page 3 with the same
     * filter.
     */
    private void loadMore() {
        if (page == null) {
            refreshLayout.finishLoadMore();
            return;
        }
        if (page.current >= page.pages) {
            refreshLayout.finishLoadMore();
            return;
        }
        DeviceManager.getManager().getDeviceListFromFilter(null, null, gatewayId, coordain, keyword, page.current + 1, 100);
    }
}
