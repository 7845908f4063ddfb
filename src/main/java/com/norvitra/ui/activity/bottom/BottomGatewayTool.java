/*
 * Presents a slide-up list of gateways for the caller to pick from and returns the chosen
 * GatewayTable as a result. initData asks DeviceManager for the filtered gateway list. That list
 * arrives on the Otto bus as a DeviceEvent with code 25, is stored in gatewayList and handed to
 * DeviceFilterAdapter, which also preselects the gateway id passed in as "last". The OK button
 * returns the adapter's selected entry under "value" with RESULT_OK; every other way out leaves
 * RESULT_CANCELED.
 */
package com.norvitra.ui.activity.bottom;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.GatewayTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.adapter.DeviceFilterAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

import java.util.List;

public class BottomGatewayTool extends BaseActivity {
    Logger logger = Logger.getLogger(BottomGatewayTool.class);
    private RelativeLayout mInside;

    private Animation animUpIn;
    private Animation animUpOut;

    private DeviceFilterAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Gateway id to preselect, taken from the "last" extra; it is null when the overload without
     * an id was used.
     */
    private String mLast;

    /**
     * Opens the picker with no preselected gateway.
     */
    public static void startActivity(BaseActivity act, int requestCode) {
        Intent it = new Intent(act, BottomGatewayTool.class);
        act.startActivityForResult(it, requestCode);
        act.overridePendingTransition(0, 0);
    }


    /**
     * Opens the picker with gatewayId preselected once the list has loaded.
     */
    public static void startActivity(BaseActivity act, String gatewayId, int requestCode) {
        Intent it = new Intent(act, BottomGatewayTool.class);
        it.putExtra("last", gatewayId);
        act.startActivityForResult(it, requestCode);
        act.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_gateway;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(
                ContextCompat.getColor(this, R.color.toolbarBackColorDar2),
                ContextCompat.getColor(this, R.color.colorHomeBg));
        // Default result, so every close except a successful OK reports cancel to the caller.
        setResult(RESULT_CANCELED);
        mLast = getIntent().getStringExtra("last");
    }

    @Override
    protected void initView() {
        mInside = (RelativeLayout) findViewById(R.id.bottom_inside);
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
        mInside.startAnimation(animUpIn);

        recyclerView = (RecyclerView) findViewById(R.id.bottom_gateway_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DeviceFilterAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // Only a request here; nothing is drawn until the code-25 DeviceEvent delivers the list.
        DeviceManager.getManager().getFilterGatewayList();
    }

    @Override
    protected void updataData() {
        // Runs only after gatewayList has been set from an event; each delivered list refreshes
        // the adapter and reapplies the mLast selection.
        adapter.setData(true, gatewayList);
        adapter.setSelece(mLast);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_gateway_back:
            case R.id.bottom_gateway_out:
                finishWithAnim();
                break;
            case R.id.bottom_gateway_ok:
                // With no list loaded, or an empty one, there is nothing to return, so the picker
                // closes with the default cancel result.
                if (gatewayList == null || gatewayList.size() <= 0) {
                    finishWithAnim();
                    break;
                }
                Intent it = new Intent();
                // The adapter's selected index picks the GatewayTable that is put under "value"
                // for the caller.
                it.putExtra("value", gatewayList.get(adapter.getSeleceIndex()));
                setResult(RESULT_OK, it);
                finishWithAnim();
                break;
        }
    }


    /**
     * Slides out, then finishes 180 ms later with no system transition.
     */
    public void finishWithAnim() {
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
        finishWithAnim();
    }


    private List<GatewayTable> gatewayList;

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // Lists delivered while isFont() is false are ignored, so a later delivery is needed to
        // fill the view.
        if (!isFont()) return;
        switch (event.getCode()) {
            case 25://获取在线网关列表
                gatewayList = event.getGatewayList();
                updataData();
                break;
        }

    }
}
