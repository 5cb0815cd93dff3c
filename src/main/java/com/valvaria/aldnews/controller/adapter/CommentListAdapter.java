/*
 * Shows a RecyclerView list of comments, each with its replies drawn as a floor view, section
 * titles, like and reply buttons, and inserts comments the user posts locally. The input callback
 * from createCommentInput feeds postComment, which adds either a new top-level comment or a reply,
 * depending on whether a reply was armed through setReplyTarget or a reply click. Hot and new
 * counts from setCounts place new comments and feed the section titles, and localCommentCount adds
 * the comments posted on this screen. Likes go to the server from each holder, and each holder
 * tracks liked ids in its own praiseStates map so a comment is not liked twice. Every view type
 * inflates the same row layout, and binding happens in CommentViewHolder.bind.
 */
package com.valvaria.aldnews.controller.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvaria.aldnews.AppConfig;
import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.video.VideoDetailActivity;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.NewsItemHelper;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.CommentModel;
import com.valvaria.aldnews.util.AppUtils;
import com.valvaria.aldnews.util.EventBus;
import com.valvaria.aldnews.util.ImageLoader;
import com.valvaria.aldnews.util.StringUtils;
import com.valvaria.aldnews.util.TimeUtils;
import com.valvaria.aldnews.util.ToastUtils;
import com.valvaria.aldnews.util.callback.Action;
import com.valvaria.aldnews.util.callback.Callback1;
import com.valvaria.aldnews.util.callback.Callback2;
import com.valvaria.aldnews.util.callback.Callback4;
import com.valvaria.aldnews.widget.comment.CommentFloorData;
import com.valvaria.aldnews.widget.comment.FloorViewFactory;
import com.valvaria.aldnews.widget.comment.UCCommentFloorView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.BaseCommentViewHolder> {

    /**
     * Used to find the on-screen holder for a position when a reply or a like refresh is applied
     * without a full rebind.
     */
    private RecyclerView recyclerView;

    private List<CommentModel.CommentBean> comments;
    private  Context context;
    private Callback2<CommentModel.CommentBean,Integer> replyListener;
    private int floorBackgroundRes; // 楼层背景
    private int floorLayoutRes; // 楼层布局
    private int floorMode; // 楼层模式
    /**
     * Set when a row opens the comment detail screen, and read back by refreshPraise and
     * getClickedPosition.
     */
    private int clickedPosition = -1; // 进入详情页的评论位置
    /**
     * -1 leaves the layout's colours; any positive value recolours the row texts, and any value
     * other than -1 sends a row click to VideoDetailActivity.
     */
    private int textColorRes = -1;

    /**
     * Both stay -1 until setCounts runs; insertComment takes hotCount >= 0 to mean counts are
     * known.
     */
    private int hotCount = -1;
    private int newCount = -1;
    /**
     * replyPosition >= 0 makes postComment add a reply to that row instead of a new comment; both
     * are reset to -1 after each reply.
     */
    private int replyPosition = -1;
    private int replyIndex = -1;
    private CommentModel.CommentBean replyTarget;

    /**
     * Shared by all holders: bindTitle writes it and then shows it plus localCommentCount.
     */
    private int titleCount = 0;
    private int localCommentCount;
    private boolean commentEnabled = true;

    public CommentListAdapter(List<CommentModel.CommentBean> comments, Callback2<CommentModel.CommentBean,Integer> replyListener, RecyclerView recyclerView) {
        this.comments = comments;
        this.replyListener = replyListener;
        this.recyclerView = recyclerView;
    }

    @Override
    public CommentListAdapter.BaseCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CommentListAdapter.BaseCommentViewHolder holder, int position) {
        bindHolder(holder, position);
    }
    /**
     * Any viewType, including the default 0, inflates the same comment row. The context stored
     * here is used by every later bind and click handler, so no row can bind before a holder was
     * created.
     */
    public CommentListAdapter.BaseCommentViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        switch (viewType) {
            case R.layout.item_comment_layout:
            default:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_layout, parent, false);
                return new CommentViewHolder(itemView);
        }
    }
    public void bindHolder(CommentListAdapter.BaseCommentViewHolder holder, int position) {
        holder.bind(position);
    }
    public void setFloorBackgroundRes(int floorBackgroundRes) {
        this.floorBackgroundRes = floorBackgroundRes;
    }
    public void setTextColorRes(int textColorRes){
        this.textColorRes = textColorRes;
    }
    @Override
    public int getItemCount() {
        return comments.size();
    }

    public void setFloorLayoutRes(int floorLayoutRes) {
        this.floorLayoutRes = floorLayoutRes;
    }

    public void setCounts(int hotCount, int newCount) {
        this.hotCount = hotCount;
        this.newCount = newCount;
    }

    /**
     * Returns -2 while setCounts has never been called.
     */
    public int getTotalCount() {
        return hotCount + newCount;
    }

    /**
     * Both indices take the same position, so a reply armed here always uses the reply-names
     * branch in insertReply.
     */
    public void setReplyTarget(int position, CommentModel.CommentBean commentBean) {
        replyPosition = position;
        replyIndex = position;
        replyTarget = commentBean;
    }

    public void resetLocalCount() {
        localCommentCount = 0;
    }

    public void incrementLocalCount() {
        localCommentCount++;
    }

    /**
     * The returned callback routes each submitted text through postComment; the action runs only
     * after a top-level comment was actually inserted.
     */
    public Callback1<String> createCommentInput(final Action action) {
        return comment -> postComment(action, comment);
    }

    void postComment(Action action, String comment) {
        if (replyPosition < 0) {
            insertComment(comment, action);
        } else {
            insertReply(comment);
        }
    }

    private void insertComment(String comment, Action action) {
        CommentModel.CommentBean commentToAdd = new CommentModel().new CommentBean();
        commentToAdd.setContent(comment);
        commentToAdd.setNickName(UserPrefs.getNickName());
        commentToAdd.setAvatar(UserPrefs.getAvatar());
        commentToAdd.setGmtCreate(String.valueOf(System.currentTimeMillis()));
        commentToAdd.setHidePraiseAndReply(true);

        // Counted before the event below, so the published total already includes this comment.
        localCommentCount++;

        // Without counts the comment goes to index 1, or to 0 in an empty list; with counts it
        // goes right after the hot block, e.g. hotCount 3 puts it at index 3, first of the new
        // section.
        int dstPos = comments.isEmpty() ? 0 : 1; // 热评或 最新头插
        // Only when counts are known: the insert point moves to the start of the new section and
        // the new total is published with the enabled flag.
        if (hotCount >= 0) {
            dstPos = hotCount;
            // 更新评论总数
            EventBus.publish("COMMENT_NUM", new Object[]{hotCount + newCount + localCommentCount, commentEnabled});
        }

        if (commentEnabled) {
            comments.add(dstPos, commentToAdd);
            notifyItemInserted(dstPos);
            // Rebinds the row pushed down by the insert, so a title that belonged to its old
            // position (bindTitle shows one at position hotCount) is dropped. For hotCount 3, the
            // new comment at 3 takes the new-comments title and the old row now at 4 loses it.
            if (comments.size() > 1) notifyItemRangeChanged(dstPos + 1, 1);

            if (action != null) action.run();
        }
    }

    private void insertReply(String comment) {
        CommentViewHolder holder = (CommentViewHolder) recyclerView.findViewHolderForAdapterPosition(replyPosition);

        CommentModel.CommentBean mainComment = comments.get(replyPosition);
        CommentModel.CommentBean commentQueriesBean = new CommentModel().new CommentBean();
        commentQueriesBean.setNickName(UserPrefs.getNickName());
        commentQueriesBean.setUserId(UserPrefs.getUserId());
        commentQueriesBean.setCommentId(-1L);
        commentQueriesBean.setIsLike(-1);

        // Set by setReplyTarget: stores both nicknames, each ellipsized to 8 characters. A reply
        // armed only by the reply button instead points at the main comment through toCommentId.
        if (replyIndex >= 0) {
            commentQueriesBean.setReplyNames(StringUtils.ellipsize(UserPrefs.getNickName(), 8),
                    StringUtils.ellipsize(replyTarget != null ? replyTarget.getNickName() : "", 8));
        } else {
            commentQueriesBean.setNickName(StringUtils.ellipsize(UserPrefs.getNickName(), 8));
            commentQueriesBean.setToCommentId(mainComment.getCommentId());
        }
        commentQueriesBean.setContent(comment);

        // Newest reply first. The floor view is rebound on the visible holder instead of notifying
        // the adapter; a row scrolled off screen has no holder and is rebound by a notification.
        mainComment.getCommentQueries().add(0, commentQueriesBean);

        if (holder == null) {
            notifyItemChanged(replyPosition);
        } else {
            holder.floorView.bind(new CommentFloorData(mainComment),
                    new FloorViewFactory(replyPosition), floorLayoutRes, floorMode,
                    holder.floorCallback, replyListener);
            holder.floorView.setVisibility(View.VISIBLE);
        }

        // Disarms the reply so the next posted text becomes a top-level comment again.
        replyPosition = -1;
        replyIndex = -1;
    }

    /**
     * Updates only the on-screen row at clickedPosition to likeSize + 1 with the liked icon; the
     * model is left as it is, and nothing happens if that row has no holder.
     */
    public void refreshPraise() {
        CommentViewHolder detailViewHolder = (CommentViewHolder) recyclerView.findViewHolderForAdapterPosition(clickedPosition);
        if (detailViewHolder != null && detailViewHolder.tvPraise != null) {
            detailViewHolder.tvPraise.setText(String.valueOf(comments.get(clickedPosition).getLikeSize() + 1));
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_comment_praised);
            detailViewHolder.tvPraise.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    class CommentViewHolder extends CommentListAdapter.BaseCommentViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.img_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_reply)
        TextView tvReply;
        @BindView(R.id.tv_praise)
        TextView tvPraise;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.view_partition)
        View viewPartition;
        @BindView(R.id.rl_comment_wrapper)
        RelativeLayout rlCommentWrapper;
        @BindView(R.id.floor_view)
        UCCommentFloorView floorView;

        /**
         * Maps comment ids to liked state for this holder; an entry is seeded from the server's
         * isLike on the first click and set true after a like succeeds.
         */
        LongSparseArray<Boolean> praiseStates = new LongSparseArray<>();

        CommentViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Listeners are set again before content, because bindContent may remove the like listener
         * for the user's own comment and a recycled holder must get it back.
         */
        @Override
        protected void bind(int position) {
            bindClickListeners();
            bindContent(comments.get(position));
            bindTitle(position);
            bindFloorView(comments.get(position));
        }

        private void bindFloorView(CommentModel.CommentBean commentBean) {
            // The floor view is hidden when disabled for this comment or when it has no replies.
            if (commentBean.isDisableFloorView() || commentBean.getCommentQueries()==null
                    || commentBean.getCommentQueries().size() <= 0) {
                floorView.setVisibility(View.GONE);
            } else {
                floorView.setVisibility(View.VISIBLE);
                floorView.bind(new CommentFloorData(commentBean),
                        new FloorViewFactory(getAdapterPosition()), floorLayoutRes, floorMode, floorCallback, replyListener);
                if (floorBackgroundRes != 0) {
                    floorView.setBackgroundResource(floorBackgroundRes);
                }
            }
        }

        private void bindClickListeners() {
            tvReply.setOnClickListener(this);
            rlCommentWrapper.setOnClickListener(this);
            tvPraise.setOnClickListener(this);
        }

        private void bindContent(CommentModel.CommentBean commentBean) {
            tvName.setText(commentBean.getNickName());
            if (commentBean.getAvatar()!=null){
                ImageLoader.loadCircleDrawable(context, commentBean.getAvatar(), ivAvatar);
            }
            tvContent.setText(commentBean.getContent());
            tvTime.setText(TimeUtils.formatPublishTime(commentBean.getGmtCreate()));
            tvPraise.setText(NewsItemHelper.formatCount(commentBean.getLikeSize()));
            // An isLike of 1 means the current user already liked it; any other value shows the
            // plain icon.
            Drawable drawable = commentBean.getIsLike() == 1
                    ? context.getResources().getDrawable(R.drawable.ic_comment_praised)
                    : context.getResources().getDrawable(R.drawable.ic_comment_praise);
            tvPraise.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

            // 隐藏点赞、回复
            if (commentBean.isHidePraiseAndReply()) {
                tvPraise.setVisibility(View.GONE);
                tvReply.setVisibility(View.GONE);
            } else {
                tvPraise.setVisibility(View.VISIBLE);
                tvReply.setVisibility(View.VISIBLE);
            }

            // 不可回复自己
            if (commentBean.getUserId() == UserPrefs.getUserId()) {
                tvReply.setVisibility(View.GONE);
                tvPraise.setOnClickListener(null);
            }
            // 楼层美化
            if (textColorRes > 0){
                tvName.setTextColor(context.getResources().getColor(textColorRes));
                tvContent.setTextColor(context.getResources().getColor(textColorRes));
                tvTitle.setTextColor(context.getResources().getColor(textColorRes));
                tvPraise.setTextColor(context.getResources().getColor(textColorRes));
            }

        }

        private void bindTitle(int position) {
            CommentModel.CommentBean commentBean = comments.get(position);

            String titleShort = null;
            boolean showTitle = false;
            switch (floorLayoutRes) {
                case R.layout.item_video_comment_entire_floor_view: // 视频详情页面热门评论,最新评论标题
                case R.layout.item_comment_entire_floor_view: // 有热评有最新
                    if (position == 0 && hotCount > 0) {
                        titleShort = context.getString(R.string.comment_hot_title);
                        titleCount = hotCount;
                    }else {
                        titleShort = context.getString(R.string.comment_new_title);
                        titleCount = newCount;
                    }
                    // With hot comments, titles show at 0 (hot) and at hotCount (new); with
                    // hotCount 0, only at 0 (new); while hotCount is -1, no row gets a title. For
                    // hotCount 2 and newCount 5, row 0 shows the hot title and row 2 the new title
                    // with 5 plus localCommentCount.
                    showTitle = hotCount>0?position == 0 || position == hotCount:position == hotCount;
                    break;
                case R.layout.item_video_comment_detail_floor_view: // 视频评论详情页面回复标题
                case R.layout.item_comment_detail_floor_view:
                    // titleCount changes only for a comment with its floor view disabled;
                    // otherwise the title shows whatever value titleCount last held.
                    if (commentBean.isDisableFloorView()) {
                        titleCount = commentBean.getCount();
                        viewPartition.setVisibility(View.VISIBLE);
                    } else {
                        viewPartition.setVisibility(View.GONE);
                    }
                    // On detail screens only the second row gets the replies title.
                    showTitle = position == 1;
                    titleShort = context.getString(R.string.comment_detail_sub_title);
                    break;
            }
            if (showTitle) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(String.format(Locale.CHINESE, "%s（%s）", titleShort, titleCount + localCommentCount));
            } else {
                tvTitle.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Every branch reads the model at the holder's current position, so a click acts on
            // the comment now shown.
            CommentModel.CommentBean commentBean = comments.get(getAdapterPosition());
            switch (v.getId()) {
                case R.id.tv_praise:
                    if (AppUtils.checkNetworkAvailable(context)) {
                        // First click on a comment seeds its state from the model, so a comment
                        // the server marks as liked sends no request.
                        if (praiseStates.indexOfKey(commentBean.getCommentId()) < 0) {
                            praiseStates.put(commentBean.getCommentId(), commentBean.getIsLike() == 1);
                        }
                        if (!praiseStates.get(commentBean.getCommentId())) {
                            requestPraise(tvPraise, commentBean.getLikeSize(), commentBean.getCommentId());
                        }
                    }
                    break;
                case R.id.rl_comment_wrapper:
                    if (commentBean.getCommentQueries() == null
                            || commentBean.getCommentQueries().size() == 0) {
                        return;
                    }
                    // Any custom text colour routes the click to the video detail screen's own
                    // comment detail.
                    if (textColorRes != -1) {
                        ((VideoDetailActivity) context).openCommentDetail(commentBean);
                        break;
                    }
                    // The detail floor layout skips opening another detail screen, and
                    // clickedPosition is recorded only when one is opened.
                    if (commentBean.getCommentQueries() != null
                            && floorLayoutRes != R.layout.item_comment_detail_floor_view) {//在详情页面，关闭直接点击回复处理方式
                        clickedPosition = getAdapterPosition();
                        Navigator.openCommentDetail(context, floorMode, commentBean);
                    }
                    break;
                case R.id.tv_reply:
                    if (replyListener != null) {
                        // Only rows with a floor view arm an inline reply; for others
                        // replyPosition stays -1 and the posted text becomes a top-level comment.
                        if (!commentBean.isDisableFloorView()) {
                            replyPosition = getAdapterPosition();
                        }
                        replyListener.accept(commentBean, -1);
                    }
                    break;
            }
        }

        /**
         * Called by the floor view when a reply inside it is liked; same guard as the row's like
         * button, keyed by the reply's own id.
         */
        Callback4<TextView, Long, Integer, Integer> floorCallback = new Callback4<TextView, Long, Integer, Integer>() {
            @Override
            public void accept(TextView view, Long commentId, Integer likeSize, Integer isLike) {
                if (AppUtils.checkNetworkAvailable(context)) {
                    if (praiseStates.indexOfKey(commentId) < 0) {
                        praiseStates.put(commentId, isLike == 1);
                    }
                    if (!praiseStates.get(commentId)) {//未点赞才可进行点赞操作
                        requestPraise(view, likeSize, commentId);
                    }
                }
            }
        };

        private void requestPraise(final TextView view, final int likeSize, final long commentId) {
            // The model is captured now, so applyPraise can tell whether the holder was recycled
            // to another comment before the response arrived.
            final CommentModel.CommentBean commentBean = comments.get(getAdapterPosition());
            Map<String, Object> map = new HashMap<>();
            map.put("newsId", commentBean.getNewsId());
            map.put("userId", UserPrefs.getUserId());
            map.put("id", commentId);
            // Type 1 marks the request as a like.
            map.put("type", 1); // 1 点赞
            ApiRequester.post(AppConfig.getApiBaseUrl() + "comment/like", map, new ResponseCallback() {
                @Override
                public void onSuccess(BaseModel result) {
                    // Only code 200 counts as success; other codes and transport failures just
                    // show a toast, and praiseStates stays unchanged, so the user can try again.
                    if (result.code == 200) {
                        // 成功
                        ToastUtils.show("点赞成功");
                        applyPraise(view, likeSize, commentId, commentBean);
                    } else {
                        ToastUtils.show("点赞返回码错误：" + result.code);
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    ToastUtils.show("点赞失败");
                }
            });
        }

        /**
         * Runs after a successful request. When the row's own comment was liked, writes isLike and
         * likeSize back to the model the request was made for, so a recycled holder rebinds the
         * new state. The view is only updated while this holder still shows that model.
         */
        private void applyPraise(TextView view, int likeSize, long commentId, CommentModel.CommentBean commentBean) {
            if (getAdapterPosition() >= 0 && comments.get(getAdapterPosition()) == commentBean) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_comment_praised);
                view.setText(String.valueOf(likeSize+1));
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }

            // Recording the id stops later clicks on this holder from sending the request again.
            praiseStates.put(commentId, true);
            // Only a like on the row's main comment updates the model; a liked reply in the floor
            // keeps its model unchanged.
            if (commentBean.getCommentId() == commentId) {
                commentBean.setIsLike(1);//点赞成功是，将数据改变，以防复用
                commentBean.setLikeSize(likeSize+1);
            }
            // Passes the shared map, so the floor view can show every reply liked in this holder.
            floorView.setLikedComments(praiseStates);
        }
    }

    public void setCommentEnabled(boolean commentEnabled) {
        this.commentEnabled = commentEnabled;
    }

    public void setFloorMode(int floorMode) {
        this.floorMode = floorMode;
    }

    public int getClickedPosition() {
        return clickedPosition;
    }

    /**
     * ButterKnife binds the views in this constructor, before the subclass's field initializers
     * run; the bound fields have no initializers, so they keep the views that were bound.
     */
    abstract class BaseCommentViewHolder extends RecyclerView.ViewHolder {

        BaseCommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        abstract void bind(int position);

    }
}
