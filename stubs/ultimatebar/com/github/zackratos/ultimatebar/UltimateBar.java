// Stands in for UltimateBar (com.github.zackratos.ultimatebar, not served by any registry): colours an
// activity's status bar, and its navigation bar when the builder was told to.
package com.github.zackratos.ultimatebar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class UltimateBar {

    private final Activity mActivity;
    private final boolean mApplyNav;

    private UltimateBar(Activity activity, boolean applyNav) {
        mActivity = activity;
        mApplyNav = applyNav;
    }

    public static Builder newImmersionBuilder() {
        return new Builder();
    }

    public static class Builder {
        private boolean mApplyNav = true;

        /**
         * false：导航栏不跟着改颜色。
         */
        public Builder applyNav(boolean applyNav) {
            mApplyNav = applyNav;
            return this;
        }

        public UltimateBar build(Activity activity) {
            return new UltimateBar(activity, mApplyNav);
        }
    }

    /**
     * 让窗口自己画系统栏的背景，之后 setColorBar 的颜色才生效。
     */
    public void apply() {
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public void setColorBar(int statusColor, int navColor) {
        Window window = mActivity.getWindow();
        window.setStatusBarColor(statusColor);
        if (mApplyNav) window.setNavigationBarColor(navColor);
    }
}
