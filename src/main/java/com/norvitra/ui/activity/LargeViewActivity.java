/*
 * Shows the logged-in user's avatar at full size in a zoomable PhotoView. initSupport reads the
 * stored user from LoginManager, initView styles the toolbar with an empty title, and initData
 * loads the avatar with Glide. The only launcher passes no extras, so the image always comes from
 * the stored user.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.github.chrisbanes.photoview.PhotoView;
import com.norvitra.R;
import com.norvitra.db.table.UserTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

/**
 * 大图查看
 */
public class LargeViewActivity extends BaseActivity {

    private PhotoView mIvHead;
    private UserTable userInfo;
    private Logger logger = Logger.getLogger(LargeViewActivity.class);

    @Override
    public int getLayout() {
        return R.layout.activity_large_view;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // initData reads this object's avatar fields directly, so it depends on a stored user
        // being present when the screen opens.
        userInfo = LoginManager.getManager().readUserInfo();
    }

    public static void startActivity(BaseActivity activity) {
        Intent it = new Intent(activity, LargeViewActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));

        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        // An empty title keeps the toolbar free of text above the image.
        setTitle("");
        setRight(false, null);

        mIvHead = (PhotoView) findViewById(R.id.large_photoView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The thumbnail URL is used when it is non-empty; otherwise it falls back to the full
        // avatar URL, with the upload placeholder shown while loading.
        Glide.with(this).load(TextUtils.isEmpty(userInfo.avatarThumb)?userInfo.avatar:userInfo.avatarThumb)
                .placeholder(R.drawable.ic_avatar_upload)
                .dontAnimate().signature(
                new StringSignature(SettingManager.getManager().getImgSigture() + "")).into(mIvHead);
    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The toolbar back button is the only click handled; it closes the viewer.
            case R.id.toolbar_back:
                finish();
                break;
        }
    }
}
