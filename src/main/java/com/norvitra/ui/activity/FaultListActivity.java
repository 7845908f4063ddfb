/*
 * Shows the faults for one device scope, either current faults or their history, as chosen by the
 * HISTORY extra. The two public launchers fix the type at 0 (startActivityParent) or 1
 * (startActivitySon) and pass the id through one private builder. initData requests the list from
 * DeviceManager. The reply comes back as a DeviceEvent with code 119, and its history flag must
 * match mIsHistory. Codes 125 and 128 rerun the same request. Row callbacks mark a fault or dial
 * its service number, and the submit button reports every loaded fault.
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
import com.norvitra.db.table.UserTable;
import com.norvitra.db.table.device.FaultInfo;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.net.http.bean.request.device_fault_report_req;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.adapter.FaultInfoAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.CommonUtil;
import com.norvitra.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FaultListActivity extends BaseActivity {

    private static final String TYPE = "TYPE";
    private static final String ID = "ID";
    /**
     * Extra key for the history flag. When it is set, the toolbar history link is hidden and the
     * history count text is used.
     */
    private static final String HISTORY ="HISTORY";
    private Logger logger = Logger.getLogger(FaultListActivity.class);
    private UserTable userInfo;

    private TextView mTvCount;
    private RecyclerView recyclerView;
    private FaultInfoAdapter adapter;
    private List<FaultInfo> mList = new ArrayList<>();

    /**
     * 0 or 1 depending on which launcher was used, and 0 if the extra is absent.
     */
    private int mType;
    private String mId;
    private boolean mIsHistory;

    @Override
    public int getLayout() {
        return R.layout.activity_fault_list;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        userInfo = LoginManager.getManager().readUserInfo();
        if (userInfo == null) {
            finish();
        } else {
            mType = getIntent().getIntExtra(TYPE,0);
            mId = getIntent().getStringExtra(ID);
            mIsHistory = getIntent().getBooleanExtra(HISTORY,false);
        }

    }


    public static void startActivityParent(BaseActivity activity,String deviceId,boolean history) {
        startActivity(activity,0,deviceId,history);
    }

    public static void startActivitySon(BaseActivity activity,String vrvId, boolean history) {
        startActivity(activity,1,vrvId,history);
    }

    /**
     * The one place that writes all three extras, so the launchers and initSupport stay in step on
     * the keys.
     */
    private static void startActivity(BaseActivity activity,int type, String id, boolean isHistory) {
        Intent it = new Intent(activity, FaultListActivity.class);
        it.putExtra(TYPE,type);
        it.putExtra(ID, id);
        it.putExtra(HISTORY,isHistory);
        activity.startActivity(it);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(
                ContextCompat.getColor(this, R.color.colorWhite)
                , ContextCompat.getColor(this, R.color.colorHomeBg)
        );

        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.device_fault_list);
        // The history link is shown only in current-faults mode, so a history screen does not
        // offer another history screen from its toolbar.
        setRight(!mIsHistory,getString(R.string.device_fault_history));

        mTvCount = findViewById(R.id.fault_count);
        recyclerView = findViewById(R.id.fault_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FaultInfoAdapter(this);
        recyclerView.setAdapter(adapter);

        adapter.setListener(new FaultInfoAdapter.DeviceAdapterListener() {
            @Override
            public void onSign(int position, FaultInfo deviceEntity) {
                // The list is not edited locally. It changes only when a DeviceEvent leads to a
                // reload and a new reply.
                DeviceManager.getManager().markFault(userInfo.userId, deviceEntity);
            }

            @Override
            public void onUnSign(int position,FaultInfo faultInfo) {
                // The unsign action dials the fault's serviceNo through CommonUtil rather than
                // changing any fault state.
                CommonUtil.callPhone(FaultListActivity.this,faultInfo.serviceNo);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        if(userInfo == null){
            return;
        }
        DeviceManager.getManager().getFaultList(userInfo.userId, mType, mId, mIsHistory);
        updataData();
    }

    @Override
    protected void updataData() {
        // Both count texts take mList.size(), so this expects a non-null list.
        mTvCount.setText(mIsHistory?getString(R.string.device_fault_history_count, mList.size()):getString(R.string.device_fault_tip, mList.size()));
        adapter.setData(mList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                // Opens the history for the user's own area (type 4), not for this screen's mId.
                FaultHistoryActivity.startActivity(this);
                break;
            case R.id.fault_submit:
                List<device_fault_report_req> list = new ArrayList<>();
                if(mList == null){
                    return;
                }
                // Builds one report per loaded fault from areaId, hostId and machineNo. The last
                // field is "1" when machineNo is 255 and "0" otherwise; for example, machineNo 255
                // gives "1" and machineNo 7 gives "0".
                for (int i = 0; i < mList.size(); i++) {
                    device_fault_report_req reportReq = new device_fault_report_req(mList.get(i).areaId,
                            mList.get(i).hostId,mList.get(i).machineNo,mList.get(i).machineNo == 255? "1" : "0");
                    list.add(reportReq);
                }
                // All loaded faults are posted in one call, and an empty list is posted as well.
                DeviceManager.getManager().postFault(userInfo.userId,list);
                break;
        }
    }


    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            // Codes 125 and 128 both rerun the original request with the stored type, id and
            // history flag. The reply is handled by the 119 case.
            case 125:
                DeviceManager.getManager().getFaultList(userInfo.userId, mType, mId, mIsHistory);
                break;
            case 128:
                DeviceManager.getManager().getFaultList(userInfo.userId, mType, mId, mIsHistory);
                break;
            case 119:
                // A current-faults screen and a history screen can both be open and both receive
                // code 119. The flag comparison keeps each screen to its own replies.
                if(event.isHistory() != mIsHistory){
                    return;
                }
                mList = event.getFaultList();
                updataData();
                break;
        }
    }
}
