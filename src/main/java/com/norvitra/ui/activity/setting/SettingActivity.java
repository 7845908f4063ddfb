/*
 * Presents the settings menu: it shows a version line and turns taps on its entries into launches
 * of other screens. Several entries first call SettingManager.verify with a code. They open their
 * screen only when that call returns false; when it returns true, this settings screen finishes
 * instead.
 */
package com.norvitra.ui.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvitra.BuildConfig;
import com.norvitra.R;
import com.norvitra.manager.SettingManager;
import com.norvitra.ui.activity.FeedBackActivity;
import com.norvitra.ui.activity.MultiActivity;
import com.norvitra.ui.activity.fuse.FusePlaceActivity;
import com.norvitra.ui.activity.transmit.LocationTransmitActivity;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;
import com.norvitra.util.VersionUtils;

public class SettingActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(SettingActivity.class);
    /**
     * Set in initView and rewritten by updataData on every resume.
     */
    private TextView mTvVersion;

    @Override
    public int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {

    }

    public static void startActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.setting_title);
        setRight(false, null);

        mTvVersion = findViewById(R.id.setting_version);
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
        // Any build type other than exactly "debug" is labelled Release.
        String builder = BuildConfig.BUILD_TYPE.equals("debug") ? "Debug" : "Release";
        String version = "20220409";

        // The first argument joins the version name and code with a dash; for example, name 1.2
        // and code 5 give "1.2-5". The three values fill the placeholders of
        // R.string.public_version in order.
        mTvVersion.setText(getString(R.string.public_version, VersionUtils.getVerName(this) + "-" + VersionUtils.getVersionCode(this), builder, version));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in initData updates the label each time the screen returns
        // to the foreground.
        updataData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.setting_ai_set: {
                // Same gate as the multi-client and fuse entries, which also pass code 1; the
                // location entry passes 3 instead.
                if (!SettingManager.getManager().verify(this, 1, null)) {
                    SettingAIActivity.startActivity(this);
                } else {
                    finish();
                }
            } break;
            case R.id.setting_multi_client: {
                if (!SettingManager.getManager().verify(this, 1, null)) {
                    MultiActivity.startActivity(this);
                } else {
                    finish();
                }
            } break;
            case R.id.tv_user_agreement:
                // The number picks the document to show: 1 for the user agreement entry, 2 for the
                // privacy entry.
                PolicyOrAgreementActivity.startActivity(SettingActivity.this, 1);
                break;
            case R.id.tv_private:
                PolicyOrAgreementActivity.startActivity(SettingActivity.this, 2);
                break;
            case R.id.tv_feedback:
                FeedBackActivity.startActivity(SettingActivity.this);
                break;
            case R.id.setting_location_give: {
                if (!SettingManager.getManager().verify(this, 3, null)) {
                    LocationTransmitActivity.startActivity(this);
                } else {
                    finish();
                }
            } break;
            case R.id.setting_fuse: {
                if (!SettingManager.getManager().verify(this, 1, null)) {
                    FusePlaceActivity.startActivity(this);
                } else {
                    finish();
                }
            } break;
        }
    }
}
