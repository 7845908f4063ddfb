/*
 * Opens account deletion by warning the user, naming the account's phone or, when no phone is set,
 * its email. Tapping the go button opens a second warning dialog. Only a confirm there asks the
 * host UnsubscribeActivity to show fragment 1; the negative choice leaves the user on this screen.
 * The host must be an UnsubscribeActivity, since the code casts to it both for the user info and
 * for the fragment switch.
 */
package com.norvitra.ui.fragment;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvitra.R;
import com.norvitra.db.table.UserTable;
import com.norvitra.ui.activity.UnsubscribeActivity;
import com.norvitra.ui.base.BaseFragment;
import com.norvitra.ui.view.dialog.CommomDialog;
import com.norvitra.util.Logger;

public class UnsubscribeWarningFragment extends BaseFragment implements View.OnClickListener {
    Logger logger = Logger.getLogger(UnsubscribeWarningFragment.class);

    private TextView mTvGo, mTvTips;

    @Override
    protected int getLayout() {
        return R.layout.fragment_unsubscribe_warning;
    }

    @Override
    protected void initView(View view) {
        mTvGo = view.findViewById(R.id.unsubscribe_go);
        mTvTips = view.findViewById(R.id.unsubscribe_account_tip);


        mTvGo.setOnClickListener(this);

        UserTable userInfo = ((UnsubscribeActivity) getActivity()).userInfo;
        // An empty phone falls back to the email, the same choice the verification step makes when
        // it picks where to send the code.
        mTvTips.setText(getString(R.string.unsubscribe_account_tip, TextUtils.isEmpty(userInfo.phone) ? userInfo.email : userInfo.phone));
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
            case R.id.unsubscribe_go:
                new CommomDialog(getContext()).setContent(getString(R.string.unsubscribe_double_warning))
                        .setPositiveButton(getString(R.string.unsubscribe_now))
                        .setNegativeButton(getString(R.string.unsubscribe_hezitate))
                        .setOnCloseListener(new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                // This code closes the dialog and moves on only on confirm;
                                // nothing here handles the negative button.
                                if (confirm) {
                                    dialog.dismiss();
                                    ((UnsubscribeActivity) getActivity()).showFragment(1);
                                }
                            }
                        }).show();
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
}
