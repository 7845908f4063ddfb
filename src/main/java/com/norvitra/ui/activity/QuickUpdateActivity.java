/*
 * Shows a full-screen activity with transparent bars whose only content is a dialog stating that
 * no newer version exists. Closing the dialog also finishes the activity.
 */
package com.norvitra.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import com.norvitra.R;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.view.dialog.SingleDialog;

public class QuickUpdateActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.item_bottom_update;
    }

    @Override
    protected void initSupport() {

    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
        // The fullscreen flag is added in initBeforeLayout, so it is in place before the layout is
        // set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView() {
        // Bar colouring is skipped when ultimateBar is null.
        if (ultimateBar != null) {
            ultimateBar.setColorBar(Color.TRANSPARENT, Color.TRANSPARENT);
        }
        // The close listener both dismisses the dialog and finishes the activity, so no empty
        // screen stays behind.
        SingleDialog dialog = new SingleDialog(this, R.style.dialog, getString(R.string.update_no_version), new SingleDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                QuickUpdateActivity.this.finish();
            }
        })
                .setTitle(getString(R.string.update_version_last))
                .setPositiveButton(getString(R.string.update_iknow));
        dialog.show();

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void updataData() {

    }

    /**
     * Clicks are not handled here; the dialog's own listener does the only action.
     */
    @Override
    public void onClick(View v) {

    }


}
