/*
 * Shows a fixed network screen with a white toolbar and no right action. It loads no data, and its
 * only interaction is the back button, which closes it.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norvitra.R;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

public class NetworkActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(NetworkActivity.class);


    @Override
    public int getLayout() {
        return R.layout.activity_network;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {

    }

    /**
     * Needs only the calling activity, because the screen takes no Intent extras.
     */
    public static void startActivity(BaseActivity activity) {
        Intent it = new Intent(activity, NetworkActivity.class);
        activity.startActivity(it);
    }

    /**
     * Sets a white status bar and toolbar with a black title. setRight(false, null) leaves the
     * toolbar without a right action.
     */
    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.network_title);
        setRight(false, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both data hooks are empty because the screen shows only its static layout.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void updataData() {

    }

    /**
     * Only toolbar_back is handled; other clicks fall through with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }
}
