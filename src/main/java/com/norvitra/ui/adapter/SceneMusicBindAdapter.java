/*
 * Shows the songs bound to a scene and keeps a list of selected song ids that rows toggle on tap.
 * setData supplies the rows and an editor flag that decides whether the check mark is shown. Each
 * tap adds or removes that song's songId in mSelect, redraws all rows and calls onUpdate. setData
 * also calls onUpdate, so the listener can read getSelect or getSelectSize after any change.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.MusicTable;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SceneMusicBindAdapter extends BaseAdapter {
    private Context mContext;
    private List<MusicTable> mList = new ArrayList<>();
    private boolean isEditor;
    public OnSceneMusicListener mListener;

    /**
     * Keyed by songId, so rows that share a songId are selected together. setData does not clear
     * it, so selections stay across reloads.
     */
    private List<String> mSelect = new ArrayList<>();

    public SceneMusicBindAdapter(BaseActivity activity) {
        mContext = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene_music, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MusicTable music = mList.get(position);
        Holder mHolder = (Holder) holder;
        mHolder.name.setText(music.song);
        mHolder.artist.setText(music.artist);
        // Only the check mark's visibility follows isEditor; taps still change the selection while
        // the mark is hidden.
        mHolder.mIvCheck.setVisibility(isEditor ? View.VISIBLE : View.GONE);
        mHolder.mIvCheck.setSelected(mSelect.contains(music.songId));
        // A source of 1 draws the source icon in its selected state, and any other value draws it
        // unselected.
        mHolder.mIvSource.setSelected(music.source == 1);
        // A status of 0 shows the deleted label for this song.
        mHolder.mTvHasDelete.setVisibility(music.status == 0 ? View.VISIBLE : View.GONE);
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSelect.contains(music.songId)) {
                    mSelect.add(music.songId);
                } else {
                    mSelect.remove(music.songId);
                }
                // Redraws every row, so each check mark matches mSelect again before onUpdate
                // runs.
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onUpdate();
                }
            }
        });
    }

    public List<String> getSelect() {
        // Returns the live list, not a copy, so a caller's changes alter which rows show as
        // checked on the next redraw.
        return mSelect;
    }

    public int getSelectSize() {
        return mSelect.size();
    }

    public void setData(boolean isEditor, List<MusicTable> mList) {
        // Null input (no reply yet) changes nothing: the previous list and editor flag stay, and no
        // onUpdate is sent. An empty list (no song bound) is shown as empty.
        if (mList == null) return;
        this.isEditor = isEditor;
        this.mList = mList;
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onUpdate();
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView artist;
        private final View root;
        private final ImageView mIvCheck;
        private final TextView mTvHasDelete;
        private final ImageView mIvSource;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            name = itemView.findViewById(R.id.item_scene_music_name);
            artist = itemView.findViewById(R.id.item_scene_music_artist);
            mIvCheck = itemView.findViewById(R.id.item_scene_music_check);
            mTvHasDelete = itemView.findViewById(R.id.item_scene_music_delete);
            mIvSource = itemView.findViewById(R.id.item_scene_music_source);
        }
    }


    public void setListener(OnSceneMusicListener m) {
        this.mListener = m;
    }

    public interface OnSceneMusicListener {
        void onUpdate();
    }
}
