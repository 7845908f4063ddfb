/*
 * Filter screen for a device list, filling the window with no toolbar and no open or close
 * animation. It copies the launch values into a DeviceFilterView, lets the view edit them, and on
 * close returns through setResult either the view's current choices or the untouched launch
 * values. getList requests gateway or device lists from DeviceManager, and the Otto subscriber
 * feeds the replies back into the filter view.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.UserTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.view.DeviceFilterView;
import com.norvitra.util.Logger;

/**
 * Full-window filter sheet opened for a result. It returns the GATEWAY, COOR, STATUS and INPUT
 * words, and after a search also the open tab (INDEX).
 */
public class DeviceFilterTool extends BaseActivity {

    private LinearLayout mInside;
    private DeviceFilterView filterView;
    /**
     * Extra keys shared by the launching intent and the result intent.
     */
    private static final String INDEX = "INDEX";
    private static final String GATEWAY = "GATEWAY";
    private static final String COOR = "COOR";
    private static final String STATUS = "STATUS";
    private static final String INPUT = "INPUT";
    /**
     * Working copies handed to the filter view at start.
     */
    private String gatewayWord, coorWord, statusWord, inputWord;
    /**
     * Values received at launch, kept unchanged so that closing without a search returns exactly
     * what the caller passed in.
     */
    private String gatewayWordL, coorWordL, statusWordL, inputWordL;
    private int selectIndex;

    Logger logger = Logger.getLogger(DeviceFilterTool.class);
    public static void startActivity(BaseActivity baseActivity,int selectindex,String gateway,String coor,String status,String input) {
        Intent it = new Intent(baseActivity, DeviceFilterTool.class);
        it.putExtra(INDEX,selectindex);
        it.putExtra(GATEWAY,gateway);
        it.putExtra(COOR,coor);
        it.putExtra(STATUS,status);
        it.putExtra(INPUT,input);
        // Request code 100 lets the caller recognise this sheet's result; the zero transition
        // makes the sheet appear without animation.
        baseActivity.startActivityForResult(it,100);
        baseActivity.overridePendingTransition(0,0);
    }

    @Override
    public int getLayout() {
        return R.layout.item_tool_device_filter;
    }



    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2), ContextCompat.getColor(this, R.color.colorHomeBg));


        // selectIndex is -1 when the caller passed no index.
        selectIndex = getIntent().getIntExtra(INDEX, -1);
        gatewayWordL = getIntent().getStringExtra(GATEWAY);
        coorWordL = getIntent().getStringExtra(COOR);
        statusWordL = getIntent().getStringExtra(STATUS);
        inputWordL = getIntent().getStringExtra(INPUT);

        gatewayWord = gatewayWordL;
        coorWord = coorWordL;
        statusWord = statusWordL;
        inputWord = inputWordL;

    }

    @Override
    protected void initView() {
        mInside = findViewById(R.id.bottom_inside);
        filterView = new DeviceFilterView(this, mInside,true);
        filterView.setModeAndKey(selectIndex,gatewayWord, coorWord, statusWord, inputWord);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        updataData();
    }


    @Override
    protected void updataData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bottom_OK:
                // The OK button returns the view's current choices; tapping outside returns the
                // launch values.
                this.finishWithAnim(true);
                break;
            case R.id.bottom_outsite:
                this.finishWithAnim(false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops input focus whenever the sheet leaves the foreground.
        filterView.focusFalse();
    }

    /**
     * Both branches report RESULT_OK, so only the presence of INDEX in the result marks it as a
     * search rather than a dismissal.
     */
    public void finishWithAnim(boolean ifDoSearch) {

        Intent it = new Intent();
        if (ifDoSearch) {
            it.putExtra(INDEX, filterView.getSelectIndex());
            it.putExtra(GATEWAY, filterView.getGatewayWord());
            it.putExtra(COOR, filterView.getCoorWord());
            it.putExtra(STATUS, filterView.getStatusWord());
            it.putExtra(INPUT, filterView.getInputWord());
            setResult(RESULT_OK, it);
        } else {
            it.putExtra(GATEWAY, gatewayWordL);
            it.putExtra(COOR, coorWordL);
            it.putExtra(STATUS, statusWordL);
            it.putExtra(INPUT, inputWordL);
            setResult(RESULT_OK, it);
        }
        finish();
        overridePendingTransition(0, 0);
    }
    /**
     * Produces the same result as finishWithAnim(false): the launch values with no INDEX.
     */
    public void cancel() {
        Intent it = new Intent();
        it.putExtra(GATEWAY, gatewayWordL);
        it.putExtra(COOR, coorWordL);
        it.putExtra(STATUS, statusWordL);
        it.putExtra(INPUT, inputWordL);
        setResult(RESULT_OK, it);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like tapping outside the sheet.
        this.finishWithAnim(false);
    }

    public void getList(int selectIndex){
        // Index 0 requests the gateway list; index 1 requests the device list of category "AT" for
        // the signed-in user's area, and requests nothing if no user is stored or the area id is
        // empty. Any other index does nothing.
        switch (selectIndex){
            case 0:
                DeviceManager.getManager().getFilterGatewayList();
                break;
            case 1:
                UserTable user = LoginManager.getManager().readUserInfo();
                if(user==null){
                    return;
                }
                if (TextUtils.isEmpty(user.inAreaId)) {
                    return;
                }
                DeviceManager.getManager().getDeviceList(user.inAreaId, "AT",null, null,0);
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event){
        // Code 25 fills the view with gateways (flag true); code 49 fills it with device records
        // (flag false), but only for category "AT", so device lists of other categories arriving
        // on the same bus are ignored.
        switch (event.getCode()){
            case 25:
                filterView.setData(true,event.getGatewayList());
                break;
            case 49:
                String category = event.getCategory();
                if(!"AT".equals(category))return;
                filterView.setData(false,event.getResultDevice().records);
                break;
        }
    }
}
