package com.valvaria.aldnews.controller.adapter;

import android.view.View;

/**
 * Forwards a row click to its holder, together with the position the row is shown at when it is
 * clicked.
 */
final class ChannelClickListener implements View.OnClickListener {
    private final ChannelEditAdapter.ChannelViewHolder holder;

    private ChannelClickListener(ChannelEditAdapter.ChannelViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(ChannelEditAdapter.ChannelViewHolder holder) {
        return new ChannelClickListener(holder);
    }

    @Override
    public void onClick(View view) {
        holder.onDeleteClick(holder.getLayoutPosition(),view);
    }
}
