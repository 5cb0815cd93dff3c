/*
 * Comment-area handler for a video row. A click does anything only when the adapter's comment
 * callback is set. It then reports the row position and the item's labelArray, makes this row the
 * adapter's currentHolder, and subscribes to COMMENT_NUM and VIDEO_BACK events. Later COMMENT_NUM
 * payloads come back through CommentCountCallback to onCommentCountUpdated.
 */
package com.valvaria.aldnews.controller.adapter;

import android.view.View;

import com.valvaria.aldnews.data.NewsItemHelper;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.util.EventBus;

class VideoCommentClickListener implements View.OnClickListener {
    final VideoAdapter.VideoViewHolder holder;
    final int position;
    final NewsItemModel model;

    VideoCommentClickListener(VideoAdapter.VideoViewHolder holder, int position, NewsItemModel model) {
        this.holder = holder;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        if (holder.adapter.commentCallback != null) {
            holder.adapter.commentCallback.accept(position, model.labelArray);
            // This must come before the COMMENT_NUM subscription, because onCommentCountUpdated
            // reads currentHolder to find which row's text to update.
            holder.adapter.currentHolder = holder;
            EventBus.subscribe("COMMENT_NUM", VideoAdapter.class, CommentCountCallback.create(this));
            EventBus.subscribe("VIDEO_BACK", model.dataId, LikeCallback.create(model));
        }
    }

    /**
     * data[0] must be an Integer. The text goes to currentHolder, and the count is stored on the
     * item that was tapped.
     */
    void onCommentCountUpdated(Object[] data) {
        if (holder.adapter.currentHolder.commentCountView != null) {
            holder.adapter.currentHolder.commentCountView.setText(NewsItemHelper.formatCount((Integer) data[0]));
        }
        model.setCommentSize((Integer) data[0]);
    }
}
