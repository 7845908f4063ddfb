// Stands in for lib_zxing's CaptureFragment (library not served). The camera is a device that is not here, so
// the fragment decodes the frames handed to decodeFrame() instead of a preview, while resumed, with
// com.google.zxing:core, and tells the AnalyzeCallback on the main thread. Its view is the layout given by
// CodeUtils.setFragmentArgs.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class CaptureFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CodeUtils.AnalyzeCallback analyzeCallback;
    private volatile boolean decoding;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getArguments() == null ? 0 : getArguments().getInt(CodeUtils.LAYOUT_ID);
        if (layoutId == 0) return new FrameLayout(inflater.getContext());
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        decoding = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        decoding = false;
    }

    /** A camera frame: decoded if the scanner is running, the outcome reported on the main thread. */
    public void decodeFrame(final Bitmap frame) {
        if (!decoding) return;
        final String result = CodeUtils.decode(frame);
        handler.post(() -> {
            if (analyzeCallback == null) return;
            if (result != null) {
                analyzeCallback.onAnalyzeSuccess(frame, result);
            } else {
                analyzeCallback.onAnalyzeFailed();
            }
        });
    }
}
