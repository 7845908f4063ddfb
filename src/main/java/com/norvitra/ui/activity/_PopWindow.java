/*
 * Shows a full-screen popup activity in one of two modes, chosen by the intent's TYPE extra: an
 * area picker list or a right-side panel. Callers start it for a result through show or showRight.
 * initBeforeLayout reads the mode and maps the caller's VALUE to a status bar color, and initView
 * reveals the matching panel. initData requests the area list, which reaches the adapter when
 * TrunkEvent gets an AreaEvent with code 0. Picking an area returns RESULT_OK with its adapter
 * position under "value"; any other way out leaves RESULT_CANCELED.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.AreaTable;
import com.norvitra.manager.AreaManager;
import com.norvitra.ottobus.event.AreaEvent;
import com.norvitra.ui.activity.area.AreaManagerActivity;
import com.norvitra.ui.adapter.AreaMiniAdapter;
import com.norvitra.ui.base.BaseActivity;

import java.util.List;

public class _PopWindow extends com.norvitra.ui.base.BaseActivity {
    private static final String TYPE  = "TYPE";
    private static final String VALUE = "VALUE";
    private static final int TYPE_AREA   = 101;
    private static final int TYPE_RIGHT  = 102;
    private int                   startType;
    private RecyclerView areaRecycle;
    private AreaMiniAdapter       areaAdapter;
    private List<AreaTable> mAreaEntitys;
    private int mColor;


    @Override
    public int getLayout() {
        return R.layout.dialog_popwindow;
    }

    /**
     * Opens the popup in area mode. value is the caller's toolbar color, given either as a color
     * resource id or as a resolved color. request comes back as the request code in the caller's
     * onActivityResult, and overridePendingTransition(0, 0) drops the opening animation.
     */
    public static void show(FragmentActivity activity, int value, int request) {
        Intent it = new Intent(activity, _PopWindow.class);
        it.putExtra(TYPE, TYPE_AREA);
        it.putExtra(VALUE, value);
        activity.startActivityForResult(it, request);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Same as show but in right-panel mode, which only reveals pop_right and never puts a
     * selection into the result.
     */
    public static void showRight(FragmentActivity activity, int value, int request) {
        Intent it = new Intent(activity, _PopWindow.class);
        it.putExtra(TYPE, TYPE_RIGHT);
        it.putExtra(VALUE, value);
        activity.startActivityForResult(it, request);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
        startType = getIntent().getIntExtra(TYPE,0);
        int mValue = getIntent().getIntExtra(VALUE,0);

        // Each color is matched both as a resource id and as a resolved color value, so either
        // form from the caller works. A white value picks toolbarBackColorDar2, and a colorPrimary
        // or toolbarBackColor value picks toolbarBackColorDarl. Any other value leaves mColor at
        // 0.
        if (mValue==R.color.colorWhite||mValue==ContextCompat.getColor(this,R.color.colorWhite)){
            mColor =ContextCompat.getColor(this,R.color.toolbarBackColorDar2);
        }else if (mValue== R.color.colorPrimary||mValue==R.color.toolbarBackColor
                ||mValue==ContextCompat.getColor(this,R.color.colorPrimary)||mValue == ContextCompat.getColor(this, R.color.toolbarBackColor)
                ){
            mColor =ContextCompat.getColor(this,R.color.toolbarBackColorDarl);
        }

    }

    @Override
    protected void initSupport() {
        // Starts as canceled, so dismissing, pressing back or leaving for area management reports
        // no selection unless an item click overwrites the result.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void initView() {
        if (ultimateBar != null) {
            ultimateBar.setColorBar(mColor, ContextCompat.getColor(this, R.color.colorWhite));
        }
        switch (startType) {
            case TYPE_AREA:
                findViewById(R.id.pop_area).setVisibility(View.VISIBLE);
                areaRecycle=findViewById(R.id.pop_recycle_area);
                LinearLayoutManager layoutManager=new LinearLayoutManager(this);
                areaRecycle.setLayoutManager(layoutManager);
                areaAdapter=new AreaMiniAdapter(this);
                areaAdapter.setOnItemClickListener(new AreaMiniAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, AreaTable entity) {

                        Intent it = new Intent();
                        // The result carries the clicked adapter position rather than the
                        // AreaTable itself, so the caller receives an index into the list as it is
                        // shown here.
                        it.putExtra("value", position);
                        setResult(RESULT_OK, it);
                        finish();
                        overridePendingTransition(0, 0);
                    }
                });
                areaRecycle.setAdapter(areaAdapter);

                // The list drawn here is replaced by TrunkEvent once the area list has been read.
                areaAdapter.setData(mAreaEntitys);
                break;
            case TYPE_RIGHT:
                findViewById(R.id.pop_right).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        switch (startType) {
            case TYPE_AREA:
                // Only area mode loads data, and the answer to this request is picked up in
                // TrunkEvent rather than returned here.
                AreaManager.getManager().getAreaList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void updataData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_dismiss:
                finish();
                overridePendingTransition(0, 0);
                break;
            // Opens area management and closes the popup at once, leaving the result canceled.
            case R.id.pop_left_area_manager:
                AreaManagerActivity.startActivity(this);
                finish();
                overridePendingTransition(0, 0);
                break;
            default:break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child activity that returns RESULT_OK also closes the popup, without changing the
        // popup's own canceled result.
        if (resultCode == RESULT_OK) {
            finish();
            overridePendingTransition(0,0);
        }
    }


    @Subscribe
    public void TrunkEvent(AreaEvent event) {
        // Events are ignored while isFont() is false. Code 0 reloads the stored list through
        // readAreaList and replaces the adapter's data.
        if (!isFont()) return;
        switch (event.getCode()) {
            case 0:
                mAreaEntitys = AreaManager.getManager().readAreaList();
                areaAdapter.setData(mAreaEntitys);
                break;
        }
    }
}
