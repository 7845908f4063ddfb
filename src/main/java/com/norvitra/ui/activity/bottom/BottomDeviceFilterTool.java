/*
 * A bottom filter picker with four modes: no filter, a gateway, a device from the coordinates
 * list, or a typed keyword. It hands the chosen mode and value back to the caller as an activity
 * result. The starting mode and value arrive as intent extras. updataData redraws the tabs for the
 * current TYPE_MODE, and getList asks DeviceManager for the list that mode needs. The list comes
 * back later through the Otto-subscribed DeviceEvent handler, which fills the adapter only while
 * the mode still matches. Picking a row or pressing submit returns a result; back, OK and the
 * outside area close without one.
 */
package com.norvitra.ui.activity.bottom;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.adapter.DeviceFilterAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

public class BottomDeviceFilterTool extends BaseActivity {

    /**
     * The same two keys are used for the incoming extras and for the result intent built in
     * finishWithAnimReturn.
     */
    private static final String TYPE = "TYPE";
    private static final String DATA = "DATA";

    /**
     * type is expected to be -1, 0, 1 or 2, as handled by updataData. Code comes back as the
     * request code in the caller's onActivityResult. Both transitions are disabled so the sheet
     * appears without the default activity animation.
     */
    public static void startActivity(BaseActivity activity,int type,String data,int Code){
        Intent it = new Intent(activity, BottomDeviceFilterTool.class);
        it.putExtra(TYPE, type);
        it.putExtra(DATA,data);
        activity.startActivityForResult(it, Code);
        activity.overridePendingTransition(0, 0);
    }


    @Override
    public int getLayout() {
        return R.layout.item_bottom_filter;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();

    }

    private LinearLayout mInside;
    private RecyclerView recyclerView;
    private DeviceFilterAdapter adapter;
    private TextView mTvGateway;
    private TextView mTvCoordiantes;
    private TextView mTvKeyword;
    private TextView mTvSubmit;
    private TextView mTvNone;
    private EditText mTvEditor;
    // -1: none, 0: gateway, 1: coordinates, 2: keyword
    private int TYPE_MODE;
    /**
     * Holds the picked ID in list modes or the typed text in keyword mode. It is seeded from the
     * DATA extra and reset by clear.
     */
    private String mKeyword;
    @Override
    protected void initSupport() {
        setHasToolbar(false);
        // Stretches the window to the whole screen so the layout, including the outside area
        // handled in onClick, fills it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(ContextCompat.getColor(BottomDeviceFilterTool.this, R.color.toolbarBackColorDarl),
                ContextCompat.getColor(BottomDeviceFilterTool.this,R.color.colorHomeBg));
        // A missing extra falls back to -1, the no-filter mode.
        TYPE_MODE = getIntent().getIntExtra(TYPE,-1);
        mKeyword = getIntent().getStringExtra(DATA);
    }

    @Override
    protected void initView() {
        mInside = findViewById(R.id.bottom_inside);
        mTvGateway = mInside.findViewById(R.id.layout_bottom_filter_gateway);
        mTvCoordiantes = mInside.findViewById(R.id.layout_bottom_filter_coordinates);
        mTvKeyword = mInside.findViewById(R.id.layout_bottom_filter_keyword);
        mTvSubmit = mInside.findViewById(R.id.layout_bottom_filter_submit);
        mTvNone = mInside.findViewById(R.id.layout_bottom_filter_none);
        mTvEditor = mInside.findViewById(R.id.layout_bottom_filter_editor);
        recyclerView = mInside.findViewById(R.id.layout_bottom_filter_list);



        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DeviceFilterAdapter(this,true);
        recyclerView.setAdapter(adapter);
        // A row pick stores its ID and returns at once. isGateway is not used because the returned
        // TYPE_MODE already tells the two list kinds apart.
        adapter.setListener(new DeviceFilterAdapter.FilterPickListener() {
            @Override
            public void onPick(String ID, boolean isGateway) {
                mKeyword = ID;
                finishWithAnimReturn();
            }
        });
        mTvEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // updataData's setText calls also land here. Outside keyword mode, the editor is
                // set to "", so mKeyword becomes an empty string, even right after clear set it to
                // null.
                mKeyword = s.toString();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // The request runs before the redraw, and its rows are filled in later by DeviceEvent.
        getList(TYPE_MODE);
        updataData();
    }

    @Override
    protected void updataData() {
        String gtv = getResources().getString(R.string.public_gateway);
        String cdt = getResources().getString(R.string.public_coordinates);
        // All three tabs are reset to the plain colour first, so only the current mode's tab ends
        // up highlighted.
        mTvGateway.setTextColor(getResources().getColor(R.color.contents_text));
        mTvCoordiantes.setTextColor(getResources().getColor(R.color.contents_text));
        mTvKeyword.setTextColor(getResources().getColor(R.color.contents_text));
        switch (TYPE_MODE){
            case -1:{
                recyclerView.setVisibility(View.GONE);
                mTvEditor.setVisibility(View.GONE);
                mTvSubmit.setVisibility(View.VISIBLE);
                mTvNone.setVisibility(View.VISIBLE);
            }break;
            case 0:{
                // Each selectable mode hides the soft keyboard, keyword mode included, so
                // switching tabs does not leave it open over the sheet.
                focusFalse();
                mTvGateway.setTextColor(getResources().getColor(R.color.colorPrimary));
                recyclerView.setVisibility(View.VISIBLE);
                mTvEditor.setVisibility(View.GONE);
                mTvSubmit.setVisibility(View.GONE);
                mTvNone.setVisibility(View.GONE);
            }break;
            case 1:{
                focusFalse();
                mTvCoordiantes.setTextColor(getResources().getColor(R.color.colorPrimary));
                recyclerView.setVisibility(View.VISIBLE);
                mTvEditor.setVisibility(View.GONE);
                mTvSubmit.setVisibility(View.GONE);
                mTvNone.setVisibility(View.GONE);
            }break;
            case 2:{
                focusFalse();
                mTvKeyword.setTextColor(getResources().getColor(R.color.colorPrimary));
                recyclerView.setVisibility(View.GONE);
                mTvEditor.setVisibility(View.VISIBLE);
                mTvSubmit.setVisibility(View.VISIBLE);
                mTvNone.setVisibility(View.GONE);
            }break;

            default: break;
        }
        mTvGateway.setText(gtv);
        mTvCoordiantes.setText(cdt);

        // The stored keyword is shown only in keyword mode. For example, mode 2 with mKeyword
        // "pump" shows "pump", while modes 0 and 1 blank the editor.
        if (TYPE_MODE == 2){
            mTvEditor.setText(mKeyword);
        }else {
            mTvEditor.setText("");
        }
    }

    public void focusFalse() {
        InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTvEditor.getWindowToken(),0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_bottom_filter_gateway:{
                // Re-tapping the active list tab returns early, so the list is not cleared and
                // fetched again.
                if (TYPE_MODE == 0){
                    return;
                }
                // Old rows are cleared so the previous tab's items do not show while the new
                // request is pending. DeviceEvent accepts a reply only if TYPE_MODE matches when
                // it arrives.
                adapter.clearData();
                getList(0);
                TYPE_MODE = 0;
                updataData();
            }break;

            case R.id.layout_bottom_filter_coordinates:{
                if (TYPE_MODE == 1){
                    return;
                }
                adapter.clearData();
                getList(1);
                TYPE_MODE = 1;
                updataData();
            }break;

            // The keyword tab has no re-tap guard, so each tap redraws and writes mKeyword back
            // into the editor.
            case R.id.layout_bottom_filter_keyword:{
                TYPE_MODE = 2;
                updataData();
            }break;

            case R.id.layout_bottom_filter_submit:{
                finishWithAnimReturn();
            }break;

            // Clear only resets the state and redraws; the caller receives it when submit is
            // pressed.
            case R.id.layout_bottom_filter_clear:{
                TYPE_MODE = -1;
                mKeyword = null;
                updataData();
            }break;

            // These close without setResult, so the caller sees RESULT_CANCELED and keeps its
            // previous filter.
            case R.id.bottom_OK:
            case R.id.bottom_outsite:{
                finishWithAnim();
            }break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void finishWithAnim(){
        // The finish waits 180 ms on the BaseActivity handler before closing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        },180);
    }

    public void finishWithAnimReturn(){
        // Returns the current mode and value. For example, picking gateway "G1" in mode 0 gives
        // TYPE 0 and DATA "G1".
        Intent it = new Intent();
        it.putExtra(TYPE, TYPE_MODE);
        it.putExtra(DATA,mKeyword);
        setResult(RESULT_OK, it);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back acts like tapping outside: it closes without a result.
        finishWithAnim();
    }

    public void getList(int selectIndex){
        // Only modes 0 and 1 fetch anything; -1 and 2 need no list.
        switch (selectIndex){
            case 0:{
                DeviceManager.getManager().getFilterGatewayList();
            }break;
            case 1:{
                // The coordinates list is requested for the logged-in user's inAreaId with
                // category "AT", which DeviceEvent checks again on arrival.
                String selectID = LoginManager.getManager().readUserInfo().inAreaId;
                DeviceManager.getManager().getDeviceList(selectID, "AT", null, null, 0);
            }break;
        }
    }
    Logger logger = Logger .getLogger(BottomDeviceFilterTool.class);
    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // Code 25 carries a gateway list and code 49 a device page. Each is dropped unless
        // TYPE_MODE still wants it, so a late reply for a tab the user already left does not
        // overwrite the current list.
        switch (event.getCode()) {
            case 25:
                if (TYPE_MODE != 0) return;
                adapter.setData(true, event.getGatewayList());
                break;
            case 49:
                // The category check ignores device lists that other screens request with a
                // different category.
                if (TYPE_MODE != 1 || !"AT".equals(event.getCategory())) return;
                adapter.setData(false, event.getResultDevice().records);
                break;
        }
    }


}
