/*
 * Shows a form for creating or editing a place record and pushes every change through FuseManager.
 * A PlaceTable passed in the intent opens edit mode; without one a blank entity is created and
 * nothing is sent until the save button is pressed. In edit mode each field edit, star change,
 * region pick or image pick is written back at once. Text edits come back through onActivityResult
 * under request codes 201 to 205, and images under 301 and 302. Results from the manager arrive as
 * Otto FuseEvent codes, which switch the screen from create to edit mode, lock or unlock the form,
 * track upload progress, or close it.
 */
package com.norvitra.ui.activity.fuse;

import amagi82.flexibleratingbar.FlexibleRatingBar;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.PlaceTable;
import com.norvitra.manager.FuseManager;
import com.norvitra.ottobus.event.FuseEvent;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.OptionPickerBean;
import com.norvitra.util.FileUtilcll;
import com.norvitra.util.FormatUtil;
import com.norvitra.util.GetPathFromUri;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.io.File;

public class FusePlaceAddActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(FusePlaceAddActivity.class);
    private TextView mTvName;
    private TextView mTvPhone;
    private TextView mTvPlace;
    private TextView mTvStreet;
    private TextView mTvDes;
    private ImageView mIvLocal;
    private ImageView mIvArea;
    private FlexibleRatingBar mStar;
    private TextView mTvSave;
    private NumberProgressBar mProgLocal;
    private NumberProgressBar mProgArea;
    private RelativeLayout mImages;
    /**
     * The entity being edited; its fields are changed in place and the same object is sent on
     * every create or change call.
     */
    private PlaceTable mEntity;
    /**
     * True until the record has an id. It is set in initSupport and cleared only by event 7. It
     * decides whether edits save at once and whether image uploads are allowed.
     */
    private boolean isNew = false;
    /**
     * Local file paths of the newly picked background image (img1) and sketch map (img2). They are
     * shown ahead of the server URLs and are the files that uploadFile sends.
     */
    private String img1, img2;
    /**
     * Set while an image upload is running so that verifyPick can block a second pick; the done,
     * failed and code 48 events clear it.
     */
    private boolean isUploading;
    private OptionPickerBean optionPickerBean;

    @Override
    public int getLayout() {
        return R.layout.activity_fuse_place_add;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // A missing extra, including a null entity passed to startActivity, means create mode.
        mEntity = (PlaceTable) getIntent().getSerializableExtra("PLACE");
        if (mEntity == null) {
            isNew = true;
            mEntity = new PlaceTable();
        }
        // The nested province, city and district lists feed showOptionsPicker, so they must be
        // loaded before the region field can be tapped.
        optionPickerBean = FileUtilcll.readCityFromAssets(this);
    }

    public static void startActivity(BaseActivity activity, PlaceTable entity) {
        Intent it = new Intent(activity, FusePlaceAddActivity.class);
        it.putExtra("PLACE", entity);
        activity.startActivity(it);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(FusePlaceAddActivity.this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorRed));
        setTitle(R.string.fuse_place_title);
        // Delete is offered only for a record that already exists; event 7 adds it later once a
        // new record gets its id.
        if (isNew) {
            setRight(false, null);
        } else
            setRight(true, getString(R.string.public_delete));

        mTvName = (TextView) findViewById(R.id.fuse_place_add_text_name);
        mTvPhone = (TextView) findViewById(R.id.fuse_place_add_text_phone);
        mTvPlace = (TextView) findViewById(R.id.fuse_place_add_text_place);
        mTvStreet = (TextView) findViewById(R.id.fuse_place_add_text_street);
        mTvDes = (TextView) findViewById(R.id.fuse_place_add_des);
        mIvLocal = (ImageView) findViewById(R.id.fuse_place_add_img_local);
        mIvArea = (ImageView) findViewById(R.id.fuse_place_add_img_area);
        mStar = (FlexibleRatingBar) findViewById(R.id.fuse_place_add_star);
        mTvSave = (TextView) findViewById(R.id.fuse_place_add_btn_save);
        mProgLocal = (NumberProgressBar) findViewById(R.id.fuse_place_add_prog_local);
        mProgArea = (NumberProgressBar) findViewById(R.id.fuse_place_add_prog_area);
        mImages = (RelativeLayout) findViewById(R.id.fuse_place_add_tip_imgs);
        mStar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // setRating in updataData also fires this listener, but with fromUser false, so
                // refreshing the view never triggers a save loop.
                mEntity.star = (int) rating;
                if (!isNew && fromUser)
                    saveEntity();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the manager to drop upload work tied to this screen so that later progress events
        // have no stale target.
        FuseManager.getManager().clearUploadFuse();
    }

    @Override
    protected void initData() {
        // The image section stays hidden for a new record because uploads need a placeId, and that
        // id exists only after event 7.
        mImages.setVisibility(isNew ? View.GONE : View.VISIBLE);
        updataData();
    }


    @Override
    protected void updataData() {
        // Once the record exists every edit saves itself, so the explicit save button is hidden.
        if (!isNew)
            mTvSave.setVisibility(View.GONE);
        // Clamps a negative stored star value to zero before it reaches the rating bar.
        if (mEntity.star < 0)
            mEntity.star = 0;
        mTvName.setText(mEntity.placeName);
        mTvPhone.setText(mEntity.phone);
        mTvPlace.setText(mEntity.local);
        mTvStreet.setText(mEntity.address);
        mTvDes.setText(mEntity.descrip);
        mStar.setRating(mEntity.star);

        // A freshly picked local file takes priority over the stored URL, so the user sees the new
        // image even before or during its upload; the stored URL is loaded through its thumbnail
        // form.
        if (!TextUtils.isEmpty(img1))
            Glide.with(this).load(img1).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIvLocal);
        else if (!TextUtils.isEmpty(mEntity.backImageUrl))
            Glide.with(this).load(FormatUtil.getThum(mEntity.backImageUrl)).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIvLocal);


        // Same priority for the sketch map: local pick first, then the thumbnail of sketchMapUrl.
        if (!TextUtils.isEmpty(img2))
            Glide.with(this).load(img2).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIvArea);
        else if (!TextUtils.isEmpty(mEntity.sketchMapUrl))
            Glide.with(this).load(FormatUtil.getThum(mEntity.sketchMapUrl)).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIvArea);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Each editor dialog is opened with a request code (201 name, 202 phone, 204 street, 205
        // description). Its result comes back to onActivityResult with the text in the "VALUE"
        // extra.
        switch (v.getId()) {
            case R.id.fuse_place_add_btn_save:
                saveEntity();
                break;
            case R.id.fuse_place_add_des:
                _Dialog.showEditorDialog(FusePlaceAddActivity.this, getString(R.string.public_input_title), getString(R.string.public_input_tip), mTvDes.getText().toString(), R.color.toolbarBackColorDar2, 205);
                break;
            case R.id.fuse_place_add_img_area:
                // verifyPick returns true while an upload is running, so a true result aborts the
                // pick.
                if (verifyPick())
                    return;
                openSysAlbum(302);
                break;
            case R.id.fuse_place_add_img_local:
                if (verifyPick())
                    return;
                openSysAlbum(301);
                break;
            case R.id.fuse_place_add_text_name:
                _Dialog.showEditorDialog(FusePlaceAddActivity.this, getString(R.string.public_input_title), getString(R.string.public_input_tip), mTvName.getText().toString(), R.color.toolbarBackColorDar2, 201);
                break;
            case R.id.fuse_place_add_text_phone:
                _Dialog.showEditorDialogNum(FusePlaceAddActivity.this, getString(R.string.public_input_title), getString(R.string.public_input_tip), mTvPhone.getText().toString(), R.color.toolbarBackColorDar2, 202);
                break;
            case R.id.fuse_place_add_text_place:
                showOptionsPicker();
                break;
            case R.id.fuse_place_add_text_street:
                _Dialog.showEditorDialog(FusePlaceAddActivity.this, getString(R.string.public_input_title), getString(R.string.public_input_tip), mTvStreet.getText().toString(), R.color.toolbarBackColorDar2, 204);
                break;
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                // Only a stored record can be deleted; this sends the request to the manager and
                // does not close the screen itself.
                if (!isNew)
                    FuseManager.getManager().deletePlace(mEntity.placeId);
                break;
        }
    }

    /**
     * Returns true, and shows a toast, when a pick must be refused because an upload is still in
     * progress.
     */
    private boolean verifyPick() {
        if (isUploading) {
            ToastUtil.getManager().showShort(getString(R.string.public_picture_full));
            return true;
        }
        return false;
    }

    //新建或修改场所
    private void saveEntity() {
        // Empty image URLs are sent as null, so a blank string never goes to the manager as a real
        // URL.
        if (TextUtils.isEmpty(mEntity.backImageUrl)) mEntity.backImageUrl = null;
        if (TextUtils.isEmpty(mEntity.sketchMapUrl)) mEntity.sketchMapUrl = null;
        // A new record is created here; its id arrives later through event 7, and until then
        // changePlace cannot be used.
        if (isNew) {
            FuseManager.getManager().createPlace(mEntity);
        } else
            FuseManager.getManager().changePlace(mEntity.placeId, mEntity);
    }


    private void openSysAlbum(final int reqCode) {
        // The callback is registered before the request, so the album opens as soon as storage
        // permission is granted, and it opens with the caller's request code.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped, which also keeps the data intent from being
        // read when it may be absent.
        if (resultCode != RESULT_OK) return;
        String value;
        switch (requestCode) {
            // For each text field the entity is updated and the view refreshed. In edit mode the
            // change is saved at once; in create mode it waits for the save button.
            case 201:
                value = data.getStringExtra("VALUE");
                mEntity.placeName = value;
                updataData();
                if (!isNew)
                    saveEntity();
                break;
            case 202:
                value = data.getStringExtra("VALUE");
                mEntity.phone = value;
                updataData();
                if (!isNew)
                    saveEntity();
                break;
            case 204:
                value = data.getStringExtra("VALUE");
                mEntity.address = value;
                updataData();
                if (!isNew)
                    saveEntity();
                break;
            case 205:
                value = data.getStringExtra("VALUE");
                mEntity.descrip = value;
                updataData();
                if (!isNew)
                    saveEntity();
                break;
            case 301:
                String imgL = GetPathFromUri.getPath(FusePlaceAddActivity.this, data.getData());
                // A URI that cannot be resolved to a file path ends handling quietly, without a
                // toast.
                if (imgL == null) return;
                File file1 = new File(imgL);
                // Files whose converted size from FormetFileSize2M is above 10 are rejected and
                // the previous image stays.
                if (FormatUtil.FormetFileSize2M(file1.length()) > 10) {
                    ToastUtil.getManager().showShort(getString(R.string.public_picture_large));
                    return;
                }
                img1 = imgL;
                updataData();
                // Upload code 101 means the background image. Uploads happen only in edit mode,
                // because a new record has no placeId yet.
                if (!isNew)
                    uploadFile(101);
                break;
            case 302:
                String imgM = GetPathFromUri.getPath(FusePlaceAddActivity.this, data.getData());
                if (imgM == null) return;
                File file2 = new File(imgM);
                if (FormatUtil.FormetFileSize2M(file2.length()) > 10) {
                    ToastUtil.getManager().showShort(getString(R.string.public_picture_large));
                    return;
                }
                img2 = imgM;
                updataData();
                // Upload code 102 means the sketch map; like 101 it is sent only once the record
                // exists.
                if (!isNew)
                    uploadFile(102);
                break;
        }
    }

    @Subscribe
    public void FuseEvent(FuseEvent event) {
        // Event codes come from the manager: 6 and 8 lock and unlock the form, 13 closes the
        // screen, 7 reports the created record's id, and 45 to 49 report upload state. Request
        // codes 101 and 102 choose which progress bar an upload event applies to.
        switch (event.getCode()) {
            case 6:
                // Locks every editable field and hides save while the manager is busy; code 8
                // undoes each of these steps.
                mTvName.setEnabled(false);
                mTvPhone.setEnabled(false);
                mTvPlace.setEnabled(false);
                mTvStreet.setEnabled(false);
                mTvDes.setEnabled(false);
                mStar.setEnabled(false);
                mTvSave.setVisibility(View.GONE);
                break;
            case 8:
                mTvName.setEnabled(true);
                mTvPhone.setEnabled(true);
                mTvPlace.setEnabled(true);
                mTvStreet.setEnabled(true);
                mTvDes.setEnabled(true);
                mStar.setEnabled(true);
                mTvSave.setVisibility(View.VISIBLE);
                break;
            case 13:
                finish();
                break;
            case 7:
                // The id returned by create turns this screen into edit mode, so later edits call
                // changePlace and image uploads become possible.
                mEntity.placeId = event.getObjectId();
                setRight(true, getString(R.string.public_delete));
                mImages.setVisibility(View.VISIBLE);
                isNew = false;
                break;
            /**
             * 上传事件
             */
            case 45:
                // Upload started: marks the upload as busy and shows the matching progress bar.
                isUploading = true;
                if (event.getRequestCode() == 101)
                    mProgLocal.setVisibility(View.VISIBLE);
                else if (event.getRequestCode() == 102)
                    mProgArea.setVisibility(View.VISIBLE);
                break;
            case 49:
                if (event.getRequestCode() == 101)
                    mProgLocal.setProgress(event.getProgress());
                else if (event.getRequestCode() == 102)
                    mProgArea.setProgress(event.getProgress());
                break;
            case 46:
                isUploading = false;
                if (event.getRequestCode() == 101)
                    mProgLocal.setVisibility(View.GONE);
                else if (event.getRequestCode() == 102)
                    mProgArea.setVisibility(View.GONE);
                break;
            case 47:
                isUploading = false;
                if (event.getRequestCode() == 101)
                    mProgLocal.setBackgroundColor(Color.RED);
                else if (event.getRequestCode() == 102)
                    mProgArea.setBackgroundColor(Color.RED);
                break;
            case 48:
                isUploading = false;
                break;
        }
    }


    private void uploadFile(int reqCode) {
        if (reqCode == 101) {
            if (!TextUtils.isEmpty(img1)) {
                // Uploads the local background file under the entity field name "backImageUrl" for
                // this placeId; nothing is sent when no file was picked.
                FuseManager.getManager().uploadFuse(FuseManager.FUSE_TYPE_PLACE, "backImageUrl", mEntity.placeId, new File(img1), reqCode);
            }
        } else if (reqCode == 102) {
            if (!TextUtils.isEmpty(img2)) {
                // Same as above for the sketch map, under field name "sketchMapUrl".
                FuseManager.getManager().uploadFuse(FuseManager.FUSE_TYPE_PLACE, "sketchMapUrl", mEntity.placeId, new File(img2), reqCode);
            }
        }
    }

    private String Province, City, District;
    private OptionsPickerView pvOptions;

    /**
     * 条件选择器初始化 正常使用
     */
    private void showOptionsPicker() {

        // A new picker is built on each tap, always starting at the first entry of each list, and
        // it is not kept between taps.
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The three indices reach into nested lists: cities are grouped by province index,
                // and districts by province then city. Indices (0, 1, 2) give provinces[0],
                // citys[0][1] and districts[0][1][2].
                Province = optionPickerBean.provinces.get(options1);
                City = optionPickerBean.citys.get(options1).get(option2);
                District = optionPickerBean.districts.get(options1).get(option2).get(options3);
                // The region is stored as one string, for example "ProvinceA-CityB-DistrictC", and
                // then saved at once if the record already exists.
                mEntity.local = Province + "-" + City + "-" + District;
                updataData();
                if (!isNew)
                    saveEntity();
            }
        })
                .setTitleText(getString(R.string.fuse_place_picker_title))
                .setSubmitText(getString(R.string.public_OK))
                .setCancelText(getString(R.string.public_cancel))
                .setSubCalSize(16)
                .setTitleSize(18)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.colorPrimary))
                .setCancelColor(Color.GRAY)
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setContentTextSize(15)
                .setLinkage(true)
                .setLabels("", "", "")
                .isCenterLabel(true)
                .setCyclic(false, false, false)
                .setSelectOptions(0, 0, 0)
                .setOutSideCancelable(false)
                .isDialog(false)
                .build();

        // With linkage on, the city and district columns follow the chosen province and city,
        // which matches the nested indexing in the select callback.
        pvOptions.setPicker(optionPickerBean.provinces, optionPickerBean.citys, optionPickerBean.districts);
        pvOptions.show();
    }


}
