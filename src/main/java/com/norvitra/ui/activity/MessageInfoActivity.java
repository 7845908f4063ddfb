/*
 * Message detail screen whose toolbar title comes from the title extra set by startActivity. It
 * opens with no transition animation, and closes with none on system back. initData and updataData
 * load nothing.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norvitra.R;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

public class MessageInfoActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(MessageInfoActivity.class);

    @Override
    public int getLayout() {
        return R.layout.activity_message_info;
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


    public static void startActivity(BaseActivity activity, String title) {
        final Intent it = new Intent(activity, MessageInfoActivity.class);
        // The key must match the one read in initView. If the extra is absent, getStringExtra
        // returns null and that null is passed to setTitle.
        it.putExtra("title", title);
        activity.startActivity(it);
        //不使用切换动画
        activity.overridePendingTransition(0, 0);

    }


    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        final Intent intent = getIntent();
        // Reads the title passed by the caller; the right button reuses the message_allread text.
        setTitle(intent.getStringExtra("title"));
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
            case R.id.toolbar_back:
                finish();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        finish();
        // Zero for both animations matches startActivity, so the screen also leaves without a
        // transition. It is called right after finish() so it applies to this close.
        overridePendingTransition(0, 0);
    }

}
