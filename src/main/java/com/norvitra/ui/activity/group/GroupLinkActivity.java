/*
 * Shows the scenes of one type, lets the user tap a scene and pick one of two options from a
 * sheet, and hands the changed scene back to the screen that opened it. The caller starts it
 * through startActivity with the isMunaul flag and a request code, and initData asks SceneManager
 * for scene type 1 or 0 to match that flag. The list arrives later through the SceneEvent
 * subscriber and is pushed into the adapter. An item tap stores the scene in tempScene and opens
 * the sheet under request code 130. onActivityResult then sets executeStatus on that scene, and
 * returnEntity finishes with RESULT_OK.
 */
package com.norvitra.ui.activity.group;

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

public class GroupLinkActivity extends BaseActivity {
    /**
     * These are the two sheet labels, in display order. onActivityResult reads the sheet's answer
     * as an int VALUE and turns it into executeStatus.
     */
    String[] strings = { "关", "开"};

    private static String MUNAUL = "MUNAUL";

    private boolean isMunaul;

    private RecyclerView mRecycleView;

    private SceneLinkAdapter adapter;

    private List<SceneTable> list;

    /**
     * Holds the tapped scene from the item click until the sheet result comes back.
     * onActivityResult and returnEntity both use it, so the result path depends on an item having
     * been clicked first.
     */
    private SceneTable tempScene;

    @Override
    public int getLayout() {
        return R.layout.activity_scene_link;
    }

    @Override
    protected void initSupport() {
        // Defaults to false when the caller sent no flag, which selects scene type 0 in both
        // initData and the SceneEvent filter.
        isMunaul = getIntent().getBooleanExtra(MUNAUL, false);
        // Starting as RESULT_CANCELED means that leaving by back press reports a cancel. Only
        // returnEntity replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.scene_link_title);
        setRight(false, null);
        mRecycleView = findViewById(R.id.scene_link_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new SceneLinkAdapter(this);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SceneLinkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, SceneTable t) {
                tempScene = t;
                // 130 is the request code that onActivityResult matches, so the two values must
                // change together.
                _Dialog.showSheet(GroupLinkActivity.this, strings, null, R.color.toolbarBackColorDar2, 130);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // Type 1 is requested when isMunaul is true and type 0 otherwise. The SceneEvent handler
        // filters on the same mapping, so the two lines must stay in step.
        SceneManager.getManager().getSceneList(isMunaul ? 1 : 0);
    }

    @Override
    protected void updataData() {
        // list is only ever filled by a matching SceneEvent, so this shows whatever the latest
        // accepted event carried.
        adapter.setData(list);
    }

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
                    // A missing VALUE reads as 0. For example, VALUE 1 gives executeStatus 1 when
                    // isMunaul is true and 3 when it is false.
                    int i = data.getIntExtra("VALUE", 0);
                    // non-manual scenes use execute status values offset by 2
                    if (isMunaul) {
                        tempScene.executeStatus = i;
                    }else {
                        tempScene.executeStatus = i + 2;
                    }
                    returnEntity();
                    break;
            }
        }
    }

    private void returnEntity() {
        Intent it = new Intent();
        // The caller reads the updated scene back under the key "entity", in the onActivityResult
        // for the req it passed to startActivity.
        it.putExtra("entity", tempScene);
        setResult(RESULT_OK, it);
        finish();
    }

    public static void startActivity(BaseActivity activity, boolean isMunaul, int req) {
        Intent it = new Intent(activity, GroupLinkActivity.class);
        it.putExtra(MUNAUL, isMunaul);
        // The caller's req comes back as the requestCode of its own onActivityResult, together
        // with the "entity" extra on success.
        activity.startActivityForResult(it, req);
        activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super, so the RESULT_CANCELED set in initSupport stays in
        // place, and plays the same fade that startActivity used on entry.
        finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Subscribe
    public void SceneEvent(SceneEvent event) {
        switch (event.getCode()) {
            case 1:
                // Lists for the other scene type are dropped. For example, with isMunaul true, an
                // event carrying type 0 is ignored. Codes other than 1 are ignored as well.
                if (event.getSceneType() != (isMunaul ? 1 : 0)) { return; }
                list = event.getSceneList();
                updataData();
                break;
        }
    }
}
