/*
 * Shows the friend list and re-queries it through LoginManager on every edit of the search box.
 * Results arrive asynchronously as UserEvent code 25 pages, which are accumulated in list and
 * handed to the adapter. When started with a nonzero request code, tapping a friend returns it to
 * the caller as the "entity" extra and finishes; with code 0, taps do nothing. The add icon opens
 * a two-option sheet (request 111) that leads either to a phone/email input dialog (700) or a
 * user-card scan (701). Both paths end in LoginManager.addFriend, and event code 28 then triggers
 * a reload.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.manager.LoginManager;
import com.norvitra.net.http.bean.result.friends_get_res;
import com.norvitra.ottobus.event.UserEvent;
import com.norvitra.ui.adapter.FriendAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.QrCodeEntity;
import com.norvitra.util.Logger;
import com.norvitra.util.ValidateFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：好友列表
 */
public class FriendActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(FriendActivity.class);
    private EditText mEdSearch;
    private RecyclerView mRvFriends,recycleView;

    private FriendAdapter adapter;
    /**
     * Accumulates records across pages and is cleared only when a page with current == 1 arrives,
     * so later pages append to it.
     */
    private List<friends_get_res.FriendBean> list = new ArrayList<friends_get_res.FriendBean>();
    /**
     * Latest page received; only its current and records fields are read here.
     */
    private friends_get_res.FriendsBean page;
    /**
     * Request code from the launching intent; 0, which is also the default when "req" is absent,
     * puts the screen in browse-only mode.
     */
    private int reqeustCode;

    @Override
    public int getLayout() {
        return R.layout.activity_friend;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        reqeustCode = this.getIntent().getIntExtra("req",0);
    }

    /**
     * Uses req both as the "req" extra and as the request code, so the caller gets the chosen
     * friend in onActivityResult under that same code.
     */
    public static void startActivity(BaseActivity activity,int req) {
        Intent it = new Intent(activity, FriendActivity.class);
        it.putExtra("req",req);
        activity.startActivityForResult(it,req);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite),ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.friend_title);
        setRight(false,null);
        toolbar_img_right.setVisibility(View.VISIBLE);
        toolbar_img_right.setImageResource(R.drawable.ic_friend_add);

        mEdSearch = findViewById(R.id.friend_edt_search);
        mRvFriends = findViewById(R.id.friend_recycle);

        // Any text change starts a new full query, so each keystroke issues its own request.
        mEdSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Passes the current box text as the filter, so clearing the box queries with an
                // empty string.
                initData();
            }
        });

        initRecycleView();
    }
    /**
     * mRvFriends and recycleView both look up friend_recycle; the adapter and listener are
     * attached through recycleView.
     */
    private void initRecycleView() {
        recycleView = findViewById(R.id.friend_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(layoutManager);
        adapter = new FriendAdapter(this);
        adapter.setListener(new FriendAdapter.FriendAdapterListener() {
            @Override
            public void onItemClick(int position, friends_get_res.FriendBean friendEntity) {
                // In browse-only mode a tap neither returns a result nor finishes.
                if(reqeustCode == 0) {
                    return;
                }
                Intent it = new Intent();
                it.putExtra("entity",friendEntity);
                FriendActivity.this.setResult(RESULT_OK,it);
                FriendActivity.this.finish();
            }

            @Override
            public void onItemLongClick(int position, friends_get_res.FriendBean friendEntity) {
                if(reqeustCode == 0) {

                }
            }
        });
        recycleView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void initData() {
        // Returns nothing; the matching page comes back later through UserEvent code 25.
        LoginManager.getManager().getFriendList(mEdSearch.getText().toString());
    }

    @Override
    protected void updataData() {
        // Hands the adapter the same list instance each time, after UserEvent has cleared or
        // appended to it.
        adapter.setData(list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_img_right:
                // The chosen index comes back in onActivityResult under request 111 as "VALUE": 0
                // opens the input dialog and 1 starts a scan.
                _Dialog.showSheet(this, new String[]{getString(R.string.public_add_do), getString(R.string.public_add_auto)}, null,R.color.toolbarBackColorDar2,111);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for all three request codes; data is assumed non-null once
        // RESULT_OK is seen.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    int code = data.getIntExtra("VALUE", 0);
                    switch (code) {
                        case 0:
                            _Dialog.showEditorDialog(this, getString(R.string.friend_input_phone), null,"",R.color.toolbarBackColorDar2,700);
                            break;
                        case 1:
                            ScannerActivity.scanUserCard(this,701);
                            break;
                    }
                    break;
                case 700:
                    // Classifies the input: a mobile number gives PHONE and an email gives EMAIL.
                    // Email is checked second, so it wins if both match. If neither matches, the
                    // method returns without sending anything.
                    String value = data.getStringExtra("VALUE");
                    String type = null;
                    if (ValidateFormatUtil.isMobile(value)) {
                        type = "PHONE";
                    }
                    if (ValidateFormatUtil.isEmail(value)) {
                        type = "EMAIL";
                    }
                    if (TextUtils.isEmpty(type)) {
                        return;
                    }
                    // Phone and email requests send 0, 0 for the two numeric fields that the pad
                    // branch fills from the scan.
                    LoginManager.getManager().addFriend(new friends_get_res.AddFriendBean(type,value,0,0));
                    break;
                case 701:
                    // A missing "type" counts as 1, a user card; 2 is an xpad code (ScannerActivity).
                    int mType = data.getIntExtra("type", 1);
                    // The scan result is assumed present; type 1 reads its card and type 2 its
                    // xpad, and any other type adds nothing.
                    QrCodeEntity mQrCode = (QrCodeEntity) data.getSerializableExtra("result");
                    switch (mType) {
                        case 1:
                            LoginManager.getManager().addFriend(new friends_get_res.AddFriendBean("UID",mQrCode.getCard().user_id,0,0));
                            break;
                        case 2:
                            // A pad request sends the scanned imei together with its w and h
                            // values.
                            LoginManager.getManager().addFriend(new friends_get_res.AddFriendBean("PAD",mQrCode.getXpad().imei,mQrCode.getXpad().w,mQrCode.getXpad().h));
                            break;
                    }
                    break;
            }
        }
    }

    //APP事件
    @Subscribe
    public void UserEvent(UserEvent event) {
        switch (event.getCode()) {
            case 25:
                page = event.getFriends();
                // For example, page 1 with 20 records replaces the list with those 20, and page 2
                // then appends its records after them.
                if(page.current == 1) {
                    list.clear();
                }
                // Appends without checking for duplicates, so a page delivered twice shows its
                // records twice.
                list.addAll(page.records);
                updataData();
                break;
            case 28: // 添加好友成功，重新拉取列表
                initData();
                break;
        }
    }
}
