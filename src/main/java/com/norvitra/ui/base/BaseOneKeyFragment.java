/*
 * Serves as the base for fragments hosted by a BaseActivity. onCreateView inflates getLayout(),
 * hands the root to initView, registers on the event bus and sets isInit, and onDestroyView undoes
 * the registration and drops the progress dialog. While the fragment is registered, a device event
 * with code 114 opens a progress dialog and codes 115 or 116 dismiss it. getApp and isFont cast
 * the host to BaseActivity, so any other host type fails with ClassCastException.
 */
package com.norvitra.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.net.http.bean.result.multi_info_res;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.bean.DeviceStatus;

import me.jessyan.autosize.internal.CustomAdapt;

public abstract class BaseOneKeyFragment extends Fragment implements CustomAdapt{
    protected abstract int getLayout();
    public boolean isInit=false;
    protected abstract void initData();
    protected abstract void initView(View root);
    public multi_info_res.MultiInfo mMultiInfo;
    public abstract void setMultiInfo(multi_info_res.MultiInfo mlstInfo);
    public DeviceStatus mStatus=new DeviceStatus();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout root's own layout_ attributes are not applied against a
        // container.
        View view=inflater.inflate(getLayout(), null);
        initView(view);
        BusProvider.getInstance().register(this);
        isInit=true;
        return view;
    }

    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        if(swtDialog!=null&&swtDialog.isShowing()){
            swtDialog.dismiss();
        }
        swtDialog=null;
        super.onDestroyView();
    }

    public X2Application getApp(){
        return ((BaseActivity)getActivity()).getApp();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // initData is called only here, when the fragment is shown again after being hidden;
        // onCreateView does not call it.
        if(!hidden) {
            initData();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 667;
    }

    public boolean isFont(){
        return  ((BaseActivity)getActivity()).isFont();
    }

    public void updateData(){}
    public boolean onBackPressed(){
        return false;
    }

    public void onClick(View v){}

    private SweetAlertDialog swtDialog;

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()){
            case 114:
                // Any dialog already showing is closed first, so swtDialog tracks a single
                // progress dialog.
                if(swtDialog!=null&&swtDialog.isShowing()){
                    swtDialog.dismiss();
                }
                swtDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_waiting));
                swtDialog.show();
                break;
            case 115:
            case 116:
                if(swtDialog!=null){
                    swtDialog.dismiss();
                }
                break;
        }
    }

}
