/*
 * Click handler for the expand row under a comment's replies. It captures every argument needed to
 * react to that tap when the row is bound, and passes them unchanged to
 * UCCommentFloorView.onFloorClick. The floor view then decides, from the layout type, whether to
 * open another screen or list every reply in place.
 */
package com.valvaria.aldnews.widget.comment;

import android.view.View;

import com.valvaria.aldnews.model.CommentModel;
import com.valvaria.aldnews.util.callback.Callback2;
import com.valvaria.aldnews.util.callback.Callback4;

import java.util.List;

/**
 * Holds no state of its own beyond the captured arguments. Each bind creates a fresh instance, so
 * the values seen on click are those from that bind.
 */
final class FloorClickListener implements View.OnClickListener {
    private final UCCommentFloorView floorView;
    /**
     * A layout resource id, not a flag. onFloorClick switches on it.
     */
    private final int type;
    /**
     * The total reply count passed on to the comment-detail screen. It is separate from
     * subComments.size(), which only counts direct replies.
     */
    private final int subCommentSize;
    private final CommentModel.CommentBean comment;
    private final List subComments;
    private final FloorViewFactory factory;
    private final Callback4 likeListener;
    private final Callback2 replyListener;

    private FloorClickListener(UCCommentFloorView floorView, int type, int subCommentSize, CommentModel.CommentBean comment, List subComments, FloorViewFactory factory, Callback4 likeListener, Callback2 replyListener) {
        this.floorView = floorView;
        this.type = type;
        this.subCommentSize = subCommentSize;
        this.comment = comment;
        this.subComments = subComments;
        this.factory = factory;
        this.likeListener = likeListener;
        this.replyListener = replyListener;
    }

    public static View.OnClickListener create(UCCommentFloorView floorView, int type, int subCommentSize, CommentModel.CommentBean comment, List subComments, FloorViewFactory factory, Callback4 likeListener, Callback2 replyListener) {
        return new FloorClickListener(floorView, type, subCommentSize, comment, subComments, factory, likeListener, replyListener);
    }

    @Override
    public void onClick(View view) {
        floorView.onFloorClick(type, subCommentSize, comment, subComments, factory, likeListener, replyListener, view);
    }
}
