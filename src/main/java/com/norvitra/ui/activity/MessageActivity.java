/*
 * Message category screen. Each of its three rows opens MessageInfoActivity with a fixed Chinese
 * title string, which that screen shows as its toolbar title. Both the toolbar back button and
 * system back simply finish.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norvitra.R;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

/**
 * 消息类型
 *
 */
public class MessageActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(MessageActivity.class);

    @Override
    public int getLayout() {
        return R.layout.activity_message;
    }
    /**
     *初始化之前需要做的事情
     */
    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {

    }


    public static void startActivity(BaseActivity activity) {

        final Intent it = new Intent(activity, MessageActivity.class);
        activity.startActivity(it);
    }


    @Override
    protected void initView() {
        // Same white toolbar styling as the detail screen: status and navigation bar colours, the
        // back view in its selected state, and a primary-coloured right text.
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.message_title);
        setRight(true,R.string.message_allread);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.li_message_ring:
                // The literal goes into the title extra and becomes the detail screen's toolbar
                // title, so editing it changes what that screen shows.
                MessageInfoActivity.startActivity(this, "通知消息");
                break;
            case R.id.li_message_error:
                MessageInfoActivity.startActivity(this, "设备异常");
                break;
            case R.id.li_message_share:
                MessageInfoActivity.startActivity(this, "分享信息");
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back finishes, the same as the toolbar back branch.
        finish();
    }
}
