/*
 * Shows the multi_control_new_wind layout for one batch-control entry. setMultiInfo stores the
 * entry, decodes functionType and value into a new DeviceStatus kept in mStatus, and calls
 * updateData, which runs the base class update and then returns while isInit is false.
 */
package com.norvitra.ui.fragment.multis;

import android.view.View;

import com.norvitra.R;
import com.norvitra.net.http.bean.result.multi_info_res;
import com.norvitra.ui.base.BaseOneKeyFragment;
import com.norvitra.ui.bean.DeviceStatus;

//新风
public class MultiNewWindFragment extends BaseOneKeyFragment
{

    @Override
    protected int getLayout() {
        return  R.layout.multi_control_new_wind;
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
        // mStatus is set before updateData so the update sees the status decoded from this entry.
        mStatus = status;

        updateData();
    }
}
