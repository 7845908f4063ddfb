// Stands in for MySpinner (com.zjj.spinnerlibrary, a local module no registry serves): a text field that,
// when tapped, drops down the content view the caller set, until dismiss() or a tap outside closes it.
package com.zjj.spinnerlibrary.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class MySpinner extends TextView {

    private PopupWindow mPopup;

    public MySpinner(Context context) {
        this(context, null);
    }

    public MySpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MySpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    /**
     * 下拉时显示的内容；换内容时先关掉已打开的下拉框。
     */
    public void setContentView(View contentView) {
        dismiss();
        mPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.setOutsideTouchable(true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private void showDropDown() {
        if (mPopup == null || mPopup.isShowing()) return;
        mPopup.setWidth(getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.MATCH_PARENT);
        mPopup.showAsDropDown(this);
    }

    public void dismiss() {
        if (mPopup != null && mPopup.isShowing()) mPopup.dismiss();
    }
}
