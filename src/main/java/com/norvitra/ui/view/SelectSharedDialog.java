/*
 * Shows a dialog with two tabs over one list of LocalShareEntity items. The user picks one, it is
 * reported through onSelectListener, and the dialog closes. The first tab shows appletList and the
 * second appletHistory; setList and the tab listener both hand the current tab's list to one
 * shared adapter. Opening plays an entry animation on the content view. Cancel, outside touch and
 * an item pick all run the exit animation first, and only then perform the real cancel or dismiss
 * chosen by mCloseFromCancel.
 */
package com.norvitra.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norvitra.R;
import com.norvitra.db.table.LocalShareEntity;
import com.norvitra.ui.view.selectsharedialog.SelectSharedAdapter;
import com.norvitra.util.OptAnimationLoader;

import java.util.List;

public class SelectSharedDialog extends Dialog {

    private RecyclerView mRecycleView;
    private TabLayout mTabLayout;
    private SelectSharedAdapter adapter;
    private List<LocalShareEntity> appletList;
    private List<LocalShareEntity> appletHistory;
    private int mTabPosition = 0;

    private AnimationSet mModalInAnim, mModalOutAnim;
    private Animation mOverlayOutAnim;
    private View mDialogView;
    /**
     * This is set just before the exit animation starts and read when it ends, to choose between
     * cancel and dismiss.
     */
    private boolean mCloseFromCancel;
    private onSelectListener mListener;

    public SelectSharedDialog(Context context, onSelectListener listener) {
        super(context, R.style.VersionDialog);
        mListener = listener;
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.versiondialog_in);

        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.versiondialog_out);
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden so it stays gone until the posted close. The close is posted
                // so it runs after this animation callback returns, not inside it.
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            // super is used because this class's cancel starts the exit animation
                            // again, so calling it here would loop.
                            SelectSharedDialog.super.cancel();
                        } else {
                            SelectSharedDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        // dialog overlay fade out
        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Fades the whole window by setting alpha to 1 minus the animation progress, over
                // 120 ms.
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
        setContentView(R.layout.dialog_select_shared);
        // Every animation targets this view, so anything that starts one needs onCreate to have
        // run.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        mRecycleView = mDialogView.findViewById(R.id.dialog_select_shared_recycle);
        mTabLayout = mDialogView.findViewById(R.id.dialog_select_shared_tab);
        // The listener is attached before the tabs are added, so adding the first tab already
        // calls it. At first creation both lists are still null, and the null checks keep this
        // from reaching the adapter, which is built further down.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position is stored so that a later setList shows the list for the tab that
                // is open.
                mTabPosition = mTabLayout.getSelectedTabPosition();
                if(mTabPosition==0){
                    if(appletList!=null){
                        adapter.setList(appletList);
                    }
                }else{
                    if(appletHistory!=null){
                        adapter.setList(appletHistory);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mTabLayout.removeAllTabs();
        // Tab 0 maps to appletList and tab 1 to appletHistory.
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.share_manager_ing));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.share_manager_right1));


        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter=new SelectSharedAdapter(getContext());
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(adapter);
        adapter.setOnItemClick(new SelectSharedAdapter.OnItemClickLinstener() {
            @Override
            public void onClick(LocalShareEntity position) {
               // The listener hears about the pick before the exit animation starts.
               if(mListener!=null){
                   mListener.onSelectPosition(position);
               }
                dismissWithAnimation();
            }
        });

        changeAlertType(true);
    }

    /**
     * This needs onCreate to have run, because the adapter is built there. Both lists are kept so
     * that tab switches can swap between them without another call.
     */
    public void setList(List<LocalShareEntity> appletList, List<LocalShareEntity> appletHistory) {
        this.appletList = appletList;
        this.appletHistory = appletHistory;
        if(mTabPosition==0){
            adapter.setList(appletList);
        }else{
            adapter.setList(appletHistory);
        }
    }

    private void restore() {

    }

    private void playAnimation() {

    }

    private void changeAlertType(boolean fromCreate) {
        if (mDialogView == null) {
            return;
        }

        if (!fromCreate){
            restore();
        }

        if (!fromCreate) {
            playAnimation();
        }
    }


    @Override
    protected void onStart() {
        // The entry animation runs on each start, not only the first.
        mDialogView.startAnimation(mModalInAnim);
        playAnimation();
    }

    @Override
    public void cancel() {
        // Back press and outside touch reach here, so they also animate out and end in
        // super.cancel.
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private void dismissWithAnimation(boolean fromCancel){
        mCloseFromCancel = fromCancel;
        // A second call during the animation restarts it, and the flag from the latest call
        // decides how the dialog closes.
        mDialogView.startAnimation(mModalOutAnim);
    }

    public interface onSelectListener{
        void onSelectPosition(LocalShareEntity position);
    }
}
