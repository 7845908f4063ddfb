/*
 * Shows one of ten dialog kinds as a full activity that is started for a result. Each static show
 * method packs a TYPE code, a color and kind-specific extras into an Intent. initBeforeLayout
 * reads TYPE into startType and copies the extras into fields. getLayout then picks the layout
 * from startType, so startType must be read first, and initView fills that layout. initSupport
 * sets a RESULT_CANCELED default, which onClick replaces with RESULT_OK (often with a VALUE extra)
 * or RESULT_FIRST_USER before finishing without a transition animation.
 */
package com.norvitra.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.google.android.material.tabs.TabLayout;
import com.norvitra.R;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.base.X2Application;
import com.norvitra.util.FileUtilcll;
import com.norvitra.util.ViewUtil;

import java.util.Arrays;

public class _Dialog extends BaseActivity {

    /**
     * Set only for the wheel kind, in initView; every other kind leaves it null.
     */
    private WheelView wheelView;
    /**
     * Index into mSheetList of the wheel's current item. It stays 0 when the default text matches
     * no entry and the user never scrolls, so OK then returns the first entry.
     */
    private int wheelPosition = 0;

    /**
     * Dialog kind codes stored under the TYPE extra. A missing extra reads as 0, which matches
     * none of them, so getLayout falls back to the condition layout and initView fills nothing.
     */
    private static final int TYPE_CONDITION = 101;
    private static final int TYPE_SINGLE_EDITOR = 102;
    private static final int TYPE_SINGLE_EDITOR_NUM = 103;
    private static final int TYPE_Y_OR_N = 104;
    private static final int TYPE_Y_OR_N_DELAY = 105;
    private static final int TYPE_SHEET = 106;
    private static final int TYPE_MUTILE_SHEET = 107;
    private static final int TYPE_WHEEL = 108;
    private static final int TYPE_FAULT = 109;
    private static final int TYPE_BRAGE_Y_OR_N = 110;

    /**
     * Extra keys. VALUE carries the color in every launch intent and the answer in the result
     * intents built by onClick.
     */
    private static final String TYPE = "TYPE";
    private static final String TITLE = "TITLE";
    private static final String DEFAULT = "DEFAULT";
    private static final String SUBTITLE = "SUBTITLE";
    private static final String TEXT = "TEXT";
    private static final String SHEETLIST = "SHEETLIST";
    private static final String SHEETTITLE = "SHEETTITLE";
    private static final String CHECKLIST = "CHECKLIST";
    private static final String VALUE = "VALUE";
    private static final String DELAY = "DELAY";
    private static final String WHEEL = "WHEEL";
    private static final String CANSKIP = "CANSKIP";

    /**
     * Unlike every other launcher, color here is a color value itself, not a resource id.
     */
    public static void showConditionDialog(BaseActivity aty, int color, int requestCode) {
        Intent it = new Intent(aty, _Dialog.class);
        it.putExtra(TYPE, TYPE_CONDITION);
        it.putExtra(VALUE, color);
        aty.startActivityForResult(it, requestCode);
    }

    /**
     * color is a color resource id. On OK the result carries the edited text as a String under
     * VALUE.
     */
    public static void showEditorDialog(BaseActivity aty, String title, String subtitle, String defaultStr, int color, int requestCode){
        Intent it = new Intent(aty, _Dialog.class);
        it.putExtra(TYPE, TYPE_SINGLE_EDITOR);
        it.putExtra(TITLE, title);
        it.putExtra(SUBTITLE, subtitle);
        it.putExtra(VALUE, color);
        it.putExtra(DEFAULT, defaultStr);
        aty.startActivityForResult(it, requestCode);
    }

    /**
     * Same dialog as showEditorDialog but with a numeric keyboard; the result under VALUE is still
     * a String.
     */
    public static void showEditorDialogNum(BaseActivity aty, String title, String subtitle, String defaultStr,int color, int requestCode){
        Intent it = new Intent(aty, _Dialog.class);
        it.putExtra(TYPE, TYPE_SINGLE_EDITOR_NUM);
        it.putExtra(TITLE, title);
        it.putExtra(SUBTITLE, subtitle);
        it.putExtra(VALUE, color);
        it.putExtra(DEFAULT, defaultStr);
        aty.startActivityForResult(it, requestCode);
    }

    /**
     * OK gives RESULT_OK with no VALUE extra; the cancel button leaves the RESULT_CANCELED
     * default.
     */
    public static void showYesOrNo(BaseActivity aty, String title, String text,int color, int requestCode){
        Intent it = new Intent(aty, _Dialog.class);
        it.putExtra(TYPE, TYPE_Y_OR_N);
        it.putExtra(TITLE, title);
        it.putExtra(TEXT, text);
        it.putExtra(VALUE, color);
        aty.startActivityForResult(it, requestCode);
    }

    /**
     * Uses the same yes/no layout and results as showYesOrNo; only the two button labels are
     * replaced in initView.
     */
    public static void showBrageYesOrNo(BaseActivity aty, String title, String text, int color, int requestCode){
        Intent it = new Intent(aty, _Dialog.class);
        it.putExtra(TYPE, TYPE_BRAGE_Y_OR_N);
        it.putExtra(TITLE, title);
        it.putExtra(TEXT, text);
        it.putExtra(VALUE, color);
        aty.startActivityForResult(it, requestCode);
    }

    /**
     * second is the countdown length during which OK stays disabled.
     */
    public static void showYesOrNoDelay(BaseActivity aty, String title, String text, int second,int color, int requestCode){
        Intent it = new Intent(aty, _Dialog.class);
        it.putExtra(TYPE, TYPE_Y_OR_N_DELAY);
        it.putExtra(TITLE, title);
        it.putExtra(TEXT, text);
        it.putExtra(DELAY, second);
        it.putExtra(VALUE, color);
        aty.startActivityForResult(it, requestCode);
    }

    /**
     * On a row tap the result carries the tapped row's index under VALUE as an int.
     */
    public static void showSheet(BaseActivity aty, String[] sheetList, String title, int color, int requestCode) {
        Intent it = new Intent(aty, _Dialog.class);
        it.putExtra(TYPE, TYPE_SHEET);
        it.putExtra(SHEETLIST, sheetList);
        it.putExtra(SHEETTITLE, title);
        it.putExtra(VALUE, color);
        aty.startActivityForResult(it, requestCode);
    }

    /**
     * sheetCheck needs at least as many entries as sheetList, because initView reads one flag per
     * row. The result under VALUE is the same boolean array after the user's toggles.
     */
    public static void showMutileSheet(BaseActivity aty, String[] sheetList, boolean[] sheetCheck, String title, int color, int requestCode) {
        Intent it = new Intent(aty, _Dialog.class);
        it.putExtra(TYPE, TYPE_MUTILE_SHEET);
        it.putExtra(SHEETLIST, sheetList);
        it.putExtra(CHECKLIST, sheetCheck);
        it.putExtra(SHEETTITLE, title);
        it.putExtra(VALUE, color);
        aty.startActivityForResult(it, requestCode);
    }

    /**
     * Default picks the initial entry by equal text. The result under VALUE is the selected
     * String, not its index.
     */
    public static void showWheel(BaseActivity aty, String[] sheetList, String title, String Default, int color, int requestCode){
        Intent it = new Intent(aty, _Dialog.class);
        it.putExtra(TYPE, TYPE_WHEEL);
        it.putExtra(WHEEL, sheetList);
        it.putExtra(TITLE, title);
        it.putExtra(VALUE, color);
        it.putExtra(DEFAULT, Default);
        aty.startActivityForResult(it, requestCode);
    }

    /**
     * Custom labels read from the "OK" and "CANCEL" extras. They stay null unless the dialog was
     * opened through showFaultZdy, and then the layout's own texts remain.
     */
    String faultOk = null;
    String faultCancel = null;
    /**
     * canSkip controls whether the second button and its divider are shown. Tapping
     * dialog_fault_info returns RESULT_OK, and tapping dialog_fault_ok returns RESULT_FIRST_USER.
     */
    public static void showFault(BaseActivity aty, boolean canSkip, String title, int color, int requestCode){
        Intent it = new Intent(aty, _Dialog.class);
        it.putExtra(TYPE, TYPE_FAULT);
        it.putExtra(CANSKIP, canSkip);
        it.putExtra(TITLE, title);
        it.putExtra(VALUE, color);
        aty.startActivityForResult(it, requestCode);
    }

    /**
     * Same as showFault, plus label texts: ok goes onto the dialog_fault_info view and cancel onto
     * the dialog_fault_ok view.
     */
    public static void showFaultZdy(BaseActivity aty, boolean canSkip, String title, String ok, String cancel, int color, int requestCode){
        Intent it = new Intent(aty, _Dialog.class);
        it.putExtra(TYPE, TYPE_FAULT);
        it.putExtra(CANSKIP, canSkip);
        it.putExtra(TITLE, title);
        it.putExtra(VALUE, color);
        it.putExtra("OK", ok);
        it.putExtra("CANCEL", cancel);
        aty.startActivityForResult(it, requestCode);
    }

    /**
     * Filled in initBeforeLayout according to the kind. Fields a kind does not use stay null or
     * false.
     */
    private int startType;
    private int mColor;
    private boolean isCanSkip;
    private String mTitle;
    private String mText;
    private String mSubTitle;
    private String mSheetTitle;
    private String[] mSheetList;
    /**
     * Shared state of the multi-select sheet: row taps toggle its entries, verifySheetCheck reads
     * it, and sheet_ok returns it.
     */
    private boolean[] mSheetCheck;
    private String mDefaultString;
    private Animation animUpIn;
    private Animation animUpOut;
    /**
     * Container that both sheet kinds append their inflated rows to.
     */
    private LinearLayout mSheetLayout;
    /**
     * Assigned only for the multi-select sheet; verifySheetCheck enables or strikes it.
     */
    private TextView mTvMutileSheetOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayout() {
        int id = R.layout.dialog_condition;
        switch (startType){
            case TYPE_CONDITION:
                id = R.layout.dialog_condition;
                break;
            case TYPE_SINGLE_EDITOR:
            case TYPE_SINGLE_EDITOR_NUM:
                id = R.layout.dialog_single_editor;
                break;
            case TYPE_Y_OR_N:
            case TYPE_Y_OR_N_DELAY:
            case TYPE_BRAGE_Y_OR_N:
                id = R.layout.dialog_y_n;
                break;
            case TYPE_SHEET:
                id = R.layout.dialog_sheet;
                break;
            case TYPE_MUTILE_SHEET:
                id = R.layout.dialog_mutile_sheet;
                break;
            case TYPE_WHEEL:
                id = R.layout.dialog_wheel;
                break;
            case TYPE_FAULT:
                id = R.layout.dialog_fault;
                break;
        }
        return id;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
        initStatuBar = false;
        // startType is set only here, and getLayout and initView both branch on it.
        startType = getIntent().getIntExtra(TYPE, 0);
        int color = getIntent().getIntExtra(VALUE, 0);
        // The condition dialog gets a color value, all other types a color resource id
        if (startType == TYPE_CONDITION) mColor = color;
        else mColor = ContextCompat.getColor(getApplicationContext(), color);
        switch (startType){
            case TYPE_CONDITION:
                break;
            case TYPE_SINGLE_EDITOR:
            case TYPE_SINGLE_EDITOR_NUM:
                mTitle = getIntent().getStringExtra(TITLE);
                mSubTitle = getIntent().getStringExtra(SUBTITLE);
                mDefaultString = getIntent().getStringExtra(DEFAULT);
                break;
            case TYPE_BRAGE_Y_OR_N:
            case TYPE_Y_OR_N:
            case TYPE_Y_OR_N_DELAY:
                mTitle = getIntent().getStringExtra(TITLE);
                mText = getIntent().getStringExtra(TEXT);
                break;
            case TYPE_SHEET:
            case TYPE_MUTILE_SHEET:
                mSheetList = getIntent().getStringArrayExtra(SHEETLIST);
                mSheetTitle = getIntent().getStringExtra(SHEETTITLE);
                if (startType == TYPE_MUTILE_SHEET)
                    mSheetCheck = getIntent().getBooleanArrayExtra(CHECKLIST);
                break;
            case TYPE_WHEEL:
                mTitle = getIntent().getStringExtra(TITLE);
                mSheetList = getIntent().getStringArrayExtra(WHEEL);
                mDefaultString = getIntent().getStringExtra(DEFAULT);
                break;
            case TYPE_FAULT:
                mTitle = getIntent().getStringExtra(TITLE);
                // When CANSKIP is absent, the skip button is shown.
                isCanSkip = getIntent().getBooleanExtra(CANSKIP, true);
                faultOk = getIntent().getStringExtra("OK");
                faultCancel = getIntent().getStringExtra("CANCEL");
                break;
        }

    }

    @Override
    protected void initSupport() {
        // This default result is what the caller gets whenever the dialog closes without an
        // explicit setResult, such as via back or the cancel and outside buttons.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void initView() {
        // Colors the status bar with the resolved mColor, and only when the base class created
        // ultimateBar.
        if (ultimateBar != null) ultimateBar.setColorBar(mColor, ContextCompat.getColor(this, R.color.colorWhite));
        switch (startType){
            case TYPE_CONDITION: {
                // The raw texts store line breaks as the two characters backslash and n; replace
                // turns them into real newlines.
                String privatePolicy = FileUtilcll.readFileFromRaw(this, R.raw.privacy_policy, false).replace("\\n", "\n");
                String userAgreement = FileUtilcll.readFileFromRaw(this, R.raw.user_agreement, false).replace("\\n", "\n");
                TextView tvPrivacy = findViewById(R.id.dialog_condition_txt_text);
                // Starts on the user agreement, which matches tab 0 in the listener below.
                tvPrivacy.setText(userAgreement);
                ScrollView mSvContent = findViewById(R.id.sv_content);
                TabLayout mTab = findViewById(R.id.private_policy_tab);
                // Tab 0 shows the user agreement, the other tab the privacy policy
                mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        if (tab.getPosition() == 0) {
                            mSvContent.scrollTo(0, 0);
                            tvPrivacy.setText(userAgreement);
                        } else {
                            mSvContent.scrollTo(0, 0);
                            tvPrivacy.setText(privatePolicy);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
                break;
            }
            case TYPE_SINGLE_EDITOR:
                ((TextView)findViewById(R.id.single_editor_txt_title)).setText(mTitle);
                // The subtitle view is made visible only for non-empty text; otherwise it keeps
                // its layout visibility.
                if (!TextUtils.isEmpty(mSubTitle)){
                    ((TextView)findViewById(R.id.single_editor_txt_subtitle)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.single_editor_txt_subtitle)).setText(mSubTitle);
                }
                ((EditText)findViewById(R.id.single_editor_edt)).setText(mDefaultString);
                // Puts the caret after the prefilled default so typing appends to it.
                ViewUtil.moveCursorToEnd((EditText)findViewById(R.id.single_editor_edt));
                break;
            case TYPE_SINGLE_EDITOR_NUM:
                ((TextView)findViewById(R.id.single_editor_txt_title)).setText(mTitle);
                if (!TextUtils.isEmpty(mSubTitle)){
                    ((TextView)findViewById(R.id.single_editor_txt_subtitle)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.single_editor_txt_subtitle)).setText(mSubTitle);
                }
                ((EditText)findViewById(R.id.single_editor_edt)).setText(mDefaultString);
                ((EditText)findViewById(R.id.single_editor_edt)).setInputType(InputType.TYPE_CLASS_NUMBER);
                ViewUtil.moveCursorToEnd((EditText)findViewById(R.id.single_editor_edt));
                break;
            case TYPE_BRAGE_Y_OR_N:
            case TYPE_Y_OR_N_DELAY:
            case  TYPE_Y_OR_N:
                ((TextView)findViewById(R.id.y_n_title)).setText(mTitle);
                ((TextView)findViewById(R.id.y_n_text)).setText(mText);
                // The yes/no layout names its buttons with the single_editor ids, so onClick
                // handles them like the editor's OK and cancel.
                if (startType == TYPE_BRAGE_Y_OR_N){
                    Button mBtnOK = findViewById(R.id.single_editor_btn_ok);
                    Button mBtnCancel = findViewById(R.id.single_editor_btn_cancel);
                    mBtnOK.setText(getString(R.string.brage_go_brage));
                    mBtnCancel.setText(getString(R.string.brage_next_brage));

                }
                if (startType == TYPE_Y_OR_N_DELAY){
                    Button mBtnOK = findViewById(R.id.single_editor_btn_ok);

                    // OK stays disabled during a countdown of DELAY seconds (5 when absent)
                    final int[] second = {getIntent().getIntExtra(DELAY, 5)};

                    // Created on the UI thread, so the Handler posts back to it and the runnable
                    // may update the button.
                    Handler handler = new Handler();
                    final Runnable runnable = new Runnable() {

                        @Override
                        public void run() {
                            // Worked timeline for a 5 second delay: the run at 0 s shows "OK(5)", later runs show 4, 3,
                            // 2 and 1, and the run at 5 s enables the button with plain "OK". The
                            // count then drops to -1, so nothing is posted again: six runs across
                            // 5 seconds.
                            if (second[0] <= 0){
                                mBtnOK.setEnabled(true);
                                mBtnOK.setText(getString(R.string.public_OK));
                            } else {
                                mBtnOK.setEnabled(false);
                                mBtnOK.setText(getString(R.string.public_OK) + "(" + second[0] + ")");
                            }
                            second[0]--;
                            if (second[0] >= 0){
                                handler.postDelayed(this, 1000);
                            }
                        }
                    };
                    // A zero delay queues the first tick instead of running it inline, so the
                    // button is first updated after initView returns.
                    handler.postDelayed(runnable,0);
                }
                break;
            case TYPE_SHEET:
            case TYPE_MUTILE_SHEET:
                TextView mTvTitle = findViewById(R.id.sheet_title);
                if (startType == TYPE_MUTILE_SHEET)
                    mTvMutileSheetOk = findViewById(R.id.sheet_ok);

                mSheetLayout = findViewById(R.id.bottom_fill);

                animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
                animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);

                // Slides the row container in from the bottom as the sheet opens.
                mSheetLayout.startAnimation(animUpIn);

                // An empty or null sheet title hides the title view instead of showing blank text.
                if (!TextUtils.isEmpty(mSheetTitle)){
                    mTvTitle.setText(mSheetTitle);
                } else {
                    mTvTitle.setVisibility(View.GONE);
                }

                // One row per list entry, in list order. The multi-select kind passes the flag at
                // the same index, so the row order matches mSheetCheck.
                for (int i = 0; i < mSheetList.length; i++){
                    if (startType == TYPE_SHEET){
                        addView(mSheetList[i]);
                    } else {
                        addMutileView(mSheetList[i], mSheetCheck[i]);
                    }

                }
                break;
            case TYPE_WHEEL:
                TextView mWheelTitle = findViewById(R.id.sheet_title);
                wheelView = (WheelView) findViewById(R.id.dialog_wheel_wheel);
                wheelView.setGravity(Gravity.CENTER);
                mWheelTitle.setText(mTitle);


                // The wheel shows the entries in list order, so a wheel index maps directly into
                // mSheetList.
                wheelView.setAdapter(new ArrayWheelAdapter<>(Arrays.asList(mSheetList)));
                wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        wheelPosition = index;
                    }
                });
                // Selects the first entry equal to the default text, scrolling the wheel and
                // syncing wheelPosition. For example, with {"1","2","3"} and default "2", position
                // 1 is shown and returned unless the user scrolls.
                for (int i = 0; i < mSheetList.length; i++){
                    if (mDefaultString.equals(mSheetList[i])){
                        wheelView.setCurrentItem(i);
                        wheelPosition = i;
                        break;
                    }
                }
                break;
            case TYPE_FAULT:
                TextView mFaultTitle = findViewById(R.id.dialog_fault_title);
                // Without canSkip both the second button and its divider are hidden, leaving
                // dialog_fault_info as the only choice.
                findViewById(R.id.dialog_fault_ok).setVisibility(isCanSkip ? View.VISIBLE : View.GONE);
                findViewById(R.id.dialog_fault_split).setVisibility(isCanSkip ? View.VISIBLE : View.GONE);
                mFaultTitle.setText(mTitle);
                if (faultOk != null) ((TextView)findViewById(R.id.dialog_fault_info)).setText(faultOk);
                if (faultCancel != null) ((TextView)findViewById(R.id.dialog_fault_ok)).setText(faultCancel);
                break;
        }
    }

    /**
     * Appends one single-choice row showing text. A tap arrives in onClick under
     * item_dialog_sheet_view_layout, where the row's text is matched back to its index.
     */
    public void addView(String text){
        @SuppressLint("InflateParams") View v = LayoutInflater.from(this).inflate(R.layout.item_dialog_sheet_view, null);
        TextView txt = v.findViewById(R.id.item_dialog_sheet_view_text);
        txt.setText(text);
        mSheetLayout.addView(v);
    }

    public void addMutileView(String text, boolean bool){
        // Inflated without a parent; the row gets its layout parameters when it is added to
        // mSheetLayout below.
        @SuppressLint("InflateParams") View v = LayoutInflater.from(this).inflate(R.layout.item_dialog_sheet_mutile_view, null);
        TextView txt = v.findViewById(R.id.item_dialog_sheet_view_text);
        ImageView check = v.findViewById(R.id.item_dialog_sheet_view_check);

        txt.setText(text);
        // The check image's selected state mirrors the flag, and row taps flip it in onClick.
        check.setSelected(bool);
        mSheetLayout.addView(v);

        // Runs after each row, so the OK state is correct once the last row is added.
        verifySheetCheck();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        // One handler for the buttons of every layout, chosen by view id. Each kind only shows its
        // own buttons.
        switch (v.getId()){
            case R.id.dialog_wheel_ok:
                Intent wheelIntent = new Intent();
                // Returns the entry text at wheelPosition, not the index.
                wheelIntent.putExtra(VALUE, mSheetList[wheelPosition]);
                setResult(RESULT_OK, wheelIntent);
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.dialog_fault_info:
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.dialog_fault_ok:
                // RESULT_FIRST_USER lets the caller tell this button apart from RESULT_OK and from
                // a cancel.
                setResult(RESULT_FIRST_USER);
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.single_editor_btn_cancel:
                // No setResult here, so the caller receives the RESULT_CANCELED set in
                // initSupport.
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.single_editor_btn_ok:
                Intent editorIntent = new Intent();
                // Only the editor kinds add a VALUE. The yes/no kinds share this button id and
                // return RESULT_OK with an empty intent.
                switch (startType){
                    case TYPE_SINGLE_EDITOR:
                    case TYPE_SINGLE_EDITOR_NUM:
                        editorIntent.putExtra(VALUE, ((EditText)findViewById(R.id.single_editor_edt)).getText().toString());
                        break;
                }
                setResult(RESULT_OK, editorIntent);
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.bottom_outsite:
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.sheet_cancel:
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.sheet_ok:
                Intent sheetIntent = new Intent();
                // Returns mSheetCheck itself, with every toggle made since the dialog opened.
                sheetIntent.putExtra(VALUE, mSheetCheck);
                setResult(RESULT_OK, sheetIntent);
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.item_dialog_sheet_view_layout:
                // The index comes from matching the row's text and not from the row's position.
                // With duplicates the last match wins, and with no match it is 0. For example, in
                // {"A","B","A"} tapping either "A" returns 2.
                if (startType == TYPE_SHEET){
                    Intent rowIntent = new Intent();
                    String text = ((TextView)v.findViewById(R.id.item_dialog_sheet_view_text)).getText().toString();
                    int position = 0;
                    for (int i = 0; i < mSheetList.length; i++){
                        if (text.equals(mSheetList[i]))
                            position = i;
                    }
                    rowIntent.putExtra(VALUE, position);
                    setResult(RESULT_OK, rowIntent);
                    finish();
                    overridePendingTransition(0, 0);
                } else if (startType == TYPE_MUTILE_SHEET){
                    String text = ((TextView)v.findViewById(R.id.item_dialog_sheet_view_text)).getText().toString();
                    ImageView check = v.findViewById(R.id.item_dialog_sheet_view_check);
                    // Flips the check image first, then copies its new state into mSheetCheck at
                    // the matched index, so the image and the array stay in step.
                    check.setSelected(!check.isSelected());
                    int position = 0;
                    for (int i = 0; i < mSheetList.length; i++){
                        if (text.equals(mSheetList[i]))
                            position = i;
                    }
                    mSheetCheck[position] = check.isSelected();
                    verifySheetCheck();
                }
                break;
            case R.id.dialog_condition_btn_OK:
                Intent conditionIntent = new Intent();
                conditionIntent.putExtra(VALUE, "OK");
                setResult(RESULT_OK, conditionIntent);
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.dialog_condition_btn_CANCEL:
                // Declining the conditions finishes every activity in the app's activity list
                // instead of returning a result.
                for (Activity ac : X2Application.getApp().activitys) {
                    ac.finish();
                }
                break;
        }
    }

    // OK is enabled only while at least one entry is checked, otherwise it is struck through
    private void verifySheetCheck(){
        boolean isVerify = false;
        for (boolean b : mSheetCheck){
            if (b) isVerify = true;
        }
        mTvMutileSheetOk.setEnabled(isVerify);
        // The bitmask clears or sets only the strike-through bit and keeps the other paint flags.
        // An empty array leaves OK disabled and struck through.
        mTvMutileSheetOk.setPaintFlags(isVerify ? mTvMutileSheetOk.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG) : mTvMutileSheetOk.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void onBackPressed() {
        // The fault dialog closes on back with the default transition, whether or not it can be
        // skipped, and leaves the cancel default as its result.
        if (startType == TYPE_FAULT){
            finish();
            return;
        }

        // Back on the condition dialog acts like declining: every listed activity is finished
        // before this one.
        if (startType == TYPE_CONDITION) {
            for (Activity aty : getApp().activitys){
                aty.finish();
                aty.overridePendingTransition(0, 0);
            }
        }
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When an activity started from this dialog returns RESULT_OK, the dialog closes too; any
        // other result keeps it open.
        if (resultCode == Activity.RESULT_OK){
            finish();
            overridePendingTransition(0, 0);
        }
    }

}
