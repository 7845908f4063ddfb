/*
 * Shows a one-button message dialog configured through chained setters. onCreate reads the stored
 * title, content, button label and outside-touch flag once, while it builds the views. A tap on
 * the submit text hands the dialog to OnCloseListener.
 */
package com.norvitra.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvitra.R;

public class SingleDialog extends Dialog implements View.OnClickListener {

    private TextView       contentTxt;
    private TextView       titleTxt;
    private TextView       submitTxt;

    private Context        mContext;

    private String         title;
    private String         content;
    private String         positiveName;

    /**
     * Defaults to false, so touching outside keeps the dialog open unless setCanCanOutSide(true)
     * runs before the first show.
     */
    private boolean        isCanCanOutSide   = false;

    private OnCloseListener listener;

    public SingleDialog(Context context) {
        super(context);
        mContext = context;
    }

    public SingleDialog(Context context, int theme, String content) {
        super(context, theme);
        mContext = context;
        this.content = content;
    }

    public SingleDialog(Context context, int theme, String content, OnCloseListener listener) {
        super(context, theme);
        mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected SingleDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * The setters only store values; initView copies them into the views once, so calls after the
     * first show do not change what is displayed.
     */
    public SingleDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public SingleDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public SingleDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public SingleDialog setCanCanOutSide(boolean canCanOutSide) {
        isCanCanOutSide = canCanOutSide;
        return this;
    }

    public SingleDialog setOnCloseListener(OnCloseListener listener){
        this.listener = listener;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single);
        setCanceledOnTouchOutside(isCanCanOutSide);
        initView();
    }


    private void initView() {
        contentTxt = findViewById(R.id.content);
        titleTxt = findViewById(R.id.title);
        submitTxt = findViewById(R.id.submit);

        submitTxt.setOnClickListener(this);

        // Content is applied unconditionally, while an empty or null title or button label keeps
        // the layout's own text.
        contentTxt.setText(content);
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }

    }


    @Override
    public void onClick(View v) {
        // The submit text is the only view given this listener, so one case covers every click.
        switch (v.getId()) {
            case R.id.submit:
                if (listener != null) {
                    // The dialog does not dismiss itself; the listener receives it and decides
                    // whether to close it.
                    listener.onClick(SingleDialog.this);
                }
                break;
        }
    }


    public interface OnCloseListener {
        void onClick(Dialog dialog);
    }
}
