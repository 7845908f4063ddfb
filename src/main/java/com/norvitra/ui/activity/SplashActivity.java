/*
 * Holds a full-screen splash for about half a second, then moves on to WelcomeActivity or
 * HomeActivity depending on SettingManager.isWelcome, and finishes. A background thread sleeps and
 * then posts the navigation runnable to the UI handler. If that runnable fires while the activity
 * is paused, it parks itself in pendingStart, and onResume posts it again, so the next screen only
 * ever starts from a resumed splash.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.norvitra.R;
import com.norvitra.manager.SettingManager;
import com.norvitra.ui.base.BaseActivity;

public class SplashActivity extends BaseActivity {

    /**
     * Set in onPause and cleared in onResume; the navigation runnable reads it on the UI thread
     * through the handler.
     */
    private boolean paused;
    /**
     * Navigation that was deferred because the screen was paused; null when nothing is waiting.
     */
    private Runnable pendingStart;

    @Override
    public int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
        //不显示状态栏
        initStatuBar = false;
        // Together with initStatuBar = false, this makes the splash cover the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);

        Thread myThread = new Thread() {//创建子线程，实现一个页面停留0.5s
            @Override
            public void run() {
                try {
                    // If the sleep is interrupted, the catch below logs the exception and nothing
                    // is posted, so no navigation happens.
                    sleep(500);//使程序休眠
                    SplashActivity.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Skips navigation when the splash is already finishing, for example
                            // after the user backs out during the delay.
                            if (SplashActivity.this.isFinishing()) return;
                            if (paused) {
                                // Here this is the inner Runnable, so onResume can post exactly
                                // the same navigation step again.
                                pendingStart = this;
                                return;
                            }
                            Intent it = null;
                            if (SettingManager.getManager().isWelcome()) {
                                it = new Intent(SplashActivity.this, WelcomeActivity.class);
                            } else {
                                // initBeforeStart runs only on the path to HomeActivity; the
                                // welcome path does not call it here.
                                SplashActivity.this.getApp().initBeforeStart();
                                it = new Intent(SplashActivity.this, HomeActivity.class);
                            }
                            SplashActivity.this.startActivity(it);
                            //淡入淡出动画
                            SplashActivity.this.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                            SplashActivity.this.finish();//关闭当前活动
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        myThread.start();// 启动线程


    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (pendingStart != null) {
            Runnable r = pendingStart;
            // pendingStart is cleared before posting, so a later onResume cannot post the same
            // navigation a second time.
            pendingStart = null;
            handler.post(r);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {

    }

}
