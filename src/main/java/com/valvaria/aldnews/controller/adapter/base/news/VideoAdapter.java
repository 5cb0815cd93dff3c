/*
 * Shows a news row with a video player below the shared text fields. The holder binds the text
 * first, then loads the Pic0 cover, sets the player's time label and source address, and loads
 * videoPic into the player's own thumbnail view. It reports view type 1 and inflates
 * item_news_home_video.
 */
package com.valvaria.aldnews.controller.adapter.base.news;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.util.AppUtils;
import com.valvaria.aldnews.util.ImageLoader;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.util.TimeUtils;
import com.valvaria.aldnews.widget.video.JZVideoPlayerStandard;

import java.util.List;

public class VideoAdapter extends NewsTextAdapter {


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @NonNull
    @Override
    public NewsBaseViewHolder createHolder(ViewGroup parent) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_home_video, parent, false));
    }

    private class VideoViewHolder extends NewsTextViewHolder {
        ImageView coverView;
        JZVideoPlayerStandard videoPlayer;
        TextView durationView;

        private VideoViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.news_image);
            durationView = (TextView) itemView.findViewById(R.id.news_video_time);

            // Same full-width limit as the other wide rows: at 1080 pixels wide the cover is
            // capped at 1080 by 766.
            int width = ScreenUtils.getScreenSize(AppUtils.getContext()).x;
            coverView.setMaxWidth(width);
            coverView.setMaxHeight((int) (width * 0.71));
            videoPlayer = (JZVideoPlayerStandard) itemView.findViewById(R.id.first_page_video_player);
        }

        @Override
        public void bind(@NonNull List<NewsItemModel> datas, int position) {
            super.bind(datas, position);

            ImageLoader.loadRounded(coverView.getContext(), datas.get(position).Pic0, coverView);
            // videoTime goes through TimeUtils.formatSeconds before the player shows it as the
            // thumbnail time.
            videoPlayer.setThumbTimeValue(TimeUtils.formatSeconds(datas.get(position).videoTime));
            // The player is set up in its normal, non-fullscreen window mode with videoAddr as the
            // source and a single empty string as extra data.
            videoPlayer.setUp(datas.get(position).videoAddr, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, new Object[]{""});
            // durationView only supplies the context here; the image goes into the player's
            // thumbImageView, not coverView.
            ImageLoader.loadRounded(durationView.getContext(), datas.get(position).videoPic, videoPlayer.thumbImageView);
        }
    }
}
