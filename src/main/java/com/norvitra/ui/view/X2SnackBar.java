/*
 * Builds a TSnackbar across the activity's root view and offers chained setters for text, action,
 * duration, status styling, icon and colours, ending in show or dismiss. make returns a new
 * instance on each call. setState must come before setIcon, and setDuration before dismiss,
 * because each later call checks what the earlier one stored. show can also schedule a timeout
 * callback after timeOut milliseconds.
 */
package com.norvitra.ui.view;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.trycatch.mysnackbar.Prompt;
import com.trycatch.mysnackbar.TSnackbar;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.PxUtil;

public class X2SnackBar {

    public static final int DURATION_SHORT = 0;
    public static final int DURATION_LONG = 1;
    public static final int DURATION_ALWAYS = 2; // always

    public static final int STATU_ZDY = -1; // 自定义
    public static final int STATU_PROGRESS = -2; // 正在等待中
    public static final int STATU_WARING = 0; // 警告
    public static final int STATU_SUCCESS = 1; // 成功
    public static final int STATU_ERROR = 2; // 失败

    private final TSnackbar snackBar;
    private final BaseActivity mActivity;
    /**
     * Not kept by either make; each call returns a new instance.
     */
    private static X2SnackBar x2SnackBar;
    private int mDuration;
    private int mStatus;
    private int mIcon;
    private int mColor;
    private int mTextColor;

    private Handler handler = new Handler();
    /**
     * Milliseconds after show before TimeOutListener fires; a value of 0 or less turns the
     * callback off.
     */
    private long timeOut = 8000;
    private TimeOutListener mTimeOutListener;

    public X2SnackBar(BaseActivity activity){
        mActivity = activity;
        // The bar starts with empty text and a placeholder action that has no listener; setText
        // and setAction replace them.
        snackBar = TSnackbar.make(
                activity.findViewById(android.R.id.content).getRootView(),
                "", -1, 0)
                .setAction("Action", null);

        int result = 0;
        // The status bar height in pixels comes from the platform dimen, or is 0 when the resource
        // is missing. It goes to setMinHeight together with 45 dp; at density 2, 45 * 2 + 0.5
        // truncates to 90 px.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        float scale = activity.getResources().getDisplayMetrics().density;

        snackBar.setMinHeight(result,(int) (45.0f * scale + 0.5f));
        snackBar.setBackgroundColor(Color.parseColor("#FF4040"));
        snackBar.setTextColor(Color.parseColor("#FFFFFF"));
        snackBar.setActionTextColor(Color.parseColor("#FFFFFF"));
        snackBar.setMessageTextSize(12);
        snackBar.setActionTextSize(14);
    }

    public X2SnackBar addTimeOutListener(TimeOutListener listener){
       mTimeOutListener = listener;
       return this;
    }

    public X2SnackBar setTimeOut(long time) {
       timeOut = time;
       return  this;
    }

    public static X2SnackBar  make(BaseActivity activity){
        return new X2SnackBar(activity);
    }

    public static X2SnackBar  make(Fragment fragment){
        // The fragment must be attached to a BaseActivity, or this cast fails.
        return new X2SnackBar((BaseActivity)fragment.getActivity());
    }

    public X2SnackBar setText(String text){
        snackBar.setText(text);
        return this;
    }

    public X2SnackBar setAction(String action,final View.OnClickListener listener){
        snackBar.setAction(action,listener);
        return this;
    }

    public X2SnackBar setCallback(TSnackbar.Callback callback){
        snackBar.setCallback(callback);
        return this;
    }

    /**
     * Translates this class's constants to the values passed to TSnackbar: SHORT to -1, LONG to 0
     * and ALWAYS to -2. Any other number, such as 3000, is passed through unchanged. The stored
     * type is what dismiss checks.
     */
    public X2SnackBar setDuration(int type){
        mDuration = type;
        switch (type){
            case DURATION_SHORT:{
               snackBar.setDuration(-1);
                break;
            }
            case DURATION_LONG:{
                snackBar.setDuration(0);
                break;
            }
            case DURATION_ALWAYS:{
                snackBar.setDuration(-2);
                break;
            }
            default:{
                snackBar.setDuration(type);
                break;
            }

        }
        return this;
    }

    public X2SnackBar dismiss(){
       // Only DURATION_ALWAYS bars are closed here; others are returned untouched. The dismissal
       // runs 1500 ms later.
       if(mDuration!=X2SnackBar.DURATION_ALWAYS) return  this;
       snackBar.setDuration(-2);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                snackBar.dismiss();
                if(handler != null){
                    Message message = handler.obtainMessage();
                    if (message != null) {
                        handler.removeMessages(message.what);
                    }
                }
            }
        }, 1500);
        return this;
    }

    /**
     * STATU_ZDY changes nothing here, but it is the state setIcon requires. The other states add a
     * loading icon or a prompt background.
     */
    public X2SnackBar setState(int type){
        mStatus = type;
        switch (type){
            case STATU_ZDY:{
                // 自定义
                break;
            }
            case STATU_PROGRESS:{
                // 正在进行中
                  snackBar.addIconProgressLoading(0, true, false);
                  break;
            }
            case STATU_WARING:{
                // 警告
                snackBar.setPromptThemBackground(Prompt.WARNING);
                 break;
            }
            case STATU_SUCCESS:{
                // 成功
                snackBar.setPromptThemBackground(Prompt.SUCCESS);
                break;
            }
            case STATU_ERROR:{
                // 失败
                snackBar.setPromptThemBackground(Prompt.ERROR);
                break;
            }
        }
        return this;
    }

    public X2SnackBar setIcon(int id){
        // mStatus starts at 0, which is STATU_WARING, so the icon is ignored unless
        // setState(STATU_ZDY) was called first. The icon is added as a square of
        // PxUtil.dip2px(24).
        if(mStatus!=STATU_ZDY) return this;
        mIcon = id;
        int size = PxUtil.dip2px(mActivity, 24);
        snackBar.addIcon(mIcon,size,size);
        return this;
    }

    public X2SnackBar setBackColor(int backcolor){
        mColor = backcolor;
        snackBar.setBackgroundColor(backcolor);
        return this;
    }

    public X2SnackBar setTextColor(int textcolor){
        mTextColor = textcolor;
        snackBar.setTextColor(textcolor);
        return this;
    }

    public X2SnackBar show(){
        snackBar.show();

        // The timeout is posted on each show that has a listener and a positive timeOut,
        // separately from the bar's own duration.
        if(mTimeOutListener!=null && timeOut>0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTimeOutListener.onTimeOut();
                }
            }, timeOut);
        }
        return this;
    }

    public interface TimeOutListener{
        void onTimeOut();
    }
}
