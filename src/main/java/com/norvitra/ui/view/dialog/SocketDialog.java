/*
 * Shows a one-button dialog built the same way as SingleDialog, but from the dialog_socket layout,
 * which also holds a help view. The title, button label and outside-touch flag come from chained
 * setters, and the message comes only from a constructor. A tap on the submit text hands the
 * dialog to OnCloseListener.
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

public class SocketDialog extends Dialog implements View.OnClickListener {

    private TextView       contentTxt;
    private TextView       titleTxt;
    private TextView       helpTxt;
    private TextView       submitTxt;

    private Context        mContext;

    private String         title;
    private String         content;
    private String         positiveName;

    /**
     * Read in onCreate, so it must be set before the first show to take effect.
     */
    private boolean        isCanCanOutSide   = false;

    private OnCloseListener listener;

    public SocketDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * This constructor and the next are the only ways to supply the message; the other
     * constructors leave content null.
     */
    public SocketDialog(Context context, int theme, String content) {
        super(context, theme);
        mContext = context;
        this.content = content;
    }

    public SocketDialog(Context context, int theme, String content, OnCloseListener listener) {
        super(context, theme);
        mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected SocketDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public SocketDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public SocketDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public SocketDialog setCanCanOutSide(boolean canCanOutSide) {
        isCanCanOutSide = canCanOutSide;
        return this;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_socket);
        setCanceledOnTouchOutside(isCanCanOutSide);
        initView();
    }


    /**
     * Runs once from onCreate, so setter values must be stored before the dialog is first shown.
     */
    private void initView() {
        contentTxt = findViewById(R.id.content);
        titleTxt = findViewById(R.id.title);
        helpTxt = findViewById(R.id.help);
        submitTxt = findViewById(R.id.submit);

        submitTxt.setOnClickListener(this);

        contentTxt.setText(content);
        // An empty or null label or title keeps the text from the layout.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                if (listener != null) {
                    // Nothing is dismissed here; closing is left to the listener, which receives
                    // this dialog.
                    listener.onClick(SocketDialog.this);
                }
                break;
        }
    }


    public interface OnCloseListener {
        void onClick(Dialog dialog);
    }
}
