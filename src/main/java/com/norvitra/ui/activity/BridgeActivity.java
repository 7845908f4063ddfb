/*
 * Collects a Wi-Fi SSID and password and hands them to a device or gateway by encoding them into
 * the lengths of UDP datagrams, while listening for a reply. A static starter picks gateway or
 * device mode and sets mMac, which filters later bus events; device mode also sets the
 * already-bridged SSID. On commit, brage starts two Rx streams: a sender on the io scheduler that
 * repeatedly broadcasts and multicasts the encoded packets, and a receiver on a new thread bound
 * to port 33333 whose start shows a progress dialog. The shared swtDialog is then driven by stream
 * errors, its own auto-error timer and Otto events. Failure offers a retry through a device-info
 * request, and an event carrying the gateway MAC marks success. When the checkbox is ticked,
 * passwords are saved per SSID in the "bridgeInfo" preferences.
 */
package com.norvitra.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.norvitra.BuildConfig;
import com.norvitra.R;
import com.norvitra.constant.BaseConstance;
import com.norvitra.db.table.GatewayTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.brage.model.smartconfigEncoder;
import com.norvitra.manager.brage.utils.Str_Hex;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ottobus.event.SocketEvent;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;
import com.norvitra.util.WifiUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BridgeActivity extends BaseActivity {
    private static final String DEVICE = "DEVICE";
    private static final String GATEWAY = "GATEWAY";
    private static final String IS_GATEWAY = "IS_GATEWAY";
    /**
     * Auto-error delay in milliseconds for the bridging progress dialog (60 s). The receive socket
     * waits 120 s, so the dialog usually reports failure before the socket times out.
     */
    private static final long TIMEOUT = 60 * 1000;

    /**
     * Opens the screen in gateway mode, passing the gateway as a Serializable extra, and finishes
     * the calling activity right after the launch.
     */
    public static void startActivity(BaseActivity activity, GatewayTable mGateway) {
        Intent it = new Intent(activity, BridgeActivity.class);
        it.putExtra(IS_GATEWAY, true);
        it.putExtra(GATEWAY, mGateway);
        activity.startActivity(it);
        activity.finish();
    }

    /**
     * Device-mode counterpart: IS_GATEWAY is false, so initSupport reads the DEVICE extra and the
     * device's bridged SSID.
     */
    public static void startActivity(BaseActivity activity, DeviceTable mDevice) {
        Intent it = new Intent(activity, BridgeActivity.class);
        it.putExtra(IS_GATEWAY, false);
        it.putExtra(DEVICE, mDevice);
        activity.startActivity(it);
        activity.finish();
    }

    private Logger logger = Logger.getLogger(BridgeActivity.class);

    /**
     * Holds the two streams created by brage so that a new attempt, onDestroy, the receiver
     * callbacks or a success event can cancel them.
     */
    private Subscription sendSubscribe, receiveSubscribe;

    private DeviceTable mDevice;
    private GatewayTable mGateway;

    private boolean isGateway;
    private String mBridgedSsid;//设备已经桥接的ssid
    private CheckBox mChkSign;

    /**
     * MAC of whichever table was passed in. Every DeviceEvent branch compares against it, and both
     * dialog buttons request device info for it.
     */
    private String mMac;

    private EditText mTvUser;
    private EditText mTvPass;
    private SharedPreferences sp;
    /**
     * A single dialog serves the progress, failure/retry, initialisation and success states. It is
     * replaced in brage and in case 14, so listeners that refer to swtDialog act on whichever
     * instance is current when they fire.
     */
    private SweetAlertDialog swtDialog;
    /**
     * Set by the retry button and consumed by the next matching code-16 device event, which reruns
     * brage with the current field values and then clears it.
     */
    private boolean needRetry = false;

    @Override
    public int getLayout() {
        return R.layout.activity_brage;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // The assignment inside the condition both stores isGateway and chooses the branch. Only
        // the device branch can set mBridgedSsid, so in gateway mode it stays null and brage skips
        // its warning.
        if (isGateway = getIntent().getBooleanExtra(IS_GATEWAY, false)) {
            mMac = (mGateway = (GatewayTable) getIntent().getSerializableExtra(GATEWAY)).mac;
        } else {
            mMac = (mDevice = (DeviceTable) getIntent().getSerializableExtra(DEVICE)).mac;
            if (mDevice.mStatus.isHasBrageness()) {
                mBridgedSsid = mDevice.mStatus.getBragness();
            }
        }
        // Saved passwords are keyed by the SSID text. updataData reads them and the commit click
        // writes them.
        sp = getSharedPreferences("bridgeInfo", Context.MODE_PRIVATE);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.brage_title);
        setRight(false, null);
        mTvUser = (EditText) findViewById(R.id.brage_user);
        mTvPass = (EditText) findViewById(R.id.brage_pass);
        mChkSign = (CheckBox) findViewById(R.id.brage_sign);
    }

    @Override
    protected void initData() {

    }

    public void jumpWifiSetting() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    /**
     * 更新数据
     */
    @Override
    protected void updataData() {
        // When no SSID comes back, the tip text itself goes into the SSID field. onClick
        // recognises that exact text and refuses to commit.
        String ssid = WifiUtil.getSSID(this);
        if (TextUtils.isEmpty(ssid)) {
            ssid = getString(R.string.brage_5g_tip);
            ToastUtil.getManager().showShort(ssid);
        }
        mTvUser.setText(ssid);
        // The lookup uses the field's current text. A found password is restored, and the checkbox
        // is ticked only when one exists; for example, an SSID with nothing stored gives an empty
        // field and an unticked box.
        String pass = sp.getString(mTvUser.getText().toString(), "");
        //设置已保存的密码
        mTvPass.setText(pass);
        mTvPass.setSelection(mTvPass.getText().length());
        mChkSign.setChecked(!TextUtils.isEmpty(pass));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is registered before every request, so each resume with granted permissions
        // refreshes the SSID, including on return from the Wi-Fi settings screen.
        setPermissionCallback(new PermissionCallback() {
            @Override
            public void allPermissionGranted() {
                updataData();
            }
        });
        requestPermission(new String[]{Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.brage_select_wifi:
                jumpWifiSetting();
                break;
            case R.id.brage_comit:
                // Checks run in order: tip text, then empty SSID, then empty password. Saving
                // happens only after all three pass. For example, SSID "Home" with an empty
                // password shows the no-password toast and stores nothing.
                if (getString(R.string.brage_5g_tip).equals(mTvUser.getText().toString())) {
                    ToastUtil.getManager().showShort(getString(R.string.brage_5g_tip));
                    break;
                }
                if (TextUtils.isEmpty(mTvUser.getText().toString())) {
                    ToastUtil.getManager().showShort(getString(R.string.brage_no_ssid));
                    break;
                }
                if (TextUtils.isEmpty(mTvPass.getText().toString())) {
                    ToastUtil.getManager().showShort(getString(R.string.brage_no_pass));
                    break;
                }
                if (mChkSign.isChecked()) {
                    // commit() writes synchronously on the main thread, so the entry is on disk
                    // before bridging starts.
                    sp.edit().putString(mTvUser.getText().toString(), mTvPass.getText().toString()).commit();
                }
                brage(mTvUser.getText().toString(), mTvPass.getText().toString());
                break;
        }
    }

    @Subscribe
    public void SocketEvent(SocketEvent event) {
        // The code is read and discarded, so this handler has no effect.
        event.getCode();
    }

    public void brage(final String ssid, final String password) {
        // Any bridged SSID other than empty or "0" blocks bridging. Only a warning naming it is
        // shown, with one button that dismisses it, and no streams start.
        if (!TextUtils.isEmpty(mBridgedSsid) && !mBridgedSsid.equals("0")) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .showCancelButton(false)
                    .setConfirmText(getString(R.string.public_cancel))
                    .setContentText(getString(R.string.bridge_warnning, mBridgedSsid))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }).show();
            return;
        }
        // Cancels the streams of an earlier attempt before new ones are stored in the same fields.
        if (sendSubscribe != null && !sendSubscribe.isUnsubscribed()) {
            sendSubscribe.unsubscribe();
        }
        if (receiveSubscribe != null && !receiveSubscribe.isUnsubscribed()) {
            receiveSubscribe.unsubscribe();
        }
        // Created here but shown only from the receiver's onStart, which runs during the subscribe
        // call below, after the sender is already subscribed.
        swtDialog = new SweetAlertDialog(BridgeActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        sendSubscribe = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The bytes sent are irrelevant; only each datagram's length carries data. Each
                // encoded value is used as a length into this 1500-byte array, so no value may
                // exceed 1500.
                byte[] DUMMY_DATA = new byte[1500];
                smartconfigEncoder smartconfigEncoder = new smartconfigEncoder(20, 50, 4, 20, ssid, password);
                DatagramSocket sendSocket = null;
                try {
                    sendSocket = new DatagramSocket();
                    sendSocket.setBroadcast(true);
                    int encoded_data[] = smartconfigEncoder.getEncodedData();
                    System.out.println("1-time index  ");
                    // Twenty rounds, each sending the whole length sequence first to the broadcast
                    // address and then to the multicast address from BuildConfig, both on port
                    // 10000. A 6 s sleep follows rounds 0, 2, …, 18, which makes ten pauses and 60
                    // s of sleep in total.
                    for (int index = 0; index < 20; index++) {
                        for (int i = 0; i < encoded_data.length; i++) {
                            System.out.println("encoded_data[i]" + encoded_data[i]);
                            DatagramPacket bpkg = new DatagramPacket(DUMMY_DATA, encoded_data[i], InetAddress.getByName(BuildConfig.SMARTCONFIG_BROADCAST), 10000);
                            sendSocket.send(bpkg);
                        }
                        for (int i = 0; i < encoded_data.length; i++) {
                            DatagramPacket mpkg = new DatagramPacket(DUMMY_DATA, encoded_data[i], InetAddress.getByName(BuildConfig.SMARTCONFIG_MULTICAST), 10000);
                            sendSocket.send(mpkg);
                        }
                        if (index % 2 == 0) Thread.sleep(6000);
                    }
                    System.out.println("3-time index  ");
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                    e.printStackTrace();
                } finally {
                    // The socket is released whether sending finished or threw.
                    sendSocket.close();
                    sendSocket.disconnect();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
                // Finishing the send loop is not counted as success. Success comes only from the
                // code-404 event.
                sendSubscribe.unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                sendSubscribe.unsubscribe();
                // A send failure switches the shared dialog into its retry state.
                dialogError();
            }

            @Override
            public void onNext(String string) {
            }
        });

        receiveSubscribe = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                DatagramSocket udpServerSocket = null;
                String sentence = "";
                // Incoming datagrams are truncated to 7 bytes. packet.getData() returns this whole
                // buffer rather than just the received length, so shorter replies leave earlier
                // bytes in place.
                byte[] buffer = new byte[7];
                try {
                    // Created unbound so that SO_REUSEADDR can be set before binding port 33333,
                    // which lets a new attempt bind while an earlier receiver socket still holds
                    // the port.
                    udpServerSocket = new DatagramSocket(null);
                    udpServerSocket.setReuseAddress(true);
                    udpServerSocket.bind(new InetSocketAddress(33333));
                    udpServerSocket.setSoTimeout(120000);//接收超时两分钟，超过两分钟没有收到任何数据包就断开
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    do {
                        Log.d("status", "running");
                        udpServerSocket.receive(packet);
                        buffer = packet.getData();
                        sentence = Str_Hex.byte2hex(buffer);
                    } while (TextUtils.isEmpty(sentence));
                    Log.d("received:", sentence);
                    // The hex string is emitted, but onNext only stops the sender; the reply's
                    // content is not used here.
                    subscriber.onNext(sentence);
                    subscriber.onCompleted();
                } catch (SocketException e) {
                    subscriber.onError(e);
                    e.printStackTrace();
                } catch (IOException e) {
                    subscriber.onError(e);
                    e.printStackTrace();
                } finally {
                    udpServerSocket.close();
                    udpServerSocket.disconnect();
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            // Runs on the subscribing thread before the source starts, so the progress dialog
            // appears at once. If nothing else changes the dialog within TIMEOUT, its listener
            // switches it to failure.
            @Override
            public void onStart() {
                super.onStart();
                swtDialog.setTitleText(getString(R.string.device_info_brage_ing));
                swtDialog.setAutoError(TIMEOUT);
                swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        dialogError();
                    }
                });
                swtDialog.show();
            }

            @Override
            public void onCompleted() {
                // When the receiver completes, it stops the sender early, even while the 20 send
                // rounds are still running.
                sendSubscribe.unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                sendSubscribe.unsubscribe();
                // This includes the socket timeout after 120 s of silence, which arrives as an
                // IOException.
                dialogError();
            }

            @Override
            public void onNext(String s) {
                sendSubscribe.unsubscribe();
            }
        });
    }

    /**
     * Turns the current dialog into an error state in place, with retry and cancel buttons. Both
     * buttons request device info for mMac; retry also sets needRetry so the resulting code-16
     * event reruns brage. Does nothing if brage has never created a dialog.
     */
    private void dialogError() {
        if (swtDialog == null) {
            return;
        }
        swtDialog.setAutoDissmiss(-1)
                .showCancelButton(true).setConfirmText(getString(R.string.public_retry))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        swtDialog.cancel();
                        needRetry = true;
                        DeviceManager.getManager().getDeviceInfo("0", mMac);
                    }
                }).setCancelText(getString(R.string.public_cancel))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        needRetry = false;
                        swtDialog.cancel();
                        DeviceManager.getManager().getDeviceInfo("0", mMac);
                    }
                });
        swtDialog.setTitleText(getString(R.string.device_info_brage_fail));
        swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
    }

    @Override
    protected void onDestroy() {
        // Cancels both streams and dismisses a showing dialog before the activity goes, so no
        // callback or window outlives it.
        if (sendSubscribe != null && !sendSubscribe.isUnsubscribed()) {
            sendSubscribe.unsubscribe();
        }
        if (receiveSubscribe != null && !receiveSubscribe.isUnsubscribed()) {
            receiveSubscribe.unsubscribe();
        }
        if (swtDialog != null && swtDialog.isShowing()) swtDialog.dismiss();
        super.onDestroy();
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // Event codes are compared as raw integers, and each branch first filters by MAC.
        int code = event.getCode();
        switch (code) {
            // For this MAC, and only while isFont() is true, any showing dialog is replaced by a
            // cancelable initialisation progress dialog. After WAITING_TIMEOUT it shows a timeout
            // error and closes itself 1500 ms later.
            case 14:
                String macING = event.getDeviceMac();
                if (TextUtils.isEmpty(macING) || !macING.equals(mMac)) {
                    return;
                }
                if (isFont()) {
                    if (swtDialog != null && swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                    swtDialog = new SweetAlertDialog(BridgeActivity.this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("设备初始化...").setCancancelable(true);
                    swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                    swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                        @Override
                        public void onError() {
                            swtDialog.setAutoDissmiss(1500);
                            swtDialog.setTitleText(getString(R.string.socket_time_out));
                            swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        }
                    });
                    swtDialog.show();
                }
                break;
            // Turns whatever dialog exists into an initialisation-failure error that closes itself
            // after 1500 ms.
            case 15:
                String macFAIL = event.getDeviceMac();
                if (TextUtils.isEmpty(macFAIL) || !macFAIL.equals(mMac)) {
                    return;
                }
                if (isFont()) {
                    if (swtDialog != null) {
                        swtDialog.setAutoDissmiss(1500);
                        swtDialog.setTitleText("初始化失败");
                        swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                }
                break;
            // Updates mBridgedSsid only when the new status reports one; otherwise the old value
            // stays. If a retry is pending, brage reruns and may now show the bridged-SSID warning
            // instead of sending.
            case 16:
                DeviceTable info = event.getDeviceInfo();
                if (info != null) {
                    if (mMac.equals(info.mac)) {
                        if (info.mStatus.isHasBrageness()) {
                            mBridgedSsid = info.mStatus.getBragness();
                        }
                        if (isFont()) {
                            if (this.swtDialog != null) {
                                this.swtDialog.dismiss();
                            }
                        }
                        if (needRetry) {
                            brage(mTvUser.getText().toString(), mTvPass.getText().toString());
                            needRetry = false;
                        }
                    } else {
                        return;
                    }
                }
                break;
            // Compared against mMac, which only a gateway start fills from the gateway's MAC. Before
            // a bridge has opened its dialog, there is nothing to report.
            case 404:
                String mac = event.getGatewayMac();
                if (!mac.equals(mMac) || swtDialog == null) {
                    return;
                }
                //网桥设置成功，网关断线
                if (sendSubscribe != null && !sendSubscribe.isUnsubscribed()) {
                    sendSubscribe.unsubscribe();
                }
                // The auto-error timer serves here as a 2 s delay: its listener closes the dialog
                // and finishes the activity instead of showing an error.
                this.swtDialog.setAutoError(2000);
                this.swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        swtDialog.dismiss();
                        swtDialog.cancel();
                        finish();
                    }
                });
                this.swtDialog.setTitleText(getString(R.string.device_info_brage_success));
                this.swtDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        // Only relevant in device mode, since mDevice stays null for a gateway. Both cases act
        // only when the device ID matches and isFont() is true.
        int code = event.getCode();
        switch (code) {
            // The device was reported deleted. The activity shows a toast and finishes 1500 ms
            // later, which leaves the toast time to be seen first.
            case 12:
                if(mDevice != null && mDevice.deviceId.equals(event.getDeviceId())) {
                    if(isFont()) {
                        ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        },1500);
                    }
                }
                break;
            // Requests fresh device info for the device ID carried by the event.
            case 7:
                if(mDevice != null && mDevice.deviceId.equals(event.getDeviceId())) {
                    if(isFont()) {
                        DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                    }
                }
                break;
        }
    }
}
