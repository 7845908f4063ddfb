/*
 * Lets the user pick a scene to link into an action and returns it with an executeStatus set. With
 * the MUNAUL extra true, it lists type-1 scenes, and a tap returns the scene at once with
 * executeStatus 1. Otherwise it lists type-0 scenes, and a tap opens a two-option sheet (request
 * 130) whose choice sets the status. Scenes are requested in initData and delivered through
 * SceneEvent code 1, which is filtered by scene type before the adapter is refreshed.
 */
package com.norvitra.ui.activity.scene;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.SceneTable;
import com.norvitra.manager.SceneManager;
import com.norvitra.ottobus.event.SceneEvent;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.adapter.SceneLinkAdapter;
import com.norvitra.ui.base.BaseActivity;

import java.util.List;

public class SceneLinkActivity extends BaseActivity {

    private RecyclerView mRecycleView;
    private SceneLinkAdapter adapter;
    private List<SceneTable> list;
    /**
     * Scene tapped by the user, held until the result is sent; its executeStatus is written just
     * before it is returned.
     */
    private SceneTable tempScene;

    /**
     * Intent key for the mode flag; when absent it reads as false, the sheet flow.
     */
    private static String MUNAUL = "MUNAUL";
    private boolean isMunaul;


    @Override
    public int getLayout() {
        return R.layout.activity_scene_link;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initSupport() {
        // initView's title, the tap handler and initData's request all branch on this flag.
        isMunaul = getIntent().getBooleanExtra(MUNAUL, false);
        setResult(RESULT_CANCELED);
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        if (isMunaul)
            setTitle(R.string.scene_link_title_run);
        else
            setTitle(R.string.scene_link_title_open);
        setRight(false, null);
        mRecycleView = findViewById(R.id.scene_link_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new SceneLinkAdapter(this);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SceneLinkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, SceneTable sceneTable) {
                tempScene = sceneTable;
                if (isMunaul) {
                    // Run mode needs no further choice: status 1 is fixed, and the scene goes
                    // straight back.
                    tempScene.executeStatus = 1;
                    returnEntity();
                } else
                    _Dialog.showSheet(SceneLinkActivity.this, strings, null, R.color.toolbarBackColorDar2, 130);
            }
        });

    }

    /**
     * Sheet options; the tapped index comes back as VALUE and becomes executeStatus 2 or 3.
     */
    String[] strings = {"关", "开"};

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Scene type 1 in run mode and 0 otherwise; SceneEvent uses the same mapping to drop lists
        // of the other type.
        SceneManager.getManager().getSceneList(isMunaul ? 1 : 0);
    }


    /**
     * 更新UI
     */
    @Override
    protected void updataData() {
        // list stays null until the first matching SceneEvent.
        adapter.setData(list);
    }

    /**
     * 单击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 130:
                    int code = data.getIntExtra("VALUE", 0);
                    // The status comes from the sheet index: in the sheet flow, index 0 gives 2
                    // and index 1 gives 3.
                    if (isMunaul)
                        tempScene.executeStatus = code;
                    else
                        tempScene.executeStatus = code + 2;
                    returnEntity();
                    break;
            }
        }
    }

    /**
     * Shared exit: sends tempScene under "entity" with RESULT_OK, replacing the cancelled result
     * preset in initSupport.
     */
    private void returnEntity() {
        Intent it = new Intent();
        it.putExtra("entity", tempScene);
        setResult(RESULT_OK, it);
        finish();
    }

    /**
     * 活动开启器
     */
    public static void startActivity(BaseActivity activity, boolean isMunaul, int req) {
        // The mode flag travels as MUNAUL, and the result reaches the caller under req; the screen
        // opens with a fade transition.
        Intent it = new Intent(activity, SceneLinkActivity.class);
        it.putExtra(MUNAUL, isMunaul);
        activity.startActivityForResult(it, req);
        activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * 返回按键添加动画
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Subscribe
    public void SceneEvent(SceneEvent event) {
        switch (event.getCode()) {
            case 1:
                // Lists for the other scene type are ignored, so a SceneEvent meant for another
                // screen doesn't replace this screen's list.
                if (event.getSceneType() == (isMunaul ? 1 : 0)) {
                } else
                    return;//不刷新多余数据
                list = event.getSceneList();
                updataData();
                break;
        }
    }
}
