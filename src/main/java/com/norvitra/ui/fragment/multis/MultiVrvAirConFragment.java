/*
 * Shows the multi_control_vrv_air_con layout for one batch-control entry. setMultiInfo stores the
 * entry, decodes its functionType and value into a new mStatus and calls updateData, which runs
 * the base class update and stops there until isInit is set.
 */
package com.norvitra.ui.fragment.multis;

import android.view.View;

import com.norvitra.R;
import com.norvitra.net.http.bean.result.multi_info_res;
import com.norvitra.ui.base.BaseOneKeyFragment;
import com.norvitra.ui.bean.DeviceStatus;

//空调
public class MultiVrvAirConFragment extends BaseOneKeyFragment
{

    @Override
    protected int getLayout() {
        return R.layout.multi_control_vrv_air_con;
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
        // Each call swaps in a freshly decoded status, and only then is updateData run, so it
        // reads the new one.
        mStatus = status;

        updateData();
    }
}
