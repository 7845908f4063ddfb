/*
 * Shows a bottom panel for one lighting device and sends control commands for it. The DeviceTable
 * passed in the intent is decoded into a DeviceStatus, and configStatus picks one of four modes:
 * brightness, white brightness, colour temperature or preset colour. updateState redraws the
 * switch, mode tabs, seek bar and five colour swatches from mEntity.mStatus and the shared fields
 * state, colorState, colorProgress, listColor and colorIndex. Seek bar, button and picker results
 * go out through DeviceManager.deviceControl. Otto bus events replace mEntity with fresh device
 * data, or show and dismiss a waiting dialog.
 */
package com.norvitra.ui.activity.bottom;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.clyde.BatteryVerticalSeekBar;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.constant.BaseConstance;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ottobus.event.SceneEvent;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.util.ColorUtil;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;
import com.norvitra.util.ViewUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BottomLightTool extends BaseActivity {
    Logger logger = Logger.getLogger(BottomLightTool.class);
    /**
     * Tokens of mEntity.funtion split on '|'; isRGBW looks for the token "4" here, so it stays
     * null until configStatus has run.
     */
    private List<String> functionList;
    /**
     * Intent extra key under which startActivity stores the Serializable DeviceTable that
     * initSupport reads back.
     */
    private static final String DATA = "DATA";
    private static final int STATE_LIGHT = 0;
    private static final int STATE_TEMPURE = 1;
    private static final int STATE_COLOR = 2;
    /**
     * The mode values are 0, 1, 2 and 4, not consecutive; they are only compared with each other,
     * never used as indexes.
     */
    private static final int STATE_WHITE = 4;
    private DeviceTable mEntity;
    /**
     * -1 means no mode chosen yet. configStatus picks a mode only while it is -1, so the tab the
     * user picked survives the status refresh done on each DeviceEvent.
     */
    private int state = -1;
    private BatteryVerticalSeekBar mSeekBar;
    private TextView mTvSwitch, mTvName, mTvStateLight, mTvStateTempure, mTvStateColor, mTvTip;
    private RelativeLayout mRlFrame;
    private LinearLayout mInside, mLiLeftProgress, mLiColors;
    private Animation animUpIn;
    private Animation animUpOut;
    /**
     * Progress dialog created on DeviceEvent code 32 and dismissed on codes 16 and 33; a new one
     * replaces any dialog still showing.
     */
    private SweetAlertDialog swtDialog;
    /**
     * Swatch n and editor icon n (1 to 5) show and edit listColor entry n-1.
     */
    private CircleImageView mColor1, mColor2, mColor3, mColor4, mColor5;
    private ImageView mEditor1, mEditor2, mEditor3, mEditor4, mEditor5;
    /**
     * Base colour of the seek bar fill: the selected preset in colour mode, otherwise a white or
     * colour-temperature resource colour set by updateState.
     */
    private int colorState;
    /**
     * Preset hex colours parsed from presetValue; only created on the RGBW path of configStatus,
     * and written back in order by changeColor.
     */
    private List<String> listColor;

    /**
     * Index into listColor of the selected preset; it is also the leading token of the saved
     * presetValue string.
     */
    private int colorIndex;

    /**
     * Starts true so the first progress shown animates up from zero; setSeekBarProgress clears it
     * after one use.
     */
    private boolean isSeekWithAnimal = true;

    /**
     * Passes the device as a Serializable extra. The system transition is turned off because the
     * panel plays its own slide-in animation.
     */
    public static void startActivity(BaseActivity mAct, DeviceTable mData) {
        Intent it = new Intent(mAct, BottomLightTool.class);
        it.putExtra(DATA, mData);
        mAct.startActivity(it);
        mAct.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_device_light;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        this.setHasToolbar(false);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2), ContextCompat.getColor(this, R.color.colorHomeBg));

        // Without a device extra, mEntity stays null and no status or mode is configured.
        if (null == (mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA))) {
            return;
        }
        configStatus();
    }

    /**
     * Rebuilds mEntity.mStatus from the function and value strings on every call, including after
     * a DeviceEvent swaps in a new mEntity. The mode, and for RGBW devices the preset list, are
     * only set up while state is still -1.
     */
    private void configStatus() {
        if (mEntity == null) {
            return;
        }
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);

        if (mEntity.funtion == null) {
            return;
        }

        String[] funcs = mEntity.funtion.split("\\|");
        functionList = Arrays.asList(funcs);

        //判断显示效果模块
        if (state == -1) {
            // RGBW devices open in white-brightness mode with presets loaded; all other devices
            // open in brightness mode.
            if (isRGBW()) {
                state = STATE_WHITE;

                listColor = new ArrayList<>();
                String colorStr;
                colorIndex = 0; //默认使用第几个

                // With no saved presets, the default string is stored back on the entity: selected
                // index 0, then five hex colours.
                if (TextUtils.isEmpty(mEntity.presetValue)) {
                    colorStr = "0|#ff0000|#00ff00|#0000ff|#ffff00|#0000ff"; //默认色彩
                    mEntity.presetValue = colorStr;
                }
                colorStr = mEntity.presetValue;
                String[] colors = colorStr.split("\\|");

                // Tokens containing '#' are colours and any other token is read as the selected
                // index. For example, "2|#ff0000|#00ff00" gives colorIndex 2 and two colours. A
                // token that is neither throws NumberFormatException.
                for (String color : colors) {
                    if (color.indexOf("#") != -1) {
                        listColor.add(color);
                    } else {
                        colorIndex = Integer.parseInt(color);
                    }
                }
                // Derives colorProgress from how far the device's current colour sits below the
                // selected preset.
                configColorA();

            } else {
                state = STATE_LIGHT;
            }
        }
    }

    @Override
    protected void initView() {
        mRlFrame = findViewById(R.id.bottom_light_frame);

        mInside = findViewById(R.id.bottom_inside);
        mSeekBar = findViewById(R.id.bottom_outsite_seek);
        mTvSwitch = findViewById(R.id.bottom_outsite_switch);
        mTvName = findViewById(R.id.bottom_outsite_name);
        mTvStateLight = findViewById(R.id.bottom_outsite_right_light);
        mTvStateTempure = findViewById(R.id.bottom_outsite_right_tempure);
        mTvStateColor = findViewById(R.id.bottom_outsite_right_color);

        mTvTip = findViewById(R.id.bottom_outsite_tip);

        mLiColors = findViewById(R.id.bottom_outsite_color);
        mColor1 = findViewById(R.id.bottom_outsite_color_1);
        mColor2 = findViewById(R.id.bottom_outsite_color_2);
        mColor3 = findViewById(R.id.bottom_outsite_color_3);
        mColor4 = findViewById(R.id.bottom_outsite_color_4);
        mColor5 = findViewById(R.id.bottom_outsite_color_5);

        mEditor1 = findViewById(R.id.bottom_outsite_editor_1);
        mEditor2 = findViewById(R.id.bottom_outsite_editor_2);
        mEditor3 = findViewById(R.id.bottom_outsite_editor_3);
        mEditor4 = findViewById(R.id.bottom_outsite_editor_4);
        mEditor5 = findViewById(R.id.bottom_outsite_editor_5);

        mLiLeftProgress = findViewById(R.id.bottom_outsite_left_progress_layout);

        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);

        mInside.startAnimation(animUpIn);

        // onProgress changes only the local status while dragging, and onSelect sends the final
        // value. In colour mode, both store colorProgress and the send leaves the preset list
        // unsaved.
        mSeekBar.setProgressListener(new BatteryVerticalSeekBar.ProgressListener() {

            @Override
            public void onAnimal(int mProgress) {
            }

            @Override
            public void onProgress(int mProgress) {
                switch (state) {
                    case STATE_WHITE:
                        mEntity.mStatus.setWhiteBrigness(mProgress);
                        break;
                    case STATE_LIGHT:
                        mEntity.mStatus.setLight(mProgress);
                        break;
                    case STATE_TEMPURE:
                        mEntity.mStatus.setColorTempure(mProgress);
                        break;
                    case STATE_COLOR:
                        colorProgress = mProgress;
                        setSeekBarWithAlpha();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSelect(int mProgress) {
                if (state == STATE_WHITE) {
                    changeStatus(new DeviceStatus().setWhiteBrigness(mProgress));
                } else if (state == STATE_LIGHT) {
                    changeStatus(new DeviceStatus().setLight(mProgress));
                } else if (state == STATE_TEMPURE) {
                    changeStatus(new DeviceStatus().setColorTempure(mProgress));
                } else if (state == STATE_COLOR) {
                    colorProgress = mProgress;
                    changeColor(true);
                }
            }
        });

    }

    /**
     * Percentage from 0 to 100 that scales the selected preset colour; makeRealColor applies it
     * and configColorA derives it.
     */
    private int colorProgress = 100;

    /**
     * Fills the seek bar with the preset colour dimmed by colorProgress, so the bar previews the
     * colour that onSelect will send.
     */
    private void setSeekBarWithAlpha() {
        int color = makeRealColor();
        mSeekBar.setVertical_color(getResources().getColor(R.color.colorBottomDefault), color != 0 ? color : getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Fills the seek bar with the unscaled colorState, or with colorPrimary when colorState is 0.
     */
    private void setSeekBar() {
        mSeekBar.setVertical_color(getResources().getColor(R.color.colorBottomDefault), (colorState == 0) ? getResources().getColor(R.color.colorPrimary) : colorState);
    }


    /**
     * Scales each of the three components from ColorUtil.int2Rgb by colorProgress, using integer
     * division. For example, (255,128,0) at 50 becomes (127,64,0). Color.rgb then returns an
     * opaque colour.
     */
    private int makeRealColor() {
        int[] curColor = ColorUtil.int2Rgb(colorState);
        int r = curColor[0];
        int g = curColor[1];
        int b = curColor[2];

        r *= colorProgress;
        r /= 100;
        g *= colorProgress;
        g /= 100;
        b *= colorProgress;
        b /= 100;

        return Color.rgb(r, g, b);
    }

    /**
     * Inverts makeRealColor. It takes the channel where the preset exceeds the current colour by
     * the largest positive margin and sets progress to current over preset on that channel.
     * Example: current (128,0,0) and preset (255,0,0) give r the margin 127, so 128/255*100 gives
     * 50. listColor.get throws when colorIndex is not below the list size.
     */
    private void configColorA() {
        if (mEntity == null) {
            return;
        }
        int[] rgb = ColorUtil.hex2Rgb(mEntity.mStatus.getColor());
        int[] rgb2 = ColorUtil.hex2Rgb(listColor.get(colorIndex));
        int r = rgb2[0] - rgb[0];
        int g = rgb2[1] - rgb[1];
        int b = rgb2[2] - rgb[2];

        // The maximum starts at 0, so when no margin is positive and one of them is 0, the first
        // zero channel is chosen. When all margins are negative, no branch matches and
        // colorProgress keeps its previous value.
        int mMiniR = 0;
        mMiniR = (mMiniR > r) ? mMiniR : r;
        mMiniR = (mMiniR > g) ? mMiniR : g;
        mMiniR = (mMiniR > b) ? mMiniR : b;

        //以最大的算作是百分比
        if (mMiniR == r) {
            colorProgress = (int) (rgb[0] * 1.0 / (rgb2[0] * 1.0) * 100);
        } else if (mMiniR == g) {
            colorProgress = (int) (rgb[1] * 1.0 / (rgb2[1] * 1.0) * 100);
        } else if (mMiniR == b) {
            colorProgress = (int) (rgb[2] * 1.0 / (rgb2[2] * 1.0) * 100);
        }
        Log.d("logger", rgb[0] + "/" + rgb[1] + "/" + rgb[2] + " - " + rgb2[0] + "/" + rgb2[1] + "/" + rgb2[2] + " - " + colorProgress + "%");

        // Clamps to the range 0 to 100. Example: current (0,255,0) against preset (255,0,0) picks
        // r and gives 0/255, so 0, which is then raised to 100.
        if (colorProgress > 100) {
            colorProgress = 100;
        }
        if (colorProgress < 0) {
            colorProgress = 0;
        }

        // A result of 0 becomes full strength, so the colour slider never opens at zero.
        if (colorProgress == 0) {
            colorProgress = 100;
        }
    }


    /**
     * Makes the next setSeekBarProgress animate from 0; onClick calls it on every mode switch.
     */
    private void markUseAnimalOnce() {
        isSeekWithAnimal = true;
    }

    /**
     * Animated path: reset to 0, then animate to prg. Later calls jump straight to the value until
     * the flag is set again.
     */
    private void setSeekBarProgress(int prg) {
        if (isSeekWithAnimal) {
            mSeekBar.setProgress(0.0F);
            mSeekBar.setAnimalProgress(prg);
            isSeekWithAnimal = false;
        } else {
            mSeekBar.setProgress(prg);
        }
    }

    /**
     * Redraws every control from mEntity.mStatus and state. Each branch sets colorState before
     * setSeekBar or setSeekBarWithAlpha reads it.
     */
    private void updateState() {

        if (mEntity == null) {
            return;
        }
        if (mEntity.mStatus == null) {
            configStatus();
        }
        mTvSwitch.setSelected(mEntity.mStatus.isOpen());
        if (mEntity.mStatus.isOpen()) {
            mLiColors.setVisibility(View.VISIBLE);

            mRlFrame.setVisibility(View.VISIBLE);
            mTvTip.setVisibility(View.VISIBLE);

            // One tab serves both plain brightness and white brightness; on RGBW devices initData
            // relabels it.
            mTvStateLight.setVisibility((mEntity.mStatus.isHasLight() || mEntity.mStatus.isHasWhiteBrigness()) ? View.VISIBLE : View.GONE);
            mTvStateTempure.setVisibility(mEntity.mStatus.isHasColorTempure() ? View.VISIBLE : View.GONE);
            mTvStateColor.setVisibility(mEntity.mStatus.isHasColor() ? View.VISIBLE : View.GONE);

            mSeekBar.setVisibility(View.VISIBLE);
            mLiColors.setVisibility(state == STATE_COLOR ? View.VISIBLE : View.INVISIBLE);

            // The 30/50/70 quick buttons appear only in the non-colour modes; onClick ignores them
            // in colour mode.
            mLiLeftProgress.setVisibility((state == STATE_LIGHT || state == STATE_TEMPURE || state == STATE_WHITE) ? View.VISIBLE : View.INVISIBLE);

            // Only the current mode's tab is left selected, and onClick uses that flag to ignore a
            // tap on the active tab.
            mTvStateLight.setSelected(false);
            mTvStateTempure.setSelected(false);
            mTvStateColor.setSelected(false);
            if (state == STATE_LIGHT) {
                mTvTip.setText(getString(R.string.public_dark_to_light));
                mTvStateLight.setSelected(true);
                colorState = getResources().getColor(R.color.colorWhite);
                // For "AD" devices the bar has a minimum of 16 in the three level modes. The
                // minimum stays on the seek bar, so colour mode sets it back to 0.
                if ("AD".equals(mEntity.deviceCategory)) {
                    mSeekBar.setMin(16);
                }
                setSeekBar();
                setSeekBarProgress(mEntity.mStatus.getLight());

            } else if (state == STATE_WHITE) {
                mTvTip.setText(getString(R.string.public_dark_to_light));
                mTvStateLight.setSelected(true);
                colorState = getResources().getColor(R.color.colorWhite);
                if ("AD".equals(mEntity.deviceCategory)) {
                    mSeekBar.setMin(16);
                }
                setSeekBar();
                setSeekBarProgress(mEntity.mStatus.getWhiteBrigness());

            } else if (state == STATE_TEMPURE) {
                mTvTip.setText(getString(R.string.public_white_to_yellow));
                mTvStateTempure.setSelected(true);
                colorState = getResources().getColor(R.color.colorTempture);
                if ("AD".equals(mEntity.deviceCategory)) {
                    mSeekBar.setMin(16);
                }
                setSeekBar();
                setSeekBarProgress(mEntity.mStatus.getColorTempure());

            } else if (state == STATE_COLOR) {
                mTvTip.setText(getString(R.string.public_simple_to_colorful));
                mTvStateColor.setSelected(true);

                CircleImageView mCircle;
                ImageView mEditor;

                mEditor1.setVisibility(View.GONE);
                mEditor2.setVisibility(View.GONE);
                mEditor3.setVisibility(View.GONE);
                mEditor4.setVisibility(View.GONE);
                mEditor5.setVisibility(View.GONE);

                // Maps list index 0 to 4 onto the five swatch and editor pairs. With a sixth
                // colour, mCircle stays null and the whole method returns.
                for (int i = 0; i < listColor.size(); i++) {
                    String color = listColor.get(i);

                    mCircle = null;
                    mEditor = null;
                    switch (i) {
                        case 0:
                            mCircle = mColor1;
                            mEditor = mEditor1;
                            break;
                        case 1:
                            mCircle = mColor2;
                            mEditor = mEditor2;
                            break;
                        case 2:
                            mCircle = mColor3;
                            mEditor = mEditor3;
                            break;
                        case 3:
                            mCircle = mColor4;
                            mEditor = mEditor4;
                            break;
                        case 4:
                            mCircle = mColor5;
                            mEditor = mEditor5;
                            break;
                        default:
                            break;
                    }
                    if (mCircle == null) {
                        return;
                    }
                    mCircle.setBorderWidth(5);
                    // A white preset gets a red ring so it stays visible; other presets show a
                    // ring in their own colour around a white fill.
                    if ("#FFFFFF".equals(color)) {
                        mCircle.setBorderColor(Color.RED);
                        mCircle.setColorFilter(Color.parseColor(color));
                    } else {
                        mCircle.setBorderColor(Color.parseColor(color));
                        mCircle.setColorFilter(Color.WHITE);
                    }

                    // The selected swatch is filled with its colour, shows its tinted edit icon,
                    // and becomes the seek bar base, dimmed by colorProgress.
                    if (i == colorIndex) {
                        colorState = Color.parseColor(color);
                        if ("AD".equals(mEntity.deviceCategory)) {
                            mSeekBar.setMin(0);
                        }
                        setSeekBarProgress(colorProgress);
                        setSeekBarWithAlpha();
                        mEditor.setVisibility(View.VISIBLE);
                        mCircle.setBorderColor(Color.parseColor(color));
                        mCircle.setColorFilter(Color.parseColor(color));
                        ViewUtil.setTint(this, mEditor, Color.parseColor(color));

                    }
                }
            }

        } else {
            // When the device is off, the mode tabs, seek bar, swatches, frame and tip are all
            // removed.
            mTvStateLight.setVisibility(View.GONE);
            mTvStateTempure.setVisibility(View.GONE);
            mTvStateColor.setVisibility(View.GONE);
            mSeekBar.setVisibility(View.GONE);
            mLiColors.setVisibility(View.INVISIBLE);

            mLiColors.setVisibility(View.GONE);
            mRlFrame.setVisibility(View.GONE);
            mTvTip.setVisibility(View.GONE);

        }
    }

    /**
     * Sends only the fields set on tempDev; mEntity is not changed here. On RGBW devices a plain
     * brightness value is moved into the white-brightness field before encoding. encode gives the
     * function string at index 0 and the effect at index 1.
     */
    public void changeStatus(DeviceStatus tempDev) {
        if (isRGBW() && tempDev.isHasLight()) {
            tempDev.setWhiteBrigness(tempDev.getLight());
            tempDev.clearLight();
        }

        String[] funcAndEffcs = tempDev.encode();
        DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, funcAndEffcs[0], funcAndEffcs[1], null);
    }


    /**
     * @param onlyControl 是否只控制颜色，不保存预设色彩
     */
    public void changeColor(boolean onlyControl) {
        // Sends the preset colour scaled by colorProgress. When onlyControl is false, it also
        // saves the preset list as the index followed by each colour, all joined by '|'. Index 2
        // with the default colours gives "2|#ff0000|#00ff00|#0000ff|#ffff00|#0000ff", the format
        // configStatus parses. The builder already holds the index, so every colour gets a leading
        // '|'.
        String effect = ColorUtil.int2Hex(makeRealColor());
        String[] funcAndEffcs = new DeviceStatus().setColor(effect).encode();
        if (onlyControl) {
            DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, funcAndEffcs[0], funcAndEffcs[1], null);
        } else {
            DeviceTable tmp = new DeviceTable();
            StringBuilder mBui = new StringBuilder();
            mBui.append(colorIndex);
            for (String color : listColor) {
                if (mBui.length() > 0) {
                    mBui.append('|');
                }
                mBui.append(color);
            }
            tmp.presetValue = mBui.toString();
            DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, funcAndEffcs[0], funcAndEffcs[1], tmp.presetValue);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * True only when the function string has the token "4"; false before configStatus has split
     * it.
     */
    public boolean isRGBW() {
        return functionList != null && functionList.contains("4");
    }

    @Override
    protected void initData() {
        // RGBW devices use the brightness tab for white brightness, so its label changes.
        if (isRGBW()) {
            mTvStateLight.setText(getString(R.string.bottom_light_white));
        }
        updataData();
    }

    @Override
    protected void updataData() {
        // Any '%' in the device name is doubled before logging.
        logger.e("mEntity：" + (mEntity.name.contains("%") ? mEntity.name.replace("%", "%%") : mEntity.name) + ",function: " + mEntity.mStatus.getFunction());
        mTvName.setText(mEntity.name);
        updateState();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            // Quick buttons animate the bar to 30, 50 or 70 and send that value for the current
            // level mode; in colour mode only the bar moves.
            case R.id.bottom_outsite_left_progress1:
                mSeekBar.setAnimalProgress(30);
                if (state == STATE_WHITE) {
                    changeStatus(new DeviceStatus().setWhiteBrigness(30));
                } else if (state == STATE_LIGHT) {
                    changeStatus(new DeviceStatus().setLight(30));
                } else if (state == STATE_TEMPURE) {
                    changeStatus(new DeviceStatus().setColorTempure(30));
                }
                break;

            case R.id.bottom_outsite_left_progress2:
                mSeekBar.setAnimalProgress(50);
                if (state == STATE_WHITE) {
                    changeStatus(new DeviceStatus().setWhiteBrigness(50));
                } else if (state == STATE_LIGHT) {
                    changeStatus(new DeviceStatus().setLight(50));
                } else if (state == STATE_TEMPURE) {
                    changeStatus(new DeviceStatus().setColorTempure(50));
                }
                break;

            case R.id.bottom_outsite_left_progress3:
                mSeekBar.setAnimalProgress(70);
                if (state == STATE_WHITE) {
                    changeStatus(new DeviceStatus().setWhiteBrigness(70));
                } else if (state == STATE_LIGHT) {
                    changeStatus(new DeviceStatus().setLight(70));
                } else if (state == STATE_TEMPURE) {
                    changeStatus(new DeviceStatus().setColorTempure(70));
                }
                break;

            // Tapping the active tab does nothing. Otherwise the mode changes and the new value
            // animates up from zero.
            case R.id.bottom_outsite_right_light:
                if (mTvStateLight.isSelected()) {
                    return;
                }
                if (isRGBW()) {
                    state = STATE_WHITE;
                } else {
                    state = STATE_LIGHT;
                }
                markUseAnimalOnce();
                updateState();
                break;

            case R.id.bottom_outsite_right_tempure:
                if (mTvStateTempure.isSelected()) {
                    return;
                }
                state = STATE_TEMPURE;
                markUseAnimalOnce();
                updateState();
                break;

            case R.id.bottom_outsite_right_color:
                if (mTvStateColor.isSelected()) {
                    return;
                }
                state = STATE_COLOR;
                markUseAnimalOnce();
                updateState();
                break;

            // Selecting a swatch updates the local colour and redraws, then sends the colour
            // scaled by the current colorProgress and saves the list with the new index.
            case R.id.bottom_outsite_color_1:
                colorIndex = 0;
                mEntity.mStatus.setColor(listColor.get(0));
                updateState();
                changeColor(false);
                break;
            case R.id.bottom_outsite_color_2:
                colorIndex = 1;
                mEntity.mStatus.setColor(listColor.get(1));
                updateState();
                changeColor(false);
                break;
            case R.id.bottom_outsite_color_3:
                colorIndex = 2;
                mEntity.mStatus.setColor(listColor.get(2));
                updateState();
                changeColor(false);
                break;
            case R.id.bottom_outsite_color_4:
                colorIndex = 3;
                mEntity.mStatus.setColor(listColor.get(3));
                updateState();
                changeColor(false);
                break;
            case R.id.bottom_outsite_color_5:
                colorIndex = 4;
                mEntity.mStatus.setColor(listColor.get(4));
                updateState();
                changeColor(false);
                break;
            // Request codes 1001 to 1005 tell onActivityResult which preset slot the picked colour
            // replaces.
            case R.id.bottom_outsite_editor_1:
                BottomColorPickTool.startActivity(this, mEntity.mStatus.getColor(), 1001);
                break;
            case R.id.bottom_outsite_editor_2:
                BottomColorPickTool.startActivity(this, mEntity.mStatus.getColor(), 1002);
                break;
            case R.id.bottom_outsite_editor_3:
                BottomColorPickTool.startActivity(this, mEntity.mStatus.getColor(), 1003);
                break;
            case R.id.bottom_outsite_editor_4:
                BottomColorPickTool.startActivity(this, mEntity.mStatus.getColor(), 1004);
                break;
            case R.id.bottom_outsite_editor_5:
                BottomColorPickTool.startActivity(this, mEntity.mStatus.getColor(), 1005);
                break;

            case R.id.bottom_OK:
            case R.id.bottom_outsite:
                finishWithAnim();
                break;

            // Sends the opposite of the current on state; the panel redraws only when a
            // DeviceEvent brings back the device data.
            case R.id.bottom_outsite_switch:
                if (mEntity == null) {
                    finishWithAnim();
                    return;
                }
                if (mEntity.mStatus == null) {
                    mEntity.mStatus = new DeviceStatus();
                }
                changeStatus(new DeviceStatus().setOpen(!mEntity.mStatus.isOpen()));
                break;

            default:
                break;
        }
    }

    /**
     * On RESULT_OK, the "data" extra replaces the slot matching the request code. It becomes the
     * current colour and is sent with the preset list saved. colorIndex is not changed here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String COLOR = data.getStringExtra("data"); //如#FF0000
            switch (requestCode) {
                case 1001:
                    listColor.set(0, COLOR);
                    break;
                case 1002:
                    listColor.set(1, COLOR);
                    break;
                case 1003:
                    listColor.set(2, COLOR);
                    break;
                case 1004:
                    listColor.set(3, COLOR);
                    break;
                case 1005:
                    listColor.set(4, COLOR);
                    break;
                default:
                    break;
            }
            mEntity.mStatus.setColor(COLOR);
            updateState();
            changeColor(false);
        }
    }

    /**
     * Plays the slide-out animation, then finishes after 180 ms with the system transition
     * disabled, giving the animation time to run.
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

    @Override
    public void onBackPressed() {
        finishWithAnim();
    }


    /**
     * Code 16 brings refreshed device data. It is ignored while the seek bar is animating and when
     * it is for another device id. state is kept, so configStatus only re-decodes the status and
     * the preset list held here is not re-parsed.
     */
    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 16: {
                if (mSeekBar.isAniming()) {
                    return;
                }
                DeviceTable tempEntity = event.getDeviceInfo();
                if (tempEntity == null) {
                    return;
                }
                if (!tempEntity.deviceId.equals(mEntity.deviceId)) {
                    return;
                }
                this.mEntity = tempEntity;
                configStatus();
                updateState();

                if (isFont() && swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;
            }
            // Code 32 opens a cancelable waiting dialog. After BaseConstance.WAITING_TIMEOUT it
            // turns into a timeout error that dismisses itself after 1500 ms.
            case 32: {
                if (isFont()) {
                    if (swtDialog != null && swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                    swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(getString(R.string.public_waiting)).setCancancelable(true);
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
            }
            case 33: {
                if (isFont() && swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;
            }
            default:
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        // Code 12 for this device shows a toast and closes the panel 1500 ms later. Code 7 for
        // this device asks DeviceManager for fresh device info.
        switch (event.getCode()) {
            case 12: {
                if (mEntity != null) {
                    if (mEntity.deviceId.equals(event.getDeviceId()) && isFont()) {
                        ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1500);
                    }
                }
                break;
            }
            case 7: {
                if (mEntity != null) {
                    if (mEntity.deviceId.equals(event.getDeviceId()) && isFont()) {
                        DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                    }
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * Codes 14 and 18 ask DeviceManager for this device's info whatever the event carries; mEntity
     * is read without a null check.
     */
    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            case 14:
            case 18: {
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Codes 10 and 13 ask DeviceManager for this device's info, in the same way as the group
     * handler.
     */
    @Subscribe
    public void SceneEvent(SceneEvent event) {
        switch (event.getCode()) {
            case 10:
            case 13: {
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
            }

            default:
                break;
        }
    }

}
