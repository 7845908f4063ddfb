/*
 * Edits one group passed in the launching intent. It shows the group's coordinate mappings as text
 * and lets the user replace them by scanning a QR code, saving at once through GroupManager. It
 * also lets the user pick two gallery images, one uploaded as outlineImageUrl and one as
 * backImageUrl through FuseManager. A picked local path in img1 or img2 is shown in place of the
 * group's stored URL. Upload progress comes back as FuseEvent bus posts keyed by request codes 101
 * and 102; these drive the two progress bars and the isUploading flag that blocks new picks.
 */
package com.norvitra.ui.activity.fuse;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.GroupTable;
import com.norvitra.db.table.LocationMapping;
import com.norvitra.manager.FuseManager;
import com.norvitra.manager.GroupManager;
import com.norvitra.ottobus.event.FuseEvent;
import com.norvitra.ui.activity.ScannerActivity;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.QrCodeEntity;
import com.norvitra.util.FormatUtil;
import com.norvitra.util.GetPathFromUri;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.io.File;

public class FuseGroupAddActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(FuseGroupAddActivity.class);

    private TextView mTvLocations;
    private TextView mTvScanner;
    private ImageView mIvLocal;
    private ImageView mIvArea;
    private NumberProgressBar mProgLocal;
    private NumberProgressBar mProgArea;
    /**
     * Group read from the "GROUP" extra in initSupport; initView and updataData dereference it, so
     * the extra must be present.
     */
    private GroupTable mEntity;
    /**
     * One flag shared by both image slots: set on event code 45, cleared on 46, 47 and 48, and
     * checked by verifyPick.
     */
    private boolean isUploading;
    /**
     * Reused buffer for the locations text, emptied at the start of every updataData.
     */
    StringBuilder sb = new StringBuilder();
    /**
     * Local file paths of the picked outline (img1) and background (img2) images; while set they
     * take precedence over the group's stored URLs.
     */
    private String img1;
    private String img2;

    @Override
    public int getLayout() {
        return R.layout.activity_fuse_group_add;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        mEntity = (GroupTable) getIntent().getSerializableExtra("GROUP");
    }

    /**
     * The key "GROUP" must match the one initSupport reads back.
     */
    public static void startActivity(BaseActivity activity, GroupTable table){
        Intent it = new Intent(activity , FuseGroupAddActivity.class);
        it.putExtra("GROUP",table);
        activity.startActivity(it);
    }

    @Override
    protected void initView() {
        //状态栏
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        //标题栏
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(mEntity.name);
        setRight(false, null);

        mTvLocations = findViewById(R.id.fuse_group_add_locations);
        mTvScanner = findViewById(R.id.fuse_group_add_scanner);
        mIvLocal = findViewById(R.id.fuse_group_add_img_local);
        mIvArea = findViewById(R.id.fuse_group_add_img_area);
        mProgLocal = findViewById(R.id.fuse_group_add_prog_local);
        mProgArea = findViewById(R.id.fuse_group_add_prog_area);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls clearUploadFuse on FuseManager when the screen goes away.
        FuseManager.getManager().clearUploadFuse();
    }

    @Override
    protected void initData() {
        updataData();
    }

    /**
     * Renders the locations as space-separated "(x,y)" pairs; for example, mappings (1,2) and
     * (3,4) give "(1,2) (3,4)", and a null list gives empty text.
     */
    @Override
    protected void updataData() {
        //定位点
        sb.delete(0 , sb.length());
        if (mEntity.coordinatesMappingEntityList != null) {
            for (int i = 0; i < mEntity.coordinatesMappingEntityList.size(); i++) {
                if (i != 0)
                    sb.append(" ");
                sb.append('(');
                sb.append(mEntity.coordinatesMappingEntityList.get(i).x);
                sb.append(',');
                sb.append(mEntity.coordinatesMappingEntityList.get(i).y);
                sb.append(')');
            }
        }
        mTvLocations.setText(sb.toString());
        // The local pick wins. Otherwise the stored URL is passed through FormatUtil.getThum, and
        // if neither exists the ImageView is left as it is.
        if (!TextUtils.isEmpty(img1)){
            Glide.with(this).load(img1).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIvLocal);
        }else {
            if (!TextUtils.isEmpty(mEntity.outlineImageUrl)) {
                Glide.with(this).load(FormatUtil.getThum(mEntity.outlineImageUrl)).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIvLocal);
            }
        }
        //场景图
        if (!TextUtils.isEmpty(img2)){
            Glide.with(this).load(img2).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIvArea);
        }else {
            if (!TextUtils.isEmpty(mEntity.backImageUrl)) {
                Glide.with(this).load(FormatUtil.getThum(mEntity.backImageUrl)).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIvArea);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.fuse_group_add_img_local:
                // Refuses a new pick with a toast while any upload is running.
                if (verifyPick()) return;
                // The request code 301 or 302 comes back in onActivityResult and decides which
                // image slot is filled.
                openSysAlbum(301);
                break;
            case R.id.fuse_group_add_img_area:
                if (verifyPick()) return;
                openSysAlbum(302);
                break;
            case R.id.fuse_group_add_scanner:
                // The callback is registered before requestPermission so that a grant launches the
                // scanner with request code 103.
                setPermissionCallback(new PermissionCallback() {
                    @Override
                    public void allPermissionGranted() {
                        ScannerActivity.scanNormal(FuseGroupAddActivity.this , 103);
                    }
                });
                requestPermission(new String[]{Manifest.permission.CAMERA,Manifest.permission.VIBRATE});
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when the pick must be blocked, which lets callers return early.
     */
    private boolean verifyPick() {
        if (isUploading){
            ToastUtil.getManager().showShort(getString(R.string.public_picture_full));
            return true;
        }
        return false;
    }

    /**
     * 刷新Entity
     */
    private void saveEntity(){
        // Empty strings are turned into null before changeGroup, so "" and null are stored the
        // same way.
        if (TextUtils.isEmpty(mEntity.outlineImageUrl))
            mEntity.outlineImageUrl = null;
        if (TextUtils.isEmpty(mEntity.backImageUrl))
            mEntity.backImageUrl = null;
        GroupManager.getManager().changeGroup(mEntity.groupId , mEntity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped; the branches below then read data without a
        // null check.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 103:
                QrCodeEntity qrCodeEntity = (QrCodeEntity) data.getSerializableExtra("result");
                // Only QR results that carry locations are used. The scanned list replaces the old
                // one entirely, each mapping is tagged objectType 5, then the view refreshes and
                // the group is saved.
                if (qrCodeEntity!=null && qrCodeEntity.isLocations()) {
                    mEntity.coordinatesMappingEntityList = qrCodeEntity.getMsglocations();
                    for (LocationMapping mapping : mEntity.coordinatesMappingEntityList){
                        mapping.objectType = 5;
                    }
                    updataData();
                    saveEntity();
                }
                break;
            case 301:
                String imgL = GetPathFromUri.getPath(this,data.getData());
                if (imgL == null) return;
                File file1 = new File(imgL);
                // If FormetFileSize2M of the file length is above 10, the pick is rejected with a
                // toast; img1 stays unchanged and no upload starts.
                if (FormatUtil.FormetFileSize2M(file1.length()) > 10){
                    ToastUtil.getManager().showShort(getString(R.string.public_picture_large));
                    return;
                }
                // img1 is set before updataData so the local preview appears right away; request
                // code 101 tells uploadFile to use the outline field.
                img1 = imgL;
                updataData();
                uploadFile(101);
                break;
            case 302:
                String imgB = GetPathFromUri.getPath(this,data.getData());
                if (imgB == null) return;
                File file2 = new File(imgB);
                // Same size limit as the outline image; a rejected file leaves img2 unchanged.
                if (FormatUtil.FormetFileSize2M(file2.length()) > 10){
                    ToastUtil.getManager().showShort(getString(R.string.public_picture_large));
                    return;
                }
                img2 = imgB;
                updataData();
                uploadFile(102);
                break;
        }
    }

    /**
     * Routes upload events by request code: 101 updates the local bar and 102 the area bar. Code
     * 45 shows a bar and sets the flag, 49 moves the progress, 46 hides the bar, 47 paints it red
     * but leaves it visible, and 48 only clears the flag. Any other request code only changes the
     * flag.
     */
    @Subscribe
    public void FuseEvent(FuseEvent fuseEvent) {
        switch (fuseEvent.getCode()) {
            case 46://成功
                isUploading = false;
                if (fuseEvent.getRequestCode() == 101)
                    mProgLocal.setVisibility(View.GONE);
                else if (fuseEvent.getRequestCode() == 102)
                    mProgArea.setVisibility(View.GONE);
                break;
            case 47://报错
                isUploading = false;
                if (fuseEvent.getRequestCode() == 101)
                    mProgLocal.setBackgroundColor(Color.RED);
                else if (fuseEvent.getRequestCode() == 102)
                    mProgArea.setBackgroundColor(Color.RED);
                break;
            case 48:
                isUploading = false;
                break;
            case 45://上传中
                isUploading = true;
                if (fuseEvent.getRequestCode() == 101){
                    mProgLocal.setVisibility(View.VISIBLE);
                }else if (fuseEvent.getRequestCode() == 102){
                    mProgArea.setVisibility(View.VISIBLE);
                }
                break;
            case 49://进度条更新
                if (fuseEvent.getRequestCode() == 101)
                    mProgLocal.setProgress(fuseEvent.getProgress());
                else if (fuseEvent.getRequestCode() == 102)
                    mProgArea.setProgress(fuseEvent.getProgress());
                break;
        }
    }

    /**
     * 负责文件上传
     */
    private void uploadFile(int reqCode) {
        // Maps request code 101 to field "outlineImageUrl" with img1, and 102 to "backImageUrl"
        // with img2. The code is passed on so the resulting FuseEvents can be routed back; an
        // empty path or any other code uploads nothing.
        if (reqCode == 101){
            if (!TextUtils.isEmpty(img1)) {
                FuseManager.getManager().uploadFuse(FuseManager.FUSE_TYPE_GROUP, "outlineImageUrl", mEntity.groupId, new File(img1), reqCode);
            }
        } else if (reqCode == 102){
            if (!TextUtils.isEmpty(img2)) {
                FuseManager.getManager().uploadFuse(FuseManager.FUSE_TYPE_GROUP, "backImageUrl", mEntity.groupId, new File(img2), reqCode);
            }
        }
    }

    /**
     * Asks for storage permissions; on grant, opens an ACTION_PICK over external images, and the
     * result returns to onActivityResult under reqCode.
     */
    private void openSysAlbum(int reqCode){
        setPermissionCallback(new PermissionCallback() {
            @Override
            public void allPermissionGranted() {
                Intent albumIntent = new Intent(Intent.ACTION_PICK);
                albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                startActivityForResult(albumIntent,reqCode);
            }
        });
        requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }
}
