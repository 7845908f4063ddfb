/*
 * Shows a four-tab screen for one area passed in by the caller, with one fragment each for
 * devices, groups, scenes and group modes. initView attaches all four fragments to one container
 * once, or picks up the ones the fragment manager restored. The tab listener maps the selected
 * position to mType and calls updataData, which hides every fragment and shows only the one for
 * mType. Back presses and activity results are also routed by mType to that fragment, so mType is
 * the shared state that keeps tabs, visibility and forwarding in step.
 */
package com.norvitra.ui.activity.setting;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.norvitra.R;
import com.norvitra.db.table.AreaTable;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.fragment.ZhaoYunDeviceFragment;
import com.norvitra.ui.fragment.ZhaoYunGroupFragment;
import com.norvitra.ui.fragment.ZhaoYunGroupModeFragment;
import com.norvitra.ui.fragment.ZhaoYunSceneFragment;
import com.norvitra.util.Logger;

public class SettingAIZhaoYunDeviceActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(SettingAIZhaoYunDeviceActivity.class);

    /**
     * Tab codes whose values equal the positions of the tabs added in initView (0 device, 1 group,
     * 2 scene, 3 group mode); the tab listener and every mType switch depend on this match.
     */
    public static final int TYPE_DEVICE = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_SCENE = 2;
    public static final int TYPE_GROUP_MODE = 3;
    /**
     * Currently selected tab; starts at TYPE_DEVICE to match the first tab, which TabLayout
     * selects on its own when that tab is added.
     */
    private int mType = TYPE_DEVICE;

    private TabLayout mTabLayout;
    /**
     * Fresh instances are created with the activity, but initView replaces them with the restored
     * ones on recreation, so these fields refer to the fragments actually attached to the manager.
     */
    private ZhaoYunDeviceFragment device = new ZhaoYunDeviceFragment();
    private ZhaoYunGroupFragment group = new ZhaoYunGroupFragment();
    private ZhaoYunSceneFragment scene = new ZhaoYunSceneFragment();
    private FragmentManager fm;
    private FragmentTransaction tr;
    private ZhaoYunGroupModeFragment groupMode = new ZhaoYunGroupModeFragment();

    /**
     * Area handed in by the caller under the "PARENT" extra; null when the intent carries no such
     * extra.
     */
    public AreaTable mParent;

    @Override
    public int getLayout() {
        return R.layout.activity_setting_ai_zhaoyun_device;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // The cast requires the extra to be an AreaTable, and the key must match the one written
        // in startActivity.
        mParent = (AreaTable) getIntent().getSerializableExtra("PARENT");
    }

    /**
     * Opens the screen for a result, so the caller receives it under code in its own
     * onActivityResult.
     */
    public static void startActivity(BaseActivity activity, AreaTable table, int code) {
        Intent intent = new Intent(activity, SettingAIZhaoYunDeviceActivity.class);
        intent.putExtra("PARENT", table);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.setting_ai_zhaoyun_device_title);
        setRight(false, null);

        fm = getSupportFragmentManager();
        // The "device" tag serves as the marker for whether all four fragments already exist;
        // adding them again would stack duplicate fragments in the same container.
        if (fm.findFragmentByTag("device") != null) {
            // Recreated: the manager has already restored the four fragments, so reuse them.
            device = (ZhaoYunDeviceFragment) fm.findFragmentByTag("device");
            group = (ZhaoYunGroupFragment) fm.findFragmentByTag("group");
            scene = (ZhaoYunSceneFragment) fm.findFragmentByTag("scene");
            groupMode = (ZhaoYunGroupModeFragment) fm.findFragmentByTag("groupMode");
        } else {
            // All four fragments go into one container and stay attached; switching tabs only
            // hides and shows them, so each keeps its state between tab changes.
            tr = fm.beginTransaction();
            tr.add(R.id.setting_ai_zhaoyun_space, device, "device");
            tr.add(R.id.setting_ai_zhaoyun_space, group, "group");
            tr.add(R.id.setting_ai_zhaoyun_space, scene, "scene");
            tr.add(R.id.setting_ai_zhaoyun_space, groupMode, "groupMode");
            tr.commit();
        }

        mTabLayout = findViewById(R.id.setting_ai_zhaoyun_tab);
        // Tabs are added before the listener is registered, so the automatic selection of the
        // first tab does not reach updataData from here.
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.public_device)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.public_group)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.public_scene)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.public_group_mode)));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0 to 3 map to the matching TYPE_ constant; any other position leaves
                // mType unchanged.
                switch(mTabLayout.getSelectedTabPosition()) {
                    case 0:
                        mType = TYPE_DEVICE;
                        break;
                    case 1:
                        mType = TYPE_GROUP;
                        break;
                    case 2:
                        mType = TYPE_SCENE;
                        break;
                    case 3:
                        mType = TYPE_GROUP_MODE;
                        break;
                }
                updataData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        updataData();
    }

    @Override
    protected void updataData() {
        // Hiding every fragment first and then showing one leaves exactly one visible; for
        // example, with mType 2 only scene is shown. Each call commits its own new transaction.
        tr = fm.beginTransaction();
        tr.hide(device);
        tr.hide(group);
        tr.hide(scene);
        tr.hide(groupMode);

        switch (mType) {
            case TYPE_DEVICE: {
                tr.show(device);
            } break;
            case TYPE_GROUP: {
                tr.show(group);
            } break;
            case TYPE_SCENE: {
                tr.show(scene);
            } break;
            case TYPE_GROUP_MODE: {
                tr.show(groupMode);
            } break;

        }

        tr.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Gives the visible fragment the first chance at the back press; when it returns true the
        // press is consumed, otherwise the activity handles it as usual and closes.
        switch (mType) {
            case TYPE_DEVICE: {
                if (device.onBackPressed()) {
                    return;
                }
            } break;
            case TYPE_GROUP: {
                if (group.onBackPressed()) {
                    return;
                }
            } break;
            case TYPE_SCENE: {
                if (scene.onBackPressed()) {
                    return;
                }
            } break;
            case TYPE_GROUP_MODE: {
                if (groupMode.onBackPressed()) {
                    return;
                }
            } break;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach only the fragment of the current tab; if the tab changed while the other
        // screen was open, a different fragment receives the result.
        switch (mType) {
            case TYPE_DEVICE: {
                device.onActivityResult(requestCode, resultCode, data);
            } break;
            case TYPE_GROUP: {
                group.onActivityResult(requestCode, resultCode, data);
            } break;
            case TYPE_SCENE: {
                scene.onActivityResult(requestCode, resultCode, data);
            } break;
            case TYPE_GROUP_MODE: {
                groupMode.onActivityResult(requestCode, resultCode, data);
            } break;
        }
    }
}
