/*
 * Air-conditioner panel for a group control. It inflates its own layout. Each time setMultiInfo
 * receives a MultiInfo, it stores it, decodes its functionType and value into mStatus with
 * DeviceStatus.decode, and calls updateData.
 */
package com.norvitra.ui.fragment.multis;

import android.view.View;

import com.norvitra.R;
import com.norvitra.net.http.bean.result.multi_info_res;
import com.norvitra.ui.base.BaseOneKeyFragment;
import com.norvitra.ui.bean.DeviceStatus;

/**
 * 联控  空调面板控制界面
 */

public class MultiAirConFragment extends BaseOneKeyFragment {
    @Override
    protected int getLayout() {
        return R.layout.multi_control_air_con;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void setMultiInfo(multi_info_res.MultiInfo mMultiInfo) {
        this.mMultiInfo = mMultiInfo;
        mStatus = new DeviceStatus().decode(mMultiInfo.functionType, mMultiInfo.value);
        updateData();
    }

    @Override
    public void updateData() {
        super.updateData();
        // The base refresh always runs first; past this point, the fields are read only once
        // isInit has been set.
        if (!isInit) return;
        final DeviceStatus mStatus = this.mStatus;
        ;

    }
}
