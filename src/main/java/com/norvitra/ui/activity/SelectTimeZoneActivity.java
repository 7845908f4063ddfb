/*
 * Shows a list of time zones, preselects the zone of the currently selected area, and on save
 * returns the adapter's chosen value to the caller under VALUE. Leaving without saving keeps the
 * result cancelled. It also handles area events and closes after a success event.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.manager.AreaManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.ottobus.event.AreaEvent;
import com.norvitra.ui.adapter.TimeZoneAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

public class SelectTimeZoneActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TimeZoneAdapter adapter;

    private Logger logger = Logger.getLogger(SelectTimeZoneActivity.class);

    @Override
    public int getLayout() {
        return R.layout.activity_time_zone;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // The result defaults to cancelled, so back or any exit other than save reports no choice.
        setResult(RESULT_CANCELED);
    }

    /**
     * Started for a result; the caller reads VALUE when the result is OK.
     */
    public static void startActivity(BaseActivity activity, int req) {
        Intent it = new Intent(activity, SelectTimeZoneActivity.class);
        activity.startActivityForResult(it, req);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.area_add_count_time_zone_tip);
        setRight(true, getString(R.string.public_save));

        recyclerView = findViewById(R.id.time_zone_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TimeZoneAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setSelection(SettingManager.getManager().getCountryCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Preselects the selected area's timeZone, or 0 when no area is stored; readSelectAreaInfo
        // is called twice, once for the null check and once for the value.
        adapter.setData(SettingManager.getManager().getTimeZones(), AreaManager.getManager().readSelectAreaInfo() != null ? AreaManager.getManager().readSelectAreaInfo().timeZone : 0);
    }

    @Override
    protected void updataData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                Intent it = new Intent();
                // Save sends the adapter's current selection and marks the result OK before
                // finishing.
                it.putExtra("VALUE", adapter.getSelection());
                setResult(RESULT_OK, it);
                finish();
                break;
        }
    }

    @Subscribe
    public void AreaEvent(AreaEvent event) {
        // Only code 10 is handled: it shows a success message and closes the screen, and all other
        // codes are ignored.
        switch (event.getCode()) {
            case 10:
                ToastUtil.getManager().showShort(getString(R.string.public_change_success));
                finish();
                break;
        }
    }
}
