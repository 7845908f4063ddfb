/*
 * Lets the user enter a new phone number to bind. It shows a tip with the current phone number
 * masked by HideDataUtil and shows the country name and area code from SettingManager. On Next, it
 * passes the area code and the typed number to ValidateActivity. The screen stays open meanwhile
 * and finishes itself when a UserEvent reports CHANGE_SUCCESS with Action CHG_CONTACT.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.UserTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.ottobus.event.UserEvent;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.CountryEntity;
import com.norvitra.util.HideDataUtil;

public class BanddingActivity extends BaseActivity {
    private EditText mEdBanding;
    private TextView mTvTip;
    private UserTable userInfo;
    private TextView mArea;
    private TextView mCountry;
    private CountryEntity mCountryEntity;

    /**
     * No extras are put on the intent; the screen reads the user info and country itself.
     */
    public static void startActivity(BaseActivity activity, boolean isNew) {
        Intent it = new Intent(activity, BanddingActivity.class);
        activity.startActivity(it);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_bandding;
    }


    @Override
    protected void initSupport() {
        // userInfo must be loaded here, before initView, because initView reads userInfo.phone for
        // the tip.
        userInfo = LoginManager.getManager().readUserInfo();
    }

    @Override
    protected void initView() {

        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));

        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.bandding_title);
        setRight(true, R.string.public_next);

        mEdBanding = (EditText) findViewById(R.id.banding_edit);
        mTvTip = (TextView) findViewById(R.id.bandding_tip);
        mArea = (TextView) findViewById(R.id.bandding_area);
        mCountry = (TextView) findViewById(R.id.bandding_country);

        mTvTip.setText(getString(R.string.bandding_tip, HideDataUtil.hidePhoneNo(userInfo.phone)));
    }

    @Override
    protected void initData() {
        // The entity's code goes into mArea, whose text is later sent as the area code.
        mCountryEntity = SettingManager.getManager().getCountry();
        mCountry.setText(mCountryEntity.getName());
        mArea.setText(mCountryEntity.getCode());
    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.toolbar_right:
                // validate() returns true when the field is empty, so an empty number stops here
                // without any message.
                if (validate()) {

                    return;
                }
                // Passes the literal true plus the area code text and the raw, untrimmed number
                // text.
                ValidateActivity.startActivity(this, true, mArea.getText().toString(), mEdBanding.getText().toString());

                break;
        }
    }

    @Subscribe
    public void UserEvent(UserEvent event) {
        switch (event.getCode()) {
            case UserEvent.CHANGE_SUCCESS:
                UserEvent.Action act = event.getNowAction();


                if (act == UserEvent.Action.CHG_CONTACT) {
                    finish();
                }
                break;
        }
    }


    /**
     * Returns true when the input is invalid. TextUtils.isEmpty only rejects zero length, so input
     * of "   " counts as filled and passes.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(mEdBanding.getText().toString()))
            return true;
        return false;
    }


}
