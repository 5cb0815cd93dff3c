/*
 * Routes a tap on a reply row back to the FloorViewFactory that built it. That factory ignores the
 * user's own comments and otherwise calls the reply callback with its row position.
 */
package com.valvaria.aldnews.widget.comment;

import android.view.View;

import com.valvaria.aldnews.model.CommentModel;
import com.valvaria.aldnews.util.callback.Callback2;

final class ReplyClickListener implements View.OnClickListener {
    private final FloorViewFactory factory;
    private final CommentModel.CommentBean comment;
    private final Callback2 replyListener;

    private ReplyClickListener(FloorViewFactory factory, CommentModel.CommentBean comment, Callback2 replyListener) {
        this.factory = factory;
        this.comment = comment;
        this.replyListener = replyListener;
    }

    public static View.OnClickListener create(FloorViewFactory factory, CommentModel.CommentBean comment, Callback2 replyListener) {
        return new ReplyClickListener(factory, comment, replyListener);
    }

    @Override
    public void onClick(View view) {
        // The clicked view is passed through, but onReplyClick does not use it.
        factory.onReplyClick(comment, replyListener, view);
    }
}
