/*
 * Full-screen overlay menu, started for result with request code 406, that fades in and out. Its
 * result defaults to RESULT_CANCELED and is set to RESULT_OK on each closing path: back press, a
 * tap on the centre or blank area, or launching scan, share or the applet screen. Scan, share and
 * the applet screen proceed only when SettingManager.verify(this,5,null) returns false. Scan and
 * the applet screen also wait until camera and vibrate permissions are granted.
 */
package com.norvitra.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.norvitra.R;
import com.norvitra.db.table.UserTable;
import com.norvitra.db.table.device.DeviceAddTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.ui.activity.applet.AppletActivity;
import com.norvitra.ui.activity.share.ShareActivity;
import com.norvitra.ui.base.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class MenuActivity extends BaseActivity {

    @Override
    public int getLayout() { return R.layout.activity_menu;}

    /**
     * Intent extra key that carries the colour index from startActivity to initSupport.
     */
    private static String STATU_COLOR = "STATU_COLOR";

    private CircleImageView bIvCenter;

    /**
     * A value of 0 selects the toolbarBackColorDarl bar colour; any other value selects
     * toolbarBackColorDar2.
     */
    private int mColorIndex;

    /**
     *初始化之前需要做的事情
     */
    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
        // 创建透明的status bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The navigation bar is made translucent along with the status bar, before the layout is
        // set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        // Default result for any exit that does not set RESULT_OK itself.
        setResult(RESULT_CANCELED);
        // A missing extra yields 0, which selects the first bar colour.
        mColorIndex = getIntent().getIntExtra(STATU_COLOR,0);
    }

    @Override
    protected void initView() {
        if(mColorIndex == 0){
            ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDarl), ContextCompat.getColor(this, R.color.colorHomeBg));
        }else {
            ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2), ContextCompat.getColor(this, R.color.colorHomeBg));
        }
        bIvCenter = (CircleImageView) findViewById(R.id.bottom_menu_center);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_fade_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bottom_menu_center:
            case R.id.ll_blank:
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_fade_out);
                break;
            case R.id.menu_scan:

                // When verify returns true, the tap stops here, the menu stays open and the result
                // is unchanged.
                if (SettingManager.getManager().verify(this,5,null)){
                    return;
                }

                setPermissionCallback(new PermissionCallback() {
                    @Override
                    public void allPermissionGranted() {
                        // RESULT_OK is set even when no area exists. In that case only the toast
                        // shows and the menu stays open.
                        setResult(RESULT_OK);
                        UserTable mUsrInfo = LoginManager.getManager().readUserInfo();
                        if (TextUtils.isEmpty(mUsrInfo.inAreaId)) {
                            Toast.makeText(getApplicationContext(), "请先创建区域", Toast.LENGTH_SHORT).show();
                        }else{
                            // Deletes every row of DeviceAddTable before the scanner starts, so
                            // the scan begins from an empty table.
                            Delete.table(DeviceAddTable.class);
                            ScannerActivity.scanNormal(MenuActivity.this, 0);
                            finish();
                            overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_fade_out);
                        }
                    }
                });
                requestPermission(cameraPermission);
                break;
            case R.id.menu_share:
                if (SettingManager.getManager().verify(this,5,null)){
                    return;
                }
                // Share requests no permission and passes -1 and null to ShareActivity.
                ShareActivity.startActivity(MenuActivity.this,-1,null);
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_fade_out);
                break;
            case R.id.menu_vshare:
                if (SettingManager.getManager().verify(this,5,null)){
                    return;
                }
                setPermissionCallback(new PermissionCallback() {
                    @Override
                    public void allPermissionGranted() {
                        AppletActivity.startActivity(MenuActivity.this);
                        setResult(RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_fade_out);
                    }
                });
                requestPermission( cameraPermission);
                break;
        }
    }

    public static void startActivity(BaseActivity activity,int colorStatuIndex){

        final Intent it = new Intent(activity, MenuActivity.class);
        it.putExtra(STATU_COLOR,colorStatuIndex);
        // Request code 406 lets the caller pick out this menu's result. Back presses and launched
        // actions report RESULT_OK; other exits report RESULT_CANCELED.
        activity.startActivityForResult(it,406);
        activity.overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_fade_out);

    }

    /**
     * This is an instance field, so it is initialised at construction and available to onClick
     * even though it is declared last. Scan and the applet screen both request camera and vibrate
     * together.
     */
    private String[] cameraPermission = {Manifest.permission.CAMERA, Manifest.permission.VIBRATE};

}
