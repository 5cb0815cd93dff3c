/*
 * Shows a news row as the plain text row plus a rounded picture, reusing all of the text holder's
 * binding and adding only the image. The adapter inflates its layout in createHolder,
 * onCreateViewHolder just delegates to it, and getViewType reports 3 for this row kind.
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

public class GalleryAdapter extends NewsTextAdapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @NonNull
    @Override
    public NewsBaseViewHolder createHolder(ViewGroup parent) {
        return new GalleryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_music, parent, false));
    }

    private class GalleryViewHolder extends NewsTextViewHolder {
        private ImageView imageView;
        private ImageView musicFlagView;

        private GalleryViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.news_image);
            musicFlagView = (ImageView) itemView.findViewById(R.id.news_music_flag);

            // Caps the picture at 30% of the screen width, with a height of 0.71 times that width;
            // a 1080-pixel-wide screen gives at most 324 by 230 pixels.
            int width = (int) (ScreenUtils.getScreenSize(AppUtils.getContext()).x * 0.3);
            imageView.setMaxWidth(width);
            imageView.setMaxHeight((int) (width * 0.71));
        }

        @Override
        public void bind(@NonNull List<NewsItemModel> datas, int position) {
            // The parent fills title, author, time and the close menu first; only the picture is
            // added here, from Pic0, with R.drawable.ic_voiced_default passed as the third
            // argument.
            super.bind(datas, position);

            ImageLoader.loadRounded(imageView, datas.get(position).Pic0, R.drawable.ic_voiced_default);
        }
    }
}
