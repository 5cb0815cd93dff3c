/*
 * Forwards a close tap on a VideoDetailAdapter row to MyHolder.onCloseClick. The private
 * constructor makes create the only way to get one.
 */
package com.valvaria.aldnews.controller.adapter;

import android.view.View;

/**
 * Calls onCloseClick on the holder with a position captured at creation, not the holder's current
 * position.
 */
final class DetailCloseClickListener implements View.OnClickListener {
    private final VideoDetailAdapter.MyHolder holder;
    private final int position;

    private DetailCloseClickListener(VideoDetailAdapter.MyHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // After items move, this stored position can name a different row until a new listener is
        // set.
        holder.onCloseClick(position, view);
    }

    public static View.OnClickListener create(VideoDetailAdapter.MyHolder holder, int position) {
        return new DetailCloseClickListener(holder, position);
    }
}
