/*
 * Resets a password in two stages, using one contact field that accepts a mobile number or an
 * email address. The get-code button sends a verification request whose second argument is 1 for a
 * mobile number and 2 for an email. The submit button either checks the entered code or, once the
 * new-password section is visible, validates and submits the new password. Results arrive as
 * UserEvent codes that start a countdown, show or hide the password section, and close the screen
 * after success. The countdown runs on the shared handler through verifyRunnable and codeTime.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.ottobus.event.UserEvent;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.CommonUtil;
import com.norvitra.util.MyToast;
import com.norvitra.util.ToastUtil;
import com.norvitra.util.ValidateFormatUtil;

public class ForgetPassActivity extends BaseActivity {
    private EditText mEdPhone;
    private EditText mEdCode;
    private LinearLayout liSetPass;
    private EditText mEdNew1;
    private EditText mEdNew2;
    private TextView mTvGet;

    /**
     * Seconds left on the resend countdown. It is set to 60 when a countdown starts and reset to
     * 60 when it ends.
     */
    private int codeTime ;

    public static void startActivity(BaseActivity activity) {
        Intent it = new Intent(activity, ForgetPassActivity.class);
        activity.startActivity(it);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_forget;
    }

    @Override
    protected void initSupport() {

    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(
                ContextCompat.getColor(this, R.color.colorWhite)
                , ContextCompat.getColor(this, R.color.colorHomeBg)
        );

        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.forget_forgetpass);
        setRight(false, null);

        liSetPass = findViewById(R.id.forget_li_setpass);
        mEdPhone = findViewById(R.id.forget_phone);
        mEdCode = findViewById(R.id.forget_code);
        mEdNew1 = findViewById(R.id.forget_new1);
        mEdNew2 = findViewById(R.id.forget_new2);
        mTvGet = findViewById(R.id.forget_get_code);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.forget_get_code:
                //获取验证码
                if(TextUtils.isEmpty(mEdPhone.getText().toString())){
                    MyToast.show(ForgetPassActivity.this,R.string.validate_contact);
                    return;
                }

                // The mobile format is tested first, so input matching both checks is sent as a
                // mobile number. Input matching neither shows a format error and sends nothing.
                if(ValidateFormatUtil.isMobile(mEdPhone.getText().toString())){
                    String number = mEdPhone.getText().toString();
                    // The country code from SettingManager is sent for both contact kinds.
                    LoginManager.getManager().VerifyGet(1,1, SettingManager.getManager().getCountry().getCode(),number);
                }else if(ValidateFormatUtil.isEmail(mEdPhone.getText().toString())){
                    String email = mEdPhone.getText().toString();
                    LoginManager.getManager().VerifyGet(1,2,SettingManager.getManager().getCountry().getCode(),email);
                }else{
                    MyToast.show(ForgetPassActivity.this,R.string.validate_contact_error);
                    return;
                }
                break;
            case R.id.forget_submit:
                // The password section's visibility selects the stage: hidden means the code is
                // checked, and visible means a new password is submitted.
                if(liSetPass.getVisibility() == View.VISIBLE){
                    if (TextUtils.isEmpty(mEdNew1.getText().toString())) {
                        ToastUtil.getManager().showShort(getString(R.string.setpass_hint_new));
                        return;
                    }
                    if (TextUtils.isEmpty(mEdNew2.getText().toString())) {
                        ToastUtil.getManager().showShort(getString(R.string.setpass_hint_sure));
                        return;
                    }
                    // The checks run in order: empty, empty, mismatch, strength. The first failure
                    // shows its message and stops, so each press shows at most one message.
                    if (!mEdNew1.getText().toString().equals(mEdNew2.getText().toString())) {
                        ToastUtil.getManager().showShort(getString(R.string.forget_vertify_different));
                        return;
                    }
                    if(!ValidateFormatUtil.isStrongPassword(mEdNew2.getText().toString())){
                        MyToast.show(ForgetPassActivity.this, getString(R.string.forget_vertify_verify));
                        return;
                    }
                    // The contact field's text is passed as the account key, whether it holds a
                    // number or an email.
                    LoginManager.getManager().changePwdByPhone(mEdPhone.getText().toString(),mEdNew2.getText().toString());
                }else{
                    // 通过手机号码验证用户
                    if(TextUtils.isEmpty(mEdCode.getText().toString())){
                        MyToast.show(ForgetPassActivity.this,R.string.action_login_hint_code);
                        return;
                    }
                    LoginManager.getManager().VerifyCode(1,mEdPhone.getText().toString(),mEdCode.getText().toString());
                }
                break;
        }
    }

    @Subscribe
    public void UserEvent(UserEvent event) {
        // Events are ignored unless isFont() is true.
        if (!isFont()) {
            return;
        }
        switch (event.getCode()) {
            case 9:
                MyToast.show(ForgetPassActivity.this, R.string.validate_get_code_error);
                break;
            case 10:
                // Restarts the countdown from 60 and locks the contact field so the code stays
                // tied to the entered contact. The password section is hidden until the code is
                // checked.
                codeTime = 60;
                mEdPhone.setEnabled(false);
                liSetPass.setVisibility(View.GONE);
                // Removing pending runs first keeps a second countdown from running beside the
                // first, which would make the label drop two per second.
                handler.removeCallbacks(verifyRunnable);
                handler.postDelayed(verifyRunnable,0);
                break;
            case 12:
                // Unlocks the contact field and hides the password section so a contact can be
                // entered again.
                mEdPhone.setEnabled(true);
                liSetPass.setVisibility(View.GONE);
                break;
            case 13:
                liSetPass.setVisibility(View.VISIBLE);
                break;
            case 32:
                MyToast.show(ForgetPassActivity.this, R.string.public_change_success);
                // The 1500 ms delay lets the success toast show before the screen closes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },1500);
                break;
        }
    }

    private Runnable verifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (codeTime <= 60) {
                mTvGet.setEnabled(false);
            }
            // Trace: the first run shows 60, and each later run, one second apart, shows one less.
            // The run that finds 0 replaces "0" with the get-code label, re-enables the button and
            // resets codeTime to 60 without posting again. The button therefore stays disabled for
            // about 60 seconds.
            mTvGet.setText(codeTime + "");
            if (codeTime <= 0) {
                mTvGet.setText(R.string.action_sms_get);
                mTvGet.setEnabled(true);
                codeTime = 60;
                return;
            }
            // The next tick is posted before the decrement, so the value shown on the next run is
            // one lower.
            handler.postDelayed(this, 1000);
            codeTime--;

        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applied to the countdown button each time the window focus changes.
        CommonUtil.autoFixTextView(mTvGet);
    }
}
