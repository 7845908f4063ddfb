/*
 * Full-screen bottom panel that lets the user pick an RGB color, either by touching a
 * ColorPickerView or by typing six hex digits, and returns it as "#RRGGBB". The caller's color
 * string seeds both mColor and nowColor. Each input path writes nowColor and calls changeColor,
 * which shows the text and paints the preview with Color.parseColor. The result stays
 * RESULT_CANCELED unless the OK button puts nowColor into the "data" extra.
 */
package com.norvitra.ui.activity.bottom;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.skydoves.colorpickerview.ColorListener;
import com.skydoves.colorpickerview.ColorPickerView;
import com.norvitra.R;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.view.RoundImageView;
import com.norvitra.util.Logger;

public class BottomColorPickTool extends BaseActivity {

    Logger logger = Logger.getLogger(BottomColorPickTool.class);

    private static final String COLOR = "COLOR";

    private String mColor;

    public static void startActivity(BaseActivity activity, String color, int data) {
        Intent it = new Intent(activity, BottomColorPickTool.class);
        it.putExtra(COLOR, color);
        activity.startActivityForResult(it, data);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_device_color_pick;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        getWindow().setLayout(-1, -1);
        ultimateBar.setColorBar(ContextCompat.getColor(BottomColorPickTool.this, R.color.toolbarBackColorDar2), ContextCompat.getColor(BottomColorPickTool.this, R.color.colorHomeBg));

        // Canceled is the default, so every exit except the OK button reports that no color was
        // chosen.
        setResult(RESULT_CANCELED);
        mColor = getIntent().getStringExtra(COLOR);
        // Upper-cased so the starting value matches the format intColor2HexColor produces.
        mColor = mColor.toUpperCase();
    }

    private RelativeLayout mInside;

    private ColorPickerView mColorPickerView;

    private TextView mTvTip;

    private RoundImageView mIvImg;

    private Animation animUpIn, animUpOut;

    @Override
    protected void initView() {
        mInside = (RelativeLayout) findViewById(R.id.bottom_inside);
        mColorPickerView = (ColorPickerView) findViewById(R.id.bottom_color_colorpicker);
        mTvTip = (TextView) findViewById(R.id.bottom_color_tip);
        mIvImg = (RoundImageView) findViewById(R.id.bottom_color_img);

        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);

        mInside.startAnimation(animUpIn);
        mEdZdy = (EditText) findViewById(R.id.bottom_color_edit);
        // Each insertion is checked on its own. A multi-character source such as a paste returns
        // "" and is dropped, while an empty source from a deletion also returns "", so deletions
        // still go through. A single character outside 0-9 and A-F is dropped, and lower-case hex
        // letters pass because the check uses the upper-cased text.
        mEdZdy.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // accept only single hexadecimal characters
                String text = source.toString().toUpperCase();
                if (text.length() > 1) {
                    return "";
                } else if (!"1".equals(text) && !"2".equals(text) && !"3".equals(text) && !"4".equals(text) && !"5".equals(text) && !"6".equals(text) && !"7".equals(text) && !"8".equals(text) && !"9".equals(text) && !"0".equals(text)
                        && !"A".equals(text) && !"B".equals(text) && !"C".equals(text) && !"D".equals(text) && !"E".equals(text) && !"F".equals(text)
                        ) {
                    return "";
                } else {
                    return text;
                }
            }
        }, new InputFilter.AllCaps(), new InputFilter.LengthFilter(6)});

        mEdZdy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a full six-digit value is applied, so partial input never reaches
                // Color.parseColor. A "#" is prepended, so FF8800 becomes #FF8800, and mColor is
                // overwritten as well.
                if (s.length() >= 6) {
                    mColor = "#" + s.toString();
                    nowColor = mColor;
                    changeColor();
                }
            }
        });
        mColorPickerView.setColorListener(new ColorListener() {
            @Override
            public void onColorSelected() {
            }

            @Override
            public void onColorFocus(int color) {
                // ignore the first callback fired during initialisation
                if (!isInit) {
                    isInit = true;
                    return;
                }
                // Picker colors become upper-case #RRGGBB, the same format as a typed value.
                nowColor = intColor2HexColor(color);
                nowColor = nowColor.toUpperCase();
                changeColor();
            }


        });

        // Shows the caller's color before any input; this needs the passed string to be a form
        // Color.parseColor accepts.
        nowColor = mColor;
        changeColor();
    }

    private String nowColor;

    private boolean isInit = false;

    EditText mEdZdy;

    /**
     * Shared by both input paths. nowColor must be parseable, because Color.parseColor throws
     * IllegalArgumentException otherwise.
     */
    private void changeColor() {
        mTvTip.setText(nowColor);
        mIvImg.setBackgroundColor(Color.parseColor(nowColor));
    }

    /**
     * Alpha is dropped and each channel is padded to two hex digits. Example: red 10, green 255,
     * blue 0 give "a", "ff", "0", which are padded to "0a", "ff", "00" and returned as "#0AFF00".
     */
    private String intColor2HexColor(int color) {
        StringBuffer sb = new StringBuffer();
        String R = Integer.toHexString(Color.red(color)); // 将int的color值转换为16进制
        String G = Integer.toHexString(Color.green(color));
        String B = Integer.toHexString(Color.blue(color));

        // 断位则前面+“0”。
        R = R.length() == 1 ? "0" + R : R;
        G = G.length() == 1 ? "0" + G : G;
        B = B.length() == 1 ? "0" + B : B;
        sb.append("#");
        sb.append(R);
        sb.append(G);
        sb.append(B);
        return sb.toString().toUpperCase();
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
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_color:
            case R.id.bottom_color_back:
                finishWithAnim();
                break;
            // Only this branch returns a color, under the key "data", before the same animated
            // exit.
            case R.id.bottom_color_ok:
                Intent it = new Intent();
                it.putExtra("data", nowColor);
                setResult(RESULT_OK, it);
                finishWithAnim();
                break;
        }
    }

    /**
     * Starts the slide-out and finishes 180 ms later with the system transition turned off, so the
     * panel's own animation is what the user sees.
     */
    public void finishWithAnim() {
        mInside.startAnimation(animUpOut);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BottomColorPickTool.this.finish();
                BottomColorPickTool.this.overridePendingTransition(0, 0);
            }
        }, 180);
    }

    @Override
    public void onBackPressed() {
        finishWithAnim();
    }
}
