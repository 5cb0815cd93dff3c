/*
 * Forwards a comment tap on a VideoDetailAdapter row to MyHolder.onCommentClick. Instances come
 * only from create.
 */
package com.valvaria.aldnews.controller.adapter;

import android.view.View;

import com.valvaria.aldnews.model.NewsItemModel;

/**
 * Calls onCommentClick on the holder with the position and the model, both captured when the
 * listener is created, plus the clicked view.
 */
final class DetailCommentClickListener implements View.OnClickListener {
    private final VideoDetailAdapter.MyHolder holder;
    private final int position;
    /**
     * Held by reference, so the holder sees the model's fields as they are at click time, while
     * the position stays as captured.
     */
    private final NewsItemModel model;

    private DetailCommentClickListener(VideoDetailAdapter.MyHolder holder, int position, NewsItemModel model) {
        this.holder = holder;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        holder.onCommentClick(position, model, view);
    }

    public static View.OnClickListener create(VideoDetailAdapter.MyHolder holder, int position, NewsItemModel model) {
        return new DetailCommentClickListener(holder, position, model);
    }
}
