/*
 * Shows the items chosen for sharing and, when edit is tapped, opens the matching picker in the
 * host ShareActivity. updateData reads everything from the ShareManager singleton. In lock mode it
 * lists places and hides edit; otherwise the host's getUserType() selects the device, group or
 * scene view, or the combined type 6 view. The host must be a ShareActivity, because both
 * updateData and onClick cast to it.
 */
package com.norvitra.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.manager.ShareManager;
import com.norvitra.ui.activity.share.ShareActivity;
import com.norvitra.ui.adapter.ShareItemAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.base.BaseFragment;
import com.norvitra.util.Logger;

import java.util.List;

public class ShareItemFragment extends BaseFragment implements View.OnClickListener {
    Logger logger = Logger.getLogger(ShareItemFragment.class);
    private TextView mTvCount, mTvShare, mTvEdit;
    private RecyclerView mRecycle;
    private LinearLayoutManager layoutManager;
    private ShareItemAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_share_item;
    }

    @Override
    protected void initView(View view) {
        mTvCount = view.findViewById(R.id.share_item_count);
        mTvShare = view.findViewById(R.id.share_item_share);
        // Starts with a count of 0 and an empty type label until updateData fills them in.
        mTvShare.setText(getString(R.string.share_item_count, 0,""));
        mTvEdit = view.findViewById(R.id.share_item_edit);
        mTvEdit.setOnClickListener(this);
        mRecycle = view.findViewById(R.id.share_item_recycle);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecycle.setLayoutManager(layoutManager);
        adapter = new ShareItemAdapter((BaseActivity) getActivity());
        mRecycle.setAdapter(adapter);

        // In lock mode edit is hidden, so its click handler is never reached.
        if(ShareManager.getManager().isLockItem()){
            mTvEdit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }



    @Override
    public void updateData() {
        super.updateData();

        // The first counter shows the number of share targets and does not depend on item type.
        mTvCount.setText(""+ShareManager.getManager().getTargetList().size());
        String showType ="";
        // Lock mode always shows places as adapter type 5, whatever the host's user type is.
        if(ShareManager.getManager().isLockItem()){
            showType = getString(R.string.public_place);
            mTvShare.setText(getString(R.string.share_item_count, ShareManager.getManager().getPlace().size(),showType));
            adapter.setData(5, ShareManager.getManager().getPlace(), true);
        }else {
            int itemType = ((ShareActivity) getActivity()).getUserType();
            if (itemType == 1) {
                showType = getString(R.string.public_device);
                // When getItemList() is empty, the text and the adapter keep their previous
                // content; this applies to every type branch.
                if (ShareManager.getManager().getItemList().size() > 0) {
                    // Entry 0 of getItemList() is the list for this type. For example, 3 entries
                    // fill share_item_count with 3 and the device label.
                    mTvShare.setText(getString(R.string.share_item_count, ((List) ShareManager.getManager().getItemList().get(0)).size(),showType));
                    adapter.setData(itemType, (List) ShareManager.getManager().getItemList().get(0), true);
                }
            } else if (itemType == 2) {
                showType = getString(R.string.public_group);
                if (ShareManager.getManager().getItemList().size() > 0) {
                    mTvShare.setText(getString(R.string.share_item_count, ((List) ShareManager.getManager().getItemList().get(0)).size(),showType));
                    adapter.setData(itemType, (List) ShareManager.getManager().getItemList().get(0), true);
                }
            } else if (itemType == 4) {
                showType = getString(R.string.public_scene);
                if (ShareManager.getManager().getItemList().size() > 0) {
                    mTvShare.setText(getString(R.string.share_item_count, ((List) ShareManager.getManager().getItemList().get(0)).size(),showType));
                    adapter.setData(itemType, (List) ShareManager.getManager().getItemList().get(0), true);
                }
            } else if (itemType == 6) {
                showType = getString(R.string.share_object);
                if (ShareManager.getManager().getItemList().size() > 0) {
                    // Type 6 adds the sizes of entries 0 and 1, for example 2 and 3 shows 5, so
                    // getItemList() needs at least two entries here. The adapter receives the
                    // whole outer list.
                    mTvShare.setText(getString(R.string.share_item_count, ((List) ShareManager.getManager().getItemList().get(0)).size()+((List) ShareManager.getManager().getItemList().get(1)).size(),showType));
                    adapter.setMultiData(itemType, ShareManager.getManager().getItemList(), true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_item_edit:
                int itemType = ((ShareActivity) getActivity()).getUserType();
                // User types other than 1, 2, 4 and 6 open nothing.
                switch (itemType) {
                    case 1:

                        ((ShareActivity) getActivity()).callDevicePicker();
                        break;
                    case 2:
                        ((ShareActivity) getActivity()).callGroupPicker();
                        break;
                    case 4:
                        ((ShareActivity) getActivity()).callScenePicker();
                        break;
                    case 6:
                        ((ShareActivity) getActivity()).callXpadPicker();
                        break;
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
