/*
 * Renders section header rows in the channel list. It claims items whose MenuModel.MenuBean
 * viewType is 0, inflates item_channel_divider and shows the bean's name. It takes a raw list and
 * holder and casts each item to MenuBean and each holder to DividerViewHolder, so it must receive
 * only that bean type and only holders it created.
 */
package com.valvaria.aldnews.controller.adapter.base.channel;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.adapter.base.AdapterDelegate;
import com.valvaria.aldnews.controller.adapter.base.DelegationAdapter;
import com.valvaria.aldnews.model.MenuModel;

import java.util.List;

/**
 * 功能描述:频道分类
 */

public class ChannelDividerDelegate implements AdapterDelegate {

  /**
   * Keeps no reference to the owning adapter, because nothing in this delegate uses it.
   */
  @Override
  public void setAdapter(DelegationAdapter delegationAdapter) {
  }

  @Override
  public int getViewType() {
    return 0;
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
    this.bindViewHolder(items, position, (DividerViewHolder) holder);
  }

  @NonNull
  public DividerViewHolder createViewHolder(ViewGroup parent) {
    return new DividerViewHolder(LayoutInflater.from(parent.getContext())
                                     .inflate(R.layout.item_channel_divider, parent, false));
  }

  public void bindViewHolder(@NonNull List<MenuModel.MenuBean> items, int position, @NonNull DividerViewHolder holder) {
    holder.bind(items, position);
  }

  class DividerViewHolder extends RecyclerView.ViewHolder {
    private TextView nameText;

    private DividerViewHolder(View itemView) {
      super(itemView);
      // The channel_flag_name text view is looked up once, when the holder is created, and reused
      // on every bind.
      nameText = (TextView) itemView.findViewById(R.id.channel_flag_name);
    }

    public void bind(@NonNull List<MenuModel.MenuBean> items, int position) {
      nameText.setText(items.get(position).name);
    }
  }
}
