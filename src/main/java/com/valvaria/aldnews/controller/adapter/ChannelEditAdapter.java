/*
 * Lists channels for editing in a RecyclerView and keeps one edit-mode flag that drives row
 * binding, drag permissions and click handling. setEditMode sets that flag and rebinds every row,
 * and a long click outside edit mode calls the popup's setEditMode(true). In edit mode a click
 * removes the channel from the list and hands it to the popup. The nested move callback lets rows
 * after the first be reordered by swapping entries of the same list.
 */
package com.valvaria.aldnews.controller.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.popup.ChannelPopup;
import com.valvaria.aldnews.model.MenuModel;

import java.util.Collections;
import java.util.List;

/**
 * 每个 item 的实体即一个频道，第一个位置不可拖动；
 * 若第一个频道 {@link MenuModel.MenuBean#isCollected}，则显示为不可编辑状态
 */

public class ChannelEditAdapter extends RecyclerView.Adapter<ChannelEditAdapter.ChannelViewHolder>{
    private Context context;
    /**
     * Held by reference, not copied: drags swap its entries and removals take them out, so the
     * caller's list sees each change.
     */
    private List<MenuModel.MenuBean> channels;
    private boolean editMode;
    /**
     * Receives every outcome of a row action: removed channels through toggleChannel, each click
     * through handleChannelClick, and the request to enter edit mode on a long click.
     */
    private final ChannelPopup listener;

    public ChannelEditAdapter(Context context, List<MenuModel.MenuBean> channels, ChannelPopup listener) {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
    }

    @Override
    public ChannelEditAdapter.ChannelViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_edit,parent,false));
    }

    @Override
    public void onBindViewHolder(ChannelEditAdapter.ChannelViewHolder channelViewHolder, int i) {
        channelViewHolder.bind(i);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so the remove icons appear or vanish at
     * once; getMovementFlags reads editMode on each call and needs no refresh.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public class ChannelMoveCallback extends ItemTouchHelper.Callback {

        // 指定滑动方向
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Outside edit mode nothing moves. In edit mode, position 0 and -1 (a row without a
            // position) get no flags, so the first channel stays put. Grids allow drags in all
            // four directions and no swipe; other layouts allow up and down drags and start and
            // end swipes. For example, row 3 of 8 in a GridLayoutManager gets LEFT|UP|RIGHT|DOWN
            // drag flags and no swipe flags.
            int dragFlags;
            int swipeFlags;
            if (editMode) {
                dragFlags = (recyclerView.getLayoutManager() instanceof GridLayoutManager) ||
                        (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) ?
                        (viewHolder.getAdapterPosition() > 0 && viewHolder.getAdapterPosition() < channels.size()) ?
                                ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT
                                        | ItemTouchHelper.DOWN : 0
                        : (viewHolder.getAdapterPosition() > 0 && viewHolder.getAdapterPosition() < channels.size())
                        ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
                swipeFlags = (recyclerView.getLayoutManager() instanceof GridLayoutManager) ||
                        (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) ?
                        0 : (viewHolder.getAdapterPosition() > 0 && viewHolder.getAdapterPosition() < channels.size())
                        ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
            }else{
                dragFlags = 0;
                swipeFlags = 0;
            }
            return makeMovementFlags(dragFlags,swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // The dragged entry moves through adjacent swaps, so the entries in between shift by
            // one. For example, moving from 1 to 4 swaps 1-2, 2-3 and 3-4: the entry from 1 ends
            // at 4, and the old entries 2, 3 and 4 end at 1, 2 and 3. A source or target at 0 is
            // refused, which keeps the first slot fixed.
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (fromPosition > 0 && toPosition > 0){
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        if (channels.size() > toPosition){
                            Collections.swap(channels, i, i + 1);
                        }
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(channels, i, i - 1);
                    }
                }
                // Moves the row on screen without rebinding it, so the display matches the swapped
                // list.
                notifyItemMoved(fromPosition, toPosition);
            }
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // ignore
        }
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView editIcon;
        private TextView titleView;

        ChannelViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = itemView.findViewById(R.id.news_channel_text);
            editIcon = itemView.findViewById(R.id.news_channel_edit);
        }

        public void bind(int position) {
            if (editMode){
                editIcon.setVisibility(View.VISIBLE);
                editIcon.setImageResource(R.drawable.ic_channel_remove);
            }else {
                editIcon.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(channels.get(position).name)){
                titleView.setText(channels.get(position).name);
            }

            // The size is measured on the text actually in the view: a three-character title gets
            // 14, and a two-character one gets 15.
            if (titleView.getText().length() > 2){
                titleView.setTextSize(14);
            }else {
                titleView.setTextSize(15);
            }

            // The listener reads the row's position when the click comes, as a drag moves rows
            // without binding them again.
            rootView.setOnClickListener(ChannelClickListener.create(this));
            rootView.setOnLongClickListener(ChannelLongClickListener.create(this));

            // Must come after the edit-mode branch: a collected channel in the first slot hides
            // the remove icon shown above and is greyed out. Other rows get the layout's colours
            // back, as the view may have shown that channel before.
            if (position == 0 && channels.get(position).isCollected){
                editIcon.setVisibility(View.GONE);
                titleView.setTextColor(ContextCompat.getColor(titleView.getContext(),R.color.grey_999999));
                titleView.setBackgroundResource(R.drawable.shape_channel_bg_unable);
            }else {
                titleView.setTextColor(ContextCompat.getColor(titleView.getContext(),R.color.text_normal));
                titleView.setBackgroundColor(0xFFF5F5F5);
            }
        }

        /**
         * In edit mode, the channel is removed and handed to toggleChannel, except a collected
         * first channel, which stays. handleChannelClick runs in both modes with the position from
         * before the removal.
         */
        void onDeleteClick(int position, View view){
            if (editMode && !(position == 0 && channels.get(position).isCollected)){
                // remove returns the entry it takes out, so the popup gets exactly the channel
                // that left the list.
                listener.toggleChannel(channels.remove(position));
                notifyItemRemoved(position);
                // Rebinds the rows from the removed one on. For example, removing index 2 from 6
                // items rebinds 3 rows, 2 to 4.
                notifyItemRangeChanged(position,channels.size() - position);
            }
            listener.handleChannelClick(position, editMode);
        }

        /**
         * Only turns edit mode on, never off, and returns false so the long click is not reported
         * as consumed.
         */
        boolean onItemLongClick(View view){
            if (!editMode){
                listener.setEditMode(true);
            }
            return false;
        }
    }

}
