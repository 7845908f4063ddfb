// Stands in for lib_zxing's CodeUtils (library not served); com.google.zxing:core does the QR work.
// createImage encodes text as a QR bitmap (logo in the middle, high error correction); analyzeBitmap decodes
// an image file (e.g. one picked from the gallery). There is no camera, so the torch setting is only kept.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class CodeUtils {
    public static final String LAYOUT_ID = "layout_id";
    private static final int MAX_DECODE_SIDE = 1024;
    static boolean lightEnabled;

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }

    public static void setFragmentArgs(CaptureFragment fragment, int layoutId) {
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, layoutId);
        fragment.setArguments(args);
    }

    public static void isLightEnable(boolean enable) {
        lightEnabled = enable;
    }

    /** A width x height QR bitmap of text, with the logo (if any) drawn a fifth as wide in the middle; null if text can't be encoded. */
    public static Bitmap createImage(String text, int width, int height, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            int w = width / 5;
            int h = w * logo.getHeight() / logo.getWidth();
            int left = (width - w) / 2;
            int top = (height - h) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + w, top + h), null);
        }
        return bitmap;
    }

    /** Decodes the QR code in the image file at path (scaled down when large) and tells the callback. */
    public static void analyzeBitmap(String path, AnalyzeCallback callback) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        readImage(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = Math.max(1, (int) Math.ceil(side / (float) MAX_DECODE_SIDE));
        options.inJustDecodeBounds = false;
        Bitmap bitmap = readImage(path, options);
        String result = decode(bitmap);
        if (result != null) {
            callback.onAnalyzeSuccess(bitmap, result);
        } else {
            callback.onAnalyzeFailed();
        }
    }

    private static Bitmap readImage(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /** The text of the QR code in bitmap, or null if there is none. */
    static String decode(Bitmap bitmap) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        try {
            BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new MultiFormatReader().decode(binary, hints).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
