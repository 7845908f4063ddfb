/*
 * Shows a profile summary (avatar, nickname and gender) built from four string extras that
 * startActivity packs into the Intent. initSupport reads the extras into fields, and initData then
 * loads the avatar with Glide and fills the two text views. A gender of "m" shows the male label;
 * any other value, including null, shows the female label. No clicks are handled.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvitra.R;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 第三方登录成功界面
 */

public class LoginRegActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(LoginActivity.class);

    private String userId;
    private String userName;
    private String userIcon;
    private String userGender;

    /*登陆初始化参数*/
    private CircleImageView mIvHead;
    private TextView mTvName;
    private TextView mTvGendar;

    @Override
    public int getLayout() {
        return R.layout.activity_loginreg;
    }

    /**
     * The extra keys here must match the keys read in initSupport, or the fields stay null.
     */
    public static void startActivity(BaseActivity activity, String userId, String userName, String userIcon, String userGender) {
        Intent it = new Intent(activity, LoginRegActivity.class);
        it.putExtra("userId", userId);
        it.putExtra("userName", userName);
        it.putExtra("userIcon", userIcon);
        it.putExtra("userGender", userGender);

        activity.startActivity(it);
    }

    @Override
    protected void initSupport() {
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
        userIcon = getIntent().getStringExtra("userIcon");
        userGender = getIntent().getStringExtra("userGender");
        logger.e("第三方登录#" + "userId[" + userId + "] userName[" + userName + "] userIcon[" + userIcon + "] userGender[" + userGender + "]");
    }

    @Override
    protected void initView() {
        mIvHead = findViewById(R.id.loginreg_head);
        mTvName = findViewById(R.id.loginreg_nick);
        mTvGendar = findViewById(R.id.loginreg_gendar);
        updataData();
    }

    @Override
    protected void initData() {
        Glide.with(this).load(userIcon).into(mIvHead);
        mTvName.setText(userName);
        // equals is called on the literal, so a missing gender extra gives the second label rather
        // than an exception.
        mTvGendar.setText("m".equals(userGender) ? "男" : "女");
    }

    @Override
    protected void updataData() {

    }


    @Override
    public void onClick(View v) {

    }


}
