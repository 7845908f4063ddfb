// Replaces cn.pedant.SweetAlert.SweetAlertDialog (the modified fork of sweet-alert-dialog this app
// was built against, with AutoListener / setAutoError / setAutoDissmiss), written from the app's
// callers: a waiting / success / error / warning dialog whose views are built in code.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    // 调用方按数值使用：5 为等待，1 为错误
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    /** onError: the setAutoError time ran out while showing; onCompleted: setAutoDissmiss closed it. */
    public interface AutoListener {
        void onError();

        default void onCompleted() {
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mAlertType;
    private AutoListener mAutoListener;
    private OnSweetClickListener mConfirmListener;
    private OnSweetClickListener mCancelListener;
    private boolean mShowCancel;

    private final ProgressBar mProgress;
    private final TextView mIcon;
    private final TextView mTitle;
    private final TextView mContent;
    private final Button mConfirmButton;
    private final Button mCancelButton;

    private final Runnable mAutoErrorTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing() && mAutoListener != null) {
                mAutoListener.onError();
            }
        }
    };

    private final Runnable mAutoDismissTask = new Runnable() {
        @Override
        public void run() {
            if (!isShowing()) return;
            dismiss();
            if (mAutoListener != null) {
                mAutoListener.onCompleted();
            }
        }
    };

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(20);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth(dp(260));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        // A plain indeterminate ProgressBar replaces the library's progress wheel, so this stub
        // has no progress helper for setting the spinner's colour or size.
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        root.addView(mProgress, new LinearLayout.LayoutParams(dp(56), dp(56)));

        mIcon = new TextView(context);
        mIcon.setGravity(Gravity.CENTER);
        mIcon.setTextColor(Color.WHITE);
        mIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        mIcon.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(mIcon, new LinearLayout.LayoutParams(dp(56), dp(56)));

        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(0xff575757);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        mTitle.setPadding(0, dp(12), 0, 0);
        root.addView(mTitle);

        mContent = new TextView(context);
        mContent.setGravity(Gravity.CENTER);
        mContent.setTextColor(0xff797979);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mContent.setPadding(0, dp(8), 0, 0);
        mContent.setVisibility(View.GONE);
        root.addView(mContent);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        buttons.setPadding(0, dp(16), 0, 0);
        mCancelButton = makeButton(context, context.getString(android.R.string.cancel), 0xffd0d0d0);
        mConfirmButton = makeButton(context, context.getString(android.R.string.ok), 0xff8cd4f5);
        buttons.addView(mCancelButton);
        buttons.addView(mConfirmButton);
        root.addView(buttons);

        // No animation is set up in this stub; the library's dialog scales in when shown and
        // animates the success tick or the error cross.
        setContentView(root);
        mAlertType = alertType;
        applyType();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private Button makeButton(Context context, String text, int color) {
        Button b = new Button(context);
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setAllCaps(false);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(dp(4));
        b.setBackground(bg);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(40));
        lp.setMargins(dp(6), 0, dp(6), 0);
        b.setLayoutParams(lp);
        b.setMinWidth(dp(90));
        b.setOnClickListener(this);
        return b;
    }

    private int dp(float v) {
        return (int) (v * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private void applyType() {
        boolean progress = mAlertType == PROGRESS_TYPE;
        mProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
        mIcon.setVisibility(progress ? View.GONE : View.VISIBLE);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        switch (mAlertType) {
            case ERROR_TYPE:
                circle.setColor(0xfff27474);
                mIcon.setText("\u2715");
                break;
            case SUCCESS_TYPE:
                circle.setColor(0xffa5dc86);
                mIcon.setText("\u2713");
                break;
            case WARNING_TYPE:
                circle.setColor(0xfff8bb86);
                mIcon.setText("!");
                break;
            // Any type other than error, success, warning or progress shows no icon here,
            // including the library's custom-image type, which would show the image the caller
            // set.
            default:
                mIcon.setVisibility(View.GONE);
                break;
        }
        mIcon.setBackground(circle);
        // 等待框没有按钮
        mConfirmButton.setVisibility(progress ? View.GONE : View.VISIBLE);
        mCancelButton.setVisibility(!progress && mShowCancel ? View.VISIBLE : View.GONE);
    }

    public void changeAlertType(int alertType) {
        mAlertType = alertType;
        // Switching type here only swaps the views, whereas the library also replays the new
        // type's icon animation.
        applyType();
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitle.setText(text);
        mTitle.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContent.setText(text);
        mContent.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancelButton.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        mShowCancel = show;
        applyType();
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    /** Back key and outside taps close the dialog only after setCancancelable(true). */
    public SweetAlertDialog setCancancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public SweetAlertDialog setAutoListener(AutoListener listener) {
        mAutoListener = listener;
        return this;
    }

    /**
     * Counts from this call: if the dialog is still showing after millis, AutoListener.onError()
     * runs (the listener set at that time). A new call restarts the count; a negative value stops it.
     */
    public SweetAlertDialog setAutoError(long millis) {
        mHandler.removeCallbacks(mAutoErrorTask);
        if (millis >= 0) mHandler.postDelayed(mAutoErrorTask, millis);
        return this;
    }

    /**
     * Counts from this call: after millis the showing dialog closes, then AutoListener.onCompleted()
     * runs. A negative value (-1) stops a pending close, so the dialog stays.
     */
    public SweetAlertDialog setAutoDissmiss(long millis) {
        mHandler.removeCallbacks(mAutoDismissTask);
        if (millis >= 0) mHandler.postDelayed(mAutoDismissTask, millis);
        return this;
    }

    @Override
    public void dismiss() {
        // 关闭后不再有自动出错或自动关闭
        mHandler.removeCallbacks(mAutoErrorTask);
        mHandler.removeCallbacks(mAutoDismissTask);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirmButton) {
            // With no listener set, confirm closes the dialog at once and cancel calls cancel();
            // the library calls dismissWithAnimation() in both cases.
            if (mConfirmListener != null) mConfirmListener.onClick(this);
            else dismiss();
        } else if (v == mCancelButton) {
            if (mCancelListener != null) mCancelListener.onClick(this);
            else cancel();
        }
    }
}
