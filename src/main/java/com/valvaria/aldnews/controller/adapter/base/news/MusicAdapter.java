/*
 * Shows a news row as the shared text fields plus a rounded picture, so its holder extends the
 * text holder and adds only the image. createHolder inflates the layout, onCreateViewHolder
 * delegates to it, and getViewType reports 5 for this row kind.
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

public class MusicAdapter extends NewsTextAdapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    public int getViewType() {
        return 5;
    }

    @NonNull
    @Override
    public NewsBaseViewHolder createHolder(ViewGroup parent) {
        return new MusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_music, parent, false));
    }

    private class MusicViewHolder extends NewsTextViewHolder {
        private ImageView imageView;
        private ImageView musicFlagView;

        private MusicViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.news_image);
            musicFlagView = (ImageView) itemView.findViewById(R.id.news_music_flag);

            // Limits the picture to 30% of the screen width, with height at most 0.71 of that
            // width: 1080 pixels wide allows up to 324 by 230.
            int width = (int) (ScreenUtils.getScreenSize(AppUtils.getContext()).x * 0.3);
            imageView.setMaxWidth(width);
            imageView.setMaxHeight((int) (width * 0.71));
        }

        @Override
        public void bind(@NonNull List<NewsItemModel> datas, int position) {
            // Text fields, read colour and the close menu come from the parent bind; this adds the
            // Pic0 picture, passing R.drawable.ic_voiced_default as the third argument.
            super.bind(datas, position);

            ImageLoader.loadRounded(imageView, datas.get(position).Pic0, R.drawable.ic_voiced_default);
        }
    }
}
