/*
 * Shows one scene as a card page: the scene's name and description fill two text views, and taps
 * on the back icon, the activity button and the settings icon go to a CardAdapterListener together
 * with the card's pager index. The index and scene are stored in the fragment arguments, so a
 * re-created instance rebuilds the same card. The listener is a plain field, so a re-created
 * instance has none until setListener is called again.
 */
package com.norvitra.ui.view.cardviewpager;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.norvitra.R;
import com.norvitra.db.table.SceneTable;
import com.norvitra.ui.base.BaseFragment;

public class CardFragment extends BaseFragment {

    private TextView            mName;
    private TextView            mDescribe;
    private ImageView           mDrawing;
    private ImageView           mCardSetting;
    private ImageView           mIvBack;
    private Button              mBtnActivity;

    private CardView            mCardView;
    /**
     * Null until setListener runs; each click handler checks it, so taps before that do nothing.
     */
    private CardAdapterListener mListener;
    /**
     * Pager index of this card, passed back unchanged in every callback.
     */
    private int                 mPosition;
    private SceneTable          mScene;


    public SceneTable getScene() {
        return mScene;
    }

    /**
     * Android re-creates the card through this constructor after a rotation or a process restore;
     * onCreate then takes the position and scene from the arguments.
     */
    public CardFragment() {
    }

    /**
     * Every callback reports the index given here. The scene must be non-null, because initData
     * reads its fields. Both are kept in the arguments, which outlive a re-creation.
     */
    public CardFragment(int position, SceneTable sceneEntity) {
        this.mScene = sceneEntity;
        this.mPosition = position;
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("scene", sceneEntity);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs for both constructors; after a re-creation the no-argument constructor left both
        // fields unset, so the arguments are their only source here.
        mPosition = getArguments().getInt("position");
        mScene = (SceneTable) getArguments().getSerializable("scene");
    }

    @Override
    protected int getLayout() {
        return R.layout.item_scene_card;
    }

    @Override
    protected void initView(View v) {
        // The other views are looked up inside the card view, so they must be its descendants in
        // item_scene_card.
        mCardView = v.findViewById(R.id.item_card_view);
        mName = mCardView.findViewById(R.id.card_name);
        mDescribe = mCardView.findViewById(R.id.card_des);
        mDrawing = mCardView.findViewById(R.id.card_drawing);
        mBtnActivity = mCardView.findViewById(R.id.card_activity);
        mCardSetting = mCardView.findViewById(R.id.card_setting);
        mIvBack = mCardView.findViewById(R.id.card_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onBackClick(mPosition);
                }
            }
        });

        mBtnActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onActiveClick(mPosition);
                }
            }
        });
        mCardSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onSettingClick(mPosition);
                }
            }
        });

    }

    /**
     * Reads mScene, which is set in the constructor and again in onCreate.
     */
    @Override
    protected void initData() {
        // mName and mDescribe are assigned in initView, so initView must have run before this.
        mName.setText(mScene.name);
        mDescribe.setText(mScene.sceneDesc);
    }

    /**
     * Clicks read the field when they happen, so a later call redirects every following callback.
     */
    public void setListener(CardAdapterListener listener) {
        this.mListener = listener;
    }

    public interface CardAdapterListener {
        void onBackClick(int position);

        void onActiveClick(int position);

        void onSettingClick(int position);

    }
}
