/*
 * Checks a new phone number or email address with a one-time code and then saves it to the user
 * profile. The calling screen passes the mode and the value. In phone mode the code field is
 * visible at once. In email mode the submit button moves through stages: it can unlock and clear
 * the field, then accept a well-formed address and reveal the code field, then check the code.
 * Sending and checking both go through LoginManager, and their outcomes arrive as UserEvents: a
 * successful check (13) builds a partial UserTable, and the following update success (4 with
 * CHG_CONTACT) closes the screen.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.UserTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.ottobus.event.UserEvent;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.HideDataUtil;
import com.norvitra.util.ToastUtil;
import com.norvitra.util.ValidateFormatUtil;
import com.norvitra.util.ViewUtil;

public class ValidateActivity extends BaseActivity {
    /**
     * 常量
     */
    private static final String IS_PHONE = "ISPHONE";
    private static final String CODE = "CODE";
    private static final String AREA = "AREA";

    /**
     * 逻辑操作
     */
    private boolean isPhone;
    /**
     * Seconds left on the resend countdown; each click on the resend button sets it to 60.
     */
    private int codeTime;
    private String mCode, mArea;//邮箱或手机号码,区号
    private UserTable userInfo;

    /**
     * 界面UI
     */
    private TextView mTvTip;//提示更改信息
    private EditText mEdtMail;//更新的邮箱号
    private LinearLayout mLiCode;
    private EditText mEdCode;//更新的验证码
    private TextView mBtnCode, mTvSubmit;//获取验证码,提交

    @Override
    public int getLayout() {
        return R.layout.activity_validate;
    }

    public static void startActivity(BaseActivity activity, boolean flag, String area,
                                     String code) {
        Intent it = new Intent(activity, ValidateActivity.class);
        it.putExtra(IS_PHONE, flag);
        it.putExtra(AREA, area);
        it.putExtra(CODE, code);
        activity.startActivity(it);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void initSupport() {
        //解析参数
        isPhone = getIntent().getBooleanExtra(IS_PHONE, true);//是否是手机修改
        mCode = getIntent().getStringExtra(CODE);
        mArea = getIntent().getStringExtra(AREA);
        userInfo = LoginManager.getManager().readUserInfo();
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setRight(false, null);
        mTvTip = (TextView) findViewById(R.id.validate_tv_tip);
        mEdtMail = (EditText) findViewById(R.id.validate_tv_mail);
        mLiCode = (LinearLayout) findViewById(R.id.validate_li_code);
        mEdCode = (EditText) findViewById(R.id.validate_code);
        mBtnCode = (TextView) findViewById(R.id.validate_get_code);
        mTvSubmit = (TextView) findViewById(R.id.validate_submit);
        if (isPhone) {
            setTitle(getString(R.string.validate_title_phone));
            mEdtMail.setVisibility(View.GONE);
            // In phone mode the code goes to the new number, shown masked.
            mTvTip.setText(getString(R.string.validate_tip, HideDataUtil.hidePhoneNo(mCode)));
        } else {
            setTitle(getString(R.string.validate_title_email));
            // Email mode fills the field with the address passed in, which may be empty.
            mEdtMail.setText(mCode);
            ViewUtil.moveCursorToEnd(mEdtMail);
            mTvTip.setVisibility(View.GONE);
            mLiCode.setVisibility(View.GONE);
        }
        // Submit is enabled only while the field holds a well-formed email; the listener is
        // attached in both modes, but the field is hidden in phone mode.
        mEdtMail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ValidateFormatUtil.isEmail(s.toString())) {
                    mTvSubmit.setEnabled(true);
                } else {
                    mTvSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        if (!isPhone) {
            // When an address was passed, the field is locked and submit reads "change"; onClick
            // later tells the stages apart by comparing the button text.
            if (TextUtils.isEmpty(mCode)) {
                mEdtMail.setEnabled(true);
                mTvSubmit.setText(getString(R.string.public_sure));
            } else {
                mEdtMail.setEnabled(false);
                mTvSubmit.setText(getString(R.string.public_change));
            }
        }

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
            case R.id.validate_get_code:
                // The runnable first runs at once, then reposts itself every 1000 ms, so the
                // button shows 60, 59, … 1, 0 over about a minute before its label and enabled
                // state return.
                codeTime = 60;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (codeTime <= 60) {
                            mBtnCode.setEnabled(false);
                        }
                        mBtnCode.setText(codeTime + "");
                        if (codeTime <= 0) {
                            mBtnCode.setText(R.string.action_sms_get);
                            mBtnCode.setEnabled(true);
                            codeTime = 60;
                        } else {
                            // The counter drops after the repost is scheduled, so each next run
                            // shows a value one lower.
                            handler.postDelayed(this, 1000);
                            codeTime--;
                        }
                    }
                }, 0);
                // The two modes pass different leading arguments (2, 1 for phone and 3, 2 for
                // email), and the email path sends an empty area.
                if (isPhone) {//手机
                    // The phone code goes to the new number with area code mArea. The email
                    // code goes to the address typed in the field.
                    LoginManager.getManager().VerifyGet(2, 1, mArea, mCode);
                } else {//邮箱
                    LoginManager.getManager().VerifyGet(3, 2, "", mEdtMail.getText().toString());
                }
                break;
            case R.id.validate_submit:
                // The button's text marks the stage: "change" unlocks and clears the field, and
                // submit stays disabled until the watcher sees a valid address.
                if (getString(R.string.public_change).equals(mTvSubmit.getText().toString())) {
                    mEdtMail.setEnabled(true);
                    mEdtMail.setText("");
                    mTvSubmit.setText(getString(R.string.public_sure));
                    mTvSubmit.setEnabled(false);
                } else {
                    // A hidden code row means the address is not confirmed yet; a valid address
                    // reveals the row and locks the field, so the address cannot change between
                    // sending and checking.
                    if (mLiCode.getVisibility() != View.VISIBLE) {
                        if (ValidateFormatUtil.isEmail(mEdtMail.getText().toString())) {
                            mLiCode.setVisibility(View.VISIBLE);
                            mEdtMail.setEnabled(false);
                        } else {
                            ToastUtil.getManager().showShort(getString(R.string.public_email_error));
                        }
                    } else {
                        // The check uses the same value the code was sent to: mCode for phone, the
                        // field text for email.
                        if (isPhone) {
                            LoginManager.getManager().VerifyCode(2, mCode, mEdCode.getText().toString());
                        } else {
                            LoginManager.getManager().VerifyCode(3, mEdtMail.getText().toString(), mEdCode.getText().toString());
                        }
                    }
                }
                break;
        }
    }

    @Subscribe
    public void UserEvent(UserEvent event) {
        // Events are ignored unless isFont() returns true.
        if (!isFont()) return;
        switch (event.getCode()) {
            case 4://更新账号成功
                // Code 4 can come with other actions, so this check keeps unrelated updates from
                // closing the screen.
                if (event.getNowAction() == UserEvent.Action.CHG_CONTACT) {
                    finish();
                }
                break;
            case 13://校验成功
                // Only userId and the changed contact are set on this new object; every other
                // field keeps its default.
                UserTable bean = new UserTable();
                bean.userId = userInfo.userId;
                if (isPhone) {//手机
                    bean.phone = mCode;
                } else {//邮箱
                    bean.email = mEdtMail.getText().toString();
                }
                LoginManager.getManager().changeUserInfo(bean, UserEvent.Action.CHG_CONTACT);
                break;
        }
    }
}
