/*
 * Serves as the base for the app's activities. onCreate runs a fixed sequence of steps: layout
 * hook, layout, status-bar styling, initSupport, toolbar lookup, an init-state check, initView and
 * initData. Each instance is kept in the application's activitys list from onCreate until
 * onDestroy. Two flags steer that sequence: initStatuBar covers status-bar styling and event-bus
 * registration, and hasToolBar covers the toolbar view lookup, so both must be set before onCreate
 * reaches them. The class also holds the home screen's confirm-to-exit back handling, a permission
 * request helper, a font-scale reset in getResources and height-based screen adaptation.
 */
package com.norvitra.ui.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.zackratos.ultimatebar.UltimateBar;
import com.trycatch.mysnackbar.TSnackbar;
import com.norvitra.R;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ui.activity.HomeActivity;
import com.norvitra.ui.activity.SplashActivity;
import com.norvitra.ui.activity.WelcomeActivity;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.view.X2SnackBar;
import com.norvitra.util.ActivityHook;
import com.norvitra.util.StatusBarUtil;

import me.jessyan.autosize.internal.CustomAdapt;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends AppCompatActivity implements CustomAdapt {

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the activity.
     */
    public Handler handler = new Handler();

    /**
     * Gates the status-bar styling and bus registration in onCreate and the matching unregister in
     * onDestroy, so it must be set before onCreate's body runs (a field initializer or
     * initBeforeLayout) and keep that value until onDestroy.
     */
    public boolean initStatuBar = true;

    private boolean allowBack = false;
    /**
     * Read once in onCreate after initSupport, so setHasToolbar(false) has to be called before
     * that point; while true, any toolbar id absent from the layout leaves its field null.
     */
    private boolean hasToolBar = true;
    /**
     * True between onResume and onPause; fragments read it through BaseOneKeyFragment.isFont().
     */
    private boolean isFont=false;
    public boolean isFont() {
        return isFont;
    }
    public void setFont(boolean font) {
        isFont = font;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHook.hookOrientation(this);
        super.onCreate(savedInstanceState);
        // Adds this instance to the application-wide list that onBackPressed walks to finish every
        // activity; onDestroy removes it again.
        getApp().activitys.add(this);
        // Runs before setContentView, so it is where a subclass can change initStatuBar or call
        // setHasToolbar.
        initBeforeLayout();
        setContentView(getLayout());
        if (initStatuBar) {
            ultimateBar = UltimateBar.newImmersionBuilder().applyNav(false).build(this);
            ultimateBar.apply();
            ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorHomeBg), ContextCompat.getColor(this, R.color.colorHomeBg));
            StatusBarUtil.setStatusBarMode(this, true);
        }
        initSupport();
        if (hasToolBar) {
            toolbar_back = findViewById(R.id.toolbar_back);
            toolbar_background = findViewById(R.id.toolbar_background);
            toolbar_title = findViewById(R.id.toolbar_title);
            toolbar_right = findViewById(R.id.toolbar_right);
            toolbar_img_right = findViewById(R.id.toolbar_img_right);
        }
        // Runs ahead of initView and initData, so when the application's UUID was empty,
        // initBeforeStart has already run by the time they start.
        checkInitStates();
        initView();
        initData();
        if (initStatuBar) {
            BusProvider.getInstance().register(this);
        }
    }

    private void checkInitStates() {
        if (!(this instanceof SplashActivity) && !(this instanceof WelcomeActivity)
                && !(this instanceof _Dialog)
        ) {
            if (TextUtils.isEmpty(getApp().UUID)) {
                getApp().initBeforeStart();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFont=true;
        // Repeated on every resume, so a UUID that became empty while the activity was in the
        // background triggers initBeforeStart again.
        checkInitStates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFont=false;
    }

    @Override
    protected void onDestroy() {
        if (initStatuBar) {
            BusProvider.getInstance().unregister(this);
        }
        getApp().activitys.remove(this);
        super.onDestroy();
    }

    public void initBeforeLayout() {

    }

    public X2Application getApp() {
        return (X2Application) getApplication();
    }

    public ImageView toolbar_back;
    public RelativeLayout toolbar_background;
    public TextView toolbar_title;
    public TextView toolbar_right;
    public ImageView toolbar_img_right;
    public UltimateBar ultimateBar;

    /**
     * 是否显示顶部
     *
     * @param hasTool
     */
    public void setHasToolbar(boolean hasTool) {
        hasToolBar = hasTool;
    }

    public void setTitle(String title) {
        if (toolbar_title != null) {
            toolbar_title.setText(title);
        }
    }


    @Override
    public void setTitle(int title) {
        if (toolbar_title != null) {
            toolbar_title.setText(title);
        }
    }

    public void setRight(boolean isVisit, String title) {
        if (toolbar_right != null) {
            toolbar_right.setVisibility(isVisit ? View.VISIBLE : View.GONE);
            if (isVisit)
                toolbar_right.setText(title);
        }

    }

    public void setRight(boolean isVisit, int title) {
        if (toolbar_right != null) {
            toolbar_right.setVisibility(isVisit ? View.VISIBLE : View.GONE);
            if (isVisit)
                toolbar_right.setText(title);
        }

    }

    /**
     * init view
     */
    protected abstract void initView();

    /**
     * init data
     */
    protected abstract void initData();

    /**
     * init support
     */
    protected abstract void initSupport();

    /**
     * get the layout resource Id
     *
     * @return resource Id
     */
    public abstract int getLayout();

    /**
     * update data
     */
    protected abstract void updataData();

    private long lastCurrent = 0;

    @Override
    public void onBackPressed() {
        // Only HomeActivity gets the confirm-to-exit flow; any other activity just finishes.
        if (!(this instanceof HomeActivity)) {
            finish();
            return;
        }
        // Trace: a first press with allowBack false and lastCurrent 0 passes the 1000 ms check,
        // shows the snackbar and stamps lastCurrent, and a press under 1000 ms later while
        // allowBack is still false is dropped. Once onShown has set allowBack, the next press
        // skips this block and exits; onDismissed clears it, so exiting takes a press while the
        // snackbar is on screen.
        if (!allowBack) {
            if (System.currentTimeMillis() - lastCurrent < 1000) {
                return;
            }
            X2SnackBar.make(this).setState(-1)
                    .setIcon(R.drawable.draw_emoji_error).setDuration(0)
                    .setText(getString(R.string.public_double_exit))
                    .setAction(getString(R.string.public_exit), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the action sets the flag and re-enters onBackPressed, which
                            // then goes straight to the exit branch.
                            allowBack = true;
                            onBackPressed();
                        }
                    }).setCallback(new TSnackbar.Callback() {
                @Override
                public void onDismissed(TSnackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    allowBack = false;
                }

                @Override
                public void onShown(TSnackbar snackbar) {
                    allowBack = true;
                    super.onShown(snackbar);
                }
            }).show();
            lastCurrent = System.currentTimeMillis();
        }
        // Exit finishes each activity held in the application's list, then ends the process with
        // System.exit(0).
        if (allowBack) {
            for (Activity act : X2Application.getApp().activitys) {
                act.finish();
            }
            System.exit(0);
        }
    }

    public abstract void onClick(View v);

    private PermissionCallback mPermissionCallback;

    /**
     * Uses request code 1; when every permission is already held, the callback fires at once with
     * no system dialog, so the callback must be set before this call.
     */
    public void requestPermission(String[] strings) {
        if (!EasyPermissions.hasPermissions(this, strings)) {
            ActivityCompat.requestPermissions(this, strings, 1);
        } else {
            if (mPermissionCallback != null)
                mPermissionCallback.allPermissionGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is not checked, so results of any permission request reach the same
        // callback.
        if (mPermissionCallback != null) {
            boolean flag = grantResults.length > 0;
            // The callback fires only when the result is not empty and no entry in it is denied.
            // A denial reports nothing.
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    flag = false;
                }
            }
            if (flag)
                mPermissionCallback.allPermissionGranted();
        }

    }

    public void setPermissionCallback(PermissionCallback c) {
        this.mPermissionCallback = c;
    }

    public interface PermissionCallback {
        void allPermissionGranted();
    }


    public void handleSavedInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public Resources getResources() {
        // Every call applies a freshly defaulted Configuration whose font scale is 1, so text
        // sizing ignores the system font-size setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 667;
    }

}
