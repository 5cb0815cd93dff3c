package com.valvaria.aldnews.controller.adapter.base.channel;

import android.view.View;

import java.util.List;

/**
 * Ties a click on a channel row to the holder, with the list captured at bind time and the position
 * the row is shown at when it is clicked. The next bind replaces this listener.
 */
final class ChannelItemClickListener
  implements View.OnClickListener {
  private final ChannelEditDelegate.ChannelViewHolder holder;
  private final List items;

  private ChannelItemClickListener(ChannelEditDelegate.ChannelViewHolder holder, List items) {
    this.holder = holder;
    this.items = items;
  }

  public static View.OnClickListener create(ChannelEditDelegate.ChannelViewHolder holder, List items) {
    return new ChannelItemClickListener(holder, items);
  }

  @Override
  public void onClick(View view) {
    holder.onItemClick(items, holder.getLayoutPosition(), view);
  }
}
