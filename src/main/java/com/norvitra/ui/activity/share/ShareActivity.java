/*
 * Runs a three-step share wizard: pick the receivers (step 0), then what is shared (step 1), then
 * until when (step 2), and finally turn those choices into share records. The selections live in
 * the ShareManager singleton. The activity initialises it on start and fills it from the scanner,
 * friend and item-picker results in onActivityResult, and from UserEvent. mType holds the kind of
 * share and has to agree with the type stamped on each target, which validateType checks.
 * moveToStep shows the fragment for nowStep and refreshes the Next button through updataData; once
 * nowStep passes 2 it builds one LocalShareEntity per target and hands the list to createShare.
 */
package com.norvitra.ui.activity.share;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bigkoo.pickerview.TimePickerView;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.GroupTable;
import com.norvitra.db.table.LocalShareEntity;
import com.norvitra.db.table.PlaceTable;
import com.norvitra.db.table.SceneTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.AreaManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.ShareManager;
import com.norvitra.net.http.bean.result.friends_get_res;
import com.norvitra.ottobus.event.ShareEvent;
import com.norvitra.ottobus.event.UserEvent;
import com.norvitra.ui.activity.FriendActivity;
import com.norvitra.ui.activity.ScannerActivity;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.base.BaseFragment;
import com.norvitra.ui.bean.QrCodeEntity;
import com.norvitra.ui.fragment.ShareItemFragment;
import com.norvitra.ui.fragment.ShareTargetFragment;
import com.norvitra.ui.fragment.ShareTermFragment;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ShareActivity extends BaseActivity {

    /**
     * These share kinds are also written as shareType into the records built in moveToStep. NONE
     * means no kind has been chosen yet.
     */
    public final static int NONE = -1;
    public final static int DEVICE = 1;
    public final static int GROUP = 2;
    public final static int SCENE = 4;
    public final static int FUSE = 5;
    public final static int XPAD = 6;

    /**
     * These are the intent extra keys. INFO carries a PlaceTable when TYPE is FUSE and a
     * QrCodeEntity for every other type.
     */
    private final static String TYPE = "TYPE";
    private final static String INFO = "INFO";

    private Logger logger = Logger.getLogger(ShareActivity.class);

    private ImageView mIvStep1, mIvStep2, mIvStep3;
    private TextView mTvTip1, mTvTip2, mTvTip3;

    public TextView mTvShareNext;

    private FragmentManager fm;
    /**
     * Step 0 is targets, 1 is items and 2 is the term. Moving past 2 submits the shares and leaves
     * the value at 3 or more, where no fragment is shown.
     */
    private int nowStep = 0;
    /**
     * The list position equals the step number. The list is filled once in initFragment.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    private QrCodeEntity mQrCode;
    private PlaceTable mPlace;
    /**
     * This is the current share kind. Targets added through UserEvent are stamped with it, and
     * validateType compares existing targets against it.
     */
    private int mType;

    @Override
    public int getLayout() {
        return R.layout.activity_share;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // The share state and the place-share lock are reset before the extras are read, so
        // nothing from an earlier share carries into this one.
        ShareManager.init();
        ShareManager.getManager().setLockItem(false);
        // A missing TYPE extra gives 0, which matches no case in configShare, so nothing is
        // preset.
        mType = getIntent().getIntExtra(TYPE, 0);
        if (mType == FUSE) {
            mPlace = (PlaceTable) getIntent().getSerializableExtra(INFO);
        } else {
            mQrCode = (QrCodeEntity) getIntent().getSerializableExtra(INFO);
        }
        configShare();
    }

    private void configShare() {
        // validateType returns true on a conflict, meaning some target already has a different
        // type. In that case nothing is added.
        if (validateType(mType)) {
            ToastUtil.getManager().showLong(getString(R.string.public_type_error));
            return;
        }
        switch (mType) {
            case GROUP:
                QrCodeEntity.XPADBean xpad = mQrCode.getXpad();
                UserTable user = new UserTable();
                user.type = mType;
                // The nick is "Yu-" plus the last four IMEI characters, so an IMEI ending in 4821
                // gives "Yu-4821". An IMEI shorter than four characters makes substring throw.
                user.nick = "Yu-" + xpad.imei.substring(xpad.imei.length() - 4);
                user.w = xpad.w;
                user.h = xpad.h;
                user.imei = xpad.imei;
                ShareManager.getManager().addTarget(user);
                updataData();
                break;
            case DEVICE:
                QrCodeEntity.CardBean card = mQrCode.getCard();
                // No target is added here. The card's user is requested, and UserEvent adds it
                // when an event with code 19 arrives.
                LoginManager.getManager().getTargetUserInfo(card.user_id);
                break;
            case FUSE:
                // A place share locks the item step and remembers the place, then continues as
                // DEVICE. getUserType and moveToStep then see DEVICE, and moveToStep takes its
                // locked branch.
                ShareManager.getManager().setLockItem(true);
                ShareManager.getManager().setPlace(mPlace);
                mType = DEVICE;
                break;
        }
    }

    /**
     * After a FUSE start this returns DEVICE, because configShare rewrites mType.
     */
    public int getUserType() {
        return mType;
    }

    /**
     * Returns true when any target's type differs from type. It returns false when mType is NONE
     * or when there are no targets. For example, targets typed 2 and 2 checked against 1 give
     * true.
     */
    private boolean validateType(int type) {
        if (mType == -1) {
            return false;
        }
        for (UserTable userTable : ShareManager.getManager().getTargetList()) {
            if (userTable.type != type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the wizard with a share kind and a scanned QR payload, with the transition animation
     * turned off.
     */
    public static void startActivity(BaseActivity activity, int type, QrCodeEntity message) {
        Intent it = new Intent(activity, ShareActivity.class);
        it.putExtra(TYPE, type);
        it.putExtra(INFO, message);
        activity.startActivity(it);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Starts a place share: TYPE is fixed to FUSE and a PlaceTable travels in INFO.
     */
    public static void startShareFuse(BaseActivity activity, PlaceTable message) {
        Intent it = new Intent(activity, ShareActivity.class);
        it.putExtra(TYPE, FUSE);
        it.putExtra(INFO, message);
        activity.startActivity(it);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setRight(false, null);
        mIvStep1 = findViewById(R.id.share_step1);
        mIvStep2 = findViewById(R.id.share_step2);
        mIvStep3 = findViewById(R.id.share_step3);
        mTvTip1 = findViewById(R.id.share_tip1);
        mTvTip2 = findViewById(R.id.share_tip2);
        mTvTip3 = findViewById(R.id.share_tip3);
        mTvShareNext = findViewById(R.id.share_next);

        mIvStep1.setSelected(true);
        // initFragment must run before moveToStep, because moveToStep shows
        // fragments.get(nowStep).
        fm = getSupportFragmentManager();
        initFragment();
        moveToStep();
    }

    private void initFragment() {
        ShareTargetFragment targetFragment = new ShareTargetFragment();
        ShareItemFragment itemFragment = new ShareItemFragment();
        ShareTermFragment termFragment = new ShareTermFragment();
        fragments.add(targetFragment);
        fragments.add(itemFragment);
        fragments.add(termFragment);
        FragmentTransaction tr = fm.beginTransaction();
        // After recreation the FragmentManager restores the old fragments into share_frame.
        // Removing them in the same transaction keeps them from stacking with the three new ones.
        for (Fragment restored : fm.getFragments()) if (restored instanceof BaseFragment) tr.remove(restored);
        for (BaseFragment fragment : fragments) {
            if (fragment != null) {
                tr.add(R.id.share_frame, fragment);
            }
        }
        tr.commit();
    }

    public void showFragment(int i) {
        // An index beyond the three fragments is ignored.
        if (i > fragments.size() - 1) {
            return;
        }
        FragmentTransaction tr = fm.beginTransaction();
        // Everything is hidden first so that only the current step's fragment is visible.
        hideFragment(tr);
        BaseFragment fragment = fragments.get(i);
        tr.show(fragment);
        tr.commit();
        updataData();
    }

    public void hideFragment(FragmentTransaction trans) {
        for (BaseFragment fragment : fragments) {
            if (fragment != null) {
                trans.hide(fragment);
            }
        }
    }

    public void moveToStep() {
        // A negative step does nothing.
        if (nowStep < 0) {
            return;
        } else if (nowStep > 2) {
            // Past the last step: build one share per target and submit them
            List<LocalShareEntity> shareList = new ArrayList<>();
            // Each target gets its own record. The area, source user and status fields are shared
            // by every kind, and the locked place branch overwrites areaId.
            for (UserTable userTable : ShareManager.getManager().getTargetList()) {
                LocalShareEntity share = new LocalShareEntity();
                share.areaId = AreaManager.getManager().readSelectAreaInfo().areaId;
                share.areaName = AreaManager.getManager().readSelectAreaInfo().name;
                share.passOnType = 0;
                share.roleType = 0;
                share.sourceUserId = LoginManager.getManager().readUserInfo().userId;
                share.status = 1;

                switch (mType) {
                    case DEVICE:
                        // Place share: the break leaves the switch early, so this record gets no
                        // dataType or shareTypeId. shareType 5 is the FUSE value.
                        if (ShareManager.getManager().isLockItem()) {
                            share.receiverUserId = userTable.userId;
                            // The contact prefers the phone and falls back to the email.
                            share.receiverUserContact = userTable.phone != null ? userTable.phone : userTable.email;
                            share.shareType = 5;
                            share.locationType = 3;
                            share.areaId = mPlace.placeId;
                            break;
                        }
                        share.receiverUserId = userTable.userId;
                        share.receiverUserContact = userTable.phone != null ? userTable.phone : userTable.email;
                        share.shareType = DEVICE;
                        share.dataType = 1;
                        List<String> temp = new ArrayList<>();
                        // Device, group and scene selections are stored as a single inner list at
                        // index 0 (see the 801 result), so only get(0) is read. An empty outer
                        // list gives an empty id list.
                        if (ShareManager.getManager().getItemList().size() > 0) {
                            for (int i = 0; i < ShareManager.getManager().getItemList().get(0).size(); i++) {
                                DeviceTable table = (DeviceTable) ShareManager.getManager().getItemList().get(0).get(i);
                                temp.add(table.deviceId);
                            }
                        }
                        share.shareTypeId = temp;
                        break;
                    case GROUP:
                        // Pad targets are addressed by IMEI and screen size instead of a user id.
                        share.goalDeviceHeight = userTable.h;
                        share.goalDeviceWidth = userTable.w;
                        share.receiverUserContact = userTable.imei;
                        share.shareType = GROUP;
                        share.dataType = 2;
                        List<String> templist = new ArrayList<>();
                        if (ShareManager.getManager().getItemList().size() > 0) {
                            for (int i = 0; i < ShareManager.getManager().getItemList().get(0).size(); i++) {
                                GroupTable table = (GroupTable) ShareManager.getManager().getItemList().get(0).get(i);
                                templist.add(table.groupId);
                            }
                        }
                        share.shareTypeId = templist;
                        break;
                    case SCENE:
                        share.goalDeviceHeight = userTable.h;
                        share.goalDeviceWidth = userTable.w;
                        share.receiverUserContact = userTable.imei;
                        share.shareType = SCENE;
                        share.dataType = 4;
                        List<String> sceneList = new ArrayList<>();
                        if (ShareManager.getManager().getItemList().size() > 0) {
                            for (int i = 0; i < ShareManager.getManager().getItemList().get(0).size(); i++) {
                                SceneTable table = (SceneTable) ShareManager.getManager().getItemList().get(0).get(i);
                                sceneList.add(table.sceneId);
                            }
                        }
                        share.shareTypeId = sceneList;
                        break;
                    case XPAD:
                        ArrayList<LocalShareEntity.TypeBean> typeList = null;
                        share.goalDeviceHeight = userTable.h;
                        share.goalDeviceWidth = userTable.w;
                        share.receiverUserContact = userTable.imei;
                        share.shareType = XPAD;
                        typeList = new ArrayList<>();
                        // XPAD builds one TypeBean per inner list: index 0 holds scenes and index
                        // 1 holds groups, matching the order of "xentity". For example,
                        // [[s1,s2],[g1]] becomes [{4,[s1,s2]},{2,[g1]}]. Any further index yields
                        // a bean with empty ids and an unset type.
                        for (int i = 0; i < ShareManager.getManager().getItemList().size(); i++) {
                            LocalShareEntity.TypeBean typeBean = new LocalShareEntity.TypeBean();
                            List<String> typeIds = new ArrayList<>();
                            if (i == 0) {
                                typeBean.type = SCENE;
                                List<SceneTable> list = new ArrayList<>();
                                if (ShareManager.getManager().getItemList().size() > 0) {
                                    for (SceneTable sceneTable : (List<SceneTable>) ShareManager.getManager().getItemList().get(i)) {
                                        typeIds.add(sceneTable.sceneId);
                                    }
                                }
                            } else if (i == 1) {
                                typeBean.type = GROUP;
                                List<GroupTable> list = new ArrayList<>();
                                if (ShareManager.getManager().getItemList().size() > 0) {
                                    for (GroupTable groupTable : (List<GroupTable>) ShareManager.getManager().getItemList().get(i)) {
                                        typeIds.add(groupTable.groupId);
                                    }
                                }
                            }
                            typeBean.typeIds = typeIds;
                            typeList.add(typeBean);
                        }
                        share.typeList = typeList;
                        break;
                }
                share.name = "";
                // Both times are in seconds. Integer division drops the milliseconds, so
                // 1,700,000,000,123 ms becomes 1,700,000,000.
                share.startTime = System.currentTimeMillis() / 1000;
                // getEndData must already hold a date here, or getTime throws.
                share.endTime = ShareManager.getManager().getEndData().getTime() / 1000;
                shareList.add(share);
            }
            // All records go out in one call. The method returns without showing a fragment, so
            // nowStep stays above 2.
            ShareManager.getManager().createShare(LoginManager.getManager().readUserInfo().userId, LoginManager.getManager().readUserInfo().inAreaId, shareList);
            return;
        }
        showFragment(nowStep);
        // All indicators and tips are cleared, then only the current step's ones are marked.
        mIvStep1.setSelected(false);
        mIvStep2.setSelected(false);
        mIvStep3.setSelected(false);
        mTvTip1.setVisibility(View.INVISIBLE);
        mTvTip2.setVisibility(View.INVISIBLE);
        mTvTip3.setVisibility(View.INVISIBLE);
        if (nowStep == 0) {
            mIvStep1.setSelected(true);
            mTvTip1.setVisibility(View.VISIBLE);
            setTitle(R.string.share_target_title);
        } else if (nowStep == 1) {
            mIvStep2.setSelected(true);
            mTvTip2.setVisibility(View.VISIBLE);
            setTitle(R.string.share_item_title);
        } else {
            mIvStep3.setSelected(true);
            mTvTip3.setVisibility(View.VISIBLE);
            setTitle(R.string.share_term_title);
        }
    }

    public void callScanner() {
        // The callback is set before the request so that a grant runs it. The scan result comes
        // back to onActivityResult under code 701.
        setPermissionCallback(new PermissionCallback() {
            @Override
            public void allPermissionGranted() {
                setResult(RESULT_OK);
                ScannerActivity.scanUserCard(ShareActivity.this, 701);
            }
        });
        requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.VIBRATE});
    }

    public void callDevicePicker() {
        // Item pickers answer under request code 801. The arguments are passed through as they
        // stand.
        ShareItemActivity.startActivity(this, 0, 0, 801);
    }

    public void callGroupPicker() {
        ShareItemActivity.startActivity(this, 1, 1, 801);
    }

    public void callScenePicker() {
        ShareItemActivity.startActivity(this, 1, 2, 801);
    }

    public void callXpadPicker() {
        // This uses the same arguments as callScenePicker. The "type" extra in the 801 result
        // decides how the selection is stored.
        ShareItemActivity.startActivity(this, 1, 2, 801);
    }

    public void callFriend() {
        // The chosen friend comes back under request code 1001.
        FriendActivity.startActivity(this, 1001);
    }

    /**
     * With NONE, validateType accepts any kind, and the next friend picked decides the kind.
     */
    public void clearType() {
        mType = NONE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 701:
                    // The old kind is kept so a rejected scan can roll mType back.
                    int previousType = mType;
                    // A missing "type" extra counts as DEVICE (1).
                    mType = data.getIntExtra("type", 1);
                    mQrCode = (QrCodeEntity) data.getSerializableExtra("result");
                    configShare();
                    // configShare has already refused to add a conflicting target, so restoring
                    // the old kind keeps mType in line with the targets. For example, with GROUP
                    // targets a scanned type 1 conflicts, a toast is shown and mType returns to 2.
                    if (validateType(mType)) {
                        mType = previousType;
                    }
                    break;
                case 801:
                    mType = data.getIntExtra("type", 1);
                    // A single selection is wrapped at index 0 of the outer list, which is where
                    // moveToStep reads it.
                    List<List> lists = new ArrayList<>();
                    switch (mType) {
                        case DEVICE:
                            lists.add((ArrayList<DeviceTable>) data.getSerializableExtra("entity"));
                            ShareManager.getManager().setItemList(DEVICE, lists);
                            break;
                        case SCENE:
                            lists.add((ArrayList<SceneTable>) data.getSerializableExtra("entity"));
                            ShareManager.getManager().setItemList(SCENE, lists);
                            break;
                        case GROUP:
                            lists.add((ArrayList<GroupTable>) data.getSerializableExtra("entity"));
                            ShareManager.getManager().setItemList(GROUP, lists);
                            break;
                        case XPAD:
                            // XPAD results already arrive as a list of lists: scenes first, then
                            // groups.
                            lists = (ArrayList<List>) data.getSerializableExtra("xentity");
                            ShareManager.getManager().setItemList(XPAD, lists);
                            break;
                    }
                    // Refreshing lets the current fragment show the new items and re-enables Next.
                    updataData();
                    break;
                case 1001:
                    friends_get_res.FriendBean friend = (friends_get_res.FriendBean) data.getSerializableExtra("entity");
                    // relationType 0 leads to a device share through getTargetUserInfo. Type 3
                    // treats relatedUserId as a pad IMEI. Any other value is ignored.
                    switch (friend.relationType) {
                        case 0:
                            // The friend is rejected with a toast when a different kind is already
                            // set.
                            if (mType != NONE && friend.relationType == 0 && mType != DEVICE) {
                                ToastUtil.getManager().showLong(getString(R.string.public_type_error));
                                return;
                            }
                            if (mType == NONE) {
                                mType = DEVICE;
                            }
                            LoginManager.getManager().getTargetUserInfo(friend.relatedUserId);
                            break;
                        case 3:
                            if (mType != NONE && friend.relationType == 3 && mType != GROUP && mType != SCENE && mType != XPAD) {
                                ToastUtil.getManager().showLong(getString(R.string.public_type_error));
                                return;
                            }
                            if (mType == NONE) {
                                mType = GROUP;
                            }
                            // The target is built the same way as from a scanned pad code. It is
                            // always typed GROUP, even when mType is SCENE or XPAD.
                            String imei = friend.relatedUserId;
                            UserTable user = new UserTable();
                            user.type = GROUP;
                            user.nick = "Yu-" + imei.substring(imei.length() - 4);
                            user.w = friend.width;
                            user.h = friend.high;
                            user.imei = imei;
                            ShareManager.getManager().addTarget(user);
                            updataData();
                            break;
                    }
                    break;
            }
        }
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
        // The step check matters because after submitting, nowStep is 3 or more and has no
        // fragment. The size check covers calls made before initFragment fills the list.
        if (fragments.size() >= 3 && fragments.size() > 0 && nowStep < 3) {
            fragments.get(nowStep).updateData();
        }
        // The button is looked up in initView, so earlier calls stop here.
        if (mTvShareNext == null)
            return;
        if (nowStep == 0) {
            mTvShareNext.setText(getString(R.string.public_next));
            // Next is enabled only when the current step has the input it needs.
            mTvShareNext.setEnabled(ShareManager.getManager().getTargetList().size() > 0);
        } else if (nowStep == 1) {
            mTvShareNext.setText(getString(R.string.public_next));
            // A place share is gated on the chosen place instead of on items.
            if (ShareManager.getManager().isLockItem())
                mTvShareNext.setEnabled(ShareManager.getManager().getPlace().size() > 0);
            else
                mTvShareNext.setEnabled(ShareManager.getManager().getItemList().size() > 0);
        } else if (nowStep == 2) {
            mTvShareNext.setText(getString(R.string.public_finish));
            mTvShareNext.setEnabled(ShareManager.getManager().getTargetList().size() > 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.share_step1:
                // Step 1 is always reachable. Step 2 needs a target and step 3 needs items.
                nowStep = 0;
                moveToStep();
                break;
            case R.id.share_step2:
                if (ShareManager.getManager().getTargetList().size() > 0) {
                    nowStep = 1;
                    moveToStep();
                }
                break;
            case R.id.share_step3:
                if (ShareManager.getManager().getItemList().size() > 0) {
                    nowStep = 2;
                    moveToStep();
                }
                break;
            case R.id.share_next:
                // From step 2 this reaches 3, and moveToStep then submits the shares.
                nowStep++;
                moveToStep();
                break;
            // These links in later fragments jump back to earlier steps.
            case R.id.share_item_friend:
                nowStep = 0;
                moveToStep();
                break;
            case R.id.share_term_friend:
                nowStep = 0;
                moveToStep();
                break;
            case R.id.share_term_device:
                nowStep = 1;
                moveToStep();
                break;
            case R.id.share_term_data:
                initTimePicker();
                break;
        }
    }

    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so the month argument 1 means the second month. The
        // picker allows dates from now up to that end.
        endDate.set(2050, 1, 1);
        // The type flags show year, month, day, hour and minute and hide seconds; the labels line
        // up with them. The chosen date becomes the share's end date.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                ShareManager.getManager().setEndData(date);
                updataData();
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setLabel(getString(R.string.public_time_year),
                        getString(R.string.public_time_month),
                        getString(R.string.public_time_day),
                        getString(R.string.public_time_hour),
                        getString(R.string.public_time_min_end), "")
                .setRangDate(startDate, endDate)
                .build();
        // The picker opens at the stored end date. getEndData must not be null, because setTime
        // dereferences it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(ShareManager.getManager().getEndData());
        pvTime.setDate(calendar);
        pvTime.show();
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void UserEvent(UserEvent event) {
        // Code 19 delivers a user, which is stamped with the current mType and added as a target.
        // Other codes are ignored.
        switch (event.getCode()) {
            case 19:
                UserTable user = event.getTargetUser();
                user.type = mType;
                ShareManager.getManager().addTarget(user);
                updataData();
                break;
        }
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void ShareEvent(ShareEvent event) {
        // Code 3 closes the wizard. Other codes are ignored.
        switch (event.getCode()) {
            case 3:
                finish();
                break;
        }
    }
}
