/*
 * Lists the areas of one floor, which is passed in as a serialized "FLOOR" extra. initData asks
 * FuseManager for an area list, and the result comes back later as an Otto FuseEvent with code 51,
 * which fills areaList and refreshes the adapter. The selected tab picks which list is requested.
 * Tapping an item opens either the area edit screen or the group screen. FuseEvent 46 and
 * AreaEvent 10 both reload the list.
 */
package com.norvitra.ui.activity.fuse;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.AreaTable;
import com.norvitra.db.table.FloorTable;
import com.norvitra.manager.FuseManager;
import com.norvitra.ottobus.event.AreaEvent;
import com.norvitra.ottobus.event.FuseEvent;
import com.norvitra.ui.adapter.AreaPickerAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 联动：楼层
 */
public class FuseAreaActivity extends BaseActivity {

	private Logger logger = Logger.getLogger(FuseAreaActivity.class);

	// 父级属性
	private FloorTable mFloor;

	// 已绑定·未绑定
	private TabLayout mTabLayout;
	/**
	 * Index of the selected tab. 0 requests the floor's own id; any other value requests id "0".
	 * It stays 0 when the tabs are hidden.
	 */
	private int selestIndex = 0;

	// recycle
	private RecyclerView recyclerView;

	// recycle的数据 & 适配器
	private List<AreaTable> areaList = new ArrayList<>();
	private AreaPickerAdapter adapterPicker;

	@Override
	public int getLayout() {
		return R.layout.activity_fuse_area;
	}

	@Override
	public void initBeforeLayout() {
		super.initBeforeLayout();
	}

	@Override
	protected void initSupport() {
		mFloor = (FloorTable) getIntent().getSerializableExtra("FLOOR");
	}

	/**
	 * The floor goes in under the key "FLOOR", which initSupport reads back, so both sides must
	 * use the same key.
	 */
	public static void startActivity(BaseActivity activity, FloorTable entity) {
		Intent it = new Intent(activity, FuseAreaActivity.class);
		it.putExtra("FLOOR", entity);
		activity.startActivity(it);
	}

	@Override
	protected void initView() {
		// 初始化状态栏
		ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite),
				ContextCompat.getColor(this, R.color.colorHomeBg));
		toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
		toolbar_back.setSelected(true);
		toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
		toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
		setTitle(R.string.fuse_area_title);
		setRight(false, null);

		// recycle init
		recyclerView = findViewById(R.id.fuse_area_recycle);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		adapterPicker = new AreaPickerAdapter(FuseAreaActivity.this);
		recyclerView.setAdapter(adapterPicker);
		adapterPicker.setCallback(new AreaPickerAdapter.OnAreaClickListener() {

			@Override
			public void onEdit(AreaTable item) {
				// 编辑区域属性
				FuseAreaAddActivity.startActivity(FuseAreaActivity.this, item);
			}

			@Override
			public void onEnter(AreaTable item) {
				// 下探至分组界面
				FuseGroupActivity.startActivity(FuseAreaActivity.this, item);
			}
		});

		// roleType 为 0 时才有“已绑定”，“未绑定”标签
		mTabLayout = findViewById(R.id.fuse_area_recycle_tag);
		// The listener is registered before any tab is added. Adding the first tab selects it,
		// which fires onTabSelected and loads the first list.
		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				selestIndex = mTabLayout.getSelectedTabPosition();
				initData();
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});

		// Only roleType 0 gets the two tabs. For other roles the bar is hidden, so only areas
		// bound to this floor are ever requested.
		if (mFloor.roleType == 0) {
			mTabLayout.removeAllTabs();
			mTabLayout.addTab(mTabLayout.newTab().setText(R.string.fuse_area_bind_has));
			mTabLayout.addTab(mTabLayout.newTab().setText(R.string.fuse_area_unbind_not));
		} else {
			mTabLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initData() {
		// Nothing is returned here; the list arrives as FuseEvent code 51. For example, with tab 1
		// selected the request uses "0" instead of the floor id.
		FuseManager.getManager().getAreaListFromFloor(selestIndex == 0 ? mFloor.floorId : "0");
	}

	@Override
	protected void updataData() {
		// The adapter also receives the floor, not just the list.
		adapterPicker.setData(areaList, mFloor);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 点击事件
	 * 
	 * @param v 组件视图对象
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar_back:
			finish();
			break;
		}
	}

	@Subscribe
	public void FuseEvent(FuseEvent event) {
		switch (event.getCode()) {
		case 46: {
			initData();
			break;
		}
		case 51: {
			// On tab 0 the event list is used as is. On tab 1 the list is cleared and only areas
			// whose floorId differs from this floor are kept. For floor "7" with areas on "7" and
			// "0", only the "0" area remains.
			if (selestIndex == 0)
				areaList = event.getAreaList();
			else {
				areaList.clear();
				ArrayList<AreaTable> temp = event.getAreaList();
				for (AreaTable table : temp) {
					if (!mFloor.floorId.equals(table.floorId))
						areaList.add(table);
				}
			}
			updataData();
			break;
		}
		default:
			break;
		}
	}

	@Subscribe
	public void AreaEvent(AreaEvent event) {
		switch (event.getCode()) {
		// An area change (code 10) reloads the list for the current tab.
		case 10: {
			initData();
			break;
		}
		default:
			break;
		}
	}
}
