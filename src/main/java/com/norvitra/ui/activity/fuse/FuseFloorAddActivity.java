/*
 * Lets the user create a new floor under a building or edit an existing one, including its name,
 * number, description, theme colour and two images. initSupport reads the intent extras and sets
 * isNew, which initView and initData then read, so it has to run before them. Taps open editor
 * dialogs or the image album with request codes that onActivityResult maps back to fields. For an
 * existing floor, each accepted change is saved or uploaded straight away. FuseManager replies
 * arrive as FuseEvent codes through the Otto @Subscribe handler, which switches the screen between
 * new, editing, locked and uploading states.
 */
package com.norvitra.ui.activity.fuse;

import android.Manifest;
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
import com.norvitra.db.table.FloorTable;
import com.norvitra.manager.FuseManager;
import com.norvitra.ottobus.event.FuseEvent;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.FormatUtil;
import com.norvitra.util.GetPathFromUri;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.io.File;

public class FuseFloorAddActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(FuseFloorAddActivity.class);
    private FloorTable mEntity;
    private BuildingTable mParent;
    private ImageView mIv1;
    private ImageView mIv2;
    private TextView mTvName;
    private TextView mTvFloor;
    private TextView mTvDes;
    private TextView mTvColor;
    private TextView mTvSave;
    /**
     * True until a floor is created; the FuseEvent code 37 handler sets it to false, which turns
     * on immediate saving and image uploads.
     */
    private boolean isNew;
    StringBuilder sb = new StringBuilder();
    private NumberProgressBar mProgImg1;
    private NumberProgressBar mProgImg2;
    /**
     * Local file path of a picked background image; when set, updataData shows it instead of the
     * stored backImageUrl.
     */
    private String img1;
    private String img2;
    /**
     * Set by FuseEvent code 45 and cleared by codes 46, 47 and 48; while it is true, verifyPick
     * blocks new image picks.
     */
    private boolean isUploading;
    private LinearLayout mImages;


    @Override
    public int getLayout() {
        return R.layout.activity_fuse_floor_add;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();

    }

    @Override
    protected void initSupport() {
        // With no FLOOR extra, a fresh FloorTable is built and takes its building and place ids
        // from the PARENT extra, so PARENT is needed in that case.
        mEntity = (FloorTable) getIntent().getSerializableExtra("FLOOR");
        mParent =  (BuildingTable) getIntent().getSerializableExtra("PARENT");
        if (mEntity == null) {
            isNew = true;
            mEntity = new FloorTable();
            mEntity.buildingId = mParent.buildingId;
            mEntity.placeId = mParent.placeId;
        }
    }

    /**
     * Pass null as item to open the screen in create mode; parant supplies the ids for the new
     * floor.
     */
    public static void startActivity(BaseActivity mContext, BuildingTable parant, FloorTable item) {
        Intent it = new Intent(mContext, FuseFloorAddActivity.class);
        it.putExtra("FLOOR", item);
        it.putExtra("PARENT", parant);
        mContext.startActivity(it);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorRed));
        setTitle(R.string.fuse_floor_title);
        if (isNew) {
            setRight(false, null);
        } else {
            setRight(true, getString(R.string.public_delete));
        }
        mTvName = (TextView) findViewById(R.id.fuse_floor_add_text_name);
        mTvFloor = (TextView) findViewById(R.id.fuse_floor_add_text_floor);
        mTvDes = (TextView) findViewById(R.id.fuse_floor_add_text_des);
        mTvColor = (TextView) findViewById(R.id.fuse_floor_add_text_color);
        mTvSave = (TextView) findViewById(R.id.fuse_floor_add_btn_save);
        mIv1 = findViewById(R.id.fuse_floor_add_img1);
        mProgImg1 = findViewById(R.id.fuse_floor_add_img_prog1);
        mIv2 = findViewById(R.id.fuse_floor_add_img2);
        mProgImg2 = findViewById(R.id.fuse_floor_add_img_prog2);
        mImages = findViewById(R.id.fuse_place_add_tip_imgs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears FuseManager's upload state when the screen closes.
        FuseManager.getManager().clearUploadFuse();
    }

    @Override
    protected void initData() {
        // Image pickers stay hidden for a new floor because uploads need its floorId, which only
        // arrives with FuseEvent code 37.
        mImages.setVisibility(isNew ? View.GONE : View.VISIBLE);
        if (isNew) {
            mTvSave.setText(getString(R.string.public_save));
        } else {
            mTvSave.setText(getString(R.string.public_change));
        }
        updataData();
    }

    @Override
    protected void updataData() {
        // For an existing floor, edits are saved as soon as they are made, so the save button is
        // hidden.
        if (!isNew) {
            mTvSave.setVisibility(View.GONE);
        }
        // Stores the colour in uppercase without '#', so "#ff8800" becomes "FF8800" both here and
        // in the colour field.
        mEntity.themeColor = mEntity.themeColor.toUpperCase().replace("#", "");
        mTvName.setText(mEntity.floorName);
        mTvFloor.setText(mEntity.floorNo + "");
        mTvDes.setText(mEntity.descrip);
        mTvColor.setText(mEntity.themeColor);

        // An unparsable colour keeps the previous text colour instead of crashing the render.
        try {
            mTvColor.setTextColor(Color.parseColor("#" + mEntity.themeColor));
        } catch (Exception ignored) {

        }

        sb.delete(0, sb.length());

        // A newly picked local image takes precedence over the stored URL; the stored one is
        // loaded through FormatUtil.getThum.
        if (!TextUtils.isEmpty(img1)) {
            Glide.with(this).load(img1).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIv1);
        } else {
            if (!TextUtils.isEmpty(mEntity.backImageUrl)) {
                Glide.with(this).load(FormatUtil.getThum(mEntity.backImageUrl)).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIv1);
            }
        }

        if (!TextUtils.isEmpty(img2)) {
            Glide.with(this).load(img2).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIv2);
        } else {
            if (!TextUtils.isEmpty(mEntity.logoUrl)) {
                Glide.with(this).load(FormatUtil.getThum(mEntity.logoUrl)).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIv2);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                if (!isNew)
                    FuseManager.getManager().deleteFloor(mEntity.floorId);
                break;
            case R.id.fuse_floor_add_text_name:
                // Request codes 201–204 pick which field onActivityResult updates with the
                // dialog's "VALUE" result.
                _Dialog.showEditorDialog(this, getString(R.string.public_input_title), getString(R.string.public_input_tip), mTvName.getText().toString(), R.color.toolbarBackColorDar2, 201);
                break;
            case R.id.fuse_floor_add_text_floor:
                _Dialog.showEditorDialog(this, getString(R.string.public_input_title), getString(R.string.public_input_tip), mTvFloor.getText().toString(), R.color.toolbarBackColorDar2, 202);
                break;
            case R.id.fuse_floor_add_text_des:
                _Dialog.showEditorDialog(this, getString(R.string.public_input_title), getString(R.string.public_input_tip), mTvDes.getText().toString(), R.color.toolbarBackColorDar2, 203);
                break;
            case R.id.fuse_floor_add_text_color:
                _Dialog.showEditorDialog(this, getString(R.string.public_input_title), getString(R.string.public_input_tip), mTvColor.getText().toString(), R.color.toolbarBackColorDar2, 204);
                break;
            case R.id.fuse_floor_add_btn_save:
                saveEntity();
                break;
            case R.id.fuse_floor_add_img1:
                // Returns before opening the album when an upload is still in progress.
                if (verifyPick()) return;
                openSysAlbum(301);
                break;
            case R.id.fuse_floor_add_img2:
                if (verifyPick()) return;
                openSysAlbum(302);
                break;
        }
    }

    /**
     * Returns true to block picking, after showing a toast.
     */
    private boolean verifyPick() {
        if (isUploading) {
            ToastUtil.getManager().showShort(getString(R.string.public_picture_full));
            return true;
        }
        return false;
    }

    private void saveEntity() {
        // An empty background URL is sent as null rather than as an empty string.
        if (TextUtils.isEmpty(mEntity.backImageUrl))
            mEntity.backImageUrl = null;
        // A new floor is created whole; an existing one is changed by its floorId.
        if (isNew)
            FuseManager.getManager().createFloor(mEntity);
        else
            FuseManager.getManager().changeFloor(mEntity.floorId, mEntity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled dialogs or picks change nothing.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 201:
                String v = data.getStringExtra("VALUE");
                mEntity.floorName = v;
                updataData();
                // New floors are sent only through the save button; existing floors save each edit
                // at once.
                if (!isNew)
                saveEntity();
                break;
            case 202:
                String vf = data.getStringExtra("VALUE");
                try {
                    // Non-numeric input such as "3a" fails to parse and sets the floor number to
                    // 0.
                    mEntity.floorNo = Integer.parseInt(vf);
                } catch (Exception e) {
                    mEntity.floorNo = 0;
                }
                updataData();
                if (!isNew)
                saveEntity();
                break;
            case 203:
                String vd = data.getStringExtra("VALUE");
                mEntity.descrip = vd;
                updataData();
                if (!isNew)
                saveEntity();
                break;
            case 204:
                String vc = data.getStringExtra("VALUE");
                // Normalised the same way as in updataData, so "#ff0000" becomes "FF0000" and
                // parses to a non-zero colour.
                vc = vc.toUpperCase().replace("#", "");
                int color = 0;
                try {
                    color = Color.parseColor("#" + vc);
                } catch (Exception ignored) {

                }
                // A colour left at 0, either because parsing failed or because it parsed to 0, is
                // rejected with a toast and is not stored.
                if (color == 0) {
                    ToastUtil.getManager().showShort(getString(R.string.public_color_error));
                    return;
                }
                mEntity.themeColor = vc;
                updataData();
                if (!isNew)
                saveEntity();
                break;
            case 301:
                String imgL = GetPathFromUri.getPath(this, data.getData());
                // An unresolvable URI ends the handling with nothing stored.
                if (imgL == null) return;
                File file1 = new File(imgL);
                // A file whose FormetFileSize2M value is above 10 is refused before it is shown or
                // uploaded.
                if (FormatUtil.FormetFileSize2M(file1.length()) > 10) {
                    ToastUtil.getManager().showShort(getString(R.string.public_picture_large));
                    return;
                }
                img1 = imgL;
                updataData();
                // Upload request code 101 goes to the backImageUrl field and 102 goes to logoUrl;
                // a new floor only shows the preview.
                if (!isNew)
                uploadFile(101);
                break;
            case 302:
                String imgB = GetPathFromUri.getPath(this, data.getData());
                if (imgB == null) return;
                File file2 = new File(imgB);
                if (FormatUtil.FormetFileSize2M(file2.length()) > 10) {
                    ToastUtil.getManager().showShort(getString(R.string.public_picture_large));
                    return;
                }
                img2 = imgB;
                updataData();
                if (!isNew)
                uploadFile(102);
                break;
        }
    }

    @Subscribe
    public void FuseEvent(FuseEvent event) {
        switch (event.getCode()) {
            case 37:
                // Takes the floorId from the event, then switches the screen into edit mode:
                // images shown, save hidden, delete enabled and isNew cleared.
                mEntity.floorId = event.getObjectId();
                mImages.setVisibility(View.VISIBLE);
                mTvSave.setVisibility(View.GONE);
                mTvColor.setEnabled(true);
                setRight(true, getString(R.string.public_delete));
                isNew = false;
                break;
            case 36:
                // Locks every text field and hides save.
                mTvName.setEnabled(false);
                mTvFloor.setEnabled(false);
                mTvDes.setEnabled(false);
                mTvColor.setEnabled(false);
                mTvSave.setVisibility(View.GONE);
                break;
            case 38:
                mTvName.setEnabled(true);
                mTvFloor.setEnabled(true);
                mTvDes.setEnabled(true);
                mTvColor.setEnabled(true);
                mTvSave.setVisibility(View.VISIBLE);
                break;
            case 45:
                // Upload events use the request code to choose which image's progress bar to
                // change.
                isUploading = true;
                if (event.getRequestCode() == 101)
                    mProgImg1.setVisibility(View.VISIBLE);
                else if (event.getRequestCode() == 102)
                    mProgImg2.setVisibility(View.VISIBLE);
                break;
            case 46:
                isUploading = false;
                if (event.getRequestCode() == 101)
                    mProgImg1.setVisibility(View.GONE);
                else if (event.getRequestCode() == 102)
                    mProgImg2.setVisibility(View.GONE);
                break;
            case 47:
                isUploading = false;
                if (event.getRequestCode() == 101)
                    mProgImg1.setBackgroundColor(Color.RED);
                else if (event.getRequestCode() == 102)
                    mProgImg2.setBackgroundColor(Color.RED);
                break;
            case 49:
                if (event.getRequestCode() == 101)
                    mProgImg1.setProgress(event.getProgress());
                else if (event.getRequestCode() == 102)
                    mProgImg2.setProgress(event.getProgress());
                break;
            case 48:
                isUploading = false;
                break;
            case 43:
                // Code 43 closes the screen.
                finish();
                break;
        }
    }

    /**
     * Skips the upload when no local path was picked for that slot.
     */
    private void uploadFile(int reqCode) {
        if (reqCode == 101) {
            if (!TextUtils.isEmpty(img1))
            FuseManager.getManager().uploadFuse(FuseManager.FUSE_TYPE_FLOOR, "backImageUrl", mEntity.floorId, new File(img1), reqCode);
        } else if (reqCode == 102) {
            if (!TextUtils.isEmpty(img2))
            FuseManager.getManager().uploadFuse(FuseManager.FUSE_TYPE_FLOOR, "logoUrl", mEntity.floorId, new File(img2), reqCode);
        }
    }

    
    private void openSysAlbum(final int reqCode) {
        // The callback is registered before the permission request, so a grant opens the picker
        // with reqCode and the pick comes back to onActivityResult.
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
