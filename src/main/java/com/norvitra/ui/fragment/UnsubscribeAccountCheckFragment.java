/*
 * Handles the verification step of deleting an account. It sends a code to the account's phone, or
 * to its email when no phone is set, and then checks the code the user types in. Results come back
 * as UserEvent codes through the Otto subscriber: code 13 asks LoginManager to turn on the push
 * shield, and the code-4 result of that request saves the change locally and shows the closing
 * dialog that leads home. The user info and the Handler that drives the resend countdown both come
 * from the host UnsubscribeActivity in initView. Events are dropped unless isFont() returns true.
 */
package com.norvitra.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.UserTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.ottobus.event.UserEvent;
import com.norvitra.ui.activity.HomeActivity;
import com.norvitra.ui.activity.UnsubscribeActivity;
import com.norvitra.ui.base.BaseFragment;
import com.norvitra.ui.base.X2Application;
import com.norvitra.ui.view.dialog.SingleDialog;
import com.norvitra.util.Logger;
import com.norvitra.util.MyToast;

public class UnsubscribeAccountCheckFragment extends BaseFragment implements View.OnClickListener {
    Logger logger = Logger.getLogger(UnsubscribeAccountCheckFragment.class);

    private TextView mTvTips, mTvApply, mTvGetCode;
    private EditText mEtCode;
    private UserTable userInfo;
    /**
     * Seconds left before another code can be requested; the countdown puts it back to 60 when it
     * ends, and event 9 forces it to 0.
     */
    private int codeTime = 60;
    private Handler handler;

    @Override
    protected int getLayout() {
        return R.layout.fragment_unsubscribe_account_check;
    }

    @Override
    protected void initView(View view) {
        mTvTips = view.findViewById(R.id.validate_tv_tip);
        mEtCode = view.findViewById(R.id.validate_code);
        mTvGetCode = view.findViewById(R.id.validate_get_code);
        mTvApply = view.findViewById(R.id.validate_submit);
        userInfo = ((UnsubscribeActivity) getActivity()).userInfo;
        mTvTips.setText(getString(R.string.unsubscribe_validate, TextUtils.isEmpty(userInfo.phone) ? userInfo.email : userInfo.phone));
        handler = ((UnsubscribeActivity) getActivity()).handler;
        mTvGetCode.setOnClickListener(this);
        mTvApply.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void updateData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.validate_get_code:
                // A phone number takes precedence over an email; with neither set, a toast is
                // shown and no request or countdown starts.
                if (!TextUtils.isEmpty(userInfo.phone)) {
                    // The phone path passes the chosen country's prefix and the email path an
                    // empty one.
                    LoginManager.getManager().VerifyGet(4, 1, SettingManager.getManager().getCountry().getCode(), userInfo.phone);
                } else if (!TextUtils.isEmpty(userInfo.email)) {
                    LoginManager.getManager().VerifyGet(4, 2, "", userInfo.email);
                } else {
                    MyToast.show(getContext(), getString(R.string.unsubscribe_account_error));
                    return;
                }

                // The first tick runs at once: with codeTime 60 it disables the button, shows
                // "60", schedules the next tick and drops to 59. The tick that sees 0 shows the
                // get-code label again, re-enables the button, resets the count to 60 and stops
                // rescheduling, so the wait lasts about 60 seconds.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (codeTime <= 60) {
                            mTvGetCode.setEnabled(false);
                        }
                        mTvGetCode.setText(codeTime + "");
                        // When event 9 has set codeTime to 0, the next tick ends the countdown
                        // early.
                        if (codeTime <= 0) {
                            mTvGetCode.setText(R.string.action_sms_get);
                            mTvGetCode.setEnabled(true);
                            codeTime = 60;
                            return;
                        }
                        // The next tick is scheduled before the decrement, so it always sees the
                        // lowered value.
                        handler.postDelayed(this, 1000);
                        codeTime--;
                    }
                }, 0);

                break;
            case R.id.validate_submit:
                // An empty code is rejected here, without contacting LoginManager.
                if (TextUtils.isEmpty(mEtCode.getText().toString())) {
                    MyToast.show(getContext(), getString(R.string.unsubscribe_enter_verify_code));
                    return;
                }
                if (!TextUtils.isEmpty(userInfo.phone)) {
                    // 申请销户 验证手机号
                    LoginManager.getManager().VerifyCode(4, userInfo.phone, mEtCode.getText().toString());
                } else if (!TextUtils.isEmpty(userInfo.email)) {
                    // 申请销户 验证邮箱
                    LoginManager.getManager().VerifyCode(4, userInfo.email, mEtCode.getText().toString());
                } else {
                    MyToast.show(getContext(), getString(R.string.unsubscribe_account_error));
                    return;
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void UserEvent(final UserEvent event) {
        if (!isFont()) {
            return;
        }
        switch (event.getCode()) {
            case 4:
                // Only the push-shield action of code 4 is handled; if no stored user info is
                // found, no dialog appears.
                if (event.getNowAction() == UserEvent.Action.CHG_PUSH_SHIELD_STATUS_ON) {
                    // 申请销户 关闭推送
                    UserTable userTable = LoginManager.getManager().readUserInfo();
                    if (userTable != null) {
                        // Updating the stored user keeps the local record in step with the change
                        // the server accepted.
                        userTable.pushShieldStatus = 1;
                        userTable.update();
                        new SingleDialog(getContext())
                                .setTitle(getString(R.string.unsubscribe_success))
                                .setContent(getString(R.string.unsubscribe_notice1))
                                .setPositiveButton(getString(R.string.general_understand))
                                .setOnCloseListener(new SingleDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog) {
                                        dialog.dismiss();
                                        // After dismissing, the user goes to HomeActivity with a
                                        // fade, this activity finishes, and then every activity in
                                        // the application's activitys list is finished too.
                                        Intent it = new Intent(getActivity(), HomeActivity.class);
                                        startActivity(it);
                                        getActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                                        getActivity().finish();
                                        for (Activity act : X2Application.getApp().activitys) {
                                            act.finish();
                                        }
                                    }
                                }).show();
                    }
                }
                break;
            case 13:
                // 申请销户验证码验证成功
                UserTable bean = new UserTable();
                bean.userId = userInfo.userId;
                bean.pushShieldStatus = 1;
                LoginManager.getManager().changeUserInfo(bean, UserEvent.Action.CHG_PUSH_SHIELD_STATUS_ON);
                break;
            case 9:
                // Zeroing the count lets the next countdown tick restore the get-code button
                // straight away.
                codeTime = 0;
                break;
            case 10:
                // Event 10 makes the submit button usable again.
                mTvApply.setEnabled(true);
                break;
        }
    }
}
