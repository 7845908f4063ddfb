/*
 * Shows the multi_control_lock layout for one batch-control entry. setMultiInfo keeps the entry,
 * builds mStatus by decoding its functionType and value, and then calls updateData, which first
 * runs the base class update and does nothing further before isInit is set.
 */
package com.norvitra.ui.fragment.multis;

import android.view.View;

import com.norvitra.R;
import com.norvitra.net.http.bean.result.multi_info_res;
import com.norvitra.ui.base.BaseOneKeyFragment;
import com.norvitra.ui.bean.DeviceStatus;

//门锁
public class MultiLockFragment extends BaseOneKeyFragment {

    @Override
    protected int getLayout() {
        return R.layout.multi_control_lock;
    }

    @Override
    protected void initView(View view) {


    }


    @Override
    protected void initData() {

    }


    @Override
    public void updateData() {
        super.updateData();

        if (!isInit) return;

        DeviceStatus bean = mStatus;
    }


    @Override
    public void setMultiInfo(multi_info_res.MultiInfo multiInfo) {
        mMultiInfo = multiInfo;

        DeviceStatus status = new DeviceStatus().decode(multiInfo.functionType, multiInfo.value);
        // Each call replaces mStatus with a newly decoded status, not an update of the old one.
        mStatus = status;

        updateData();
    }
}
