/*
 * Drives an app-update dialog through four states: an update message, a download with progress, a
 * ready-to-install prompt and an error with a retry. The caller sets a VersionEntity, which must
 * happen before the first show because onCreate reads it, then switches states with the change
 * methods as the download advances. Each state shows one panel, and it sets the OK button's label
 * and the callback that OK fires. Opening and closing use jump animations, and the real cancel or
 * dismiss runs only after the close animation ends.
 */
package com.norvitra.ui.view.versionDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.norvitra.R;
import com.norvitra.util.OptAnimationLoader;

public class VersionDialog extends Dialog {

    /**
     * These alert types pick which panel is visible, what the OK button says and which listener
     * method it calls; DOWNLOAD_TYPE hides the button row, so OK has no action in it.
     */
    public static final int MESSAGE_TYPE = 0;
    public static final int DOWNLOAD_TYPE = 1;
    public static final int INSTALL_TYPE = 2;
    public static final int ERROR_TYPE = 3;
    private VersionEntity versionEntity;
    private int mAlertType;
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private Animation mOverlayOutAnim;
    private Animation mErrorInAnim;
    private AnimationSet mErrorXInAnim;
    private AnimationSet mSuccessLayoutAnimSet;
    private Animation mSuccessBowAnim;
    private TextView txtMsg;
    private TextView txtSize;
    private TextView txtProgress;
    private NumberProgressBar progressBar;
    private LinearLayout linMessage, linDownload, linError, linOpen, linButton;
    private Button btnCancel, btnOK;
    /**
     * Path passed to onInstallClick, set by setInstallPath or changeInstall.
     */
    private String installPath;
    private ImageView mErrorX;
    private SuccessTickView mSuccessTick;
    private FrameLayout mErrorFrame;
    private FrameLayout mSuccessFrame;
    private View mSuccessLeftMask;
    private View mSuccessRightMask;
    /**
     * Records whether the running close animation came from cancel, so its end listener can choose
     * cancel (which also fires any cancel listener) or a plain dismiss.
     */
    private boolean mCloseFromCancel;

    private VersionButtonListener mListener;

    public VersionDialog setVersionEntity(VersionEntity versionEntity) {
        this.versionEntity = versionEntity;
        return this;
    }
    /**
     * 确认按钮回调接口
     */
    public interface VersionButtonListener {
        void onDownloadClick();

        void onInstallClick(String path);

        void onReDownloadClick();

        /**
         * Called after btnCancel has started the close animation, so the dialog is still on screen
         * when this runs.
         */
        void onCancelClick();
    }

    public VersionDialog(Context context) {
        // Defaults to MESSAGE_TYPE, which is 0.
        this(context, 0);
    }

    public VersionDialog(Context context, int alertType) {
        super(context, R.style.VersionDialog);
        // Back presses and outside touches never close the dialog, so it closes only through
        // btnCancel (hidden when the update is forced) or through code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mAlertType = alertType;
        // The animations are loaded once per dialog, and the casts require these resources to have
        // a set as their root element.
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.dialog_jump_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.dialog_jump_out);
        mSuccessBowAnim = OptAnimationLoader.loadAnimation(getContext(), R.anim.versiondialog_success_bow_roate);
        mSuccessLayoutAnimSet = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.versiondialog_success_mask_layout);
        mErrorInAnim = OptAnimationLoader.loadAnimation(getContext(), R.anim.versiondialog_error_frame_in);
        mErrorXInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.versiondialog_error_x_in);
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogView.setVisibility(View.GONE);
                // Posting defers the real close until after this callback has returned.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            VersionDialog.super.cancel();
                        } else {
                            VersionDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // When it runs, this fades the whole window's alpha from 1 to 0 over 120 ms; for example,
        // an interpolated time of 0.25 gives an alpha of 0.75.
        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams wlp = getWindow().getAttributes();
                wlp.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(wlp);
            }
        };
        mOverlayOutAnim.setDuration(120);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_version);
        // This is also the view whose non-null value marks the dialog as created, which is how
        // changeAlertType knows whether views exist.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        linMessage = (LinearLayout) findViewById(R.id.dialog_state_message);
        linDownload = (LinearLayout) findViewById(R.id.dialog_state_download);
        linOpen = (LinearLayout) findViewById(R.id.dialog_state_open);
        linError = (LinearLayout) findViewById(R.id.dialog_state_error);
        linButton = (LinearLayout) findViewById(R.id.dialog_state_linButton);
        btnCancel = (Button) findViewById(R.id.dialog_version_btnCancel);
        btnOK = (Button) findViewById(R.id.dialog_version_btnOK);
        txtMsg = (TextView) findViewById(R.id.textView_msg);
        txtSize = (TextView) findViewById(R.id.dialog_version_txtSize);
        txtProgress = (TextView) findViewById(R.id.dialog_version_txtprogress);
        progressBar = (NumberProgressBar) findViewById(R.id.dialog_version_progress);
        mSuccessFrame = (FrameLayout) findViewById(R.id.success_frame);
        mSuccessTick = (SuccessTickView) mSuccessFrame.findViewById(R.id.success_tick);
        mSuccessLeftMask = mSuccessFrame.findViewById(R.id.mask_left);
        mSuccessRightMask = mSuccessFrame.findViewById(R.id.mask_right);
        mErrorFrame = (FrameLayout) findViewById(R.id.error_frame);
        mErrorX = (ImageView) mErrorFrame.findViewById(R.id.error_x);
        // A maximum of 100 matches the percent value computed in updateProgress.
        progressBar.setMax(100);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This goes through the overridden cancel, so it only starts the close animation.
                VersionDialog.this.cancel();
                if (mListener != null) {
                    mListener.onCancelClick();
                }
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    switch (mAlertType) {
                        case MESSAGE_TYPE:
                            mListener.onDownloadClick();
                            break;
                        case INSTALL_TYPE:
                            mListener.onInstallClick(installPath);
                            break;
                        case ERROR_TYPE:
                            mListener.onReDownloadClick();
                            break;
                    }
                }
            }
        });
        // All panels start hidden so that changeAlertType, called below with fromCreate set, only
        // has to reveal one.
        linMessage.setVisibility(View.GONE);
        linDownload.setVisibility(View.GONE);
        linOpen.setVisibility(View.GONE);
        linError.setVisibility(View.GONE);
        btnOK.setText(R.string.public_bind);
        // These lines read versionEntity directly, so setVersionEntity must come before show.
        txtSize.setText(getContext().getString(R.string.update_pk_size,versionEntity.size));
        txtMsg.setText(getContext().getString(R.string.update_message,versionEntity.des));
        btnCancel.setVisibility(versionEntity.isForce ? View.GONE : View.VISIBLE);
        // Applies any type chosen before creation, without an animation; onStart plays the icon
        // animation afterward.
        changeAlertType(mAlertType, true);
    }

    /**
     * Picks the largest binary unit below the value and keeps two decimals; for example, 1536
     * becomes 1536/1024 = "1.50KB", and 0 returns "0B" early.
     */
    private String getSize(long fileSize)//转换文件大小
    {
        String fileSizeString = "0B";
        if (fileSize == 0) {
            return fileSizeString;
        }
        if (fileSize < 1024) {
            fileSizeString = String.format("%.2f", (double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            fileSizeString = String.format("%.2f", (double) fileSize / 1024) + "KB";
        } else if (fileSize < 1073741824) {
            fileSizeString = String.format("%.2f", (double) fileSize / 1048576) + "MB";
        } else {
            fileSizeString = String.format("%.2f", (double) fileSize / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * Hides every panel and resets the OK label before a new state is shown.
     */
    private void restore() {
        linMessage.setVisibility(View.GONE);
        linDownload.setVisibility(View.GONE);
        linOpen.setVisibility(View.GONE);
        linError.setVisibility(View.GONE);
        btnOK.setText(R.string.public_update_atonce);
    }

    private void playAnimation() {
        if (mAlertType == INSTALL_TYPE) {
            mSuccessFrame.setVisibility(View.VISIBLE);
            // This needs the mask set to hold at least two animations, the first for the left mask
            // and the second for the right.
            mSuccessLeftMask.startAnimation(mSuccessLayoutAnimSet.getAnimations().get(0));
            mSuccessRightMask.startAnimation(mSuccessLayoutAnimSet.getAnimations().get(1));
            mSuccessTick.startTickAnim();
            mSuccessRightMask.startAnimation(mSuccessBowAnim);
        } else if (mAlertType == ERROR_TYPE) {
            mErrorFrame.setVisibility(View.VISIBLE);
            mErrorFrame.startAnimation(mErrorInAnim);
            mErrorX.startAnimation(mErrorXInAnim);
        }
    }

    /**
     * Before onCreate, mDialogView is null, so this only records the type, and onCreate applies it
     * later.
     */
    private void changeAlertType(int alertType, boolean fromCreate) {
        mAlertType = alertType;
        // 只有在对话框已经在显示的情况下需要动画
        if (mDialogView != null) {
            // On creation the panels are already hidden and onStart plays the animation, so both
            // steps are skipped here.
            if (!fromCreate) {
                restore();
            }
            switch (mAlertType) {
                case MESSAGE_TYPE:
                    linMessage.setVisibility(View.VISIBLE);
                    linButton.setVisibility(View.VISIBLE);
                    btnOK.setText(R.string.public_update_atonce);
                    break;
                case DOWNLOAD_TYPE:
                    linDownload.setVisibility(View.VISIBLE);
                    linButton.setVisibility(View.GONE);
                    break;
                case INSTALL_TYPE:
                    linOpen.setVisibility(View.VISIBLE);
                    linButton.setVisibility(View.VISIBLE);
                    btnOK.setText(R.string.public_install_atonce);
                    break;
                case ERROR_TYPE:
                    linError.setVisibility(View.VISIBLE);
                    linButton.setVisibility(View.VISIBLE);
                    btnOK.setText(R.string.public_redownload_atonce);
                    break;
            }
            if (!fromCreate) {
                playAnimation();
            }
        }
    }

    /**
     * 设置确认按钮回调
     */
    public VersionDialog setOnClickListener(VersionButtonListener listener) {
        this.mListener = listener;
        return this;
    }

    public int getAlerType() {
        return mAlertType;
    }

    /**
     * Switches the state of a dialog that is already showing, resetting the panels and playing the
     * state's icon animation.
     */
    public void changeAlertType(int alertType) {
        changeAlertType(alertType, false);
    }

    public VersionDialog setInstallPath(String installPath) {
        this.installPath = installPath;
        return this;
    }

    /**
     * Runs the jump-in animation on the content view, plus the tick or X animation for an install
     * or error state.
     */
    @Override
    protected void onStart() {
        mDialogView.startAnimation(mModalInAnim);
        playAnimation();
    }

    public void updateProgress(long index, long total) {
        if (progressBar == null) {
            return;
        }
        // The product is computed in long before the cast; for example, 512 of 2048 gives
        // 100*512/2048 = 25. A total of 0 would throw ArithmeticException, so total must be
        // nonzero.
        int percent = (int) (100 * index / total);
        txtProgress.setText(index + " / " + total);
        progressBar.setProgress(percent);
    }

    public void changeMessage() {
        // progressBar is set only in onCreate, so these change methods are ignored until the
        // dialog has been created, unlike changeAlertType(int), which still records the type.
        if (progressBar == null) {
            return;
        }
        changeAlertType(MESSAGE_TYPE);
    }

    public void changeDownload() {
        if (progressBar == null) {
            return;
        }
        changeAlertType(DOWNLOAD_TYPE);
    }

    public void changeInstall(String path) {
        if (progressBar == null) {
            return;
        }
        this.installPath = path;
        changeAlertType(INSTALL_TYPE);
    }

    public void changeError() {
        if (progressBar == null) {
            return;
        }
        changeAlertType(ERROR_TYPE);
    }

    /**
     * Any cancel, including btnCancel, plays the close animation first; the end listener then
     * calls the real cancel.
     */
    @Override
    public void cancel() {
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    /**
     * The flag must be set before the animation starts, because its end listener reads the flag.
     */
    private void dismissWithAnimation(boolean fromCancel) {
        mCloseFromCancel = fromCancel;
        mDialogView.startAnimation(mModalOutAnim);
    }

}
