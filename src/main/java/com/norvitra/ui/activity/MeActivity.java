/*
 * Shows the signed-in user's profile and lets the user edit it. The stored UserTable from
 * LoginManager fills the avatar, nickname, id, phone and email views, and taps open the password,
 * phone, email, nickname and avatar flows. Nickname and avatar choices come back through
 * onActivityResult, which hands changes or uploads to LoginManager. Replies arrive as Otto
 * UserEvents that re-read the user, drive the upload progress bar or swap the avatar. Certain
 * login and socket event codes close the screen.
 */
package com.norvitra.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.UserTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.ottobus.event.LoginEvent;
import com.norvitra.ottobus.event.SocketEvent;
import com.norvitra.ottobus.event.UserEvent;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.FileProvider7;
import com.norvitra.util.FormatUtil;
import com.norvitra.util.GlideCacheUtil;
import com.norvitra.util.Logger;
import com.norvitra.util.MyToast;
import com.norvitra.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

/**
 * 个人信息
 *
 */
public class MeActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(MeActivity.class);

    /**
     * Request codes for the camera and gallery intents. They must stay distinct from 1001 and
     * 1002, which onActivityResult uses for the avatar sheet and the nickname dialog.
     */
    private static final int CAMERA_RESULT_CODE = 0x2329;
    private static final int IMAGE_RESULT_CODE = 0x232A;

    private CircleImageView mIvHead;//头像
    private NumberProgressBar mProgress;
    private TextView mIvNick;//用户昵称
    private TextView mIvUserId;//用户id
    private TextView mIvPhone;//手机号
    private TextView mIvMail;//邮箱地址
    /**
     * Fetched once when the activity is constructed and then shared. openSysCamera gives it to the
     * camera as the output target, and the camera result branch reads its length and path, so both
     * see the same file.
     */
    private final File mTempFile = SettingManager.getManager().getTempFile();

    /**
     * Assigned in initData and again on UserEvent code 1. While it is null, updataData leaves the
     * views untouched.
     */
    private UserTable userInfo;//用户数据

    @Override
    public int getLayout() {
        return R.layout.activity_me;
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

        setTitle(R.string.me_title);
        setRight(true,getString(R.string.me_unsubscribe));

        mIvHead = (CircleImageView) findViewById(R.id.me_head);
        mProgress = (NumberProgressBar) findViewById(R.id.me_add_head_prog);
        mIvNick = (TextView) findViewById(R.id.me_nick);
        mIvUserId = (TextView) findViewById(R.id.me_userid);
        mIvPhone = (TextView) findViewById(R.id.me_phone);
        mIvMail = (TextView) findViewById(R.id.me_mail);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Shows the stored copy at once, then asks for fresh data. This method does not read that
        // reply; the views are redrawn again only when a UserEvent with code 1 re-reads the stored
        // user.
        userInfo = LoginManager.getManager().readUserInfo();
        updataData();
        LoginManager.getManager().getUserInfo();
    }

    @Override
    protected void updataData() {

        if (userInfo != null){
            // Uses the thumbnail URL, falling back to the full avatar when the thumbnail is null
            // or empty. The placeholder shows while loading, and dontAnimate skips Glide's
            // transition.
            Glide.with(this).load(TextUtils.isEmpty(userInfo.avatarThumb) ? userInfo.avatar : userInfo.avatarThumb).placeholder(R.drawable.ic_avatar_upload).dontAnimate().into(mIvHead);
            mIvNick.setText(userInfo.nick);
            // Appending an empty string makes setText always receive a String, whatever the
            // field's type.
            mIvUserId.setText(userInfo.userId+"");
            mIvPhone.setText(userInfo.phone);
            mIvMail.setText(userInfo.email);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.me_setpass://设置密码
                SetPassActivity.startActivity(this);
                break;
            case R.id.me_setphone://设置手机信息
                PhoneInfoActivity.startActivity(this);
                break;
            case R.id.me_email://设置邮箱
                ValidateActivity.startActivity(this,false,"",userInfo.email);
                break;
            case R.id.me_item_nickname://修改昵称
                // Prefills the dialog with the nickname currently shown. The edited text comes
                // back under request code 1002 in the VALUE extra.
                _Dialog.showEditorDialog(this, getString(R.string.me_title_change_nick), getString(R.string.me_subtitle_input_nick), mIvNick.getText().toString(),R.color.toolbarBackColorDar2, 1002);
                break;
            case R.id.me_head://修改头像
                // The three entries are indexed 0 to 2 in this order. The 1001 branch of
                // onActivityResult maps the returned VALUE back to them.
                _Dialog.showSheet(MeActivity.this, new String[]{getString(R.string.me_activity_large), getString(R.string.me_activity_take_photo), getString(R.string.me_activity_from_pictures)},null,R.color.toolbarBackColorDar2, 1001);
                break;
            case R.id.me_item_logout://注销
                LoginManager.getManager().clearLogin();
                break;
            case R.id.toolbar_back://返回
                finish();
                break;
            case R.id.toolbar_right://注销
                UnsubscribeActivity.startActivity(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch below runs only for RESULT_OK, so cancelled camera, gallery, sheet or
        // dialog results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMERA_RESULT_CODE://摄像头
                    //限制图片大小10M
                    final long length = mTempFile.length();
                    // Only values above 10 are refused, so a converted size of exactly 10 still
                    // uploads. A refused file shows a toast and nothing is sent.
                    if (FormatUtil.FormetFileSize2M(length) > 10){
                        ToastUtil.getManager().showShort(getString(R.string.public_picture_large));
                        return;
                    }
                    LoginManager.getManager().uploadUserAvatar(userInfo.userId,mTempFile.getPath());
                    break;

                case IMAGE_RESULT_CODE: // 选择相册
                    Uri uri = data.getData();
                    //限制图片大小10M
                    final long imgSize = new File(FileProvider7.getRealFilePath(this, uri)).length();
                    if (FormatUtil.FormetFileSize2M(imgSize) > 10){
                        ToastUtil.getManager().showShort(getString(R.string.public_picture_large));
                        return;
                    }
                    LoginManager.getManager().uploadUserAvatar(userInfo.userId,FileProvider7.getRealFilePath(this, uri));
                    break;

                case 1001://底部修改头像列表
                    // A missing extra defaults to 0 and opens the large view. A value of 1 opens
                    // the camera, and any other value, such as 2, opens the gallery.
                    int value = data.getIntExtra("VALUE",0);
                    if(value == 0){
                        LargeViewActivity.startActivity(this);

                    }else if(value == 1){
                        openSysCamera();//打开摄像头

                    }else {
                        openFromFolder();//从相册选

                    }
                    break;
                case 1002://修改昵称
                    String str = data.getStringExtra("VALUE");
                    // A fresh UserTable with only nick set is passed together with the CHG_NICK
                    // action. Its other fields keep their defaults.
                    UserTable userTable = new UserTable();
                    userTable.nick = str;
                    LoginManager.getManager().changeUserInfo(userTable,UserEvent.Action.CHG_NICK);

                    break;
            }
        }
    }

    public static void startActivity(BaseActivity activity){
        final Intent it = new Intent(activity, MeActivity.class);
        activity.startActivity(it);
    }

    //云数据返回
    @Subscribe
    public void UserEvent(UserEvent userEvent) {
        // Branches on the event code. Code 1 re-reads the stored user and redraws. Codes 4 and 32
        // request fresh user data. Code 5 shows the bar and previews the local file at
        // getAvatarPath. Code 29 moves the bar. Code 6 hides the bar and restores the stored
        // avatar. Code 7 hides the bar, toasts success and requests fresh data.
        switch (userEvent.getCode()){
            case 1:
                userInfo = LoginManager.getManager().readUserInfo();
                updataData();
                break;
            case 4:
            case 32:
                LoginManager.getManager().getUserInfo();
                break;
            case 5:
                mProgress.setVisibility(View.VISIBLE);
                Glide.with(this).load(new File(userEvent.getAvatarPath())).placeholder(R.drawable.ic_avatar_upload).dontAnimate().into(mIvHead);
                break;
            case 29:
                mProgress.setProgress(userEvent.getProgress());
                break;
            case 6:
                mProgress.setVisibility(View.INVISIBLE);
                Glide.with(this).load(TextUtils.isEmpty(userInfo.avatarThumb) ? userInfo.avatar : userInfo.avatarThumb).placeholder(R.drawable.ic_avatar_upload).dontAnimate().into(mIvHead);
                break;
            case 7:
                mProgress.setVisibility(View.INVISIBLE);
                MyToast.show(this,getString(R.string.me_avatar_upload_success));
                LoginManager.getManager().getUserInfo();
                break;
        }
    }

    @Subscribe
    public void LoginEvent(LoginEvent loginEvent){
        // Ignored unless isFont() returns true. Code -3 clears all of Glide's image cache before
        // finishing.
        if(!isFont()){
            return;
        }
        switch (loginEvent.getCode()){
            case -3:
                GlideCacheUtil.getInstance().clearImageAllCache(getApplicationContext());
                finish();
                break;
        }
    }

    @Subscribe
    public void Socket(SocketEvent socketEvent) {
        if (!isFont()){
            return;
        }
        // Logged at error level for every socket event that reaches this point, whatever its code.
        // Only code 3 closes the screen.
        Log.e("MeActivity","Socket");
        switch (socketEvent.getCode()) {
            case 3:
                finish();
                break;
        }
    }

    /**
     * 打开系统相机
     */
    private void openSysCamera() {
        // The callback is set before requestPermission, so the capture intent is launched from
        // allPermissionGranted and not right away.
        setPermissionCallback(new PermissionCallback() {
            @Override
            public void allPermissionGranted() {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // FileProvider7 wraps mTempFile in a URI handed to the camera as EXTRA_OUTPUT. The
                // CAMERA_RESULT_CODE branch later reads that same file.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(MeActivity.this, mTempFile));
                startActivityForResult(cameraIntent, CAMERA_RESULT_CODE);
            }
        });
        requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * 从相册选
     */
    private void openFromFolder() {
        setPermissionCallback(new PermissionCallback() {
            @Override
            public void allPermissionGranted() {
                // The IMAGE_RESULT_CODE branch reads the chosen item from the result Intent's data
                // and resolves it to a file path.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, IMAGE_RESULT_CODE);
            }
        });
        requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
