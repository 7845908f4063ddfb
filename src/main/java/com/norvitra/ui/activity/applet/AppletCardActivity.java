/*
 * Shows a shareable card with a share's name, two text lines and its QR image, and can save that
 * card as a JPEG. The caller passes name, from, to and url as intent extras; initSupport reads
 * them and updataData draws them. Saving first requests storage permissions. It then crops the
 * card area out of the window's drawing cache with getBitmap, writes it through
 * compressAndGenImage, and returns the file path under "path" with RESULT_OK. Going back leaves
 * RESULT_CANCELED.
 */
package com.norvitra.ui.activity.applet;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.norvitra.R;
import com.norvitra.manager.SettingManager;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class AppletCardActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(AppletCardActivity.class);
    private TextView mTvName;
    private TextView mTvSender;
    private TextView mTvReceiver;
    private ImageView imgQrCode;
    private RelativeLayout mShootScreen;

    private String name;
    private String from;
    private String to;
    private String url;

    @Override
    public int getLayout() {
        return R.layout.activity_applet_card;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        setResult(RESULT_CANCELED);

        name = getIntent().getStringExtra("name");
        from = getIntent().getStringExtra("from");
        to = getIntent().getStringExtra("to");
        url = getIntent().getStringExtra("url");
    }

    /**
     * request becomes the request code that the caller sees in onActivityResult, together with the
     * saved path.
     */
    public static void startActivity(BaseActivity context, String name, String from, String to, String url, int request) {
        Intent intent = new Intent();
        intent.setClass(context, AppletCardActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("from", from);
        intent.putExtra("to", to);
        intent.putExtra("url", url);
        context.startActivityForResult(intent, request);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.applet_title);
        setRight(false, null);

        imgQrCode = (ImageView) findViewById(R.id.applet_img_code);
        mShootScreen = (RelativeLayout) findViewById(R.id.applet_card_screenshoot);
        mTvName = (TextView) findViewById(R.id.applet_card_name);
        mTvSender = (TextView) findViewById(R.id.applet_card_sender);
        mTvReceiver = (TextView) findViewById(R.id.applet_card_receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        updataData();
    }

    /**
     * Renders the whole decor view and crops the rectangle where view sits on screen. For example,
     * a 1080 by 900 view at screen position (0, 200) yields the 1080 by 900 region starting 200
     * pixels down. When the drawing cache is null, null is returned, and compressAndGenImage then
     * returns "".
     */
    private Bitmap getBitmap(View view) {
        //获取windows中最顶层的view
        View view1 = getWindow().getDecorView();
        view1.setDrawingCacheEnabled(true);
        view1.buildDrawingCache();
        Bitmap bitmap = view1.getDrawingCache();

        if (bitmap != null) {
            int outWidth = view.getWidth();
            int outHeight = view.getHeight();

            // 获取该view在屏幕中的位置
            int[] xy = new int[2];
            view.getLocationOnScreen(xy);
            bitmap = Bitmap.createBitmap(
                    bitmap,
                    xy[0],
                    xy[1],
                    outWidth,
                    outHeight);

        }
        return bitmap;
    }

    @Override
    protected void updataData() {
        Glide.with(this).load(url).into(imgQrCode);
        mTvName.setText(name);
        mTvSender.setText(from);
        mTvReceiver.setText(to);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.applet_card_save:
                setPermissionCallback(new PermissionCallback() {
                    @Override
                    public void allPermissionGranted() {
                        // The save runs only after both permissions are granted. An empty path
                        // keeps the screen open with its canceled result.
                        String path = compressAndGenImage(getBitmap(mShootScreen), SettingManager.getManager().getRootFolder() + "/applet/");
                        if (!TextUtils.isEmpty(path)) {
                            Intent it = new Intent();
                            it.putExtra("path", path);
                            setResult(RESULT_OK, it);
                            finish();
                        }
                    }
                });
                requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                break;
            case R.id.toolbar_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Creates the folder if needed, names the file by the current time in milliseconds appended to
     * path, and writes a JPEG at quality 70. path is joined directly, so it has to end with a
     * separator, as the caller's "/applet/" does. Returns the full file path, or "" when image is
     * null or writing throws. The folder is created even when image is null.
     */
    public String compressAndGenImage(Bitmap image, String path) {
        File files = new File(path);
        if (!files.exists()) {
            files.mkdirs();
        }
        String outPath = path + System.currentTimeMillis() + ".jpg";
        if (image == null) {
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 70;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outPath);
            out.write(baos.toByteArray());
            out.flush();
            out.close();
            return outPath;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // Closes the stream here when the write threw before the close inside the try.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
