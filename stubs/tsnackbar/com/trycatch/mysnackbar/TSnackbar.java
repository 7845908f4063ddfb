// Stands in for TSnackbar (com.trycatch.mysnackbar, not served by any registry): a bar that slides in at the
// top of the given view's window with a message, an optional icon or progress spinner and an action button,
// closes itself after its duration and tells its Callback when it was shown and dismissed.
package com.trycatch.mysnackbar;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class TSnackbar {

    /** 显示约 1.5 秒 */
    public static final int LENGTH_SHORT = -1;
    /** 显示约 2.75 秒 */
    public static final int LENGTH_LONG = 0;
    /** 一直显示，直到 dismiss */
    public static final int LENGTH_INDEFINITE = -2;
    /** 从顶部向下滑出（唯一支持的方向） */
    public static final int APPEAR_FROM_TOP_TO_DOWN = 0;

    private static final int ANIM_MILLIS = 250;
    /** 正在显示的那一条；新的一条显示时它被关掉 */
    private static WeakReference<TSnackbar> sCurrent;

    public static abstract class Callback {
        public static final int DISMISS_EVENT_ACTION = 1;
        public static final int DISMISS_EVENT_TIMEOUT = 2;
        public static final int DISMISS_EVENT_MANUAL = 3;
        public static final int DISMISS_EVENT_CONSECUTIVE = 4;

        public void onDismissed(TSnackbar snackbar, int event) {
        }

        public void onShown(TSnackbar snackbar) {
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ViewGroup mParent;
    private final LinearLayout mView;
    private final LinearLayout mContent;
    private final TextView mMessage;
    private final Button mAction;
    private View mIcon;
    private int mDuration;
    private Callback mCallback;
    private boolean mShown;
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            dismiss(Callback.DISMISS_EVENT_TIMEOUT);
        }
    };

    private TSnackbar(ViewGroup parent) {
        mParent = parent;
        mView = new LinearLayout(parent.getContext());
        mView.setOrientation(LinearLayout.VERTICAL);
        mView.setClickable(true);
        mContent = new LinearLayout(parent.getContext());
        mContent.setOrientation(LinearLayout.HORIZONTAL);
        mContent.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        mContent.setPadding(pad, 0, pad, 0);
        mView.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mMessage = new TextView(parent.getContext());
        mMessage.setPadding(0, dp(8), 0, dp(8));
        mContent.addView(mMessage, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mAction = new Button(parent.getContext());
        mAction.setBackground(null);
        mAction.setAllCaps(false);
        mAction.setVisibility(View.GONE);
        mContent.addView(mAction, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mView.setBackgroundColor(0xFF323232);
        mMessage.setTextColor(0xFFFFFFFF);
    }

    private int dp(float value) {
        return (int) (value * mParent.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 在 view 所在窗口的顶部建一条提示；duration 为 LENGTH_* 或毫秒数。
     */
    public static TSnackbar make(View view, CharSequence text, int duration, int appearDirection) {
        // appearDirection is ignored, so the bar always slides down from the top; the library also
        // offers a constant that makes the bar rise from the bottom.
        TSnackbar snackbar = new TSnackbar(findParent(view));
        snackbar.setText(text);
        snackbar.setDuration(duration);
        return snackbar;
    }

    /**
     * 从 view 往上找第一个 FrameLayout（通常是窗口的根视图）。
     */
    private static ViewGroup findParent(View view) {
        View v = view;
        while (v != null) {
            if (v instanceof FrameLayout) return (ViewGroup) v;
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        return (ViewGroup) view;
    }

    public TSnackbar setText(CharSequence text) {
        mMessage.setText(text);
        return this;
    }

    public TSnackbar setDuration(int duration) {
        mDuration = duration;
        if (mShown) scheduleTimeout();
        return this;
    }

    /**
     * 文字为空或 listener 为 null 时不显示按钮；点按钮先调 listener 再关闭。
     */
    public TSnackbar setAction(CharSequence text, final View.OnClickListener listener) {
        if (TextUtils.isEmpty(text) || listener == null) {
            mAction.setVisibility(View.GONE);
            mAction.setOnClickListener(null);
        } else {
            mAction.setText(text);
            mAction.setVisibility(View.VISIBLE);
            mAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    dismiss(Callback.DISMISS_EVENT_ACTION);
                }
            });
        }
        return this;
    }

    public TSnackbar setActionTextColor(int color) {
        mAction.setTextColor(color);
        return this;
    }

    /**
     * 按钮文字大小（sp）。
     */
    public TSnackbar setActionTextSize(float size) {
        mAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    /**
     * 消息文字大小（sp）。
     */
    public TSnackbar setMessageTextSize(float size) {
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public TSnackbar setTextColor(int color) {
        mMessage.setTextColor(color);
        return this;
    }

    public TSnackbar setBackgroundColor(int color) {
        mView.setBackgroundColor(color);
        return this;
    }

    /**
     * 条从窗口最顶端盖住状态栏：顶部留出 statusBarHeight，内容区至少 minHeight 高（像素）。
     */
    public TSnackbar setMinHeight(int statusBarHeight, int minHeight) {
        mView.setPadding(0, statusBarHeight, 0, 0);
        mContent.setMinimumHeight(minHeight);
        return this;
    }

    public TSnackbar setPromptThemBackground(Prompt prompt) {
        return setBackgroundColor(prompt.getBackgroundColor());
    }

    /**
     * 在消息左侧放一个 width × height 像素的图标。
     */
    public TSnackbar addIcon(int resId, int width, int height) {
        ImageView icon = new ImageView(mParent.getContext());
        icon.setImageResource(resId);
        setIcon(icon, width, height, true);
        return this;
    }

    /**
     * 放一个转圈的进度图标，left / right 决定放在消息的左侧还是右侧；resId 为 0 时用系统的样式，否则用它作转圈图。
     */
    public TSnackbar addIconProgressLoading(int resId, boolean left, boolean right) {
        ProgressBar progress = new ProgressBar(mParent.getContext());
        progress.setIndeterminate(true);
        if (resId != 0) {
            Drawable d = mParent.getContext().getResources().getDrawable(resId, mParent.getContext().getTheme());
            progress.setIndeterminateDrawable(d);
        }
        if (left || right) setIcon(progress, dp(20), dp(20), left);
        return this;
    }

    private void setIcon(View icon, int width, int height, boolean left) {
        if (mIcon != null) mContent.removeView(mIcon);
        mIcon = icon;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        if (left) {
            lp.rightMargin = dp(8);
            mContent.addView(icon, 0, lp);
        } else {
            lp.leftMargin = dp(8);
            mContent.addView(icon, mContent.indexOfChild(mMessage) + 1, lp);
        }
    }

    public TSnackbar setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    public void show() {
        if (mShown) return;
        TSnackbar current = sCurrent == null ? null : sCurrent.get();
        if (current != null && current != this) current.dismiss(Callback.DISMISS_EVENT_CONSECUTIVE);
        sCurrent = new WeakReference<>(this);
        mShown = true;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        mView.animate().cancel(); // shown again while its dismissal still slides out
        if (mView.getParent() != null) ((ViewGroup) mView.getParent()).removeView(mView);
        mParent.addView(mView, lp);
        mView.setTranslationY(-dp(80));
        mView.animate().translationY(0).setDuration(ANIM_MILLIS).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (mShown && mCallback != null) mCallback.onShown(TSnackbar.this);
            }
        }).start();
        scheduleTimeout();
    }

    private void scheduleTimeout() {
        mHandler.removeCallbacks(mTimeout);
        if (mDuration == LENGTH_INDEFINITE) return;
        long millis = mDuration == LENGTH_SHORT ? 1500 : mDuration == LENGTH_LONG ? 2750 : mDuration;
        mHandler.postDelayed(mTimeout, millis);
    }

    public void dismiss() {
        dismiss(Callback.DISMISS_EVENT_MANUAL);
    }

    private void dismiss(final int event) {
        if (!mShown) return;
        mShown = false;
        mHandler.removeCallbacks(mTimeout);
        if (sCurrent != null && sCurrent.get() == this) sCurrent = null;
        mView.animate().cancel();
        mView.animate().translationY(-mView.getHeight()).setDuration(ANIM_MILLIS).withEndAction(new Runnable() {
            @Override
            public void run() {
                mParent.removeView(mView);
            }
        }).start();
        // onDismissed runs as soon as the slide-out begins, while the bar is still on screen;
        // Snackbar-style bars report it only after the exit animation has removed the view.
        if (mCallback != null) mCallback.onDismissed(this, event);
    }
}
