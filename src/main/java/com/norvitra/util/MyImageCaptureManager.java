/*
 * Tracks one crop at a time. getCropScreenSaverIntent creates an empty output file, records it
 * together with the source path, and returns the system crop intent for the caller to launch.
 * Afterwards the caller reads getCurrentPhotoPath on success or calls deletePhotoFile on cancel.
 * Each call overwrites both recorded paths.
 */
package com.norvitra.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * 屏保图片裁剪：源图 lastPhoto 经系统裁剪写入 dir 下的新文件 currentPhoto
 */
public class MyImageCaptureManager {

    private final File mDir;
    private String mCurrentPhotoPath;
    private String mLastPhotoPath;

    public MyImageCaptureManager(File dir) {
        mDir = dir;
    }

    /**
     * 按目标设备宽高比例裁剪 srcPath，输出到新建的 jpg 文件
     */
    public Intent getCropScreenSaverIntent(Context context, String srcPath, int width, int height) throws IOException {
        // Creates the directory on first use; failure stops before any path is recorded.
        if (!mDir.exists() && !mDir.mkdirs()) {
            throw new IOException("cannot create " + mDir);
        }
        File out = new File(mDir, "crop_" + System.currentTimeMillis() + ".jpg");
        // createNewFile returns false if the name already exists, which is reported as failure
        // too.
        if (!out.createNewFile()) {
            throw new IOException("cannot create " + out);
        }
        // Recorded only after both files are set up.
        mLastPhotoPath = srcPath;
        mCurrentPhotoPath = out.getPath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The source goes in as the intent data, with read and write grants on 7.0 and later.
        FileProvider7.setIntentDataAndType(context, intent, "image/*", new File(srcPath), true);
        Uri outUri = FileProvider7.getUriForFile(context, out);
        intent.putExtra("crop", "true");
        // Aspect ratio and output size are both the target size, e.g. 1080 by 1920.
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        // The result is written to outUri instead of being returned as a bitmap.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /** 裁剪结果 */
    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    /** 裁剪源图 */
    public String getLastPhotoPath() {
        return mLastPhotoPath;
    }

    public void deleteLastPhoto() {
        // The result of delete is ignored.
        if (mLastPhotoPath != null) new File(mLastPhotoPath).delete();
    }

    /** 取消裁剪时删除为裁剪结果建的文件 */
    public void deletePhotoFile() {
        if (mCurrentPhotoPath != null) new File(mCurrentPhotoPath).delete();
    }
}
