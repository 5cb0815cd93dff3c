package com.valvaria.aldnews.controller.adapter;

import android.view.View;

/**
 * Calls onRowClick on the holder with a fixed position. The position is captured at creation
 * and does not follow later item moves.
 */
final class ScrollTapAltClickListener implements View.OnClickListener {
    private final VideoDetailAdapter.MyHolder holder;
    private final int position;

    private ScrollTapAltClickListener(VideoDetailAdapter.MyHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(android.view.View view) {
        holder.onRowClick(position, view);
    }

    public static android.view.View.OnClickListener create(VideoDetailAdapter.MyHolder holder, int position) {
        return new ScrollTapAltClickListener(holder, position);
    }
}
