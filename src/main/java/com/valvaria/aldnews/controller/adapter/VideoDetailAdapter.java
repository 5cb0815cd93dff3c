/*
 * Shows a vertical list of videos, one player row per item, and turns taps in each row into
 * callbacks to the screen that owns the list. onBindViewHolder records the holder in currentHolder
 * and calls bindItem. bindItem sets up the player, texts and counters, and wires every click to a
 * handler that carries the row's position. The first row gets a top inset and starts playing at
 * once by clicking its thumbnail. Tapping the comment counter makes that holder current and
 * subscribes to COMMENT_NUM events, so a new count can be written back to the item and the row.
 */
package com.valvaria.aldnews.controller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.adapter.base.news.NewsBaseDelegate;
import com.valvaria.aldnews.data.NewsItemHelper;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.util.EventBus;
import com.valvaria.aldnews.util.ImageLoader;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.util.TimeUtils;
import com.valvaria.aldnews.util.callback.Callback1;
import com.valvaria.aldnews.util.callback.Callback2;
import com.valvaria.aldnews.widget.video.JZVideoPlayerStandard;

import java.util.List;

/**
 * 视频详情列表适配器
 */

public class VideoDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Unlike in ReplyAdapter, this context is fixed; it inflates rows and loads images.
     */
    private final Context context;
    private final List<NewsItemModel> items;
    /**
     * scrollListener, shareListener and closeListener receive the row position plus a fixed text;
     * commentListener gets the row's player, and praiseListener gets the praise counter view.
     */
    private final Callback2<Integer, String> scrollListener;
    private final Callback2<Integer, JZVideoPlayerStandard> commentListener;

    private final Callback2<Integer, TextView> praiseListener;
    private final Callback2<Integer, String> shareListener;
    private final Callback2<Integer, String> closeListener;
    /**
     * Receives the position the player reports when its video ends.
     */
    private final Callback1<Integer> completeListener;
    /**
     * Holds the last holder bound, or the holder whose comment count was tapped. bindItem reaches
     * views through it.
     */
    private MyHolder currentHolder;

    public VideoDetailAdapter(Context context, List<NewsItemModel> items, Callback2<Integer, String> scrollListener,
            Callback2<Integer, JZVideoPlayerStandard> commentListener, Callback2<Integer, TextView> praiseListener,
            Callback2<Integer, String> shareListener, Callback2<Integer, String> closeListener, Callback1<Integer> completeListener) {
        this.context = context;
        this.items = items;
        this.scrollListener = scrollListener;
        this.commentListener = commentListener;
        this.praiseListener = praiseListener;
        this.shareListener = shareListener;
        this.closeListener = closeListener;
        this.completeListener = completeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public MyHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching; RecyclerView adds the row itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_video_detail, parent, false);
        return new MyHolder(rootView);
    }

    public void bindHolder(MyHolder holder, int position) {
        // Must be set before bindItem, which reads the thumbnail and the unplay image through
        // currentHolder; at that moment currentHolder is this same holder.
        currentHolder = holder;
        holder.bindItem(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so the cast holds.
        bindHolder((MyHolder) holder, position);
    }

    public class MyHolder extends NewsBaseDelegate.NewsBaseViewHolder {

        @BindView(R.id.tv_video_detail_more)
        TextView tvVideoDetailMore;
        @BindView(R.id.tv_video_detail_title)
        TextView tvVideoDetailTitle;
        @BindView(R.id.jz_video_detail_player)
        JZVideoPlayerStandard jzVideoDetailPlayer;
        @BindView(R.id.tv_video_detail_author)
        TextView tvVideoDetailAuthor;
        @BindView(R.id.tv_video_detail_time)
        TextView tvVideoDetailTime;

        @BindView(R.id.fl_video_detail_root)
        FrameLayout flVideoDetailRoot;
        @BindView(R.id.news_praise_view)
        FrameLayout llVideoDetailLove;
        @BindView(R.id.news_praise)
        TextView tvPraiseCount;
        @BindView(R.id.news_comment_view)
        FrameLayout llVideoDetailComment;
        @BindView(R.id.news_comment)
        TextView tvCommentCount;
        @BindView(R.id.news_forward)
        ImageView ivVideoDetailShare;
        @BindView(R.id.ll_video_detail_title)
        LinearLayout llVideoDetailTitle;
        @BindView(R.id.ll_video_commont_bottom)
        LinearLayout llVideoCommontBottom;
        @BindView(R.id.rl_video_detail_bottom)
        LinearLayout rlVideoDetailBottom;
        @BindView(R.id.tv_video_comment_close)
        TextView tvVideoCommentClose;


        private ImageView unplayImage;

        MyHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields; the unplay image is looked up separately on the next
            // line.
            ButterKnife.bind(this, itemView);
            unplayImage = itemView.findViewById(R.id.iv_video_unplay);
        }


        public void bindItem(int layoutPos) {

            NewsItemModel newsItemModel = items.get(layoutPos);

            // The player gets the video URL, the list window mode and a one-element argument array
            // holding an empty string.
            jzVideoDetailPlayer.setUp(newsItemModel.videoAddr, JZVideoPlayerStandard.SCREEN_WINDOW_LIST, new Object[]{""});
            ImageLoader.load(context, newsItemModel.videoPic, currentHolder.jzVideoDetailPlayer.thumbImageView);
            // Gives the player its row position; onComplete below forwards whatever position the
            // player passes in.
            jzVideoDetailPlayer.setListPosition(layoutPos, true);

            // 视频完成监听
            jzVideoDetailPlayer.setCompleteListener(new JZVideoPlayerStandard.OnCompleteListener() {
                @Override
                public void onComplete(int layoutPos) {
                    // completeListener may be null, in which case the end of a video is not
                    // reported.
                    if (completeListener != null) {
                        completeListener.accept(layoutPos);
                    }
                }
            });

            tvVideoDetailTitle.setText(newsItemModel.title);
            // The first comment count uses formatCountCapped, while updateCommentCount later uses
            // formatCount.
            tvCommentCount.setText(NewsItemHelper.formatCountCapped(newsItemModel.commentSize));
            // isLike equal to 1 marks the item as liked by selecting the counter view.
            tvPraiseCount.setSelected(newsItemModel.isLike == 1);
            tvPraiseCount.setText(NewsItemHelper.formatCount(newsItemModel.likeSize));
            jzVideoDetailPlayer.setThumbTimeValue(TimeUtils.formatSeconds(newsItemModel.videoTime));
            tvVideoDetailAuthor.setText(newsItemModel.author);
            tvVideoDetailTime.setText(TimeUtils.formatPublishTime(newsItemModel.onlineTime));

            // 设置ITEM的顶部间距
            if (layoutPos == 0) {
                // Padding is set in both branches, so a recycled holder drops the 44dp inset that
                // row 0 gets.
                rootView.setPadding(0, ScreenUtils.dpToPx(44.0F), 0, 0);
                // Row 0 hides its unplay image and clicks its own thumbnail, so playback starts
                // without a tap.
                currentHolder.unplayImage.setVisibility(View.GONE);
                // 自动调用点击事件
                currentHolder.jzVideoDetailPlayer.thumbImageView.performClick();
            } else {
                rootView.setPadding(0, 0, 0, 0);
            }

            // 隐藏部分控件
            if (layoutPos == 1) {
                // Only row 1 shows the "more" label.
                tvVideoDetailMore.setVisibility(View.VISIBLE);
            } else {
                tvVideoDetailMore.setVisibility(View.GONE);
            }

            // Listeners are replaced on each bind and capture layoutPos and newsItemModel, so a
            // tap reports the position and item from the latest bind.
            unplayImage.setOnClickListener(view -> onUnplayImageClick(layoutPos, view));
            flVideoDetailRoot.setOnClickListener(view -> onRowClick(layoutPos, view));
            llVideoDetailComment.setOnClickListener(view -> onCommentClick(layoutPos, newsItemModel, view));
            llVideoDetailLove.setOnClickListener(view -> onPraiseClick(layoutPos, view));
            ivVideoDetailShare.setOnClickListener(view -> onShareClick(layoutPos, view));
            tvVideoCommentClose.setOnClickListener(view -> onCloseClick(layoutPos, view));

        }

        /**
         * Tapping the unplay image and tapping the row send the same request to scrollListener.
         */
        void onUnplayImageClick(int layoutPos, View view) {
            if (scrollListener != null) {
                scrollListener.accept(layoutPos, "开始滚动");
            }
        }

        // 点击条目时，触发滚动
        void onRowClick(int layoutPos, View view) {
            if (scrollListener != null) {
                scrollListener.accept(layoutPos, "开始滚动");
            }
        }

        // 评论数点击
        void onCommentClick(int layoutPos, NewsItemModel newsItemModel, View view) {
            // When commentListener is null, nothing happens and no subscription is made.
            if (commentListener != null) {
                // The tapped holder becomes current; a later COMMENT_NUM event updates this row's
                // count through the handler below, which belongs to this holder.
                currentHolder = this;
                commentListener.accept(layoutPos, jzVideoDetailPlayer);
                // The handler captures newsItemModel from the bind that wired this click and
                // writes the event's count into it.
                EventBus.subscribe("COMMENT_NUM", VideoDetailAdapter.class, args -> updateCommentCount(newsItemModel, args));
            }
        }

        void updateCommentCount(NewsItemModel newsItemModel, Object args[]) {
            // Skips the update when the tapped holder's views have been unbound.
            if (tvCommentCount == null)
                return;

            // args[0] must be an Integer; any other type throws ClassCastException here.
            newsItemModel.setCommentSize((int) args[0]);
            tvCommentCount.setText(NewsItemHelper.formatCount(newsItemModel.commentSize));

        }

        // 喜欢点击
        void onPraiseClick(int layoutPos, View view) {
            // praiseListener is called without a null check, so it must be supplied.
            praiseListener.accept(layoutPos, tvPraiseCount);
        }

        // 分享点击
        void onShareClick(int layoutPos, View view) {
            if (shareListener != null) {
                shareListener.accept(layoutPos, "谢谢分享");
            }
        }

        // 关闭按钮点击
        void onCloseClick(int layoutPos, View view) {
            // Sends the position and a fixed text to closeListener; nothing happens when it is
            // null.
            if (closeListener != null) {
                closeListener.accept(layoutPos, "hehe");
            }
        }

        /**
         * Starts playback as a tap on the player's start button would.
         */
        public void clickPlay() {
            jzVideoDetailPlayer.startButton.performClick();
        }

        /**
         * Shows or hides the unplay image; GONE also frees its layout space.
         */
        public void setUnplayVisible(boolean shouldShow) {
            if (shouldShow) {
                unplayImage.setVisibility(View.VISIBLE);
            } else {
                unplayImage.setVisibility(View.GONE);
            }
        }

        /**
         * Exposes the unplay image so the owner can change it directly.
         */
        public ImageView getUnplayImage() {
            return unplayImage;
        }

    }


}
