// Stands in for Luban (top.zibin.luban, not served by any registry): compresses an image file into a JPEG in
// the target folder on a background thread and reports the result on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Luban {

    /** 压缩后图片的长边不超过这个像素数 */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context mContext;
    private String mPath;
    private int mIgnoreKb = 100;
    private String mTargetDir;
    private OnRenameListener mRenameListener;
    private OnCompressListener mCompressListener;

    private Luban(Context context) {
        mContext = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        mPath = path;
        return this;
    }

    /**
     * 不大于 kb KB 的源文件不压缩，原样作为结果。
     */
    public Luban ignoreBy(int kb) {
        mIgnoreKb = kb;
        return this;
    }

    /**
     * 压缩结果放到这个目录；不设时放在应用的缓存目录。
     */
    public Luban setTargetDir(String dir) {
        mTargetDir = dir;
        return this;
    }

    public Luban setRenameListener(OnRenameListener listener) {
        mRenameListener = listener;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        mCompressListener = listener;
        return this;
    }

    /**
     * 开始压缩：先在主线程调 onStart，压缩在后台线程进行，结果在主线程回调 onSuccess 或 onError。
     */
    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        if (mCompressListener != null) mCompressListener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File result = compress();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCompressListener != null) mCompressListener.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCompressListener != null) mCompressListener.onError(e);
                        }
                    });
                }
            }
        }, "Luban").start();
    }

    private File compress() throws IOException {
        File source = new File(mPath);
        if (!source.isFile()) throw new IOException("no image file: " + mPath);
        if (source.length() <= mIgnoreKb * 1024L) return source;

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(source, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("not an image: " + mPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size only doubles until halving again would put the long side under MAX_SIDE.
        // The library instead picks its sample size from the image's aspect ratio, and it turns a
        // JPEG upright by its EXIF orientation, which this stub never does.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) throw new IOException("cannot decode " + mPath);

        File dir = new File(mTargetDir != null ? mTargetDir : mContext.getCacheDir().getPath());
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        String name = mRenameListener != null ? mRenameListener.rename(mPath) : null;
        if (name == null || name.isEmpty()) name = System.currentTimeMillis() + ".jpg";
        File target = new File(dir, name);
        try (OutputStream out = new FileOutputStream(target)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) throw new IOException("cannot write " + target);
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
