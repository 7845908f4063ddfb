/*
 * Shows one of two bundled text documents with a matching title, chosen by the TYPE extra that
 * startActivity passes. initSupport loads the title and the raw file text before initView puts
 * them on screen. The only action is closing through the back button.
 */
package com.norvitra.ui.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvitra.R;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.FileUtilcll;
import com.norvitra.util.Logger;

public class PolicyOrAgreementActivity extends BaseActivity {
    private static String CONTENT_TYPE = "TYPE";
    //数据
    private String title;
    private String content;
    //log
    private Logger logger = Logger.getLogger(PolicyOrAgreementActivity.class);
    // 1 用户协议 2 隐私条款
    private final int USER_AGREEMENT = 1;
    private final int PRIVACY_POLICY = 2;

    @Override
    public int getLayout() {
        return R.layout.activity_policy_or_agreement;

    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // A missing extra falls back to the privacy policy; only the values 1 and 2 assign title
        // and content.
        int contentType = getIntent().getIntExtra(CONTENT_TYPE, PRIVACY_POLICY);
        switch (contentType) {
            case USER_AGREEMENT:
                title = getString(R.string.setting_user_agreement);
                content = FileUtilcll.readFileFromRaw(this, R.raw.user_agreement, false);
                break;
            case PRIVACY_POLICY:
                title = getString(R.string.setting_service);
                content = FileUtilcll.readFileFromRaw(this, R.raw.privacy_policy, false);
                break;
        }
    }

    /**
     * The constants are private instance fields, so callers pass the bare numbers: 1 for the user
     * agreement, 2 for the privacy policy.
     */
    public static void startActivity(BaseActivity activity, int contentType) {
        Intent it = new Intent(activity, PolicyOrAgreementActivity.class);
        it.putExtra(CONTENT_TYPE, contentType);
        activity.startActivity(it);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite),
                ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        // title and content come from initSupport, so that step has to run before this one.
        this.setTitle(title);
        this.setRight(false, null);

        TextView mTvContent = (TextView) findViewById(R.id.dialog_condition_txt_text);
        // Turns literal backslash-n sequences in the raw text into real line breaks.
        mTvContent.setText(content.replace("\\n", "\n"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void updataData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // updataData is empty here, so resuming only does the superclass work.
        updataData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }
}
