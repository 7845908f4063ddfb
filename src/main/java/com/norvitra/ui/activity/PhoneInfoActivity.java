/*
 * Shows an entry screen for the user's phone number, in either an add mode or a change mode.
 * initSupport sets isNew when the stored user has no phone, and initView uses that flag to pick
 * the title, tip and button text. Submitting opens BanddingActivity with the same flag. A
 * UserEvent with code 4 and the CHG_CONTACT action closes this screen, but only while it is in
 * front.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.UserTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.ottobus.event.UserEvent;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.HideDataUtil;

public class PhoneInfoActivity extends BaseActivity {
    /**
     * True when the stored user has no phone number; it chooses every mode-specific string and is
     * passed on to BanddingActivity.
     */
    private boolean isNew = false;
    private UserTable userInfo;

    public static void startActivity(BaseActivity activity) {
        Intent it = new Intent(activity, PhoneInfoActivity.class);
        activity.startActivity(it);
        // Opening and closing both pass 0, 0 to overridePendingTransition, so this screen switches
        // without a transition animation.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_phoneinfo;
    }

    @Override
    protected void initSupport() {
        // initSupport runs before initView, so userInfo and isNew are set when the texts are
        // chosen.
        userInfo = LoginManager.getManager().readUserInfo();
        if (TextUtils.isEmpty(userInfo.phone)) {
            isNew = true;
        }
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setRight(false, null);
        TextView mTvTip = findViewById(R.id.phone_info_tip);
        TextView mBtnSubmit = findViewById(R.id.phone_info_submit);
        if (isNew) {
            setTitle(R.string.phont_info_title_new);
            mTvTip.setText(R.string.phont_info_tip_new);
            mBtnSubmit.setText(R.string.phont_info_submit_new);
        } else {
            setTitle(R.string.phont_info_title_change);
            // The stored number is shown through HideDataUtil.hidePhoneNo, and the line break
            // before it puts it on its own line within the tip.
            mTvTip.setText(getString(R.string.phont_info_tip_change, "\n" + HideDataUtil.hidePhoneNo(userInfo.phone)));
            mBtnSubmit.setText(R.string.phont_info_submit_change);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void updataData() {

    }

    @Subscribe
    public void UserEvent(UserEvent userEvent) {
        // Events are ignored unless isFont() returns true, so a screen behind another one does not
        // close.
        if (!isFont()) {
            return;
        }
        switch (userEvent.getCode()) {
            case 4:
                // Other actions under code 4 leave the screen open.
                if (userEvent.getNowAction() == UserEvent.Action.CHG_CONTACT) {
                    this.finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                this.overridePendingTransition(0, 0);
                break;
            case R.id.phone_info_submit:
                BanddingActivity.startActivity(this, isNew);
                break;
        }
    }

}
