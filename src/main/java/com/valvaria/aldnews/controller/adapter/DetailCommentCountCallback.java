/*
 * Delivers a Callback1 result to MyHolder.updateCommentCount for one VideoDetailAdapter row,
 * pairing the result with the model captured by create.
 */
package com.valvaria.aldnews.controller.adapter;

import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.util.callback.Callback1;

/**
 * This implements the raw Callback1 type, so data must be an Object[] or the cast in accept
 * throws. The array is passed on with the captured model.
 */
final class DetailCommentCountCallback implements Callback1 {
    private final VideoDetailAdapter.MyHolder holder;
    private final NewsItemModel model;

    private DetailCommentCountCallback(VideoDetailAdapter.MyHolder holder, NewsItemModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void accept(Object data) {
        // A null data passes this cast and arrives as a null array. Any non-array value throws
        // ClassCastException here.
        holder.updateCommentCount(model, (Object[]) data);
    }

    public static Callback1 create(VideoDetailAdapter.MyHolder holder, NewsItemModel model) {
        return new DetailCommentCountCallback(holder, model);
    }
}
