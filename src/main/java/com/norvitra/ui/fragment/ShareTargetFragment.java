/*
 * Shows the share's target users in a grid sized to the screen width, and lets the user remove a
 * target by long-pressing it and confirming. The grid is filled from ShareManager's target list by
 * updateData, which does nothing until initView has created the adapter. updateData runs again
 * each time the fragment is shown. The host must be a ShareActivity, because the code casts to it
 * both for the two buttons and for resetting the flow when the last target is removed.
 */
package com.norvitra.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.UserTable;
import com.norvitra.manager.ShareManager;
import com.norvitra.ui.activity.share.ShareActivity;
import com.norvitra.ui.adapter.ShareTargetAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.base.BaseFragment;
import com.norvitra.ui.view.dialog.CommomDialog;
import com.norvitra.util.Logger;
import com.norvitra.util.PxUtil;

public class ShareTargetFragment extends BaseFragment implements View.OnClickListener {
    Logger logger = Logger.getLogger(ShareTargetFragment.class);

    private ShareTargetAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_share_target;
    }

    @Override
    protected void initView(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        // If dip2px turns 70 into 210 px and 24 into 72 px on a 1080-px-wide screen, then (1080 -
        // 72) / 210 = 4.8. Math.round makes that 5 columns, so columns can end up a little
        // narrower or wider than the 70 budget.
        int columnWith = PxUtil.dip2px(getActivity(), 70);
        float count1 = (width - PxUtil.dip2px(getActivity(), 24)) * 1.0f / columnWith;
        int column = Math.round(count1);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.share_target_recycle);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), column);
        recyclerView.setLayoutManager(mGridLayoutManager);
        adapter = new ShareTargetAdapter((BaseActivity) getActivity());
        // Only the long-press callback does anything; taps and the setting callback are left
        // empty.
        adapter.setListener(new ShareTargetAdapter.DeviceAdapterListener() {
            @Override
            public void onCardClick(final int position, final UserTable deviceEntity) {

            }

            @Override
            public void onCardSetting(int position, UserTable deviceEntity) {

            }

            @Override
            public void onCardLongClick(final int position, final UserTable userTable) {
                new CommomDialog(getActivity(), R.style.dialog, getString(R.string.share_target_remove), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            adapter.removeItem(userTable);
                            // Once the last target is gone, the share state is reset and the
                            // activity's type is cleared, and its next button is disabled so the
                            // flow cannot go on without a target.
                            if (adapter.getItemCount() <= 0) {
                                ShareManager.init();
                                ((ShareActivity) getActivity()).clearType();
                                ((ShareActivity) getActivity()).mTvShareNext.setEnabled(false);
                            }
                        }
                    }
                }).setTitle(getString(R.string.public_please_sure)).show();

            }
        });
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.share_target_import).setOnClickListener(this);
        view.findViewById(R.id.share_target_add).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void updateData() {
        // adapter is null before initView, so an earlier call is simply ignored.
        if (adapter != null) {
            adapter.setData(ShareManager.getManager().getTargetList());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_target_import:
                ((ShareActivity) getActivity()).callFriend();
                break;
            case R.id.share_target_add:
                ((ShareActivity) getActivity()).callScanner();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloading on every reveal keeps the grid in step with ShareManager's current target
        // list.
        if (!hidden) {
            updateData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
