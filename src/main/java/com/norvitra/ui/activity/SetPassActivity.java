/*
 * Lets the signed-in user change their account password. initSupport loads the stored user record,
 * initData hides the old-password row when that record has no password, and the submit button runs
 * validate before sending a UserTable that carries only the hashed new password to LoginManager
 * with the CHG_PWD action. The outcome arrives later as a UserEvent on the Otto bus, and the
 * subscriber closes the screen. initData and validate both read userInfo, so initSupport must run
 * before either of them.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.UserTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.ottobus.event.UserEvent;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.MD5Util;
import com.norvitra.util.ValidateFormatUtil;

/**
 * 修改密码
 */
public class SetPassActivity extends BaseActivity {

    /**
     * Stored user record, read once and never reloaded while the screen is open. An empty password
     * field means no password has been set yet, which removes the old-password step from both the
     * layout and validation.
     */
    private UserTable userInfo;

    private TextView mTipOld;
    private RelativeLayout mRlOld;
    private EditText mEdOld;
    private EditText mEdNew1;
    private EditText mEdNew2;

    public static void startActivity(BaseActivity activity) {
        Intent it = new Intent(activity, SetPassActivity.class);
        activity.startActivity(it);
        //没有动画
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_setpass;
    }


    @Override
    protected void initSupport() {
        userInfo = LoginManager.getManager().readUserInfo();
    }

    @Override
    protected void initView() {
        //设置状态栏背景色
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.setpass_title);
        setRight(true, getString(R.string.forget_forgetpass));

        mTipOld = (TextView) findViewById(R.id.setpass_tip_old);
        mRlOld = (RelativeLayout) findViewById(R.id.setpass_re_old);
        mEdOld = (EditText) findViewById(R.id.setpass_old);
        mEdNew1 = (EditText) findViewById(R.id.setpass_new1);
        mEdNew2 = (EditText) findViewById(R.id.setpass_new2);

    }

    @Override
    protected void initData() {
        //如果没有设置过初始密码，就不显示初始密码
        if (TextUtils.isEmpty(userInfo.password)) {
            mTipOld.setVisibility(View.GONE);
            mRlOld.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setpass_submit: {
                // validate has already required both new fields to match, so hashing mEdNew2 gives
                // the same value as hashing mEdNew1. Only password is filled on the new bean;
                // every other field keeps its default.
                if (validate()) {
                    // 修改密码
                    UserTable bean = new UserTable();
                    bean.password = MD5Util.get_XiuXiang_Md5(mEdNew2.getText().toString());
                    // The request completes asynchronously, and its result is handled in UserEvent
                    // below, not here.
                    LoginManager.getManager().changeUserInfo(bean, UserEvent.Action.CHG_PWD);
                }
                break;
            }
            case R.id.toolbar_back: {
                finish();
                overridePendingTransition(0, 0);
                break;
            }
            // The right toolbar button is labelled "forget password". It opens ForgetPassActivity
            // and leaves this screen on the back stack.
            case R.id.toolbar_right: {
                //忘记密码
                ForgetPassActivity.startActivity(SetPassActivity.this);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing exactly one toast:
     * missing old password, empty new, empty confirmation, mismatch, weak password, then a wrong
     * old password. For example, a user with a stored password who leaves the old field blank sees
     * only the first toast. The hash comparison runs last, after all the local checks have passed.
     */
    private boolean validate() {
        if (!TextUtils.isEmpty(userInfo.password) && TextUtils.isEmpty(mEdOld.getText().toString())) {
            Toast.makeText(getApplicationContext(), getString(R.string.forget_vertify_empty_old), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(mEdNew1.getText().toString())) {
            Toast.makeText(getApplicationContext(), getString(R.string.forget_vertify_empty_new), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(mEdNew2.getText().toString())) {
            Toast.makeText(getApplicationContext(), getString(R.string.forget_vertify_empty_sure), Toast.LENGTH_SHORT).show();
            return false;
        }
        // The comparison is exact and case-sensitive, so "abc" against "abc " fails here.
        if (!mEdNew1.getText().toString().equals(mEdNew2.getText().toString())) {
            Toast.makeText(getApplicationContext(), getString(R.string.forget_vertify_different), Toast.LENGTH_SHORT).show();
            return false;
        }
        //密码规则判断
        if (!ValidateFormatUtil.isStrongPassword(mEdNew1.getText().toString())) {
            Toast.makeText(getApplicationContext(), getString(R.string.forget_vertify_verify), Toast.LENGTH_SHORT).show();
            return false;
        }

        // 判断旧密码是否正确
        if (!TextUtils.isEmpty(userInfo.password) &&
                !MD5Util.get_XiuXiang_Md5(mEdOld.getText().toString()).equals(userInfo.password)
                && !TextUtils.isEmpty(userInfo.password)) {
            Toast.makeText(getApplicationContext(), getString(R.string.forget_vertify_old_error), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Otto事件监听
     */
    @Subscribe
    public void UserEvent(UserEvent event) {
        // Code 4 closes the screen only when the event's action is CHG_PWD, so code 4 from other
        // user actions leaves it open. Code 32 closes it whatever the action.
        switch (event.getCode()) {
            case 4: { //修改密码成功
                if (event.getNowAction() == UserEvent.Action.CHG_PWD){
                    finish();
                }
                break;
            }
            case 32: {
                finish();
                break;
            }
            default: {
                break;
            }
        }

    }
}
