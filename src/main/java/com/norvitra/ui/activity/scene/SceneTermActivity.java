/*
 * Lets the user choose the trigger of a scene and hands it back to the caller as a SceneTermTable
 * in the "entity" result extra. There are three trigger kinds: a manual trigger, a timed trigger
 * chosen in SceneTermTimeActivity, or a device state. A device state is picked by tapping a device
 * in the paged list and then finishing a config screen. Device pages are requested from
 * DeviceManager and arrive on the Otto bus in DeviceEvent, which fills the shared list and redraws
 * it. Every path that finishes writes into the one mEntity and returns it through returnEntity;
 * any other exit leaves the RESULT_CANCELED set at start-up.
 */
package com.norvitra.ui.activity.scene;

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
import com.norvitra.db.table.SceneTermTable;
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

public class SceneTermActivity extends BaseActivity {
    /**
     * Intent extra key under which startActivity passes the entity being edited and initSupport
     * reads it back.
     */
    private static final String SCENCE_ENTITY = "SCENCE";
    /**
     * The entity being edited. Every choice writes termType and its details here, and returnEntity
     * sends this same object back to the caller.
     */
    private SceneTermTable mEntity;
    /**
     * Container for the fixed trigger rows (manual and timed) that addTerm inflates and clearTerm
     * empties.
     */
    private LinearLayout mLiTerm;

    @Override
    public int getLayout() {
        return R.layout.activity_scence_term_action_base;
    }

    @Override
    protected void initSupport() {
        // Set first so that leaving by back, the toolbar back button or any unfinished flow gives
        // the caller RESULT_CANCELED. Only returnEntity replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        // A caller that passes no entity gets a fresh one, so later code can write into mEntity
        // without checking for null.
        mEntity = (SceneTermTable) getIntent().getSerializableExtra(SCENCE_ENTITY);
        if (mEntity == null) {
            mEntity = new SceneTermTable();
        }
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(
                ContextCompat.getColor(this, R.color.colorWhite),
                ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.scene_term_title);
        setRight(false, null);

        mLiTerm = findViewById(R.id.scene_term_action_base);

        mRecycleView = findViewById(R.id.scene_trem_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The second argument is passed as true; only the card click is acted on below, and the
        // other card callbacks are left empty.
        adapter = new DeviceAdapter(this, true);
        mRecycleView.setLayoutManager(manager);
        mRecycleView.setAdapter(adapter);
        adapter.setListener(new DeviceAdapter.DeviceAdapterListener() {
            @Override
            public void onCardClick(int pos, DeviceTable deviceEntity) {
                // The tapped device is kept in a field because the later result handlers copy its
                // id, name, category and type into the motion entity. A device must therefore be
                // tapped before any device result arrives.
                tempDevice = deviceEntity;
                // VRV devices use their own config screen, which returns a list of statuses under
                // request code 5009. All other devices return a single status under 5008. Both
                // request codes are handled in onActivityResult.
                if (SettingManager.getManager().isVrvDevice(tempDevice)) {
                    VrvMotionConfigActivity.startActivity(SceneTermActivity.this, tempDevice, 1, 5009);
                } else {
                    DeviceMotionConfigActivity.startActivity(SceneTermActivity.this, tempDevice, 1, 5008);
                }
            }

            @Override
            public void onCardLongClick(int pos, DeviceTable deviceEntity) {

            }

            @Override
            public void onCardSetting(int pos, DeviceTable deviceEntity) {

            }

            @Override
            public void onCardDelete(int pos, DeviceTable deviceEntity) {

            }

            @Override
            public void onCardMove(int fromPosition, int toPosition) {

            }

            @Override
            public void onCardReGroup(int pos, DeviceTable deviceEntity) {

            }
        });
        adapter.showReGroup(false);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is turned off; the list grows only through load-more, and a filter
        // change reloads it from the first page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    /**
     * Request codes for the pickers this screen opens. Each one chooses a branch in
     * onActivityResult.
     */
    private static final int REQUEST_PICK_TIME = 123;
    private static final int REQUEST_LIGHT = 1008;
    private static final int REQUEST_LIGHT_VALUE = 1009;
    private static final int REQUEST_LIGHT_COLOR = 1010;
    private static final int REQUEST_SENSOR_TEM_HUM = 3008;
    private static final int REQUEST_SENSOR_TEM_HUM_VALUE = 3009;
    private static final int REQUEST_SENSOR_RADER = 4008;
    private static final int REQUEST_BOX = 2008;

    /**
     * Inflates one trigger row and tags its clickable view with id. onClick reads that tag back to
     * tell the rows apart: 0 is manual, 1 is timed.
     */
    public void addTerm(TremBean bean, int id) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_scene_term_action_base, null);
        TextView title = v.findViewById(R.id.scene_term_action_base_title);
        title.setText(bean.title);
        ImageView img = v.findViewById(R.id.scene_term_action_base_img);
        img.setImageResource(bean.res);
        View cl = v.findViewById(R.id.scene_term_action_click);
        // The tag is stored as a boxed Integer, which onClick casts back with (int) v.getTag().
        cl.setTag(id);
        mLiTerm.addView(v);
    }

    /**
     * Title text and drawable resource for one trigger row, consumed only by addTerm.
     */
    public class TremBean {
        public TremBean(String t, int r) {
            title = t;
            res = r;
        }

        String title;
        int res;
    }

    /**
     * Empties the row container so the rows can be rebuilt without being doubled, as initData and
     * updataData do.
     */
    public void clearTerm() {
        mLiTerm.removeAllViews();
    }

    private DeviceAdapter adapter;
    /**
     * Most recent page descriptor received in DeviceEvent; loadMore uses its current and pages to
     * decide whether another page exists.
     */
    private DeviceBean page;
    /**
     * Every device received so far across pages, in arrival order; DeviceEvent clears it when a
     * page reports current equal to 1.
     */
    private List<DeviceTable> list = new ArrayList<>();
    private RecyclerView mRecycleView;
    private RefreshLayout refreshLayout;

    @Override
    protected void initData() {
        // Rebuilds the manual and timed rows, then asks for the first 100 devices with the current
        // filter fields. These fields are all null until a filter result sets them. The reply
        // arrives later in DeviceEvent.
        clearTerm();
        addTerm(new TremBean(getString(R.string.run_type_hand), R.drawable.ic_scene_set_click), 0);
        addTerm(new TremBean(getString(R.string.run_type_time), R.drawable.ic_scene_set_time), 1);

        DeviceManager.getManager().getDeviceListFromFilter(null, null, gatewayId, coordain, keyword, 0, 100);
    }

    /**
     * Requests the next page of 100 devices, or just closes the load-more spinner. For example,
     * with current 2 and pages 3 it asks for page 3; with current 3 and pages 3 it stops.
     */
    private void loadMore() {
        // No page has arrived yet, so there is nothing to advance from; the spinner is closed so
        // it does not stay open.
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

    /**
     * Called after each device page arrives. It rebuilds the two fixed rows, closes the load-more
     * spinner and hands the whole accumulated list to the adapter.
     */
    @Override
    protected void updataData() {
        clearTerm();
        addTerm(new TremBean(getString(R.string.run_type_hand), R.drawable.ic_scene_set_click), 0);
        addTerm(new TremBean(getString(R.string.run_type_time), R.drawable.ic_scene_set_time), 1);
        refreshLayout.finishLoadMore();
        adapter.setData(list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.scene_term_action_click:
                // Only the trigger rows carry this view id, and addTerm always tags them with an
                // int, so the cast holds for these clicks.
                int pos = (int) v.getTag();
                switch (pos) {
                    case 0:
                        // A manual trigger needs no more input, so the entity is returned at once.
                        mEntity.termType = 1;
                        returnEntity();
                        break;
                    case 1:
                        // A timed trigger is marked now, but the entity is only returned once the
                        // time picker answers with RESULT_OK under REQUEST_PICK_TIME.
                        mEntity.termType = 2;
                        SceneTermTimeActivity.startActivity(this, null, 0, REQUEST_PICK_TIME);
                        break;
                }
                break;

            case R.id.scene_trem_filter: {
                // Opens the filter sheet with the last mode and keyword so it can show the current
                // choice; its answer comes back under REQUEST_FILTER.
                BottomDeviceFilterTool.startActivity(this, mMode, mKeyword, REQUEST_FILTER);
            }
            break;
        }
    }

    /**
     * Single exit for every completed choice: it puts mEntity in the "entity" extra, marks the
     * result OK and closes the screen.
     */
    public void returnEntity() {
        Intent it = new Intent();
        it.putExtra("entity", mEntity);
        setResult(RESULT_OK, it);
        finish();
    }

    /**
     * Last filter mode chosen in the filter sheet: -1 means no filter, 0 gateway, 1 the coordain
     * field, 2 keyword. It starts at -1.
     */
    private int mMode = -1;
    private String mKeyword;
    private static final int REQUEST_FILTER = 1111;
    /**
     * Only one of gatewayId, coordain and keyword is set at a time, as decided by the
     * REQUEST_FILTER branch. All three are passed to every device list request.
     */
    private String gatewayId;
    private String coordain;
    private String keyword;

    private DeviceTable tempDevice;

    /**
     * Turns each picker's answer into the trigger stored in mEntity. Device branches share one
     * pattern: they make a new DeviceMotionTable, encode one or more DeviceStatus values into
     * function/value pairs, copy identity fields from tempDevice, add one DeviceMotions per pair
     * and return. Some light and sensor answers open a second picker instead of returning.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Collects encoded statuses for this call only. Each element is read as a pair, with index
        // 0 as the function name and index 1 as its value.
        List<String[]> singleList = new ArrayList<>();
        // Any result that is not OK, such as a cancelled picker, is ignored, and the screen stays
        // open for another choice.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_TIME: {
                    // The time picker's answer becomes the timing detail; termType 2 was already
                    // set when the picker was opened.
                    mEntity.timingEntity = (TimingTable) data.getSerializableExtra("entity");
                    returnEntity();
                }
                break;
                case REQUEST_LIGHT: {
                    // A missing "VALUE" reads as 0, which falls into the on/off branch as "off".
                    int code = data.getIntExtra("VALUE", 0);
                    switch (code) {
                        // Codes 0 and 1 are a plain off/on state and are returned at once; codes 2
                        // to 4 open a second picker; any other code does nothing and the screen
                        // stays open.
                        case 0:
                        case 1:
                            mEntity.termType = 3;
                            // A new motion table replaces any earlier one, so the returned entity
                            // holds only this device's motions.
                            mEntity.deviceMotionEntity = new DeviceMotionTable();
                            DeviceStatus deviceStatus = new DeviceStatus();
                            // Code 1 means on and code 0 means off.
                            deviceStatus.setOpen(code == 1);
                            singleList.add(deviceStatus.encode());
                            mEntity.deviceMotionEntity.deviceId = tempDevice.deviceId;
                            mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                            mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                            mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;

                            for (int i = 0; i < singleList.size(); i++) {
                                DeviceMotions deviceMotions = new DeviceMotions();
                                deviceMotions.function = singleList.get(i)[0];
                                deviceMotions.value = singleList.get(i)[1];
                                mEntity.deviceMotionEntity.motions.add(deviceMotions);
                            }
                            returnEntity();
                            break;
                        case 2: {
                            DeviceMotionPickTool.startActivity(this, 0, REQUEST_LIGHT_VALUE);
                        }
                        break;
                        case 3: {
                            DeviceMotionPickTool.startActivity(this, 1, REQUEST_LIGHT_VALUE);
                        }
                        break;
                        case 4: {
                            // The color picker opens with red, "#FF0000", preselected; its answer
                            // arrives under REQUEST_LIGHT_COLOR.
                            BottomColorPickTool.startActivity(this, "#FF0000", REQUEST_LIGHT_COLOR);
                        }
                        break;
                    }
                }
                break;
                case REQUEST_LIGHT_VALUE: {
                    // The type tells which value was picked: 0 brightness, 1 color temperature, 7
                    // curtain opening. Any other type leaves the status unset, but it is still
                    // encoded and returned.
                    int type = data.getIntExtra("type", 0);
                    int value = data.getIntExtra("data", 0);
                    mEntity.termType = 3;
                    mEntity.deviceMotionEntity = new DeviceMotionTable();
                    DeviceStatus deviceStatus = new DeviceStatus();
                    if (type == 0) {
                        deviceStatus.setLight(value);
                    } else if (type == 1) {
                        deviceStatus.setColorTempure(value);
                    } else if (type == 7) {
                        deviceStatus.setCurtainOpen(value);
                    }
                    singleList.add(deviceStatus.encode());
                    mEntity.deviceMotionEntity.deviceId = tempDevice.deviceId;
                    mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                    mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                    mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;

                    for (int i = 0; i < singleList.size(); i++) {
                        DeviceMotions deviceMotions = new DeviceMotions();
                        deviceMotions.function = singleList.get(i)[0];
                        deviceMotions.value = singleList.get(i)[1];
                        mEntity.deviceMotionEntity.motions.add(deviceMotions);
                    }
                    returnEntity();
                }
                break;
                case REQUEST_LIGHT_COLOR: {
                    // The color string from the picker is stored as given, with no format check
                    // here.
                    String color = data.getStringExtra("data");
                    mEntity.termType = 3;
                    mEntity.deviceMotionEntity = new DeviceMotionTable();
                    DeviceStatus deviceStatus = new DeviceStatus();
                    deviceStatus.setColor(color);
                    singleList.add(deviceStatus.encode());
                    mEntity.deviceMotionEntity.deviceId = tempDevice.deviceId;
                    mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                    mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                    mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;

                    for (int i = 0; i < singleList.size(); i++) {
                        DeviceMotions deviceMotions = new DeviceMotions();
                        deviceMotions.function = singleList.get(i)[0];
                        deviceMotions.value = singleList.get(i)[1];
                        mEntity.deviceMotionEntity.motions.add(deviceMotions);
                    }
                    returnEntity();
                }
                break;
                case REQUEST_BOX: {
                    // Same on/off mapping as the light branch: 1 is on, anything else, including a
                    // missing value read as 0, is off.
                    int code = data.getIntExtra("VALUE", 0);
                    mEntity.termType = 3;
                    mEntity.deviceMotionEntity = new DeviceMotionTable();
                    DeviceStatus deviceStatus = new DeviceStatus();
                    deviceStatus.setOpen(code == 1);
                    singleList.add(deviceStatus.encode());
                    mEntity.deviceMotionEntity.deviceId = tempDevice.deviceId;
                    mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                    mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                    mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;

                    for (int i = 0; i < singleList.size(); i++) {
                        DeviceMotions deviceMotions = new DeviceMotions();
                        deviceMotions.function = singleList.get(i)[0];
                        deviceMotions.value = singleList.get(i)[1];
                        mEntity.deviceMotionEntity.motions.add(deviceMotions);
                    }
                    returnEntity();
                }
                break;
                case REQUEST_SENSOR_TEM_HUM: {
                    // Codes 0 and 1 return an off/on state; 2 opens the temperature picker and 3
                    // the humidity picker, both answering under REQUEST_SENSOR_TEM_HUM_VALUE.
                    int code = data.getIntExtra("VALUE", 0);
                    switch (code) {
                        case 0:
                        case 1:
                            mEntity.termType = 3;
                            mEntity.deviceMotionEntity = new DeviceMotionTable();
                            DeviceStatus deviceStatus = new DeviceStatus();
                            deviceStatus.setOpen(code == 1);
                            singleList.add(deviceStatus.encode());
                            mEntity.deviceMotionEntity.deviceId = tempDevice.deviceId;
                            mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                            mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                            mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;

                            for (int i = 0; i < singleList.size(); i++) {
                                DeviceMotions deviceMotions = new DeviceMotions();
                                deviceMotions.function = singleList.get(i)[0];
                                deviceMotions.value = singleList.get(i)[1];
                                mEntity.deviceMotionEntity.motions.add(deviceMotions);
                            }
                            returnEntity();
                            break;
                        case 2: {
                            DeviceMotionPickTool.startActivity(this, 2, REQUEST_SENSOR_TEM_HUM_VALUE);
                        }
                        break;
                        case 3: {
                            DeviceMotionPickTool.startActivity(this, 3, REQUEST_SENSOR_TEM_HUM_VALUE);
                        }
                        break;
                    }
                }
                break;
                case REQUEST_SENSOR_TEM_HUM_VALUE: {
                    int type = data.getIntExtra("type", 0);
                    int value = data.getIntExtra("data", 0);
                    // The comparison selector defaults to 1 when the picker omits it; it is set on
                    // the status before the reading, through the chained call.
                    int than = data.getIntExtra("than", 1);
                    mEntity.termType = 3;
                    mEntity.deviceMotionEntity = new DeviceMotionTable();
                    DeviceStatus deviceStatus = new DeviceStatus();
                    // Only types 2 (temperature) and 3 (humidity) set a reading; any other type
                    // returns a status carrying no reading.
                    if (type == 2) {
                        deviceStatus.setThan(than).setRealTimeTempure(value);
                    }
                    if (type == 3) {
                        deviceStatus.setThan(than).setHumidity(value);
                    }
                    singleList.add(deviceStatus.encode());
                    mEntity.deviceMotionEntity.deviceId = tempDevice.deviceId;
                    mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                    mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                    mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;

                    for (int i = 0; i < singleList.size(); i++) {
                        DeviceMotions deviceMotions = new DeviceMotions();
                        deviceMotions.function = singleList.get(i)[0];
                        deviceMotions.value = singleList.get(i)[1];
                        mEntity.deviceMotionEntity.motions.add(deviceMotions);
                    }
                    returnEntity();
                }
                break;
                case REQUEST_SENSOR_RADER: {
                    int code = data.getIntExtra("VALUE", 0);
                    mEntity.termType = 3;
                    mEntity.deviceMotionEntity = new DeviceMotionTable();
                    DeviceStatus deviceStatus = new DeviceStatus();
                    // Here 0 means open and 1 means closed, the reverse of the other branches.
                    // Codes 2 and 3 set body detection on and off. Any other code leaves the
                    // status empty, but it is still encoded and returned.
                    switch (code) {
                        case 0:
                            deviceStatus.setOpen(true);
                            break;
                        case 1:
                            deviceStatus.setOpen(false);
                            break;
                        case 2:
                            deviceStatus.setBodyCatch(true);
                            break;
                        case 3:
                            deviceStatus.setBodyCatch(false);
                            break;
                    }

                    singleList.add(deviceStatus.encode());
                    mEntity.deviceMotionEntity.deviceId = tempDevice.deviceId;
                    mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                    mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                    mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;

                    for (int i = 0; i < singleList.size(); i++) {
                        DeviceMotions deviceMotions = new DeviceMotions();
                        deviceMotions.function = singleList.get(i)[0];
                        deviceMotions.value = singleList.get(i)[1];
                        mEntity.deviceMotionEntity.motions.add(deviceMotions);
                    }
                    returnEntity();
                }
                break;
                case REQUEST_FILTER: {
                    // A missing TYPE reads as 0, the gateway mode. A mode outside -1 to 2 leaves
                    // all three filter fields as they were.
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
                    // A filter change always restarts from the first page. The reply arrives in
                    // DeviceEvent, and it clears the list when it reports page 1.
                    DeviceManager.getManager().getDeviceListFromFilter(null, null, gatewayId, coordain, keyword, 0, 100);
                }
                break;

                // single status returned by DeviceMotionConfigActivity
                case 5008: {
                    // DeviceMotionConfigActivity returns one DeviceStatus under "result", which
                    // becomes exactly one motion.
                    DeviceStatus result = (DeviceStatus) data.getSerializableExtra("result");
                    mEntity.termType = 3;
                    mEntity.deviceMotionEntity = new DeviceMotionTable();
                    singleList.add(result.encode());
                    mEntity.deviceMotionEntity.deviceId = tempDevice.deviceId;
                    mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                    mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                    mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;
                    for (int i = 0; i < singleList.size(); i++) {
                        DeviceMotions deviceMotions = new DeviceMotions();
                        deviceMotions.function = singleList.get(i)[0];
                        deviceMotions.value = singleList.get(i)[1];
                        mEntity.deviceMotionEntity.motions.add(deviceMotions);
                    }
                    returnEntity();
                }
                break;
                // status list returned by VrvMotionConfigActivity
                case 5009: {
                    // VrvMotionConfigActivity returns a list of statuses. Entries flagged by
                    // isHasNone are skipped, so for example a list of three with one such entry
                    // gives two motions.
                    ArrayList<DeviceStatus> statuses = (ArrayList<DeviceStatus>) data.getSerializableExtra("result");
                    int compareType = data.getIntExtra("compareType", -1);
                    mEntity.termType = 3;
                    mEntity.deviceMotionEntity = new DeviceMotionTable();
                    for (int i = 0; i < statuses.size(); i++) {
                        if (!statuses.get(i).isHasNone())
                            singleList.add(statuses.get(i).encode());
                    }
                    mEntity.deviceMotionEntity.deviceId = tempDevice.deviceId;
                    mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                    mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                    mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;
                    for (int i = 0; i < singleList.size(); i++) {
                        DeviceMotions deviceMotions = new DeviceMotions();
                        deviceMotions.function = singleList.get(i)[0];
                        deviceMotions.value = singleList.get(i)[1];
                        mEntity.deviceMotionEntity.motions.add(deviceMotions);
                    }
                    // A missing compareType reads as -1 and leaves the default of the new
                    // DeviceMotionTable in place; any other value overrides it.
                    if (compareType != -1)
                        mEntity.deviceMotionEntity.compareType = compareType;
                    returnEntity();
                }
                break;
            }
        }
    }

    /**
     * Entry point for callers: it passes the entity to edit, which may be null, and waits for the
     * result under the caller's request code. The answer is the "entity" extra with RESULT_OK, or
     * RESULT_CANCELED with no data.
     */
    public static void startActivity(BaseActivity activity, SceneTermTable entity, int requestCode) {
        Intent it = new Intent(activity, SceneTermActivity.class);
        it.putExtra(SCENCE_ENTITY, entity);
        activity.startActivityForResult(it, requestCode);
        activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * Closes without a result, so the caller keeps the RESULT_CANCELED set in initSupport, and
     * plays the same fade used on entry.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }


    /**
     * Otto delivers device-list replies here. Only code 19 is handled; all other codes are
     * ignored.
     */
    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 19:
                // Replies that carry a category are not used by this screen and leave the list
                // untouched.
                if (event.getCategory() != null) {
                    return;
                }
                // The page is stored before the null check, so a null reply also leaves loadMore
                // with no page and stops further paging.
                page = event.getResultDevice();
                if (page == null) return;
                // Page 1 starts a new list, as after a filter change. Later pages append to it, so
                // for example pages 1 and 2 of 100 each give a list of 200.
                if (page.current == 1) {
                    list.clear();
                }
                list.addAll(page.records);
                updataData();
                break;
            default:
                break;
        }
    }
}
