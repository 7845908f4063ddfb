/*
 * Shows the stored user's profile card and a menu of rows that each open another screen, plus two
 * switches bound to SettingManager settings. initView wires every row to onClick and sets both
 * switches from saved values. updateCard fills the card from what LoginManager has stored. It runs
 * on every resume, whenever the fragment is unhidden, and on selected Otto user, login and socket
 * events, so the card is rebuilt from storage rather than from event payloads. Several rows pass
 * SettingManager.verify first and stop when it returns true.
 */
package com.norvitra.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;
import com.norvitra.BuildConfig;
import com.norvitra.R;
import com.norvitra.db.table.UserTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.net.socket.SocketManager;
import com.norvitra.ottobus.event.LoginEvent;
import com.norvitra.ottobus.event.SocketEvent;
import com.norvitra.ottobus.event.UserEvent;
import com.norvitra.ui.activity.BusinessActivity;
import com.norvitra.ui.activity.CountAreaActivity;
import com.norvitra.ui.activity.CountPowerActivity;
import com.norvitra.ui.activity.FaultHistoryActivity;
import com.norvitra.ui.activity.FriendActivity;
import com.norvitra.ui.activity.HomeActivity;
import com.norvitra.ui.activity.MeActivity;
import com.norvitra.ui.activity.MessageActivity;
import com.norvitra.ui.activity.TcpTestActivity;
import com.norvitra.ui.activity.WebActivity;
import com.norvitra.ui.activity.WebTrafficActivity;
import com.norvitra.ui.activity.setting.SettingActivity;
import com.norvitra.ui.activity.share.ShareManagerActivity;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.base.BaseFragment;
import com.norvitra.ui.base.X2Application;
import com.norvitra.ui.bean.SocketBean;
import com.norvitra.util.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment extends BaseFragment implements View.OnClickListener {
    Logger logger = Logger.getLogger(MeFragment.class);
    /**
     * These views are looked up in initView, so updateCard and the switch listeners rely on
     * initView having run first.
     */
    private CircleImageView mIvHead;
    private ImageView mIvTest;
    private TextView mTvNick, mTvSub;
    private Switch swiDayNight;
    private Switch swiTalking;

    @Override
    protected int getLayout() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.me_business).setOnClickListener(this);
        view.findViewById(R.id.me_info).setOnClickListener(this);
        view.findViewById(R.id.me_message).setOnClickListener(this);
        view.findViewById(R.id.me_count).setOnClickListener(this);
        view.findViewById(R.id.me_area).setOnClickListener(this);
        view.findViewById(R.id.me_fault).setOnClickListener(this);
        view.findViewById(R.id.me_traffic).setOnClickListener(this);
        view.findViewById(R.id.me_connection).setOnClickListener(this);
        view.findViewById(R.id.me_share).setOnClickListener(this);
        view.findViewById(R.id.me_setting).setOnClickListener(this);
        view.findViewById(R.id.me_help).setOnClickListener(this);
        view.findViewById(R.id.me_tcp_test).setOnClickListener(this);
        view.findViewById(R.id.me_crash_test).setOnClickListener(this);
        view.findViewById(R.id.me_socket_kit_test).setOnClickListener(this);
        view.findViewById(R.id.me_web).setOnClickListener(this);
        mTvNick = view.findViewById(R.id.me_fragment_nick);
        mTvSub = view.findViewById(R.id.me_fragment_sub);
        mIvHead = view.findViewById(R.id.me_fragment_head);
        mIvTest = view.findViewById(R.id.login_test);
        swiDayNight = view.findViewById(R.id.me_change_night);
        swiTalking = view.findViewById(R.id.me_change_talking);

        // The saved states are applied before the listeners are attached, so restoring them does
        // not call back into SettingManager and write the same values again.
        swiDayNight.setChecked(SettingManager.getManager().isNightMode());
        swiTalking.setChecked(SettingManager.getManager().isTalking());

        swiDayNight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The host is cast to HomeActivity here, so toggling night mode throws
                // ClassCastException if this fragment sits in any other activity.
                SettingManager.getManager().setChangeNightMode(((HomeActivity) getActivity()), isChecked);
            }
        });
        swiTalking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the night-mode switch, this one only needs a BaseActivity host.
                SettingManager.getManager().setTalking((BaseActivity)getActivity(),isChecked);
            }
        });

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Each branch opens one screen with the host cast to BaseActivity; an id not listed falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.me_business:
                // verify returning true blocks the action and the click returns before navigating.
                // The same check, with argument 1, guards the info, message, fault, traffic,
                // connection and share rows.
                if (SettingManager.getManager().verify((BaseActivity) getActivity(), 1, null)) return;
                BusinessActivity.startActivity((BaseActivity) getActivity());
                break;
            case R.id.me_info:
                if (SettingManager.getManager().verify((BaseActivity) getActivity(), 1, null)) return;
                MeActivity.startActivity((BaseActivity) getActivity());
                break;
            case R.id.me_message:
                if (SettingManager.getManager().verify((BaseActivity) getActivity(), 1, null)) return;
                MessageActivity.startActivity((BaseActivity) getActivity());
                break;
            // The count, area, setting, help and test rows open with no verify check.
            case R.id.me_count:
                CountPowerActivity.startActivity((BaseActivity) getActivity());
                break;
            case R.id.me_area:
                CountAreaActivity.startActivity((BaseActivity) getActivity());
                break;
            case R.id.me_fault:
                if (SettingManager.getManager().verify((BaseActivity) getActivity(), 1, null)) return;
                FaultHistoryActivity.startActivity((BaseActivity) getActivity());
                break;

            case R.id.me_traffic:
                if (SettingManager.getManager().verify((BaseActivity) getActivity(), 1, null)) return;
                WebTrafficActivity.startActivity((BaseActivity) getActivity(), null);
                break;

            case R.id.me_connection:
                if (SettingManager.getManager().verify((BaseActivity) getActivity(), 1, null)) return;
                FriendActivity.startActivity((BaseActivity) getActivity(), 0);
                break;
            case R.id.me_share:
                if (SettingManager.getManager().verify((BaseActivity) getActivity(), 1, null)) return;
                ShareManagerActivity.startActivity((BaseActivity) getActivity());
                break;
            case R.id.me_setting:
                SettingActivity.startActivity((BaseActivity) getActivity());
                break;
            case R.id.me_help:
                WebActivity.startActivity((BaseActivity) getActivity(),BuildConfig.HELP_URL);
                break;
            case R.id.me_tcp_test:
                TcpTestActivity.startActivity((BaseActivity) getActivity());
                break;
            case R.id.me_crash_test:
                // Deliberately crashes the app for testing
                Intent intent= null;
                intent.toString();
                break;
            case R.id.me_socket_kit_test:
                // The SocketBean is built from the stored login's userId, the literal "1" and the
                // application's UUID, with false passed to kitOutClient. readLoginInfo() is used
                // without a null check, so this row expects login info to be stored.
                SocketManager.getManager().kitOutClient(new SocketBean(LoginManager.getManager().readLoginInfo().userId, "1", X2Application.getApp().UUID, "", ""),false);
                break;
            case R.id.me_web:
                // This row opens the same BuildConfig.HELP_URL as the help row.
                WebActivity.startActivity((BaseActivity) getActivity(), BuildConfig.HELP_URL);
                break;
        }
    }

    @Subscribe
    public void UserEvent(UserEvent userEvent) {
        // The event is ignored while isFont() is false; the card then catches up on the next
        // resume or unhide.
        if (!isFont()) {
            return;
        }
        if (userEvent.getCode() == 1) {
            updateCard();
        }
    }

    @Subscribe
    public void LoginEvent(LoginEvent loginEvent) {
        // Login codes -3 and -4 rebuild the card, so it shows whatever readUserInfo now returns,
        // or the default avatar and fixed texts when that is null.
        if (loginEvent.getCode() == -3 || loginEvent.getCode() == -4) {
            updateCard();
        }
    }

    @Subscribe
    public void SocketEvent(SocketEvent socketEvent) {
        // Socket codes 12, 3 and 2 share one branch; any other code leaves the card alone.
        switch (socketEvent.getCode()) {
            case 12:
            case 3:
            case 2:
                updateCard();
                break;
        }
    }

    /**
     * With a stored user the card shows the avatar, nick and phone; with none it shows the upload
     * drawable and two fixed texts. Both paths set every field, so no values from an earlier user
     * remain on the card.
     */
    private void updateCard() {
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (userTable != null) {
            // avatarThumb is preferred and avatar is used only when TextUtils.isEmpty reports the
            // thumb as null or zero-length. ic_avatar_upload shows while loading, and dontAnimate
            // turns off Glide's transition.
            Glide.with(getActivity())
                    .load(TextUtils.isEmpty(userTable.avatarThumb) ? userTable.avatar : userTable.avatarThumb)
                    .placeholder(R.drawable.ic_avatar_upload)
                    .dontAnimate()
                    .into(mIvHead);
            mTvNick.setText(userTable.nick);
            String sub = userTable.phone;
            mTvSub.setText(sub);
        } else {
            Glide.with(getActivity()).load(R.drawable.ic_avatar_upload).into(mIvHead);
            mTvNick.setText("NickName");
            mTvSub.setText("support@vendor.example");
        }
        // This runs in both branches, so the test image is visible only while isLastServer()
        // returns 1.
        mIvTest.setVisibility(SettingManager.getManager().isLastServer() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible: both bar colors are set to colorHomeBg through HomeActivity's
        // ultimateBar, and then the card is refreshed from storage.
        if (!hidden) {
            ((HomeActivity) getActivity()).ultimateBar.setColorBar(ContextCompat.getColor(getActivity(), R.color.colorHomeBg), ContextCompat.getColor(getActivity(), R.color.colorHomeBg));
            updateCard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume means the card shows whatever LoginManager holds after
        // returning from any screen opened from this menu.
        updateCard();
    }
}
