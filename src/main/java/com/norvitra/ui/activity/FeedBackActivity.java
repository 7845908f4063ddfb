/*
 * Collects a feedback text of at most LIMIT characters and a problem category chosen from a
 * spinner, and shows a service email and phone line. The text watcher trims input that goes past
 * the limit and keeps the count label current. The spinner listener stores the chosen category
 * string. On commit, a non-empty text opens a progress dialog. Through two chained auto callbacks,
 * the dialog becomes a success message and then the activity closes.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.norvitra.R;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;
import com.norvitra.util.MyToast;

public class FeedBackActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(FeedBackActivity.class);
    /**
     * Maximum feedback length in characters. It is used for the check, the truncation, the cursor
     * position and the count label.
     */
    private static int LIMIT = 150;

    private EditText mEtFeedback;
    private TextView mTvTextCount;
    private TextView mTvEmail,mTvPhone;
    private Spinner mSpProblemCategory;
    private ArrayAdapter<String> mAdapter;
    private String[] mCategorys;
    private String mSelectedCategory;
    private SweetAlertDialog mDialog;

    @Override
    public int getLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {

    }

    public static void startActivity(BaseActivity activity) {
        Intent it = new Intent(activity, FeedBackActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(
                ContextCompat.getColor(this, R.color.toolbarBackColor)
                , ContextCompat.getColor(this, R.color.colorHomeBg)
        );

        setTitle(R.string.feed_title);
        setRight(false, null);

        // Created once here and reused by every commit press.
        mDialog = new SweetAlertDialog(this,SweetAlertDialog.PROGRESS_TYPE);

        mTvTextCount = findViewById(R.id.tv_text_count);
        mEtFeedback = findViewById(R.id.et_detail_feedback);
        mSpProblemCategory = findViewById(R.id.sp_problem_category);
        mTvEmail = findViewById(R.id.feedback_email);
        // Each contact line is filled by formatting a string resource with a fixed value.
        mTvEmail.setText(getString(R.string.feedback_service_email,"support@service.example"));
        mTvPhone = findViewById(R.id.feedback_phone);
        mTvPhone.setText(getString(R.string.feedback_service_phone,"000-0000000"));

        initSpinner();
        initListener();
    }

    private void initListener() {
        // The initial label shows 0 of LIMIT before any typing.
        mTvTextCount.setText(getString(R.string.feedback_text_count, 0, LIMIT));
        mEtFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                logger.d("onTextChanged:content=" + s + ",start=" + start + ",before="
                        + before + ",count=" + count);
                // For example, pasting text that makes the field 160 characters long shows the
                // toast and cuts the text to its first 150. That setText fires this watcher again
                // with 150 characters, which takes the else branch and shows 150 of 150.
                if (s.toString().length() > LIMIT) {
                    MyToast.show(FeedBackActivity.this, getString(R.string.feedback_text_limit, LIMIT));
                    mTvTextCount.setText(getString(R.string.feedback_text_count, LIMIT, LIMIT));
                    mEtFeedback.setText(s.toString().substring(0, LIMIT));
                    // Moves the cursor to the end of the trimmed text after setText replaced the
                    // content.
                    mEtFeedback.setSelection(LIMIT);
                } else {
                    mTvTextCount.setText(getString(R.string.feedback_text_count, s.toString().length(), LIMIT));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void initSpinner() {
        mSpProblemCategory.setDropDownHorizontalOffset(100);//设置左边偏移量
        mSpProblemCategory.setDropDownVerticalOffset(100);//设置下边偏移量

        // Category labels come from a string array resource and are shown with a custom item
        // layout.
        mCategorys = getResources().getStringArray(R.array.problem_categorys);
        mAdapter = new ArrayAdapter<String>(FeedBackActivity.this, R.layout.item_spinner_textview, mCategorys);
        mSpProblemCategory.setAdapter(mAdapter);
        mSpProblemCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the label text, not its index. It stays null until the spinner reports a
                // selection.
                mSelectedCategory = mAdapter.getItem(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.btn_feedback_commit:
                //提交
                if( TextUtils.isEmpty(mEtFeedback.getText().toString()) ){
                    // TextUtils.isEmpty only rejects zero-length text, so text made only of spaces
                    // passes this check.
                    MyToast.show(this,getString(R.string.feedback_tips));
                    return;
                }
                mDialog.setTitleText(getString(R.string.public_waiting));
                mDialog.setAutoError(1000);
                // The flow runs in two onError steps. The first step re-arms setAutoError(1000)
                // with a second listener and switches the dialog to the success title and type.
                // The second step dismisses the dialog and finishes the activity.
                mDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        // Re-arming before the type change leaves a second step pending, so the
                        // success state stays visible until that step closes the screen.
                        mDialog.setAutoError(1000);
                            mDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                                @Override
                                public void onError() {
                                    mDialog.dismiss();
                                    mDialog.cancel();
                                    // The activity closes only after the success state has been
                                    // shown.
                                    finish();
                                }
                            });
                        mDialog.setTitleText(getString(R.string.public_success));
                        mDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    }
                });
                mDialog.show();
                break;
        }
    }
}
