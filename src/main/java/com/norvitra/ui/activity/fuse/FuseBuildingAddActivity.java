/*
 * Edits one building that belongs to a place: it either creates a new record or changes an
 * existing one through FuseManager. initSupport picks the mode from the "BUILDING" extra, and
 * updataData copies mEntity into the views. Each editor dialog, QR scan or album pick comes back
 * through onActivityResult, which writes into mEntity, redraws, and saves at once when the
 * building already exists. Server outcomes arrive as FuseEvent codes on the bus subscriber. These
 * lock or unlock the fields, switch the screen from create to edit mode, close it, or drive the
 * image progress bar. isNew, img1, mEntity and sb are shared by all these paths.
 */
package com.norvitra.ui.activity.fuse;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.BuildingTable;
import com.norvitra.db.table.LocationMapping;
import com.norvitra.db.table.PlaceTable;
import com.norvitra.manager.FuseManager;
import com.norvitra.ottobus.event.FuseEvent;
import com.norvitra.ui.activity.ScannerActivity;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.QrCodeEntity;
import com.norvitra.util.FormatUtil;
import com.norvitra.util.GetPathFromUri;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.io.File;

public class FuseBuildingAddActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(FuseBuildingAddActivity.class);

    /**
     * The record being edited; every edit writes into it, and saveEntity sends the whole object,
     * not only the changed field.
     */
    private BuildingTable mEntity;
    private PlaceTable mParent;

    private TextView mTvName, mTvSeq, mTvLocal, mTvStreet, mTvDes, mTvSave, mTvLocations, mTvScanner;
    private ImageView mIv;
    private NumberProgressBar mProgImg;

    /**
     * Stays true until bus code 22 supplies an id. While true, edits stay local until Save is
     * pressed, and a picked image is shown but not uploaded.
     */
    private boolean isNew = false;
    /**
     * Local file path of the picked image; when set, updataData shows it instead of the server
     * thumbnail of backImageUrl.
     */
    private String img1;

    private LinearLayout mLlExtra;

    @Override
    public int getLayout() {
        return R.layout.activity_fuse_building_add;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // Without a "BUILDING" extra the screen is in create mode, and mParent must then be
        // non-null because its placeId and local seed the new record.
        mEntity = (BuildingTable) getIntent().getSerializableExtra("BUILDING");
        mParent = (PlaceTable) getIntent().getSerializableExtra("PARENT");
        if (mEntity == null) {
            isNew = true;
            mEntity = new BuildingTable();
            mEntity.placeId = mParent.placeId;
            mEntity.local = mParent.local;
        }
    }

    /**
     * Pass null as buildingTable to create a new building under parent; pass a record to edit it.
     */
    public static void startActivity(BaseActivity activity, PlaceTable parent, BuildingTable buildingTable) {
        Intent it = new Intent(activity, FuseBuildingAddActivity.class);
        it.putExtra("BUILDING", buildingTable);
        it.putExtra("PARENT", parent);
        activity.startActivity(it);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorRed));
        setTitle(R.string.fuse_building_title);
        // Delete is offered only for an existing building, because deleteBuilding needs
        // buildingId.
        if (isNew) {
            setRight(false, null);
        } else {
            setRight(true, getString(R.string.public_delete));
        }

        mTvName = findViewById(R.id.fuse_building_add_text_name);
        mTvSeq = findViewById(R.id.fuse_building_add_text_num);
        mTvLocal = findViewById(R.id.fuse_building_add_text_place);
        mTvStreet = findViewById(R.id.fuse_building_add_text_street);
        mTvDes = findViewById(R.id.fuse_building_add_des);
        mTvSave = findViewById(R.id.fuse_building_add_btn_save);
        mTvLocations = findViewById(R.id.fuse_building_add_locations);
        mTvScanner = findViewById(R.id.fuse_building_add_scanner);
        mIv = findViewById(R.id.fuse_building_add_img);
        mProgImg = findViewById(R.id.fuse_building_add_img_prog);

        // The place field starts disabled; only bus code 23 enables it together with the other
        // fields.
        mTvLocal.setEnabled(false);

        mLlExtra = findViewById(R.id.ll_extra_content);

        // The extra section stays hidden for a new building until bus code 22 reveals it.
        if(isNew) {
            mLlExtra.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FuseManager.getManager().clearUploadFuse();
    }

    @Override
    protected void initData() {
        updataData();
    }

    @Override
    protected void updataData() {
        // An existing building saves after each single edit, so the Save button is not needed.
        if (!isNew) {
            mTvSave.setVisibility(View.GONE);
        }
        mTvName.setText(mEntity.buildingName);
        // Concatenating with "" turns the int into text, so seqNo 0 shows "0".
        mTvSeq.setText(mEntity.seqNo + "");
        mTvLocal.setText(mEntity.local);
        mTvStreet.setText(mEntity.address);
        mTvDes.setText(mEntity.descrip);

        // sb is a field reused on every redraw, so it must be emptied first or the coordinates
        // would pile up.
        sb.delete(0, sb.length());

        // Each mapping is written as "(x,y)" with a space between pairs, e.g. points 1,2 and 3,4
        // give "(1,2) (3,4)"; a null list leaves the text empty.
        if (mEntity.coordinatesMappingEntityList != null) {
            for (int i = 0; i < mEntity.coordinatesMappingEntityList.size(); i++) {
                if (i != 0) {
                    sb.append(" ");
                }
                sb.append('(');
                sb.append(mEntity.coordinatesMappingEntityList.get(i).x);
                sb.append(',');
                sb.append(mEntity.coordinatesMappingEntityList.get(i).y);
                sb.append(')');
            }
        }
        mTvLocations.setText(sb.toString());

        // A freshly picked local file wins over the stored URL, so the preview updates before or
        // without an upload.
        if (!TextUtils.isEmpty(img1)) {
            Glide.with(this).load(img1).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIv);
        } else if (!TextUtils.isEmpty(mEntity.backImageUrl)) {
            Glide.with(this).load(FormatUtil.getThum(mEntity.backImageUrl)).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIv);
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
            case R.id.toolbar_right:
                // Deletion runs only in edit mode; its outcome comes back through the bus, not
                // here.
                if (!isNew) {
                    FuseManager.getManager().deleteBuilding(mEntity.buildingId);
                }
                break;
            case R.id.fuse_building_add_text_name:
                // Request codes 201 to 205 tie each dialog to the field that onActivityResult
                // writes, and the current text is passed in to prefill it.
                _Dialog.showEditorDialog(this, getString(R.string.public_input_title), getString(R.string.public_input_tip), mTvName.getText().toString(), R.color.toolbarBackColorDar2, 201);
                break;
            case R.id.fuse_building_add_text_num:
                _Dialog.showEditorDialogNum(this, getString(R.string.public_input_title), getString(R.string.public_input_tip), mTvSeq.getText().toString(), R.color.toolbarBackColorDar2, 202);
                break;
            case R.id.fuse_building_add_text_place:
                _Dialog.showEditorDialog(this, getString(R.string.public_input_title), getString(R.string.public_input_tip), mTvLocal.getText().toString(), R.color.toolbarBackColorDar2, 203);
                break;
            case R.id.fuse_building_add_text_street:
                _Dialog.showEditorDialog(this, getString(R.string.public_input_title), getString(R.string.public_input_tip), mTvStreet.getText().toString(), R.color.toolbarBackColorDar2, 204);
                break;
            case R.id.fuse_building_add_des:
                _Dialog.showEditorDialog(this, getString(R.string.public_input_title), getString(R.string.public_input_tip), mTvDes.getText().toString(), R.color.toolbarBackColorDar2, 205);
                break;
            case R.id.fuse_building_add_scanner:
                // The callback is registered before requestPermission, so the scanner opens only
                // after camera and vibrate are both granted; its result returns under code 103.
                setPermissionCallback(new PermissionCallback() {
                    @Override
                    public void allPermissionGranted() {
                        ScannerActivity.scanNormal(FuseBuildingAddActivity.this, 103);
                    }
                });
                requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.VIBRATE});
                break;
            case R.id.fuse_building_add_btn_save:
                saveEntity();
                break;
            case R.id.fuse_building_add_img:
                openSysAlbum(301);
                break;
        }
    }

    private void saveEntity() {
        // An empty image URL is turned into null before the entity is sent.
        if (TextUtils.isEmpty(mEntity.backImageUrl)) {
            mEntity.backImageUrl = null;
        }
        if (isNew) {
            FuseManager.getManager().createBuilding(mEntity);
        } else {
            FuseManager.getManager().changeBuilding(mEntity.buildingId, mEntity);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled dialog, scan or pick returns early, so mEntity and the views stay unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 103://二维码
                QrCodeEntity qrCodeEntity = (QrCodeEntity) data.getSerializableExtra("result");
                // Only QR content that holds locations replaces the coordinate list, and each
                // mapping is tagged objectType 2 before the redraw and save.
                if (qrCodeEntity != null && qrCodeEntity.isLocations()) {
                    mEntity.coordinatesMappingEntityList = qrCodeEntity.getMsglocations();
                    for (LocationMapping locationMapping : mEntity.coordinatesMappingEntityList) {
                        locationMapping.objectType = 2;
                    }
                    updataData();
                    if (!isNew) {
                        saveEntity();
                    }
                }
                break;
            case 201:
                String v = data.getStringExtra("VALUE");
                mEntity.buildingName = v;
                updataData();
                if (!isNew) {
                    saveEntity();
                }
                break;
            case 202:
                v = data.getStringExtra("VALUE");
                // Non-numeric text such as "abc", or a null value, makes parseInt throw, and the
                // catch stores 0.
                try {
                    mEntity.seqNo = Integer.parseInt(v);
                } catch (Exception e) {
                    mEntity.seqNo = 0;
                }
                updataData();
                if (!isNew) {
                    saveEntity();
                }
                break;
            case 203:
                v = data.getStringExtra("VALUE");
                mEntity.local = v;
                updataData();
                if (!isNew) {
                    saveEntity();
                }
                break;
            case 204:
                v = data.getStringExtra("VALUE");
                mEntity.address = v;
                updataData();
                if (!isNew) {
                    saveEntity();
                }
                break;
            case 205:
                v = data.getStringExtra("VALUE");
                mEntity.descrip = v;
                updataData();
                if (!isNew) {
                    saveEntity();
                }
                break;
            case 301://图片1
                String imgL = GetPathFromUri.getPath(this, data.getData());
                // If the Uri cannot be resolved to a path, nothing changes.
                if (imgL == null) return;
                File file1 = new File(imgL);
                // A file whose FormatUtil size is above 10 is refused with a toast, and the
                // previous img1 is kept.
                if (FormatUtil.FormetFileSize2M(file1.length()) > 10d) {
                    ToastUtil.getManager().showShort(getString(R.string.public_picture_large));
                    return;
                }
                // For a new building the path is kept only for the preview, because uploadFile
                // needs a buildingId and is called only in edit mode.
                img1 = imgL;
                updataData();
                if (!isNew) {
                    uploadFile(101);
                }

                break;
            default:
                break;
        }
    }

    @Subscribe
    public void FuseEvent(FuseEvent event) {
        switch (event.getCode()) {
            // Code 21 locks every editable field and hides Save; code 23 undoes this.
            case 21:
                mTvName.setEnabled(false);
                mTvSeq.setEnabled(false);
                mTvLocal.setEnabled(false);
                mTvStreet.setEnabled(false);
                mTvDes.setEnabled(false);
                mTvScanner.setEnabled(false);
                mTvSave.setVisibility(View.GONE);
                break;
            case 22:
                // Code 22 gives the record its server id, so later edits go through changeBuilding
                // and image uploads have an id to attach to.
                mEntity.buildingId = event.getObjectId();
                setRight(true, getString(R.string.public_delete));
                mLlExtra.setVisibility(View.VISIBLE);
                mTvSave.setVisibility(View.GONE);
                mTvScanner.setEnabled(true);
                isNew = false;
                break;
            case 23:
                mTvName.setEnabled(true);
                mTvSeq.setEnabled(true);
                mTvLocal.setEnabled(true);
                mTvStreet.setEnabled(true);
                mTvDes.setEnabled(true);
                mTvScanner.setEnabled(true);
                mTvSave.setVisibility(View.VISIBLE);
                break;
            case 28:
                finish();
                break;
            // Codes 45 to 49 drive the upload bar: show it, hide it, paint it red, or set the
            // progress from the event.
            case 45:
                mProgImg.setVisibility(View.VISIBLE);
                break;
            case 46:
                mProgImg.setVisibility(View.GONE);
                break;
            case 47:
                mProgImg.setBackgroundColor(Color.RED);
                break;
            case 49:
                mProgImg.setProgress(event.getProgress());
                break;
        }
    }

    /**
     * 上传图片
     */
    private void uploadFile(int reqCode) {
        // Only request code 101 uploads, and only when an image was picked; the file goes to the
        // "backImageUrl" field of this building.
        if (reqCode == 101 && !TextUtils.isEmpty(img1)) {
            FuseManager.getManager().uploadFuse(FuseManager.FUSE_TYPE_BUILDING, "backImageUrl", mEntity.buildingId, new File(img1), reqCode);
        }
    }

    /**
     * Scratch buffer for the coordinates text, cleared at the start of each updataData.
     */
    StringBuilder sb = new StringBuilder();


    /**
     * 打开系统相册
     */
    private void openSysAlbum(final int reqCode) {
        // The picker opens only after both storage permissions are granted, and its result returns
        // under reqCode, which is 301 from onClick.
        setPermissionCallback(new PermissionCallback() {
            @Override
            public void allPermissionGranted() {
                Intent albumIntent = new Intent(Intent.ACTION_PICK);
                albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(albumIntent, reqCode);
            }
        });
        requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }
}
