/*
 * Builds reply rows and expand rows from one shared layout that holds both a reply area and a fold
 * area. Each reply row records its comment by id. A later row that answers that comment can then
 * show "replier reply target" instead of only a name. For that lookup to work, rows must be
 * created in list order, with the replied-to comment first. On detail layouts it also wires the
 * like counter and a tap on the row. Both click listeners call back here or to the caller's
 * callbacks, tagged with this factory's list position.
 */
package com.valvaria.aldnews.widget.comment;

import android.content.Context;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.data.NewsItemHelper;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.model.CommentModel;
import com.valvaria.aldnews.util.StringUtils;
import com.valvaria.aldnews.util.callback.Callback2;
import com.valvaria.aldnews.util.callback.Callback4;

import java.util.Locale;

public class FloorViewFactory {
    /**
     * Filled by every createFloorView call for comments with a positive id, and never cleared. It
     * grows for as long as this factory is reused across binds.
     */
    private LongSparseArray<CommentModel.CommentBean> commentsById = new LongSparseArray<>();
    /**
     * The position of the owning list row. It is handed unchanged to the reply callback.
     */
    private int rowPosition;

    public FloorViewFactory( int rowPosition) {
        this.rowPosition = rowPosition;
    }

    View createFloorView(CommentModel.CommentBean comment,
                                Context context, int type, long parentCommentId,
                                Callback4<TextView, Long, Integer, Integer> likeListener,
                                Callback2<CommentModel.CommentBean, Integer> replyListener) {
        // Inflated without a parent; the caller adds the returned view.
        View floorView = LayoutInflater.from(context)
                .inflate(type, null, false);
        View llShow = floorView.findViewById(R.id.rl_show_floor_view);
        View llHide = floorView.findViewById(R.id.rl_hide_floor_view);
        // Shows the reply area and hides the fold area of the shared layout. createExpandView does
        // the opposite.
        llShow.setVisibility(View.VISIBLE);
        llHide.setVisibility(View.GONE);
        TextView username = floorView.findViewById(R.id.tv_floor_username);
        TextView content = floorView.findViewById(R.id.tv_floor_content);
        bindUserAndContent(context, comment, parentCommentId, username, content);
        // The entire-floor layouts get no like counter binding and no row click from here; only
        // the two detail layouts do.
        if (type == R.layout.item_comment_detail_floor_view || type == R.layout.item_video_comment_detail_floor_view) {
            bindPraise(context, floorView, comment, likeListener, replyListener);
        }
        return floorView;
    }

    private void bindUserAndContent(Context context,
                                    CommentModel.CommentBean comment, long parentCommentId,
                                    TextView username, TextView content) {
        // Ids of zero or below are not stored, so replies to such comments can't be resolved
        // through the map and fall back to getReplyNames.
        if (comment.getCommentId() > 0) {
            commentsById.put(comment.getCommentId(), comment);
        }
        // A direct reply to the parent shows only the replier's name, shortened to 8 via
        // ellipsize, followed by a full-width colon.
        if (comment.getToCommentId() == parentCommentId) {
            username.setText(String.format(Locale.CHINESE, "%s：", StringUtils.ellipsize(comment.getNickName(), 8)));
        } else {
            // Finds the comment being answered only if a row for it was already created through
            // this factory.
            CommentModel.CommentBean replyTo = commentsById.get(comment.getToCommentId());
            if (replyTo != null) {
                username.setText(StringUtils.ellipsize(comment.getNickName(), 8));
                username.append(StringUtils.colorize(context.getString(R.string.comment_detail_subview_reply),
                        context.getResources().getColor(R.color.black_000000_80)));
                username.append(StringUtils.ellipsize(replyTo.getNickName(), 8));
                username.append(":");
            } else {
                // Fallback when the target is not in the map. It assumes at least two names,
                // replier first and target second; fewer throws ArrayIndexOutOfBoundsException.
                String[] replyNames = comment.getReplyNames();
                username.setText(replyNames[0]);
                username.append(StringUtils.colorize(context.getString(R.string.comment_detail_subview_reply),
                        context.getResources().getColor(R.color.black_000000_80)));
                username.append(replyNames[1]);
                username.append(":");
            }
        }
        content.setText(comment.getContent());
    }

    private void bindPraise(Context context, View floorView,
                            CommentModel.CommentBean comment,
                            Callback4<TextView, Long, Integer, Integer> likeListener,
                            Callback2<CommentModel.CommentBean, Integer> replyListener) {
        TextView praiseView = floorView.findViewById(R.id.tv_praise);
        praiseView.setText(NewsItemHelper.formatCount(comment.getLikeSize()));
        // Only isLike == 1 swaps in the praised icon. Other values keep the layout's default
        // drawable, which is correct because the view is freshly inflated.
        if (comment.getIsLike() == 1) {
            praiseView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    context.getResources().getDrawable(R.drawable.ic_comment_praised), null);
        }
        // The counter and the whole row get separate listeners. A tap on the counter likes the
        // comment, and a tap elsewhere on the row starts a reply.
        praiseView.setOnClickListener(PraiseClickListener.create(comment, likeListener, praiseView));
        floorView.setOnClickListener(ReplyClickListener.create(this, comment, replyListener));
    }

    void onReplyClick(CommentModel.CommentBean comment,
                             Callback2<CommentModel.CommentBean, Integer> replyListener,
                             View view) {
        // Taps on the signed-in user's own comment are ignored.
        if (comment.getUserId() == UserPrefs.getUserId()) {
            return;
        }
        if (replyListener != null) {
            replyListener.accept(comment, rowPosition);
        }
    }

    /**
     * Fills only the fold text. For layout types other than the four named, tv_hide keeps its
     * layout text. With subCommentSize 12, an entire layout reads 全部12条回复 and a detail layout
     * reads 展开全部12条回复.
     */
    View createExpandView(int subCommentSize, Context context, int type) {
        View floorView = LayoutInflater.from(context)
                .inflate(type, null, false);
        View llShow = floorView.findViewById(R.id.rl_show_floor_view);
        View llHide = floorView.findViewById(R.id.rl_hide_floor_view);
        llShow.setVisibility(View.GONE);
        llHide.setVisibility(View.VISIBLE);
        TextView hide = floorView.findViewById(R.id.tv_hide);
        if (type == R.layout.item_comment_entire_floor_view || type == R.layout.item_video_comment_entire_floor_view) {
            hide.setText(String.format(Locale.CHINESE, "全部%d条回复", subCommentSize));
        } else if (type == R.layout.item_comment_detail_floor_view || type == R.layout.item_video_comment_detail_floor_view) {
            hide.setText(String.format(Locale.CHINESE, "展开全部%d条回复", subCommentSize));
        }
        return floorView;
    }
}
