/*
 * Share-button handler for a video row: when the adapter has a share callback, it is called with
 * the row position and a fixed label. A COLLECTION_STATUS subscription keyed by the item's dataId
 * then updates that item's favourite flag through FavoriteCallback.
 */
package com.valvaria.aldnews.controller.adapter;

import android.view.View;

import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.util.EventBus;

class VideoShareClickListener implements View.OnClickListener {
    final VideoAdapter.VideoViewHolder holder;
    final int position;
    final NewsItemModel model;

    VideoShareClickListener(VideoAdapter.VideoViewHolder holder, int position, NewsItemModel model) {
        this.holder = holder;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        if (holder.adapter.shareCallback != null) {
            holder.adapter.shareCallback.accept(position, "我要分享");
            EventBus.subscribe("COLLECTION_STATUS", model.dataId, FavoriteCallback.create(model));
        }
    }
}
