/*
 * Builds control rows inside a LinearLayout from a list of ViewBean entries and reports user input
 * through a PickListener. freshViews stores the list, enabled flag, container and listener in
 * fields, clears the container and calls addView once per index. addView builds a seek-bar row for
 * function "2" or "3", a color-grid row for "4", and skips any other code. Each row's callbacks
 * write the chosen progress or color back into its ViewBean before notifying the listener, so the
 * passed list also holds the current state. getManager returns null until init has run.
 */
package com.norvitra.manager;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvitra.R;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.view.ColorPickerView;
import com.norvitra.util.Logger;
import com.norvitra.util.PxUtil;

import java.util.List;

public class DeviceViewManager extends BaseManager {

    private Logger logger = Logger.getLogger(DeviceViewManager.class);

    private BaseActivity activity;

    @SuppressWarnings("unused")
    private static SharedPreferences sp;

    private static DeviceViewManager mIns;
    private List<ViewBean> viewList;
    private LinearLayout mLiFrame;
    private PickListener mListener;
    private RelativeLayout.LayoutParams params;

    private boolean enable = true;

    public DeviceViewManager(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Creates the shared instance only on the first call; later calls return it and ignore the
     * passed activity until release clears it.
     */
    public static DeviceViewManager init(BaseActivity context) {
        if (mIns == null) {
            mIns = new DeviceViewManager(context);
        }
        return mIns;
    }

    public static DeviceViewManager getManager() {
        return mIns;
    }

    public void freshViews(boolean enable, LinearLayout mLinear, List<ViewBean> v, PickListener listener) {
        this.viewList = v;
        this.enable = enable;
        this.mLiFrame = mLinear;
        this.mListener = listener;
        // One LayoutParams instance is built per refresh and passed to every row: full width,
        // wrapped height, and 12dp top and 15dp side margins converted to pixels for this
        // activity.
        this.params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = PxUtil.dip2px(activity, 12);
        params.leftMargin = PxUtil.dip2px(activity, 15);
        params.rightMargin = PxUtil.dip2px(activity, 15);

        // Clearing first makes each call a full rebuild, so calling freshViews again with the same
        // list does not duplicate rows.
        mLiFrame.removeAllViews();
        for (int i = 0; i < viewList.size(); i++) {
            addView(i);
        }
    }

    private void addView(int position) {
        ViewBean view = viewList.get(position);
        // Stamps the index into the bean so the row's tag and the later write-back refer to its
        // slot in viewList.
        view.position = position;
        switch (view.function) {
            case "3":
            case "2":
                addSeekView(view);
                break;
            case "4":
                addColorView(view);
                break;
            default:
                break;
        }
    }

    private void addSeekView(ViewBean myView) {
        View itemView = View.inflate(activity, R.layout.item_device_function_seek, null);
        itemView.setTag(myView.position);
        TextView tvTitle = (TextView) itemView.findViewById(R.id.item_device_function_seek_title);
        final TextView tvProgress = (TextView) itemView.findViewById(R.id.item_device_function_seek_value);
        final SeekBar seekbar = (SeekBar) itemView.findViewById(R.id.item_device_function_seek_seekBar);

        // The enabled flag is read when the row is built, so changing it takes another freshViews
        // call.
        seekbar.setEnabled(enable);
        configSeekBarTint(seekbar, myView.function);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(String.valueOf(progress) + "%");
                myView.progress = progress;
                // Clamping happens inside the callback, and setProgress on a changed value fires
                // onProgressChanged again, which rewrites the label and bean. Example with min 10:
                // dragging to 5 shows "5%", then setProgress(10) re-enters and shows "10%" with
                // progress 10.
                if (progress < myView.min) {
                    seekBar.setProgress(myView.progress = myView.min);
                } else if (progress > myView.max) {
                    seekBar.setProgress(myView.progress = myView.max);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the value on release is reported, so intermediate drag positions never
                // reach the listener. mListener is read at this moment, so it is whichever
                // listener the latest freshViews call stored.
                mListener.pickProgress(myView.function, myView.progress);
            }
        });


        tvTitle.setText(myView.name);
        // Applies the bean's starting progress, which is 100 unless the caller changed it.
        seekbar.setProgress(myView.progress);
        mLiFrame.addView(itemView, params);
        viewList.set(myView.position, myView);
    }

    private void addColorView(ViewBean myView) {
        View itemView = View.inflate(activity, R.layout.item_device_function_color, null);
        itemView.setTag(myView.position);
        TextView tvTitle = (TextView) itemView.findViewById(R.id.item_device_function_seek_title);
        ColorPickerView colorPickView = (ColorPickerView) itemView.findViewById(R.id.item_device_function_seek_color);

        colorPickView.setEnabled(enable);

        final String[] colors = new String[]{
                "#800000", "#FF0000",
                "#FF8000", "#FFFF00",
                "#80FF00", "#008000",
                "#00FF00", "#00FF80",
                "#00FFFF", "#0080FF",
                "#000080", "#0000FF",
                "#8000FF", "#FF00FF",
                "#FF0080", "#FFFFFF",
        };
        tvTitle.setText(myView.name);
        // Passes 4, 4 and the sixteen color strings to the picker. The picked int is stored into
        // the bean's color in the same expression that hands it to the listener.
        colorPickView.setColors(4, 4, colors, new ColorPickerView.ColorPickListener() {
            @Override
            public void onPickColor(int color, String value) {
                mListener.pickColor(myView.function, myView.color = color);
            }
        });

        // Marks the bean's last color in the picker; a new bean's color is 0.
        colorPickView.setFocus(myView.color);
        mLiFrame.addView(itemView, params);
        viewList.set(myView.position, myView);
    }

    /**
     * 改变滑条的样式
     *
     * @param seekbar
     * @param function
     */
    public void configSeekBarTint(SeekBar seekbar, String function) {
        // Function "3" and any unmatched code share the same drawable; only "2" gets a different
        // one.
        switch (function) {
            case "3":
                seekbar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.bg_frame_device_function_seek_light));
                break;
            case "2":
                seekbar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.bg_frame_device_function_seek_color_tempure));
                break;
            default:
                seekbar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.bg_frame_device_function_seek_light));
                break;
        }
    }

    public interface PickListener {
        void pickColor(String function, int color);

        void pickProgress(String function, int progress);
    }

    /**
     * Mutable per-row state. progress, min and max default to 100, 0 and 100, so an untouched bean
     * starts at the top of its range. value is not read in this class.
     */
    public static class ViewBean {
        public int position;
        public int color;
        public String function;
        public String name;
        public String value;
        public int progress = 100;
        public int min = 0;
        public int max = 100;
    }

    /**
     * Drops the activity reference and the shared instance, so getManager returns null and the
     * next init builds a new manager bound to the activity it is given.
     */
    public void release() {
        if (mIns != null) {
            mIns.activity = null;
            mIns = null;
        }
    }
}
