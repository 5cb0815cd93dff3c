package com.valvaria.aldnews.controller.adapter;

import android.view.View;

/**
 * Calls onCloseClick on the holder with a position captured at creation, not the holder's current
 * position.
 */
final class OtherClickListener implements View.OnClickListener {
    private final VideoDetailAdapter.MyHolder holder;
    private final int position;

    private OtherClickListener(VideoDetailAdapter.MyHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(android.view.View view) {
        holder.onCloseClick(position, view);
    }

    public static android.view.View.OnClickListener create(VideoDetailAdapter.MyHolder holder, int position) {
        return new OtherClickListener(holder, position);
    }
}
