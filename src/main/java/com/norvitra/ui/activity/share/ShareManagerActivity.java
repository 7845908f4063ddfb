/*
 * Shows the user's share records in a list. The two cards switch between two share types, and the
 * toolbar button switches between current and history records. Every switch sends a new list
 * request to ShareManager with the current type and status, and the rows arrive later through a
 * ShareEvent that refills the adapter. Tapping a row opens its detail screen.
 */
package com.norvitra.ui.activity.share;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.LocalShareEntity;
import com.norvitra.manager.ShareManager;
import com.norvitra.ottobus.event.ShareEvent;
import com.norvitra.ui.adapter.ShareListAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

import java.util.List;

public class ShareManagerActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(ShareManagerActivity.class);

    private TextView card1, card2;
    private RecyclerView recyclerView;

    private ShareListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<LocalShareEntity> shareList;

    @Override
    public int getLayout() {
        return R.layout.activity_sharemanager;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {

    }

    /**
     * Transition animations are turned off both here and when the back button finishes the
     * activity.
     */
    public static void startActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, ShareManagerActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.share_manager_title);
        // Also sends the first list request, since updataRight ends in initData.
        updataRight();

        card1 = findViewById(R.id.share_manager_card1);
        card2 = findViewById(R.id.share_manager_card2);

        recyclerView = findViewById(R.id.share_manager_recycler);

        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);

        adapter = new ShareListAdapter(this);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ShareListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, LocalShareEntity shareEntity) {
                ShareDetailActivity.startActivity(ShareManagerActivity.this, shareEntity);
            }
        });
    }

    private void updataRight() {
        // Current mode asks for status "1" and history mode asks for "0,2,3,4,5"; the toolbar text
        // is set to match each mode.
        if (!isHistory) {
            setRight(true, R.string.share_manager_right1);

            status = "1";
        } else {
            setRight(true, R.string.share_manager_right2);
            status = "0,2,3,4,5";
        }
        initData();//初始化列表数据
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Query state read by initData: the history flag, type 0 or 1 from the cards, and the matching
     * status string.
     */
    private boolean isHistory = false;
    private int type = 0;

    private String status = "1";

    @Override
    protected void initData() {

        // The second argument is the same fixed set in both modes and the last is passed as null;
        // only type and status change between requests.
        ShareManager.getManager().getShareList(type, "1,2,4,5,6", status, null);
    }//获取分享列表

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_manager_card1:
                // Disabling the tapped card marks it as current and keeps it from firing again
                // until the other card is tapped.
                v.setEnabled(false);
                card2.setEnabled(true);
                type = 0;
                initData();
                break;
            case R.id.share_manager_card2:
                card1.setEnabled(true);
                v.setEnabled(false);
                type = 1;
                initData();
                break;
            case R.id.toolbar_back:
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.toolbar_right:
                // Flipping the mode updates the label and status, then reloads the list.
                isHistory = !isHistory;
                updataRight();
                break;
        }
    }

    //分享EVENT
    @Subscribe
    public void ShareEvent(ShareEvent event) {
        // Code 0 replaces the list, code 1 empties the list on screen, and code 6 requests it
        // again with the current type and status.
        switch (event.getCode()) {
            case 0://列表更新
                shareList = event.getShareList();

                adapter.setData(shareList);

                break;
            case 1://清空列表
                // Clearing is skipped until a list has arrived.
                if (shareList != null) {
                    shareList.clear();
                    adapter.setData(shareList);
                }
                break;
            case 6://重新加载
                initData();
                break;
        }
    }
}
