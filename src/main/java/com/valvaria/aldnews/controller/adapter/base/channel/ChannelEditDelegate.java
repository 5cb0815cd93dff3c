/*
 * Renders the editable channel tiles in the channel list and turns taps and long presses into
 * callbacks that the owner supplies. It claims MenuBean items with viewType 255 and inflates
 * item_channel_edit. On each bind it sets the edit icon, text size and colours from the bean's
 * isEdit and isCollected flags and attaches fresh click listeners. A tap reaches onItemClick
 * through ChannelItemClickListener, and a long press reaches onItemLongClick through
 * ChannelLongClickListener.
 */
package com.valvaria.aldnews.controller.adapter.base.channel;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.adapter.base.AdapterDelegate;
import com.valvaria.aldnews.controller.adapter.base.DelegationAdapter;
import com.valvaria.aldnews.model.MenuModel;
import com.valvaria.aldnews.util.callback.Callback1;
import com.valvaria.aldnews.util.callback.Callback2;

import java.util.List;

/**
 * 功能描述:频道编辑
 */

public class ChannelEditDelegate implements AdapterDelegate {

  private DelegationAdapter adapter;
  /**
   * Receives the tapped bean when onItemClick decides to toggle it.
   */
  private Callback1<MenuModel.MenuBean> toggleCallback;
  /**
   * Receives the tapped position and whether the tap was a toggling one, meaning edit mode or an
   * uncollected channel.
   */
  private Callback2<Integer, Boolean> selectCallback;
  /**
   * Receives true on every long press.
   */
  private Callback1<Boolean> longClickCallback;

  public ChannelEditDelegate(Callback1<MenuModel.MenuBean> toggleCallback, Callback2<Integer, Boolean> selectCallback,
                             Callback1<Boolean> longClickCallback) {
    this.toggleCallback = toggleCallback;
    this.selectCallback = selectCallback;
    this.longClickCallback = longClickCallback;
  }

  @Override
  public int getViewType() {
    // This is the same value DelegationAdapter.getItemViewType returns when no delegate matches,
    // so unmatched positions are given this delegate's type.
    return 255;
  }

  @Override
  public boolean isForViewType(@NonNull List items, int position) {
    return ((MenuModel.MenuBean) items.get(position)).viewType == getViewType();
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    return createViewHolder(parent);
  }

  @Override
  public void onBindViewHolder(@NonNull List items, int position, @NonNull RecyclerView.ViewHolder holder) {
    this.bindViewHolder(items, position, (ChannelViewHolder) holder);
  }

  @Override
  public void setAdapter(DelegationAdapter delegationAdapter) {
    this.adapter = delegationAdapter;
  }

  @NonNull
  public ChannelViewHolder createViewHolder(ViewGroup parent) {
    return new ChannelViewHolder(LayoutInflater.from(parent.getContext())
                                     .inflate(R.layout.item_channel_edit, parent, false));
  }

  public void bindViewHolder(@NonNull List<MenuModel.MenuBean> items, int position, @NonNull ChannelViewHolder holder) {
    holder.bind(items, position);
  }

  class ChannelViewHolder extends RecyclerView.ViewHolder {
    private TextView nameText;
    private ImageView editIcon;
    private View rootView;
    /**
     * The inflated row is kept as rootView, which receives both click listeners on each bind.
     */
    ChannelViewHolder(View itemView) {
      super(itemView);
      this.rootView = itemView;
      nameText = (TextView) rootView.findViewById(R.id.news_channel_text);
      editIcon = (ImageView) rootView.findViewById(R.id.news_channel_edit);
    }

    public void bind(@NonNull List<MenuModel.MenuBean> items, int position) {
      // The edit icon shows only when the bean is both in edit mode and collected; every other
      // case hides it.
      if (items.get(position).isEdit) {
        if (items.get(position).isCollected) {
          editIcon.setVisibility(View.VISIBLE);
        } else {
          editIcon.setVisibility(View.GONE);
        }
      } else {
        editIcon.setVisibility(View.GONE);
      }
      // An empty name leaves the text view as it was, and the length check below then measures
      // that existing text.
      if (!TextUtils.isEmpty(items.get(position).name)) {
        nameText.setText(items.get(position).name);
      }
      // Names longer than two characters get 14sp and others get 15sp. For example, a
      // four-character name is drawn at 14 and a two-character name at 15.
      if (nameText.getText().length() > 2){
        nameText.setTextSize(14);
      } else {
        nameText.setTextSize(15);
      }
      // Listeners are rebuilt on every bind; the click reads the row's position when it comes, as
      // a drag moves rows without binding them again.
      rootView.setOnClickListener(ChannelItemClickListener.create(this, items));
      rootView.setOnLongClickListener(ChannelLongClickListener.create(this));
      // Runs last so it overrides the icon visibility set above: the first collected channel shows
      // no edit icon, grey text and the disabled background; every other row gets the layout's
      // colours back, as its view may have shown that channel before.
      if (position == 0 && items.get(position).isCollected){
        editIcon.setVisibility(View.GONE);
        nameText.setTextColor(ContextCompat.getColor(nameText.getContext(), R.color.grey_999999));
        nameText.setBackgroundResource(R.drawable.shape_channel_bg_unable);
      } else {
        nameText.setTextColor(ContextCompat.getColor(nameText.getContext(), R.color.text_normal));
        nameText.setBackgroundColor(0xFFF5F5F5);
      }
    }

    void onItemClick(@NonNull List items, int position, View v) {
      // A tap toggles the channel only in edit mode or for an uncollected channel, and never for
      // position 0. The select callback fires on every tap, with that same condition.
      if (((MenuModel.MenuBean) items.get(position)).isEdit || !((MenuModel.MenuBean) items.get(position)).isCollected) {
        Log.i("sss", "bind: " + System.currentTimeMillis());
        if (position != 0){
          toggleCallback.accept(((MenuModel.MenuBean) items.get(position)));
        }
      }
      selectCallback.accept(position, ((MenuModel.MenuBean) items.get(position)).isEdit
                                        || !((MenuModel.MenuBean) items.get(position)).isCollected);
    }

    /**
     * Returns false, so the long press is reported as not consumed.
     */
    boolean onItemLongClick(View v) {
      longClickCallback.accept(true);
      return false;
    }

  }
}
