/*
 * Single-switch screen that shows and changes the talking-helper setting held by SettingManager.
 * initView reads the stored value into the switch, and each toggle then writes the new state
 * straight back. There is no save button, and back only closes the screen.
 */
package com.norvitra.ui.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.core.content.ContextCompat;

import com.norvitra.R;
import com.norvitra.manager.SettingManager;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

public class SettingAITalkingHelperActivity extends BaseActivity {

    //area
    private Switch mSwitch;

    //log
    private Logger logger = Logger.getLogger(SettingAITalkingHelperActivity.class);


    @Override
    public int getLayout() {
        return R.layout.activity_setting_ai_talking;

    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {

    }

    public static void startActivity(BaseActivity activity) {
        Intent it = new Intent(activity, SettingAITalkingHelperActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite),
                ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        this.setTitle(R.string.setting_ai_talking_helper_title);
        this.setRight(false, null);

        mSwitch = (Switch)findViewById(R.id.talking_change_night);

        // The stored state is applied before the listener is attached, so this first setChecked
        // does not call setTalking.
        mSwitch.setChecked(SettingManager.getManager().isTalking());
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Written on every toggle, so the setting is already stored when the user leaves;
                // the activity itself is passed along with the new state.
                SettingManager.getManager().setTalking(SettingAITalkingHelperActivity.this, isChecked);
            }
        });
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

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing needs no save step because each toggle has already been written.
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

}
