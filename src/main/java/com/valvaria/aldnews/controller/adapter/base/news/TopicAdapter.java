/*
 * Shows a news row with a wide cover picture below the shared text fields, reusing the text
 * holder's binding and adding the cover. It reports view type 4 and inflates item_news_topic in
 * createHolder, which onCreateViewHolder delegates to.
 */
package com.valvaria.aldnews.controller.adapter.base.news;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.util.AppUtils;
import com.valvaria.aldnews.util.ImageLoader;
import com.valvaria.aldnews.util.ScreenUtils;

import java.util.List;

public class TopicAdapter extends NewsTextAdapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    public int getViewType() {
        return 4;
    }

    @NonNull
    @Override
    public NewsBaseViewHolder createHolder(ViewGroup parent) {
        return new TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_topic, parent, false));
    }

    private class TopicViewHolder extends NewsTextViewHolder {
        ImageView coverView;

        private TopicViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.news_image);

            // The cover may span the full screen width, with height capped at 0.71 of it: a
            // 1080-pixel-wide screen allows up to 1080 by 766.
            int width = ScreenUtils.getScreenSize(AppUtils.getContext()).x;
            coverView.setMaxWidth(width);
            coverView.setMaxHeight((int) (width * 0.71));
        }

        @Override
        public void bind(@NonNull List<NewsItemModel> datas, int position) {
            super.bind(datas, position);

            // The cover comes from thumbnailArray, passed with the view's context to the
            // loadRounded overload that takes a context first.
            ImageLoader.loadRounded(coverView.getContext(), datas.get(position).thumbnailArray, coverView);
        }
    }
}
