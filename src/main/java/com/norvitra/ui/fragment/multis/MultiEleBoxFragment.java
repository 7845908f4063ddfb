/*
 * Shows the multi_control_ele_box layout for one batch-control entry. setMultiInfo stores the
 * entry, decodes its functionType and value into mStatus and then calls updateData, which runs the
 * base class update and stops there while isInit is false.
 */
package com.norvitra.ui.fragment.multis;

import android.view.View;

import com.norvitra.R;
import com.norvitra.net.http.bean.result.multi_info_res;
import com.norvitra.ui.base.BaseOneKeyFragment;
import com.norvitra.ui.bean.DeviceStatus;

//弱电箱
public class MultiEleBoxFragment extends BaseOneKeyFragment
{
    @Override
    protected int getLayout()
    {
        return R.layout.multi_control_ele_box;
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
        DeviceStatus status = mStatus;
    }

    @Override
    public void setMultiInfo(multi_info_res.MultiInfo multiInfo)
    {
        mMultiInfo = multiInfo;
        // A new DeviceStatus is decoded on every call, so the previous mStatus is replaced rather
        // than merged.
        mStatus = new DeviceStatus().decode(multiInfo.functionType, multiInfo.value);
        updateData();
    }
}
