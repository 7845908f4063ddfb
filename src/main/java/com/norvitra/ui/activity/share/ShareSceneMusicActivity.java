/*
 * Shows the music bound to one shared scene and offers an edit mode, where all of a device's music
 * can be picked and submitted as that scene's binding. The edit flag decides which list initData
 * asks DeviceManager for. The list itself arrives later as an Otto bus event (codes 104 and 107),
 * which stores it and refreshes the adapter and toolbar. In edit mode the right toolbar button
 * submits the adapter's selection, and in both modes it then flips the flag and reloads. Event 101
 * forces view mode and reloads.
 */
package com.norvitra.ui.activity.share;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.MusicTable;
import com.norvitra.db.table.SceneTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.adapter.SceneMusicBindAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

import java.util.List;

public class ShareSceneMusicActivity extends BaseActivity {
    /**
     * Intent extra keys: startActivity writes them and initSupport reads them back, so both sides
     * must use these same constants.
     */
    private static final String IMEI="IMEI";
    private static final String SHAREID="SHAREID";
    private static final String ENTITY="ENTITY";
    private Logger logger=Logger.getLogger(ShareSceneMusicActivity.class);
    private RecyclerView mRecycler;
    /**
     * False is view mode, showing only bound music. True is edit mode, showing all of the device's
     * music as selectable. The right toolbar button toggles it and bus event 101 resets it.
     */
    private boolean isEditor=false;
    private String imei;
    private String mShareId;
    private SceneTable mEntity;
    private SceneMusicBindAdapter adapter;
    /**
     * Stays null until the first bus event delivers a list. updataData hands it to the adapter
     * unchanged, so a mode switch briefly shows the previous mode's list.
     */
    private List<MusicTable> list;
    @Override
    public int getLayout() {
        return R.layout.activity_share_music;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        imei=getIntent().getStringExtra(IMEI);
        mShareId=getIntent().getStringExtra(SHAREID);
        // initData reads sceneId from this entity, so callers must pass a non-null scene.
        mEntity= (SceneTable) getIntent().getSerializableExtra(ENTITY);
    }

    public static  void startActivity(BaseActivity activity,String shareId,String imei, SceneTable shareEntity){
        Intent it=new Intent(activity,ShareSceneMusicActivity.class);
        it.putExtra(IMEI,imei);
        it.putExtra(SHAREID,shareId);
        it.putExtra(ENTITY,shareEntity);
        activity.startActivity(it);
        // Zero animation resources turn off the open transition.
        activity.overridePendingTransition(0, 0);
    }
    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.share_music_title);

        mRecycler= (RecyclerView) findViewById(R.id.music_recycler);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        mRecycler.setLayoutManager(layoutManager);
        adapter=new SceneMusicBindAdapter(this);
        mRecycler.setAdapter(adapter);
        // The adapter calls back when the selection changes, so the count on the right button
        // stays current.
        adapter.setListener(new SceneMusicBindAdapter.OnSceneMusicListener() {
            @Override
            public void onUpdate() {
                updataTitle();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        if (isEditor) {
            // The request is asynchronous and its result arrives through DeviceEvent. Only the
            // imei is used here, while view mode needs the scene id and share id.
            DeviceManager.getManager().getAllSceneMusic(imei);
        }else{
            DeviceManager.getManager().getBindingSceneMusic(mEntity.sceneId,mShareId);
        }
        // Refreshes at once so the title and right button match the new mode before the new list
        // arrives.
        updataData();
    }

    @Override
    protected void updataData() {
        updataTitle();
        adapter.setData(isEditor,list);
    }

    private void updataTitle() {
        setTitle(isEditor?R.string.share_music_title_re:R.string.share_music_title);
        // In edit mode the button shows selected over total: with 2 of 5 items picked, the submit
        // string is formatted with 2 and 5. In view mode it shows the plain edit label.
        setRight(true,isEditor?getString(R.string.share_music_right_submit,adapter.getSelectSize(),adapter.getItemCount()):getString(R.string.share_music_right_re));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.toolbar_right:
                if (isEditor) {
                    // The submit happens before the flag flips, so only a press that leaves edit
                    // mode sends the selection.
                    DeviceManager.getManager().bindSceneMusic(mShareId,mEntity.sceneId,adapter.getSelect());
                }
                isEditor=!isEditor;
                initData();
                break;
        }
    }
    /**
     * Subscribe 事件总线
     * @param event
     */
    @Subscribe
    public void DeviceEvent(DeviceEvent event){
        // Codes 104 and 107 are handled the same way: whichever list arrives replaces the current
        // one.
        switch(event.getCode()){
            case 104:
                list = event.getMusicList();
                updataData();
                break;
            case 107:
                list = event.getMusicList();
                updataData();
                break;
            case 101:
                // Forces view mode and asks again for the bound list.
                isEditor=false;
                initData();
                break;

        }
    }
}
