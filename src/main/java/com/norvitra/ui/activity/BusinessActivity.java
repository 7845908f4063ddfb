/*
 * Shows the signed-in user's card (nickname, phone or email, avatar, and a QR code built from the
 * user's id) and lets the user save the card area as a JPEG. The user is read once in initSupport,
 * and initData fills the views that initView binds, so it needs those views bound first. The
 * toolbar image asks for storage read and write permission, then opens a one-item sheet with
 * request code 111. onActivityResult handles that code by snapshotting the card layout, writing it
 * under the settings root folder, and offering a snackbar action that opens the saved image.
 */
package com.norvitra.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.trycatch.mysnackbar.TSnackbar;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.norvitra.R;
import com.norvitra.db.table.UserTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.QrCodeEntity;
import com.norvitra.ui.view.X2SnackBar;
import com.norvitra.util.FileProvider7;
import com.norvitra.util.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 名片
 */
public class BusinessActivity extends BaseActivity {

    /**
     * Card layout that onActivityResult crops out of the window snapshot and saves as the image.
     */
    private LinearLayout mLiImage;
    private ImageView mIvQrCode;
    private CircleImageView mIvHead;
    private Logger logger = Logger.getLogger(BusinessActivity.class);

    /**
     * Read in initSupport; initData takes the nick, phone, email, avatar and userId from it.
     */
    private UserTable userInfo;

    /**
     * Labels for the option sheet opened from the toolbar image; initData fills it with the single
     * save entry.
     */
    private String[] sheetList;


    private TextView mTvNick;
    private TextView mTvSub;

    @Override
    public int getLayout() {
        return R.layout.activity_business;
    }

    //生命周期
    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        userInfo = LoginManager.getManager().readUserInfo();
    }

    /**
     * No extras are passed, since the user comes from LoginManager.
     */
    public static void startActivity(BaseActivity activity) {
        Intent it = new Intent(activity, BusinessActivity.class);
        activity.startActivity(it);
    }

    /**
     * Styles the toolbar white with a black title, shows the right-side image that opens the save
     * sheet, and binds the card views that initData fills.
     */
    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.business_title);
        setRight(false, null);
        toolbar_img_right.setVisibility(View.VISIBLE);
        toolbar_img_right.setImageResource(R.drawable.ic_business_more);

        mLiImage = (LinearLayout) findViewById(R.id.bussiness_img_frame);
        mIvQrCode = (ImageView) findViewById(R.id.business_img_qrcode);
        mIvHead = (CircleImageView ) findViewById(R.id.business_img_head);
        mTvNick = (TextView) findViewById(R.id.business_nick);
        mTvSub = (TextView) findViewById(R.id.business_sub);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void initData() {
        sheetList = new String[]{getString(R.string.business_save)};

        mTvNick.setText(userInfo.nick);
        // Shows the phone when it is non-empty, otherwise falls back to the email.
        mTvSub.setText(TextUtils.isEmpty(userInfo.phone) ? userInfo.email : userInfo.phone);

        // Prefers the thumbnail avatar URL and falls back to the full one when the thumbnail is
        // empty.
        String img = TextUtils.isEmpty(userInfo.avatarThumb) ? userInfo.avatar : userInfo.avatarThumb;
        // The signature becomes part of Glide's cache key, so a change to the stored image
        // signature makes Glide reload the avatar instead of serving the cached copy.
        Glide.with(this)
                .load(img)
                .placeholder(R.drawable.ic_avatar_upload)
                .dontAnimate()
                .signature(new StringSignature("" + SettingManager.getManager().getImgSigture()))
                .into(mIvHead);

        QrCodeEntity qrCodeEntity = new QrCodeEntity();
        // makeCard returns the entity to encode, so its result replaces the empty one; toString of
        // that entity is the QR payload.
        qrCodeEntity = qrCodeEntity.makeCard(new QrCodeEntity.CardBean(userInfo.userId));

        // Encodes the payload into a 400 by 400 px QR bitmap, passing the splash logo as its
        // overlay; a null result leaves the ImageView unchanged.
        Bitmap mBitmap = CodeUtils.createImage(qrCodeEntity.toString(), 400, 400, BitmapFactory.decodeResource(getResources(), R.drawable.ic_splash_logo));
        if(mBitmap != null){
            mIvQrCode.setImageBitmap(mBitmap);
        }
    }

    private Bitmap getBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void updataData() {
    }

    /**
     * Back closes the screen. The toolbar image registers the callback before requesting storage
     * permissions, so the sheet is opened from allPermissionGranted with request code 111.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_img_right:
                setPermissionCallback(new BaseActivity.PermissionCallback() {
                    @Override
                    public void allPermissionGranted() {
                        _Dialog.showSheet(BusinessActivity.this, sheetList, null, R.color.toolbarBackColorDar2, 111);
                    }
                });
                requestPermission(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                });
                break;
        }
    }

    /**
     * Acts only on RESULT_OK together with request code 111, the code the sheet was opened with.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 111) {

            // A missing VALUE extra reads as 0, which takes the save branch below.
            int code = data.getIntExtra("VALUE", 0);
            switch (code) {
                case 0:
                    // The trailing "/user/" slash matters because compressAndGenImage appends the
                    // file name directly to this folder path.
                    final String path = compressAndGenImage(getBitmap(mLiImage), SettingManager.getManager().getRootFolder() + "/user/" );
                    // An empty path means nothing was written, so no snackbar appears.
                    if (!TextUtils.isEmpty(path)) {
                        X2SnackBar.make(this)
                                .setDuration(4000)
                                .setBackColor(getResources().getColor(R.color.colorPrimary))
                                .setTextColor(getResources().getColor(R.color.colorHomeBg))
                                .setText(getString(R.string.save_file_tips, path))
                                .setAction(getString(R.string.save_file_jump), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openAssignFolder(path);
                                    }
                                })
                                .setCallback(new TSnackbar.Callback() {
                                    @Override
                                    public void onDismissed(TSnackbar TSnackbar, int event) {
                                        super.onDismissed(TSnackbar, event);
                                    }

                                    @Override
                                    public void onShown(TSnackbar TSnackbar) {
                                        super.onShown(TSnackbar);
                                    }
                                })
                                .show();
                    }
                    break;
            }
        }
    }

    private void openAssignFolder(String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FileProvider7.setIntentDataAndType(this,
                intent, "image/*", file, false);
        startActivity(intent);
    }

    /**
     * Snapshots the whole window through the decor view's drawing cache and crops the rectangle
     * mView covers, using its on-screen position as the origin. That origin lines up when the
     * decor view starts at the screen's top-left corner. Returns null when the cache could not be
     * built.
     */
    private Bitmap getBitmap(View mView) {
        View screenView = getWindow().getDecorView();
        screenView.setDrawingCacheEnabled(true);
        screenView.buildDrawingCache();
        Bitmap bitmap = screenView.getDrawingCache();
        if (bitmap != null) {
            int outWidth = mView.getWidth();
            int outHeight = mView.getHeight();
            int[] viewLocationArray = new int[2];
            mView.getLocationOnScreen(viewLocationArray);
            // Example: a view at (0, 300) sized 1080 by 900 takes rows 300 to 1199 of the snapshot
            // at full width.
            bitmap = Bitmap.createBitmap(bitmap, viewLocationArray[0], viewLocationArray[1],
                    outWidth, outHeight);
        }
        return bitmap;
    }

    /**
     * Writes image as a JPEG at quality 70 to outPath + current millis + ".jpg" and returns that
     * path. It returns an empty string when image is null or writing throws, and outPath must end
     * with a separator. The directory is created before the null check.
     */
    public String compressAndGenImage(Bitmap image, String outPath){
        File file = new File(outPath);
        if(!file.exists()){
            file.mkdirs();
        }

        // Example: outPath "/root/user/" at millis 1000 gives "/root/user/1000.jpg".
        String filePath = outPath + System.currentTimeMillis() + ".jpg";

        if (image == null) {
            return "";
        }

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int options = 70;
        //压缩到70%，结果放在os中
        image.compress(Bitmap.CompressFormat.JPEG, options, os);

        //把压缩的结果放在FileOutputStream中
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            fos.write(os.toByteArray());
            fos.flush();
            fos.close();
            // The path is returned only after write, flush and close succeed; any exception falls
            // through to the empty result below.
            return filePath;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
        return "";
    }
}
