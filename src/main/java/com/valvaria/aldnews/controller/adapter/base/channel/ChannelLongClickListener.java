/*
 * Forwards a long press on a channel row to ChannelEditDelegate.ChannelViewHolder.onItemLongClick
 * and returns its result. ChannelEditDelegate builds a new one on each bind.
 */
package com.valvaria.aldnews.controller.adapter.base.channel;

import android.view.View;

final class ChannelLongClickListener
  implements View.OnLongClickListener {
  private final ChannelEditDelegate.ChannelViewHolder holder;

  private ChannelLongClickListener(ChannelEditDelegate.ChannelViewHolder holder) {
    this.holder = holder;
  }

  public static View.OnLongClickListener create(ChannelEditDelegate.ChannelViewHolder holder) {
    return new ChannelLongClickListener(holder);
  }

  @Override
  public boolean onLongClick(View view) {
    return holder.onItemLongClick(view);
  }
}
