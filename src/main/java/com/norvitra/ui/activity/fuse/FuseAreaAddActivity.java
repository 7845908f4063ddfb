/*
 * Edits one area passed in as a serialized "AREA" extra. It shows the area's coordinate list and
 * background image and offers three actions. A QR scan replaces the coordinates and saves at once.
 * An album pick previews the image locally and uploads it through FuseManager, with progress
 * reported back through FuseEvent codes 45, 46, 47 and 49. Unbinding sets floorId to "0" and
 * saves, and the following AreaEvent 10 closes the screen.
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
import com.norvitra.db.table.AreaTable;
import com.norvitra.db.table.LocationMapping;
import com.norvitra.manager.AreaManager;
import com.norvitra.manager.FuseManager;
import com.norvitra.ottobus.event.AreaEvent;
import com.norvitra.ottobus.event.FuseEvent;
import com.norvitra.ui.activity.ScannerActivity;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.QrCodeEntity;
import com.norvitra.util.FormatUtil;
import com.norvitra.util.GetPathFromUri;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.io.File;

/**
 * 联动：区域
 */
public class FuseAreaAddActivity extends BaseActivity {
	private Logger logger = Logger.getLogger(FuseAreaAddActivity.class);

	/**
	 * Local path of the picked image. When set, it is shown instead of the server's backImage. It
	 * is null until an album pick succeeds.
	 */
	private String img1;

	// area图文详情
	private AreaTable mEntity;

	private TextView mTvLocations, mTvScanner;
	private ImageView mIv;
	private NumberProgressBar mProgImg;

	@Override
	public int getLayout() {
		return R.layout.activity_fuse_area_add;
	}

	@Override
	public void initBeforeLayout() {
		super.initBeforeLayout();
	}

	@Override
	protected void initSupport() {
		mEntity = (AreaTable) getIntent().getSerializableExtra("AREA");
	}

	public static void startActivity(BaseActivity activity, AreaTable entity) {
		Intent it = new Intent(activity, FuseAreaAddActivity.class);
		it.putExtra("AREA", entity);
		activity.startActivity(it);
	}

	@Override
	protected void initView() {
		// 初始化状态栏
		ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite),
				ContextCompat.getColor(this, R.color.colorHomeBg));
		toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
		toolbar_back.setSelected(true);
		toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
		toolbar_right.setTextColor(getResources().getColor(R.color.colorRed));
		setTitle(R.string.fuse_area_title);
		setRight(true, getString(R.string.public_unbind));

		mTvLocations = findViewById(R.id.fuse_area_add_locations);
		mTvScanner = findViewById(R.id.fuse_area_add_scanner);
		mIv = findViewById(R.id.fuse_area_add_img);
		mProgImg = findViewById(R.id.fuse_area_add_img_prog);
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

	// 位置坐标文本
	StringBuilder sb = new StringBuilder();

	@Override
	protected void updataData() {

		// The builder is a shared field, so it is emptied first; otherwise every refresh would
		// append to the old text.
		sb.delete(0, sb.length());
		// 位置坐标
		if (mEntity.coordinatesMappingEntityList != null) {
			// Points are joined with single spaces. For example, two points (1,2) and (3,4) give
			// "(1,2) (3,4)". A null list gives empty text.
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

		// The local pick wins. Otherwise a thumbnail of backImage is loaded. If both are empty,
		// the ImageView is left unchanged.
		if (!TextUtils.isEmpty(img1))
			Glide.with(this).load(img1).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIv);
		else {
			if (!TextUtils.isEmpty(mEntity.backImage)) {
				Glide.with(this).load(FormatUtil.getThum(mEntity.backImage)).placeholder(R.drawable.ic_bg_upload)
						.dontAnimate().into(mIv);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 点击事件
	 *
	 * @param v 组件视图对象
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar_back:
			finish();
			break;
		case R.id.fuse_area_add_scanner: {
			setPermissionCallback(new PermissionCallback() {

				@Override
				public void allPermissionGranted() {
					// Request code 103 is matched in onActivityResult.
					ScannerActivity.scanNormal(FuseAreaAddActivity.this, 103);
				}
			});
			// The callback is set before the request, so the scanner opens only once camera and
			// vibrate are both granted.
			requestPermission(new String[] { Manifest.permission.CAMERA, Manifest.permission.VIBRATE });
			break;
		}
		case R.id.fuse_area_add_img: {
			openSysAlbum(301);
			break;
		}
		// 解绑
		case R.id.toolbar_right: {
			// Unbinding sets the area's floorId to "0" and saves the whole entity. The AreaEvent
			// handler then closes the screen.
			mEntity.floorId = "0";
			saveEntity();
			break;
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are dropped here, so the branches below assume data is present.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		// 位置扫描
		case 103: {
			QrCodeEntity qrCodeEntity = (QrCodeEntity) data.getSerializableExtra("result");

			// Only QR codes that carry locations are used. The whole list is replaced, each
			// mapping is stamped with objectType 4, and the area is then redrawn and saved.
			if (qrCodeEntity != null && qrCodeEntity.isLocations()) {
				mEntity.coordinatesMappingEntityList = qrCodeEntity.getMsglocations();
				for (LocationMapping item : mEntity.coordinatesMappingEntityList)
					item.objectType = 4;
				updataData();
				saveEntity();
			}
			break;
		}
		// 相册图片
		case 301: {
			// The URI may not resolve to a path. In that case the pick is ignored silently.
			String imgL = GetPathFromUri.getPath(FuseAreaAddActivity.this, data.getData());
			if (imgL == null) return;
			File file = new File(imgL);
			// If FormetFileSize2M gives more than 10, the file is rejected with a toast and img1
			// keeps its old value.
			if (FormatUtil.FormetFileSize2M(file.length()) > 10) {
				ToastUtil.getManager().showShort(getString(R.string.public_picture_large));
				return;
			}
			// img1 is set before updataData so the preview shows the new file, and before
			// uploadFile, which reads it.
			this.img1 = imgL;

			updataData();

			uploadFile(101);

			break;
		}
		}
	}

	/**
	 * An empty backImage is sent as null. changeArea receives the full entity, including the
	 * coordinates and floorId.
	 */
	private void saveEntity() {
		// 背景图为空时置为 null，保存area
		if (TextUtils.isEmpty(mEntity.backImage))
			mEntity.backImage = null;
		AreaManager.getManager().changeArea(mEntity);
	}

	@Subscribe
	public void FuseEvent(FuseEvent event) {
		switch (event.getCode()) {
		// These progress codes are not matched against this area, so any upload event reaches the
		// bar. Code 45 shows it, 46 hides it, 47 paints it red and 49 sets the value.
		case 45: {
			mProgImg.setVisibility(View.VISIBLE);
			break;
		}
		case 46: {
			mProgImg.setVisibility(View.GONE);
			break;
		}
		case 47: {
			mProgImg.setBackgroundColor(Color.RED);
			break;
		}
		case 49: {
			mProgImg.setProgress(event.getProgress());
			break;
		}
		default:
			break;
		}
	}

	@Subscribe
	public void AreaEvent(AreaEvent event) {
		switch (event.getCode()) {
		case 10: {
			// The screen closes only when the changed area's floorId is "0", that is, after an
			// unbind. A coordinate save with a real floorId keeps it open.
			if ("0".equals(event.getAreaEntity().floorId))
				finish();
			break;
		}
		default:
			break;
		}
	}

	// ---------------------- custom ----------------------

	private void uploadFile(int type) {
		// Only type 101 is handled. It uploads img1 as the "backImage" field of this area's id.
		if (type == 101) {
			// 有本地图片时才上传
			if (!TextUtils.isEmpty(img1))
				FuseManager.getManager().uploadFuse(FuseManager.FUSE_TYPE_AREA, "backImage",
						mEntity.areaId, new File(img1), type);
		}
	}

	/**
	 * Once storage access is granted, the image picker opens, and its result returns under reqCode
	 * (301 from the image click).
	 */
	private void openSysAlbum(final int reqCode) {
		setPermissionCallback(new PermissionCallback() {

			@Override
			public void allPermissionGranted() {
				Intent albumIntent = new Intent(Intent.ACTION_PICK);
				albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(albumIntent, reqCode);
			}
		});
		requestPermission(
				new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE });
	}
}
