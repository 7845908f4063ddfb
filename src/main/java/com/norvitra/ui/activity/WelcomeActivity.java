/*
 * Full-screen first-run screen that shows the terms dialog as soon as its data step runs and then
 * waits for its result in onActivityResult. On agreement it clears the welcome flag, runs the
 * app's start-up initialisation and opens HomeActivity. Every result for this request finishes the
 * screen.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.norvitra.R;
import com.norvitra.manager.SettingManager;
import com.norvitra.ui.base.BaseActivity;

/**
 * 首次启动页：先请用户同意用户协议和隐私政策。同意后不再显示本页，并像启动页的正常流程一样进入首页；
 * 不同意时条款框会关闭整个应用。
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Request code that ties the dialog's result back to onActivityResult.
     */
    private static final int REQUEST_CONDITION = 100;

    @Override
    public int getLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
        //不显示状态栏
        initStatuBar = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // The dialog is started with REQUEST_CONDITION, so its answer comes back through
        // onActivityResult.
        _Dialog.showConditionDialog(this, ContextCompat.getColor(this, R.color.colorPrimary), REQUEST_CONDITION);
    }

    @Override
    protected void updataData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored and leave the screen open.
        if (requestCode != REQUEST_CONDITION) return;
        if (resultCode == RESULT_OK) {
            // Saves the flag so the welcome screen is skipped on later launches; this happens only
            // on agreement.
            SettingManager.getManager().setWelcome(this, false);
            // Sets up the UUID, the network layer and the managers before HomeActivity is started,
            // because nothing did so while this screen was showing.
            getApp().initBeforeStart();
            startActivity(new Intent(this, HomeActivity.class));
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        }
        // Runs for every result on this request code, so a non-OK result still closes this screen.
        finish();
    }

    @Override
    public void onClick(View v) {
    }
}
