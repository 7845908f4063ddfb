/*
 * Guides the user through sending home Wi-Fi credentials to a bridge device over a socket, then
 * sends them back to login once bridging succeeds. Setup reads the current SSID after location
 * permissions are granted, and a text watcher keeps an inline validation message up to date.
 * Submit connects the shared WiFiBridgeManager and shows a progress dialog. The connection's
 * progress then arrives as WiFiBridgeEvent codes in BridgeEvent, which sends the 64-byte
 * credential payload built by ascii() and handles the reply or a timeout.
 */
package com.norvitra.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.norvitra.BuildConfig;
import com.norvitra.R;
import com.norvitra.constant.BaseConstance;
import com.norvitra.manager.LoginManager;
import com.norvitra.net.socket.WiFiBridgeManager;
import com.norvitra.ottobus.event.WiFiBridgeEvent;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.view.dialog.BridgeDialog;
import com.norvitra.util.ToastUtil;
import com.norvitra.util.WifiUtil;

import java.nio.ByteBuffer;

public class WifiBridgeActivity extends BaseActivity {
    private TextView mTvTip;
    private EditText mEditSsid, mEditPass;
    private TextView mTvEmpty;

    /**
     * Created with the activity, so it posts to that thread's looper; it runs the delayed
     * location-settings redirect and is handed to the manager in initView.
     */
    private Handler handler = new Handler();

    /**
     * The countdown dialog shown after a successful bridge; it is nulled on dismiss so a new
     * success can replace it.
     */
    private BridgeDialog mDialog;
    private String ssid;
    /**
     * Progress dialog covering the span from connect until a reply, a timeout or an auto error.
     */
    private SweetAlertDialog swtDialog;
    private WiFiBridgeManager manager;

    /**
     * Opens the screen with no enter or exit transition animation.
     */
    public static void startActivity(BaseActivity context) {
        Intent intent = new Intent(context, WifiBridgeActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_bridge_wifi;
    }

    @Override
    protected void initSupport() {
    }

    @Override
    protected void initView() {
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.bridge_wifi_title);
        setRight(false, null);
        mTvTip = (TextView) findViewById(R.id.bridge_tip);
        mEditSsid = (EditText) findViewById(R.id.bridge_user);
        mEditPass = (EditText) findViewById(R.id.bridge_pass);
        mTvEmpty = (TextView) findViewById(R.id.bridge_ssid_empty);

        mEditSsid.addTextChangedListener(textChangeListener);
        mEditPass.addTextChangedListener(textChangeListener);

        // The manager is fetched once here and reused by submit, BridgeEvent and onDestroy.
        manager = WiFiBridgeManager.getManager(handler);
    }

    @Override
    protected void initData() {
        // The SSID is read only after every requested permission is granted, because getSsid may
        // redirect to location settings.
        setPermissionCallback(new PermissionCallback() {
            @Override
            public void allPermissionGranted() {
                ssid = getSsid();
                updataData();
            }
        });
        requestPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE});
    }

    @Override
    protected void updataData() {
        mTvTip.setText(getString(R.string.bridge_wifi_tip, ssid));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;

            case R.id.bridge_select_wifi:
                jumpWifiSetting();
                break;
            case R.id.bridge_submit:

                // Catches both a missing SSID and the literal text "null", so the gateway SSID
                // must be known before anything is sent.
                if (TextUtils.isEmpty(ssid) || "null".equals(ssid)) {
                    ToastUtil.getManager().showShort(getString(R.string.bridge_wifi_gwssid_warning));
                    return;
                }
                // Any text in mTvEmpty means the watcher found a problem, so submit only shakes
                // the message instead of connecting.
                if (!TextUtils.isEmpty(mTvEmpty.getText().toString())) {
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
                    mTvEmpty.startAnimation(animation);
                    return;
                }

                // The port is kept as a string in BuildConfig and parsed on each submit; connect()
                // reports progress later through WiFiBridgeEvent.
                manager.setAddress(BuildConfig.BRIDGE_HOST, Integer.parseInt(BuildConfig.BRIDGE_PORT));
                manager.connect();


                if (swtDialog != null && swtDialog.isShowing()) {
                    swtDialog.dismiss();
                }
                // Any progress dialog still showing is dismissed first, so repeated taps never
                // stack dialogs.
                swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_waiting));
                // If no event dismisses the dialog within WAITING_TIMEOUT, the AutoListener below
                // turns it into a timeout error.
                swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        // The same dialog is reused and switched to an error type, then closes
                        // itself via setAutoDissmiss(1500).
                        swtDialog.setAutoDissmiss(1500);
                        swtDialog.setTitleText(getString(R.string.socket_time_out));
                        swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
                swtDialog.show();
                break;
        }
    }

    /**
     * 点击打开WIFI设置页面
     */
    public void jumpWifiSetting() {
        Intent it = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(it);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the SSID on each return, for example from Wi-Fi settings, but without the
        // location check that getSsid does.
        ssid = WifiUtil.getSSID(this);
        updataData();
    }

    /**
     * 获取SSID
     */
    public String getSsid() {
        // With location off the SSID cannot be read, so the user is sent to location settings one
        // second later with request code 11011.
        if (!isLocationEnabled()) {
            ToastUtil.getManager().showShort(getString(R.string.bridge_wifi_permission));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent it = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(it, 11011);
                }
            }, 1000);
            // The null return leaves ssid unset, which the submit check rejects.
            return null;
        }
        return WifiUtil.getSSID(this);
    }

    /**
     * 判断定位是否开启
     *
     * @return true:已开启定位
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // On KitKat and later any mode other than LOCATION_MODE_OFF counts as enabled.
                int locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                // A missing setting is treated as location being off.
                return false;
            }
        } else {
            // Before KitKat an empty or null provider list means location is off.
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from location settings repeats getSsid, so if location is still off the toast
        // and redirect happen again.
        if (11011 == requestCode) {
            ssid = getSsid();
            updataData();
        }
    }


    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        if (swtDialog != null && swtDialog.isShowing()) swtDialog.dismiss();
        super.onDestroy();
        // Closing the socket here stops a connection left open by submit from running past this
        // screen.
        if (manager != null)
            manager.disConnect(new Exception("Activity Destory"));
    }

    /**
     * The one watcher on both fields re-checks both values on every keystroke in either of them.
     */
    TextWatcher textChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String error = null;
            // Both fields must be non-empty, the password at least 8 chars, and neither longer than
            // the 32 bytes that ascii() gives it. Otherwise an error is shown. A null error clears
            // and hides the message, which is what lets submit go through.
            if (!TextUtils.isEmpty(mEditSsid.getText().toString()) && !TextUtils.isEmpty(mEditPass.getText().toString())) {
                // Example: SSID "Home" and password "abc1234" (7 chars) give the password error;
                // "abc12345" with an SSID of 33 chars gives the too-long error.
                if (mEditPass.getText().toString().length() < 8) {
                    error = getString(R.string.bridge_wifi_pass_empty);
                } else if (mEditSsid.length() > 32 || mEditPass.length() > 32) {
                    error = getString(R.string.bridge_wifi_too_long);
                }
            } else {
                error = getString(R.string.bridge_wifi_user_pass_empty);
            }
            mTvEmpty.setText(error);
            mTvEmpty.setVisibility(error != null ? View.VISIBLE : View.GONE);

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Subscribe
    public void BridgeEvent(WiFiBridgeEvent event) {
        // Code 2 means connected, 4 a reply, 3 a send timeout; any other code is ignored.
        switch (event.getCode()) {
            case 2:
                //连接成功，发送指令
                String user = mEditSsid.getText().toString();
                String pwd = mEditPass.getText().toString();
                // The credentials are read again from the fields at send time, so the payload
                // matches the text that passed validation.
                manager.sendMessage((byte) 1, (byte) 28, ascii(user, pwd));
                break;
            case 4:
                //接收到消息
                if (swtDialog != null) swtDialog.dismiss();
                // A reply ends the wait, so the progress dialog is dismissed before success or
                // failure is handled.
                if (event.isBridge()) {
                    //桥接成功
                    if (manager != null) manager.disConnect(new Exception("Activity Destory"));
                    LoginManager.getManager().clearLogin();
                    // Closing an earlier countdown dialog first means only one is ever on screen.
                    if (mDialog != null) {
                        mDialog.close();
                        mDialog = null;
                    }
                    mDialog = new BridgeDialog(this, R.style.dialog, 60, new BridgeDialog.OnCloseListener() {
                        @Override
                        public void onDismiss() {
                            mDialog = null;
                            // The follow-up dialog cannot be cancelled, so OK is the only way out
                            // and it leads to login.
                            new AlertDialog.Builder(WifiBridgeActivity.this)
                                    .setTitle(getString(R.string.bridge_wifi_bridge_success_title))
                                    .setMessage(getString(R.string.bridge_wifi_bridge_success_notice))
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // finish() removes this screen so Back from login does
                                            // not return to the bridge form.
                                            LoginActivity.startActivity(WifiBridgeActivity.this);
                                            finish();
                                        }
                                    }).create().show();
                        }
                    });

                    mDialog.show();
                } else {
                    //桥接失败
                    ToastUtil.getManager().showShort(getString(R.string.bridge_wifi_bridge_fail));
                }
                break;
            // A send timeout only shows a toast; the socket is left as it is.
            case 3:
                //发送指令超时
                if (swtDialog != null) swtDialog.dismiss();
                ToastUtil.getManager().showShort(getString(R.string.bridge_wifi_bridge_outtime));
                break;
        }
    }

    /**
     * 用户名和密码各转为32字节ASCII码拼接后发送
     */
    public byte[] ascii(String user, String pass) {
        // Layout: bytes 0 to 31 hold the user and bytes 32 to 63 the password, each left-aligned
        // and zero-padded.
        ByteBuffer data = ByteBuffer.allocate(64);
        ByteBuffer data1 = ByteBuffer.allocate(32);
        char[] ch = user.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            // Each char is cut to its low 8 bits, so only ASCII text survives unchanged. The input
            // check keeps both strings to 32 chars.
            int nu = (int) ch[i];
            data1.put((byte) nu);
        }
        ByteBuffer data2 = ByteBuffer.allocate(32);
        char[] ch2 = pass.toCharArray();
        for (int i = 0; i < ch2.length; i++) {
            int nu = (int) ch2[i];
            data2.put((byte) nu);
        }
        // array() returns the whole zero-filled backing array whatever the position, so short
        // strings keep their padding. Example: user "ab" gives 0x61, 0x62 and then 30 zero bytes.
        data.put(data1.array());
        data.put(data2.array());
        // A string longer than 32 chars would overflow its 32-byte buffer with
        // BufferOverflowException.
        return data.array();
    }
}
