/*
 * Forwards a tap on a reply's like counter to the like callback. It passes the counter view, the
 * comment id, the current like count and the like flag. Taps on the signed-in user's own comment
 * are ignored.
 */
package com.valvaria.aldnews.widget.comment;

import android.view.View;
import android.widget.TextView;

import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.model.CommentModel;
import com.valvaria.aldnews.util.callback.Callback4;

final class PraiseClickListener implements View.OnClickListener {
    private final CommentModel.CommentBean comment;
    private final Callback4 likeListener;
    private final TextView likeView;

    private PraiseClickListener(CommentModel.CommentBean comment, Callback4 likeListener, TextView likeView) {
        this.comment = comment;
        this.likeListener = likeListener;
        this.likeView = likeView;
    }

    public static View.OnClickListener create(CommentModel.CommentBean comment, Callback4 likeListener, TextView likeView) {
        return new PraiseClickListener(comment, likeListener, likeView);
    }

    @Override
    public void onClick(View view) {
        if (comment.getUserId() == UserPrefs.getUserId()) {
            return;
        }
        if (likeListener != null) {
            // The count and flag are read from the bean at click time, so changes made to the bean
            // after binding, such as in showAllReplies, are what the callback receives.
            likeListener.accept(likeView, comment.getCommentId(), comment.getLikeSize(), comment.getIsLike());
        }
    }
}
