/*
 * Shows scenes as cards with a name, a description and an on/off switch, and supports drag
 * reordering and swipe deletion through the touch setup inherited from BaseAdapter. Moves change
 * the backing list at once. When a drag ends the listener gets onMoveFinish and can read the new
 * order through getItems. Deletion is only reported through onCardDelete, and the row stays until
 * the owner changes the data. Taps, long presses and switch flips all go to one optional Listener.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.norvitra.R;
import com.norvitra.db.table.SceneTable;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AutoSceneAdapter extends BaseAdapter {

    private Context mContext;
    private List<SceneTable> mList = new ArrayList<>();
    /**
     * Optional; each event checks it for null when it fires, so events that arrive while no
     * listener is set are dropped.
     */
    private Listener mListener;

    public AutoSceneAdapter(BaseActivity context) {
        mContext = context;
    }

    /**
     * Delegates to the default, so every row uses the same view type and layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_card, parent, false);
        Holder holder = new Holder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final SceneTable sceneTable = mList.get(position);
        Holder mHolder = (Holder) holder;

        // The null checks let the layout leave out any of these views without a crash.
        if (mHolder.mName != null) {
            mHolder.mName.setText(sceneTable.name);
        }
        if (mHolder.mDes != null) {
            mHolder.mDes.setText(sceneTable.sceneDesc);
        }
        if (mHolder.mSwitch != null) {
            // The old listener is removed before the state is set, so rebinding a recycled row
            // does not report a switch change for the scene it showed before.
            mHolder.mSwitch.setOnCheckedChangeListener(null);
            // executeStatus 3 shows the switch as on; every other value shows it off, with no
            // animation and no change event.
            mHolder.mSwitch.setCheckedImmediatelyNoEvent(sceneTable.executeStatus == 3);
            mHolder.mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mListener != null) {
                        mListener.onSwitchClick(position, sceneTable, isChecked);
                    }
                }
            });
        }

        if (mHolder.mCard != null) {
            mHolder.mCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCardClick(position, sceneTable);
                    }
                }
            });

            mHolder.mCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener != null) {
                        mListener.onCardLongClick(position, sceneTable);
                    }
                    // Consumes the long press so the card's click listener does not also fire.
                    return true;
                }
            });
        }
    }

    /***************************************供外部调用*****************************************/
    public void setData(List<SceneTable> mList) {
        // The given list is used as is, so passing back the list from getItems keeps its rows.
        // Null becomes an empty list, which getItemCount relies on.
        this.mList = mList;
        if (mList == null) {
            this.mList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        super.onItemMove(fromPosition, toPosition);
        // Remove-then-insert shifts the rows in between: moving from 0 to 2 in [A, B, C] gives [B,
        // C, A]; notifyItemMoved then animates that single move.
        SceneTable tempDevice = mList.remove(fromPosition);
        mList.add(toPosition, tempDevice);
        notifyItemMoved(fromPosition, toPosition);
    }


    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The base call restores alpha and scale before the move is reported.
        super.clearView(recyclerView, viewHolder);
        // a drag has just ended
        if (mListener != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // actionState holds the last state passed to onSelectedChanged, so the end of a swipe
            // does not report a finished move.
            mListener.onMoveFinish();
        }

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Writes the field inherited from BaseAdapter, which clearView reads to tell a drag from a
        // swipe.
        this.actionState = actionState;

    }

    @Override
    public void onItemDelete(int position) {
        // The list is not changed here; the listener gets the scene at that position and decides
        // whether to remove it.
        super.onItemDelete(position);
        if (mListener != null) {
            mListener.onCardDelete(position, mList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // No null check is needed, since the field starts as an empty list and setData never
        // stores null.
        return mList.size();
    }

    /**
     * Returns the live list, not a copy, so its order includes every drag made so far.
     */
    public List<SceneTable> getItems() {
        return mList;
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    public interface Listener {

        void onMoveFinish();

        void onCardDelete(int position, SceneTable table);

        void onCardSetting(int position, SceneTable table);

        void onCardMove(int fromPosition, int toPosition, SceneTable table);

        void onCardClick(int position, SceneTable table);

        void onCardLongClick(int position, SceneTable table);

        void onSwitchClick(int position, SceneTable table, boolean ischecked);
    }

    public class Holder extends RecyclerView.ViewHolder {

        public final RelativeLayout mCard;
        public final TextView mName;
        public final TextView mDes;
        public SwitchButton mSwitch;

        public Holder(View item) {
            super(item);
            mSwitch = item.findViewById(R.id.item_base_model_check);
            mCard = item.findViewById(R.id.base_layout);
            mName = item.findViewById(R.id.card_name);
            mDes = item.findViewById(R.id.card_des);
        }
    }
}
