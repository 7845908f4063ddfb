/*
 * Builds and shows a drop-down menu in a PopupWindow whose items are rendered by a RecyclerView
 * adapter. Construction inflates the layout and creates the adapter over an empty list, and
 * chained setters then record options and append items. The PopupWindow is built only on the first
 * showAsDropDown, which is when size and animation take effect. When dimming is on, showing fades
 * the activity window's alpha to 0.75 and dismissing fades it back to 1.
 */
package com.zaaach.toprightmenu;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PopWindowMenu {

    /**
     * Used as the height unless setHeight is given a positive value, MATCH_PARENT or WRAP_CONTENT.
     */
    private final static int DEFAULT_HEIGHT = 480;
    private final static int DEFAULT_ANIM_STYLE = R.style.TRM_ANIM_STYLE;

    private Activity mContext;
    private PopupWindow mPopupWindow;
    private int popWidth;
    private int popHeight;
    private View content;
    private RecyclerView mRecyclerView;
    private TRMenuAdapter mAdapter;
    private List<MenuItem> menuItemList;
    private boolean showIcon;
    private boolean dimBackground;
    private boolean needAnimationStyle;
    private int animationStyle;
    private float alpha = 0.75f;//非PopupWindow区域的透明度
    private OnDissMissListener dissmissListener;

    public PopWindowMenu(Activity context) {
        this.popHeight = DEFAULT_HEIGHT;
        this.popWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        this.showIcon = true;
        this.dimBackground = true;
        this.needAnimationStyle = true;
        mContext = context;
        init();
    }

    private void init() {
        content = LayoutInflater.from(mContext).inflate(R.layout.trm_popup_menu, null);
        mRecyclerView = (RecyclerView) content.findViewById(R.id.trm_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        menuItemList = new ArrayList<>();
        // The adapter receives this same list, so later addMenuItem calls grow the list it already
        // holds. The showIcon passed here is the constructor default true, which getPopupWindow
        // later overrides.
        mAdapter = new TRMenuAdapter(mContext, this, menuItemList, showIcon);
    }

    /**
     * Called once, from the first showAsDropDown. It reads the current option fields, so height,
     * width and animation set afterwards are not applied.
     */
    private PopupWindow getPopupWindow() {
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setContentView(content);
        mPopupWindow.setHeight(popHeight);
        mPopupWindow.setWidth(popWidth);
        if (needAnimationStyle) {
            // An unset or zero style falls back to the library's default animation.
            mPopupWindow.setAnimationStyle(animationStyle > 0 ? animationStyle : DEFAULT_ANIM_STYLE);
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dissmissListener != null) {
                    dissmissListener.onDissMiss();
                }
                if (dimBackground) {//恢复背景透明度
                    // Fades from the dimmed 0.75 back to full opacity over 300 ms, after any
                    // listener set through setOnDissMissListener has run.
                    setBackgroundAlpha(alpha, 1.0f, 300);
                }
            }
        });
        mAdapter.setData(menuItemList);
        mAdapter.setShowIcon(showIcon);
        mRecyclerView.setAdapter(mAdapter);
        return mPopupWindow;
    }

    /**
     * Any other zero or negative value, for example -5, resets the height to 480.
     */
    public PopWindowMenu setHeight(int height) {
        if (height > 0 || height == ViewGroup.LayoutParams.MATCH_PARENT || height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            this.popHeight = height;
        } else {
            this.popHeight = DEFAULT_HEIGHT;
        }
        return this;
    }

    public PopWindowMenu setWidth(int width) {
        // WRAP_CONTENT is not tested here but still ends up stored, because it is also the
        // fallback for 0 and any other negative value.
        if (width > 0 || width == ViewGroup.LayoutParams.MATCH_PARENT) {
            this.popWidth = width;
        } else {
            this.popWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return this;
    }

    public PopWindowMenu showIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    /**
     * Appends to the list the adapter holds; nothing here asks the adapter to refresh.
     */
    public PopWindowMenu addMenuItem(MenuItem menuItem) {
        menuItemList.add(menuItem);
        return this;
    }

    public PopWindowMenu addMenuList(List<MenuItem> list) {
        menuItemList.addAll(list);
        return this;
    }

    public PopWindowMenu dimBackground(boolean bool) {
        this.dimBackground = bool;
        return this;
    }

    public PopWindowMenu needAnimationStyle(boolean needAnimationStyle) {
        this.needAnimationStyle = needAnimationStyle;
        return this;
    }

    public PopWindowMenu setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    public PopWindowMenu setOnMenuItemClickListener(OnMenuItemClickListener clickListener) {
        mAdapter.setOnMenuItemClickListener(clickListener);
        return this;
    }

    public PopWindowMenu setOnDissMissListener(OnDissMissListener dissmissListener) {
        this.dissmissListener = dissmissListener;
        return this;
    }

    public PopWindowMenu showAsDropDown(View anchor) {
        this.showAsDropDown(anchor, 0, 0);
        return this;
    }


    public PopWindowMenu showAsDropDown(View anchor, int xoff, int yoff) {
        if (mPopupWindow == null) {
            getPopupWindow();
        }
        // A call while the menu is already showing neither shows it again nor dims the screen
        // again.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(anchor, xoff, yoff);
            if (dimBackground) {//设置PopupWindow非显示区域透明度
                setBackgroundAlpha(1.0f, alpha, 240);
            }
        }
        return this;
    }

    //设置透明度由start到end渐变转换
    private void setBackgroundAlpha(float start, float end, int duration) {
        // The same LayoutParams object is changed on every frame and written back, because the
        // window only picks up the new alpha through setAttributes.
        final WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        final ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                lp.alpha = value;
                mContext.getWindow().setAttributes(lp);
            }
        });
        animator.start();
    }

    /**
     * Does nothing if the menu was never shown or is already hidden. Closing it triggers the
     * dismiss handling set up in getPopupWindow.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }


    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    public interface OnDissMissListener {
        void onDissMiss();
    }
}
