/*
 * Click listener that fixes a VideoDetailAdapter.MyHolder and a position at creation and forwards
 * each click to onShareClick with them; the position does not follow later moves of the row.
 */
package com.valvaria.aldnews.controller.adapter;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    private final VideoDetailAdapter.MyHolder holder;
    private final int position;

    private ShareClickListener(VideoDetailAdapter.MyHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        holder.onShareClick(position, view);
    }

    public static View.OnClickListener create(VideoDetailAdapter.MyHolder holder, int position) {
        return new ShareClickListener(holder, position);
    }
}
