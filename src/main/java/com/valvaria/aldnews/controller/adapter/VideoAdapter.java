/*
 * RecyclerView adapter for a video list in which each row is a JZVideoPlayerStandard set up with
 * the item's URL, title, thumbnail and duration, plus author, publish time and comment count.
 * Share and comment taps go to VideoShareClickListener and VideoCommentClickListener, which reach
 * the adapter's callbacks through the holder's adapter field. Those two callbacks may be null, and
 * the listeners then do nothing. currentHolder is shared state set by the comment listener, so
 * that a later comment-count event updates that row.
 */
package com.valvaria.aldnews.controller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.adapter.base.news.NewsBaseDelegate;
import com.valvaria.aldnews.data.NewsItemHelper;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.util.ImageLoader;
import com.valvaria.aldnews.util.TimeUtils;
import com.valvaria.aldnews.util.callback.Callback1;
import com.valvaria.aldnews.util.callback.Callback2;
import com.valvaria.aldnews.widget.video.JZVideoPlayerStandard;
import com.valvaria.aldnews.widget.video.VideoPlayerManager;

import java.util.List;

/**
 * 视频列表adapter
 */

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    private final Context context;
    final List<NewsItemModel> items;
    /**
     * Package-private, like commentCallback, so the click listeners can reach it through
     * holder.adapter; either may be null.
     */
    final Callback2<Integer, String> shareCallback;
    final Callback2<Integer, String> commentCallback;
    private final Callback1<Integer> playCompleteCallback;
    /**
     * Null until a comment area is clicked, and afterwards the row clicked last, which
     * VideoCommentClickListener.onCommentCountUpdated reads.
     */
    VideoViewHolder currentHolder;

    public VideoAdapter(Context context, List<NewsItemModel> items, Callback2<Integer, String> shareCallback, Callback2<Integer, String> commentCallback, Callback1<Integer> playCompleteCallback) {
        this.context = context;
        this.items = items;
        this.shareCallback = shareCallback;
        this.commentCallback = commentCallback;
        this.playCompleteCallback = playCompleteCallback;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        holder.bindItem(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class VideoViewHolder extends NewsBaseDelegate.NewsBaseViewHolder {
        // Outer adapter, reached by the click listeners
        final VideoAdapter adapter = VideoAdapter.this;
        private JZVideoPlayerStandard videoPlayer;
        private LinearLayout container;
        private ImageView shareView;
        private TextView authorView;
        TextView commentCountView;
        private TextView publishTime;

        VideoViewHolder(View itemView) {
            super(itemView);
            videoPlayer = (JZVideoPlayerStandard) itemView.findViewById(R.id.video_jz);
            container = (LinearLayout) itemView.findViewById(R.id.video_ll);
            shareView = (ImageView) itemView.findViewById(R.id.iv_video_share);
            authorView = (TextView) itemView.findViewById(R.id.video_author_name);
            commentCountView = (TextView) itemView.findViewById(R.id.video_comment_count);
            publishTime = (TextView) itemView.findViewById(R.id.publish_video_time);
        }

        public void bindItem(int position) {
            // The listeners below capture this position and item at bind time, so they stay tied
            // to them until the row is bound again.
            final NewsItemModel item = items.get(position);
            String url = item.videoAddr;
            String title = item.title;
            String imgUrl = item.videoPic;
            String author = item.newsSource;
            String videoTime = TimeUtils.formatSeconds(item.videoTime);
            int commentSize = item.commentSize;
            publishTime.setText(TimeUtils.formatPublishTime(item.onlineTime));
            videoPlayer.setThumbTimeValue(videoTime);
            Log.i("12345678", "bind: " + videoTime);
            // The title goes in as the only element of the extra-argument array.
            videoPlayer.setUp(url, JZVideoPlayerStandard.SCREEN_WINDOW_LIST, new Object[]{title});
            videoPlayer.setListPosition(position,true);
            // The position handed to playCompleteCallback is the one the player passes to
            // onComplete, not the bound position captured here.
            videoPlayer.setCompleteListener(new JZVideoPlayerStandard.CompleteListener() {
                @Override
                public void onComplete(int position) {
                    if (playCompleteCallback != null) {
                        playCompleteCallback.accept(position);
                    }
                }
            });
            ImageLoader.load(context, imgUrl, videoPlayer.thumbImageView);
            authorView.setText(author);
            // Capped formatting is used at bind time, while comment-count events use formatCount.
            commentCountView.setText(NewsItemHelper.formatCountCapped(commentSize));
            // A shared static setting, reassigned on every bind.
            VideoPlayerManager.listPlayMode = 5;
            shareView.setOnClickListener(new VideoShareClickListener(this, position, item));
            container.setOnClickListener(new VideoCommentClickListener(this, position, item));
        }

        /**
         * Starts playback as a user tap on the player's start button would, so the player's own
         * click handling runs.
         */
        public void clickPlay() {
            videoPlayer.startButton.performClick();
        }
    }
}
