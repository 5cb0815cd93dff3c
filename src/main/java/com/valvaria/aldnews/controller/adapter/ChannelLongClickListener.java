/*
 * Forwards a row's long click to its ChannelEditAdapter holder's onItemLongClick and returns that
 * result as the consumed flag; the holder makes a new one on each bind.
 */
package com.valvaria.aldnews.controller.adapter;

import android.view.View;

final class ChannelLongClickListener implements View.OnLongClickListener {
    private final ChannelEditAdapter.ChannelViewHolder holder;

    private ChannelLongClickListener(ChannelEditAdapter.ChannelViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnLongClickListener create(ChannelEditAdapter.ChannelViewHolder holder) {
        return new ChannelLongClickListener(holder);
    }

    @Override
    public boolean onLongClick(View view) {
        return holder.onItemLongClick(view);
    }
}
