/*
 * Shows a paged list of buildings under the place passed as the "ENTITY" extra. Pages are
 * requested from FuseManager and arrive as FuseEvent code 16. Page 1 replaces the list and later
 * pages append to it. Pull-to-refresh requests page 0, and load-more asks for the next page until
 * the last one. Items open the floor screen or the edit screen. For roleType 0, the toolbar sheet
 * offers create or share. Codes 22, 25, 28 and 46 reload from the start.
 */
package com.norvitra.ui.activity.fuse;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.BuildingTable;
import com.norvitra.db.table.PlaceTable;
import com.norvitra.manager.FuseManager;
import com.norvitra.net.http.bean.result.fuse_buildings_get_res;
import com.norvitra.ottobus.event.FuseEvent;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.activity.share.ShareActivity;
import com.norvitra.ui.adapter.FuseAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * list: 楼宇
 */
public class FuseBuildingActivity extends BaseActivity {



	// 父级属性
	private PlaceTable mParent;
	
	// [recycle] 分页加载辅助
	private RefreshLayout refreshLayout;
	/**
	 * The last page received. It stays null until the first code 16 event, so load-more ends at
	 * once before then.
	 */
	private fuse_buildings_get_res.BuildingBean page;

	private Logger logger = Logger.getLogger(FuseBuildingActivity.class);

	// recycle
	private RecyclerView recyclerView;

	// recycle的数据 & 适配器
	private List<BuildingTable> buildingList = new ArrayList<>();
	private FuseAdapter adapter;

	@Override
	public int getLayout() {
		return R.layout.activity_fuse_building;
	}

	@Override
	public void initBeforeLayout() {
		super.initBeforeLayout();
	}

	@Override
	protected void initSupport() {
		mParent = (PlaceTable) getIntent().getSerializableExtra("ENTITY");
	}

	public static void startActivity(BaseActivity activity, PlaceTable entity) {
		Intent it = new Intent(activity, FuseBuildingActivity.class);
		it.putExtra("ENTITY", entity);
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
		setTitle(R.string.fuse_building_title);
		// Only roleType 0 gets the "more" action, and the same roleType is handed to the adapter.
		if (mParent.roleType == 0) {
			setRight(true, getString(R.string.public_more));
		} else {
			setRight(false, null);
		}

		// recycle init
		recyclerView = findViewById(R.id.fuse_building_recycle);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new FuseAdapter(this);
		adapter.setRoleType(mParent.roleType);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new FuseAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Positions index buildingList, because updataData builds the adapter's name list
				// in the same order.
				FuseFloorActivity.startActivity(FuseBuildingActivity.this, buildingList.get(position));
			}

			@Override
			public void onItemEdit(int position) {
				// Edits only positions that are still inside the list.
				if (position < buildingList.size())
					FuseBuildingAddActivity.startActivity(FuseBuildingActivity.this, mParent,
							buildingList.get(position));
			}
		});

		refreshLayout = findViewById(R.id.refreshLayout);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Refresh asks for page 0. The old list is cleared only when the response reports
				// current == 1.
				FuseManager.getManager().getBuildingList(mParent.placeId, 0);
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				loadMore();
			}
		});
	}

	private void loadMore() {
		if (page == null) {
			refreshLayout.finishLoadMore();
			return;
		}
		// 最后一页
		if (page.current >= page.pages) {
			refreshLayout.finishLoadMore();
			return;
		}
		// 加载下一页
		FuseManager.getManager().getBuildingList(mParent.placeId, page.current + 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initData() {
		// updataData runs right away, which ends any spinners and redraws the current list before
		// the new page arrives.
		FuseManager.getManager().getBuildingList(mParent.placeId, 0);
		updataData();
	}

	@Override
	protected void updataData() {
		refreshLayout.finishRefresh();
		refreshLayout.finishLoadMore();

		// The adapter gets only the names. buildingList remains the source for clicks.
		List<String> list = new ArrayList<>();
		for (int i = 0; i < buildingList.size(); i++) {
			list.add(buildingList.get(i).buildingName);
		}
		adapter.setData(list);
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
		case R.id.toolbar_img_right:
		case R.id.toolbar_right:
			// The sheet result returns under request code 1101 with the chosen index in "VALUE".
			_Dialog.showSheet(FuseBuildingActivity.this,
					new String[] { getString(R.string.public_create), getString(R.string.public_share) }, "",
					R.color.toolbarBackColorDar2, 1101);

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// 底部弹窗
		case 1101: {
			// Index 0, which is also the default when VALUE is missing, creates a building by
			// passing a null entity. Any other index opens sharing.
			int code = data.getIntExtra("VALUE", 0);
			if (code == 0) {
				FuseBuildingAddActivity.startActivity(FuseBuildingActivity.this, mParent, null);
			} else {
				ShareActivity.startShareFuse(this, mParent);
			}
			break;
		}
		}
	}

	@Subscribe
	public void FuseEvent(FuseEvent event) {
		switch (event.getCode()) {
		// Codes 22, 28, 25 and 46 each reload from the first page.
		case 22: {
			initData();
			break;
		}
		case 28: {
			initData();
			break;
		}
		// 楼宇-列表加载
		case 16: {
			// The local variable shadows the field; it is stored so loadMore knows the current
			// page and the page count.
			fuse_buildings_get_res.BuildingBean page = event.getBuildingPage();
			this.page = page;
			// Page 1 clears the list and later pages append. For example, page 2's records follow
			// page 1's.
			if (page.current == 1)
				buildingList.clear();

			if (page.records != null) {
				for (int i = 0; i < page.records.size(); i++) {
					buildingList.add(page.records.get(i));
				}
			}
			updataData();
			break;
		}
		case 25: {
			initData();
			break;
		}
		case 46: {
			initData();
			break;
		}
		default:
			break;
		}
	}
}
