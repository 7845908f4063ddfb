/*
 * Lists the gateways of the area passed as "entity". It asks DeviceManager for the filtered list
 * and renders it when DeviceEvent code 25 delivers that list. A header shows the title with the
 * current count in full-width parentheses. Event codes 31, 55 and 76 just re-request the list,
 * while 400 reruns initData, which also refreshes the header first. Tapping a row opens
 * DeviceInfoActivity for that gateway.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.AreaTable;
import com.norvitra.db.table.GatewayTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.activity.area.AreaAddActivity;
import com.norvitra.ui.activity.device.DeviceInfoActivity;
import com.norvitra.ui.adapter.GatewayListAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

import java.util.List;

/**
 * 网关列表
 */
public class GatewayListActivity extends BaseActivity {
	private Logger logger = Logger.getLogger(GatewayListActivity.class);
	private RecyclerView recyclerView;
	private TextView mTvTip;

	private GatewayListAdapter adapter;

	//传参
	private AreaTable mEntity;
	/**
	 * Null until the first code 25 event; each event replaces it wholesale instead of merging.
	 */
	private List<GatewayTable> gatewayList;

	@Override
	public int getLayout() {
		return R.layout.activity_gateway_list;
	}

	@Override
	public void initBeforeLayout() {
		super.initBeforeLayout();
	}

	@Override
	protected void initSupport() {
		// Must be non-null, because initData and the event handler both read its areaId.
		mEntity = (AreaTable) getIntent().getSerializableExtra("entity");
	}

	public static void startActivity(BaseActivity activity,AreaTable areaEntity) {
		Intent it = new Intent(activity,GatewayListActivity.class);
		it.putExtra("entity",areaEntity);
		activity.startActivity(it);
	}

	@Override
	protected void initView() {
		ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite),ContextCompat.getColor(this, R.color.colorHomeBg));
		toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
		toolbar_back.setSelected(true);
		toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
		toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
		setTitle(R.string.gateway_list_title);
		setRight(false,null);

		mTvTip = findViewById(R.id.gateway_tip);

		recyclerView = findViewById(R.id.gateway_recycle);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new GatewayListAdapter(this);
		recyclerView.setAdapter(adapter);

		// The position indexes gatewayList directly, which holds because updataData gives the
		// adapter this same list reference.
		adapter.setCbk(new GatewayListAdapter.Listener() {
			@Override
			public void onItemClick(int position) {
				DeviceInfoActivity.startActivity(GatewayListActivity.this,gatewayList.get(position));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void initData() {
		// Before any result arrives the header shows 0; on a refresh it keeps the previous count
		// until the new list comes in.
		mTvTip.setText(getString(R.string.gateway_list_title)+"（"+(gatewayList != null?gatewayList.size():0)+"）");
		// The list comes back asynchronously as DeviceEvent code 25, not as a return value.
		DeviceManager.getManager().getFilterGatewayList(mEntity.areaId);
	}

	@Override
	protected void updataData() {
		mTvTip.setText(getString(R.string.gateway_list_title)+"（"+(gatewayList != null?gatewayList.size():0)+"）");
		// The adapter receives gatewayList as delivered by the event, so a null list from the
		// event reaches it unchanged.
		adapter.setData(gatewayList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.toolbar_back:
				finish();
				break;
			case R.id.toolbar_right:
				AreaAddActivity.startActivity(GatewayListActivity.this,true,null);
				break;
		}
	}

	//APP事件
	@Subscribe
	public void DeviceEvent(DeviceEvent event) {
		switch (event.getCode()) {
			case 25:
				gatewayList = event.getGatewayList();
				updataData();
				break;
			// Codes 31, 55 and 76 re-request the list for the same area without touching the
			// header until code 25 arrives.
			case 31:
				DeviceManager.getManager().getFilterGatewayList(mEntity.areaId);
				break;
			case 55:
				DeviceManager.getManager().getFilterGatewayList(mEntity.areaId);
				break;
			case 76:
				DeviceManager.getManager().getFilterGatewayList(mEntity.areaId);
				break;
			//局部刷新
			case 400:
				this.initData();
				break;
		}
	}
}
