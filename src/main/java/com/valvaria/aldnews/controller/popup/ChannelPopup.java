/*
 * Shows a full-screen grid of news channels that the user can reorder, collect or uncollect, and
 * open. The channel beans and the fragment list are shared with the caller. toggleChannel swaps
 * the same indexes in both lists, and ItemDragCallback is given both lists, so a position in one
 * matches the same position in the other. The edit delegate reports taps through three small
 * callbacks into toggleChannel, handleChannelClick and setEditMode. The selected state of the
 * complete text is the record of whether edit mode is on, and dismissing resets edit state and the
 * recommended channel before closing.
 */
package com.valvaria.aldnews.controller.popup;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.BaseFragment;
import com.valvaria.aldnews.controller.base.BasePopup;
import com.valvaria.aldnews.controller.adapter.MultiTypeAdapter;
import com.valvaria.aldnews.controller.adapter.base.DelegationAdapter;
import com.valvaria.aldnews.controller.adapter.base.channel.ChannelDividerDelegate;
import com.valvaria.aldnews.controller.adapter.base.channel.ChannelEditDelegate;
import com.valvaria.aldnews.controller.adapter.touch.ItemDragCallback;
import com.valvaria.aldnews.model.MenuModel;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ChannelPopup extends BasePopup implements View.OnClickListener{
    private RecyclerView channelList;
    private MultiTypeAdapter adapter;
    private ImageView closeButton;
    private TextView promptText, completeText;
    private Context context;
    private View rootView;
    private List<MenuModel.MenuBean> channels;
    private List<BaseFragment> channelItems;
    /**
     * Entry with viewType 0 that splits the channels into two groups; if several match, the
     * constructor keeps the last one, and toggles move channels to its index.
     */
    private MenuModel.MenuBean defaultBean;
    /**
     * Kept so toggleChannel can ignore taps while an item move is still animating.
     */
    private DefaultItemAnimator itemAnimator;
    private OnChannelSelectedListener listener;

    public ChannelPopup(Context context, List<MenuModel.MenuBean> channels, List<BaseFragment> fragments, OnChannelSelectedListener listener){
        super(context);
        this.context = context;
        for (MenuModel.MenuBean bean : channels){
            if (bean.viewType == 0){
                defaultBean = bean;
            }
        }
        this.listener = listener;
        this.channels = channels;
        channelItems = fragments;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setClippingEnabled(false);
        setAnimationStyle(R.style.PopupWindowBottomAnimation);
        initAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.window_channel;
    }

    @Override
    public void initViews() {
        rootView = findViewById(R.id.root_view);
        closeButton = findViewById(R.id.news_channel_edit_close);
        promptText = findViewById(R.id.news_channel_edit_prompt);
        completeText = findViewById(R.id.news_channel_edit_complete);
        channelList = findViewById(R.id.news_self_list);
    }

    @Override
    public void initData() {
        rootView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        completeText.setOnClickListener(this);
        // Four channels per row.
        channelList.setLayoutManager(new GridLayoutManager(context, 4));
    }

    private void initAdapter(){
        DelegationAdapter delegationAdapter = new DelegationAdapter();
        // The channel delegate reports toggles, channel taps and edit-mode requests back to this
        // popup; the divider delegate handles the divider rows.
        delegationAdapter.addDelegate(new ChannelEditDelegate(ChannelToggleCallback.of(this), ChannelSelectCallback.of(this), ChannelEditCallback.of(this)));
        delegationAdapter.addDelegate(new ChannelDividerDelegate());
        adapter = new MultiTypeAdapter<MenuModel.MenuBean>();
        adapter.setItems(channels);
        adapter.setDelegationAdapter(delegationAdapter);
        channelList.setAdapter(adapter);
        // Drag reordering works on both the channel list and the fragment list, so the two stay
        // aligned by index.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemDragCallback(channels, channelItems, adapter));
        itemTouchHelper.attachToRecyclerView(channelList);
        channelList.setItemAnimator(itemAnimator = new DefaultItemAnimator());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_view:
                dismiss();
                break;
            case R.id.news_channel_edit_close:
                dismiss();
                break;
            case R.id.news_channel_edit_complete://Edit Mode
                // The complete text's selected state holds the edit mode, so a tap flips it.
                setEditMode(!v.isSelected());
                break;
            default:
                break;
        }
    }

    /**
     * Flips a channel's collected flag and moves it to the default entry's index by adjacent
     * swaps, which shifts the default entry one step the other way. Example: channel at 1 and
     * default at 4 give swaps (1,2), (2,3), (3,4), leaving the channel at 4 and the default at 3,
     * then one move and a refresh of rows 1 to 4. Channel at 6 and default at 4 give swaps (6,5),
     * (5,4), leaving it at 4 and the default at 5, then a refresh of rows 4 to 6.
     */
    public void toggleChannel(MenuModel.MenuBean bean){
        // A tap is ignored while itemAnimator.isRunning() returns true.
        if (!itemAnimator.isRunning()){
            bean.isCollected = !bean.isCollected;
            int removePosition = channels.indexOf(bean);
            int destinationPosition = channels.indexOf(defaultBean);
            if (removePosition < destinationPosition){
                for (int i = removePosition; i < destinationPosition; i++){
                    if (channels.size() > destinationPosition){
                        Collections.swap(channels, i, i + 1);
                        Collections.swap(channelItems, i, i + 1);
                    }
                }
            }else{
                for (int i = removePosition; i > destinationPosition; i--){
                    Collections.swap(channels, i, i - 1);
                    Collections.swap(channelItems, i, i - 1);
                }
            }

            // The range refresh rebinds every row between the two positions, since each of them
            // shifted by one step and may now show different state.
            adapter.notifyItemMoved(removePosition, destinationPosition);
            if (removePosition < destinationPosition){
                adapter.notifyItemRangeChanged(removePosition, Math.abs(removePosition - destinationPosition) + 1);
            }else{
                adapter.notifyItemRangeChanged(destinationPosition, Math.abs(removePosition - destinationPosition) + 1);
            }

        }
    }

    /**
     * Outside edit mode a tap reports the position to the listener, if there is one, and closes
     * the popup; in edit mode the tap does nothing here.
     */
    public void handleChannelClick(int position, boolean isEditMode){
        if (!isEditMode){//Not in edit mode
            if (listener != null){
                listener.onChannelSelected(position);
            }
            dismiss();
        }

    }



    public void setEditMode(boolean editMode){
        // The long press that starts a drag asks for edit mode again; rebinding every cell then
        // would end the drag.
        if (editMode && completeText.isSelected()) {
            return;
        }
        // Applies the mode and updates the prompt and button texts, then writes the flag into
        // every bean so the rebound cells reflect it.
        completeText.setSelected(editMode);
        if (completeText.isSelected()) {
            promptText.setText(R.string.channel_prompt_edit);
            completeText.setText(context.getString(R.string.channel_complete));
        } else {
            promptText.setText(R.string.channel_prompt_normal);
            completeText.setText(context.getString(R.string.channel_edit));
        }

        Iterator<MenuModel.MenuBean> iterator = channels.iterator();
        while (iterator.hasNext()){
            iterator.next().isEdit = completeText.isSelected();
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The dimming is posted on the root view with a 200 ms delay rather than applied at once,
        // so the window darkens a moment after the popup starts to show.
        rootView.postDelayed(DimBackgroundRunnable.of(this), 200);
        super.showAtLocation(parent, gravity, x, y);
    }

    void dimBackground(){
        setBackgroundAlpha((Activity)rootView.getContext(), 0.5f);
    }

    @Override
    public void dismiss() {
        setBackgroundAlpha((Activity)rootView.getContext(), 1.0f);
        Iterator<MenuModel.MenuBean> iterator = channels.iterator();
        while (iterator.hasNext()){
            MenuModel.MenuBean bean = iterator.next();
            // The recommended channel, matched by its display name, is left uncollected whenever
            // the popup closes.
            if (bean.name.equals(rootView.getContext().getString(R.string.channel_recommend))){
                bean.isCollected = false;
            }
            bean.isEdit = false;
        }
        // Resets the button and prompt texts to normal mode; the early-return guard does not apply
        // because false is passed.
        setEditMode(false);
        super.dismiss();
    }

    public interface OnChannelSelectedListener{
        void onChannelSelected(int position);
    }
}
