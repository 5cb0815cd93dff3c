/*
 * Adapts an event payload to VideoCommentClickListener: accept casts the data to Object[] and
 * forwards it to onCommentCountUpdated, so any other payload type fails with ClassCastException.
 */
package com.valvaria.aldnews.controller.adapter;

import com.valvaria.aldnews.util.callback.Callback1;

final class CommentCountCallback implements Callback1 {
    private final VideoCommentClickListener listener;

    private CommentCountCallback(VideoCommentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(java.lang.Object data) {
        listener.onCommentCountUpdated((Object[]) data);
    }

    public static Callback1 create(VideoCommentClickListener listener) {
        return new CommentCountCallback(listener);
    }
}
