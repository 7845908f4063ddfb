/*
 * Builds a new share or edits an existing one. The user sets a name and an end time, then picks
 * items on three tabs: devices, groups and scenes. Each tab has its own ShareItemAdapter, and only
 * one is attached to the single RecyclerView at a time. Lists are requested from the managers and
 * arrive through Otto @Subscribe handlers. A handler fills its adapter only when its tab is
 * showing. updataData refreshes the counters, the select-all label and whether submit is enabled.
 * Submit sends createShare or changeShare, and a ShareEvent then closes the screen.
 */
package com.norvitra.ui.activity.applet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.internal.LinkedTreeMap;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.GroupTable;
import com.norvitra.db.table.LocalShareEntity;
import com.norvitra.db.table.LocalShareEntity.TypeBean;
import com.norvitra.db.table.SceneTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.AreaManager;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.GroupManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SceneManager;
import com.norvitra.manager.ShareManager;
import com.norvitra.net.http.bean.result.bean.DeviceBean;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ottobus.event.SceneEvent;
import com.norvitra.ottobus.event.ShareEvent;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.activity.bottom.BottomDeviceFilterTool;
import com.norvitra.ui.adapter.ShareItemAdapter;
import com.norvitra.ui.adapter.ShareItemAdapter.DeviceAddListener;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.FormatUtil;
import com.norvitra.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppletCreateActivity extends BaseActivity{

	private Logger logger = Logger.getLogger(AppletCreateActivity.class);
	private List<GroupTable> groupList;
	/**
	 * Holds every device page received so far; a result with current page 1 clears it before
	 * appending.
	 */
	private List<DeviceTable> deviceList = new ArrayList<>();
	private List<SceneTable> sceneList;
	private TabLayout mTabLayout;
	private TextView mTvName;
	private TextView mTvEndTime;
	private TextView mTvCount;
	private TextView mTvFilter;
	private TextView mTvSelectAll;
	private TextView mTvCreate;
	private RecyclerView mRecyclerView;
	/**
	 * Device selections, shown on tab 0 and sent with type 1.
	 */
	private ShareItemAdapter adapter;
	/**
	 * Scene selections, shown on tab 2 and sent with type 4; the numbering does not follow tab
	 * order.
	 */
	private ShareItemAdapter adapter2;
	/**
	 * Group selections, shown on tab 1 and sent with type 2.
	 */
	private ShareItemAdapter adapter3;
	private SimpleDateFormat sdf;
	private RefreshLayout refreshLayout;
	/**
	 * Selected tab position: 0 devices, 1 groups, 2 scenes.
	 */
	private int selestIndex = 0;
	private boolean isDeviceAll = false;
	private boolean isSceneAll = false;
	private boolean isGroupAll = false;
	/**
	 * Starts unequal to 0, so the first updataData on the device tab still attaches the device
	 * adapter.
	 */
	private int lastSelestIndex = 1;
	/**
	 * Filter mode last returned by the filter screen and handed back to it; -1 means no filter.
	 */
	private int mMode = -1;
	private boolean isNew = false;
	/**
	 * Last device page result; loadMore reads current and pages from it, and it stays null until
	 * the first device result.
	 */
	private DeviceBean page;
	/**
	 * keyword, gatewayId and coordain are set from the filter result, and at most one of them is
	 * non-null.
	 */
	private String keyword;
	private String mKeyword;
	private String gatewayId;
	private String coordain;
	private long endTime;
	/**
	 * Chosen expiry; stays null until picked or loaded in edit mode.
	 */
	private Date mData;
	private LocalShareEntity shareEntity;

	@Override
	public int getLayout() {
		return R.layout.activity_applet_create;
	}
	@Override
	public void initBeforeLayout() {
		super.initBeforeLayout();
	}

	@Override
	protected void initSupport() {
		// Set first, so leaving by any path other than a later setResult reports RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);
		// No "DATA" extra means create mode with an empty entity; otherwise the screen edits the
		// passed share.
		shareEntity = (LocalShareEntity) getIntent().getSerializableExtra("DATA");
		if(shareEntity == null){
			isNew = true;
			shareEntity = new LocalShareEntity();
		}
	}

	/**
	 * Passing null for shareEntity opens the screen in create mode.
	 */
	public static void startActivity(BaseActivity context, LocalShareEntity shareEntity){
		Intent intent = new Intent();
		intent.setClass(context, AppletCreateActivity.class);
		intent.putExtra("DATA",shareEntity);
		context.startActivity(intent);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void initView() {

		ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
		toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
		toolbar_back.setSelected(true);
		toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
		toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
		setRight(false, null);
		mTvName = findViewById(R.id.applet_create_name);
		mTvEndTime = findViewById(R.id.applet_create_endtime);
		mTvCount = findViewById(R.id.applet_create_tv_count);
		mTvFilter = findViewById(R.id.applet_create_tv_filter);
		mTvSelectAll = findViewById(R.id.applet_create_tv_select_all);
		mTvCreate = findViewById(R.id.applet_create_submit);
		mRecyclerView = findViewById(R.id.applet_create_share_device_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		// All three adapters use the same listener, so any selection change reruns updataData.
		adapter = new ShareItemAdapter(this);
		adapter2 = new ShareItemAdapter(this);
		adapter3 = new ShareItemAdapter(this);
		mRecyclerView.setAdapter(adapter);
		adapter.setListener(new DeviceAddListener(){
			@Override
			public void onSelect() {
				updataData();
			}

			@Override
			public void onSceneClick(SceneTable data) {

			}
		});

		adapter2.setListener(new DeviceAddListener(){
			@Override
			public void onSelect() {
				updataData();
			}

			@Override
			public void onSceneClick(SceneTable data) {

			}
		});

		adapter3.setListener(new DeviceAddListener(){
			@Override
			public void onSelect() {
				updataData();
			}

			@Override
			public void onSceneClick(SceneTable data) {

			}
		});

		// Only load-more is used, and updataData turns it on for the device tab alone.
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				loadMore();
			}
		});

		mTabLayout = findViewById(R.id.applet_create_tag);
		// Registered before the tabs are added, so selecting the first added tab already runs
		// initData for tab 0.
		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				selestIndex = tab.getPosition();
				initData();
			}
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {}
		});

		mTabLayout.removeAllTabs();
		mTabLayout.addTab(mTabLayout.newTab().setText(R.string.public_device));
		mTabLayout.addTab(mTabLayout.newTab().setText(R.string.public_group));
		mTabLayout.addTab(mTabLayout.newTab().setText(R.string.public_scene));

		// Pattern is year, month, day, hour and minute, each followed by its localized unit
		// string.
		sdf = new SimpleDateFormat("yyyy" + getString(R.string.public_time_year) + "MM" + getString(R.string.public_time_month) + "dd" + getString(R.string.public_time_day) + " HH" + getString(R.string.public_time_hour) + "mm" + getString(R.string.public_time_min_end));
		// Edit mode: endTime is stored in seconds, so 86400 becomes 86400000 ms. The full share is
		// then requested and arrives as ShareEvent code -3.
		if(!isNew){
			mTvName.setText(shareEntity.name);
			mData = new Date();
			mData.setTime(shareEntity.endTime*1000L);
			mTvEndTime.setText(getTime(mData));
			ShareManager.getManager().getShareInfo(shareEntity.shareId);
		}

		mTvCreate.setText(getString(isNew ? R.string.applet_create_create : R.string.applet_create_change));
		setTitle(isNew ? R.string.applet_create_title : R.string.applet_edit_title);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initData() {
		mTvFilter.setVisibility(selestIndex == 0 ? View.VISIBLE : View.GONE);
		updataData();
		if(selestIndex == 0){//设备
			// Requests page 0 with size 100 using the current filter fields.
			DeviceManager.getManager().getDeviceListFromFilter(null,null,gatewayId,coordain,keyword,0,100);
		}else if(selestIndex == 1){
			// Uses the logged-in user's area, or "0" when no user info is stored.
			GroupManager.getManager().getGroupList(LoginManager.getManager().readUserInfo() != null ? LoginManager.getManager().readUserInfo().inAreaId : "0");
		}else{
			// Scene type -1 is the same value SceneEvent checks before it accepts a result.
			SceneManager.getManager().getSceneList(-1);
		}
	}

	/**
	 * Pages only the device list. It stops when no page has arrived yet or the last page is
	 * reached; for example, current 3 with pages 3 ends the spinner.
	 */
	private void loadMore(){
		if(page == null){
			refreshLayout.finishLoadMore();
			return;
		}
		if(page.current >= page.pages){
			refreshLayout.finishLoadMore();//没有更多了
			return;
		}
		if(selestIndex == 0){//设备
			DeviceManager.getManager().getDeviceListFromFilter(null,null,gatewayId,coordain,keyword,page.current + 1,100);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.toolbar_back:
				finish();
				break;

			case R.id.applet_create_name://申请名称
				// Request code 102; the edited name comes back in onActivityResult.
				_Dialog.showEditorDialog(this, getString(R.string.applet_create_share_name), null, mTvName.getText().toString(), R.color.toolbarBackColorDar2, 102);
				break;

			case R.id.applet_create_endtime://有效期
				initTimePicker();
				break;

			case R.id.applet_create_tv_filter://筛选
				// Request code 104; the chosen filter mode and value come back in
				// onActivityResult.
				BottomDeviceFilterTool.startActivity(this, mMode,mKeyword, 104);
				break;

			case R.id.applet_create_tv_select_all://全选
				// Toggles select-all for the visible tab only. The flag is kept, so later data
				// results reapply selectAll to the new rows.
				if(selestIndex == 0){
					if(!isDeviceAll){
						isDeviceAll = true;
						adapter.selectAll();
					}else{
						isDeviceAll = false;
						adapter.unSelectAll();
					}
				}else if(selestIndex == 1){
					if(!isGroupAll){
						isGroupAll = true;
						adapter3.selectAll();
					}else{
						isGroupAll = false;
						adapter3.unSelectAll();
					}
				}else{
					if(!isSceneAll){
						isSceneAll = true;
						adapter2.selectAll();
					}else{
						isSceneAll = false;
						adapter2.unSelectAll();
					}
				}
				break;

			case R.id.applet_create_submit://创建
				// Times are sent in seconds. endTime falls back to 0 without a picked date, but
				// verifyInput already requires end-time text.
				shareEntity.name = mTvName.getText().toString();
				shareEntity.sourceUserId = LoginManager.getManager().readUserInfo().userId;
				shareEntity.areaId = AreaManager.getManager().readSelectAreaInfo().areaId;
				shareEntity.areaName = AreaManager.getManager().readSelectAreaInfo().name;
				shareEntity.startTime = System.currentTimeMillis()/1000;
				shareEntity.endTime = mData != null ? mData.getTime()/1000 : 0;
				shareEntity.shareType = 3;
				shareEntity.passOnType = 0;
				shareEntity.roleType = 0;
				shareEntity.status = 1;

				// Copies of each adapter's selection list, so the sent lists are separate from the
				// adapter lists.
				ArrayList<String> selectList = new ArrayList<>(adapter.getSeleceList());
				ArrayList<String> selectList2 = new ArrayList<>(adapter2.getSeleceList());
				ArrayList<String> selectList3 = new ArrayList<>(adapter3.getSeleceList());
				ArrayList<TypeBean> typeList = new ArrayList<>();

				// One TypeBean per kind is always sent, even when it is empty: type 1 devices,
				// type 4 scenes, type 2 groups.
				TypeBean bean;
				bean = new TypeBean();
				bean.type = 1;
				bean.typeIds = selectList;
				typeList.add(bean);

				bean = new TypeBean();
				bean.type = 4;
				bean.typeIds = selectList2;
				typeList.add(bean);

				bean = new TypeBean();
				bean.type = 2;
				bean.typeIds = selectList3;
				typeList.add(bean);

				shareEntity.typeList = typeList;

				ArrayList<LocalShareEntity> entitys = new ArrayList<>();
				entitys.add(shareEntity);
				// Create sends a one-item list with user and area ids; edit sends the entity
				// alone. Both report back through ShareEvent.
				if(isNew){
					ShareManager.getManager().createShare(LoginManager.getManager().readUserInfo().userId,LoginManager.getManager().readUserInfo().inAreaId,entitys);
				}else{
					ShareManager.getManager().changeShare(shareEntity);
				}

				break;
		}
	}

	@Override
	protected void updataData() {
		// Ends any pending load-more spinner first, so results and tab switches always stop it.
		refreshLayout.finishLoadMore();
		if(selestIndex == 0){
			// Swaps the adapter only when the tab changed, so repeated calls keep scroll position
			// and the attached data.
			if(lastSelestIndex != selestIndex){
				mRecyclerView.setAdapter(adapter);
			}
			mTvSelectAll.setText(isDeviceAll ? getString(R.string.public_select_noall) : getString(R.string.public_select_all));
			mTvCount.setText(getString(R.string.applet_create_select_device_count,adapter.getSeleceList().size()));
			refreshLayout.setEnableLoadMore(true);
			lastSelestIndex = selestIndex;
		}else if(selestIndex == 1){
			if(lastSelestIndex != selestIndex){
				mRecyclerView.setAdapter(adapter3);
			}
			mTvSelectAll.setText(isGroupAll ? getString(R.string.public_select_noall) : getString(R.string.public_select_all));
			mTvCount.setText(getString(R.string.applet_create_select_group_count,adapter3.getSeleceList().size()));
			refreshLayout.setEnableLoadMore(false);
			lastSelestIndex = selestIndex;
		}else {
			if(lastSelestIndex != selestIndex){
				mRecyclerView.setAdapter(adapter2);
			}
			mTvSelectAll.setText(isSceneAll ? getString(R.string.public_select_noall) : getString(R.string.public_select_all));
			mTvCount.setText(getString(R.string.applet_create_select_scene_count,adapter2    .getSeleceList().size()));
			refreshLayout.setEnableLoadMore(false);
			lastSelestIndex = selestIndex;
		}
		// Submit stays disabled until verifyInput passes.
		mTvCreate.setEnabled(verifyInput());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are handled, so a cancelled dialog or filter screen changes nothing.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode){
				case 102:
					String name = data.getStringExtra("VALUE");
					mTvName.setText(name);
					updataData();
					break;

				case 104:
					mMode = data.getIntExtra("TYPE",0);
					mKeyword = data.getStringExtra("DATA");
					// The mode decides which single filter field takes the value and clears the
					// others; mode 1 with "X" gives coordain "X". Modes not listed leave the
					// fields as they were.
					switch (mMode){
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

						case -1://全部
							gatewayId = null;
							coordain = null;
							keyword = null;
							break;
					}
					// Reloads the device list from the first request with the new filter.
					initData();
					break;
			}
		}
	}

	private String getTime(Date date) {
		return sdf.format(date);
	}

	private void initTimePicker() {
		// The picker allows dates from now up to the fixed upper bound; Calendar months are
		// zero-based.
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		endDate.set(2050, 1, 1);
		TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				mData = date;
				mTvEndTime.setText(getTime(mData));
				updataData();
			}
		})
			.setType(new boolean[]{true, true, true, true, true, false})
			.setLabel(getString(R.string.public_time_year),getString(R.string.public_time_month),getString(R.string.public_time_day),getString(R.string.public_time_hour),getString(R.string.public_time_min_end),"")
			.setRangDate(startDate, endDate)
			.build();

		// Opens at now plus 86400000 ms (1000*60*60*24, one day), which fits in an int.
		Calendar nowTS = Calendar.getInstance();
		nowTS.setTime(new Date(System.currentTimeMillis()+(1000*60*60*24)));
		pvTime.setDate(nowTS);
		pvTime.show();
	}

	/**
	 * Needs a name, end-time text and at least one selection. One selected device, group or scene
	 * is enough.
	 */
	private boolean verifyInput(){
		//输入名称
		if(TextUtils.isEmpty(mTvName.getText().toString())){
			return false;
		}

		//输入有效期
		if(TextUtils.isEmpty(mTvEndTime.getText().toString())){
			return false;
		}

		//有选择设备或场景或群组
		if(adapter.getSeleceList().size() <= 0 && adapter2.getSeleceList().size() <= 0 && adapter3.getSeleceList().size() <= 0)
		{
			return false;
		}

		return true;
	}

	@Subscribe
	public void DeviceEvent(DeviceEvent event){
		switch (event.getCode()){
			case 19://获取设备

				if(event.getCategory() != null) return;//获取指定分类的不处理
				page = event.getResultDevice();
				if(page.current == 1){
					deviceList.clear();
				}
				// deviceList is updated even when another tab is showing, but the adapter is
				// refreshed only on the device tab.
				deviceList.addAll(page.records);
				if(selestIndex != 0) return;
				adapter.setData(1, deviceList, false);
				// With select-all on, the newly appended rows are selected too; otherwise only the
				// counter and submit state are refreshed.
				if(isDeviceAll){
					adapter.selectAll();
				}else{
					updataData();
				}
				break;
		}
	}

	@Subscribe
	public void SceneEvent(SceneEvent event){
		switch (event.getCode()){
			case 1://获取场景
				if(event.getSceneType() != -1) return;
				sceneList = event.getSceneList();//更新场景列表
				if(selestIndex != 2) return;//选中的不是场景
				adapter2.setData(4, sceneList, false);
				if(isSceneAll){
					adapter2.selectAll();
				}else{
					updataData();
				}
				break;
		}
	}

	@Subscribe
	public void GroupEvent(GroupEvent event){
		switch (event.getCode()){
			case 0://获取群组
				groupList = event.getGroupList();//更新群组列表
				if(selestIndex != 1) return;//选中的不是群组
				adapter3.setData(2, groupList, false);
				if(isGroupAll){
					adapter3.selectAll();
				}else{
					updataData();
				}
				break;
		}
	}

	@Subscribe
	public void ShareEvent(ShareEvent event){
		switch (event.getCode()){
			case 3://创建applet成功

			case 6://修改成功
				finish();
				break;

			case -3://获取共享信息完成
				// Replaces the entity with the server copy, so a later submit edits this object.
				// Its raw dataList is then turned into typed lists and preselected.
				shareEntity = event.getShareInfo();
				configShare();
				adapter.selectDevice(shareEntity.devices);
				adapter2.selectScene(shareEntity.scenes);
				adapter3.selectGroup(shareEntity.groups);
				updataData();
				break;
		}
	}

	/**
	 * Turns each raw dataList block into devices (type 1), groups (type 2) or scenes (type 4),
	 * appending to the entity's lists. Other types and blocks with null data are skipped.
	 */
	private void configShare(){
		if(shareEntity.dataList == null) return;
		if(shareEntity.dataList.size() <= 0) return;
		for (int k = 0; k < shareEntity.dataList.size(); k++){
			LocalShareEntity.DataBean shareDataBean = shareEntity.dataList.get(k);
			List data = shareDataBean.data;
			if(data == null) continue;
			switch (shareDataBean.type){
				case 1://设备列表
					// Gson yields untyped list items as LinkedTreeMap, and JSON numbers as Double,
					// hence the Double2Int calls below. The variable is declared here and reused
					// by the later cases, which share one switch scope.
					LinkedTreeMap<String, Object> linkedTreeMap;
					DeviceTable device;
					for (int i = 0; i < data.size(); i++){
						linkedTreeMap = (LinkedTreeMap<String, Object>) data.get(i);
						device = new DeviceTable();
						device.deviceId = (String) linkedTreeMap.get("deviceId");
						device.name = (String) linkedTreeMap.get("name");
						device.descrip = (String) linkedTreeMap.get("descrip");
						device.deviceCategory = (String) linkedTreeMap.get("deviceCategory");
						device.deviceType = (String) linkedTreeMap.get("deviceType");
						device.mac = (String) linkedTreeMap.get("mac");
						device.gatewayId = (String) linkedTreeMap.get("gatewayId");
						shareEntity.devices.add(device);
					}
					break;

				case 2://群组列表
					GroupTable group;
					for (int i = 0; i < data.size(); i++){
						linkedTreeMap = (LinkedTreeMap<String, Object>) data.get(i);
						group = new GroupTable();
						group.groupId = (String) linkedTreeMap.get("groupId");
						group.areaId = (String) linkedTreeMap.get("areaId");
						group.name = (String) linkedTreeMap.get("name");
						group.seqNo = FormatUtil.Double2Int((Double) linkedTreeMap.get("seqNo"));
						group.status = FormatUtil.Double2Int((Double) linkedTreeMap.get("status"));
						group.switchStatus = FormatUtil.Double2Int((Double) linkedTreeMap.get("switchStatus"));
						group.groupModeCount = FormatUtil.Double2Int((Double) linkedTreeMap.get("groupModeCount"));
						group.deviceCount = FormatUtil.Double2Int((Double) linkedTreeMap.get("deviceCount"));
						shareEntity.groups.add(group);
					}
					break;

				case 4://场景列表
					SceneTable scene;
					for (int i = 0; i < data.size(); i++){
						linkedTreeMap = (LinkedTreeMap<String, Object>) data.get(i);
						scene = new SceneTable();
						scene.sceneId = (String) linkedTreeMap.get("sceneId");
						scene.areaId = (String) linkedTreeMap.get("areaId");
						scene.name = (String) linkedTreeMap.get("name");
						scene.sceneType = FormatUtil.Double2Int((Double) linkedTreeMap.get("sceneType"));
						scene.seqNo = FormatUtil.Double2Int((Double) linkedTreeMap.get("seqNo"));
						scene.status = FormatUtil.Double2Int((Double) linkedTreeMap.get("status"));
						shareEntity.scenes.add(scene);
					}
					break;
			}
		}
	}
}
