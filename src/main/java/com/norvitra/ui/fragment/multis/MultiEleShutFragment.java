/*
 * Shows the multi_control_ele_shut layout for one batch-control entry. setMultiInfo keeps the
 * entry, decodes functionType and value into a fresh DeviceStatus held in mStatus, and calls
 * updateData, which runs the base class update and returns early until isInit is set.
 */
package com.norvitra.ui.fragment.multis;

import android.view.View;

import com.norvitra.R;
import com.norvitra.net.http.bean.result.multi_info_res;
import com.norvitra.ui.base.BaseOneKeyFragment;
import com.norvitra.ui.bean.DeviceStatus;

//电动窗帘
public class MultiEleShutFragment extends BaseOneKeyFragment {


    @Override
    protected int getLayout() {
        return R.layout.multi_control_ele_shut;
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
        // mStatus is assigned before updateData so the update reads the status just decoded.
        mStatus = status;

        updateData();
    }
}
