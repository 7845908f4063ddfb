/*
 * Menu screen for the AI settings. Two entries open the talking-helper and ZhaoYun sub-screens,
 * and back closes the screen. It holds no data of its own; apart from navigation, its only work is
 * passing two tip text views to CommonUtil.autoFixTextView when window focus changes.
 */
package com.norvitra.ui.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvitra.R;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.CommonUtil;
import com.norvitra.util.Logger;

public class SettingAIActivity extends BaseActivity {

    //log
    private Logger logger = Logger.getLogger(SettingAIActivity.class);


    @Override
    public int getLayout() {
        return R.layout.activity_setting_ai;

    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
    }

    public static void startActivity(BaseActivity activity) {
        Intent it = new Intent(activity, SettingAIActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite),
                ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        this.setTitle(R.string.setting_ai_title);
        this.setRight(false, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void initData() {
        // updataData is empty, so loading data does nothing here.
        updataData();
    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_ai_talking_helper:
                // Both sub-screens start with plain startActivity, so no result comes back to this
                // screen.
                SettingAITalkingHelperActivity.startActivity(this);
                break;
            case R.id.setting_ai_zhaoyun:
                SettingAIZhaoYunActivity.startActivity(this);
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on every focus change, gained or lost, so coming back from a sub-screen
        // applies it again to both tip views.
        CommonUtil.autoFixTextView((TextView) findViewById(R.id.setting_ai_voice_tip));
        CommonUtil.autoFixTextView((TextView) findViewById(R.id.setting_ai_speak_tip));
    }
}
