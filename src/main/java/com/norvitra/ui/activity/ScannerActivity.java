/*
 * Runs a camera QR scanner whose launch mode, set by the static starters, decides what a decoded
 * text leads to. It can return the raw text, return a user card, pad or location entity, return a
 * replacement device or gateway, or open the detail, filter or share screens. Codes come either
 * from the live capture fragment or from a picked image file, and both paths end in decodeQR.
 * Device codes are pipe-separated and split into the shared strings field, which jumpToDetail and
 * jumpToFilter read later, so decodeQR must run first. Rejected codes show a toast and pause the
 * camera briefly before scanning resumes.
 */
package com.norvitra.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.uuzuche.lib_zxing.BeepManager;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.decoding.InactivityTimer;
import com.norvitra.R;
import com.norvitra.db.table.DeviceMapping;
import com.norvitra.db.table.DeviceMapping_Table;
import com.norvitra.db.table.GatewayTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.ui.activity.device.DeviceDetailActivity;
import com.norvitra.ui.activity.device.DeviceFilterActivity;
import com.norvitra.ui.activity.device.DeviceUploadActivity;
import com.norvitra.ui.activity.share.ShareActivity;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.QrCodeEntity;
import com.norvitra.util.GetPathFromUri;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ScannerActivity extends BaseActivity {

    private TextView mTvFlash;
    private CaptureFragment captureFragment;
    private BeepManager beepManager;
    private InactivityTimer inactivityTimer;
    /**
     * Request code for the system image picker; its result is decoded from the file path in
     * onActivityResult.
     */
    private static final int REQUEST_IMAGE = 903;
    private static final int MESSAGE_DECODE_FROM_BITMAP = 906;
    /**
     * Mode used when the launching intent carries no TYPE extra, as with scanNormal; no branch of
     * decodeQR is blocked in this mode.
     */
    private static final int TYPE_NORMAL = 401;
    private static final int TYPE_DEVICE = 402;  //只识别设备
    private static final int TYPE_USER_CARD = 403; //只识别用户口令卡
    private static final int TYPE_DEVICE_REPLACE = 404; //识别完返回结果
    private static final int TYPE_STRING = 405; //识别完返回任何字符串

    /**
     * Intent extra keys shared by the static starters and initSupport: TYPE holds a mode constant,
     * PARENT the serialized parent, and ISGATEWAY which of the two parent fields to fill.
     */
    private static String TYPE = "TYPE";
    private static String PARENT = "PARENT";
    private static String ISGATEWAY = "ISGATEWAY";

    private int mType;
    private Logger logger = Logger.getLogger(ScannerActivity.class);
    /**
     * These two fields are set only in TYPE_DEVICE mode, one or the other depending on ISGATEWAY;
     * onBackPressed and jumpToDetail branch on which one is non-null.
     */
    private GatewayTable mParentGateway; //父设备
    private DeviceTable mParentDevice; //父设备
    private boolean mParentIsGateway; //是不是网关

    @Override
    public int getLayout() {
        return R.layout.activity_scanner;
    }

    /**
     * Opens the scanner in TYPE_NORMAL mode with no transition animation; results come back to the
     * caller under req.
     */
    public static void scanNormal(BaseActivity activity, int req) {
        Intent it = new Intent(activity, ScannerActivity.class);
        activity.startActivityForResult(it, req);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Replace mode: a valid device code is returned as a DeviceTable or GatewayTable in the result
     * instead of opening another screen.
     */
    public static void deviceReplace(BaseActivity activity, int req) {
        Intent it = new Intent(activity, ScannerActivity.class);
        it.putExtra(TYPE, TYPE_DEVICE_REPLACE);
        activity.startActivityForResult(it, req);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Device mode under a device parent; the parent travels as a Serializable extra, and ISGATEWAY
     * false makes initSupport cast it to DeviceTable.
     */
    public static void scanDevice(BaseActivity activity, DeviceTable parent, int req) {
        Intent it = new Intent(activity, ScannerActivity.class);
        it.putExtra(TYPE, TYPE_DEVICE);
        it.putExtra(ISGATEWAY, false);
        it.putExtra(PARENT, parent);
        activity.startActivityForResult(it, req);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Same as the DeviceTable variant, but flags the parent as a gateway so initSupport reads
     * PARENT as GatewayTable.
     */
    public static void scanDevice(BaseActivity activity, GatewayTable parent, int req) {
        Intent it = new Intent(activity, ScannerActivity.class);
        it.putExtra(TYPE, TYPE_DEVICE);
        it.putExtra(ISGATEWAY, true);
        it.putExtra(PARENT, parent);
        activity.startActivityForResult(it, req);
        activity.overridePendingTransition(0, 0);
    }

    public static void scanUserCard(BaseActivity activity, int req) {
        Intent it = new Intent(activity, ScannerActivity.class);
        it.putExtra(TYPE, TYPE_USER_CARD);
        // A req of -1 starts the scanner without asking for a result, so the result set in
        // decodeQR then reaches no caller.
        if (req == -1) {
            activity.startActivity(it);
        } else {
            activity.startActivityForResult(it, req);
        }
        activity.overridePendingTransition(0, 0);
    }


    /**
     * String mode returns any non-empty decoded text under VALUE without checking its format; req
     * -1 again means no result is awaited.
     */
    public static void scanString(BaseActivity activity, int req) {
        Intent it = new Intent(activity, ScannerActivity.class);
        it.putExtra(TYPE, TYPE_STRING);
        if (req == -1) {
            activity.startActivity(it);
        } else {
            activity.startActivityForResult(it, req);
        }
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void initSupport() {
        // Reads the mode and, only in device mode, the parent; the ISGATEWAY flag must match the
        // type the starter put in PARENT, or the cast fails.
        mType = getIntent().getIntExtra(TYPE, TYPE_NORMAL);
        if (mType == TYPE_DEVICE) {
            mParentIsGateway = getIntent().getBooleanExtra(ISGATEWAY, false);
            if (mParentIsGateway) {
                mParentGateway = (GatewayTable) getIntent().getSerializableExtra(PARENT);
            } else {
                mParentDevice = (DeviceTable) getIntent().getSerializableExtra(PARENT);
            }
        }
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.scanner_title);
        setRight(true, R.string.scanner_getimage);
        mTvFlash = findViewById(R.id.scanner_flash);
        // Keeps the display on while the camera preview runs.
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        captureFragment = new CaptureFragment();
        // Gives the capture fragment the custom camera layout before it is attached; decoded
        // frames then reach analyzeCallback.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    /**
     * Bridges the live camera decoder to decodeQR; a failed frame is passed on as a failure with a
     * null result.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            decodeQR(true, result);
        }

        @Override
        public void onAnalyzeFailed() {
            decodeQR(false, null);
        }
    };


    /**
     * 开关灯
     */
    public void switchLight() {
        // The flash label's selected state doubles as the torch state, so each tap flips both
        // together.
        if (!mTvFlash.isSelected()) {
            CodeUtils.isLightEnable(true);
            mTvFlash.setSelected(true);
        } else {
            CodeUtils.isLightEnable(false);
            mTvFlash.setSelected(false);
        }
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
            case R.id.scanner_flash:
                switchLight();
                break;
            case R.id.toolbar_right:
                // The picker opens only from the permission callback, that is, after the storage
                // read and write permissions are granted.
                setPermissionCallback(new PermissionCallback() {
                    @Override
                    public void allPermissionGranted() {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_IMAGE);
                    }
                });
                requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                break;
            case R.id.toolbar_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the sheet shown in decodeQR for a device with no parent; VALUE, which defaults
        // to 0, picks the filter mode, and a non-OK result simply returns.
        if (requestCode == 1001) {//过滤器
            if (resultCode != RESULT_OK) {
                return;
            }
            int type = data.getIntExtra("VALUE", 0);
            jumpToFilter(type);
        } else if (requestCode == REQUEST_IMAGE && data != null) {
            try {
                //获取选择照片的路径
                String path = GetPathFromUri.getPath(getApplicationContext(), data.getData());
                CodeUtils.analyzeBitmap(path, new CodeUtils.AnalyzeCallback() {
                    @Override
                    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                        decodeQR(true, result);
                    }

                    @Override
                    public void onAnalyzeFailed() {
                        decodeQR(false, null);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析二维码
     *
     * @param isSuccess
     * @param result
     */
    private void decodeQR(boolean isSuccess, String result) {
        // The checks run in a fixed order: failure, raw string mode, empty text, the general
        // format check, the user card, pad and location formats, and only then pipe-separated
        // device codes. String mode sits before the format check so it can return any text.
        if (!isSuccess) {
            ToastUtil.getManager().showShort(getString(R.string.scanner_no_qrcode));
            restartScanner();
            return;
        }
        if (mType == TYPE_STRING && !TextUtils.isEmpty(result)) {
            Intent it = new Intent();
            it.putExtra("VALUE", result);
            setResult(RESULT_OK, it);
            finish();
            return;
        }
        if (TextUtils.isEmpty(result)) {
            ToastUtil.getManager().showShort(getString(R.string.scanner_no_qrcode));
            restartScanner();
            return;
        }
        if (!QrCodeEntity.verify_xxsmart(result)) {
            ToastUtil.getManager().showShort(getString(R.string.scanner_no_qrcode));
            restartScanner();
            return;
        }
        // A user card is returned with result type 1; outside user-card mode the share screen is
        // opened as well before the scanner finishes.
        if (QrCodeEntity.verify_user(result)) {
            QrCodeEntity userQr = new QrCodeEntity().decodeCard(result);
            if (mType != TYPE_USER_CARD) {
                ShareActivity.startActivity(this, 1, userQr);
            }
            Intent userCard = new Intent();
            userCard.putExtra("type", 1);
            userCard.putExtra("result", userQr);
            setResult(RESULT_OK, userCard);
            finish();
            return;
        }

        // Pad codes follow the same pattern, with result type 2.
        if (QrCodeEntity.verify_xpad(result)) {
            QrCodeEntity padQr = new QrCodeEntity().decodeXpad(result);
            if (mType != TYPE_USER_CARD) {
                ShareActivity.startActivity(this, 2, padQr);
            }
            Intent userCard = new Intent();
            userCard.putExtra("type", 2);
            userCard.putExtra("result", padQr);
            setResult(RESULT_OK, userCard);
            finish();
            return;
        }

        // Location codes are only returned, with no type extra and no other screen opened.
        if (QrCodeEntity.verify_locations(result)) {
            QrCodeEntity coorQr = new QrCodeEntity().decodeLocations(result);
            Intent locations = new Intent();
            locations.putExtra("result", coorQr);
            setResult(RESULT_OK, locations);
            finish();
            return;
        }

        // In user-card mode nothing else is accepted, so device codes are rejected here with their
        // own message.
        if (mType == TYPE_USER_CARD) {
            ToastUtil.getManager().showShort(getString(R.string.scanner_no_user));
            restartScanner();
            return;
        }
        //AA|BD0001|sadasdadwq
        strings = result.split("\\|");

        // Fewer than three fields fail as not a QR code; index 1 is the type code and index 2 the
        // MAC.
        if (strings.length >= 3) {
            if (mType == TYPE_DEVICE_REPLACE) {
                returnReplace(strings);
            } else {
                List<String> filter = new ArrayList<>();
                // In device mode a code whose first two characters are AA is refused; in the other
                // modes the filter list is empty and refuses nothing.
                if (mType == TYPE_DEVICE) {
                    filter.add("AA");
                }
                // Type codes shorter than five characters are refused, which also keeps the
                // substring calls below in range.
                if (strings[1].length() >= 5) {
                    for (String key : filter) {
                        if (key.equals(strings[1].substring(0, 2))) {
                            ToastUtil.getManager().showShort(getString(R.string.scanner_no_qrcode));
                            restartScanner();
                            return;
                        }
                    }
                    // Example: type code BD0021 has the prefix BD and the first five characters
                    // BD002, so it counts as a gateway with category BD and the full code as its
                    // type.
                    boolean isGateway = "AA".equals(strings[1].substring(0, 2)) ||
                            "BD002".equals(strings[1].substring(0, 5))
                            || "BD003".equals(strings[1].substring(0, 5));
                    if (isGateway) { //网关
                        GatewayTable table = new GatewayTable();
                        table.gateWayCategory = strings[1].substring(0, 2);
                        table.gateWayType = strings[1];
                        table.mac = strings[2];
                        if (strings.length > 3) {
                            table.gateWaySsid = strings[3];
                        }
                        DeviceDetailActivity.startActivity(this, table);
                        finish();
                    } else {
                        // Codes that are not gateways must match a DeviceMapping row for their
                        // category and code.
                        if (checkDeviceType(strings[1])) {
                            // With no parent, a sheet is shown with request code 1001, which
                            // onActivityResult handles by calling jumpToFilter; with a parent, the
                            // add screen opens directly.
                            if (mParentDevice == null && mParentGateway == null) {
                                _Dialog.showSheet(ScannerActivity.this, new String[]{getString(R.string.device_filter_select_gateway), getString(R.string.device_filter_select_gateway2)},
                                        null, R.color.toolbarBackColorDar2, 1001);
                            } else {
                                jumpToDetail();
                            }
                        } else {
                            ToastUtil.getManager().showShort(getString(R.string.scanner_forbidden, strings[1]));
                            restartScanner();
                        }
                    }
                } else {
                    ToastUtil.getManager().showShort(getString(R.string.scanner_forbidden, strings[1]));
                    restartScanner();
                }
            }
        } else {
            ToastUtil.getManager().showShort(getString(R.string.scanner_no_qrcode));
            restartScanner();
        }
    }

    /**
     * Pipe-split fields of the last accepted device code, written only by decodeQR and read by
     * jumpToDetail and jumpToFilter.
     */
    private String[] strings;


    private boolean checkDeviceType(String deviceType) {
        // Matches on both the two-character category prefix and the whole code; for example,
        // BD0105 needs a row with category BD and code BD0105. Callers ensure at least five
        // characters, so substring cannot throw.
        String category = deviceType.substring(0, 2);
        DeviceMapping single = new Select().from(DeviceMapping.class)
                .where(DeviceMapping_Table.category.is(category), DeviceMapping_Table.code.is(deviceType))
                .querySingle();
        return single != null;
    }

    private void restartScanner() {
        // Pauses the capture fragment so no further frames decode while the toast shows, then
        // resumes it 2200 ms later through the activity's handler.
        captureFragment.onPause();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                captureFragment.onResume();
            }
        }, 2200);
    }

    @Override
    protected void onDestroy() {
        // Stops the inactivity timer created in initView.
        inactivityTimer.shutdown();
        super.onDestroy();

    }


    @Override
    public void onBackPressed() {
        // In device mode, back returns to the upload screen for the same parent instead of only
        // closing.
        if (mParentDevice != null) {
            DeviceUploadActivity.startActivity(this, mParentDevice);
            finish();
        } else if (mParentGateway != null) {
            DeviceUploadActivity.startActivity(this, mParentGateway);
            finish();
        } else {
            finish();
        }
    }

    private void returnReplace(String[] strings) {
        // Replace mode needs a known type code of five or more characters, and here only the AA
        // prefix marks a gateway.
        if (strings[1].length() >= 5) {
            if (checkDeviceType(strings[1])) {
                if ("AA".equals(strings[1].substring(0, 2))) {//网关
                    GatewayTable table = new GatewayTable();
                    table.gateWayCategory = strings[1].substring(0, 2);
                    // The stored type drops the two-character category, so AA1234 becomes category
                    // AA and type 1234.
                    table.gateWayType = strings[1].substring(2);
                    table.mac = strings[2];
                    if (strings.length > 3) {
                        table.gateWaySsid = strings[3];
                    }
                    Intent locations = new Intent();
                    // Result type 1 marks a gateway; the device branch below uses type 0.
                    locations.putExtra("type", 1);
                    locations.putExtra("result", table);
                    setResult(RESULT_OK, locations);
                    finish();
                } else {
                    DeviceTable table = new DeviceTable();
                    table.deviceCategory = strings[1].substring(0, 2);
                    table.deviceType = strings[1].substring(2);
                    table.mac = strings[2];
                    if (strings.length > 3) {
                        table.gateWaySsid = strings[3];
                    }
                    Intent locations = new Intent();
                    locations.putExtra("type", 0);
                    locations.putExtra("result", table);
                    setResult(RESULT_OK, locations);
                    finish();
                }
            } else {
                ToastUtil.getManager().showShort(getString(R.string.scanner_forbidden, strings[1]));
                restartScanner();
            }
        } else {
            ToastUtil.getManager().showShort(getString(R.string.scanner_forbidden, strings[1]));
            restartScanner();
        }
    }

    /**
     * 根据扫到设备二维码去添加页
     */
    private void jumpToDetail() {
        DeviceTable table = new DeviceTable();
        table.deviceCategory = strings[1].substring(0, 2);
        table.deviceType = strings[1];
        table.mac = strings[2];
        // The new device takes its gateway id from the parent, and under a device parent it also
        // uses the parent's id as its coordinator; the screen finishes even if the matching parent
        // field is null.
        if (mParentIsGateway) {
            if (mParentGateway != null) {
                table.gatewayId = mParentGateway.gatWayId;
                DeviceDetailActivity.startActivity(this, mParentGateway, table);
            }
        } else {
            if (mParentDevice != null) {
                table.gatewayId = mParentDevice.gatewayId;
                table.coordinatorId = mParentDevice.deviceId;
                DeviceDetailActivity.startActivity(this, mParentDevice, table);
            }
        }
        finish();
    }

    /**
     * 根据扫到设备二维码去过滤页
     */
    private void jumpToFilter(int type) {
        DeviceTable table = new DeviceTable();
        table.deviceCategory = strings[1].substring(0, 2);
        table.deviceType = strings[1];
        table.mac = strings[2];
        // A parent is linked only in device mode with a device parent: as the gateway when its
        // category is AA, otherwise as the coordinator.
        if (mType == TYPE_DEVICE) {
            if (mParentDevice != null) {
                if ("AA".equals(mParentDevice.deviceCategory)) {//父级是网关
                    table.gatewayId = mParentDevice.gatewayId;
                } else {
                    table.coordinatorId = mParentDevice.deviceId;
                }
            }
        }

        // A sheet choice of 0 is passed as true, and any other choice as false.
        DeviceFilterActivity.startActivity(this, table, type == 0);
        finish();
    }
}
