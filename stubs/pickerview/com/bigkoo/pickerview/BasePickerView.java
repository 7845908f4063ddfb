// Part of the replacement for Android-PickerView 3.x (com.bigkoo.pickerview): what TimePickerView
// and OptionsPickerView share. show() adds a full-size overlay to the decor view (the activity's
// content, or the container given to setDecorView) with the picker panel at its bottom; a tap on
// the overlay outside the panel closes it when outside-cancelable, and so does the back key unless
// setKeyBackCancelable(false). Views are built in code.
package com.bigkoo.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;

public abstract class BasePickerView {

    protected final Context context;
    protected final FrameLayout rootView;
    protected final LinearLayout contentContainer;
    private ViewGroup decorView;
    private boolean keyBackCancelable = true;
    protected View clickView;

    protected BasePickerView(Context context, ViewGroup decorView, boolean outSideCancelable, int backgroundColor) {
        this.context = context;
        this.decorView = decorView != null ? decorView
                : (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(backgroundColor);
        if (outSideCancelable) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK || !keyBackCancelable || !isShowing()) return false;
                if (event.getAction() == KeyEvent.ACTION_UP) dismiss();
                return true;
            }
        });
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setClickable(true); // 面板内的点击不算外部
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void show() {
        show(true);
    }

    /** withAnim is accepted for the callers; the panel appears without animation. */
    public void show(boolean withAnim) {
        if (isShowing()) return;
        decorView.addView(rootView);
        rootView.requestFocus();
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        // The panel is removed at once here, whereas the library's dismiss plays an exit animation
        // first and removes the view when it ends.
        if (isShowing()) ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    public void setKeyBackCancelable(boolean cancelable) {
        keyBackCancelable = cancelable;
    }

    protected int dp(float v) {
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Builds the default panel: a bar with cancel / title / submit, then a row of count wheels. */
    protected WheelView[] buildDefaultPanel(int count, String title, String cancel, String submit, int cancelColor,
                                            int submitColor, int titleColor, int barColor, float btnSize, float titleSize,
                                            View.OnClickListener onSubmit) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(barColor);
        TextView btnCancel = barText(cancel != null ? cancel : context.getString(android.R.string.cancel), cancelColor, btnSize);
        TextView tvTitle = barText(title != null ? title : "", titleColor, titleSize);
        tvTitle.setGravity(Gravity.CENTER);
        TextView btnSubmit = barText(submit != null ? submit : context.getString(android.R.string.ok), submitColor, btnSize);
        bar.addView(btnCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(btnSubmit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSubmit.setOnClickListener(onSubmit);
        contentContainer.addView(bar);

        LinearLayout row = new LinearLayout(context);
        WheelView[] wheels = new WheelView[count];
        for (int i = 0; i < count; i++) {
            wheels[i] = new WheelView(context);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        contentContainer.addView(row);
        return wheels;
    }

    private TextView barText(String text, int color, float sp) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setTextColor(color);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setGravity(Gravity.CENTER);
        t.setPadding(dp(15), 0, dp(15), 0);
        return t;
    }

    static final int DEFAULT_BUTTON_COLOR = 0xff057dff;
    static final int DEFAULT_BAR_COLOR = 0xfff5f5f5;
    static final int DEFAULT_OVERLAY = 0x60000000;
    static final int DEFAULT_TITLE_COLOR = Color.BLACK;
}
