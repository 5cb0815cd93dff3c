/*
 * Forwards a row tap in VideoDetailAdapter to MyHolder.onRowClick. The private constructor makes
 * create the only way to get one.
 */
package com.valvaria.aldnews.controller.adapter;

import android.view.View;

/**
 * Calls onRowClick on the holder with a fixed position. The position is captured at creation
 * and does not follow later item moves.
 */
final class RowClickListener implements View.OnClickListener {
    private final VideoDetailAdapter.MyHolder holder;
    private final int position;

    private RowClickListener(VideoDetailAdapter.MyHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The holder gets the clicked view along with the captured position.
        holder.onRowClick(position, view);
    }

    public static View.OnClickListener create(VideoDetailAdapter.MyHolder holder, int position) {
        return new RowClickListener(holder, position);
    }
}
