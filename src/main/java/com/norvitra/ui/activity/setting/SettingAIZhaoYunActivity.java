/*
 * Shows whether the user is bound to ZhaoYun and, when bound, lists the user's areas so one can be
 * opened for device setup. Data arrives through Otto bus events. initData requests user info, the
 * user event with code 1 sets the binding text and requests the area list, and the area event with
 * code -3 fills the adapter. Binding runs the other way: a confirm dialog under request 121 sets
 * isAliBind to "1". The code 4 event for that change triggers a fresh user-info request, which
 * redraws the screen through code 1.
 */
package com.norvitra.ui.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.AreaTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.manager.AreaManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.ottobus.event.AreaEvent;
import com.norvitra.ottobus.event.UserEvent;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.adapter.ZhaoYunAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.view.RecycleViewDivider;
import com.norvitra.util.Logger;

import java.util.List;

public class SettingAIZhaoYunActivity extends BaseActivity {

    //area
    private TextView mTvBindingState;
    private RecyclerView mRvZhaoYunConfig;
    //数据
    private ZhaoYunAdapter zhaoYunAdapter;
    private String tempAreaId;

    //log
    private Logger logger = Logger.getLogger(SettingAIZhaoYunActivity.class);


    @Override
    public int getLayout() {
        return R.layout.activity_setting_ai_zhaoyun;

    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {

    }

    public static void startActivity(BaseActivity activity) {
        Intent it = new Intent(activity, SettingAIZhaoYunActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite),
                ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        this.setTitle(R.string.setting_ai_zhaoyun_title);
        this.setRight(false, null);

        mTvBindingState = (TextView)findViewById(R.id.setting_ai_zhaoyun_txt_binding);
        mRvZhaoYunConfig = (RecyclerView) findViewById(R.id.setting_ai_zhaoyun_rv);
        initRecycleView();
    }

    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvZhaoYunConfig.setLayoutManager(layoutManager);
        mRvZhaoYunConfig.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, 0));
        zhaoYunAdapter = new ZhaoYunAdapter(this);
        mRvZhaoYunConfig.setAdapter(zhaoYunAdapter);
        // Tapping an area opens its device screen with that area row and its list position.
        zhaoYunAdapter.setOnItemClickListener(new ZhaoYunAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, AreaTable roomEntity) {
                SettingAIZhaoYunDeviceActivity.startActivity(SettingAIZhaoYunActivity.this, roomEntity, position);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void initData() {
        // This only starts the request; the screen changes when the matching UserEvent arrives.
        LoginManager.getManager().getUserInfo();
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
            case R.id.setting_ai_zhaoyun_bind:
                // The dialog's answer comes back through onActivityResult under request 121.
                _Dialog.showYesOrNo(this, getString(R.string.public_please_sure), getString(R.string.public_please_sure_bind_zhaoyun), R.color.toolbarBackColorDarl, 121);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 121:
                // Only a positive answer binds. The table carries just the isAliBind change and is
                // tagged CHG_IS_ALI_BIND so that the follow-up event can be recognised.
                if (resultCode == RESULT_OK) {
                    UserTable table = new UserTable();
                    table.isAliBind = "1";
                    LoginManager.getManager().changeUserInfo(table, UserEvent.Action.CHG_IS_ALI_BIND);
                }
                break;
        }
    }

    @Subscribe
    public void UserEvent(UserEvent event) {
        switch (event.getCode()) {
            case 1:
                // Any value other than "0", including null, counts as bound. Unbound hides the
                // list but leaves its old rows in the adapter.
                if (!"0".equals(LoginManager.getManager().readUserInfo().isAliBind)) {
                    mTvBindingState.setText(getString(R.string.public_binding));
                    mRvZhaoYunConfig.setVisibility(View.VISIBLE);
                    //获取区域列表
                    AreaManager.getManager().getAreaList("0");
                } else {
                    mTvBindingState.setText(getString(R.string.public_unbinding));
                    mRvZhaoYunConfig.setVisibility(View.GONE);
                }
                break;
            case 4:
                // Other code 4 changes are ignored. Only the binding change fetches user info
                // again, so that code 1 redraws the binding state.
                if (event.getNowAction() == UserEvent.Action.CHG_IS_ALI_BIND) {
                    LoginManager.getManager().getUserInfo();
                }
                break;
        }
    }

    @Subscribe
    public void AreaEvent(AreaEvent event) {
        switch (event.getCode()) {
            case -3:
                List<AreaTable> areaTables = event.getResultAreaList();
                // A null list leaves the adapter's current rows in place.
                if (areaTables != null) {
                    zhaoYunAdapter.updateOwnerLocations(areaTables);
                }
                break;
        }
    }

}
