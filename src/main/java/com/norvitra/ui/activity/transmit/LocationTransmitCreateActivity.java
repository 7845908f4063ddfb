/*
 * Lists the areas that can be passed to the target user for the chosen location type and sends the
 * ticked ones through AreaManager. The type and the target user arrive as intent extras. Only type
 * 4 loads data, by asking AreaManager for the list with "0"; types 1 to 3 set a title and show the
 * no-data toast. AreaEvent results either fill the adapter (code -3) or close the screen after a
 * send succeeds (code 16). Both back paths open a confirm dialog that can reopen the type sheet,
 * and the answer rewrites mType on this same screen rather than starting a new one.
 */
package com.norvitra.ui.activity.transmit;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.AreaTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.manager.AreaManager;
import com.norvitra.ottobus.event.AreaEvent;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.adapter.TransmitAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.view.dialog.CommomDialog;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationTransmitCreateActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private TransmitAdapter adapter;
    private TextView mTvCount;
    private RefreshLayout refreshLayout;
    /**
     * Holds the last loaded list; after a -3 event it points to the event's list, not the one
     * created here.
     */
    private List<AreaTable> areaList = new ArrayList<>();

    private UserTable mEntity;
    /**
     * Location type from 1 to 4 taken from the intent, or 0 if the extra is missing; it decides
     * what initData loads and is sent along with the selection.
     */
    private int mType;

    @Override
    public int getLayout() {
        return R.layout.activity_location_transmit_create;
    }

    @Override
    protected void initSupport() {
        mType = getIntent().getIntExtra("type",0);
        mEntity = (UserTable) getIntent().getSerializableExtra("target");
    }

    /**
     * initSupport reads these extras back under the same keys, and reads the user through
     * getSerializableExtra.
     */
    public static void startActivity(BaseActivity activity, int type, UserTable user) {
        Intent it = new Intent(activity, LocationTransmitCreateActivity.class);
        it.putExtra("type",type);
        it.putExtra("target",user);
        activity.startActivity(it);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.location_transmit_create_pick);
        setRight(true,R.string.area_add_submit);

        mTvCount = (TextView) findViewById(R.id.transmit_count);
        mRecyclerView = (RecyclerView) findViewById(R.id.transmit_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new TransmitAdapter(this);
        mRecyclerView.setAdapter(adapter);
        // Every selection change in the adapter refreshes the count label through updataData.
        adapter.setListener(new TransmitAdapter.TransmitListener() {
            @Override
            public void onSelect() {
                updataData();
            }
        });
    }

    @Override
    protected void initData() {
        // The count shows zero until a list arrives and rows are picked.
        mTvCount.setText(getString(R.string.public_select_count,0));
        switch (mType){
            case 1:
                setTitle(R.string.location_transmit_create_choose_local);
                ToastUtil.getManager().showShort(getString(R.string.location_transmit_create_no_data));
                break;
            case 2:
                setTitle(R.string.location_transmit_create_choose_building);
                ToastUtil.getManager().showShort(getString(R.string.location_transmit_create_no_data));
                break;
            case 3:
                setTitle(R.string.location_transmit_create_choose_floor);
                ToastUtil.getManager().showShort(getString(R.string.location_transmit_create_no_data));
                break;
            case 4:
                // Only the area type requests data, and the reply comes back as AreaEvent code -3;
                // this path keeps the title that initView set.
                AreaManager.getManager().getAreaList("0");
                break;
        }
    }

    @Override
    protected void updataData() {
        // The label shows how many rows the adapter reports as selected.
        mTvCount.setText(getString(R.string.public_select_count,adapter.getSeleceList().size()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                showRechoice();
                break;
            case R.id.toolbar_right:
                // Nothing is sent when the selection is empty; on success, AreaEvent code 16
                // closes the screen.
                if (adapter.getSeleceList().size() <= 0) return;
                AreaManager.getManager().transmitArea(mType,mEntity.userId,adapter.getSeleceList());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back button goes through the same confirm dialog as the toolbar back, so it
        // does not close the screen directly.
        showRechoice();
    }

    private void showRechoice(){
        CommomDialog commomDialog = new CommomDialog(this)
                .setTitle(getString(R.string.public_please_sure))
                .setContent(getString(R.string.location_transmit_create_rechoose_local_type))
                .setPositiveButton(getString(R.string.public_sure))
                .setNegativeButton(getString(R.string.public_exit))
                .setOnCloseListener(new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        // Confirm reopens the type sheet under request code 1000; the other button
                        // closes the screen.
                        if(confirm){
                            dialog.dismiss();
                            _Dialog.showSheet(LocationTransmitCreateActivity.this, new String[]{getString(R.string.location_transmit_local),
                                    getString(R.string.location_transmit_building),
                                    getString(R.string.location_transmit_floor),
                                    getString(R.string.location_transmit_area),}, getString(R.string.location_transmit_pick), R.color.toolbarBackColorDar2, 1000);
                        }else {
                            finish();
                        }
                    }
                });
        commomDialog.show();
    }

    /**
     * 事件订阅者
     */
    @Subscribe
    public void AreaEvent(AreaEvent event) {
        switch (event.getCode()) {
            case -3://获取区域列表成功
                // The old list is emptied before the field is pointed at the event's list and
                // handed to the adapter.
                if (areaList != null) areaList.clear();
                areaList = event.getResultAreaList();
                adapter.setData(areaList,false);
                updataData();
                break;
            case 16://放置授权成功
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            // Option index 0 to 3 becomes type 1 to 4 on this screen. Types 1 to 3 empty the list
            // and reset the count to zero. Type 4 reloads the areas and lets the -3 event fill
            // them in.
            if(requestCode == 1000){
                int code = data.getIntExtra("VALUE", 0);
                switch (code) {
                    case 0:
                        mType = 1;
                        setTitle(getString(R.string.location_transmit_create_choose_local));
                        ToastUtil.getManager().showShort(getString(R.string.location_transmit_create_no_data));
                        areaList.clear();
                        adapter.setData(areaList,false);
                        updataData();
                        break;
                    case 1:
                        mType = 2;
                        setTitle(getString(R.string.location_transmit_create_choose_building));
                        ToastUtil.getManager().showShort(getString(R.string.location_transmit_create_no_data));
                        areaList.clear();
                        adapter.setData(areaList,false);
                        updataData();
                        break;
                    case 2:
                        mType = 3;
                        setTitle(getString(R.string.location_transmit_create_choose_floor));
                        ToastUtil.getManager().showShort(getString(R.string.location_transmit_create_no_data));
                        areaList.clear();
                        adapter.setData(areaList,false);
                        updataData();
                        break;
                    case 3:
                        mType = 4;
                        setTitle(getString(R.string.location_transmit_create_choose_area));
                        AreaManager.getManager().getAreaList("0");
                        break;
                }
            }
        }
    }
}
