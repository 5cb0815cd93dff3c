/*
 * A vertical layout that shows the replies under one comment. bind clears the children, adds a
 * selection of reply rows through a FloorViewFactory, then always adds an expand row last. Tapping
 * the expand row either opens a comment-detail screen, for the entire layouts, or swaps the
 * children for every direct reply, for the detail layouts. Before each expanded row is built, a
 * like map set by the caller updates that reply's bean. With no children, the view measures as
 * zero size.
 */
package com.valvaria.aldnews.widget.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.video.VideoDetailActivity;
import com.valvaria.aldnews.model.CommentModel;
import com.valvaria.aldnews.util.callback.Callback2;
import com.valvaria.aldnews.util.callback.Callback4;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UCCommentFloorView extends LinearLayout {
    /**
     * In the detail layout, fewer than 5 replies are all shown. Otherwise rows are folded once at
     * least 5 replies have an id of zero or more.
     */
    private static final int FOLD_THRESHOLD = 5;
    /**
     * Maps comment id to true for comments the caller knows were liked. It is read only when the
     * list is expanded.
     */
    private LongSparseArray<Boolean> likedComments = new LongSparseArray<>();

    public UCCommentFloorView(Context context) {
        this(context, null);
    }

    public UCCommentFloorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UCCommentFloorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
    }

    /**
     * Rebuilds the children from the comment's direct replies. The previous rows are removed
     * first; if the comment, its reply list or the stored replies are null or empty, none are
     * added.
     */
    public void bind(CommentFloorData commentFloorData,
                     FloorViewFactory factory,
                     int type,
                     int subCommentSize,
                     Callback4<TextView, Long, Integer, Integer> likeListener,
                     Callback2<CommentModel.CommentBean, Integer> replyListener) {
        removeAllViews();
        CommentModel.CommentBean comment = commentFloorData.getComment();
        if (comment == null || comment.getCommentQueries() == null) {
            return;
        }
        // Rows are built from this copy of the bean's current list, not from the snapshot in
        // CommentFloorData. The iterator below is only checked for null.
        List<CommentModel.CommentBean> subComments = new ArrayList<>();
        subComments.addAll(comment.getCommentQueries());

        Iterator<? extends CommentModel.CommentBean> iterator = commentFloorData.replyIterator();
        if (iterator == null || subComments.size() == 0) {
            return;
        }
        // Order matters: reply rows go first, and the expand row is always appended after them,
        // even when every reply is already shown.
        addFloorItems(subComments, factory, type, comment.getCommentId(), likeListener, replyListener);
        addExpandButton(subComments, factory, type, subCommentSize, comment, likeListener, replyListener);
    }

    private void addFloorItems(List<CommentModel.CommentBean> subComments, FloorViewFactory factory,
                               int type, long parentCommentId,
                               Callback4<TextView, Long, Integer, Integer> likeListener,
                               Callback2<CommentModel.CommentBean, Integer> replyListener) {
        // Only the non-video detail layout takes this branch. The video detail layout and both
        // entire layouts always go through folding.
        if (type == R.layout.item_comment_detail_floor_view && subComments.size() < FOLD_THRESHOLD) {
            for (CommentModel.CommentBean subComment : subComments) {
                addView(factory.createFloorView(subComment, getContext(), type, parentCommentId, likeListener, replyListener));
            }
        } else {
            // Replies with a negative id are always shown; the others are only counted
            int count = 0;
            for (CommentModel.CommentBean subComment : subComments) {
                if (subComment.getCommentId() < 0) {
                    addView(factory.createFloorView(subComment, getContext(), type, parentCommentId, likeListener, replyListener));
                } else {
                    count++;
                }
            }
            // With fewer than 5 counted replies, only the negative-id rows remain.
            if (count < FOLD_THRESHOLD) {
                return;
            }
            for (int i = 0; i < subComments.size(); i++) {
                // Adds the first reply with a positive id and the reply right after it, then
                // stops.
                if (subComments.get(i).getCommentId() > 0) {
                    addView(factory.createFloorView(subComments.get(i), getContext(), type, parentCommentId, likeListener, replyListener));
                    addView(factory.createFloorView(subComments.get(i + 1), getContext(), type, parentCommentId, likeListener, replyListener));
                    break;
                }
            }
        }
    }

    private void addExpandButton(List<CommentModel.CommentBean> subComments,
                                 FloorViewFactory factory,
                                 int type, int subCommentSize,
                                 CommentModel.CommentBean comment,
                                 Callback4<TextView, Long, Integer, Integer> likeListener,
                                 Callback2<CommentModel.CommentBean, Integer> replyListener) {
        // The label counts direct replies only, while subCommentSize is what the click passes on
        // for navigation.
        View rl = factory.createExpandView(subComments.size(), getContext(), type);
        rl.setOnClickListener(FloorClickListener.create(this, type, subCommentSize,
                comment, subComments, factory, likeListener, replyListener));
        addView(rl);
    }

    void onFloorClick(int type, int subCommentSize, CommentModel.CommentBean comment,
                      List subComments, FloorViewFactory factory,
                      Callback4 likeListener, Callback2 replyListener,
                      View view) {
        // Any other layout id makes the tap do nothing.
        switch (type) {
            case R.layout.item_comment_entire_floor_view:
                Navigator.openCommentDetail(getContext(), subCommentSize, comment);
                break;
            case R.layout.item_video_comment_entire_floor_view:
                // Requires the view's context to be a VideoDetailActivity itself; any other
                // context throws ClassCastException here.
                VideoDetailActivity activity = (VideoDetailActivity) view.getContext();
                activity.openCommentDetail(comment);
                break;
            case R.layout.item_comment_detail_floor_view:
            case R.layout.item_video_comment_detail_floor_view:
                // The expand row is removed too and not re-added, so the list stays expanded until
                // the next bind.
                removeAllViews();
                showAllReplies(subComments, factory, type, comment.getCommentId(), likeListener, replyListener);
                break;
        }

    }

    private void showAllReplies(List<CommentModel.CommentBean> replies,
                                FloorViewFactory factory, int type, long parentCommentId,
                                Callback4<TextView, Long, Integer,Integer> likeListener,
                                Callback2<CommentModel.CommentBean, Integer> replyListener) {
        // Mutates the shared model bean (isLike = 1, likeSize + 1) once, for a reply liked here
        // that the bean does not yet count, so anyone else holding the bean sees the change.
        for (CommentModel.CommentBean reply : replies) {
            // A missing id returns null from get, which Boolean.TRUE.equals treats as not liked.
            if (Boolean.TRUE.equals(likedComments.get(reply.getCommentId())) && reply.getIsLike() != 1) {
                reply.setIsLike(1);
                reply.setLikeSize(reply.getLikeSize() + 1);
            }
            addView(factory.createFloorView(reply, getContext(), type, parentCommentId, likeListener, replyListener));
        }
    }

    /**
     * The map is kept by reference, so entries the caller adds later are seen at expansion.
     */
    public void setLikedComments(LongSparseArray<Boolean> likedComments) {
        this.likedComments = likedComments;
    }

    /**
     * Collect the replies of a given comment and, recursively, the replies of those replies.
     *
     * @return null if the comment has no reply list.
     */
    public List<CommentModel.CommentBean> collectAllReplies(CommentModel.CommentBean comment) {
        // Order: all direct replies first, then each reply's descendants in turn. For example, A
        // with replies B and C, where B has D, gives [B, C, D]. Replies whose list is null add
        // nothing.
        List<CommentModel.CommentBean> allSubComments = new ArrayList<>();
        if (comment.getCommentQueries() == null) {
            return null;
        }
        allSubComments.addAll(comment.getCommentQueries());
        for (CommentModel.CommentBean subComment : comment.getCommentQueries()) {
            List<CommentModel.CommentBean> sub = collectAllReplies(subComment);
            if (sub != null) {
                allSubComments.addAll(sub);
            }
        }
        return allSubComments;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no rows, as after an early return from bind, the view takes no space, whatever the
        // measure specs and padding.
        if (getChildCount() <= 0) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
