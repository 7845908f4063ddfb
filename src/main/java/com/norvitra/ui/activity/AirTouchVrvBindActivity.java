/*
 * Lets the user pick child nodes to bind to the device passed in the launching intent. initData
 * requests a device list, and the first click on a group with no nodes requests that group's node
 * list. The Otto subscriber DeviceEvent fills the adapter's groups and children as those replies
 * arrive. The save button sends the adapter's selected children together with the launching
 * device's id. The subscriber does nothing while isFont() returns false.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.VrvNodeTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.net.http.bean.request.bind_controller_member_req;
import com.norvitra.net.http.bean.result.bean.DeviceBean;
import com.norvitra.net.http.bean.result.vrv_nodes_get_res;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.adapter.MyExtendableListViewAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

import java.util.List;

public class AirTouchVrvBindActivity extends BaseActivity {
    Logger logger = Logger.getLogger(AirTouchVrvBindActivity.class);
    /**
     * The same constant is used to write the extra in startActivity and to read it in initSupport,
     * so the two stay in step.
     */
    private static final String DATA = "DAT ";
    private ExpandableListView mExpandListView;
    private MyExtendableListViewAdapter adapter;

    private DeviceTable mEntity;


    /**
     * getSerializableExtra is used to read the extra back, so the DeviceTable must be
     * Serializable. The (0, 0) transition turns off the switch animation.
     */
    public static void startActivity(BaseActivity activity,DeviceTable entity) {
        Intent it = new Intent(activity, AirTouchVrvBindActivity.class);
        it.putExtra(DATA,entity);
        activity.startActivity(it);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_touch_vrv_bind;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();

    }

    @Override
    protected void initSupport() {
        // mEntity is filled here from the intent, and the save branch of onClick reads its
        // deviceId.
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));

        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.touch_machine_setting);
        setRight(true, getString(R.string.public_save));

        mExpandListView = (ExpandableListView) findViewById(R.id.touch_bind_expend_list);
        adapter = new MyExtendableListViewAdapter();
        mExpandListView.setAdapter(adapter);
        // Collapses every other group so that only one stays open, e.g. expanding group 2 of 4
        // collapses groups 0, 1 and 3.
        mExpandListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // keep only one group expanded at a time
                int count = adapter.getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (i != groupPosition) {
                        mExpandListView.collapseGroup(i);
                    }
                }
            }
        });
        mExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                DeviceTable entity = adapter.getParent(groupPosition);

                // Nodes are fetched only when the group has none yet; the reply arrives
                // asynchronously as event code 58.
                if (entity.vrvNodes == null || entity.vrvNodes.size() <= 0) {
                    DeviceManager.getManager().getDeviceVrvNodeList(entity.deviceId);
                }
                // Returning false lets the list carry out its default expand or collapse.
                return false;
            }
        });

        mExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                adapter.getSon(groupPosition, childPosition);
                // Returning true marks the child click as consumed by this listener.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initData() {
        // Requests devices for the logged-in user's inAreaId with category "AM" and type "007"
        // (the result of "AM007".substring(2)). The code-49 branch below filters replies on these
        // same two values, so they must be changed together.
        DeviceManager.getManager().getDeviceList(LoginManager.getManager().readUserInfo().inAreaId,"AM","AM007".substring(2),null,null,1,20);
        updataData();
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
                // Whatever the adapter reports as selected is sent with mEntity's deviceId; the
                // leading 5 is passed through as is.
                List<bind_controller_member_req.Nodes> son = adapter.getSelectSons();

                DeviceManager.getManager().bindTouchAirLink(5, mEntity.deviceId, son);

                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // Events that arrive while isFont() is false are dropped and never reach the adapter.
        if (!isFont()) {
            return;
        }
        switch (event.getCode()) {
            case 49:
                String category = event.getCategory();
                String type = event.getType();

                // Replies for any other category and type pair return early, as does a null
                // records list, and leave the groups unchanged.
                if (!"AM".equals(category) || !"AM007".substring(2).equals(type)) {
                    return;
                }

                DeviceBean page = event.getResultDevice();

                List<DeviceTable> list = page.records;
                if (list == null) {
                    return;
                }

                adapter.setParent(list);
                adapter.notifyDataSetChanged();
                break;

            case 58:
                vrv_nodes_get_res.NodeList pg = event.getVrvNodeList();
                List<VrvNodeTable> listS = pg.records;

                if (listS == null) {
                    return;
                }

                // A null or empty list returns early, which also keeps the get(0) below from
                // running on an empty list.
                if (listS.size() <= 0) {
                    return;
                }

                // The whole list is stored under the first record's hostDeviceId.
                adapter.setSon(listS.get(0).hostDeviceId, listS);
                adapter.notifyDataSetChanged();
                break;
            // Code 91 closes the screen.
            case 91:
                finish();
                break;
        }
    }
}
