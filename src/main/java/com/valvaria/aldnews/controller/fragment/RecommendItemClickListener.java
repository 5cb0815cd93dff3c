/*
 * Click listener that holds a recommendation holder and the position it was bound at, and forwards
 * each click to the holder's onItemClick with that position.
 */
package com.valvaria.aldnews.controller.fragment;

import android.view.View;

final class RecommendItemClickListener implements View.OnClickListener {
    private final ImageTextRecommendFragment.RecommendViewHolder holder;
    private final int position;

    private RecommendItemClickListener(ImageTextRecommendFragment.RecommendViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    /**
     * Called on every bind, so each bind gets a fresh listener with that bind's position.
     */
    public static View.OnClickListener of(ImageTextRecommendFragment.RecommendViewHolder holder, int position) {
        return new RecommendItemClickListener(holder, position);
    }

    @Override
    public void onClick(View v) {
        holder.onItemClick(position, v);
    }
}
