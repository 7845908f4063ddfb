/*
 * Power-only panel for a smart box in a group control. setMultiInfo decodes the MultiInfo into
 * mStatus, and updateData shows the open state as the selection of the power image. A click on
 * that image sends the opposite open state through DeviceManager.oneKeyControl.
 */
package com.norvitra.ui.fragment.multis;

import android.view.View;
import android.widget.ImageView;

import com.norvitra.R;
import com.norvitra.manager.DeviceManager;
import com.norvitra.net.http.bean.result.multi_info_res;
import com.norvitra.ui.base.BaseOneKeyFragment;
import com.norvitra.ui.bean.DeviceStatus;

/**
 * 联控  智能盒子控制界面
 */

public class MultiBoxFragment extends BaseOneKeyFragment {
    private ImageView mIvPower;

    @Override
    protected int getLayout() {
        return R.layout.multi_control_box;
    }

    @Override
    protected void initView(View view) {
        mIvPower = view.findViewById(R.id.include_control_power);
    }

    @Override
    protected void initData() {
        updateData();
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
        // Skips drawing before the views exist, before any status is decoded, and while the
        // fragment is hidden.
        if (!isInit) return;
        if (mStatus == null) return;
        if (isHidden()) return;
        mIvPower.setSelected(mStatus.isOpen());

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.include_control_power:
                // Only the open flag is set in the command, and the cached mStatus is left as it
                // was.
                final DeviceStatus deviceStatus = new DeviceStatus();
                deviceStatus.setOpen(!mStatus.isOpen());
                DeviceManager.getManager().oneKeyControl(mMultiInfo.batchControlId, mMultiInfo.objectType, mMultiInfo.objectId, deviceStatus);
                break;
        }
    }
}
