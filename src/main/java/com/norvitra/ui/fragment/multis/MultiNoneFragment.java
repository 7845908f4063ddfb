/*
 * Shows the multi_control_none layout. Unlike the sibling fragments, setMultiInfo ignores the
 * entry, so mMultiInfo and mStatus are not set here and no update follows.
 */
package com.norvitra.ui.fragment.multis;

import android.view.View;

import com.norvitra.R;
import com.norvitra.net.http.bean.result.multi_info_res;
import com.norvitra.ui.base.BaseOneKeyFragment;

public class MultiNoneFragment extends BaseOneKeyFragment {

    @Override
    protected int getLayout() {
        return R.layout.multi_control_none;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void setMultiInfo(multi_info_res.MultiInfo multiInfo) {
    }
}
