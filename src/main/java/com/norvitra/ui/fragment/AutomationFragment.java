/*
 * Hosts two scene pages in a pager (ManualSceneFragment at index 0, AutoSceneFragment at index 1)
 * and keeps the pager and a TabLayout in step in both directions. Choosing a tab moves the pager,
 * and page changes move the tab back through TabLayoutOnPageChangeListener. The create button
 * opens SceneActivity with no scene unless SettingManager.verify stops it. When this fragment is
 * shown again, or a socket event with code 2 arrives, it requests the scene list for the selected
 * tab: type 1 for tab 0 and type 0 for tab 1.
 */
package com.norvitra.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.manager.SceneManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.ottobus.event.SocketEvent;
import com.norvitra.ui.activity.HomeActivity;
import com.norvitra.ui.activity.scene.SceneActivity;
import com.norvitra.ui.adapter.MyFragmentStatePagerAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.base.BaseFragment;
import com.norvitra.ui.view.NoScrollViewPager;

import java.util.ArrayList;

public class AutomationFragment extends BaseFragment {
    private ImageView mIvCreate;
    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    private ArrayList<BaseFragment> pagers;

    @Override
    protected int getLayout() {
        return R.layout.fragment_automation;
    }

    @Override
    protected void initView(View view) {
        mIvCreate = view.findViewById(R.id.automation_img_right);
        mTabLayout = (TabLayout) view.findViewById(R.id.automation_tab);

        // The listener uses mViewPager, which is only assigned in initViewPager below; this works
        // because the listener reads the field when a tab is selected, after initView has
        // finished.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = mTabLayout.getSelectedTabPosition();
                mViewPager.setCurrentItem(position, true);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

        });
        initViewPager(view);
        mIvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from verify with argument 5 cancels the navigation.
                if (SettingManager.getManager().verify((BaseActivity) getActivity(), 5, null)) {
                    return;
                }
                // Passing null opens SceneActivity with no existing scene, unlike
                // AutoSceneFragment, which passes the tapped scene.
                SceneActivity.startActivity((BaseActivity) getActivity(), null);
            }
        });
    }

    private void initViewPager(View view) {
        pagers = new ArrayList<>();
        pagers.add(new ManualSceneFragment());
        pagers.add(new AutoSceneFragment());

        mViewPager = view.findViewById(R.id.scene_viewPager);
        FragmentManager fm = getChildFragmentManager();
        // The child fragment manager makes both pages children of this fragment, which their
        // getParentFragment().isHidden() checks depend on.
        MyFragmentStatePagerAdapter mScenePagerAdapter = new MyFragmentStatePagerAdapter(fm, pagers);
        mViewPager.setAdapter(mScenePagerAdapter);
        // The limit equals the page count (2), so both pages stay created while the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(pagers.size());
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ((HomeActivity) getActivity()).ultimateBar.setColorBar(ContextCompat.getColor(getActivity(), R.color.colorHomeBg), ContextCompat.getColor(getActivity(), R.color.colorHomeBg));
            // Tab index maps to the opposite scene type: the manual page at 0 requests type 1, and
            // the auto page at 1 requests type 0.
            if (mTabLayout.getSelectedTabPosition() == 0) {
                SceneManager.getManager().getSceneList(1);
            } else {
                SceneManager.getManager().getSceneList(0);
            }
        }
    }

    @Subscribe
    public void SocketEvent(SocketEvent socketEvent) {
        switch (socketEvent.getCode()) {
            case 2:// 接收到通知
                // Uses the same tab-to-type mapping as onHiddenChanged, so the visible page's list
                // is refreshed.
                if (mTabLayout.getSelectedTabPosition() == 0) {
                    SceneManager.getManager().getSceneList(1);
                } else {
                    SceneManager.getManager().getSceneList(0);
                }
                break;
        }
    }
}
