/*
 * Wraps one comment with a copy of its direct-reply list, giving counted, indexed and iterated
 * access to those replies.
 */
package com.valvaria.aldnews.widget.comment;

import com.valvaria.aldnews.model.CommentModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommentFloorData {
    private CommentModel.CommentBean comment;
    private List<? extends CommentModel.CommentBean> replies;

    public CommentFloorData(CommentModel.CommentBean comment) {
        this.comment = comment;
        // replies stays null when there is no reply list. getReply and replyIterator then return
        // null, and getReplyCount 0.
        if (comment.getCommentQueries() != null) {
            // The list is copied, so later changes to the bean's own list do not show here. The
            // reply beans themselves are shared.
            this.replies = new ArrayList<>(comment.getCommentQueries());
        }
    }

    public int getReplyCount() {
        return replies == null ? 0 : replies.size();
    }

    public CommentModel.CommentBean getReply(int index) {
        // An index outside 0 to getReplyCount() - 1 throws from List.get.
        return replies == null ? null : replies.get(index);
    }

    public CommentModel.CommentBean getComment() {
        return comment;
    }

    public Iterator<? extends CommentModel.CommentBean> replyIterator() {
        return replies == null ? null : replies.iterator();
    }
}
