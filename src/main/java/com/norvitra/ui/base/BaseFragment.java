/*
 * Base for fragments: on view creation it inflates getLayout, calls initView with the new view,
 * registers on the event bus and then calls initData. The bus registration is undone in
 * onDestroyView, so each created view holds exactly one registration. isFont asks the host
 * activity, and the screen size is adapted by height with 667 dp as the design height.
 */
package com.norvitra.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvitra.ottobus.BusProvider;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * 页面碎片的基类：建视图时依次 initView、注册总线、initData，视图销毁时注销总线。
 * 宿主须是 BaseActivity。
 */
public abstract class BaseFragment extends Fragment implements CustomAdapt {

    protected abstract int getLayout();

    protected abstract void initView(View view);

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        initView(view);
        // 先注册再 initData，initData 发出的请求事件也能收到
        BusProvider.getInstance().register(this);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Matches the register in onCreateView, so a fragment whose view is rebuilt is not
        // registered twice.
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    /**
     * 宿主界面是否在前台（onResume 与 onPause 之间）
     */
    public boolean isFont() {
        // Fails if the host is not a BaseActivity or if the fragment is not attached, because
        // getActivity is then null.
        return ((BaseActivity) getActivity()).isFont();
    }

    /**
     * 宿主要求刷新当前页时调用
     */
    public void updateData() {
    }

    /**
     * 返回键先交给当前页：返回 true 表示已处理，宿主不再处理
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean isBaseOnWidth() {
        // Returning false makes AutoSize scale by screen height instead of width.
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 667;
    }
}
