/*
 * Edits a shared area's screen saver: a standby time, a rotation time, and an ordered grid of
 * images. Images are added by camera or gallery, cropped to the target device's size, compressed
 * with Luban and uploaded. The ScreenSaver object starts with defaults in initSupport and is
 * replaced when server data arrives on the Otto bus (code 22). Drag reordering and time edits
 * change it locally, and it is sent to the server only when the right toolbar button is pressed.
 * Image deletes and uploads go straight to ShareManager, and later bus codes show or close a
 * progress dialog, reload the data or close the screen.
 */
package com.norvitra.ui.activity.share;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.LocalShareEntity;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.manager.ShareManager;
import com.norvitra.net.http.bean.result.screen_saver_data_res;
import com.norvitra.ottobus.event.ShareEvent;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.adapter.ScreenImageAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.view.dialog.CommomDialog;
import com.norvitra.util.FileProvider7;
import com.norvitra.util.Logger;
import com.norvitra.util.MyImageCaptureManager;
import com.norvitra.util.MyToast;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

public class ShareScreenActivity extends BaseActivity {
    private Logger logger=Logger.getLogger(ShareScreenActivity.class);
    private static final String LOCAL_SHARE="LOCAL_SHARE";
    /**
     * Request codes for startActivityForResult, routed in onActivityResult. The chooser sheet uses
     * the literal 1001 instead.
     */
    private static final int CAMERA_RESULT_CODE = 9001;
    private static final int IMAGE_RESULT_CODE = 9002;
    private static final int REQ_FROM_SCALE_CAMERA = 9003;
    private static final int REQ_FROM_SCALE_IMAGE = 9004;
    private LinearLayout mLlTimeContainer;
    private RecyclerView mRecycler;
    private EditText mEtStand;
    private EditText mEtRotation;
    private TextView mTvTimeConfirm;
    private ScreenImageAdapter adapter;
    private MyImageCaptureManager imageCaptureManager;
    private LocalShareEntity mEntity;
    private screen_saver_data_res.ScreenSaver mScreenSaver;
    private String userId;
    /**
     * A fixed file from SettingManager. The camera writes into it, and its parent folder is where
     * the crop manager works and Luban writes its output.
     */
    private final File mTempScreenSaver;
    private SweetAlertDialog swtDialog;
    /**
     * Set by a drag reorder. Saving then renumbers sortNumber so the server gets the new order.
     */
    private boolean isMove=false;
    public ShareScreenActivity() {
        // Set in the constructor because the field is final, so SettingManager must be usable when
        // the activity is built.
        this.mTempScreenSaver=SettingManager.getManager().getScreenSaverFile();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_share_screen;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        userId= LoginManager.getManager().readLoginInfo().userId;
        mEntity= (LocalShareEntity) getIntent().getSerializableExtra(LOCAL_SHARE);
        mScreenSaver=new screen_saver_data_res.ScreenSaver();
        mScreenSaver.areaId=mEntity.areaId;
        mScreenSaver.shareId=mEntity.shareId;
        // Times are kept in milliseconds: 60 s standby and 3 s rotation, which match the lowest
        // values the time editor accepts.
        mScreenSaver.standbyTime = 60 * 1000;
        mScreenSaver.rotationTime = 3 * 1000;
        // Null until code 22 brings server data. The reorder swap and the save loop both work on
        // this list.
        mScreenSaver.imgUrlList=null;
        imageCaptureManager=new MyImageCaptureManager(mTempScreenSaver.getParentFile());
    }

    public static  void startActivity(BaseActivity activity,LocalShareEntity message){
        Intent it=new Intent(activity,ShareScreenActivity.class);
        it.putExtra(LOCAL_SHARE,message);
        activity.startActivity(it);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setRight(true,getString(R.string.public_save));

        setTitle(getString(R.string.share_detail_screen));

        mLlTimeContainer= (LinearLayout) findViewById(R.id.ll_time_container);
        mEtStand= (EditText) findViewById(R.id.et_stand_by_time);
        mEtRotation= (EditText) findViewById(R.id.et_round_time);
        mTvTimeConfirm= (TextView) findViewById(R.id.tv_time_confirm);

        mRecycler= (RecyclerView) findViewById(R.id.screen_image_recycler);

        GridLayoutManager layoutManager=new GridLayoutManager(this,3);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        mRecycler.setLayoutManager(layoutManager);
        // The aspect ratio is height over width as a float. For a 1080 by 1920 device that is
        // 1920/1080, about 1.78. The 1.0f factors keep it from being integer division, which would
        // give 1.
        adapter=new ScreenImageAdapter(this,width,mEntity.goalDeviceHeight*1.0f/(mEntity.goalDeviceWidth*1.0f));
        adapter.initGridTocher(mRecycler,true,false);

        layoutManager.setSmoothScrollbarEnabled(false);
        mRecycler.setAdapter(adapter);
        setListener();
    }

    private void setListener() {
        adapter.setOnItemClickListener(new ScreenImageAdapter.onItemClickListener() {
            @Override
            public void onItemClick(final screen_saver_data_res.SaverImg status) {
                new CommomDialog(ShareScreenActivity.this, R.style.dialog, getString(R.string.screen_delete), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if(confirm){
                            dialog.dismiss();
                            // The local list is left alone here. The grid changes only when a
                            // later bus event reloads the data and code 22 delivers it.
                            ShareManager.getManager().deleteScreenSaver(userId,mScreenSaver.areaId,mScreenSaver.shareId,status.imgId);
                        }
                    }
                }).setTitle(getString(R.string.public_please_sure)).show();
            }

            @Override
            public void onCardMove(int fromPosition, int toPosition) {
                isMove=true;
                logger.e("onCardMove:"+fromPosition+" -> "+toPosition);
                // Swaps entries in the backing list itself, then passes it to the adapter again.
                // The sortNumber fields are rewritten only on save.
                Collections.swap(mScreenSaver.imgUrlList,fromPosition,toPosition);
                updataList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Closes a progress dialog that is still showing so it does not outlive the activity's
        // window.
        if (swtDialog != null && swtDialog.isShowing()) swtDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Shows the defaults right away. The server's copy arrives later as bus code 22.
        updataData();
        ShareManager.getManager().getScreenSaver(userId,mScreenSaver.areaId,mScreenSaver.shareId);
    }

    @Override
    protected void updataData() {
        // Milliseconds are shown as whole seconds: 60000 becomes "60".
        mEtStand.setText(""+mScreenSaver.standbyTime/1000);
        mEtRotation.setText(""+mScreenSaver.rotationTime/1000);
        // While the editor is open the label holds the confirm text, so the summary is rewritten
        // only when the editor is hidden. The input fields are overwritten either way.
        if (mLlTimeContainer.getVisibility()==View.GONE) {
            mTvTimeConfirm.setText(getString(R.string.screen_time_desc, ""+mScreenSaver.standbyTime/1000, ""+mScreenSaver.rotationTime/1000));
        }
    }

    private void updataList() {
        adapter.setData(mScreenSaver.imgUrlList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.screen_img_upload:
                _Dialog.showSheet(ShareScreenActivity.this,new String[]{getString(R.string.me_activity_take_photo),getString(R.string.me_activity_from_pictures)},null, R.color.toolbarBackColorDar2,1001);
                break;
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                // Saving is blocked while the time editor is open, so unconfirmed times cannot be
                // sent.
                if (mLlTimeContainer.getVisibility() == View.VISIBLE) {
                    MyToast.showLong(this, getString(R.string.screen_confirm_time_warning));
                }else {
                    //save screenSaver Data
                    if (isMove) {
                        // Renumbers each image's sortNumber to its grid position, 0 through size
                        // minus 1.
                        for (int i = 0; i < mScreenSaver.imgUrlList.size(); i++) {
                            mScreenSaver.imgUrlList.get(i).sortNumber=i;
                        }
                    }
                    ShareManager.getManager().saveScreenSaver(userId,mScreenSaver.areaId,mScreenSaver.shareId,mScreenSaver);
                }
                break;
            case R.id.tv_time_confirm:
                String standBy=mEtStand.getText().toString();
                String rotation=mEtRotation.getText().toString();
                // If the editor is open, the tap validates and confirms. If it is hidden, the tap
                // opens it.
                if (mLlTimeContainer.getVisibility() == View.VISIBLE) {
                    if(TextUtils.isEmpty(standBy)){
                        MyToast.showLong(this, getString(R.string.screen_stand_by_time_needed));
                        return;
                    }else if(Integer.parseInt(standBy)<60){
                        MyToast.showLong(this,getString(R.string.screen_stand_by_time_min_warning));
                        return;
                    }else if(Integer.parseInt(standBy)>(24*60*60)){
                        MyToast.showLong(this,getString(R.string.screen_stand_by_time_max_warning));
                        return;
                    }else if(TextUtils.isEmpty(rotation)){
                        MyToast.showLong(this,getString(R.string.screen_rotation_time_needed));
                        return;
                    }else if(Integer.parseInt(rotation)<3){
                        MyToast.showLong(this,getString(R.string.screen_rotation_time_min_warning));
                        return;
                    }else if(Integer.parseInt(rotation)>(60*60)){
                        MyToast.showLong(this,getString(R.string.screen_rotation_time_max_warning));
                        return;
                    }

                    mLlTimeContainer.setVisibility(View.GONE);
                    mTvTimeConfirm.setText(getString(R.string.screen_time_desc,standBy,rotation));
                    // Seconds become milliseconds for storage: 120 becomes 120000.
                    mScreenSaver.standbyTime = Integer.parseInt(standBy)*1000;
                    mScreenSaver.rotationTime = Integer.parseInt(rotation)*1000;
                }else if(mLlTimeContainer.getVisibility()==View.GONE){
                    mLlTimeContainer.setVisibility(View.VISIBLE);
                    mTvTimeConfirm.setText(R.string.screen_time_confirm);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String mImagePath;
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // The sheet returns its pick in VALUE: 0 is camera and 1 is gallery.
                    int value = data.getIntExtra("VALUE", 0);
                    if (value == 0) {
                        openSysCamera();
                    } else if (value == 1) {
                        openFromFolder();
                    }
                    break;
                case CAMERA_RESULT_CODE:
                    try {
                        // Crops the photo the camera wrote to the temp file, at the target
                        // device's width and height.
                        Intent intentCrop=imageCaptureManager.getCropScreenSaverIntent(this,mTempScreenSaver.getPath(),mEntity.goalDeviceWidth,mEntity.goalDeviceHeight);
                        startActivityForResult(intentCrop,REQ_FROM_SCALE_CAMERA);
                    } catch (IOException e) {
                        BGAPhotoPickerUtil.show(R.string.bga_pp_photo_not_support);
                    }
                    break;
                case IMAGE_RESULT_CODE:
                    Uri imageUri=data.getData();
                    Log.e("test-PickImage",""+imageUri.getPath());
                    try {
                        // The gallery URI is turned into a file path before cropping.
                        Intent intentCrop=imageCaptureManager.getCropScreenSaverIntent(this,FileProvider7.getRealFilePath(this,imageUri),mEntity.goalDeviceWidth,mEntity.goalDeviceHeight);
                        startActivityForResult(intentCrop,REQ_FROM_SCALE_IMAGE);
                    } catch (IOException e) {
                        BGAPhotoPickerUtil.show(R.string.bga_pp_photo_not_support);
                    }
                    break;
                case REQ_FROM_SCALE_CAMERA:
                    mImagePath=imageCaptureManager.getCurrentPhotoPath();
                    // Camera crops pass true, so the compress callbacks call deleteLastPhoto and
                    // the output keeps the source file name.
                    compressImage(mImagePath, true);
                    Log.e("REQ_FROM_SCALE_CAMERA",mImagePath);
                    adapter.notifyDataSetChanged();
                    break;
                case REQ_FROM_SCALE_IMAGE:
                    mImagePath=imageCaptureManager.getCurrentPhotoPath();
                    // Gallery crops pass false, so nothing is deleted and the output gets a
                    // timestamp name.
                    compressImage(mImagePath, false);
                    Log.e("REQ_FROM_SCALE_IMAGE",mImagePath);
                    adapter.notifyDataSetChanged();
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelling either crop deletes the capture manager's photo file.
            if (requestCode == REQ_FROM_SCALE_CAMERA|requestCode == REQ_FROM_SCALE_IMAGE) {
                imageCaptureManager.deletePhotoFile();
            }
        }
    }
    private void openSysCamera() {
        setPermissionCallback(new PermissionCallback() {
            @Override
            public void allPermissionGranted() {
                Intent intent = new Intent();
                intent.setAction(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full image to mTempScreenSaver through a FileProvider URI
                // instead of returning a thumbnail.
                Uri mOutUri= FileProvider7.getUriForFile(ShareScreenActivity.this,mTempScreenSaver);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,mOutUri);
                startActivityForResult(intent, CAMERA_RESULT_CODE);
            }
        });
        // The callback is registered before the request, so it is in place when the permissions
        // are granted.
        requestPermission(new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    private void openFromFolder() {
        setPermissionCallback(new PermissionCallback() {
            @Override
            public void allPermissionGranted() {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, IMAGE_RESULT_CODE);
            }
        });
        requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});

    }
    public void compressImage(String file,final  boolean isNeedDelete){
        final File f=new File(file);
        // Luban compresses in the background and reports through the listener below, so the
        // notifyDataSetChanged in onActivityResult runs before any upload.
        Luban.with(this)
                .load(file)
                .ignoreBy(1000)//源小于1000K不进行压缩
                .setTargetDir(mTempScreenSaver.getParent())
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        // Camera images keep their own file name. Gallery images are named with
                        // the current milliseconds plus ".jpeg", so they don't clash in the shared
                        // folder.
                        String temp=f.getName();
                        Log.e("compressImage",temp);
                        if (!isNeedDelete) {
                            temp=System.currentTimeMillis()+".jpeg";
                        }
                        return temp;
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (isNeedDelete) {
                            Log.e("compressImage","LastImage:"+imageCaptureManager.getLastPhotoPath());
                            // Removes the camera photo once the compressed copy exists, before
                            // uploading.
                            imageCaptureManager.deleteLastPhoto();
                        }
                        Log.e("compressImage","onSuccess:"+file.getPath());
                        // The upload's progress and result come back as ShareEvent codes.
                        ShareManager.getManager().uploadScreenSaver(userId,mScreenSaver.areaId,mScreenSaver.shareId,file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure nothing is uploaded. The error is logged and shown, and a
                        // captured camera photo is removed.
                        Log.e("compressImage","onError:"+e.getMessage());
                        if (isNeedDelete) {
                            imageCaptureManager.deleteLastPhoto();
                        }
                        BGAPhotoPickerUtil.show(R.string.bga_pp_photo_not_support);
                    }
                }).launch();    //启动压缩
    }
    /**
     * Subscribe 事件总线
     * @param event
     */
    @Subscribe
    public void ShareEvent(ShareEvent event){
        // Codes 11 and 17 show a progress dialog, 13 and 19 close it and reload, 12 and 18 only
        // close it, 16 closes the screen, and 22 brings the screen saver data.
        switch(event.getCode()){
            case 11:
            case 17:
                // Closes any earlier dialog so progress dialogs don't stack up.
                if (swtDialog!=null) {
                    if (swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                }
                // If no closing event comes within 180000 ms (three minutes), the dialog switches
                // to an error state and closes itself after 1000 ms.
                swtDialog = new SweetAlertDialog(this,SweetAlertDialog.PROGRESS_TYPE).setTitleText(getString(R.string.public_waiting))
                        .setAutoError(180000)
                        .setAutoListener(new SweetAlertDialog.AutoListener() {
                            @Override
                            public void onError() {
                                swtDialog.setAutoDissmiss(1000);
                                swtDialog.setTitleText(getString(R.string.socket_time_out));
                                swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            }
                        });
                swtDialog.show();
                break;
            case 13:
            case 19:
                if (swtDialog!=null) {
                    swtDialog.dismiss();
                }
                // Asks again for the server's copy, so the grid shows the stored images after a
                // change.
                ShareManager.getManager().getScreenSaver(userId,mScreenSaver.areaId,mScreenSaver.shareId);
                break;
            case 16:
                finish();
                break;
            case 12:
            case 18:
                if (swtDialog!=null) {
                    swtDialog.dismiss();
                }
                break;
            case 22:
                // Null data leaves the current screen saver and grid as they are.
                if (event.getScreenData()==null) {
                    return;
                }
                // Replaces the whole object, times included, so unsaved local time edits and
                // reorders are dropped.
                mScreenSaver=event.getScreenData();
                updataList();
                updataData();
                break;
        }
    }
}
