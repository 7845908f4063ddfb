/*
 * Builds the confirm box lazily: the setters and constructors only store strings and the listener
 * in fields, and the first show creates the Dialog from the theme and layout and copies those
 * fields into its views through initView. Later show calls reuse the same Dialog without rereading
 * the fields. Both buttons are wired to this object's onClick, which tells the listener which
 * button was pressed by passing false or true.
 */
package com.norvitra.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvitra.R;

/**
 * 确认框：标题（可无）、内容、取消和确认两个按钮，设置方法可链式调用，show 返回自身。
 * 取消：回调 onClick(dialog, false) 后自行关闭；确认：只回调 onClick(dialog, true)，由调用方 dismiss。
 * 设置须在第一次 show 之前完成。
 */
public class CommomDialog implements View.OnClickListener {

    private final Context mContext;
    private final int mTheme;
    /**
     * Null until the first show; dismiss and onClick both depend on it already existing.
     */
    private Dialog mDialog;

    private String title;
    private String content;
    private String positiveName;
    private String negativeName;

    private OnCloseListener listener;

    /**
     * No content and no listener, so the content view shows empty text until setContent is called.
     */
    public CommomDialog(Context context) {
        this(context, R.style.dialog, null, null);
    }

    public CommomDialog(Context context, int theme, String content, OnCloseListener listener) {
        this.mContext = context;
        this.mTheme = theme;
        this.content = content;
        this.listener = listener;
    }

    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommomDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CommomDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommomDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    public CommomDialog setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    public CommomDialog show() {
        if (mDialog == null) {
            mDialog = new Dialog(mContext, mTheme);
            mDialog.setContentView(R.layout.dialog_commom);
            // Only outside touches are blocked; the back key can still cancel the Dialog, and that
            // path calls no listener.
            mDialog.setCanceledOnTouchOutside(false);
            // Runs once per instance, because the Dialog is created only once.
            initView();
        }
        mDialog.show();
        return this;
    }

    /**
     * Does nothing before the first show.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void initView() {
        TextView titleTxt = mDialog.findViewById(R.id.commom_title);
        TextView contentTxt = mDialog.findViewById(R.id.commom_content);
        TextView cancelTxt = mDialog.findViewById(R.id.commom_cancel);
        TextView submitTxt = mDialog.findViewById(R.id.commom_submit);
        cancelTxt.setOnClickListener(this);
        submitTxt.setOnClickListener(this);

        contentTxt.setText(content);
        // 标题和按钮文字未设置时用布局的默认（无标题、取消、确认）
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
            titleTxt.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; only the two buttons registered in initView reach here.
        switch (v.getId()) {
            case R.id.commom_cancel:
                if (listener != null) {
                    listener.onClick(mDialog, false);
                }
                // Dismissed after the callback, so the listener still sees the Dialog showing.
                mDialog.dismiss();
                break;
            case R.id.commom_submit:
                if (listener != null) {
                    listener.onClick(mDialog, true);
                }
                // Leaves the Dialog open, so the caller can validate and keep it showing.
                break;
        }
    }

    /**
     * confirm is true for the submit button and false for the cancel button.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
