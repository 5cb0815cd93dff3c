/*
 * Click listener that fixes a VideoDetailAdapter.MyHolder and a position at creation and forwards
 * each click to onPraiseClick with them; the position does not follow later moves of the row.
 */
package com.valvaria.aldnews.controller.adapter;

import android.view.View;

final class PraiseClickListener implements View.OnClickListener {
    private final VideoDetailAdapter.MyHolder holder;
    private final int position;

    private PraiseClickListener(VideoDetailAdapter.MyHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        holder.onPraiseClick(position, view);
    }

    public static View.OnClickListener create(VideoDetailAdapter.MyHolder holder, int position) {
        return new PraiseClickListener(holder, position);
    }
}
