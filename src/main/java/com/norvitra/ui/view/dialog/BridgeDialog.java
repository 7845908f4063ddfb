/*
 * Shows a countdown dialog that ignores outside touches and the back key. show fills the title and
 * a message carrying the remaining seconds, then a Handler tick runs every second: it decrements
 * the count and redraws the message. At zero it dismisses the dialog and calls OnCloseListener.
 * close stops the countdown early without that call.
 */
package com.norvitra.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.norvitra.R;

public class BridgeDialog extends Dialog {

    private TextView       contentTxt;
    private TextView       titleTxt;

    private Context        mContext;

    /**
     * Built with the no-argument constructor, so ticks run on the Looper of the thread that
     * creates the dialog, and they touch views.
     */
    private Handler        handler  = new Handler();
    private String         title;
    private String         content;

    private OnCloseListener listener;

    //  倒计时剩余秒数
    private long    time;

    /**
     * With time 3 the message reads 3 at show, then 2, 1 and 0 at one-second steps; the tick that
     * reaches 0 dismisses instead of posting again.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time--;
            content = mContext.getString(R.string.bridge_wifi_bridge_success, time);
            if (!TextUtils.isEmpty(content)) {
                contentTxt.setText(content);
            }
            if (0 < time) {
                handler.postDelayed(runnable, 1000);
            } else {
                dismiss();
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        }
    };

    public BridgeDialog(Context context, int theme, long time, OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.listener = listener;
        this.time = time;
    }

    public BridgeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bridge);
        setCanceledOnTouchOutside(false);
        initView();
    }


    private void initView() {
        contentTxt = findViewById(R.id.content);
        titleTxt = findViewById(R.id.title);
    }

    @Override
    public void show() {
        // The first super.show runs onCreate, so titleTxt and contentTxt exist before the lines
        // below use them.
        super.show();
        // Any value from setTitle or setContent is replaced here by these resources.
        title = mContext.getString(R.string.public_waiting);
        content = mContext.getString(R.string.bridge_wifi_bridge_success, time);

        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentTxt.setText(content);
        }

        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void onBackPressed() {

    }

    public void close() {
        dismiss();
        // Removing the pending tick stops it from firing after a manual close, so onDismiss is not
        // called.
        handler.removeCallbacks(runnable);
    }


    public interface OnCloseListener {
        void onDismiss();
    }
}
