/*
 * Fills an existing LinearLayout in the activity with one selectable card per string and tracks
 * which card is chosen. setCards stores the labels and rebuilds every card. A tap records that
 * card's index and rebuilds again, so the selection shows only through the selected state each
 * card gets during the rebuild.
 */
package com.norvitra.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvitra.R;

public class SelectCardView {


    private final Activity mActivity;
    private final LinearLayout mLiThan;
    private String[] mList;
    /**
     * The index is kept across setCards calls, so a shorter new list can leave no card selected.
     */
    private int selectIndex = 0;

    public SelectCardView(Activity activity){
        mActivity = activity;
        // The container is looked up in the activity's current content, so the activity's layout
        // must be set before construction.
        mLiThan = activity.findViewById(R.id.bottom_value_than);
    }

    public int getSelectIndex(){
        return selectIndex;
    }

    public void setVisibility(int visibility){
        mLiThan.setVisibility(visibility);
    }

    public boolean isShow() {
        return mLiThan.getVisibility()==View.VISIBLE;
    }

    public SelectCardView setCards(String[] strings){
        mList = strings;
        updateCard();
        return this;
    }

    private void updateCard() {

        clearCard();
        if(mList==null) return;
        if(mList.length<=0) return;
        for(int i=0; i<mList.length; i++){
            addCard(mList[i], i);
        }
    }

    public void addCard(String text, final int position) {
        // The card is inflated without a parent, so the TextView is given fresh LinearLayout
        // params below. That lets the cast on the following line succeed and the 10 px margins
        // apply.
        View v = LayoutInflater.from(mActivity).inflate(R.layout.item_select_card,null);
        TextView mTvCard = v.findViewById(R.id.bottom_value_select);
        mTvCard.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTvCard.getLayoutParams();
        lp.setMargins(10, 10, 10, 10);
        mTvCard.setLayoutParams(lp);
        mTvCard.setText(text);
        mTvCard.setSelected(selectIndex==position);
        mTvCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row is rebuilt so that the previously selected card loses its selected
                // state.
                selectIndex =  position;
                updateCard();
            }
        });
        mLiThan.addView(v);
    }

    public void clearCard(){
        mLiThan.removeAllViews();
    }


    public interface onCardSelect{
        void onSelect(int position);
    }
}
