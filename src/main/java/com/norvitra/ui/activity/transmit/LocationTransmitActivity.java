/*
 * Lets the signed-in user find another account by email or mobile number, confirm it with a
 * verification code, and then pick which kind of location entry to open in
 * LocationTransmitCreateActivity for that account. The screen works in two stages, and the
 * visibility of the code row decides which one it is in. While the row is hidden, submit looks the
 * account up through LoginManager. Once event 22 returns the target user, the row is shown and
 * submit checks the code instead. Results arrive as Otto events in UserEvent, a Runnable on the
 * base handler runs the resend countdown, and the chosen sheet option becomes a type from 1 to 4.
 */
package com.norvitra.ui.activity.transmit;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.UserTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.ottobus.event.UserEvent;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.MyToast;
import com.norvitra.util.ValidateFormatUtil;

public class LocationTransmitActivity extends BaseActivity {

    /**
     * Code entry row; its visibility is the stage flag that onClick, validate and UserEvent all
     * read or set.
     */
    private LinearLayout mLiCode;
    private EditText mEdUser;
    private Button mBtnGet;
    private EditText mEdPass;
    private TextView mTvSubmit;

    //请求验证码等待完成所需时间
    private int codeTime;

    //当前用户信息
    private UserTable mUser;
    /**
     * Account delivered by event 22; every sheet choice passes it on to
     * LocationTransmitCreateActivity, and it stays null until a lookup returns a user.
     */
    private UserTable targetUser;

    @Override
    public int getLayout() {
        return R.layout.activity_location_transmit;
    }

    @Override
    protected void initSupport() {
        // Read once during setup; if it is null, the email and mobile branches in onClick do
        // nothing and show no message.
        mUser = LoginManager.getManager().readUserInfo();
    }

    public static void startActivity(BaseActivity activity) {
        Intent it = new Intent(activity, LocationTransmitActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.location_transmit_title);
        setRight(true,R.string.location_transmit_history);

        mLiCode = (LinearLayout) findViewById(R.id.login_code);
        mEdUser = (EditText) findViewById(R.id.login_user);
        mBtnGet = (Button) findViewById(R.id.login_get);
        mEdPass = (EditText) findViewById(R.id.login_pass);
        mTvSubmit = (TextView) findViewById(R.id.login_submit);

        // Start in the lookup stage: with the row hidden, submit searches for the account instead
        // of sending a code.
        mLiCode.setVisibility(View.GONE);

        //重置计时器
        if (codeTime <= 0) {
            if (mBtnGet instanceof Button) { mBtnGet.setEnabled(true); }
        } else {
            // With time still left, restart the countdown at once; removing pending callbacks
            // first keeps a single Runnable queued, so the count drops once per second.
            handler.removeCallbacks(verifyRunnable);
            handler.postDelayed(verifyRunnable, 0);
        }
        mTvSubmit.setText(getString(R.string.location_transmit_check));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                LocationTransmitHistoryActivity.startActivity(this);
                break;
            case R.id.login_get:
                // A mobile number is sent with type 1 and the country code from settings; anything
                // else is sent with type 2 and an empty country code. Get then stays disabled
                // until event 9 or the end of the countdown enables it again.
                LoginManager.getManager().VerifyGet(7, ValidateFormatUtil.isMobile(mEdUser.getText().toString()) ? 1 : 2, ValidateFormatUtil.isMobile(mEdUser.getText().toString()) ? SettingManager.getManager().getCountry().getCode() : "", mEdUser.getText().toString());
                mTvSubmit.setEnabled(true);
                mBtnGet.setEnabled(false);
                break;
            case R.id.login_submit:
                // validate returns true when input is missing, and it has already shown the toast.
                if (validate()) return;
                // A visible row means the account was already found, so the code is checked; a
                // hidden row means the account still has to be looked up.
                switch (mLiCode.getVisibility()) {
                    case View.VISIBLE:
                        LoginManager.getManager().VerifyCode(7,mEdUser.getText().toString(),mEdPass.getText().toString());
                        break;
                    case View.GONE:
                        // The account must be an email or mobile number that differs from the
                        // signed-in user's own. A match shows the repeated-account toast;
                        // otherwise the server is asked for the user by that field.
                        if (ValidateFormatUtil.isEmail(mEdUser.getText().toString())) {
                            if (mUser != null) {
                                if (mEdUser.getText().toString().equals(mUser.email)) {
                                    MyToast.show(this, getString(R.string.validate_account_repetitive));
                                } else {
                                    LoginManager.getManager().getFilterUserInfo("email", mEdUser.getText().toString());
                                }
                            }
                        } else if (ValidateFormatUtil.isMobile(mEdUser.getText().toString())) {
                            if (mUser != null) {
                                if (mEdUser.getText().toString().equals(mUser.phone)) {
                                    MyToast.show(this, getString(R.string.validate_account_repetitive));
                                } else {
                                    LoginManager.getManager().getFilterUserInfo("phone", mEdUser.getText().toString());
                                }
                            }
                        } else MyToast.show(this, R.string.validate_contact_error);
                        break;
                }
            default:
                break;
        }
    }

    //验证输入信息
    private boolean validate() {
        // Returns true at the first failed check: an empty account always fails, and an empty code
        // fails only in the code stage.
        if (TextUtils.isEmpty(mEdUser.getText().toString())) {
            MyToast.show(this, R.string.validate_account_empty);
            return true;
        }
        if (mLiCode.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mEdPass.getText().toString())) {
            MyToast.show(this, R.string.validate_code);
            return true;
        }
        return false;
    }

    /**
     * 事件订阅者
     */
    @Subscribe
    public void UserEvent(UserEvent event) {
        switch (event.getCode()) {
            case 9://获取验证码失败
                mBtnGet.setEnabled(true);
                break;
            case 10://获取验证码成功
                // Start a 60-second countdown; clearing pending callbacks first stops a second
                // countdown from running beside it.
                codeTime = 60;
                handler.removeCallbacks(verifyRunnable);
                handler.postDelayed(verifyRunnable, 0);
                break;
            case 22://账号校验通过，获取用户信息成功
                targetUser = event.getTargetUser();
                // Only a found user moves the screen to the code stage; submit stays disabled
                // until a code is requested, and its label switches to the submit text.
                if (targetUser != null) {
                    mLiCode.setVisibility(View.VISIBLE);
                    mTvSubmit.setEnabled(false);
                    mTvSubmit.setText(getString(R.string.area_add_submit));
                }
                break;
            // Event 13 opens the four-option location sheet, and the choice comes back in
            // onActivityResult under request code 111.
            case 13:
                _Dialog.showSheet(this, new String[]{getString(R.string.location_transmit_local),
                        getString(R.string.location_transmit_building),
                        getString(R.string.location_transmit_floor),
                        getString(R.string.location_transmit_area),}, getString(R.string.location_transmit_pick), R.color.toolbarBackColorDar2, 111);
                break;
        }
    }

    //倒计时提示
    private Runnable verifyRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace from codeTime 60: each run shows the count, reposts itself one second later
            // and decrements, so the button reads 60s down to 1s. The run at 0 restores the label,
            // enables the button and sets codeTime back to 60.
            if (codeTime <= 60 && mBtnGet instanceof Button)
                mBtnGet.setEnabled(false);
            if (mBtnGet instanceof Button)
                mBtnGet.setText(codeTime + "s");
            if (codeTime <= 0) {
                if (mBtnGet instanceof Button) mBtnGet.setText(R.string.action_sms_get);
                if (mBtnGet instanceof Button) mBtnGet.setEnabled(true);
                codeTime = 60;
            } else {
                handler.postDelayed(this, 1000);
                codeTime--;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {
                // The sheet returns its option index in VALUE, defaulting to 0. Indices 0 to 3 map
                // to create types 1 to 4, and this screen then closes.
                int code = data.getIntExtra("VALUE", 0);
                switch (code) {
                    case 0:
                        LocationTransmitCreateActivity.startActivity(this, 1, targetUser);
                        finish();
                        break;
                    case 1:
                        LocationTransmitCreateActivity.startActivity(this, 2, targetUser);
                        finish();
                        break;
                    case 2:
                        LocationTransmitCreateActivity.startActivity(this, 3, targetUser);
                        finish();
                        break;
                    case 3:
                        LocationTransmitCreateActivity.startActivity(this, 4, targetUser);
                        finish();
                        break;
                }
            }
        }else if(resultCode == RESULT_CANCELED){
            // Cancelling the sheet opens it again, so the user stays on the location choice.
            if (requestCode == 111) {
                _Dialog.showSheet(this, new String[]{getString(R.string.location_transmit_local),
                        getString(R.string.location_transmit_building),
                        getString(R.string.location_transmit_floor),
                        getString(R.string.location_transmit_area),}, getString(R.string.location_transmit_pick), R.color.toolbarBackColorDar2, 111);
            }
        }
    }
}
