/*
 * Handles drag reordering of a channel list. getMovementFlags counts the collected items at the
 * head of menuItems and allows movement only while the first item is in edit mode; in a grid, only
 * items at positions 1 through collectedCount-1 whose viewType is 255 can move. onMove swaps
 * menuItems and channelFragments at the same indices, so the two lists stay aligned, and it
 * records the first dragged item and the latest target. When onSelectedChanged sees the state go
 * from drag to idle, it may flip the dragged item's collected flag and then clears the drag
 * record. onMove reads collectedCount from the latest getMovementFlags call.
 */
package com.valvaria.aldnews.controller.adapter.touch;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.BaseFragment;
import com.valvaria.aldnews.model.MenuModel;
import com.valvaria.aldnews.util.AppUtils;

import java.util.Collections;
import java.util.List;

public class ItemDragCallback extends ItemTouchHelper.Callback {

    /**
     * Marks that the current drag has not yet recorded a starting position.
     */
    private static final int NO_POSITION = -1;
    private List<MenuModel.MenuBean> menuItems;
    private List<BaseFragment> channelFragments;
    private RecyclerView.Adapter adapter;
    /**
     * Counts collected items from the head of menuItems and stops at the first uncollected one.
     * For example, flags true, true, false, true give 2.
     */
    private int collectedCount;

    /**
     * Start of the whole drag, kept across steps. The local variable of the same name in onMove
     * holds only the start of one step.
     */
    private int fromPosition = NO_POSITION;

    private MenuModel.MenuBean selectedItem;

    private MenuModel.MenuBean targetItem;

    /**
     * The state passed to the last onSelectedChanged call, used to detect the change from dragging
     * to idle.
     */
    private int actionState;

    public ItemDragCallback(List<MenuModel.MenuBean> channelBeans, List<BaseFragment> channelFragments, RecyclerView.Adapter adapter) {
        this.menuItems = channelBeans;
        this.channelFragments = channelFragments;
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int moveFlags = 0;
        int swipeFlags = 0;
        // With no items nothing can move, and this check also keeps get(0) below from running on
        // an empty list.
        if (menuItems.size() == 0) {
            moveFlags = 0;
            swipeFlags = 0;
        } else {
            //计算当前有多少个已收藏菜单
            collectedCount = 0;
            for (MenuModel.MenuBean menuBean : menuItems) {
                if (menuBean.isCollected) {
                    collectedCount++;
                } else {
                    break;
                }
            }

            if (menuItems.get(0).isEdit) {
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager
                        || recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    // Position 0 stays fixed. In a grid an item can move in any direction but
                    // cannot be swiped.
                    if (viewHolder.getAdapterPosition() > 0 && viewHolder.getAdapterPosition() < collectedCount && menuItems.get(viewHolder.getAdapterPosition()).viewType == 255) {
                        moveFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                        swipeFlags = 0;
                    }
                } else {
                    // In a linear list any item after position 0 may move vertically and carries
                    // swipe flags, but onSwiped does nothing.
                    if (viewHolder.getAdapterPosition() > 0 && viewHolder.getAdapterPosition() < menuItems.size()) {
                        moveFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                        swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
                    }
                }
            }

        }
        return makeMovementFlags(moveFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        Log.i("sss", "fromPosition: " + fromPosition + "  toPosition: " + toPosition);

        // Both ends of a step must fall between 1 and collectedCount-1, so an item can never be
        // dragged out of the collected block.
        if (fromPosition <= 0 || toPosition <= 0
                || fromPosition >= collectedCount || toPosition >= collectedCount) {
            return false;
        }

        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            if (this.fromPosition == NO_POSITION) {
                this.fromPosition = fromPosition;
                selectedItem = menuItems.get(fromPosition);
            }
            targetItem = menuItems.get(toPosition);
        }

        // Adjacent swaps bubble the item to its target. For example, x,A,B,C moved from 1 to 3
        // swaps (1,2) and then (2,3), giving x,B,C,A. channelFragments must be at least as long as
        // the range swapped.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                if (menuItems.size() > toPosition) {
                    Collections.swap(menuItems, i, i + 1);
                    Collections.swap(channelFragments, i, i + 1);
                }
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(menuItems, i, i - 1);
                Collections.swap(channelFragments, i, i - 1);
            }
        }

        adapter.notifyItemMoved(fromPosition, toPosition);
        // Returns false, so ItemTouchHelper does not call onMoved; the lists and the adapter were
        // already updated above.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only the change from drag to idle ends a drag. A press that is released without any move
        // leaves selectedItem null.
        if (this.actionState == ItemTouchHelper.ACTION_STATE_DRAG
                && actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            if (selectedItem == null) {
                // 还没有拖动过item
                return;
            }

            // The flag flips when the dragged item and its last target differ in collected state,
            // or when the target is the entry named as the recommend channel.
            if (selectedItem.isCollected != targetItem.isCollected) {
                // 拖拽两个位置的item收藏状态不同时才改变收藏状态
                toggleCollected();
            } else if (targetItem.name.equals(AppUtils.getContext().getString(R.string.channel_recommend))) {
                toggleCollected();
            }
            // Reset so the next drag records its own starting position and items, and a press
            // released without a move toggles nothing.
            fromPosition = NO_POSITION;
            selectedItem = null;
            targetItem = null;
        }
        // Stored after the check, so the check above compares the previous state with the new one.
        this.actionState = actionState;
        Log.i("sss", "onSelectedChanged: " + actionState);
    }

    /**
     * 切换当前拖拽item的收藏状态
     */
    private void toggleCollected() {
        selectedItem.isCollected = !selectedItem.isCollected;
        // Rebinds every row, not only the dragged one.
        adapter.notifyItemRangeChanged(0, menuItems.size());
    }


}
