/*
 * Serves a given list of fragments to a pager through FragmentStatePagerAdapter, returning the
 * existing fragment at each index rather than creating new ones; the one-argument constructor
 * starts with an empty list and so shows no pages.
 */
package com.norvitra.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norvitra.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> pagers = new ArrayList<>();

    public MyFragmentStatePagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public MyFragmentStatePagerAdapter(@NonNull FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.pagers = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return pagers.get(i);
    }

    @Override
    public int getCount() {
        // A null list passed to the second constructor counts as zero pages instead of failing.
        return pagers == null ? 0 : pagers.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
