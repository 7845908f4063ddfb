/*
 * Shows a summary of the pending share: what kind of item is shared, how many target users and
 * items there are, and the end time. All of these values are read from ShareManager each time
 * updateData runs. The item label and count depend on ShareManager's user type code, and a locked
 * item overrides both with the place list. updateData and getTime rely on initView having already
 * created the views and the date format.
 */
package com.norvitra.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.norvitra.R;
import com.norvitra.manager.ShareManager;
import com.norvitra.ui.base.BaseFragment;
import com.norvitra.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShareTermFragment extends BaseFragment implements View.OnClickListener {
    Logger logger = Logger.getLogger(ShareTermFragment.class);
    private TextView mTvUserCount, mTvDeviceCount, mTvData, mTvItemType;
    private SimpleDateFormat sdf;

    @Override
    protected int getLayout() {
        return R.layout.fragment_share_term;
    }

    @Override
    protected void initView(View view) {
        // The pattern puts a localized unit label after each date field, giving
        // yyyy<year>MM<month>dd<day> HH<hour>mm<min>, so the end time reads in the user's
        // language.
        sdf = new SimpleDateFormat("yyyy" + getString(R.string.public_time_year) +
                "MM" + getString(R.string.public_time_month) +
                "dd" + getString(R.string.public_time_day) +
                " HH" + getString(R.string.public_time_hour) +
                "mm" + getString(R.string.public_time_min_end));
        mTvUserCount = view.findViewById(R.id.share_term_count_user);
        mTvDeviceCount = view.findViewById(R.id.share_term_count_device);
        mTvData = view.findViewById(R.id.share_term_count_data);
        mTvItemType = view.findViewById(R.id.share_term_type);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void updateData() {
        super.updateData();
        // The count stays 0, and the label stays null, when the item list is empty or the user
        // type matches none of the branches below.
        int deviceCount = 0;
        String itemName = null;
        if (ShareManager.getManager().getUserType() == 1) {
            itemName = getString(R.string.public_device);
            if (ShareManager.getManager().getItemList().size() > 0)
                deviceCount = ((List) ShareManager.getManager().getItemList().get(0)).size();
        } else if (ShareManager.getManager().getUserType() == 2) {
            itemName = getString(R.string.public_group);
            if (ShareManager.getManager().getItemList().size() > 0)
                deviceCount = ((List) ShareManager.getManager().getItemList().get(0)).size();
        } else if (ShareManager.getManager().getUserType() == 4) {
            itemName = getString(R.string.public_scene);
            if (ShareManager.getManager().getItemList().size() > 0)
                deviceCount = ((List) ShareManager.getManager().getItemList().get(0)).size();
        } else if (ShareManager.getManager().getUserType() == 6) {
            // Type 6 adds the sizes of the first two lists, so a non-empty item list must hold at
            // least two entries; lists of 3 and 2 show 5.
            itemName = getString(R.string.share_object);
            if (ShareManager.getManager().getItemList().size() > 0)
                deviceCount = ((List) ShareManager.getManager().getItemList().get(0)).size() + ((List) ShareManager.getManager().getItemList().get(1)).size();
        }
        // A locked item replaces whatever label and count the type branches chose, counting places
        // instead.
        if (ShareManager.getManager().isLockItem()) {
            itemName = getString(R.string.public_place);
            deviceCount = ShareManager.getManager().getPlace().size();
        }
        mTvItemType.setText(getString(R.string.share_wait_share) + itemName);
        // The user count is the size of the same target list that ShareTargetFragment shows.
        mTvUserCount.setText(ShareManager.getManager().getTargetList().size() + "");
        mTvDeviceCount.setText(deviceCount + "");
        mTvData.setText(getTime(ShareManager.getManager().getEndData()));

    }

    /**
     * sdf exists only after initView, and SimpleDateFormat.format throws on a null date, so
     * getEndData must return a date by the time this runs.
     */
    private String getTime(Date date) {
        return sdf.format(date);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
    }
}
