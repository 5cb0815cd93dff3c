package com.valvaria.aldnews.controller.adapter.base.channel;

import android.view.View;

import java.util.List;

/**
 * Ties a click on a channel row to the holder, with the list and position captured at bind time.
 * The next bind replaces this listener.
 */
final class ChannelItemClickListener
  implements View.OnClickListener {
  private final ChannelEditDelegate.ChannelViewHolder holder;
  private final List items;
  private final int position;

  private ChannelItemClickListener(ChannelEditDelegate.ChannelViewHolder holder, List items, int position) {
    this.holder = holder;
    this.items = items;
    this.position = position;
  }

  public static View.OnClickListener create(ChannelEditDelegate.ChannelViewHolder holder, List items, int position) {
    return new ChannelItemClickListener(holder, items, position);
  }

  @Override
  public void onClick(View view) {
    holder.onItemClick(items, position, view);
  }
}
