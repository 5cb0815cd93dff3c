package com.valvaria.aldnews.controller.adapter;

import android.view.View;

/**
 * Forwards a row click to its holder, together with the position captured when the row was last
 * bound.
 */
final class ChannelClickListener implements View.OnClickListener {
    private final ChannelEditAdapter.ChannelViewHolder holder;
    private final int position;

    private ChannelClickListener(ChannelEditAdapter.ChannelViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    public static View.OnClickListener create(ChannelEditAdapter.ChannelViewHolder holder, int position) {
        return new ChannelClickListener(holder, position);
    }

    @Override
    public void onClick(View view) {
        holder.onDeleteClick(position,view);
    }
}
