/*
 * Shows a full-screen bottom sheet of switch buttons for the one device passed in the launching
 * intent. The buttons sit in two rows with one to three columns each, and the column count comes
 * from the device's category plus type. Each button carries a switch key: a tap sends that key
 * through DeviceManager, and a long press opens SwitchBindListActivity with it. Otto bus handlers
 * keep mEntity up to date and rebuild the buttons, and they drive a waiting dialog. Push events
 * ask for fresh device info, or close the sheet when the device is reported deleted. initSupport
 * must set mEntity and splitCount before initView and updataData read them.
 */
package com.norvitra.ui.activity.bottom;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.constant.BaseConstance;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ui.activity.SwitchBindListActivity;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.util.Logger;
import com.norvitra.util.PxUtil;
import com.norvitra.util.ToastUtil;

public class BottomSwitchMoreTool extends BaseActivity {

    Logger logger = Logger.getLogger(BottomSwitchMoreTool.class);
    private RelativeLayout mInside;
    private TextView mTvName;
    /**
     * Top row container. addBotton puts every tag 0 button here and every tag 1 button into
     * mLiBaseSocket2, so each column gets an upper and a lower button.
     */
    private LinearLayout mLiBaseSocket1;
    private LinearLayout mLiBaseSocket2;

    /**
     * Device record read from the "data" extra. DeviceEvent replaces the whole record when one
     * with the same deviceId arrives.
     */
    private DeviceTable mEntity;

    private Animation animUpIn;
    private Animation animUpOut;

    /**
     * Waiting dialog shared by the event handlers. Any showing one is dismissed before a new one
     * is assigned, so the field refers to the latest dialog.
     */
    private SweetAlertDialog swtDialog;

    /**
     * Columns per row, from 1 to 3. splitWidth is baseWidth divided by it, in dp: for example 216
     * / 3 = 72 dp per button.
     */
    private int splitCount;
    private int splitWidth;
    private int baseWidth = 216;// 216dp为最大长度

    /**
     * Set only for the AC008 key, and only the two-column key mapping in addBotton reads it.
     */
    private boolean isScenePanel = false;

    @Override
    public int getLayout() {
        return R.layout.item_bottom_device_switch_more;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        // -1 is MATCH_PARENT, so the activity window fills the screen in both dimensions.
        getWindow().setLayout(-1, -1);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2),
                ContextCompat.getColor(this, R.color.colorHomeBg));

        // A missing extra returns early, before splitCount is assigned.
        mEntity = (DeviceTable) getIntent().getSerializableExtra("data");

        if (mEntity == null) {
            return;
        }

        // Category plus type keys that are not listed below keep a single column.
        splitCount = 1;
        String deviceKey = mEntity.deviceCategory + mEntity.deviceType;
        switch (deviceKey) {
            case "AC011":
                splitCount = 1;
                break;
            case "AC012":
                splitCount = 2;
                break;
            case "AC014":
                splitCount = 3;
                break;
            case "AC008":// 场景面板
                splitCount = 2;
                isScenePanel = true;
                break;
        }

        // Integer division gives 216 / 1 = 216, 216 / 2 = 108 and 216 / 3 = 72 dp.
        splitWidth = baseWidth / splitCount;

    }

    @Override
    protected void initView() {
        mInside = (RelativeLayout) findViewById(R.id.bottom_inside);
        mTvName = (TextView) findViewById(R.id.bottom_outsite_name);

        mLiBaseSocket1 = (LinearLayout) findViewById(R.id.switch_base_socket1);
        mLiBaseSocket2 = (LinearLayout) findViewById(R.id.switch_base_socket2);

        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.push_bottom_out);

        mInside.startAnimation(animUpIn);

        // setPadding takes pixels, so multi-column layouts get 8 px below the top row and the
        // single-column layout gets no gap.
        if (splitCount != 1) {
            mLiBaseSocket1.setPadding(0, 0, 0, 8);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initData() {
        updataData();
    }

    @Override
    protected void updataData() {

        logger.e("mEntity：" + mEntity.name);

        mTvName.setText(mEntity.name);

        // Clearing first means repeated calls from DeviceEvent rebuild the buttons instead of
        // adding duplicates.
        clearBotton();

        // All top-row buttons are added before the bottom row. Within a row, the ascending
        // position appends columns from left to right.
        for (int i = 0; i < splitCount; i++) {
            addBotton(i, 0);
        }

        for (int i = 0; i < splitCount; i++) {
            addBotton(i, 1);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_OK:
            case R.id.bottom_outsite:
                finishWithAnim();
                break;
        }

    }

    public void clearBotton() {
        mLiBaseSocket1.removeAllViews();
        mLiBaseSocket2.removeAllViews();
    }

    /**
     * Builds one button for a 0-based column position in row tag (0 for top, 1 for bottom). It
     * picks the drawable by where the column sits and derives the switch key used by both tap and
     * long press.
     */
    public void addBotton(int position, int tag) {

        View v = LayoutInflater.from(this).inflate(R.layout.item_switch_bottom, null);
        ImageView mIv = (ImageView) v.findViewById(R.id.switch_button);

        int key = 0;

        // Keys traced through the branches below: one column gives top 2 and bottom 5. Two columns
        // give left 1/4 and right 3/6, or 1/3 and 2/4 on a scene panel. Three columns give top 2,
        // 4, 6 and bottom 1, 3, 5.
        if (position == 0) {
            if (splitCount == 1) {
                if (tag == 0) {
                    mIv.setImageResource(R.drawable.bg_switch_double_up_selector);
                    key = 2;
                } else {
                    mIv.setImageResource(R.drawable.bg_switch_double_down_selector);
                    key = 5;
                }
            } else if (splitCount == 2) {
                mIv.setImageResource(R.drawable.bg_switch_double_left_selector);
                if (tag == 0) {
                    key = 1;
                } else {
                    if (isScenePanel) {
                        key = 3;
                    } else {
                        key = 4;
                    }
                }
            } else {
                mIv.setImageResource(R.drawable.bg_switch_mutil_left_selector);
                if (tag == 0) {
                    // In the three-column layout the top key is even and the bottom key is the odd
                    // number just below it: position 0 gives 2 and 1.
                    key = (position + 1) * 2;
                } else {
                    key = (position + 1) * 2 - 1;
                }
            }
        } else {

            // True only for the last column, which gets a right-edge drawable. With three columns,
            // position 1 falls through to the middle branch.
            if (splitCount - position == 1) {
                if (splitCount == 2) {
                    mIv.setImageResource(R.drawable.bg_switch_double_right_selector);
                    if (tag == 0) {
                        if (isScenePanel) {
                            key = 2;
                        } else {
                            key = 3;
                        }
                    } else {
                        if (isScenePanel) {
                            key = 4;
                        } else {
                            key = 6;
                        }
                    }
                } else {
                    mIv.setImageResource(R.drawable.bg_switch_mutil_right_selector);
                    if (tag == 0) {
                        // Here position equals splitCount - 1, so this matches the (position + 1)
                        // * 2 rule: three columns give 6 and 5.
                        key = splitCount * 2;
                    } else {
                        key = splitCount * 2 - 1;
                    }
                }
            } else {
                mIv.setImageResource(R.drawable.bg_switch_mutil_middle_selector);
                if (tag == 0) {
                    key = (position + 1) * 2;
                } else {
                    key = (position + 1) * 2 - 1;
                }
            }
        }

        // Copied into a final local so the anonymous listeners can capture it.
        final int cKey = key;

        mIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The key is sent as its decimal string. encode() returns an array whose first two
                // entries are passed to deviceControl.
                String[] status = new DeviceStatus().setSwitch("" + cKey).encode();

                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status[0],
                        status[1], null);

            }
        });

        final int lcKey = key;

        mIv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                // Returning true consumes the long press, so Android does not also deliver a click
                // that would send a command.
                SwitchBindListActivity.startActivity(BottomSwitchMoreTool.this, mEntity, lcKey);

                return true;

            }
        });

        // Width is this column's share of the 216 dp row and height is a fixed 120 dp. Both are
        // converted to pixels.
        android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                PxUtil.dip2px(getApplicationContext(), splitWidth),
                PxUtil.dip2px(getApplicationContext(), 120));

        if (tag == 0) {
            mLiBaseSocket1.addView(v, params);
        } else if (tag == 1) {
            mLiBaseSocket2.addView(v, params);
        }

        // Records the column index on the inflated button view.
        v.setTag(position);
    }

    /**
     * Plays the slide-out animation and finishes 180 ms later. overridePendingTransition(0, 0)
     * suppresses the default window transition, so only the sheet's own animation shows.
     */
    public void finishWithAnim() {
        mInside.startAnimation(animUpOut);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                BottomSwitchMoreTool.this.finish();

                BottomSwitchMoreTool.this.overridePendingTransition(0, 0);
            }
        }, 180);
    }

    @Override
    public void onBackPressed() {
        finishWithAnim();
    }

    /**
     * Only an event whose device record has the same deviceId replaces mEntity and rebuilds the
     * buttons. Dialogs are touched only while isFont() returns true.
     */
    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 16:// 更新设备单个数据
                DeviceTable tempEntity = event.getDeviceInfo();

                if (mEntity != null && tempEntity != null
                        && tempEntity.deviceId.equals(mEntity.deviceId)) {

                    mEntity = tempEntity;
                    updataData();

                    if (isFont()) {
                        if (swtDialog != null) {
                            swtDialog.dismiss();
                        }
                    }
                }
                break;
            case 32:
                if (isFont()) {

                    // Dismissing any showing dialog first prevents a new one from stacking on top
                    // of an old one.
                    if (swtDialog != null && swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }

                    // setAutoError receives BaseConstance.WAITING_TIMEOUT. The listener's onError
                    // reuses the same dialog: it swaps in the timeout title, changes the alert
                    // type and passes 1500 ms to setAutoDissmiss.
                    swtDialog = new SweetAlertDialog(this, 5)
                            .setTitleText(getString(R.string.public_waiting)).setCancancelable(true)
                            .setAutoError(BaseConstance.WAITING_TIMEOUT)
                            .setAutoListener(new SweetAlertDialog.AutoListener() {

                                @Override
                                public void onError() {
                                    swtDialog.setAutoDissmiss(1500L);
                                    swtDialog.setTitleText(getString(R.string.socket_time_out));
                                    swtDialog.changeAlertType(1);
                                }
                            });

                    swtDialog.show();
                }
                break;
            // Both codes only close the waiting dialog.
            case 33:
            case 34:
                if (isFont()) {
                    if (swtDialog != null) {
                        swtDialog.dismiss();
                    }
                }
                break;
        }
    }

    // push
    @Subscribe
    public void PushEvent(PushEvent event) {
        // Codes are acted on only for this sheet's device and while isFont() is true. Code 7 asks
        // DeviceManager for fresh device info. Code 12 shows a deletion toast and closes the sheet
        // 1500 ms later.
        switch (event.getCode()) {
            case 7:
                if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId())) {
                    if (isFont()) {
                        DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                    }
                }
                break;
            case 12:
                if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId())) {

                    if (isFont()) {

                        ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));

                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1500L);
                    }
                }
                break;
        }
    }

    /**
     * Passes the device under the "data" key that initSupport reads. It disables the launch
     * transition so the sheet's slide-in animation is the only one shown.
     */
    public static void startActivity(BaseActivity activity, DeviceTable data) {
        Intent it = new Intent(activity, BottomSwitchMoreTool.class);
        it.putExtra("data", data);
        activity.startActivity(it);
        activity.overridePendingTransition(0, 0);
    }

}
