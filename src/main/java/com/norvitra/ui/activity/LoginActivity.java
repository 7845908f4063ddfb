/*
 * Runs the login screen by rebinding one shared set of field references (mUser, mPass, mGet,
 * mSubmit) to either a verification-code panel or a password panel, with tag recording which panel
 * is active. Clicks reach onClick, which asks LoginManager for a code or a login. Results arrive
 * later at the @Subscribe methods: they start the code countdown, drive a progress and result
 * dialog, and close the screen on success. Three taps on the logo open a server picker, whose
 * choice comes back through onActivityResult under request code 111 and rewrites
 * BaseConstance.BaseUrl. A saved UserSaving row reopens the password panel with its fields filled
 * in.
 */
package com.norvitra.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.squareup.otto.Subscribe;
import com.norvitra.BuildConfig;
import com.norvitra.R;
import com.norvitra.constant.BaseConstance;
import com.norvitra.db.table.UserSaving;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.net.http.RequestManager;
import com.norvitra.ottobus.event.LoginEvent;
import com.norvitra.ottobus.event.SocketEvent;
import com.norvitra.ottobus.event.UserEvent;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.view.X2SnackBar;
import com.norvitra.util.CommonUtil;
import com.norvitra.util.Logger;
import com.norvitra.util.SoftKeyBoardListener;
import com.norvitra.util.ValidateFormatUtil;
import com.norvitra.util.ViewUtil;

/**
 * 功能 登录界面
 */
public class LoginActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(LoginActivity.class);
    /**
     * 0 while the code panel is active and 1 while the password panel is. onClick reads it to
     * decide what login_get and login_submit do, and fillData sets the title from it.
     */
    private int tag = 0;

    /*登陆初始化参数*/
    private ImageView mImgLogo; // 主页面logo
    private ImageView mImgLogoTest; // 当前服务器标识

    private LinearLayout mIncQuick; /*快速登陆*/
    private LinearLayout mIncPass; /*密码登陆*/

    /**
     * These four references are rebound by fillData to whichever included panel is visible, so
     * every handler that reads them acts on the active panel. In the code panel mGet requests a
     * code; in the password panel its selected state toggles masking. The countdown only touches
     * mGet when it is a Button.
     */
    private EditText mUser; /*验证码登陆账号密码输入组件*/
    private EditText mPass; /*验证码登陆账号密码输入组件  username password*/
    private View mGet; /*验证码登陆账号密码输入组件  GETcode EYE*/
    private View mSubmit; /*验证码登陆账号密码输入组件  submit */

    private TextView mTvPass; /* 密码登陆 */
    private TextView mTvVerify; /* 快速登陆 */
    private TextView mTvForget; /* 忘记密码 */

    private InputMethodManager imm;
    private SweetAlertDialog swtDialog;
    /**
     * Created by alertWait, or lazily by dismissWait when alertWait never ran, so both methods
     * update the same bar.
     */
    private X2SnackBar waitSnack = null; /*超时返回*/

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    public static void startActivity(BaseActivity activity) {
        Intent it = new Intent(activity, LoginActivity.class);
        activity.startActivity(it);
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
        initStatuBar = true;
    }

    @Override
    protected void initSupport() {
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));

        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mImgLogo = findViewById(R.id.login_logo);
        mImgLogoTest = findViewById(R.id.login_logo_test);
        mIncQuick = findViewById(R.id.login_include_quick);
        mIncPass = findViewById(R.id.login_include_pass);

        // Always starts on the code panel; initData switches to the password panel when a saved
        // account exists.
        fillData(0);
        // The listener hides the logo while the soft keyboard is showing and shows it again when
        // the keyboard closes.
        SoftKeyBoardListener.setListener(this, keyboardListener);
        //连续点击三次切换服务器
        mImgLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The taps are counted with no time window, so three taps spread over any interval
                // open the sheet. onActivityResult resets the count whatever the result, so
                // cancelling the sheet also restarts it.
                logoClick++;
                if (logoClick >= 3) {
                    logoClick = 0;
                    // Four options, in the order normal, test, prepare and third. onActivityResult
                    // reads the chosen index from the VALUE extra under request code 111.
                    _Dialog.showSheet(LoginActivity.this,
                            new String[]{getString(R.string.public_server_normal), getString(R.string.public_server_test), getString(R.string.public_server_prepare), getString(R.string.public_server_thrd)},
                            getString(R.string.public_server_select),
                            R.color.toolbarBackColorDar2, 111);
                }
            }
        });
    }

    private int logoClick = 0;
    /**
     * fillData(0) runs on every switch back to the code panel, and its password view is the same
     * view each time. This flag keeps the auto-submit watcher from being attached more than once.
     */
    private boolean quickWatched; // 快速登陆自动提交只监听一次

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    //切换url
                    int value = data.getIntExtra("VALUE", 0);
                    int resid;
                    switch (value) {
                        case 0:
                            BaseConstance.BaseUrl = BuildConfig.SERVER_URL_PRO;
                            resid = R.drawable.ic_account_pro;
                            break;
                        case 1:
                            BaseConstance.BaseUrl = BuildConfig.SERVER_URL_TEST;
                            resid = R.drawable.ic_account_test;
                            break;
                        case 2:
                            BaseConstance.BaseUrl = BuildConfig.SERVER_URL_CHECK;
                            resid = R.drawable.ic_account_check;
                            break;
                        case 3:
                            BaseConstance.BaseUrl = BuildConfig.SERVER_URL_3RD;
                            resid = R.drawable.ic_account_3rd;
                            break;
                        default:
                            BaseConstance.BaseUrl = BuildConfig.SERVER_URL_PRO;
                            resid = R.drawable.ic_account_pro;
                            break;
                    }
                    // The request layer is refreshed after BaseUrl changes so later requests use
                    // the new host. The index is persisted so updataData can restore the same
                    // badge on resume.
                    RequestManager.get().refrushBaseUrl();
                    SettingManager.getManager().setLastServer(value);
                    mImgLogoTest.setImageResource(resid);
                    break;
            }
        }
        logoClick = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The toolbar's right text shows the selected country's name. It is refreshed on every
        // resume, so a country picked in SelectCountryActivity appears on return.
        setRight(true, SettingManager.getManager().getCountry().getName());
        updataData();
    }

    @Override
    protected void initData() {
        // Password login deletes the table before saving, so at most the latest account is
        // normally stored. A hit switches to the password panel and fills both fields; the prefill
        // survives because fillData clears mPass before these setText calls.
        UserSaving userSaving = new Select().from(UserSaving.class).querySingle();
        if (userSaving != null) {
            fillData(1);
            mUser.setText(userSaving.userName);
            mPass.setText(userSaving.passWord);
            mPass.requestFocus();
            ViewUtil.moveCursorToEnd(mPass);
        }
    }

    @Override
    protected void updataData() {
        // mImgLogoTest is null until initView runs. An index outside 0 to 3 keeps the current
        // image, but the badge is made visible either way.
        if (mImgLogoTest != null) {
            int index = SettingManager.getManager().isLastServer();
            switch (index) {
                case 0:
                    mImgLogoTest.setImageResource(R.drawable.ic_account_pro);
                    break;
                case 1:
                    mImgLogoTest.setImageResource(R.drawable.ic_account_test);
                    break;
                case 2:
                    mImgLogoTest.setImageResource(R.drawable.ic_account_check);
                    break;
                case 3:
                    mImgLogoTest.setImageResource(R.drawable.ic_account_3rd);
                    break;
            }
            mImgLogoTest.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 中心动态填充用户名密码栏
     * codeTime 验证码可用时间 手机验证码60s
     * 每次切换填充 记录登陆的状态<br/>和用户名
     * tag是啥状态 就填啥
     *
     * @param which 0 快速登陆 或者 1 密码登陆
     */
    private void fillData(int which) {
        // The account is read from the outgoing panel's field, with spaces removed, before the
        // references are rebound, so the typed account carries over to the panel being shown.
        String user = null;
        if (which == 0) {
            if (mUser != null) {
                user = mUser.getText().toString().replace(" ", ""); // 用户 账号
            }
            if (mGet != null) {
                // Clears the outgoing get view's selected state. Entering the password panel sets
                // its own get view back to selected, which means masked.
                mGet.setSelected(false);
            }
            mIncQuick.setVisibility(View.VISIBLE);
            mIncPass.setVisibility(View.GONE);
            mUser = mIncQuick.findViewById(R.id.login_user);
            mPass = mIncQuick.findViewById(R.id.login_pass);
            mGet = mIncQuick.findViewById(R.id.login_get);
            mSubmit = mIncQuick.findViewById(R.id.login_submit);
            mTvPass = mIncQuick.findViewById(R.id.login_to_pass);

            tag = 0;

            // A positive codeTime means a countdown is still running. Reposting the runnable at
            // once makes the newly bound button show the remaining seconds, and removing it first
            // stops two copies from ticking, which would count down twice per second.
            if (codeTime <= 0) {
                if (mGet instanceof Button) {
                    mGet.setEnabled(true);
                }
            } else {
                handler.removeCallbacks(verifyRunnable);
                handler.postDelayed(verifyRunnable, 0);
            }

            if (TextUtils.isEmpty(mUser.getText())) {
                ViewUtil.moveCursorToEnd(mPass);
            }

            // Auto-submit: once the code field holds at least 6 characters, a throwaway view
            // carrying the login_submit id goes through onClick. For example, typing the sixth
            // digit of 123456 calls login_User_Verify without a tap.
            if (!quickWatched) mPass.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mPass.getText().toString().length() < 6) {
                        return;
                    } else {
                        View v = new View(getApplicationContext());
                        v.setId(R.id.login_submit);
                        onClick(v);
                    }
                }
            });
            quickWatched = true;
            // Focus goes to the code field when the account has at least 8 non-space characters;
            // otherwise it stays on the account field.
            if (mUser.getText().toString().replace(" ", "").length() >= 8) {
                mPass.requestFocus();
            } else {
                mUser.requestFocus();
            }
        } else if (which == 1) {
            if (mUser != null) {
                user = mUser.getText().toString().replace(" ", ""); // 用户 账号
            }
            mIncQuick.setVisibility(View.GONE);
            mIncPass.setVisibility(View.VISIBLE);
            mUser = mIncPass.findViewById(R.id.login_user);
            mPass = mIncPass.findViewById(R.id.login_pass);
            mGet = mIncPass.findViewById(R.id.login_get);
            mSubmit = mIncPass.findViewById(R.id.login_submit);
            mTvVerify = mIncPass.findViewById(R.id.login_to_verify);
            mTvForget = mIncPass.findViewById(R.id.login_to_forget);
            // Selected means masked, the state onClick toggles for the password panel.
            mGet.setSelected(true);
            tag = 1;
        }

        if (!TextUtils.isEmpty(user)) {
            mUser.setText(user); // 填充用户名
        }
        // Clears the code or password on every switch, so a value from one mode never carries into
        // the other. On the code panel this fires the watcher, but a length of 0 is below 6, so
        // nothing is submitted.
        mPass.setText("");
        // For example, "138 0013 8000" strips to 11 characters, so focus moves to the code or
        // password field.
        if (mUser.getText().toString().replace(" ", "").length() >= 8) {
            mPass.requestFocus();
        } else {
            mUser.requestFocus();
        }
        updataData();
        setTitle(getString(tag == 0 ? R.string.action_login_sms : R.string.action_login));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.toolbar_back) {
            finish();
        } else if (i == R.id.toolbar_right) {
            SelectCountryActivity.startActivity(LoginActivity.this);
        } else if (i == R.id.login_area_user) {
            mUser.requestFocus();
        } else if (i == R.id.login_get) {
            if (tag == 0) {
                // The account is sent as type 1 with the selected country's code when isMobile
                // accepts it, and otherwise as type 2 with an empty code. A UserEvent with code 10
                // starts the 60-second countdown.
                LoginManager.getManager().VerifyGet(0, ValidateFormatUtil.isMobile(mUser.getText().toString().replace(" ", "")) ? 1 : 2, ValidateFormatUtil.isMobile(mUser.getText().toString().replace(" ", "")) ? SettingManager.getManager().getCountry().getCode() : "", mUser.getText().toString().replace(" ", ""));
                ViewUtil.moveCursorToEnd(mPass);
            } else {
                // Toggles masking: the selected state uses the hidden password input type and the
                // unselected state uses the visible one. The cursor is moved to the end because
                // setInputType can reset it.
                boolean sel = !mGet.isSelected();
                mGet.setSelected(sel);
                if (sel) {
                    mPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                ViewUtil.moveCursorToEnd(mPass);
            }
        } else if (i == R.id.login_to_verify) {
            // The keyboard is hidden before fillData rebinds mUser, so the window token still
            // belongs to the view that was showing.
            imm.hideSoftInputFromWindow(mUser.getWindowToken(), 0);
            fillData(0);
        } else if (i == R.id.login_to_pass) {
            imm.hideSoftInputFromWindow(mUser.getWindowToken(), 0);
            fillData(1);
        } else if (i == R.id.login_submit) {
            // If either field is empty, the submit stops here without any message.
            if (!verifyInput())
                return;
            if (tag == 0) {
                LoginManager.getManager().login_User_Verify(mUser.getText().toString().replace(" ", ""),
                        mPass.getText().toString());
            } else {
                /**
                 * 根据账号密码登录，删除数据库，存入本地，提交
                 */
                Delete.table(UserSaving.class);
                // The table is emptied first so only this account is kept. The row is written
                // before any server reply, so it is stored even if the login then fails. loginData
                // holds the submit time in epoch milliseconds.
                UserSaving userSaving = new UserSaving();
                userSaving.userName = mUser.getText().toString().replace(" ", "");
                userSaving.loginData = System.currentTimeMillis();
                userSaving.save();
                LoginManager.getManager().login_User_Pass(mUser.getText().toString().replace(" ", ""),
                        mPass.getText().toString());
            }
        } else if (i == R.id.login_to_forget) {
            ForgetPassActivity.startActivity(LoginActivity.this);
        }
    }

    private void alertWait() {
        // The bar is kept in waitSnack so that dismissWait can later change its text and close the
        // same bar.
        waitSnack = X2SnackBar.make(this).setState(-2).setDuration(2)
                .setBackColor(getResources().getColor(R.color.colorWhite))
                .setTextColor(getResources().getColor(R.color.colorPrimary))
                .setText("正在跳转到授权...").show();
    }

    /**
     * @param str 要显示的字符串 为空则显示验证已取消
     */
    private void dismissWait(String str) {
        // When no bar was shown yet, one is built with the same colors and duration so the result
        // can still be displayed.
        if (waitSnack == null) {
            waitSnack = X2SnackBar.make(this).setDuration(2)
                    .setBackColor(getResources().getColor(R.color.colorWhite))
                    .setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        // A non-empty str is shown with state 1; an empty or null str shows the cancelled text
        // with state 2. The bar is then shown and dismissed in the same chain. Socket event 12
        // calls this with the disconnect text.
        waitSnack.setState(!TextUtils.isEmpty(str) ? 1 : 2)
                .setText(TextUtils.isEmpty(str) ? "验证已取消" : str)
                .show()
                .dismiss();
    }

    /**
     * 检查用户名和密码不为空
     */
    private boolean verifyInput() {
        CommonUtil.hideInput(this);
        // Spaces are removed from the account before the check, so an account of only spaces
        // counts as empty. The password is not stripped, so a single space passes.
        if (mUser.getText().toString().replace(" ", "").length() <= 0) {
            return false;
        }
        if(mPass.getText().length()<=0){
            return false;
        }
        return true;
    }

    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener keyboardListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {
            mImgLogo.setVisibility(View.GONE);
        }

        @Override
        public void keyBoardHide(int height) {
            mImgLogo.setVisibility(View.VISIBLE);
        }
    };

    /*************************************************
     * 计时器
     ***********************************************/
    int codeTime;

    // 发送验证码后，倒计时
    private Runnable verifyRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs once per second on handler. Each tick disables the button while codeTime is 60
            // or less and shows the number. It then either reposts itself and decrements, or, at
            // 0, restores the get-code label and enables the button again. Starting from 60 it
            // shows 60, 59 and so on down to 0 over about a minute. codeTime is a field, so the
            // count carries across panel switches.
            if (!(codeTime > 60) && mGet instanceof Button) {
                mGet.setEnabled(false);
            }
            if (mGet instanceof Button) {
                ((Button) mGet).setText(codeTime + "");
            }
            if (codeTime <= 0) {
                if (mGet instanceof Button) {
                    ((Button) mGet).setText(R.string.action_sms_get);
                }
                if (mGet instanceof Button) {
                    mGet.setEnabled(true);
                }
                codeTime = 0;

            } else {
                handler.postDelayed(this, 1000);
                codeTime--;
            }
        }
    };


    /*******************************************************
     * @Subscribe 方法
     *****************************************************/
    @Subscribe
    public void UserEvent(UserEvent event) {
        // Events are ignored unless isFont() returns true.
        if (!isFont())
            return;
        switch (event.getCode()) {
            // Code 10 sets 60 seconds and restarts the runnable. Removing it first keeps a second
            // request from running two countdowns.
            case 10:
                codeTime = 60;
                handler.removeCallbacks(verifyRunnable);
                handler.postDelayed(verifyRunnable, 0);
                break;
        }
    }

    @Subscribe
    public void LoginEvent(LoginEvent event) {
        if (!isFont())
            return;
        // Code -1 creates the progress dialog. The other codes only update that same dialog, so
        // they show nothing if no -1 came first and swtDialog is still null.
        switch (event.getCode()) {
            case -2: //本地登录通过
                if (swtDialog != null) {
                    // Success switches the dialog to the success style, closes it after 1500 ms
                    // and finishes the activity when it is dismissed.
                    swtDialog.setTitleText(getString(R.string.login_success))
                            .setAutoDissmiss(1500)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    finish();
                                }
                            });
                    swtDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
                break;
            case -1: //登陆等待
                // Any earlier dialog is closed so that only one progress dialog is on screen.
                if (swtDialog != null && swtDialog.isShowing()) {
                    swtDialog.dismiss();
                }
                swtDialog = new SweetAlertDialog(this,
                        SweetAlertDialog.PROGRESS_TYPE).setTitleText(getString(R.string.login_loading));
                swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                // Called when WAITING_TIMEOUT passes with no other result. The dialog turns into
                // an error and closes after 1500 ms.
                swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        swtDialog.setAutoDissmiss(1500);
                        swtDialog.setTitleText(getString(R.string.socket_time_out));
                        swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
                swtDialog.show();
                break;
            case 3:
            case 5:
                if (swtDialog != null) {
                    swtDialog.setTitleText(getString(R.string.public_error))
                            .setContentText(getString(R.string.login_fail))
                            .setAutoDissmiss(1500);
                    swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
            case 2: //登陆超时
                if (swtDialog != null) {
                    swtDialog.setTitleText(getString(R.string.public_error))
                            .setContentText(getString(R.string.login_time_out))
                            .setAutoDissmiss(1500);
                    swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
            // The code panel is shown with the account kept, and a code is requested only when
            // isMobileOrEmail accepts the account. Otherwise the method returns, leaving the user
            // on the code panel.
            case 600203: //切换到快速登陆并获取验证码
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                fillData(0); //切换到快速登陆
                if (!ValidateFormatUtil.isMobileOrEmail(mUser.getText().toString().replace(" ", ""))) {
                    return;
                }
                LoginManager.getManager().VerifyGet(0,
                        ValidateFormatUtil.isMobile(mUser.getText().toString().replace(" ", "")) ? 1 : 2,
                        ValidateFormatUtil.isMobile(mUser.getText().toString().replace(" ", "")) ? SettingManager.getManager().getCountry().getCode() : "",
                        mUser.getText().toString().replace(" ", ""));
                break;
            // These two codes close the dialog without showing any message.
            case 600101:
            case 600102:
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;
            // Any other code gets the same login-failed error as codes 3 and 5.
            default:
                if (swtDialog != null) {
                    swtDialog.setTitleText(getString(R.string.public_error))
                            .setContentText(getString(R.string.login_fail))
                            .setAutoDissmiss(1500);
                    swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
        }
    }

    @com.squareup.otto.Subscribe
    public void Socket(SocketEvent event) {
        if (!isFont())
            return;
        Log.e("LoginActivity", "Socket");
        // Code 2 shows a success toast and closes the screen. Code 12 reports the disconnect
        // through dismissWait.
        switch (event.getCode()) {
            /**
             * 直连登录成功代回
             */
            case 2:
                Toast.makeText(getApplicationContext(), getString(R.string.action_login_success), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 12:
                dismissWait(getString(R.string.socket_disconnect));
                break;
        }

    }

}
