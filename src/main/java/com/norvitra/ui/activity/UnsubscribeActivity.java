/*
 * Runs a two-step account unsubscribe flow on one screen by swapping two fragments inside a
 * FrameLayout. initView builds the fragment list and then shows the step held in nowStep.
 * showFragment hides every fragment before showing the chosen one, so only one step is visible at
 * a time. After re-creation the fragment manager may already hold the fragments, so initFragment
 * reuses them and resumes on step 1 if the account check was the visible one. Pressing back on
 * step 1 returns to step 0 instead of closing.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norvitra.R;
import com.norvitra.db.table.UserTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.base.BaseFragment;
import com.norvitra.ui.fragment.UnsubscribeAccountCheckFragment;
import com.norvitra.ui.fragment.UnsubscribeWarningFragment;
import com.norvitra.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class UnsubscribeActivity extends BaseActivity {
    /**
     * Public field, filled in initData with the user read from LoginManager.
     */
    public UserTable userInfo;
    private Logger logger = Logger.getLogger(UnsubscribeActivity.class);
    /**
     * 界面控件
     */
    private FrameLayout mFlContent;
    private FragmentManager fm;
    /**
     * List order defines the step numbers: index 0 is the warning and index 1 the account check;
     * showFragment and onBackPressed depend on this order.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    /**
     * 逻辑操作
     */
    private int nowStep = 0;//当前第几步

    @Override
    public int getLayout() {
        return R.layout.activity_unsubscribe;
    }

    @Override
    protected void initSupport() {
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.me_unsubscribe);
        setRight(false, "");
        mFlContent = (FrameLayout) findViewById(R.id.fl_content);
        fm = getSupportFragmentManager();
        initFragment();
        showFragment(nowStep);
    }

    private void initFragment() {
        UnsubscribeWarningFragment warningFragment = null;
        UnsubscribeAccountCheckFragment accountCheckFragment = null;
        // Looking through the fragments the manager already holds keeps a re-created activity from
        // adding a second copy on top of the restored ones.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof UnsubscribeWarningFragment)
                warningFragment = (UnsubscribeWarningFragment) f;
            else if (f instanceof UnsubscribeAccountCheckFragment)
                accountCheckFragment = (UnsubscribeAccountCheckFragment) f;
        }
        if (warningFragment == null)
            warningFragment = new UnsubscribeWarningFragment();
        if (accountCheckFragment == null)
            accountCheckFragment = new UnsubscribeAccountCheckFragment();
        // An added, visible account-check fragment means the user was on step 1 before
        // re-creation, so showFragment(nowStep) in initView reopens that step.
        if (accountCheckFragment.isAdded() && !accountCheckFragment.isHidden())
            nowStep = 1;
        fragments.add(warningFragment);
        fragments.add(accountCheckFragment);
        FragmentTransaction tr = fm.beginTransaction();
        for (BaseFragment fragment : fragments) {
            // Only fragments not yet attached are added, since adding an already added fragment
            // makes the FragmentManager throw IllegalStateException.
            if (fragment != null && !fragment.isAdded())
                tr.add(R.id.fl_content, fragment);
        }
        tr.commit();
    }

    public void showFragment(int i) {
        // Indexes past the end are ignored and nowStep keeps its value; with two fragments,
        // showFragment(2) returns at once.
        if (i > fragments.size() - 1) return;
        nowStep = i;
        FragmentTransaction tr = fm.beginTransaction();
        // Hiding all fragments and then showing one in the same transaction leaves exactly one
        // step visible.
        hideFragment(tr);
        BaseFragment fragment = fragments.get(i);
        tr.show(fragment);
        tr.commit();
        updataData();
    }

    public void hideFragment(FragmentTransaction trans) {
        for (BaseFragment fragment : fragments) {
            if (fragment != null)
                trans.hide(fragment);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        userInfo = LoginManager.getManager().readUserInfo();
    }

    @Override
    protected void updataData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                // The toolbar arrow goes through onBackPressed, so it follows the same step logic
                // as the system back key.
                onBackPressed();
                break;
        }
    }

    public static void startActivity(BaseActivity activity) {
        Intent it = new Intent(activity, UnsubscribeActivity.class);
        activity.startActivity(it);
    }

    @Override
    public void onBackPressed() {
        // From step 1 back shows step 0; from step 0 the screen finishes.
        if (nowStep == 1) {
            showFragment(0);
        } else {
            finish();
        }
    }


}
