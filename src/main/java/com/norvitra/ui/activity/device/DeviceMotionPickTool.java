/*
 * A bottom-panel picker that returns one numeric value, and for some types a comparison or mode
 * choice, to the activity that started it for a result. The type extra sets the title and the
 * range min..max that the seek bar's 0–100 progress maps onto. It also decides whether the choice
 * cards are shown. The panel slides in on start and slides out before every exit. Only the OK
 * button sets RESULT_OK, with "type", "data" and, when the cards are shown, "than".
 */
package com.norvitra.ui.activity.device;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.skydoves.colorpickerview.ColorPickerView;
import com.norvitra.R;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.view.RoundImageView;
import com.norvitra.ui.view.SelectCardView;
import com.norvitra.util.Logger;

public class DeviceMotionPickTool extends BaseActivity {

    /**
     * Value types: the caller passes one to startActivity and gets it back under "type".
     * DeviceMotionConfigActivity also uses TYPE_LIGHT as its default.
     */
    public static final int TYPE_LIGHT = 0;
    public static final int TYPE_TEMPURE = 1;
    public static final int TYPE_SENSOR_TEM = 2;
    public static final int TYPE_SENSOR_HUM = 3;
    public static final int TYPE_AIR_CLOD = 4;
    public static final int TYPE_AIR_DRY = 5;
    public static final int TYPE_AIR_HOT = 6;
    public static final int TYPE_CURTRAIN = 7;
    public static final int TYPE_MODE_TEMPURE = 8;


    private Animation animUpIn;
    private Animation animUpOut;


    private ColorPickerView mColorPickerView;
    private RelativeLayout mInside;
    private RoundImageView mIvImg;
    private TextView mTvTip;
    private TextView mTvTitle;
    private String mColor;
    private String nowColor;

    private static String TYPE = "TYPE";
    private int mType;

    private TextView mTvNumber;
    private SeekBar mSeek;

    private SelectCardView selectCardView;

    Logger logger = Logger.getLogger(DeviceMotionPickTool.class);

    /**
     * The range that progress maps onto, and the current mapped value. initData sets min and max
     * for the type before seek is first used.
     */
    private float min = 0;
    private float max = 100;
    private float seek = 0;
    private boolean isInit = false;

    public static void startActivity(BaseActivity context,int type, int code) {
        Intent it = new Intent(context, DeviceMotionPickTool.class);
        it.putExtra(TYPE, type);
        context.startActivityForResult(it, code);
        // Turns off the system transition, so only the panel animation started in initView is
        // seen.
        context.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_device_value_pick;
    }

    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        // -1 is MATCH_PARENT for both width and height, so the window fills the screen.
        getWindow().setLayout(-1,-1);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2), ContextCompat.getColor(this, R.color.colorHomeBg));

        // Set first so that any exit other than OK reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        mColor = "#FF0000";
        // A missing extra falls back to 0, which is TYPE_LIGHT.
        mType = getIntent().getIntExtra(TYPE, 0);
    }

    @Override
    protected void initView() {
        mInside = (RelativeLayout) findViewById(R.id.bottom_inside);
        mTvTitle = (TextView) findViewById(R.id.bottom_color_title);

        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
        mInside.startAnimation(animUpIn);

        mSeek = (SeekBar) findViewById(R.id.bottom_seek_number);
        // This runs before the listener is attached. initData then sets seek to min, so an
        // unmoved bar returns min as "data".
        mSeek.setProgress(0);
        mTvNumber = (TextView) findViewById(R.id.bottom_tv_number);

        // Only sensor temperature, sensor humidity and mode temperature get card labels; every
        // other type builds the view with an empty array.
        String[] strings = new String[0];
        switch (mType) {
            case TYPE_SENSOR_TEM:
            case TYPE_SENSOR_HUM:
                strings = new String[]{getString(R.string.public_than_less), getString(R.string.public_than_allow), getString(R.string.public_than_more)};
                break;
            case TYPE_MODE_TEMPURE:
                strings = new String[]{getString(R.string.public_clod), getString(R.string.public_hot)};
                break;
        }
        selectCardView = new SelectCardView(this).setCards(strings);

        mSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress 0–100 linearly onto min..max. For TYPE_AIR_CLOD (16..30), progress
                // 50 gives 16 + 50 × 0.14 = 23. For TYPE_SENSOR_TEM (-50..100), progress 33 gives
                // -0.5; the int cast truncates toward zero, so 0 is shown and returned.
                seek = min + progress * ((max - min) / 100f);
                mTvNumber.setText("" + (int) seek);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        switch (mType) {
            // Each type sets its title and range, and the three card types also make the cards
            // visible.
            case TYPE_LIGHT:
                mTvTitle.setText(getString(R.string.public_light));
                min = 0;
                max = 100;
                break;
            case TYPE_TEMPURE:
                mTvTitle.setText(getString(R.string.public_color_tempure));
                min = 0;
                max = 100;
                break;
            case TYPE_SENSOR_TEM:
                selectCardView.setVisibility(View.VISIBLE);
                mTvTitle.setText(getString(R.string.public_tem));
                min = -50;
                max = 100;
                break;
            case TYPE_SENSOR_HUM:
                selectCardView.setVisibility(View.VISIBLE);
                mTvTitle.setText(getString(R.string.public_hum));
                min = 0;
                max = 100;
                break;
            case TYPE_AIR_CLOD:
                mTvTitle.setText(getString(R.string.public_clod));
                min = 16;
                max = 30;
                break;
            // TYPE_AIR_DRY keeps the field defaults 0..100 and sets no title.
            case TYPE_AIR_DRY:
                break;
            case TYPE_AIR_HOT:
                mTvTitle.setText(getString(R.string.public_hot));
                min = 16;
                max = 30;
                break;
            case TYPE_CURTRAIN:
                mTvTitle.setText(getString(R.string.public_curtain));
                min = 0;
                max = 100;
                break;
            case TYPE_MODE_TEMPURE:
                mTvTitle.setText(getString(R.string.public_mode_tem));
                selectCardView.setVisibility(View.VISIBLE);
                min = 16;
                max = 30;
                break;

        }
        // Starts the value at min to match progress 0. The value stays at min until the user drags
        // the bar.
        seek = min;
        mTvNumber.setText("" + (int) seek);
        updataData();
    }

    @Override
    protected void updataData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_color_back:
                finishWithAnim();
                break;
            case R.id.bottom_color_ok:
                Intent it = new Intent();
                it.putExtra("type", mType);
                // The card index is sent only when selectCardView.isShow() is true, so callers
                // must treat "than" as optional.
                if (selectCardView.isShow()) {
                    it.putExtra("than", selectCardView.getSelectIndex());
                }
                // The value is truncated to int, the same as the label.
                it.putExtra("data", (int) seek);
                setResult(RESULT_OK, it);
                finishWithAnim();
                break;
            case R.id.bottom_color:
                finishWithAnim();
                break;
        }
    }

    /**
     * Plays the slide-out animation and finishes 180 ms later, through the inherited handler, with
     * the system transition turned off.
     */
    public void finishWithAnim() {
        mInside.startAnimation(animUpOut);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        }, 180);
    }

    /**
     * The back button uses the same animated exit instead of finishing at once.
     */
    @Override
    public void onBackPressed() {
        finishWithAnim();
    }
}
